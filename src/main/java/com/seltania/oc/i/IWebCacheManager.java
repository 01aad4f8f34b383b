package com.seltania.oc.i;

/**
 * 处理WebView下载文件缓存,如果文件在一定的时间内未改变则不下载文件，直接读取缓存中的文件
 */
public interface IWebCacheManager {
  	
	
	/**
	 * 返回 WebCache的基本目录（没有'/'结尾）
	 */
	public String getCacheFileBaseDir();
	
	
	/**
	 * 加载url,如果已经缓存,并且缓存在有效期内,不会重新加载
	 * @param url
	 * @param listener 下载完成监听器
	 */
	public void laodUrl(String url,OnLoadUrlFinished listener)throws Exception;
	
	
	/**
	 * 返回url指定的文件的本地路径
	 * @param url
	 */
	public String getCacheFilepath(String url );
	
	
	/**
	 * 清除缓存
	 */
	public void clearCache();
	
	
	/**
	 * 清除过期 缓存
	 */
	public void clearExpiresCache();

}
