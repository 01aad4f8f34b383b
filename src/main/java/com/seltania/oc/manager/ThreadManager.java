/*
 * Keeps one static slot each for a home thread, a backstage thread and a notification thread, and
 * starts, replaces and waits on them. The refresh-interval fields and the SystemClose and
 * HomeThreadStop flags are public statics for thread bodies to read. This class only sets the
 * flags and never interrupts a thread, so stopping depends on the running code checking them.
 * runHomeThread replaces a live home thread only after it has ended, and closeAll waits a bounded
 * time for all three before shutting down DataDownloadManager.
 */
package com.seltania.oc.manager;

import android.util.Log;

/**
 * 线程管理类 
 * @className: ThreadManager
 */
public class ThreadManager {
	private final static String TAG="ThreadManager";
	public static int HomeThread_refTime=5;//首頁線程池每多少秒執行一次
	public static int BackstageThread_refTime=120;//後台線程池每多少秒執行一次
	public static int NotificationThread_refTime=15;//消息線程池每多少秒執行一次
	public static boolean SystemClose=false;//系統是否正要退出
	public static boolean HomeThreadStop=false;//阻止首頁線程繼續運行
	
    private static Thread homeThread=null;//首頁線程池
    private static Thread backstageThread=null;//後台線程池
    private static Thread notificationThread=null;//消息線程池


    /**
     * Starts the stored backstage thread when it is not running; any exception from start is
     * swallowed, so a failed start goes unreported.
     */
    private static void run(){

        try{
            //後台線程未運行時啟動
            if(backstageThread!=null&&(!backstageThread.isAlive()))
            {
            	Log.i(TAG, "BackstageThread Start");
            	backstageThread.start();
            }
        }
        catch(Exception e){

        }

    }

    /**
     * 啟動首頁線程
     */
    public static void runHomeThread(Thread t)
    {
    	if(t!=null)
    	{
            //正在執行的線程則先停止
            if(homeThread!=null&&homeThread.isAlive()) HomeThreadStop=true;

            // Blocks the caller, polling every 100 ms, until the old home thread has ended; there
            // is no timeout, so a body that ignores HomeThreadStop keeps the caller waiting.
            while(homeThread!=null&&homeThread.isAlive())
            {
                try
                {
                    Thread.sleep(100);
                }
                catch(InterruptedException e){
                	Log.w(TAG, e);
                }
            }
             
            // The flag is cleared before the new thread starts so the new body does not see the
            // stop request meant for the old one.
            HomeThreadStop=false;            
    		homeThread=t;    		
    		homeThread.start();
    	}
    }

    public static Thread getHomeThread(){
    	return homeThread;
    }    
    
    /**
     * 運行後台線程池
     * @param t
     */
    public static void runBackstageThread(Thread t){
    	if(t!=null)
    	{
            //未啟動或未執行的線程就創建
            if(backstageThread==null||(!backstageThread.isAlive())) backstageThread=t;
            run();
    	}    	
    }
    
    public static Thread getBackstageThread(){
    	return backstageThread;
    }   
    
    /**
     * 運行消息線程池
     * @param t
     */
    public static void runNotificationThread(Thread t){
    	if(t!=null)
    	{
            //未創建或未執行的線程就創建
            if(notificationThread==null||(!notificationThread.isAlive())) notificationThread=t;
            run();
    	}
    }

    public static Thread getNotificationThread(){
    	return notificationThread;
    }    
    
    /**
     * Checks once a second until a home thread is stored but not running, then starts it once and
     * returns; with no stored thread it keeps looping.
     */
    public static void HomeThreadRun(){
        while(true)
        {
            Log.i(TAG, "HomeThreadRun");
            //主線程池存在且未執行，則運行
            if(homeThread!=null&&(!homeThread.isAlive()))
            {
                Log.i(TAG, "HomeThread Start");
            	HomeThreadStop=false;
            	homeThread.start();
                break;
            }
            else
            {
                try
                {
                    Thread.sleep(1000);
                }
                catch(InterruptedException e){
                	Log.w(TAG, e);
                }

            }
        }
    }
    /**
     * 停止首頁線程運行
     */
    public static void HomeThreadStop(){
        if(homeThread!=null&&homeThread.isAlive()) HomeThreadStop=true;    	
    }
    
    /**
     * 等待關閉所有線程
     * @return
     */
    public static boolean closeAll(){
        Log.i(TAG, "Thread Close All");
        int tc=0;
        try
        {
        	while(true)
        	{
        		// Set on every pass so thread bodies see the close request; the finally block
        		// clears it again.
        		SystemClose=true;
        		boolean t=false;
        		if(homeThread!=null&&homeThread.isAlive()) t=true;
                if(backstageThread!=null&&backstageThread.isAlive()) t=true;
                if(notificationThread!=null&&notificationThread.isAlive()) t=true;
                if(!t) return true;
                tc++;
        		// The check comes before the counter rises, so there are 11 checks with 1 s sleeps
        		// between them, about 10 s, before the loop gives up and returns false.
        		if(tc>10) break;//循環超過10次跳出
                try
                {
                    Thread.sleep(1000);
                }
                catch(InterruptedException e)
                {
                	Log.w(TAG, e);
                	// An interrupt ends the wait and reports true even if threads are still alive.
                	return true;
                }
        		
        	}
        }
        finally
        {
        	// Runs on every exit path, including the early returns.
        	DataDownloadManager.shutDown();
        	SystemClose=false;
        }
        return false;
    }    
}
