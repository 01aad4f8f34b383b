/*
 * Holds message counters per instance and three static completion flags for notice, points and
 * skin data. The counters belong to each object, while the flags are shared by every instance and
 * are read or set through static accessors.
 */
package com.seltania.oc.helper;

public class CustomData {
	
	/**
	 * Both counters start at 0 and are plain fields with no range checks.
	 */
	private int dataReadNumber = 0; // 消息数据读数
	private int iconNoticeSum = 0; // 消息数据总量

	public int getIconNoticeSum() {
		return iconNoticeSum;
	}

	public void setIconNoticeSum(int iconNoticeSum) {
		this.iconNoticeSum = iconNoticeSum;
	}

	public int getDataReadNumber() {
		return dataReadNumber;
	}

	public void setDataReadNumber(int dataReadNumber) {
		this.dataReadNumber = dataReadNumber;
	}

	/**
	 * Static, so a flag set from any code is seen everywhere; all three flags start false.
	 */
	private static boolean serverNotice = false; // 接收消息是否完成
	
	private static boolean serverPoints = false; // api数据接收完毕
	
	private static boolean serverSkinData = false; // 皮肤数据接收完毕
	 

	 
	public static boolean isServerNotice() {
		return serverNotice;
	}

	public static void setServerNotice(boolean serverNotice) {
		CustomData.serverNotice = serverNotice;
	}

	public static boolean isServerPoints() {
		return serverPoints;
	}

	public static void setServerPoints(boolean serverPoints) {
		CustomData.serverPoints = serverPoints;
	}

	public static boolean isServerSkinData() {
		return serverSkinData;
	}

	public static void setServerSkinData(boolean serverSkinData) {
		CustomData.serverSkinData = serverSkinData;
	}

 
	
	
}
