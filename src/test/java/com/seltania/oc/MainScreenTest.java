/*
 * Drives the main screen after a login against the test server, covering the header texts, the
 * side menu that switches tabs and widens to show labels, the settings popup whose choices persist
 * in shared preferences, the about screen, and the two ways out: logout and the back key. Most
 * tests start from main(), which logs in as admin and waits for the start-up dialog, so the screen
 * has settled before any assertion. Before exiting, both exit tests copy ViewBase.activityList.
 * They then check that each copied screen is finishing and that the server now refuses the old
 * session id.
 */
package com.seltania.oc;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Instrumentation;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.graphics.drawable.ColorDrawable;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TabHost;

import com.seltania.custom.DensityUtil;
import com.seltania.oc.biz.LoginBiz;
import com.seltania.oc.dao.SQLiteHelper;
import com.seltania.oc.views.AboutOCView;
import com.seltania.oc.views.LoginOCView;
import com.seltania.oc.views.ModuleGoodsView;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowBroadcastReceiver;

public class MainScreenTest extends AppHost {
	/**
	 * Background colour of the menu row for the current tab; every other row's ColorDrawable
	 * reports 0, which is fully transparent.
	 */
	private static final int ROW_MARK = 0xff777777;

	@Test
	public void headerShowsThemeAndCustomer() throws Exception {
		MainActivity main = main();
		assertEquals("睿景订货会", text(main, R.id.main_title_text));
		assertEquals("上海华服贸易有限公司(C001)", text(main, R.id.main_company_text));
		// The company name is not only drawn: it is also stored in the local UserData row for the
		// user.
		assertEquals("上海华服贸易有限公司", SQLiteHelper.ExecResultSingle("SELECT CompanyName FROM UserData WHERE UserNo='admin'"));
	}

	@Test
	public void headerShowsThemeWhenServerHasNoCustomerInfo() throws Exception {
		addData("user=zhao|111111|C009"); // no customer line for C009
		// The server knows user zhao but sends no customer line, so the header falls back to the
		// company name already in local UserData, giving 旧公司(C009).
		SQLiteHelper.ExecNormalQuery("INSERT INTO UserData (UserNo, CustomerID, CompanyName) VALUES ('zhao', 'C009', '旧公司')");
		MainActivity main = login("zhao", "111111", "C009");
		assertEquals("睿景订货会", text(main, R.id.main_title_text));
		assertEquals("旧公司(C009)", text(main, R.id.main_company_text));
	}

	@Test
	public void menuSwitchesTabsAndShowsLabels() throws Exception {
		MainActivity main = main();
		TabHost tabs = (TabHost) main.findViewById(R.id.main_tabhost);
		// onBtnClick and onImaClick handle the label and the icon of the same menu rows. The tab
		// index does not follow the row number: row five maps to tab 3 and row three to tab 2.
		main.onBtnClick(main.findViewById(R.id.btnModuleTwo));
		assertEquals(1, tabs.getCurrentTab());
		assertEquals(ROW_MARK, color(main, R.id.menu_layoutTwo));
		assertEquals(0, color(main, R.id.menu_layoutOne));
		main.onImaClick(main.findViewById(R.id.imaModuleFive));
		assertEquals(3, tabs.getCurrentTab());
		assertEquals(ROW_MARK, color(main, R.id.menu_layoutFive));
		assertEquals(0, color(main, R.id.menu_layoutTwo));
		main.onImaClick(main.findViewById(R.id.imaModuleThree));
		assertEquals(2, tabs.getCurrentTab());
		main.onBtnClick(main.findViewById(R.id.btnModuleOne));
		assertEquals(0, tabs.getCurrentTab());
		assertEquals(ROW_MARK, color(main, R.id.menu_layoutOne));

		// Labels start hidden. btnModule toggles them and resizes the logo between 50 and 120 dp,
		// converted through DensityUtil so the pixel check holds at any test density.
		View label = main.findViewById(R.id.btnModuleOne);
		View logo = main.findViewById(R.id.menu_title);
		assertFalse(label.isShown());
		main.onBtnHideViewClick(main.findViewById(R.id.btnModule));
		assertTrue(label.isShown());
		assertEquals(DensityUtil.getDipConversionPx(main, 120), logo.getLayoutParams().width);
		main.onBtnHideViewClick(main.findViewById(R.id.btnModule));
		assertFalse(label.isShown());
		assertEquals(DensityUtil.getDipConversionPx(main, 50), logo.getLayoutParams().width);
	}

	@Test
	public void settingsPersistAndLockIsAppliedOnResume() throws Exception {
		MainActivity main = main();
		// Landscape is the starting orientation while the screen-lock setting is on.
		assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, main.getRequestedOrientation());
		View set = openSettings(main);
		// The notice row's button and the screen checkbox each turn their setting off. The stored
		// values are read back with a default of true, so a key that was never written would fail
		// the check.
		set.findViewById(R.id.set_notice_btn).performClick();
		set.findViewById(R.id.set_screen_box).performClick();
		assertFalse(((CheckBox) set.findViewById(R.id.set_notice_box)).isChecked());
		SharedPreferences sp = app.getSharedPreferences("REGETN_SET_INFORMATION", Context.MODE_PRIVATE);
		assertFalse(sp.getBoolean("SET_NOTICE", true));
		assertFalse(sp.getBoolean("SET_SCREEN", true));
		// The new orientation is checked only after a pause and resume, matching the test's claim
		// that the lock is applied on resume.
		resume(main);
		assertEquals(ActivityInfo.SCREEN_ORIENTATION_SENSOR, main.getRequestedOrientation());

		// Clicking the row's button rather than its checkbox toggles the same setting back on.
		set.findViewById(R.id.set_screen_btn).performClick();
		assertTrue(sp.getBoolean("SET_SCREEN", false));
		resume(main);
		assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, main.getRequestedOrientation());
	}

	@Test
	public void aboutShowsVersionAndDials() throws Exception {
		MainActivity main = main();
		openSettings(main).findViewById(R.id.set_about_btn).performClick();
		AboutOCView about = next(main, AboutOCView.class);
		assertEquals("版本v1.0", text(about, R.id.ocVersionsText));
		// The phone button only starts an ACTION_DIAL intent. Robolectric records the intent
		// instead of launching it, so it is read back with getNextStartedActivity.
		about.onTelClick(about.findViewById(R.id.ocTellbtn));
		Intent dial = shadowOf(about).getNextStartedActivity();
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		assertEquals("tel:4000000000", dial.getDataString());
	}

	@Test
	public void logoutEndsSessionAndReturnsToLoginWithoutAutoLogin() throws Exception {
		MainActivity main = main();
		// The session id is kept so that, after logout, the test can show the server refuses it.
		String session = settings().getLoginSuccess();
		// Saved password and auto-login are switched on so the test can show that logout still
		// stops at the login screen instead of logging in again by itself.
		settings().setSavePassword(true);
		settings().setAutoLogin(true);
		// Opening the orders tab puts a second screen in activityList, so closing more than the
		// main screen is covered.
		tab(main, "1", ModuleGoodsView.class);
		List<Activity> open = new ArrayList<Activity>(ViewBase.activityList);
		main.onImaClick(main.findViewById(R.id.imaModuleSix));
		// Logout finishes asynchronously, so the test waits for isFinishing and then drains the
		// posted work.
		waitFor(main::isFinishing);
		idle();
		for (Activity a : open)
			assertTrue(a.getClass().getSimpleName(), a.isFinishing());
		assertSessionEnded(session);

		LoginOCView login = next(main, LoginOCView.class);
		idle();
		assertEquals("admin", text(login, R.id.login_user_name));
		// No further activity was started, so auto-login did not run even though it is enabled.
		assertNull(shadowOf(login).getNextStartedActivity());
	}

	@Test
	@Config(shadows = DeviceBroadcasts.class)
	public void backKeyAsksThenLogsOutAndClosesEveryScreen() throws Exception {
		MainActivity main = main();
		String session = settings().getLoginSuccess();
		tab(main, "1", ModuleGoodsView.class);
		// a screen opened and closed before does not stop the exit
		openSettings(main).findViewById(R.id.set_about_btn).performClick();
		AboutOCView about = next(main, AboutOCView.class);
		about.finish(); // its back key
		List<Activity> open = new ArrayList<Activity>(ViewBase.activityList);
		// onKeyDown consumes the back key and only shows a confirm dialog. Nothing finishes until
		// the dialog's positive button is pressed.
		assertTrue(main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
		assertEquals("确定要退出程序吗？", dialog());
		assertFalse(main.isFinishing());
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		waitFor(main::isFinishing);
		idle();
		for (Activity a : open)
			assertTrue(a.getClass().getSimpleName(), a.isFinishing());
		// Every screen has left the list, including the about screen closed before the exit.
		assertTrue(ViewBase.activityList.isEmpty());
		assertSessionEnded(session);
	}

	/** Logs in and waits until the main screen's start-up work (header, update check) is done. */
	private MainActivity main() throws Exception {
		MainActivity main = login("admin", "123456", "C001");
		// The start-up dialog appears once that work is done, so its presence is the signal to
		// continue.
		waitFor(() -> dialog() != null);
		return main;
	}

	private void resume(Activity a) {
		// Pausing and then resuming through Instrumentation runs onResume again on the same
		// instance without recreating it.
		new Instrumentation().callActivityOnPause(a);
		new Instrumentation().callActivityOnResume(a);
	}

	private void assertSessionEnded(String session) {
		try {
			new LoginBiz().getDogPoints("admin", session);
			// fail throws an AssertionError, which the catch of Exception does not swallow, so a
			// still-valid session fails the test.
			fail("session still valid");
		} catch (Exception e) {
			// Passes only when the server refuses the id with this logged-out message; any other
			// exception text fails.
			assertEquals("您已注销登录", e.getMessage());
		}
	}

	private static int color(Activity a, int id) {
		// Assumes the row background is a ColorDrawable; any other drawable throws
		// ClassCastException.
		return ((ColorDrawable) a.findViewById(id).getBackground()).getColor();
	}

	/** As on a device, a broadcast is not delivered to a receiver unregistered before it arrives. */
	@Implements(BroadcastReceiver.class)
	public static class DeviceBroadcasts extends ShadowBroadcastReceiver {
		@RealObject
		private BroadcastReceiver self;

		@Override
		public void onReceive(Context context, Intent intent, AtomicBoolean abort) {
			// Looks for this exact receiver object in the application's registered list at
			// delivery time. If it is not found, the loop ends without calling super, and the
			// broadcast is silently dropped.
			for (ShadowApplication.Wrapper w : shadowOf(RuntimeEnvironment.getApplication()).getRegisteredReceivers())
				if (w.broadcastReceiver == self) {
					super.onReceive(context, intent, abort);
					return;
				}
		}
	}
}
