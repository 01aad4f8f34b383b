/*
 * Declares storage-location constants (0 for phone memory, 1 for SD card) and paired accessors for
 * the login user number, user name, remember-password, auto-login, server path and password, plus
 * reset. Several methods declare throws Exception, so callers must catch it or pass it on.
 */
package com.seltania.oc.i;

/**
 * 系统的一些设置的信息
 */
public interface ISysSetting {
	/**
	 * 数据存放在手机内存中
	 */
	public static final int StorageDevice_PhoneMemory = 0;
	/**
	 * 数据存放在SD卡中
	 */
	public static final int StorageDevice_SDCARD = 1;

	/** 登录用户编号 */
	public void setLoginUserNo(String data);

	public String getLoginUserNo();

	/** 登录用户名称 */
	public void setLoginUserName(String data);

	public String getLoginUserName();

	/** 记住密码 */
	public void setSavePassword(boolean data);

	public boolean getSavePassword();

	/** 自动登录 */
	public void setAutoLogin(boolean data);

	public boolean getAutoLogin() throws Exception;

	/** 服务器地址 */
	public String getWebServicePath();

	public void setWebServicePath(String data);

	public void initWebServicePath() throws Exception;

	/** 登录密码 */
	public void setLoginPassword(String data) throws Exception;

	/**
	 * A password given once to setLoginPassword can be read back in two forms, as plaintext or as
	 * ciphertext.
	 */
	public String getLoginPasswordPlaintext() throws Exception;

	public String getLoginPasswordCiphertext() throws Exception;

	/** 清除登录信息 */
	public void reset() throws Exception;

}
