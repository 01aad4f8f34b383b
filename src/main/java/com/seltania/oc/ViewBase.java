/*
 * Base activity group for pages: onCreate loads the settings preferences, a static list of
 * launched activities is shared by every subclass, and helpers send handler messages, show
 * dialogs, broadcast or start activities with a Bundle, and finish each listed activity.
 */
package com.seltania.oc;

import android.app.Activity;
import android.app.ActivityGroup;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.seltania.custom.widget.DialogWidget;
import com.seltania.oc.helper.Constant;
import com.seltania.oc.manager.Logger;

import java.util.ArrayList;
import java.util.List;

/**
 * 所有页面的基类
 */
public class ViewBase extends ActivityGroup {
	protected Logger logger = new Logger(getClass().getSimpleName());
	// 设置信息(PopupSetView保存的设置)
	protected SharedPreferences sp;
	// 已启动的页面
	protected static List<Activity> activityList = new ArrayList<Activity>();
	// 屏幕方向
	protected int mOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// sp stays null until this runs, so subclasses must call super.onCreate before reading
		// settings.
		sp = getSharedPreferences(Constant.OCSETINFOR, MODE_PRIVATE);
	}

	/**
	 * 屏幕随设备旋转
	 */
	protected void setLandscapePortrait() {
		mOrientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR;
		setRequestedOrientation(mOrientation);
	}

	/**
	 * 向handler发送消息，数据为b
	 */
	protected void sendMsgHandle(Handler handler, Bundle b) {
		// obtainMessage binds the message to this handler, so it is delivered on that handler's
		// thread.
		Message msg = handler.obtainMessage();
		msg.setData(b);
		handler.sendMessage(msg);
	}

	/**
	 * 显示提示对话框
	 */
	protected void showAlertDialog(Context context, String message) {
		DialogWidget.createDialog(context, R.drawable.ic_launcher, message);
	}

	/**
	 * 发送广播，key不为null时b作为名为key的Bundle传递
	 */
	protected void sendOutBroadcast(Context context, String action, Bundle b, String key) {
		Intent intent = new Intent(action);
		// Without a key each entry of b becomes a top-level extra; with a key the whole Bundle is
		// nested under that one extra.
		if (key == null) {
			intent.putExtras(b);
		} else {
			intent.putExtra(key, b);
		}
		context.sendBroadcast(intent);
	}

	/**
	 * 启动页面，b的传递方式同sendOutBroadcast
	 */
	protected void getSkipAddData(Context context, Class<?> cls, Bundle b, String key) {
		Intent intent = new Intent(context, cls);
		// Unlike sendOutBroadcast, a null b is allowed here and simply adds no extras.
		if (b != null) {
			if (key == null) {
				intent.putExtras(b);
			} else {
				intent.putExtra(key, b);
			}
		}
		context.startActivity(intent);
	}

	protected String tryText(int id) {
		return getString(id);
	}

	/**
	 * 关闭所有页面
	 */
	protected void exitApp() {
		// 页面finish时会从activityList移除自己，故遍历副本
		for (Activity activity : new ArrayList<Activity>(activityList)) {
			// 已关闭的页面(如关于、皮肤)仍在列表中，不再重复关闭
			if (!activity.isFinishing()) {
				activity.finish();
			}
		}
		// Cleared after the loop, so entries that were already finishing are dropped as well.
		activityList.clear();
	}
}
