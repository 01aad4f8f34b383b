package com.seltania.oc.helper;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

/**
 * 登录获取SharedPreferences参数 接收从home界面赋值的SharedPreferences
 */
public class FormatDataLogin {
	private static SharedPreferences sp;
	private static SharedPreferences.Editor editor;

	/**
	 * 设置SharedPreferences
	 * 
	 * @param context
	 */
	public static void setContext(Context context) {
		// If this fails, sp and editor keep their earlier values, which are null before the first
		// successful call.
		try {
			sp = context.getSharedPreferences("regent_oc_preferences",
					Context.MODE_PRIVATE);
			editor = sp.edit();
		} catch (Exception e) {
			Log.w(FormatDataLogin.class.getSimpleName(), e);
		}
	}

	/**
	 * 获取所有String的数据
	 * 
	 * @param parm
	 */
	public static String getDataString(String parm) {
		// Every getter and setter needs setContext to have run first, or sp or editor is null.
		return sp.getString(parm, "");
	}

	/**
	 * 获取所有boolean的数据
	 * 
	 * @param parm
	 */
	public static boolean getDataBoolean(String parm) {
		return sp.getBoolean(parm, false);
	}

	public static int getDataInt(String parm) {
		// A missing key reads as 1, not 0.
		return sp.getInt(parm, 1);
	}

	/**
	 * 赋值String格式数据
	 * 
	 * @param parm
	 *            字段名
	 * @param data
	 *            欲存储的值
	 */
	public static void setDataEnter(String parm, String data) {
		editor.putString(parm, data);
		// commit writes synchronously on the calling thread; its boolean result is ignored.
		editor.commit();
	}

	/**
	 * 赋值boolean格式数据
	 * 
	 * @param parm
	 *            字段名
	 * @param data
	 *            欲存储的值
	 */
	public static void setDataEnter(String parm, boolean data) {
		editor.putBoolean(parm, data);
		editor.commit();
	}

	/**
	 * 赋值int格式数据
	 * 
	 * @param parm
	 * @param data
	 */
	public static void setDataEnter(String parm, int data) {
		editor.putInt(parm, data);
		editor.commit();
	}
}
