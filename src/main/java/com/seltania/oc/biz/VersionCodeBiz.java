/*
 * Asks a version web service for a package's newest version code and its download address, each
 * call using a new VersionServiceManager.
 */
package com.seltania.oc.biz;

import com.seltania.oc.manager.Logger;
import com.seltania.oc.webservice.VersionServiceManager;

/**
 * 程序功能：获取云中版本及下载地址
 */
public class VersionCodeBiz extends BizBase{
    private Logger logger = new Logger(this.getClass().getSimpleName());

    public String getVersionCode(String packageName) throws Exception {
        VersionServiceManager webService = new VersionServiceManager();
        // Called before each request; any exception from it, like one from the request, passes to
        // the caller through throws Exception.
        webService.IsServiceRunning();
       return webService.getVersionCodeData(packageName);
    }

    public String getDownLoadUrl(String packageName) throws Exception {
        VersionServiceManager webService = new VersionServiceManager();
        webService.IsServiceRunning();
        return webService.getDownLoadUrlData(packageName);
    }
}
