/*
 * Serves images from a disk cache that a WebView fills, with a SQLite table named Cache mapping
 * each URL to a cached file name under the app cache directory. laodUrl first looks up the URL's
 * file and decodes it. On a miss it loads the URL in a hidden WebView, and when the page finishes
 * it repeats the lookup and hands the result to the callback. The WebView and the database handle
 * are static, so all instances share them.
 */
package com.seltania.oc.manager;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.seltania.oc.i.IWebCacheManager;
import com.seltania.oc.i.OnLoadUrlFinished;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;

public class WebCacheManager implements IWebCacheManager{
	private Logger logger = new Logger(getClass().getSimpleName());
	/**
	 * Created once from the context of the first instance built and reused by every later
	 * instance.
	 */
	private static  WebView CacheView = null;
	private static SQLiteDatabase cacheHelper=null;
	private Context ctx=null;
	private String cacheFileBaseDir="";//緩存目錄
	
	public WebCacheManager(Context context) {
		logger.i("WebCacheManager构造");
		
		ctx = context;
		
		if (CacheView == null && ctx != null)
		{
			CacheView = new WebView(ctx);
			if(CacheView!= null)
				CacheView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT); 
		}		
	}
	/**
	 * 取緩存目錄
	 */
	@Override
	public String getCacheFileBaseDir()
	{
		try
		{
			if(cacheFileBaseDir==null||cacheFileBaseDir.length()==0)cacheFileBaseDir=ctx.getCacheDir()+"/webviewCache/";
			logger.i("cacheFileBaseDir="+cacheFileBaseDir);
			return cacheFileBaseDir;
		}
		catch(Exception e)
		{
			logger.w(e);
		}
		return "";
	}
	//取數據庫連接
	private SQLiteDatabase getCacheHelper() throws Exception{
		// Reopens webviewCache.db whenever the shared handle is missing or closed, and throws
		// rather than return a handle that is not open.
		if(cacheHelper==null||(!cacheHelper.isOpen())){
			cacheHelper=ctx.openOrCreateDatabase("webviewCache.db", Context.MODE_PRIVATE,null);
		}
		if(cacheHelper==null||(!cacheHelper.isOpen()))throw new Exception("缓存数据库不存在!");
		return cacheHelper;
		
	}
	/**
	 * 取緩存文件路徑
	 * @param url
	 * @return
	 */
	@Override
	public String getCacheFilepath(String url)
	{
		try
		{
			SQLiteDatabase  db=getCacheHelper();
			// Returns the first matching row's filepath; with no match, getString throws, and the
			// catch makes the method return "", as it does for any database error.
			Cursor c = db.rawQuery("Select filepath from Cache Where " +
					"url=?", new String[] { url });
			if(c!=null)
			{
				c.moveToFirst();
				logger.i("filepath..."+c.getString(0));
				return c.getString(0);
			}
			
		 }
		catch (Exception e)
		{
			logger.w(e);
		}

		return "";
	}	

	
    public  Drawable getDrawableFromCache(String GUID){
    	logger.i("getDrawableFromCache...");
    	// An empty name, such as the "" from a failed lookup, returns null without touching disk,
    	// which laodUrl treats as a miss.
    	if(GUID==null||GUID.length()==0) return null;
    	// The name is appended to the base directory as is, giving for example <cache
    	// dir>/webviewCache/abc.
    	File file=new File(getCacheFileBaseDir()+GUID);
        try {
        	FileInputStream temp= new FileInputStream(file);
        	return Drawable.createFromStream(temp, file.getName());        	
          } catch (FileNotFoundException e) {
           e.printStackTrace();
           logger.w(e);
          }
        return null;
    }
    
    public  Bitmap getBitmapFromCache(String GUID){
		logger.i("getBitmapFromCache...");
		if(GUID==null||GUID.length()==0) return null;
		File file=new File(getCacheFileBaseDir()+GUID);
    	try {
    		FileInputStream temp= new FileInputStream(file);
    		return  BitmapFactory.decodeStream(temp);
          } catch (FileNotFoundException e) {
            e.printStackTrace();
          }
        return null;
    }
	
	/**
	 * The lock covers only the lookup and load setup; on a miss the callback arrives later from
	 * the page-finished event.
	 */
	@Override
	public synchronized void laodUrl(final String url,final OnLoadUrlFinished callback) throws Exception {
		logger.i("laodUrl...");
		Drawable temp=getDrawableFromCache(getCacheFilepath(url));
		//若從緩存取到，則直接返回
		if(temp!=null)
		{
			if(callback!=null)callback.onFinished(url,"",temp);
		}
		else
		{
			//CacheView傳空的話，試圖重新生成一個
			if (CacheView == null && ctx != null)
			{
				CacheView = new WebView(ctx);
				if(CacheView!= null)
					CacheView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT); 
			}			
			if(CacheView==null)throw new Exception();
			// Each miss installs a new client in place of the previous one, so when loads overlap
			// only the latest callback is wired to finish events.
			CacheView.setWebViewClient(new WebViewClient(){
				@Override
				public void onPageFinished(WebView view, String url) {
					super.onPageFinished(view, url);				
					// Repeats the lookup for the finished URL; the callback gets null if the page
					// left no cache entry.
					Drawable temp=getDrawableFromCache(getCacheFilepath(url));
					//執行回調
					if(callback!=null)callback.onFinished(url,"",temp);				
				}
			});	
			logger.i("URL读取...");
			CacheView.loadUrl(url);
		}				
	}

	@Override
	public void clearCache() {
		try
		{
			//清除硬盤緩存文件
			File file=new File(getCacheFileBaseDir());
			if(file!=null&&file.exists()&&file.isDirectory())
			{
				// Deletes the directory's direct children, and the result of each delete is not
				// checked.
				for (File childFile : file.listFiles())
				{
					childFile.delete();
				}
			}
			//清除緩存文件記錄庫
			SQLiteDatabase  db=getCacheHelper();
        	// Row deletion comes after file deletion, so an exception while deleting files leaves
        	// the records in place.
        	db.execSQL("Delete From Cache");
       }
		catch (Exception e)
		{
			logger.w(e);
		}
		
	}
	@Override
	public void clearExpiresCache() {
		// 待完成		
	}	

}
