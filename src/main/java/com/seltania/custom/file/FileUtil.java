/*
 * File-system helpers: existence checks for a path or a folder-and-name pair, recursive deletion
 * of a file or directory tree, and writing a byte array into a file under a folder that is created
 * if absent. Failures are logged and turned into false or a silent return rather than thrown.
 */
package com.seltania.custom.file;

import com.seltania.oc.manager.Logger;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

/**
 * 文件工具类
 */
public class FileUtil {

	private static Logger logger = new Logger("FileUtil");
	
	/**
	 * 获取文件路径
	 * @param FilePath
	 * @return
	 */
	public static boolean getFilePath(String FilePath){
		try {
			File file = new File(FilePath);
			return file.exists() ? true : false;
		} catch (Exception e) {
			logger.w(e);
		}
		return false;
	}
	
	/**
	 * 获取文件
	 * @param FilePath
	 * @param FileName
	 * @return
	 */
	public static boolean getFilePath(String FilePath, String FileName) {
		try {
			File file = new File(FilePath, FileName);
			return file.exists() ? true : false;
		} catch (Exception e) {
			logger.w(e);
		}
		return false;
	}
	
	/**
	 * 递归删除目录下 所有文件
	 * @param file
	 */
	public static void RecursionDeleteFile(File file){
		try {
			if(file.isFile()){
				file.delete();
				return;
			}
			if(file.isDirectory()){
				// A directory must be empty before delete succeeds, so children are removed
				// depth-first; listFiles gives null on an I/O error, and then only a delete of the
				// directory itself is tried.
				File[] childFile = file.listFiles();
				if(childFile == null || childFile.length == 0){
					file.delete();
					return;
				}
				for(File f : childFile){
					RecursionDeleteFile(f);
				}
				file.delete();
			}
		} catch (Exception e) {
			logger.w(e);
		}
	}
	
	/**
	 * 写入Folder 操作
	 * @param saveFolder
	 * @param saveName
	 * @param b
	 * @return boolean
	 */
	public static boolean writeDataFolder( String saveFolder, String saveName, byte[] b ) {
		
		boolean succeed = false;
		
		if( b != null ) {
			try {
				
				File fil = new File( saveFolder );
				if( !fil.exists() )
					fil.mkdirs();
				
				File file = new File( saveFolder, saveName );
				// Any existing file of that name is overwritten.
				OutputStream out = new FileOutputStream( file );
				try {
					out.write(b);
				} finally {
					out.close();
				}
				succeed = true;
			} catch ( Exception e ) {
				logger.w(e);
			}
		}
		
		return succeed;
	}
	
}
