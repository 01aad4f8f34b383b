/*
 * Builds ContentValues rows keyed by column name for the settings, user, notice and skin tables.
 * Settings and user rows are blank defaults, while notice and skin rows are filled by position
 * from the varargs passed in.
 */
package com.seltania.oc.helper;

import android.content.ContentValues;

/**
 * 格式化数据
 */
public class ContentFormatData {

	/**
	 * 格式化设置信息
	 */
	public static ContentValues getFormatSetList() {
		// Defaults: text columns are empty, remember-password is on (RemePwd 1), and AutoLogin and
		// LoginOut are off (0).
		ContentValues values = null;
		values = new ContentValues();
		values.put("UserNo", "");
		values.put("UserName", "");
		values.put("UserEnablePwd", "");
		values.put("UserEncryptedPwd", "");
		values.put("UserCustomer", "");
		values.put("RemePwd", 1);
		values.put("AutoLogin", 0);
		values.put("serverSession", "");
		values.put("serverPath", "");
		values.put("LoginOut", 0);
		values.put("parm1", "");
		values.put("parm2", "");
		return values;
	}
 
	/**
	 * 格式化个人数据信息
	 */
	public static ContentValues getFormatUserList() {
		ContentValues values = null;
		values = new ContentValues();
		values.put("UserNo", "");
		values.put("UserName", "");
		values.put("AppTitle", "");
		values.put("CompanyAllName", "");
		values.put("CompanyName", "");
		values.put("parm1", "");
		values.put("parm2", "");
		return values;
	}
 
	/**
	 * 格式化保存服务器消息
	 * 
	 * @param parm
	 */
	public static ContentValues getFormatNoticeList(String... parm) {
		ContentValues values = null;
		// Returns null when called with no values. Otherwise positions 0 to 8 are all read, so
		// fewer than nine values throws ArrayIndexOutOfBoundsException, and parm[6] must be an
		// integer string or parseInt throws NumberFormatException.
		if (parm != null && parm.length > 0) {
			values = new ContentValues();
			values.put("UserNo", parm[0]);
			values.put("UserName", parm[1]);
			values.put("AutoID", parm[2]);
			values.put("NoticeTitle", parm[3]);
			values.put("NoticeContent", parm[4]);
			values.put("OrderID", parm[5]);
			values.put("ReadContent", Integer.parseInt(parm[6]));
			values.put("parm1", parm[7]);
			values.put("parm2", parm[8]);
		}
		return values;
	}

	/**
	 * 保存下载的数据
	 * 
	 * @param parm
	 */
	public static ContentValues getFormatSkinList(String... parm) {
		ContentValues values = null;
		values = new ContentValues();
		values.put("UserNo", "");
		values.put("UserName", "");
		// Needs at least two values: parm[0] is the skin name and parm[1] its path. SmallName
		// prefixes the name, so "blue" gives "smallblue", and Flag starts at 0.
		values.put("SkinName", parm[0]);
		values.put("SkinPath", parm[1]);
		values.put("SmallName", "small" + parm[0]);
		values.put("Flag", 0);
		values.put("param1", "");
		values.put("param2", "");
		return values;
	}

}
