/*
 * Checks the app's background work: the download pass that fetches logos and skins, records them
 * in table Skin and shows the default skin, and the messages the web-service layer turns failures
 * into. A receiver registered before each test keeps the end key of the latest skin broadcast.
 * waitForSkinEnd hands that key out and clears it, so each pass is awaited afresh. Downloads start
 * when the login screen is started and run only when runServices runs the queued DownloadService
 * commands.
 */
package com.seltania.oc;

import static org.junit.Assert.*;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import com.seltania.oc.dao.SQLiteHelper;
import com.seltania.oc.helper.Constant;
import com.seltania.oc.helper.ContentData;
import com.seltania.oc.helper.DatabaseManager;
import com.seltania.oc.views.LoginOCView;
import com.seltania.oc.webservice.WebServiceManager;

import java.io.File;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.ksoap2.serialization.SoapObject;

public class BackgroundTest extends AppHost {
	private String skinEnd; // the end key of the last download pass, as a receiver gets it on the main thread

	@Before
	public void recordSkinEnd() {
		// Registered on the application, so it hears the broadcasts of every pass in the test; if
		// one intent carries both keys, skinData wins because it is checked last.
		app.registerReceiver(new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				for (String key : new String[] { "skinOver", "skinData" })
					if (intent.getBooleanExtra(key, false))
						skinEnd = key;
			}
		}, new IntentFilter(Constant.HASNEWSKINACTION));
	}

	@Test
	public void logosAndSkinsAreDownloadedRegisteredAndDefaultSkinShown() throws Exception {
		LoginOCView login = startLogin();
		runServices(); // the login screen's download
		// The shared skin bitmap is only set by the download, so waiting for it waits for the
		// pass.
		waitFor(() -> ContentData.getBitmap() != null);

		File server = new File(data, "images/client");
		assertFile(new File(server, "logo1.png"), new File(Constant.SaveFolderImage, Constant.saveBigLogo));
		assertFile(new File(server, "logo2.png"), new File(Constant.SaveFolderImage, Constant.saveSmallLogo));
		for (String name : new String[] { "bg1.jpg", "smallbg1.jpg", "bg2.jpg", "smallbg2.jpg" })
			assertFile(new File(server, name), new File(Constant.SaveFolderBg, name));
		// Each row reads name|folder|small name|flag; only the first skin carries flag 1.
		assertEquals(Arrays.asList("bg1.jpg|" + Constant.SaveFolderBg + "|smallbg1.jpg|1",
				"bg2.jpg|" + Constant.SaveFolderBg + "|smallbg2.jpg|0"), skins());
		ImageView skin = (ImageView) login.findViewById(R.id.ocSkinImage);
		// The very Bitmap object held in ContentData must be on the skin view, not an equal copy.
		assertSame(ContentData.getBitmap(), ((BitmapDrawable) skin.getDrawable()).getBitmap());
	}

	@Test
	public void skinListEndsAtTheFirstMissingSkin() throws Exception {
		File server = new File(data, "images/client");
		File bg1 = new File(server, "bg1.jpg");
		File kept = new File(tmp.getRoot(), "bg1.jpg");
		// no bg1.jpg: nothing is taken although bg2.jpg is there
		Files.move(bg1.toPath(), kept.toPath());
		LoginOCView login = startLogin();
		runServices();
		// A pass that takes no skin ends with skinData; the pass below, which takes two, ends with
		// skinOver.
		assertEquals("skinData", waitForSkinEnd());
		assertEquals(0, skins().size());
		assertFalse(new File(Constant.SaveFolderBg, "bg2.jpg").exists());

		// bg1, bg2, then no bg3: bg4.jpg is never asked for
		Files.move(kept.toPath(), bg1.toPath());
		Files.copy(bg1.toPath(), new File(server, "bg4.jpg").toPath());
		login.addPreLoadAspx(); // what a saved server address does: download again
		runServices();
		assertEquals("skinOver", waitForSkinEnd());
		assertEquals(2, skins().size());
		assertFalse(new File(Constant.SaveFolderBg, "bg4.jpg").exists());
	}

	@Test
	public void webServiceTurnsRefusedConnectionAndSoapFaultIntoItsMessages() throws Exception {
		int closedPort;
		// Binding port 0 picks a free port, and closing the socket at once leaves nothing
		// listening there, so the call below is refused.
		try (ServerSocket socket = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"))) {
			closedPort = socket.getLocalPort();
		}
		settings().setWebServicePath("http://127.0.0.1:" + closedPort);
		assertEquals("服务器连接失败!", messageOf(new WebServiceManager()));

		settings().setWebServicePath(server.url());
		// Keeps the real server address but asks for a method the server does not have, which
		// comes back as a SOAP fault.
		WebServiceManager unknownMethod = new WebServiceManager() {
			@Override
			protected SoapObject getRequest(String methodName) {
				return super.getRequest("getNoSuchThing");
			}
		};
		assertEquals("网络服务调用失败!", messageOf(unknownMethod));
	}

	/**
	 * Returns the message of the exception that IsServiceRunning throws, or null when the call
	 * succeeds.
	 */
	private static String messageOf(WebServiceManager manager) {
		try {
			manager.IsServiceRunning();
			return null;
		} catch (Exception e) {
			return e.getMessage();
		}
	}

	/** Waits for the download's last broadcast and returns its end key. */
	private String waitForSkinEnd() throws Exception {
		waitFor(() -> skinEnd != null);
		idle(); // let the screens take the broadcasts sent before it
		// Cleared after reading, so the next call waits for a new pass instead of returning this
		// one's key.
		String end = skinEnd;
		skinEnd = null;
		return end;
	}

	/**
	 * Rows of table Skin as "SkinName|SkinPath|SmallName|Flag", read under SQLiteHelper's lock: the app's writes close
	 * the database, which a login-screen thread may still be doing.
	 */
	private List<String> skins() throws Exception {
		List<String> rows = new ArrayList<String>();
		synchronized (SQLiteHelper.class) {
			// Ordering by _ID lists the rows in the order they were inserted.
			Cursor c = new DatabaseManager().QueryDataTable("SELECT SkinName, SkinPath, SmallName, Flag FROM Skin ORDER BY _ID");
			while (c.moveToNext())
				rows.add(c.getString(0) + "|" + c.getString(1) + "|" + c.getString(2) + "|" + c.getString(3));
			c.close();
		}
		return rows;
	}

	private static void assertFile(File expected, File actual) throws Exception {
		// The actual file's path is the failure message, so a mismatch names the local copy.
		assertArrayEquals(actual.getPath(), Files.readAllBytes(expected.toPath()), Files.readAllBytes(actual.toPath()));
	}
}
