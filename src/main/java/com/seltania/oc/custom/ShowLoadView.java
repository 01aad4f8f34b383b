/*
 * Shows a full-screen loading popup whose message is picked from a fixed set by a numeric type
 * code. The constructor builds the popup. showAsDropDown anchors it to the activity's ocSkin view,
 * and isShowing and dismiss query and close it.
 */
package com.seltania.oc.custom;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.seltania.oc.R;
import com.seltania.oc.i.IViewBase;

public class ShowLoadView implements IViewBase {
	private View view;
	private PopupWindow popup;
	private Activity con;
	private TextView tv;

	public ShowLoadView(Activity context, int type, boolean keyClick) {
		con = context;
		view = LayoutInflater.from(con).inflate(R.layout.pop_loading, null);
		view.setFocusableInTouchMode(true);
		tv = (TextView) view.findViewById(R.id.pop_load_text);
		// Codes 1001 to 1009 each select one message. Any other code leaves the text that the
		// pop_loading layout defines.
		switch (type) {
		case 1001:
			tv.setText("加载中,请稍后...");
			break;
		case 1002:
			tv.setText("正在注销,请稍后...");
			break;
		case 1003:
			tv.setText("清理缓存,请稍后...");
			break;
		case 1004:
			tv.setText("提交备注内容,请稍后...");
			break;
		case 1005:
			tv.setText("提交反馈内容,请稍后...");
			break;
		case 1006:
			tv.setText("正在检查版本，请稍后...");
			break;
		case 1007:
			tv.setText("正在清理替换图像数据，请稍后...");
			break;
		case 1008:
			tv.setText("正在关闭系统，请稍后...");
			break;
		case 1009:
			tv.setText("正在执行付款，请稍后...");
			break;
		}
		if (keyClick) {
			view.setOnKeyListener(new View.OnKeyListener() {

				@Override
				public boolean onKey(View v, int keyCode, KeyEvent event) {
					return false;
				}
			});
		}
		popup = new PopupWindow(view, LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
		// A background drawable is what lets a PopupWindow handle outside touches and the back key
		// for dismissal on older Android versions, together with the focusable and
		// outside-touchable settings.
		popup.setBackgroundDrawable(new BitmapDrawable());
		popup.setFocusable(true);
		popup.setOutsideTouchable(true);
	}

	public void showAsDropDown() {
		// Any exception from showing is dropped silently, and the popup simply stays hidden.
		try {
			popup.showAtLocation((View) con.findViewById(R.id.ocSkin), Gravity.RIGHT, 0, 0);
		} catch (Exception e) {
		}
	}

	public void dismiss() {
		popup.dismiss();
	}

	public boolean isShowing() {
		return popup.isShowing();
	}
}
