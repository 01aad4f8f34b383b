/*
 * Reads and saves the user's personal note through the inherited SOAP call sequence, with both
 * operations keyed by session ID. Errors are logged and rethrown, and a save counts as done only
 * when the reply text equals TRUE, ignoring case.
 */
package com.seltania.oc.webservice;

import com.seltania.oc.manager.Logger;

import org.ksoap2.serialization.SoapObject;

public class RemarkServiceManager extends WebServiceManager{
	private Logger logger = new Logger(getClass().getSimpleName());
	/**
	 * 获取个人便笺的内容
	 * @param sessionID
	 * @return
	 */
	public String getRemarksData(String sessionID)throws Exception{
		
		SoapObject request= getRequest("getRemark");
		request.addProperty("sessionID", sessionID);
		String result=null;
		try {
			call();
			result=getStringResult();
		} catch (Exception e) {	
		    logger.w(e);
		    throw e;
		}		
	
		return result;
	}
	/**
	 * 保存个人便笺的内容
	 * @params sessionID 编号,value 编辑的个人便笺内容
	 * @return
	 */
	public boolean saveRemarksData(String sessionID,String value)throws Exception{
		
		SoapObject request= getRequest("setRemark");		
		// ksoap2 serializes properties in the order they are added, so value comes before
		// sessionID in the request body.
		request.addProperty("value", value);
		request.addProperty("sessionID", sessionID);
		boolean result=false;
		try {
			call();
			result=getBoolResult();		
		} catch (Exception e) {
		    logger.w(e);		   
		    throw e;
		}		
	
		return result;
	}
}
