/*
 * Caches images downloaded from URLs as files named by the MD5 of their bytes. A SQLite table
 * records each file's url, name, expiry, mime type and size. laodUrl serves the cached file when
 * its row is unexpired and the file exists. Otherwise it drops the stale row and file, downloads
 * the image, saves it, inserts a row expiring thirty days later, and passes the result to the
 * callback. clearExpiresCache removes files and rows past expiry, and clearCache reinitialises the
 * table and empties the cache directory.
 */
package com.seltania.oc.manager;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import com.seltania.oc.dao.RegentCacheSQLiteHelper;
import com.seltania.oc.i.IWebCacheManager;
import com.seltania.oc.i.OnLoadUrlFinished;
import com.seltania.oc.utility.CheckUtil;
import com.seltania.oc.utility.ConvertUtil;
import com.seltania.oc.utility.Helper;
import com.seltania.oc.utility.MD5Util;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.Calendar;

public class RegentCacheManager implements IWebCacheManager {
	private Logger logger = new Logger(this.getClass().getSimpleName());
	StringBuilder sql = new StringBuilder();
	
	public RegentCacheManager(Context ctx) {
		this.ctx = ctx;
	}
	
	private String cacheFileBaseDir = "";
	
	@Override
	public String getCacheFileBaseDir() {
		// On the first call it tries to create the cache directory under the temp directory and
		// remembers the path, so later calls skip the check.
		try {
			if (this.cacheFileBaseDir == null || this.cacheFileBaseDir.length() == 0) {
				PathManager.existsCACHE_TEM_Directory();
				this.cacheFileBaseDir = PathManager.getCACHE_TEM_Directory();
			}
			logger.i("cacheFileBaseDir=" + this.cacheFileBaseDir);
			return this.cacheFileBaseDir;
		} catch (Exception ex) {
			logger.w(ex);
			return "";
		}
	}

	private Context ctx = null;

	private RegentCacheSQLiteHelper getCacheHelper() {
		return new RegentCacheSQLiteHelper(ctx);
	}

	@Override
	public String getCacheFilepath(String url) {
		return "";
	}

	/**
	 * Returns null for a null or empty URL, or when the download or decode fails. The stream is
	 * closed in every case.
	 */
	private synchronized Drawable downloadImageUrl(String remoteUrl) {

		Drawable drawable = null;
		if (remoteUrl != null && !remoteUrl.equals("")) {

			InputStream in = null;
			try {
				URL aryURL = new URL(remoteUrl);
				in = aryURL.openStream();
				drawable = Drawable.createFromStream(in, "src");
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				if (in != null) {
					try {
						in.close();
					} catch (IOException e) {
					}
				}
			}
		}

		return drawable;
	}

	@Override
	public void clearCache() {
		try {

			RegentCacheSQLiteHelper sqlHelper = getCacheHelper();
			// initTable runs before the files are removed. If it throws, no file is deleted.
			sqlHelper.initTable();

			File f = new File(getCacheFileBaseDir());
			if (f != null) {
				if (f.isDirectory()) {
					Helper.clearDirectory(f);
				}
			}
		} catch (Exception ex) {
			logger.w(ex);
		}

	}

	@Override
	public void clearExpiresCache() {
		RegentCacheSQLiteHelper sqlHelper = getCacheHelper();
		StringBuilder sql = new StringBuilder();
		sql.setLength(0);
		// expires holds epoch milliseconds, so rows whose expires is below the current time are
		// past due.
		sql.append("Select filepath From cache Where ");
		sql.append("expires<" + Calendar.getInstance().getTimeInMillis());

		try {
			Cursor cursor = sqlHelper.executeCursor(sql.toString());
			try {
				if (cursor == null) {
					throw new Exception("Cursor is null");
				} else if (!cursor.isAfterLast()) {
					// Each stored name is resolved against the cache base directory. Empty names
					// are skipped, and files that fail to delete are ignored.
					while (cursor.moveToNext()) {
						String filepath = cursor.getString(0);
						if (!CheckUtil.stringIsEmpty(filepath)) {
							try {
								File f = new File(this.getCacheFileBaseDir()
										+ "/" + filepath);
								if (f.exists()) {
									f.delete();
								}
							} catch (Exception ex) {
							}
						}
					}
				}

			} finally {
				if (cursor != null) {
					cursor.close();
				}
			}
		} catch (Exception ex) {
		}

		sql.setLength(0);
		sql.append("Delete From cache Where ");
		sql.append("expires<" + Calendar.getInstance().getTimeInMillis());

		try {
			int r = sqlHelper.ExecuteNonQuery(sql.toString());
			logger.i("clear Expires Data=" + r);
		} catch (Exception ex) {
			logger.w(ex);
		}

	}

	@Override
	public synchronized void laodUrl(final String url, final OnLoadUrlFinished callback) throws Exception {

		Drawable result = null;
		
		StringBuilder sql = new StringBuilder();					
				
		RegentCacheSQLiteHelper sqlHelper = getCacheHelper();
		sql.setLength(0);
		// 单引号转义，防止SQL注入
		sql.append("Select _id From cache Where url='" + url.trim().replace("'", "''") + "' Collate NoCase");
		// An id above zero means a row was found for the trimmed, case-insensitive URL. Otherwise
		// the image is downloaded fresh.
		int id = ConvertUtil.toInt(sqlHelper.ExecuteScalar(sql.toString()));
		
		String cacheFilepath = "";
		File cacheFile = null;
		
		boolean reLoad = false;
		
		logger.i("id=" + id);
		
		if (id > 0) {
			sql.setLength(0);
			sql.append("Select filepath From cache Where _id=" + id);
			cacheFilepath = ConvertUtil.toStr(sqlHelper.ExecuteScalar(sql.toString()));
			
			if (!CheckUtil.stringIsEmpty(cacheFilepath)) {
				cacheFile = new File(this.getCacheFileBaseDir() + "/" + cacheFilepath);
			} else {
				cacheFile = new File("");
				logger.i("cacheFilepath is empty");
			}
			
			
			sql.setLength(0);
			sql.append("Select Count(*) From cache Where _id=" + id);
			sql.append(" And expires>" + Calendar.getInstance().getTimeInMillis());
		
			// Reloads when expires is not after now, or when the file is gone. For example, a row
			// saved 31 days ago fails the count check.
			if (ConvertUtil.toInt(sqlHelper.ExecuteScalar(sql.toString())) <= 0) {
				reLoad = true;
				logger.i("已过期");
			} else if (!cacheFile.exists()) {
				reLoad = true;
				cacheFile = null;
				logger.i("缓存文件不存在");
			}
		} else {
			logger.i("url不存在");
			reLoad = true;
		}
		
			
		if (reLoad) {
			// The stale file and row are removed first, so the new row takes their place.
			if (cacheFile != null) {
				if (cacheFile.exists()) {
					try {
						cacheFile.delete();
					} catch (Exception ex) {
					
					}
				}
			}
			
			if (id > 0) {
				sql.setLength(0);
				sql.append("Delete From cache Where _id=" + id);					
				try {
					sqlHelper.ExecuteNonQuery(sql.toString());
				} catch (Exception ex) {
					logger.i(ex.getMessage());
				}
			}
			
			result = this.downloadImageUrl(url);
			
			if (result != null) {
				try {
					String mimetype = "image/jpeg";
					final byte[] data = ConvertUtil.toBytes(result);
					
					// The name is the MD5 of the image bytes, so the same picture fetched from two
					// URLs maps to the same file name.
					String md5Name = MD5Util.getStreamMD5String(data);
					logger.i("md5Name=" + md5Name);
					if (CheckUtil.stringIsEmpty(md5Name)) {
						throw new Exception("get MD5 err");
					}
					
					cacheFilepath = this.getCacheFileBaseDir() + "/" + md5Name;
					File fileCheck = new File(cacheFilepath);
					// If a file with that name already exists, it is deleted and this download is
					// not cached. The image is still passed to the callback.
					if (fileCheck.exists()) {
						fileCheck.delete();
						throw new Exception("Cache File Exists");
					}
					
					File fs = new File(cacheFilepath);
					FileOutputStream fos = new FileOutputStream(fs);
					fos.write(data);
					fos.close();
					
					File fileCheck2 = new File(cacheFilepath);
					if (!fileCheck2.exists()) {
						throw new Exception("Cache Save Err");
					}
					
					long contentlength = fileCheck2.length();
					
					Calendar cldExpires = Calendar.getInstance();
					// Rows expire thirty days after the download, stored as epoch milliseconds.
					cldExpires.add(Calendar.DATE, 30);
					
					sql.setLength(0);
					sql.append("Insert Into cache(url,filepath,expires,mimetype,contentlength)");
					sql.append("Values(");
					// The URL is stored lowercased with its quotes doubled. Lookups compare
					// case-insensitively, so the stored row still matches.
					sql.append("'" + url.toLowerCase().replace("'", "''") + "'");
					sql.append(",'" + md5Name + "'");
					sql.append("," + cldExpires.getTimeInMillis());
					sql.append(",'" + mimetype + "'");
					sql.append("," + contentlength);
					sql.append(")");
					
					sqlHelper.ExecuteNonQuery(sql.toString());
					logger.i("下载缓存");
				} catch (Exception ex) {
					logger.w(ex);
				}
			}
		} else {
			// On a cache hit, the whole file is read into memory in 1 KB chunks and decoded to a
			// bitmap.
			if (cacheFile != null)
			if (cacheFile.exists()) {
				FileInputStream fis = null;
				ByteArrayOutputStream baos = null;
				try {
					
			        fis = new FileInputStream(cacheFile);
			        baos = new ByteArrayOutputStream();
			        byte[] buff = new byte[1024];
			        int len;
			        
			        while ((len = fis.read(buff)) > 0) {
			          baos.write(buff, 0, len);
			        }
			        
			        Bitmap bit = ConvertUtil.toBimap(baos.toByteArray());
					result = new BitmapDrawable(bit);
					logger.i("本地缓存");
				} catch (Exception e) {
					logger.w(e);
				} finally {
					if (fis != null) {
	                    try {
	                    	fis.close();
	                    } catch (IOException e) {
	                    }
	                }
	                if (baos != null) {
	                    try {
	                    	baos.close();
	                    } catch (IOException e) {
	                    }
	                }
				}
			}
		}
		
		if (callback != null) {
			// cacheFilepath is the stored file name when it came from the table, or the full path
			// once a download reaches the naming step. result is null if nothing could be loaded.
			callback.onFinished(url, cacheFilepath, result);
		}

	}
}
