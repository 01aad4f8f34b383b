/*
 * Static conversions between objects, numbers, strings, drawables and PNG bytes, built on Android
 * graphics classes.
 */
package com.seltania.oc.utility;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import java.io.ByteArrayOutputStream;

/**
 * 类型转换
 */
public class ConvertUtil {

	/**
	 * 转为整数，不是数字时为0
	 */
	public static int toInt(Object obj) {
		return Helper.toIntEx(obj);
	}

	/**
	 * 转为字符，null时为""
	 */
	public static String toStr(Object obj) {
		return obj == null ? "" : obj.toString();
	}

	/**
	 * 图片转为PNG字节
	 */
	public static byte[] toBytes(Drawable drawable) {
		// Only BitmapDrawable is accepted; any other Drawable throws ClassCastException.
		Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		// PNG is lossless, so the quality value 100 has no effect.
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);
		return baos.toByteArray();
	}

	/**
	 * 字节转为图片
	 */
	public static Bitmap toBimap(byte[] data) {
		// decodeByteArray gives null when the bytes are not a decodable image.
		return BitmapFactory.decodeByteArray(data, 0, data.length);
	}
}
