/*
 * Drives the login screen and the screens it opens: tables and preloading on start, the register
 * form, the server-address screen, remembered and automatic login, QR-code login through the
 * camera, and closing with the back key. Each test starts LoginOCView through AppHost, acts on it
 * through its click handlers or keys, and checks fields, toasts, dialogs, loaded URLs and started
 * or stopped services. Work on the screens' threads is awaited with waitFor, and queued services
 * run only when runServices is called.
 */
package com.seltania.oc;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.hardware.Camera;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.seltania.oc.biz.SysSettingBiz;
import com.seltania.oc.dao.RegentCacheSQLiteHelper;
import com.seltania.oc.dao.SQLiteHelper;
import com.seltania.oc.dao.SqliteDBHelper;
import com.seltania.oc.helper.Constant;
import com.seltania.oc.helper.ContentData;
import com.seltania.oc.services.DownloadService;
import com.seltania.oc.views.CaptureActivity;
import com.seltania.oc.views.ConnectionFailView;
import com.seltania.oc.views.LoginOCView;
import com.seltania.oc.views.ServiceDownloadView;

import java.io.File;
import java.lang.reflect.Field;
import java.util.Arrays;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

/** Jobs 1, 2, 3, 5, 6 and the back key of job 22: the login screen. */
public class LoginScreenTest extends AppHost {
	/**
	 * The four tables the app creates on start; the first test drops them and counts them back.
	 */
	private static final String[] TABLES = { "SysSetings", "UserData", "Notice", "Skin" };

	@Test
	public void startCreatesTablesShowsLogoAndSkinAndPreloads() throws Exception {
		// a new device: no tables, no server setting
		SQLiteDatabase db = SQLiteHelper.getFormatDatabase().getWritableDatabase();
		for (String table : TABLES)
			db.execSQL("DROP TABLE " + table);
		LoginOCView first = startLogin();
		db = SQLiteHelper.getFormatDatabase().getReadableDatabase();
		// All four must exist again after one start of the screen.
		assertEquals(4, DatabaseUtils.longForQuery(db, "SELECT count(*) FROM sqlite_master WHERE name IN ('"
				+ String.join("','", TABLES) + "')", null));
		// With no saved setting, the address read back is the built-in default.
		assertEquals("http://192.168.1.254", settings().getWebServicePath());
		assertEquals(app.getString(R.string.createLink), toast());
		// 200 px is the width of the built-in logo; the 240 at the end is the downloaded one.
		assertEquals(200, logo(first).getWidth()); // login_logo
		shadowOf(app).clearStartedServices(); // never run against the default address
		first.finish();

		settings().setWebServicePath(server.url());
		ShadowToast.reset();
		LoginOCView login = startLogin();
		assertNull("the shortcut is made once", toast());
		assertEquals(server.url() + "/PreLoad.aspx", shadowOf(web(login)).getLastLoadedUrl());
		// peek leaves the intent queued, so runServices below still runs it.
		Intent download = shadowOf(app).peekNextStartedService();
		assertEquals(DownloadService.class.getName(), download.getComponent().getClassName());
		assertTrue(download.getBooleanExtra("download", false));
		assertEquals(server.url(), download.getStringExtra("ServerPath"));
		runServices();
		final File logo = new File(Constant.SaveFolderImage + Constant.saveBigLogo);
		// Awaited because the download completes after runServices has returned.
		waitFor(() -> logo.isFile() && ContentData.getBitmap() != null);
		ImageView skin = (ImageView) login.findViewById(R.id.ocSkinImage);
		assertSame(ContentData.getBitmap(), ((BitmapDrawable) skin.getDrawable()).getBitmap());
		login.finish();

		assertEquals(240, logo(startLogin()).getWidth()); // the downloaded logo1.png
	}

	@Test
	public void tableHelpersCreateTablesAndReportFailedStatements() throws Exception {
		new SqliteDBHelper(app, "new_file", null, 1).onCreate("CREATE TABLE T(a TEXT)");
		// ExistsParam answers "1" for a table that exists.
		assertEquals("1", SQLiteHelper.ExistsParam("sqlite_master", "Notice"));
		// The second identical CREATE fails, so execSqls returns false.
		assertFalse(SQLiteHelper.execSqls(Arrays.asList("CREATE TABLE T(a TEXT)", "CREATE TABLE T(a TEXT)")));
		RegentCacheSQLiteHelper cache = new RegentCacheSQLiteHelper(app);
		// Called with true, the cache helper's execSqls also undoes the first CREATE when the
		// second fails, as the next line checks.
		assertFalse(cache.execSqls(Arrays.asList("CREATE TABLE T(a TEXT)", "CREATE TABLE T(a TEXT)"), true));
		assertFalse("rolled back", cache.ExistsTable("T"));
	}

	@Test
	public void unregisteredDeviceShowsRegisterFormAndRefusesCodes() throws Exception {
		LoginOCView login = startLogin();
		assertEquals(View.GONE, login.findViewById(R.id.layoutLogin).getVisibility());
		assertEquals(View.VISIBLE, login.findViewById(R.id.layoutRegister).getVisibility());
		// The serial follows its label as at least eight characters of the Base64 alphabet.
		assertTrue(text(login, R.id.txtSN).matches("序列号:[A-Za-z0-9+/=]{8,}"));

		set(login, R.id.etLicense, "ABCDEFGHIJKL");
		// A made-up licence code is refused at once with a dialog.
		login.licenseBtnClick(login.findViewById(R.id.btnSubmit));
		assertEquals("授权失败", dialog());
		login.licenseBtnClick(login.findViewById(R.id.btnGetLicense));
		waitFor(() -> "获取授权号失败".equals(dialog()));
		// The failed request leaves the typed code in place and stores nothing.
		assertEquals("ABCDEFGHIJKL", text(login, R.id.etLicense));
		assertNull("no code stored", SysSettingBiz.getData("LicenseCode"));
		assertEquals(View.VISIBLE, login.findViewById(R.id.layoutRegister).getVisibility());
		login.finish();
		// A new start still shows only the register form.
		assertEquals(View.GONE, startLogin().findViewById(R.id.layoutLogin).getVisibility());
	}

	@Test
	public void setScreenStoresAddressAndLoginReloads() throws Exception {
		settings().setWebServicePath("http://127.0.0.1:1"); // a wrong address
		LoginOCView login = startLogin();
		// The start has already queued a download for the wrong address; it is cleared so only the
		// reload below is checked.
		shadowOf(app).clearStartedServices();
		login.onSetClick(null);
		ConnectionFailView set = next(login, ConnectionFailView.class);
		assertEquals("http://127.0.0.1:1", text(set, R.id.fail_edit));

		set(set, R.id.fail_edit, "");
		set.onFinishClick(null);
		assertEquals("请输入服务器地址！！", toast());
		// An empty address keeps the screen open.
		assertFalse(set.isFinishing());

		set(set, R.id.fail_edit, server.url().substring("http://".length()));
		set.onFinishClick(null);
		assertTrue(set.isFinishing());
		assertEquals(server.url(), settings().getWebServicePath());
		// Runs the queued main-thread work, after which the login screen has reloaded the preload
		// page and queued a new download.
		idle();
		assertEquals(server.url() + "/PreLoad.aspx", shadowOf(web(login)).getLastLoadedUrl());
		assertEquals(server.url(), shadowOf(app).peekNextStartedService().getStringExtra("ServerPath"));
		runServices();
		final File logo = new File(Constant.SaveFolderImage + Constant.saveBigLogo);
		waitFor(logo::isFile);
	}

	@Test
	public void rememberedLoginFillsBackAndLogsInAutomatically() throws Exception {
		LoginOCView login = startLogin();
		CheckBox pwd = (CheckBox) login.findViewById(R.id.login_bear_pwd_box);
		CheckBox auto = (CheckBox) login.findViewById(R.id.login_auto_login_box);
		// Each label click toggles its box: password on, auto on, password off, then password on
		// again.
		login.textPwdClick(null);
		login.textAutoClick(null);
		assertTrue(pwd.isChecked() && auto.isChecked());
		login.textPwdClick(null);
		assertFalse(pwd.isChecked());
		login.textPwdClick(null);
		fill(login, "wang", "888888", "C001");
		login.btnLoginClick(null);
		waitFor(() -> shadowOf(web(login)).getLastLoadedUrl().contains("MyOrder.aspx"));

		// after a logout: filled back, no automatic login
		Intent cancel = new Intent(app, LoginOCView.class).putExtra("cancel", true);
		// The cancel extra is what a logout passes: the fields are filled back but no login is
		// started.
		LoginOCView back = Robolectric.buildActivity(LoginOCView.class, cancel).setup().get();
		idle();
		assertEquals("wang", text(back, R.id.login_user_name));
		assertEquals("888888", text(back, R.id.login_user_pwd));
		assertEquals("C001", text(back, R.id.login_choose));
		assertTrue(((CheckBox) back.findViewById(R.id.login_bear_pwd_box)).isChecked());
		assertTrue(((CheckBox) back.findViewById(R.id.login_auto_login_box)).isChecked());
		assertNull(shadowOf(back).getNextStartedActivity());
		assertFalse(back.isFinishing());
		back.finish();

		// the next start goes straight in
		LoginOCView again = startLogin();
		idle();
		// next asserts that the start went straight on to ServiceDownloadView.
		next(again, ServiceDownloadView.class);
		assertTrue(again.isFinishing());
	}

	@Test
	public void qrCodeFromCameraLogsIn() throws Exception {
		final LoginOCView login = startLogin();
		View keyPanel = login.findViewById(R.id.login_userInfo_one);
		View qrPanel = login.findViewById(R.id.login_userInfo_two);
		// The QR button swaps the key panel for the QR panel, and the key button swaps them back.
		login.iBtnQRCodeClick(null);
		assertEquals(View.GONE, keyPanel.getVisibility());
		assertEquals(View.VISIBLE, qrPanel.getVisibility());
		login.iBtnKeyClick(null);
		assertEquals(View.VISIBLE, keyPanel.getVisibility());
		assertEquals(View.GONE, qrPanel.getVisibility());
		login.iBtnQRCodeClick(null);

		login.btnQRClick(null);
		ShadowActivity.IntentForResult scan = shadowOf(login).getNextStartedActivityForResult();
		assertEquals(CaptureActivity.class.getName(), scan.intent.getComponent().getClassName());
		CaptureActivity capture = Robolectric.buildActivity(CaptureActivity.class, scan.intent).setup().get();
		// The camera field is private; reflection reaches it so frames can be fed to its preview
		// callback.
		Field field = CaptureActivity.class.getDeclaredField("camera");
		field.setAccessible(true);
		Camera camera = (Camera) field.get(capture);
		shadowOf(camera).invokePreviewCallback(frame(null));
		assertFalse("no code yet, keeps scanning", capture.isFinishing());
		// The scanned text holds user, password and channel separated by semicolons.
		shadowOf(camera).invokePreviewCallback(frame("admin;123456;C001"));
		assertTrue(capture.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(capture).getResultCode());

		// Hands the capture's result back to the login screen as Android would after the scan.
		shadowOf(login).receiveResult(scan.intent, Activity.RESULT_OK, shadowOf(capture).getResultIntent());
		waitFor(() -> shadowOf(web(login)).getLastLoadedUrl().contains("MyOrder.aspx"));
		assertTrue(shadowOf(web(login)).getLastLoadedUrl().endsWith("&sid=" + settings().getLoginSuccess()));
		// the scanned user, password and channel are stored, not the (empty) fields
		assertEquals("admin|123456|C001", settings().getLoginUserNo() + "|" + settings().getLoginPasswordPlaintext() + "|" + settings().getLoginCustom());
	}

	@Test
	public void backKeyClosesLoginScreen() throws Exception {
		LoginOCView login = startLogin();
		// Back shows a closing popup, then the screen finishes and stops the download service.
		login.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		TextView closing = (TextView) shadowOf(app).getLatestPopupWindow().getContentView()
				.findViewById(R.id.pop_load_text);
		assertEquals("正在关闭系统，请稍后...", closing.getText().toString());
		waitFor(login::isFinishing);
		assertEquals(DownloadService.class.getName(),
				shadowOf(app).getNextStoppedService().getComponent().getClassName());
	}

	/** An NV21 640x480 preview frame whose Y plane shows the QR code of text (blank when null). */
	private static byte[] frame(String text) throws Exception {
		BitMatrix code = text == null ? new BitMatrix(300) : new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 300, 300);
		// NV21 holds a full Y plane of 640*480 bytes followed by half as many chroma bytes, 460800
		// in all; 128 leaves the chroma neutral.
		byte[] frame = new byte[640 * 480 * 3 / 2];
		Arrays.fill(frame, (byte) 128);
		for (int y = 0; y < 480; y++)
			for (int x = 0; x < 640; x++) {
				// The 300x300 code is centred: (640 - 300) / 2 = 170 and (480 - 300) / 2 = 90, so
				// it covers x 170..469 and y 90..389; a blank BitMatrix leaves every pixel light.
				boolean dark = x >= 170 && x < 470 && y >= 90 && y < 390 && code.get(x - 170, y - 90);
				frame[y * 640 + x] = dark ? 0 : (byte) 255;
			}
		return frame;
	}

	private static Bitmap logo(LoginOCView login) {
		// The logo's width tells the built-in logo from the downloaded one.
		return ((BitmapDrawable) ((ImageView) login.findViewById(R.id.ocLogoImage)).getDrawable()).getBitmap();
	}

	private static WebView web(LoginOCView login) {
		return (WebView) login.findViewById(R.id.prestrainWeb);
	}

	private static void set(Activity a, int id, String text) {
		((EditText) a.findViewById(id)).setText(text);
	}
}
