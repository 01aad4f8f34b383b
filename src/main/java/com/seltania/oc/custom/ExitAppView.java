/*
 * Shows a full-screen popup with an error message and one exit button, whose click handling comes
 * from the caller. The constructor builds the popup once. showAsDropDown attaches it to the
 * activity's ocSkin view, and isShowing and dismiss then act on that same PopupWindow.
 */
package com.seltania.oc.custom;

import android.app.Activity;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.seltania.oc.R;

public class ExitAppView {
	private View view;
	private PopupWindow popup;
	private Activity con;
	private TextView tvError;
	private Button btnExit;

	public ExitAppView(Activity context, String errMessage, View.OnClickListener listener) {
		con = context;
		view = LayoutInflater.from(con).inflate(R.layout.pop_exitapp, null);
		// Focus in touch mode lets the inflated view receive key events, which the back-key
		// listener below depends on.
		view.setFocusableInTouchMode(true);
		tvError = (TextView) view.findViewById(R.id.PointsErrorText);
		btnExit = (Button) view.findViewById(R.id.PointsErrorExitBtn);
		tvError.setText(errMessage);
		btnExit.setOnClickListener(listener);
		// swallow the back key so the popup can only be closed via the button
		view.setOnKeyListener(new View.OnKeyListener() {

			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				if (keyCode == KeyEvent.KEYCODE_BACK) {
					return true;
				}
				// Returning false for every other key leaves those events unhandled here, so they
				// pass on as usual.
				return false;
			}
		});
		popup = new PopupWindow(view, LayoutParams.FILL_PARENT,
				LayoutParams.FILL_PARENT);
		popup.setFocusable(true);
		popup.setOutsideTouchable(true);

	}

	public void showAsDropDown() {
		popup.showAtLocation((View) con.findViewById(R.id.ocSkin),
				Gravity.RIGHT, 0, 0);
	}
	
	public boolean isShowing(){
		if(popup==null){
			return false;
		}
		return popup.isShowing();
	}
	
	
	public void dismiss(){
		popup.dismiss();
	}

}
