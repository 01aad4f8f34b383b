/*
 * Converts dp to pixels by scaling with display density and rounding, e.g. 10dp at density 1.5
 * gives 15px.
 */
package com.seltania.custom;

import android.content.Context;

/**
 * 屏幕密度换算
 */
public class DensityUtil {

	/**
	 * dip转换为像素
	 */
	public static int getDipConversionPx(Context context, float dp) {
		float scale = context.getResources().getDisplayMetrics().density;
		return Math.round(dp * scale);
	}
}
