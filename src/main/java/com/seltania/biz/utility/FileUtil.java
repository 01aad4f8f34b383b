/*
 * Helpers for files: build a File from a path, get a lower-case extension, read a whole file into
 * a byte array, report its length in bytes, KB, MB or GB (base 1024), and copy one file to another
 * through buffered streams. The path, extension and size helpers catch exceptions and return a
 * default (null, an empty string or 0.0), while the byte read and the copy throw.
 */
package com.seltania.biz.utility;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

public class FileUtil {
	/**
	 * 获得file对象
	 * 
	 * @param filePath
	 * @return
	 */
	public static File getFile(String filePath) {
		File result = null;
		try {
			// A null path makes the File constructor throw, which is caught here, so the result is
			// null and fileConvertData then reports the file as missing.
			result = new File(filePath);
		} catch (Exception ex) {
		}
		return result;
	}

	/**
	 * 根据文件获得扩展名
	 * 
	 * @param file
	 * @return
	 */
	public static String getExtension(File file) {
		return getExtension(file.getName());
	}

	/**
	 * 根据文件名获得扩展名,获取失败时返回空字符串
	 * 
	 * @param fileName
	 * @return
	 */
	public static String getExtension(String fileName) {
		String s = "";
		try {
			// With no dot, index is -1 and substring throws, so the empty default comes back;
			// "Report.TAR.GZ" yields "gz" and "README" yields "".
			int index = fileName.lastIndexOf(".");

			s = fileName.substring(index).replace(".", "").toLowerCase();
		} catch (Exception ex) {
		}
		return s;
	}

	/**
	 * 将文件转成byte数组字节
	 * 
	 * @param filePath
	 * @return
	 * @throws Exception
	 */
	public static byte[] fileConvertData(String filePath) throws Exception {
		return fileConvertData(getFile(filePath));
	}

	/**
	 * 将文件转成byte数组字节
	 * 
	 * @param file
	 * @return
	 * @throws Exception
	 */
	public static byte[] fileConvertData(File file) throws Exception {
		if (file == null || file.exists() == false) {
			throw new Exception("文件不存在!");
		}
		ByteArrayOutputStream arrOut = new ByteArrayOutputStream();
		FileInputStream in = null;
		DataOutputStream out = null;
		try {
			in = new FileInputStream(file);
			out = new DataOutputStream(arrOut);
			// The buffer is sized from available() and filled by one read call; the
			// DataOutputStream only forwards those bytes into arrOut.
			byte[] buffer = new byte[in.available()];
			in.read(buffer);
			out.write(buffer);
			// The array is taken before the finally block closes the streams; closing a
			// ByteArrayOutputStream has no effect on bytes already collected.
			return arrOut.toByteArray();
		} finally {
			try {
				if (in != null) {
					in.close();
				}
			} catch (IOException e) {
			}
			try {
				if (out != null) {
					out.close();
				}
			} catch (IOException e) {
			}
		}
	}

	/**
	 * 获取实际字节大小
	 * 
	 * @param file
	 * @return
	 */
	public static double getFileByteSize(File file) {
		double dbSize = 0.0D;
		try {
			// File.length returns 0 for a missing file, so a missing file and an empty one give
			// the same result.
			dbSize = file.length();
		} catch (Exception ex) {
		}
		return dbSize;
	}

	/**
	 * 获取实际KB大小
	 * 
	 * @param file
	 * @return
	 */
	public static double getFileKbSize(File file) {
		double dbSize = 0.0D;
		try {
			// Dividing by 1024.0 keeps the fraction: 1536 bytes gives 1.5.
			dbSize = file.length() / 1024.0;
		} catch (Exception ex) {
		}
		return dbSize;
	}

	/**
	 * 返回MB大小
	 * 
	 * @param file
	 * @return
	 */
	public static double getFileMbSize(File file) {
		double dbSize = 0.0D;
		try {
			dbSize = file.length() / 1024.0 / 1024.0;
		} catch (Exception ex) {
		}
		return dbSize;
	}

	/**
	 * 获得GB大小
	 * 
	 * @param file
	 * @return
	 */
	public static double getFileGbSize(File file) {
		double dbSize = 0.0D;
		try {
			dbSize = file.length() / 1024.0 / 1024.0 / 1024.0;
		} catch (Exception ex) {
		}
		return dbSize;
	}

	/**
	 * 使用缓冲流的方式复制文件
	 * 
	 * @param sourceFile
	 * @param targetFile
	 * @throws IOException
	 */
	public static void copyFile(File sourceFile, File targetFile)
			throws IOException {
		// 新建文件输入流并对它进行缓冲
		BufferedInputStream inBuff = null;
		BufferedOutputStream outBuff = null;
		try {
			inBuff = new BufferedInputStream(new FileInputStream(sourceFile));

			// 新建文件输出流并对它进行缓冲
			outBuff = new BufferedOutputStream(new FileOutputStream(targetFile));

			// 缓冲数组
			byte[] b = new byte[1024 * 5];
			int len;
			// read returns -1 at end of input, and only the len bytes just read are written, so a
			// short last chunk writes no leftover bytes from the 5 KB buffer.
			while ((len = inBuff.read(b)) != -1) {
				outBuff.write(b, 0, len);
			}
			// 刷新此缓冲的输出流
			outBuff.flush();
		} finally {
			// 关闭流
			if (inBuff != null)
				inBuff.close();
			if (outBuff != null)
				outBuff.close();
		}
	}
}
