/*
 * Looks up the launcher's favorites provider for a shortcut by title, and asks the launcher
 * through a broadcast to add one that opens this app's launch intent. Both methods use the static
 * context, so setContext must be called first.
 */
package com.seltania.custom.shutcut;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;

/**
 * 桌面快捷方式
 */
public class CreateShortcut {
	private static Context context;

	public static void setContext(Context ctx) {
		context = ctx;
	}

	/**
	 * 桌面是否已有该快捷方式
	 */
	public static boolean hasShotcut(String title) {
		Uri uri = Uri.parse("content://com.android.launcher.settings/favorites?notify=true");
		Cursor c = context.getContentResolver().query(uri, new String[] { "title" }, "title=?",
				new String[] { title }, null);
		// A null cursor, as when the provider cannot be queried, counts as no shortcut.
		if (c == null) {
			return false;
		}
		boolean has = c.getCount() > 0;
		c.close();
		return has;
	}

	/**
	 * 创建快捷方式
	 */
	public static void hasCreateShotcut(String title, int icon) {
		Intent shortcut = new Intent("com.android.launcher.action.INSTALL_SHORTCUT");
		shortcut.putExtra(Intent.EXTRA_SHORTCUT_NAME, title);
		shortcut.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE,
				Intent.ShortcutIconResource.fromContext(context, icon));
		// Asks the launcher not to add a second shortcut with the same name.
		shortcut.putExtra("duplicate", false);
		shortcut.putExtra(Intent.EXTRA_SHORTCUT_INTENT,
				context.getPackageManager().getLaunchIntentForPackage(context.getPackageName()));
		context.sendBroadcast(shortcut);
	}
}
