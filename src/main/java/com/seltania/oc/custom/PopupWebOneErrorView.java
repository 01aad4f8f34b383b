/*
 * Builds an error popup 300 wide with the error text and two buttons that share one
 * caller-supplied click listener, so that listener must tell them apart by the clicked view.
 * showErrorView centers it over the activity's ModuleOneWeb view, and startDismiss closes it.
 */
package com.seltania.oc.custom;

import android.app.Activity;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.seltania.custom.DensityUtil;
import com.seltania.oc.R;
import com.seltania.oc.i.IViewBase;
import com.seltania.oc.manager.Logger;

public class PopupWebOneErrorView extends PopupWindow implements IViewBase {
	private PopupWindow popup;
	private Activity con;
	private View view;
	private Button btnEnter, btnCancel;
	private TextView tvCon;
	private Logger logger;

	public PopupWebOneErrorView(Activity context, String error,
			View.OnClickListener listener) {
		con = context;
		// The log tag is the simple class name of the passed activity, not of this class.
		this.logger = new Logger(con.getClass().getSimpleName());
		try {
			view = LayoutInflater.from(context).inflate(
					R.layout.popupweboneerror, null);
			view.setFocusableInTouchMode(true);
			tvCon = (TextView) view.findViewById(R.id.errorContextText);
			btnCancel = (Button) view.findViewById(R.id.errorCancelBtn);
			btnEnter = (Button) view.findViewById(R.id.errorEnterBtn);
			logger.i("Error-webview:" + error);
			tvCon.setText(error);
			btnCancel.setOnClickListener(listener);
			btnEnter.setOnClickListener(listener);
			popup = new PopupWindow(view, DensityUtil.getDipConversionPx(con,300f),
					LayoutParams.WRAP_CONTENT);
			popup.setFocusable(true);
			popup.setOutsideTouchable(true);
		} catch (Exception e) {
			logger.w(e);
		}

	}

	public void showErrorView() {
		popup.showAtLocation((View) con.findViewById(R.id.ModuleOneWeb),Gravity.CENTER, 0, 0);
	}

	public void startDismiss() {
		popup.dismiss();
	}

}
