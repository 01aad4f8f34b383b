/*
 * Asks the SOAP service for the newest client version and its download location, each keyed by
 * client type. Both methods log and rethrow failures. They return the reply text, with an empty
 * reply turned into an empty string by getStringResult.
 */
package com.seltania.oc.webservice;

import com.seltania.oc.manager.Logger;

import org.ksoap2.serialization.SoapObject;

/*************************************************************
 * 程序版本在线升级业务逻辑活动接口
 * 
 *
 */
public class VersionServiceManager extends WebServiceManager {
	
	private Logger logger = new Logger(getClass().getSimpleName());
	
	/**
	 * 获取应用程序版本信息
	 * @param clientType 客户端类型
	 * @return
	 * @throws Exception
	 */
	public String getVersionCodeData(String clientType) throws Exception {
	    
	    logger.i("获取最新版本号:" + clientType);
	    
		SoapObject request = getRequest("getClientVer");
		request.addProperty("clientType", clientType);		
		String result = null;		
		try {
			call();
			result = getStringResult();
			// Logs the reply so the returned version can be matched with the client type logged
			// above.
			logger.i("-->" + result);
		} catch (Exception e) {
            logger.w(e);
			throw e;
		}		
		return result;
	}
	
	/**
	 * 得到下载地址.
	 * @param clientType
	 * @return
	 * @throws Exception
	 */
	public String getDownLoadUrlData(String clientType) throws Exception{		
		SoapObject request = getRequest("getClientUrl");
		request.addProperty("clientType", clientType);
		String result = null;		
		try {
			call();
			result = getStringResult();
		} catch (Exception e) {
            logger.w(e);
			throw e;
		}		
		return result;
	}
}
