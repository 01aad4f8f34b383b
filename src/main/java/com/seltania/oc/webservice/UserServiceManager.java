/*
 * Wraps the login-related SOAP operations: login, customer lookup by session, theme name, points
 * check and logout. Each method builds its request with getRequest, sends it with call and reads
 * the reply with getStringResult. Login and the points check log and rethrow failures. Customer
 * info, theme name and logout swallow every exception and return null, so a null from them means
 * the call failed.
 */
package com.seltania.oc.webservice;

import com.seltania.oc.manager.Logger;

import org.ksoap2.serialization.SoapObject;

/***********************************************
 * 用户登陆相关的业务逻辑活动接口
 * 
 *
 */
public class UserServiceManager extends WebServiceManager {
	
	private Logger logger = new Logger(getClass().getSimpleName());
	
	/**
	 * 获取用户登录验证
	 * @return
	 */
	public String getUserServerData(String userNo,String passwordEx,String customerID,String clientType)throws Exception{
		
		logger.i("ID"+customerID+"**"+clientType);
		
		SoapObject request= getRequest("UserLogin");
		request.addProperty("userNo", userNo);
		request.addProperty("passwordEx", passwordEx);
		request.addProperty("customerID", customerID);
		request.addProperty("clientType", clientType);
		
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
	 * 根据SessionID获取客户信息
	 * @return null 服务器调用异常或未能知名的异常
	 */
	public String getCustomerInfo(String sessionID){
	    
		logger.i("seID"+sessionID);
		SoapObject request = getRequest("getCustomerInfo");
		request.addProperty("sessionID", sessionID);
		
		String result = null;
		
		try {
			call();
			result = getStringResult();
		} catch (Exception e) {
		}
		
		return result;
	}
	/**
	 * 获取主题名称
	 * @return
	 */
	public String getThemeName(){
		
		// No parameters are added, so the operation is called with an empty body element.
		SoapObject request=getRequest("getThemeName");
		String result=null;
		try {			
			call();
			result=getStringResult();
		} catch (Exception e) {
		}
		return result;
	}
	/**
	 * 获取用户的积分权限
	 * @return
	 */
	public String getDogPointsData(String userNo,String sessionID,String clientType)throws Exception{
		
		SoapObject request=getRequest("chkDogPoints");
		request.addProperty("userNo", userNo);
		request.addProperty("sessionID", sessionID);
		request.addProperty("clientType", clientType);		
		// The empty-string start value is never returned, because the call either assigns the
		// reply or throws.
		String result="";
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
	 * 请求用户登出
	 * @return null 服务器调用异常
	 */
	public String getUserLogoutData(String userNo,String sessionID){
	
		SoapObject request=getRequest("logout");
		request.addProperty("userNo", userNo);
		request.addProperty("sessionID", sessionID);
		String result=null;
		try {			
			call();
			result=getStringResult();
		} catch (Exception e) {
		}		
		return result;
	}

}
