/*
 * Thin wrapper over android.util.Log that tags each message with the name given at construction.
 */
package com.seltania.oc.manager;

import android.util.Log;

/**
 * 日志输出
 */
public class Logger {
	private String tag;

	public Logger(String tag) {
		this.tag = tag;
	}

	public void i(String msg) {
		// 消息可能为null，android.util.Log不接受null
		Log.i(tag, String.valueOf(msg));
	}

	public void w(Throwable e) {
		Log.w(tag, e);
	}
}
