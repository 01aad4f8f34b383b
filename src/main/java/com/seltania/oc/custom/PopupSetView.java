package com.seltania.oc.custom;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.PopupWindow;

import com.seltania.oc.R;
import com.seltania.oc.i.IViewBase;
import com.seltania.oc.manager.Logger;

/**
 * Settings popup. showSetView and startDismiss act on the inner popup field, not on this
 * PopupWindow itself.
 */
public class PopupSetView extends PopupWindow implements IViewBase {
	private View view;
	private PopupWindow popup;
	private Context con;
	private Logger logger;
	private Button btnDrop,  btnNotice, btnScreen, btnUpdata, btnAbout,btnDeleteImage,btnCache;
	private CheckBox cbNotice, cbScreen;
	private SharedPreferences sp;

	public PopupSetView(Context context, View.OnClickListener listener) {
		con = context;
		logger = new Logger(con.getClass().getSimpleName());
		// SET_NOTICE and SET_SCREEN in this file default to true when absent.
		sp = context.getSharedPreferences("REGETN_SET_INFORMATION",
				Context.MODE_PRIVATE);
		// A failure here is only logged. Fields after the failing step stay null, so later show or
		// dismiss calls throw NullPointerException.
		try {
			view = LayoutInflater.from(context).inflate(R.layout.popupset, null);
			view.setFocusableInTouchMode(true);
			btnDrop = (Button) view.findViewById(R.id.set_backdrop_btn);
			btnNotice = (Button) view.findViewById(R.id.set_notice_btn);
			btnScreen = (Button) view.findViewById(R.id.set_screen_btn);
			btnUpdata = (Button) view.findViewById(R.id.set_updata_btn);
			btnAbout = (Button) view.findViewById(R.id.set_about_btn);
			btnDeleteImage = (Button) view.findViewById(R.id.set_deleteImage_btn);
			btnCache = (Button) view.findViewById(R.id.set_cache_btn);
			cbNotice = (CheckBox) view.findViewById(R.id.set_notice_box);
			cbScreen = (CheckBox) view.findViewById(R.id.set_screen_box);
			btnDrop.setOnClickListener(listener);
			btnUpdata.setOnClickListener(listener);
			btnAbout.setOnClickListener(listener);
			btnDeleteImage.setOnClickListener(listener);
			btnCache.setOnClickListener(listener);
			// These two buttons only toggle their checkbox; the checkbox listeners then persist
			// the change. The caller's listener never sees them.
			btnNotice.setOnClickListener(new btnNoticeClick());
			btnScreen.setOnClickListener(new btnScreenClick());
			cbNotice.setOnCheckedChangeListener(new boxNoticeClick());
			cbScreen.setOnCheckedChangeListener(new boxScreenClick());
			sp = context.getSharedPreferences("REGETN_SET_INFORMATION", Context.MODE_PRIVATE);
			// The listeners are already attached, so if a stored value differs from the layout's
			// initial state, restoring it fires a change and writes the same value back once.
			cbNotice.setChecked(sp.getBoolean("SET_NOTICE", true));
			cbScreen.setChecked(sp.getBoolean("SET_SCREEN", true));
			popup = new PopupWindow(view, LayoutParams.WRAP_CONTENT,
					LayoutParams.WRAP_CONTENT);
			// An empty background is set so outside touches can dismiss the popup; without a
			// background, older platforms ignore them.
			popup.setBackgroundDrawable(new BitmapDrawable());
			popup.setFocusable(true);
			popup.setOutsideTouchable(true);

		} catch (Exception e) {
			logger.w(e);
		}

	}

	public void showSetView(View v) {
		int[] location = new int[2];
		view.getLocationOnScreen(location);
		// The offset comes from the popup's content view, not from v. For example, content at (0,
		// 0) and v 100 px wide shows the popup at (120, 50).
		popup.showAtLocation(v, Gravity.NO_GRAVITY, location[0] + v.getWidth()+ 20,location[1] + 50);
	}

	public void tryWriteData(String dataName, boolean dataClick) {
		SharedPreferences.Editor editor = sp.edit();
		editor.putBoolean(dataName, dataClick);
		// commit() writes synchronously and blocks the calling thread until the value is stored.
		editor.commit();
	}

	public void startDismiss() {
		popup.dismiss();
	}

	public class boxNoticeClick implements CompoundButton.OnCheckedChangeListener {

		@Override
		public void onCheckedChanged(CompoundButton buttonView,
				boolean isChecked) {
			if (isChecked) {
				tryWriteData("SET_NOTICE", true);
			} else {
				tryWriteData("SET_NOTICE", false);
			}
		}
	}

	public class boxScreenClick implements CompoundButton.OnCheckedChangeListener {

		@Override
		public void onCheckedChanged(CompoundButton buttonView,
				boolean isChecked) {
			if (isChecked) {
				tryWriteData("SET_SCREEN", true);
			} else {
				tryWriteData("SET_SCREEN", false);
			}
		}
	}

	/**
	 * Changing the checkbox triggers boxNoticeClick, which saves the new state.
	 */
	public class btnNoticeClick implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			try {
				if (cbNotice.isChecked()) {
					cbNotice.setChecked(false);

				} else {
					cbNotice.setChecked(true);
				}
			} catch (Exception e) {
				logger.w(e);
			}
		}
	}

	public class btnScreenClick implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			try {
				if (cbScreen.isChecked()) {
					cbScreen.setChecked(false);
				} else {
					cbScreen.setChecked(true);
				}
			} catch (Exception e) {
				logger.w(e);
			}
		}
	}

}
