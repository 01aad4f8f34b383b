package com.seltania.custom.widget;

import android.content.Context;
import android.view.View;
import android.widget.Toast;

/**
 * Toast组件
 */
public class ToastWidget {

	/**
	 * 生成一个Toast并且显示
	 * @param context  上下文对象
	 * @param data 传递的文本消息
	 * @return Toast
	 */
	public static Toast createToast(Context context, String data){
		
		// 500 is passed straight to makeText as the duration.
		return createToast(context, data, 500);
	}
	
	/**
	 * 生成一个Toast并且显示
	 * @param context  上下文对象
	 * @param data 传递的文本消息
	 * @param time 传递显示时常
	 * @return Toast
	 */
	public static Toast createToast(Context context, String data, int time){
		
		// Shown immediately. The toast is returned so the caller can cancel it.
		Toast toast = Toast.makeText(context, data, time);
		toast.show();
		return toast;
	}
	
	/**
	 * 生成一个Toast并且显示
	 * @param context  上下文对象
	 * @param data 传递的文本消息
	 * @param view 显示的视图
	 * @return Toast
	 */
	public static Toast createToast(Context context, String data, View view){
		
		Toast toast = new Toast(context);
		toast.setView(view);
		toast.show();
		return toast;
	}
}
