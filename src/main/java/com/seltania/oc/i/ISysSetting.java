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

}
