/*
 * Reads the app's version name and code from PackageManager and splits a name shaped like
 * 1.0.2(20130303) into a main version, a secondary version and a date. The name is fetched once
 * and cached. build parses it lazily on the first getter that needs a part, and getFullVersion
 * puts selected parts back together.
 */
package com.seltania.oc.manager;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.seltania.oc.utility.CheckUtil;

/**
 * 版本管理 VersionManager
 * @className: com.seltania.oc.manager.VersionManager
 */
public class VersionManager {
	private Context ctx=null;
	private String versionName="";
	private String mainVer="";
	private String secondaryVer="";
	private String dateVer="";	
	
    public VersionManager(Context aContext)
    {
    	ctx=aContext;
    }
	/**
	 * 获取完整的版本名；
	 * @param pattern
	 *   M =主版本号,S =次版本号,D =版本日期 ,MSD=以上全部
	 * @return
	 */
	public String getFullVersion(String pattern){
		StringBuilder sb = new StringBuilder();
		// Any pattern containing MSD returns the raw name; otherwise each of M, S and D found, in
		// either case, appends its part in that fixed order. With 1.0.2(20130303), "MS" gives
		// "1.02" with no separator and "SD" gives "2(20130303)".
		if(pattern ==null)pattern="MSD";
		if(pattern.toUpperCase().indexOf("MSD")>=0)return getVersionName(); 
		if(pattern.toUpperCase().indexOf("M")>=0)	sb.append(this.getMainVer());
		if(pattern.toUpperCase().indexOf("S")>=0)	sb.append(this.getSecondaryVer());
		if(pattern.toUpperCase().indexOf("D")>=0)	sb.append("(" + getVerDate() +")");		
		return sb.toString(); 
	}


	/**
	 * 主版本號
	 * @return
	 */
	public String getMainVer(){
		build();
		return mainVer;
	}

	/**
	 * 次版本號
	 * @return
	 */
	public String getSecondaryVer(){
		build();
		 return secondaryVer;
	}

	/**
	 * 版本日期
	 * @return
	 */
	public String getVerDate(){
		build();
		return dateVer;
	}	
	
	public int getVersionCode() {
		
		// Returns -1 when the package lookup fails; unlike the name, the code is not cached.
		int result = -1;
		
		try
		{
			PackageManager pm = ctx.getPackageManager();
			
			PackageInfo pi = pm.getPackageInfo(ctx.getPackageName(), 0);
			result = pi.versionCode;
		}
		catch (Exception ex) {}
		
		return result;   		
	}
	public String getVersionName() {
		try
		{
			if(versionName.equals(""))
			{
				PackageManager pm = ctx.getPackageManager();
				
				PackageInfo pi = pm.getPackageInfo(ctx.getPackageName(), 0);
				versionName = pi.versionName;		
			}
		}
		catch (Exception ex) {}
		return versionName;   		
	}
	
	/**
	 * 分解版本号;
	 * 版本号线格式为 1.0.2(20130303);刚由版本名由主版本号，次版本号，日期 组成
	 */
	private void build(){
		// Reparses on every call while mainVer is empty, and it stays empty when the name has
		// fewer than two dot-separated parts.
		if(CheckUtil.stringIsEmpty(mainVer)){
			getVersionName();
			//1.0.2(20130303)
			String ver=getVersionName().replace(")", "").replace(" ", "");
			String[] tmpArray;
			// The test is > 0, so a name that starts with "(" is not split for a date.
			if(ver.indexOf("(")>0)
			{
				tmpArray = ver.split("\\(");
				if(tmpArray.length>=2){
					dateVer=tmpArray[1];
					ver=tmpArray [0];
				}				
			}
			// For 1.0.2 this yields mainVer 1.0 and secondaryVer 2; a fourth part is dropped.
			tmpArray = ver.split("\\.");
			if (tmpArray.length >= 2)
				mainVer = tmpArray [0] + "." + tmpArray [1];
			if (tmpArray.length >= 3)
				secondaryVer = tmpArray [2];
		}
	}	
}
