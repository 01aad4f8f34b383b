/*
 * Checks the client's update flow against the order server's advertised version. After login,
 * accepting the version 1.1 prompt starts a progress notification, and the download ends in the
 * failure dialog with no saved APK and no installer started. From settings, the update button
 * reports a missing SD card while storage is unmounted, and says the app is current once the
 * server offers 1.0.
 */
package com.seltania.oc;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Environment;
import android.widget.TextView;

import com.seltania.oc.helper.Constant;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;

public class UpdateTest extends AppHost {
	/**
	 * The prompt expected while orderserver.txt advertises version 1.1.
	 */
	private static final String NEWER = "发现新版本，版本号：1.1，是否立即更新?";

	@Test
	public void newerVersionIsDownloadedAndItsUnsignedPackageRefused() throws Exception {
		MainActivity main = login("admin", "123456", "C001");
		waitFor(() -> NEWER.equals(dialog()));
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// Lets queued main-looper work run so the progress notification exists before it is read.
		idle();
		NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		Notification progress = shadowOf(nm).getNotification(0);
		assertEquals("程序升级", progress.tickerText);

		waitFor(() -> main.getString(R.string.downloadFail).equals(dialog()));
		// Inflates the notification's RemoteViews to read the percentage it shows.
		TextView percent = (TextView) progress.contentView.apply(app, null).findViewById(R.id.textview1);
		assertNotEquals("0%", percent.getText().toString()); // the package came down
		assertFalse(new File(Constant.SaveFolderApp, "RegentOC_1.1.apk").exists());
		assertNull(shadowOf(main).getNextStartedActivity()); // no installer
	}

	@Test
	public void updateFromSettingsNeedsCardAndSaysWhenCurrent() throws Exception {
		MainActivity main = login("admin", "123456", "C001");
		waitFor(() -> NEWER.equals(dialog())); // the check at start is done

		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_UNMOUNTED);
		openSettings(main).findViewById(R.id.set_updata_btn).performClick();
		waitFor(() -> "SD卡不存在，请插入SD卡进行升级".equals(dialog()));

		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		Path file = data.toPath().resolve("orderserver.txt");
		// The server rereads orderserver.txt on every call, so this edit takes effect without a
		// restart.
		Files.write(file, new String(Files.readAllBytes(file), "UTF-8").replace("version=1.1", "version=1.0").getBytes("UTF-8"));
		openSettings(main).findViewById(R.id.set_updata_btn).performClick();
		waitFor(() -> main.getString(R.string.notNewApp).equals(dialog()));
	}
}
