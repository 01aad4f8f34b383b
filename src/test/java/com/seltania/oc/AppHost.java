package com.seltania.oc;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.EditText;
import android.widget.TabHost;
import android.widget.TextView;

import com.seltania.oc.biz.ServerSetBiz;
import com.seltania.oc.dao.SQLiteHelper;
import com.seltania.oc.helper.Constant;
import com.seltania.oc.helper.ContentData;
import com.seltania.oc.helper.CustomData;
import com.seltania.oc.manager.CreateTableManager;
import com.seltania.oc.manager.LoginInfo;
import com.seltania.oc.models.LoginUser;
import com.seltania.oc.services.DownloadService;
import com.seltania.oc.views.LoginOCView;
import com.seltania.oc.views.ServiceDownloadView;
import com.seltania.oc.webservice.WebServiceManager;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.time.Duration;
import java.util.Comparator;
import java.util.concurrent.Callable;
import java.util.stream.Stream;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowTabHost;
import org.robolectric.shadows.ShadowToast;

import orderserver.OrderServer;

/**
 * The host's part for the tests: a fresh device (card, phone id, tables, server setting) and the
 * order-server stand-in on a copy of stubs/server-data, plus what Robolectric leaves to the host
 * (starting recorded activities and services, idling the main looper).
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppHost {
	/**
	 * Each test gets its own copy of the server data, so one test's writes never reach another.
	 */
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();
	protected Application app;
	protected OrderServer server;
	protected File data;

	@Before
	public void setUpHost() throws Exception {
		app = RuntimeEnvironment.getApplication();
		data = tmp.newFolder("server-data");
		copy(new File("stubs/server-data").toPath(), data.toPath());
		server = OrderServer.start(data);
		// the app's statics outlive one test in the same sandbox
		Field db = SQLiteHelper.class.getDeclaredField("dbHelper");
		db.setAccessible(true);
		// Clearing the cached helper makes the next access open this test's fresh database.
		db.set(null, null);
		LoginInfo.setLoginUser(new LoginUser());
		ContentData.setBitmap(null);
		CustomData.setServerNotice(false);
		CustomData.setServerPoints(false);
		ViewBase.activityList.clear();
		WebServiceManager.conWebService = app;
		// Files downloaded in an earlier test would otherwise satisfy this test's file checks.
		delete(new File(Constant.SDCARDPATH));
		// Mounted, so the app writes to external storage as on a device with a card.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId("860000000000001");
		// The app's tables are created before the server setting below is stored.
		new CreateTableManager(app).run();
		settings().setWebServicePath(server.url());
	}

	@After
	public void tearDownHost() {
		server.stop();
	}

	protected ServerSetBiz settings() {
		ServerSetBiz biz = new ServerSetBiz();
		biz.setContext(app);
		return biz;
	}

	protected void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Idles the main looper until the app's threads have made the condition true. */
	protected void waitFor(Callable<Boolean> condition) throws Exception {
		// Up to 500 rounds of 20 ms sleeps, about ten seconds. Idling first runs what the threads
		// posted before each check.
		for (int i = 0; i < 500; i++) {
			idle();
			if (condition.call())
				return;
			Thread.sleep(20);
		}
		throw new AssertionError("timed out");
	}

	/** Starts the activity that {@code from} started last, which must be of class cls. */
	protected <T extends Activity> T next(Activity from, Class<T> cls) {
		// Takes the intent off the recorded list, so a second call sees the activity started after
		// it.
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertEquals(cls.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(cls, intent).setup().get();
	}

	/** Runs the DownloadService commands started so far; returns the last service run. */
	protected DownloadService runServices() {
		DownloadService service = null;
		Intent intent;
		// Drains every started service, skipping all but DownloadService; flags 0 and start id 1
		// are passed to each command.
		while ((intent = shadowOf(app).getNextStartedService()) != null)
			if (DownloadService.class.getName().equals(intent.getComponent().getClassName()))
				service = Robolectric.buildService(DownloadService.class, intent).create().startCommand(0, 1).get();
		return service;
	}

	/** Starts the activity of tab tag ("1"…"5") of the main screen. */
	protected <T extends Activity> T tab(MainActivity main, String tag, Class<T> cls) {
		TabHost host = (TabHost) main.findViewById(R.id.main_tabhost);
		TabHost.TabSpec spec = ((ShadowTabHost) shadowOf(host)).getSpecByTag(tag);
		Intent intent = shadowOf(spec).getContentAsIntent();
		assertEquals(cls.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(cls, intent).setup().get();
	}

	protected LoginOCView startLogin() {
		return Robolectric.buildActivity(LoginOCView.class).setup().get();
	}

	/** Logs in from the login screen as a user would, up to the main screen with its header shown. */
	protected MainActivity login(String user, String password, String channel) throws Exception {
		final LoginOCView login = startLogin();
		fill(login, user, password, channel);
		login.btnLoginClick(null);
		final android.webkit.WebView web = (android.webkit.WebView) login.findViewById(R.id.prestrainWeb);
		waitFor(() -> shadowOf(web).getLastLoadedUrl().contains("MyOrder.aspx"));
		// The shadow WebView loads nothing, so the test reports full progress itself to let the
		// login go on.
		shadowOf(web).getWebChromeClient().onProgressChanged(web, 100);
		ServiceDownloadView sdv = next(login, ServiceDownloadView.class);
		final MainActivity main = next(sdv, MainActivity.class);
		// as a user would, wait for the header: the app's start-up writes close the database under
		// the cursors of a screen's thread (SQLiteHelper), so a tab opened meanwhile may fail to load
		waitFor(() -> text(main, R.id.main_company_text).length() > 0);
		return main;
	}

	protected static void fill(LoginOCView login, String user, String password, String channel) {
		((EditText) login.findViewById(R.id.login_user_name)).setText(user);
		((EditText) login.findViewById(R.id.login_user_pwd)).setText(password);
		((EditText) login.findViewById(R.id.login_choose)).setText(channel);
	}

	protected static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/** Opens the main screen's settings popup and returns its view. */
	protected View openSettings(MainActivity main) {
		main.onImaClick(main.findViewById(R.id.imaModuleFour));
		return shadowOf(app).getLatestPopupWindow().getContentView();
	}

	/** Like waitFor, but also moves the clock so the screens' delayed progress steps run. */
	protected void settle(Callable<Boolean> condition) throws Exception {
		waitFor(() -> {
			// Each round also moves the main looper's clock by 100 ms, so delayed posts fall due.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			return condition.call();
		});
	}

	protected String toast() {
		return ShadowToast.getTextOfLatestToast();
	}

	protected String dialog() {
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		return d == null ? null : shadowOf(d).getMessage().toString();
	}

	/** Writes the stand-in's data file with one more line. */
	protected void addData(String line) throws Exception {
		Path file = data.toPath().resolve("orderserver.txt");
		// Reads the whole file and writes it back with the line appended, all in UTF-8.
		Files.write(file, (new String(Files.readAllBytes(file), "UTF-8") + line + "\n").getBytes("UTF-8"));
	}

	private static void copy(Path from, Path to) throws Exception {
		try (Stream<Path> files = Files.walk(from)) {
			// Files.walk yields a directory before its contents, so directories exist before their
			// files are copied.
			for (Path p : (Iterable<Path>) files::iterator) {
				Path target = to.resolve(from.relativize(p).toString());
				if (Files.isDirectory(p))
					Files.createDirectories(target);
				else
					Files.copy(p, target, StandardCopyOption.REPLACE_EXISTING);
			}
		}
	}

	private static void delete(File dir) throws Exception {
		if (!dir.exists())
			return;
		try (Stream<Path> files = Files.walk(dir.toPath())) {
			// Reverse path order puts children before their parents, so each directory is empty
			// when deleted.
			files.sorted(Comparator.reverseOrder()).map(Path::toFile).forEach(File::delete);
		}
	}
}
