/*
 * Holds app-wide static state: the application context, client type and service manager, plus a
 * web cache and an image loader that are built lazily. Both accessors return null until CTX is
 * set, then build their object once and reuse it.
 */
package com.seltania.oc.manager;

import android.content.Context;
import android.os.Build;

import com.seltania.oc.i.IWebCacheManager;
import com.seltania.oc.pn.ServiceManager;
import com.seltania.oc.utility.AsyncImageLoader;

/**
 * 全局管理类
 *
 */
public class GlobalManager {

	/**
	 * 应用程序上下文
	 */
	public static Context CTX = null;

	/**
	 * 应用程序客户端类型
	 */
	public static String ClientType = "RegentOC";

	public static ServiceManager ServiceManager = null;

	private static IWebCacheManager webCacheManager = null;

	private static AsyncImageLoader imageLoader = null;

	/**
	 * 供外部调用
	 *
	 * @return
	 */
	public static IWebCacheManager WebCacheManager() {
		if (webCacheManager == null) {
			if (CTX != null) {
				// Devices above API level 14 get RegentCacheManager, and older ones get
				// WebCacheManager.
				if (Build.VERSION.SDK_INT > Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
					webCacheManager = new RegentCacheManager(CTX);
				} else {
					webCacheManager = new WebCacheManager(CTX);
				}
			}
		}
		return webCacheManager;
	}

	/**
	 * 图片加载
	 *
	 * @return
	 */
	public static AsyncImageLoader ImageLoader() {
		if (imageLoader == null) {
			if (CTX != null) {
				imageLoader = new AsyncImageLoader();
			}
		}
		return imageLoader;
	}
}
