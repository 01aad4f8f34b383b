/*
 * Loads a Bitmap from external storage, from either one full path or a directory plus file name,
 * by way of UploadSDCardData, and tries the read only when storage is mounted. The Context
 * overloads add a fallback: when the storage read yields null, they decode the given drawable
 * resource instead and log which case happened.
 */
package com.seltania.custom.card;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.seltania.oc.manager.Logger;

public class ReadObject {
	
	public static Logger logger = new Logger("ReadObject");
	
	/**
	 * 读取单个图片操作
	 * @param context
	 * @param FilePath
	 * @param drawable
	 * @return
	 */
	public static Bitmap getReadBitmap(Context context, String FilePath, int drawable) {
		Bitmap bm = null;
		try {
			bm = getReadBitmap(FilePath);
			if(bm != null)
				logger.i("读取图片成功！！");
			else {
				logger.i("读取图片失败！！");
				// This is reached both when storage is not mounted and when the file is missing or
				// cannot be decoded, because the inner call catches its own exceptions and returns
				// null.
				bm = BitmapFactory.decodeResource(context.getResources(), drawable);
			}
		} catch (Exception e) {
			logger.w(e);
			// A failure at this level, such as while decoding the fallback resource, gives null
			// rather than a bitmap.
			bm = null;
		}
		return bm;
	}
	
	/**
	 * 读取单个图片操作
	 * @param context
	 * @param FilePath
	 * @param FileName
	 * @param drawable
	 * @return
	 */
	public static Bitmap getReadBitmap(Context context, String FilePath, String FileName, int drawable) {
		Bitmap bm = null;
		try {
			bm = getReadBitmap(FilePath, FileName);
			if(bm != null)
				logger.i("读取图片成功！！");
			else {
				logger.i("读取图片失败！！");
				bm = BitmapFactory.decodeResource(context.getResources(), drawable);
			}
		} catch (Exception e) {
			logger.w(e);
			bm = null;
		}
		return bm;
	}
	
	/**
	 * 读取单个图片操作
	 * @param FilePath
	 * @return
	 */
	public static Bitmap getReadBitmap(String FilePath) {
		Bitmap bm = null;
		try {
			if(UploadSDCardData.authSDCardExist())
				bm = UploadSDCardData.getReadSDCardBitmap(FilePath);
		} catch (Exception e) {
			logger.w(e);
		}
		return bm;
	}
	
	/**
	 * 读取单个图片操作
	 * @param FilePath
	 * @param FileName
	 * @return
	 */
	public static Bitmap getReadBitmap(String FilePath, String FileName) {
		Bitmap bm = null;
		try {
			if(UploadSDCardData.authSDCardExist())
				bm = UploadSDCardData.getReadSDCardBitmap(FilePath, FileName);
		} catch (Exception e) {
			logger.w(e);
		}
		return bm;
	}
	
}
