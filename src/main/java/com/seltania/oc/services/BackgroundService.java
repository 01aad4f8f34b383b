/*
 * A service that refuses binding; the static stopService asks the system to stop it through the
 * given context.
 */
package com.seltania.oc.services;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

/**
 * 后台服务
 */
public class BackgroundService extends Service {

	@Override
	public IBinder onBind(Intent intent) {
		// Null means clients that bind get no binder.
		return null;
	}

	/**
	 * 停止后台服务
	 */
	public static void stopService(Context context) {
		context.stopService(new Intent(context, BackgroundService.class));
	}
}
