/*
 * Builds an AlertDialog with an icon, title, message and two buttons, and shows it at once. The
 * shorter overloads supply a default title and button labels, or a null listener, and route to the
 * varargs form, which returns the Builder rather than the dialog it showed.
 */
package com.seltania.custom.widget;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

/**
 * Dialog组件
 */
public class DialogWidget {
	
	/**
	 * AlertDialog
	 * @param Message
	 * @return
	 */
	public static AlertDialog.Builder createDialog(Context context, int drawable, String Message) {
		return createDialog(context, drawable, null, null, "温馨提示:", Message, "取  消", "确  定");
	}
	
	/**
	 * AlertDialog
	 * @param Message
	 * @param listenerP
	 * @return
	 */
	public static AlertDialog.Builder createDialog(Context context, int drawable, String Message, DialogInterface.OnClickListener listenerP) {
		return createDialog(context, drawable, null, listenerP, "温馨提示:", Message, "取  消", "确  定");
	}
	
	/**
	 * AlertDialog
	 * @param listener
	 * @param params
	 * @return
	 */
	public static AlertDialog.Builder createDialog(Context context, int drawable, DialogInterface.OnClickListener listener, String[] params) {
		return createDialog(context, drawable, null, listener, params);
	}
	
	/**
	 * AlertDialog
	 * @param listenerN
	 * @param listenerP
	 * @param params
	 * @return
	 */
	public static AlertDialog.Builder createDialog(Context context, int drawable, DialogInterface.OnClickListener listenerN, DialogInterface.OnClickListener listenerP, String... params) {
		
		AlertDialog.Builder dialog = new AlertDialog.Builder(context);
		// params must hold at least four strings, in the order title, message, negative label,
		// positive label, or indexing throws; a null listener makes that button only dismiss the
		// dialog.
		dialog.setTitle(params[0]);
		dialog.setIcon(drawable);
		dialog.setMessage(params[1]);
		dialog.setNegativeButton(params[2], listenerN);
		dialog.setPositiveButton(params[3], listenerP);
		dialog.show();
		return dialog;
	}
	
}
