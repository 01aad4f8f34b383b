/*
 * At startup, installs a process-wide handler that logs each uncaught exception as a warning, then
 * passes it to the previously set handler so normal crash handling still runs.
 */
package com.seltania.custom.crash;

import android.app.Application;

import com.seltania.oc.manager.Logger;

/**
 * 记录未捕获的异常
 */
public class CrashApplication extends Application {
	private Logger logger = new Logger(getClass().getSimpleName());

	@Override
	public void onCreate() {
		super.onCreate();
		// Captured before replacement so that the new handler can chain to it.
		final Thread.UncaughtExceptionHandler defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
		Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
			@Override
			public void uncaughtException(Thread thread, Throwable ex) {
				logger.w(ex);
				// 交给原来的处理器
				if (defaultHandler != null) {
					defaultHandler.uncaughtException(thread, ex);
				}
			}
		});
	}
}
