/*
 * Provides the SOAP plumbing that the service manager subclasses share. The constructor resolves
 * and normalizes the server base URL, then creates one HTTP transport and one .NET-style SOAP 1.1
 * envelope per instance. Each call follows a fixed order: getRequest installs a new operation
 * element as the envelope body, parameters are added, call sends it and stores the reply in
 * objResponse, and a typed getter converts that value. Because the body and reply live in instance
 * fields, calls on one instance must not interleave.
 */
package com.seltania.oc.webservice;

import android.content.Context;
import android.util.Log;

import com.seltania.oc.manager.Logger;
import com.seltania.oc.biz.ServerSetBiz;
import com.seltania.oc.utility.CheckUtil;
import com.seltania.oc.utility.Helper;

import java.net.ConnectException;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.List;

import org.kobjects.base64.Base64;
import org.ksoap2.SoapEnvelope;
import org.ksoap2.SoapFault;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

/***********************************************
 * 调用webservice功能框架类.
 * 
 */
public class WebServiceManager {
	/**
	 * getClass() is resolved at run time, so in a subclass this logger is named after the
	 * subclass.
	 */
	private Logger logger = new Logger(getClass().getSimpleName());

    private final String TAG = "WebServiceManager";
    /**
     * This field is static and shared by all managers. The constructor hands it to ServerSetBiz,
     * so it is read when each manager is built.
     */
    public static Context conWebService;

	protected final String SERVICE_Namespace = "http://tempuri.org/";
	protected final String WebServiceWsdlPath = "/RegentOcService.asmx?wsdl";
	protected String WebServicePath = "";
	protected StringBuilder WEBSERVICE_URL = new StringBuilder();
	protected HttpTransportSE ht = null;
	protected SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
			SoapEnvelope.VER11);
	/**
	 * Holds the reply of the latest successful call on this instance, which the typed getters
	 * read.
	 */
	protected Object objResponse = null;

	public final static String DefaultWebServicePath = "http://192.168.1.254";
	public WebServiceManager() {
        ServerSetBiz biz = new ServerSetBiz();
        biz.setContext(conWebService);
        WebServicePath = biz.getWebServicePath();
        // When no path is stored, the default is written back through the biz object before it is
        // normalized.
        if (CheckUtil.stringIsEmpty(WebServicePath)) {
            WebServicePath = DefaultWebServicePath;
            biz.setWebServicePath(WebServicePath);
        }
        if (WebServicePath.endsWith("/")) {
            WebServicePath = WebServicePath.substring(0, WebServicePath.length() - 1);
        }
        if (!WebServicePath.toLowerCase().startsWith("http://")) {
            WebServicePath = "http://" + WebServicePath;
        }
        
		WEBSERVICE_URL.setLength(0);
		WEBSERVICE_URL.append(WebServicePath + WebServiceWsdlPath);
		ht = new HttpTransportSE(WEBSERVICE_URL.toString());
		
		Log.i(TAG, WEBSERVICE_URL.toString());
		// Makes ksoap2 encode the request in the style ASP.NET services expect.
		envelope.dotNet = true;
	}

    /**
     * 调用指定方法.
     * @param methodName
     * @return
     */
	protected SoapObject getRequest(String methodName) {
		SoapObject request = new SoapObject(SERVICE_Namespace,
		        methodName);
		// Replaces the envelope body, so a request built earlier on this instance and not yet sent
		// is dropped.
		envelope.bodyOut = request;
		return request;
	}
	
	protected void call() throws Exception {
		// No SOAPAction value is passed. getResponse throws a SoapFault on a fault reply, so
		// objResponse changes only after a successful call.
		ht.call(null, envelope);
		objResponse = envelope.getResponse();
	}

	/**
	 * 将btye类型转化为SOAP机制中String类型.
	 * @param value
	 * @return
	 */
	protected String convertString(byte[] value) {
		String result = null;
		try {
			result = Base64.encode(value);
		} catch (Exception ex) {
		}
		return result;
	}
	
	protected byte[] getBytesResult() {
		byte[] result = null;
		try {
			// The reply is read as text and Base64-decoded, and undecodable text gives null.
			result = Base64.decode(String.valueOf(objResponse));
		} catch (Exception ex) {
		}
		return result;
	}

	protected boolean getBoolResult() {
		boolean result = false;		
		try {
			final String value = String.valueOf(objResponse);
			if (!CheckUtil.stringIsEmpty(value)) {
				// The match ignores case, so "True" gives true, while any other text, such as "1",
				// gives false.
				result = (value.toUpperCase().equals("TRUE")) ? true : false;
			}
		} catch (Exception e) {
			Log.w(TAG, e.getMessage());
		}
		return result;
	}
	
	protected int getIntResult() {
		int result = 0;		
		try {
			final String value = String.valueOf(objResponse);
			if (!CheckUtil.stringIsEmpty(value)) {
				// Text that is not a whole number, including "null" when no reply was stored,
				// throws inside the try and leaves 0.
				result = Integer.parseInt(value);
			}
		} catch (Exception e) {
			Log.w(TAG, e.getMessage());
		}
		return result;
	}
	
	protected double getDoubleResult() {
		double result = 0;		
		try {
			final String value = String.valueOf(objResponse);
			if (!CheckUtil.stringIsEmpty(value)) {
				result = Double.parseDouble(value);
			}
		} catch (Exception e) {
			Log.w(TAG, e.getMessage());
		}
		return result;
	}

	protected String getStringResult() {
		String result = "";

		try {
			result = String.valueOf(objResponse);
			// ksoap2 renders an empty reply element as anyType{}, so that text is mapped to an
			// empty string.
			if (result.equalsIgnoreCase("anyType{}")) {
				result = "";
			}
		} catch (Exception e) {
			Log.w(TAG, e.getMessage());
		}

		return result;
	}
	
	/**
	 * 检测服务是否正常
	 * @throws Exception
	 */
	public void IsServiceRunning() throws Exception {
		if (CheckUtil.stringIsEmpty(WebServicePath)) {
			throw new Exception("没有设置服务地址!");
		}
		
		SoapObject request = getRequest("connTest");

		try {
			call();
			// This exception is thrown inside the try, so it is caught below, logged and rethrown
			// unchanged by the final else branch.
			if (CheckUtil.stringIsEmpty(objResponse)) {
				throw new Exception("服务器连接失败!");
			}
		} catch (Exception ex) {
            logger.w(ex);
			// ConnectException is a SocketException, so it must be tested first to keep its own
			// message. SocketTimeoutException is not a SocketException and reaches its own branch.
			if (ex instanceof ConnectException) {
				throw new Exception("服务器连接失败!");
			} else if (ex instanceof SoapFault) {
				throw new Exception("网络服务调用失败!");				
			} else if (ex instanceof SocketException) {
				throw new Exception("网络连接失败!");
			} else if (ex instanceof SocketTimeoutException) {
				throw new Exception("服务器连接失败或连接超时!");				
			} else {
				throw ex;
			}
		}
	}
	
	/**
	 * 调用WEBSERVICE的测试方法.
	 */
	public void test2() {
		List<String> obj = new ArrayList<String>();
		obj.add(TAG);
		SoapObject request = getRequest("test2");
		request.addProperty("obj",Base64.encode(Helper.objectToByte(obj)));
		
		try {
			call();
			boolean r = getBoolResult();
			
			if (r) {
				Log.i(TAG,"true");
			}
		} catch (Exception e) {
			Log.w(TAG, e.getMessage());
		}
	}
	
	public void test3(String obj) {
		SoapObject request = getRequest("test3");
		request.addProperty("obj",obj);
		
		try {
			call();
			boolean r = getBoolResult();

			if  (r) {
				Log.i(TAG,"true");
			}
		} catch (Exception e) {
			Log.w(TAG,e.getMessage());
		}
	}
	
	public void test4() {		
		// Calls the same remote operation as test3, but with six fixed bytes Base64-encoded
		// locally.
		SoapObject request = getRequest("test3");
		byte[] b = new byte[] {1,2,3,4,5,6};
		String obj = Base64.encode(b);
		
		request.addProperty("obj",obj);
		try {
			call();
			boolean r = getBoolResult();

			if (r) {
				Log.i("Test","true");
			}
		} catch (Exception e) {
			Log.w("Test",e.getMessage());
		}
	}
	
	/***
	 * 登录验证
	 * @param userNo 用户ID
	 * @param password 密码
	 * @return 
	 */
	public Boolean checkLogin(String userNo,String password) {
		// Any failure is logged and leaves false, so false covers both rejected credentials and a
		// failed call.
		Boolean returnValue = false;
		SoapObject request = getRequest("checkMemberLogin");
		request.addProperty("userNo", userNo);
		request.addProperty("password", password);
		try {
			call();
			returnValue = getBoolResult();
		} catch (Exception e) {
			Log.w(TAG, e.getMessage());
		}

		return returnValue;
	}

	/**
	 * 返回用户名
	 * @param userNo 用户ID
	 * @return
	 */
	public String getUserName(String userNo) {
		String returnValue = "";
		SoapObject request = getRequest("getUserName");
		request.addProperty("userNo", userNo);
		try {
			call();
			returnValue = getStringResult();
		} catch (Exception e) {
			Log.w(TAG, e.getMessage());
		}

		return returnValue;
	}

	/**
	 * 返回用户VIP卡号
	 * @param userNo 用户ID
	 * @return
	 */
	public String getVipNo(String userNo) {
		String returnValue = "";
		SoapObject request = getRequest("getVipNo");
		request.addProperty("userNo", userNo);
		try {
			call();
			returnValue = getStringResult();
		} catch (Exception e) {
			Log.w(TAG, e.getMessage());
		}

		return returnValue;
	}

	/**
	 * 注册码的生成
	 * @param serialNumber 硬件ID
	 * @return 注册码
	 */
	public String getRegCode(String serialNumber)
	{
		// As in getUserName and getVipNo, a failure leaves the empty string, so an empty result
		// can mean the call failed.
		String returnValue = "";
		SoapObject request = getRequest("getRegCode");
		request.addProperty("SerialNumber", serialNumber);
		try {
			call();
			returnValue = getStringResult();
		} catch (Exception e) {
			Log.w(TAG, e.getMessage());
		}

		return returnValue;		
	}
}
