/*
 * Derives a device identifier from the telephony device ID, or otherwise from the Wi-Fi MAC
 * address with its colons removed, then DES-encrypts it and Base64-encodes the result. Under the
 * client key this yields the machine code that getSeriesNumber returns and downlaodLicenseCode
 * sends to the web service. Under the license key it yields the code that validate compares with
 * the one supplied.
 */
package com.seltania.oc.biz;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.telephony.TelephonyManager;

import com.seltania.biz.utility.Base64;
import com.seltania.biz.utility.DES;
import com.seltania.oc.helper.DatabaseManager;
import com.seltania.oc.manager.Logger;
import com.seltania.oc.webservice.WebServiceManager;

public class LicenseBiz extends BizBase
{
	private static final char[] KEY_Client = { 'C','L','I','E','N','T','_','K', 'E','Y','_','0','0','0','0','0'};
	private static final char[] KEY_License = { 'L','I','C','E','N','S','E','_', 'K','E','Y','_','0','0','0','0' };
	
	private Logger logger = new Logger(getClass().getSimpleName());
	
	DatabaseManager dm = null;
	
	/**
	 * 用于验证用户使用Android的授权权限
	 * 
	 * 以设备的IMEI码（无法获取时使用WIFI的MAC地址）生成机器码和授权码
	 * @param context 本次的上下文
	 */
	public LicenseBiz(Context context) {
		setContext(context);
	}
	
	private void setContext(Context context){
		ctx = context;
	}
	
	//获取设备的ID
	private String getID() throws Exception {
		String ID = null;
		// The do/while(false) lets break skip the Wi-Fi fallback once the telephony service
		// answers; any exception there, including a missing service, falls through to the MAC
		// address.
		do {
			try {
				Object o = ctx.getSystemService(Context.TELEPHONY_SERVICE);
				if (o == null) {
					throw new Exception();
				}
				TelephonyManager tm = (TelephonyManager)o;
				ID = tm.getDeviceId();
				
				
				break;
			} catch (Exception e) {}
			WifiManager wifi = (WifiManager)ctx.getSystemService(Context.WIFI_SERVICE);
			WifiInfo info = wifi.getConnectionInfo();
			ID = info.getMacAddress();
			ID = ID.replace(":", "");
		} while(false);
		return ID;
	}
	
	//获取机器码
	public String getSeriesNumber() {
		String id = null;
		try {
			id = getID();
			byte[] bytes = DES.encrypt(id, KEY_Client);
			byte[] sign = Base64.encode(bytes);
			id = Base64.byte2String(sign);
			logger.i("SeriesNumber="+id);
		}catch (Exception e) {
			logger.w(e);
			// Any failure, including a missing identifier, yields an empty string instead of an
			// exception.
			id = "";
		}		
		return id;
	}
	
	public boolean validate(String licenseCode) {
		boolean boo = false;
		try {
			if (licenseCode == null) return false;
			if (licenseCode.trim().length() == 0) return false;
			byte[] bytes = DES.encrypt(getID(), KEY_License);
			byte[] sign = Base64.encode(bytes);
			String license = Base64.byte2String(sign);
			// The match is exact and case-sensitive; null or blank input, or any encryption error,
			// gives false.
			boo = licenseCode.equals(license);
		} catch (Exception e) {			
			logger.w(e);
		}
		return boo;
	}
	
	/**
	 * 下载授权码
	 * @return
	 * @throws Exception
	 */
	public String downlaodLicenseCode() throws Exception
	{
		WebServiceManager webservice = new WebServiceManager();
		webservice.IsServiceRunning();
		String code = "";
		try{
			code = webservice.getRegCode(getSeriesNumber());
		}catch(Exception e){
			logger.i("机器码获取失败");
			logger.w(e);
		}
		// If getRegCode fails, the code stays empty, contains no "err=", and is returned as is;
		// only a reply containing "err=" anywhere throws.
		if(code.indexOf("err=")>= 0){
			throw new Exception("获取授权号失败");
		}else{
			return code;
		}
	}
	
}
