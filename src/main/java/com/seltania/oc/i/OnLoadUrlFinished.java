package com.seltania.oc.i;

import android.graphics.drawable.Drawable;

/**
 * 下载URL完成
 */
public interface OnLoadUrlFinished {
	
	/**
	 * 加载完成后触发,filePath可能为空
	 * @param filePath 文件本地路径
	 */
	public void onFinished(String url ,String filePath,Drawable drawable);

}
