/*
 * Queries notices from the SOAP service using the inherited request, call and result-conversion
 * steps. The list and detail lookups catch every error, log it and return null. The max-ID and
 * count lookups let errors reach the caller and return 0 when the reply is not a whole number.
 */
package com.seltania.oc.webservice;

import com.seltania.oc.manager.Logger;

import org.ksoap2.serialization.SoapObject;

/*************************************************************
 * 公告业务逻辑活动接口
 * 
 *
 */
public class NoticeServiceManager extends WebServiceManager {	
	private Logger logger = new Logger(getClass().getSimpleName());
	
	/**
	 * 获取最新的公告列表
	 * 
	 * @param maxID 上次获取的最大ID
	 * @return
	 */
	public String getNoticeNewList(int maxID){		
		SoapObject request = getRequest("getExplainListByMaxID");
		request.addProperty("maxID", maxID);		
		String result = null;		
		try {
			call();
			result = getStringResult();
		} catch (Exception e) {
			logger.w(e);
		}		
		return result;
	}
	/**
	 * 获取公告仅仅是一个说明
	 * @param noticeID
	 * @return
	 */
	public String getNoticeOnlyInform(int noticeID){
		SoapObject request = getRequest("getExplainByID");
		request.addProperty("id", noticeID);
		String result = null;		
		try {
			call();
			result = getStringResult();
		} catch (Exception e) {
			logger.w(e);
		}		
		return result;
	}
	/**
	 * 获取公告最大ID
	 * @param sessionID
	 * @return
	 */
	public int getNoticeMaxID(String sessionID) throws Exception{
		int result = 0;
		SoapObject request = getRequest("getExplainMaxID");
		request.addProperty("sessionID", sessionID);
		try {
			call();
			// getIntResult turns a reply such as "17" into 17 and any unparsable text into 0, so 0
			// can mean either no notices or a bad reply.
			result = getIntResult();
		} catch (Exception e) {
			// Rethrown unchanged and without logging, unlike the handlers in the two lookups
			// above.
			throw e;
		}
		return result;
	}
	/**
	 * 取公告总数
	 * @param sessionID
	 * @return
	 */
	public int getNoticeAllNotice(String sessionID) throws Exception{
		int result = 0;
		SoapObject request = getRequest("getExplainCount");
		request.addProperty("sessionID",sessionID);
		
		try {
			call();
			result = getIntResult();
		} catch (Exception e) {
			throw e;
		}
		return result;
	}

}
