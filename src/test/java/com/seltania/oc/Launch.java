package com.seltania.oc;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Environment;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.seltania.oc.biz.ServerSetBiz;
import com.seltania.oc.manager.CreateTableManager;
import com.seltania.oc.services.DownloadService;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowEnvironment;

import orderserver.OrderServer;

/**
 * The start: runs the app as Android would, under Robolectric, against the
 * order-server stand-in. Run on request only: mvn -q test -Dtest=Launch
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Launch {

	@Test
	public void start() throws Exception {
		OrderServer server = OrderServer.start(new File("stubs/server-data"));
		try {
			Application app = RuntimeEnvironment.getApplication();
			// the device's part: a card and a phone id (the licence serial is made from it)
			ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
			shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId("860000000000001");
			// the set-server screen's part: tables, then the server setting
			new CreateTableManager(app).run();
			ServerSetBiz setBiz = new ServerSetBiz();
			setBiz.setContext(app);
			setBiz.setWebServicePath(server.url());
			// the launcher's part: the MAIN/LAUNCHER activity of the manifest
			Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
					.setPackage(app.getPackageName());
			ResolveInfo info = app.getPackageManager().queryIntentActivities(main, 0).get(0);
			@SuppressWarnings("unchecked")
			Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(info.activityInfo.name);
			Activity activity = Robolectric.buildActivity(cls, main).setup().get();
			// the host's part: run the services the screen started
			Intent service;
			while ((service = shadowOf(app).getNextStartedService()) != null) {
				if (DownloadService.class.getName().equals(service.getComponent().getClassName()))
					Robolectric.buildService(DownloadService.class, service).create().startCommand(0, 1);
			}
			for (int i = 0; i < 30; i++) {
				shadowOf(Looper.getMainLooper()).idle();
				Thread.sleep(100);
			}
			System.out.println("== " + cls.getSimpleName());
			print(activity.getWindow().getDecorView());
			View root = activity.getWindow().getDecorView();
			Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
			root.draw(new Canvas(bitmap));
			try (FileOutputStream out = new FileOutputStream("target/launch.png")) {
				bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
			}
			System.out.println("== target/launch.png");
		} finally {
			server.stop();
		}
	}

	private static void print(View view) {
		if (!view.isShown())
			return;
		if (view instanceof TextView && ((TextView) view).getText().length() > 0)
			System.out.println(((TextView) view).getText());
		if (view instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
				print(((ViewGroup) view).getChildAt(i));
	}
}
