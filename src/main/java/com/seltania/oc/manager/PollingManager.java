/*
 * Starts a background polling thread through ThreadManager unless one is already alive. The thread
 * loops forever: it logs when a user ID is set, then sleeps one second at a time for
 * BackstageThread_refTime seconds. It ends by throwing once ThreadManager.SystemClose is set.
 */
package com.seltania.oc.manager;

import android.util.Log;

import com.seltania.oc.utility.CheckUtil;

/**
 * 轮询管理器
 *
 */
public class PollingManager {
	private static String TAG = "PollingManager";
	
	public static void start() {
		Log.i(TAG, "polling start...");
		
		if (ThreadManager.getBackstageThread() == null || !ThreadManager.getBackstageThread().isAlive()) {
			ThreadManager.runBackstageThread(new Thread(new Thread() {
				@Override
				public void run() {
					try {
				        for (;;) {
				        	int tc = 0;
							
							try {
								if (!CheckUtil.stringIsEmpty(LoginInfo.getLoginUser().getUserID())) {
									try {
										Log.i(TAG, "后台自动下载开始");
									} catch (Exception ex) {
										Log.i(TAG, "后台下载错误=" + ex.getMessage());
									}
								}
							} catch (Exception ex) {
								Log.i(TAG, ex.getMessage());
							}
							
				        	while (true) {
				        		tc++;
				        		// tc is checked after incrementing, so refTime 60 gives 60
				        		// one-second sleeps per cycle. The close flag is checked before
				        		// each sleep.
				        		if (tc > ThreadManager.BackstageThread_refTime) {
									break;
								}
				        		
				        		if (ThreadManager.SystemClose) {
				        			throw new Exception("BackstageThread Exit!!");
				        		}
				        		
				        		Thread.sleep(1000);
				        	}
				        }
					} catch (Exception ex) {
						Log.w(TAG, ex);
					}
				}
			}));
		}
		
		
	}
}
