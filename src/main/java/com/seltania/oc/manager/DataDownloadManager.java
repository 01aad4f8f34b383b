/*
 * A lazily created singleton that runs background download tasks one at a time on a single-thread
 * scheduled executor. submitTask hands each Runnable to that executor. shutDown stops the executor
 * but keeps the instance, and the next submission builds a fresh executor. A static first-run
 * flag, cleared by offFirst, makes getDelayMin return zero until it is cleared.
 */
package com.seltania.oc.manager;

import android.content.Context;
import android.util.Log;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;

/**
 * 后台数据下载
 *
 */
public class DataDownloadManager {
	private Logger logger = new Logger(this.getClass().getSimpleName());
	
	private ScheduledExecutorService scheduledExecutorService;
	private static boolean isFirst = true;
	
	private static DataDownloadManager instance = null;

	public static DataDownloadManager getInstance() {
		if (instance == null) {
			instance = new DataDownloadManager(GlobalManager.CTX);
		}		
		return instance;
	}
	
	/**
	 * Returns null only when no instance exists yet and ctx is null. Once the instance exists, the
	 * ctx argument is ignored.
	 */
	public static DataDownloadManager getInstance(Context ctx) {
		if (instance == null) {
			if (ctx == null) {
				return null;
			}
			instance = new DataDownloadManager(ctx);
		}
		
		return instance;
	}
		
	public static void shutDown() {
		Log.i("DataDownloadManager", "shutDown()...");
		try {
			if (instance != null) {
				if (instance.scheduledExecutorService != null) {
					if (!instance.scheduledExecutorService.isShutdown()) {
						instance.scheduledExecutorService.shutdown();
					}
				}
			}
		} catch (Exception ex) {
			
		}
	}
	
	public Context ctx = null;

	private DataDownloadManager(Context ctx) {
		this.ctx = ctx;
		
		if (scheduledExecutorService == null || scheduledExecutorService.isShutdown()) {
			scheduledExecutorService = Executors.newSingleThreadScheduledExecutor();
		}
	}
	
	/**
	 * Recreates the executor after shutDown, so tasks submitted later still run on a new single
	 * thread.
	 */
	private ScheduledExecutorService getExecutorService() {
		if (scheduledExecutorService == null || scheduledExecutorService.isShutdown()) {
			scheduledExecutorService = Executors.newSingleThreadScheduledExecutor();
		}		
		return scheduledExecutorService;
	}	

	private void submitTask(Runnable runnable) {
		try {						
			if (getExecutorService() != null) {
				getExecutorService().submit(runnable);
			}						
		} catch (Exception ex) {
			logger.w(ex);
		}
	}
	
	/**
	 * 不延迟
	 */
	public void offFirst() {
		isFirst = false;
	}
	
	/**
	 * Example: getDelayMin(5) gives 0 before offFirst is called and 5 after it. The flag is
	 * static, so it is shared across instances.
	 */
	private int getDelayMin(int delayMin) {
		if (isFirst) {
			return 0;
		} else {
			return delayMin;
		}
	}		
	
	/**
	 * 1.下载底部滚动信息
	 */
	public void submitDownRollBannerTask() {
		submitTask(new DownRollBannerTask());
	}
	
	public class DownRollBannerTask implements Runnable {
				
		@Override
		public void run() {
			logger.i("DownRollBannerTask.run()...");
		}
	}
}
