/*
 * Builds image URLs on the web service by joining a host, the fixed service path and a folder for
 * each kind of image.
 */
package com.seltania.oc.manager;

import com.seltania.oc.biz.SysSettingBiz;
import com.seltania.oc.utility.CheckUtil;

/**
 * url 管理
 * @className: UrlManager
 * @package: com.seltania.oc.manager
 */
public class UrlManager {
	private static String servicePath="/RegentMall4JService";
	private String host = null;
	
	private String getHost() {
		
		if (host == null) {
			
			SysSettingBiz syst = new SysSettingBiz();
			
			String str = syst.getWebServicePath();

			if (!CheckUtil.stringIsEmpty(str))
			{
				//网址当以“/”为结尾去除
				if(str.endsWith("/")) str=str.substring(0, str.length()-1);
				
				//Host要加上http://
				if(!str.toLowerCase().startsWith("http://")) str="http://"+str;
				
				host = str;							
			}
			else
				host = ".";
		}
		return host;
		
	}
	//取各型图片的完整地址， UrlPath 不包含“/”前缀
	public String getProductUrl(String UrlPath)
	{
		return getHost()+servicePath+"/images/products/" + UrlPath ;
	}

	public String getShopUrl(String ShopUrl)
	{
		return getHost()+servicePath+"/images/shops/" + ShopUrl ;
	}
	public String getRollUrl(String AdPictrueId)
	{
		return getHost()+servicePath+"/images/banner/" + AdPictrueId;
	}
	public String getUserUrl(String UrlPath)
	{
		return getHost()+servicePath+"/images/user/" + UrlPath ;
	}	
}
