package com.seltania.oc;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.seltania.oc.helper.Constant;
import com.seltania.oc.utility.Helper;
import com.seltania.oc.webservice.UserServiceManager;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.shadows.ShadowLooper;

public class AccountTest extends AppHost {
	@Test
	public void sessionEndedElsewhereShowsServerMessageAndExitClosesApp() throws Exception {
		MainActivity main = login("admin", "123456", "C001");
		runServices(); // the main screen's updataNotice: polling starts
		// the same user logs in on another device, which ends this session on the server
		assertTrue(new UserServiceManager().getUserServerData("admin", Helper.encryptEx("123456"), "C001", "RegentOC_Android")
				.startsWith("success"));

		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(Constant.synDogPointsTimer)); // account check
		// The account check runs on the app's threads, so wait until the popup showing the error
		// text is up.
		waitFor(() -> popup() != null && popup().isShowing() && popup().getContentView().findViewById(R.id.PointsErrorText) != null);
		View view = popup().getContentView();
		assertEquals("该账号已在其他地方登录", ((TextView) view.findViewById(R.id.PointsErrorText)).getText().toString());

		view.findViewById(R.id.PointsErrorExitBtn).performClick();
		// Run the main looper only until the exit is done: unlike Android, Robolectric would still hand the
		// exit's cancelApp broadcast to the receivers that the exit has just unregistered.
		ShadowLooper looper = shadowOf(Looper.getMainLooper());
		// Bounded at 500 steps. When the looper is idle, sleep so the app's threads can post their
		// next task.
		for (int i = 0; i < 500 && !main.isFinishing(); i++)
			if (looper.isIdle())
				Thread.sleep(20);
			else
				looper.runOneTask();
		assertTrue(main.isFinishing());
		// The exit empties the app's own list of open screens.
		assertTrue(ViewBase.activityList.isEmpty());
	}

	/**
	 * The latest popup shown by the app; callers check its content before relying on it.
	 */
	private PopupWindow popup() {
		return shadowOf(app).getLatestPopupWindow();
	}
}
