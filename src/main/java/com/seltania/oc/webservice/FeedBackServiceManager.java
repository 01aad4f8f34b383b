/*
 * Sends feedback requests through the shared WebServiceManager flow. getRequest names the remote
 * operation and makes it the envelope body, parameters are added to it, call sends it, and a typed
 * getter converts the stored reply. Both methods log and rethrow any failure, so callers see
 * errors as exceptions.
 */
package com.seltania.oc.webservice;

import com.seltania.oc.manager.Logger;

import org.ksoap2.serialization.SoapObject;

/*****************************************************
 * 建议业务逻辑活动接口
 * 
 *
 */
public class FeedBackServiceManager extends WebServiceManager {	
	private Logger logger = new Logger(getClass().getSimpleName());
	
	/**
	 * 获取建议的内容
	 * @param sessionID
	 * @return
	 */
	public String getFeedBackContent(String sessionID) throws Exception{
		SoapObject request = getRequest("getFeedback");
		request.addProperty("sessionID", sessionID);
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
	
	/**
	 * 增加建议的内容
	 * @return
	 */
	public boolean saveFeedBackContent(String sessionID, String value,String satisfactionDesc,int satisfactionValue) throws Exception{
		SoapObject request = getRequest("setFeedback");
		request.addProperty("sessionID", sessionID);
		request.addProperty("feedback", value);
		request.addProperty("satisfactionDesc", satisfactionDesc);
		request.addProperty("satisfactionValue", satisfactionValue);	
		boolean result = false;		
		try {
			call();
			// Only a reply reading TRUE, in any letter case, yields true; any other text yields
			// false.
			result = getBoolResult();		
		} catch (Exception e) {
			logger.w(e);
			throw e;
		}
		
		return result;
	}	
	
}
