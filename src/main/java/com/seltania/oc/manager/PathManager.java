/*
 * Resolves the app's storage directories and creates them when missing. A static root starts on
 * the SD card and can be changed by setSOFT_Directory, or moved to internal storage by reset. The
 * temp, audio, record and cache paths are built by appending fixed names to that root, so they
 * follow any change to it. The update-file path always stays on the SD card. The exists methods
 * call existsDir, which creates a missing path one segment at a time.
 */
package com.seltania.oc.manager;

import android.content.Context;
import android.util.Log;

import com.seltania.oc.biz.SysSettingBiz;

import java.io.File;

public class PathManager {
	
	private final static String TAG = "PathManager";
	
	/**
	 * 全局存储目录的名称
	 */
	public final static String SOFT_Directory_Name = "RegentMall";
	
	/**
	 * 全局存储目录，默认为SDCARD上的目录
	 */
	private static String SOFT_Directory = "/sdcard/RegentMall";
	/**
	 * SDCARD默认目录
	 */
	public final static String SDCARD = "/sdcard";
	
	/**
	 * SDCARD目录
	 */
	public final static String SDCARD_SOFT_Directory = "/sdcard/RegentMall";
	
	/**
	 * 临时文件目录
	 */
	private final static String TEM_Directory = "/tem";
	/**
	 * 声音文件目录
	 */
	private final static String Audio_Directory = "/audio";
	/**
	 * 录音文件目录
	 */
	private final static String Record_TEM_Directory = "/record";
	/**
	 * 系统更新文件目录
	 */
	private final static String UpdateFile_Directory = "/updatefile";
	/**
	 * 缓存文件目录
	 */
	private final static String CACHE_TEM_Directory = "/cache";
	
	/**
	 * 重置软件根目录为手机内存
	 * @param ctx
	 * @return
	 */
	public static boolean reset(Context ctx){	
		
		SysSettingBiz sysSetingBiz = new SysSettingBiz();
		boolean result = false;

			result = true;
			
			try {
				Log.w(TAG, "设置存储设备为手机内存");
				// getFilesDir is the app's private internal storage. If setting it fails, the root
				// stays as it was and false is returned.
				setSOFT_Directory(ctx.getFilesDir().getPath());
			} catch (Exception ex) {
				Log.w(TAG, ex);
				result = false;
			}
		
		return result;
	}
	
	/**
	 * 判断目录是否存在，没有创建该目录
	 * @param dirName 目录名称
	 * @return
	 */
	public static boolean existsDir(String dirName) {
		try {
			File file = new File(dirName);
			if(!file.exists()){
				// Builds the path segment by segment, creating each missing level. For example,
				// "/a//b" splits into "", "a", "", "b", builds "/a/" and then "/a/b/", and skips
				// the empty pieces.
				String[] dirs = dirName.split("/");
				String path = dirName.startsWith("/") ? "/" : "";
				for(String dir:dirs){
					if(dir.length() == 0)
						continue;
					path += ( dir + "/");
					file = new File(path);
					if(!file.exists()){
						file.mkdir();
					}
				}
			}
			// file is now the last level built, so the result shows whether the full path is a
			// directory. A failed mkdir shows up here as false.
			return file.isDirectory();
		} catch (Exception e) {
			return false;
		}
	}
	/**
	 * 获得File对象
	 * @param fileName 文件名称
	 * @return
	 */
	public static File getFile(String fileName) {
		File file = null;
		try {
			file = new File(fileName);
		} catch (Exception e) {
		}		
		return file;
	}
	
	/**
	 * 设置软件根目录，为空时使用SDCARD目录
	 * @param directory 目录路径
	 */
	public static void setSOFT_Directory(String directory) throws Exception {
		// A null or blank value falls back to the SD card root instead of failing.
		if(directory == null || directory.trim().length() <= 0){
			SOFT_Directory = SDCARD_SOFT_Directory;
		}else{
			if(existsDir(directory)){
				// The trailing slash is dropped because the subpath getters prepend their own
				// slash. For example, "/x/" becomes "/x", and the temp path is then "/x/tem".
				if(directory.endsWith("/")){
					SOFT_Directory = directory.substring(0, directory.length() - 1);
				}else{
					SOFT_Directory = directory;
				}
			}else{
				throw new Exception("设置根目录错误出错，路径不存在!");
			}
		}
	}
	
	/**
	 * 获得软件根目录
	 * @return
	 */
	public static String getSOFT_Directory() throws Exception {
		if(SOFT_Directory == null || SOFT_Directory.trim().length() <= 0) {
			throw new Exception("软件目录路径未初始化!");
		}
		if(!existsDir(SOFT_Directory)){
			throw new Exception("软件目录路径错误!");
		}
		return SOFT_Directory;
	}
	
	/**
	 * 判断软件目录是否正常
	 * @return
	 */
	public static boolean existsSOFT_Directory() throws Exception {
		if(SOFT_Directory == null || SOFT_Directory.trim().length() <= 0) {
			throw new Exception("软件目录路径未初始化!");
		}
		if(!existsDir(SOFT_Directory)){
			throw new Exception("软件目录路径错误!");
		}
		return true;
	}
	
	/**
	 * 判断临时文件目录是否存在
	 * @return
	 */
	public static boolean existsTEM_Directory() {
		return existsDir(getTEM_Directory());
	}
	
	/**
	 * 获臨時文件目錄路徑
	 * @return
	 */
	public static String getTEM_Directory() {
		return SOFT_Directory + TEM_Directory;
	}
	
	/**
	 * 判断声音文件目录是否存在
	 * @return
	 */
	public static boolean existsAudio_Directory() {
		return existsDir(getAudio_Directory());
	}
	
	/**
	 * 获声音文件目錄路徑
	 * @return
	 */
	public static String getAudio_Directory() {
		return SOFT_Directory + Audio_Directory;
	}
	
	/**
	 * 判断录音文件目录是否存在
	 * @return
	 */
	public static boolean existsRecord_TEM_Directory() {
		return existsDir(getRecord_TEM_Directory());
	}
	
	/**
	 * 获录音文件目錄路徑
	 * @return
	 */
	public static String getRecord_TEM_Directory() {
		// Nested under the temp directory: root /x gives /x/tem/record, and the cache path
		// likewise gives /x/tem/cache.
		return getTEM_Directory() + Record_TEM_Directory;
	}
	
	/**
	 * 判断更新文件目录是否存在
	 * @return
	 */
	public static boolean existsUpdateFile_Directory() {
		return existsDir(getUpdateFile_Directory());
	}
	
	/**
	 * 获更新文件目录路径
	 * @return
	 */
	public static String getUpdateFile_Directory() {
		// Built from the fixed SD card root, not SOFT_Directory, so reset does not move update
		// files.
		return SDCARD_SOFT_Directory + UpdateFile_Directory;
	}
	
	/**
	 * 判断缓存文件目录是否存在
	 * @return
	 */
	public static boolean existsCACHE_TEM_Directory()
	{
		return existsDir(getCACHE_TEM_Directory());
	}
	//获缓存文件目录路径
	public static String getCACHE_TEM_Directory()
	{
		return getTEM_Directory() + CACHE_TEM_Directory;
	}
}
