/*
 * Acts as the application class by extending CrashApplication, and keeps process-wide state: a
 * lazily created singleton, a list of open activities that can all be closed at once, a static
 * bitmap and a static skin number.
 */
package com.seltania.oc.helper;

import android.app.Activity;
import android.graphics.Bitmap;

import com.seltania.custom.crash.CrashApplication;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

/**
 * 数据展示与获取 
 */
public class ContentData extends CrashApplication {
	private static ContentData instance;
	private static Bitmap bitmap = null;
	private static int skinNum = 0;
    public static int getSkinNum() {
		return skinNum;
	}
	public static void setSkinNum(int skinNum) {
		ContentData.skinNum = skinNum;
	}

	private List<Activity> activityList = new LinkedList<Activity>();
   
    /**
     * 启动程序后，初始化的程序Application全局类
     */
	@Override
	public void onCreate() {
		super.onCreate();
	}

	// 获取ContentData的实例，这样就可以使用该实例的各种数据了
	public static ContentData getInstance() {
		// Creates the instance with new on the first call and returns that same object on every
		// later call.
		if (null == instance) {
			instance = new ContentData();
		}
		return instance;
	}
  
	/**
	 * 通过该方法可以读取所有已经启动的Activity.每启动一个Activity就将该Activity添加到这个List集合中
	 * 
	 * @param activity
	 */
	public void addActivity(Activity activity) {
		// Before adding, drops entries whose activity is already finishing so the list does not
		// fill with closed screens; an activity added twice is stored twice.
		for (Iterator<Activity> it = activityList.iterator(); it.hasNext();) {
			if (it.next().isFinishing()) {
				it.remove();
			}
		}
		activityList.add(activity);
	}

	/**
	 * 如果用户需要注销系统，那么就需要在登录界面执行exit操作，这样就可以将系统中已经启动的Activity全部关闭
	 */
	public void exit() {
		// Finishes every tracked activity, then empties the list so a later exit does not finish
		// them again.
		for (Activity activity : activityList) {
			activity.finish();
		}
		activityList.clear();
	}

	public static Bitmap getBitmap() {
		return bitmap;
	}

	public static void setBitmap(Bitmap bitmap) {
		ContentData.bitmap = bitmap;
	}

}
