/*
 * Static helpers for images on external storage: a mount check, an existence check, decoding a
 * Bitmap from a path, and writing a Bitmap out as a JPEG file. Each reader checks that the file
 * exists before decoding and returns null otherwise.
 */
package com.seltania.custom.card;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;

public class UploadSDCardData {
	
	/**
	 * 权限检测sd卡是否存在
	 */
	public static boolean authSDCardExist(){
		boolean boo = false;
		try {
			// Only the fully mounted state counts, so a read-only mount gives false.
			if (Environment.getExternalStorageState().equals(
					Environment.MEDIA_MOUNTED)) {
				boo = true;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return boo;
	}
	
	/**
	 * 判断图片是否存在
	 * @return
	 */
	public static boolean getImageSDCardOrExist(String sdcardPath){
		boolean flag = false;
		try {
			File file = new File(sdcardPath);
			if(file.exists()){
				flag = true;
			}
		} catch (Exception e) {
		}
		return flag;
	}
	
	/**
	 * 读取SDCard中的图片
	 * @param sdcardPath
	 * @return
	 * @throws Exception
	 */
	public static Bitmap getReadSDCardBitmap(String sdcardPath) throws Exception {
		File file = new File(sdcardPath);
		if (file.exists()) {
			return BitmapFactory.decodeFile(sdcardPath);
		} else
			return null;
	}
	
	/**
	 * 根据路径取得SDCard中的图片
	 * 
	 * @param FilePath
	 * @param FileName
	 * @return
	 */
	public static Bitmap getReadSDCardBitmap(String FilePath, String FileName) {
		
		// Existence is tested on FileName inside FilePath, while decoding uses the plain string
		// FilePath + FileName; "/sdcard/img/" and "a.png" name /sdcard/img/a.png in both.
		File file = new File(FilePath, FileName);
		if (file.exists()) {
			return BitmapFactory.decodeFile(FilePath + FileName);
		} else
			return null;
	}

	/**
	 * 写入SDCard 操作 
	 * @param bitmap 
	 * @param SavePath 
	 * @param SaveName 
	 * @return boolean 
	 * @throws Exception
	 */
	public static boolean tryWriteSDCard(Bitmap bitmap, String SavePath, String SaveName) throws Exception {
		FileOutputStream fos = null; 
		try {
			File saveDir = new File(SavePath);
			if(!saveDir.exists()){
				saveDir.mkdirs();
			}
			// Folder and name are joined with no separator added, and .jpg is appended:
			// "/sdcard/out/" and "pic" give /sdcard/out/pic.jpg.
			String SaveUrl = SavePath + SaveName + ".jpg"; 
            fos = new FileOutputStream(SaveUrl);//获得文件输出流对象 
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);//关键代码，将bitmap输出到文件输出流 
            return true;
         } catch (Exception e) { 
             e.printStackTrace(); 
         } finally { 
             // This runs before true reaches the caller; an exception from flush or close
             // propagates, since the method declares throws Exception.
             if (fos != null) {
                 fos.flush(); 
                 fos.close(); 
             }
         } 
         return false; 
	}
	
}
