/*
 * Shuts the app's worker pieces down in two forms: exit, for leaving the app, and logout, for
 * signing out. Both first wait on ThreadManager.closeAll, then stop and drop the shared service
 * manager and stop the background service. Exit also asks the web cache to clear expired entries,
 * while logout turns off auto login.
 */
package com.seltania.oc.manager;

import com.seltania.oc.biz.SysSettingBiz;
import com.seltania.oc.services.BackgroundService;

/**
 * 系统管理 SystemManager
 * @className: com.seltania.oc.manager.SystemManager
 */
public class SystemManager {
	public static void start()
    {

    }
	
    /**
     * 退出
     */
    public static void exit()
    {
        // Any exception ends the sequence silently, so a failure in one step skips every later
        // step.
        try
        {

            ThreadManager.closeAll();
            if(GlobalManager.ServiceManager!=null)
            {
                GlobalManager.ServiceManager.stopService();
                // Nulling the field makes a repeat call skip this block.
                GlobalManager.ServiceManager=null;
            }
            BackgroundService.stopService(GlobalManager.CTX);              
            GlobalManager.WebCacheManager().clearExpiresCache();
        }
        catch (Exception e)
        {

        }
    }
    /**
     * 退出登录
     */
    public static void logout()
    {
        try
        {
            //注销时关闭线程
        	ThreadManager.closeAll();
            SysSettingBiz sm=new SysSettingBiz();
            sm.setAutoLogin(false);        
            if(GlobalManager.ServiceManager!=null)
            {
                GlobalManager.ServiceManager.stopService();
                GlobalManager.ServiceManager=null;
            }
            BackgroundService.stopService(GlobalManager.CTX);              
        }
        catch (Exception e)
        {

        }
    }


}
