/*
 * Has no state or methods beyond a no-argument constructor.
 */
package com.seltania.oc.utility;

/**
 * 图片异步加载
 */
public class AsyncImageLoader {

	public AsyncImageLoader() {
	}
}
