/*
 * Stops BackgroundService through the context held in GlobalManager.CTX.
 */
package com.seltania.oc.pn;

import com.seltania.oc.manager.GlobalManager;
import com.seltania.oc.services.BackgroundService;

/**
 * 服务管理
 */
public class ServiceManager {

	public void stopService() {
		BackgroundService.stopService(GlobalManager.CTX);
	}
}
