/*
 * Shows one notice, chosen by the read number in Constant.customData, behind a simulated progress
 * bar. init starts a chain of AddLoadBar runnables on the main-looper handler; partway through,
 * getFirstData loads the notice on a worker thread, and its result restarts the chain, which runs
 * on to 100 and then reveals the editor and calls bindData. bindData shows the loaded title and
 * content, then a second worker calls NoticeBiz again and replaces the content with a fresh column
 * read. Worker threads never touch views; each reports through a bundle that handleMessage
 * dispatches by key.
 */
package com.seltania.oc.views;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.seltania.custom.widget.ToastWidget;
import com.seltania.oc.R;
import com.seltania.oc.ViewBase;
import com.seltania.oc.biz.NoticeBiz;
import com.seltania.oc.helper.Constant;
import com.seltania.oc.manager.Logger;
import com.seltania.oc.manager.LoginInfo;
import com.seltania.oc.utility.CheckUtil;

import java.text.NumberFormat;
import java.util.HashMap;
import java.util.Map;

public class ModuleDataView extends ViewBase {
	private Logger logger = new Logger(this.getClass().getSimpleName());
	private LinearLayout loadLinear;
	private ProgressBar loadBar;
	private TextView tvBar, tvDataTitle;
	private EditText edtCon;
	private int loadNum = 0;
	private Thread th = null;
	private Map<String, Object> mapData = null;
	private int readNumber = 0;
	private String newData;
	
	/**
	 * Listens on the shared skin action: an "openModuleData" extra replays the loading sequence,
	 * and a "cancelApp" extra closes the screen.
	 */
	BroadcastReceiver receiver = new BroadcastReceiver() {
		public void onReceive(Context context, Intent intent) {
			Bundle bundle = intent.getExtras();
			if (bundle.getBoolean("openModuleData")) {
				init();
			}else if (bundle.getBoolean("cancelApp")) {
				logger.i("ModuleDataView cancelApp !!");
				finish();
			}
		}
	};
	
	/**
	 * Bound to the main looper so view updates from worker results run on the UI thread. An error
	 * hides the progress area and shows an alert, and since that bundle carries no other key, the
	 * progress chain stops there.
	 */
	private Handler handler = new Handler(Looper.getMainLooper()) {
		public void handleMessage(Message msg) {
			try {
				String errMessage = msg.getData().getString("errMessage");
				if (!CheckUtil.stringIsEmpty(errMessage)) {
					loadLinear.setVisibility(View.GONE);
					showAlertDialog(ModuleDataView.this, errMessage);
				}

				if (msg.getData().containsKey("bindRemark")) {
					// The notice has loaded, so the progress chain paused in AddLoadBar resumes.
					handler.postDelayed(new AddLoadBar(), 100); // 开始加载
				} else if (msg.getData().containsKey("addLoadBar")) {
					int sum = msg.getData().getInt("bar");
					loadBar.setProgress(sum);
					tvBar.setText("加载进度:" + sum + "%");
				} else if (msg.getData().containsKey("overLoadBar")) {
					loadLinear.setVisibility(View.GONE);
					edtCon.setVisibility(View.VISIBLE);
					bindData();
				}else if (msg.getData().containsKey("bindNewData")) {
					
					edtCon.setText(newData);
				}
			} catch (Exception e) {
				logger.w(e);
			}
		}
	};
	
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		IntentFilter filter = new IntentFilter("com.seltania.oc.HASNEWSKINACTION");
		registerReceiver(receiver, filter);
		setContentView(R.layout.moduledata);
		activityList.add(this);
		fillViewsById();
		init();
	}

	public void fillViewsById() {
		loadLinear = (LinearLayout) findViewById(R.id.addLoadLinear);
		loadBar = (ProgressBar) findViewById(R.id.addLoadBar);
		tvBar = (TextView) findViewById(R.id.addLoadText);
		tvDataTitle = (TextView) findViewById(R.id.dataTitleText);
		edtCon = (EditText) findViewById(R.id.ocInforEdit);
		// The map is replaced by the query result in getFirstData; this empty map is what bindData
		// sees if no query has finished.
		mapData = new HashMap<String, Object>();
	}

	public void init() {
		// Resetting the counter lets a rebroadcast "openModuleData" replay the whole sequence from
		// zero.
		loadNum = 0;
		loadLinear.setVisibility(View.VISIBLE);
		edtCon.setVisibility(View.GONE);
		handler.post(new AddLoadBar());
	}
	
	public class AddLoadBar implements Runnable {
		public void run() {
			Bundle bundle = new Bundle();
			NumberFormat formatter = NumberFormat.getInstance();
			formatter.setMaximumFractionDigits(1);
			// Adds 0 to 9 per step. A value below 50 can rise by at most 9, to 58, so the count
			// cannot skip the 50–60 window and the fetch always happens before 100; e.g. 47 plus 6
			// gives 53.
			loadNum += (int) (Math.random() * 10);
			if (loadNum >= 50 && loadNum <= 60) {
				// Nothing is reposted here, so the chain waits for the fetch to report
				// "bindRemark". If the next step still lands within 50–60, the fetch runs again.
				getFirstData();
			} else if (loadNum >= 100) {
				handler.removeCallbacks(new AddLoadBar());
				bundle.putBoolean("overLoadBar", true);
				sendMsgHandle(handler, bundle);
			} else {
				bundle.putInt("bar", loadNum);
				bundle.putBoolean("addLoadBar", true);
				sendMsgHandle(handler, bundle);
				handler.postDelayed(new AddLoadBar(), Constant.loadBarDelay); // 设置延时
			}
		}
	}

	public void getFirstData() {
		// Read on the UI thread before the worker starts, so the query uses the number current at
		// this step.
		readNumber = Constant.customData.getDataReadNumber();
		logger.i("DataView:" + readNumber);
		th = new Thread(new Runnable() {
			public void run() {
				Bundle bundle = new Bundle();
				try {
					NoticeBiz biz = new NoticeBiz();
					biz.setContext(ModuleDataView.this);
					mapData = biz.getQuerySingleData(readNumber);
					bundle.putBoolean("bindRemark", true);
				} catch (Exception e) {
					logger.w(e);
					bundle.putString("errMessage", e.getMessage());
				} finally {
					sendMsgHandle(handler, bundle);
				}
			}
		});
		try {
			th.start();
		} catch (Exception e) {
			logger.w(e);
		}
	}
	
	/**
	 * Requests module two over the same broadcast action; this screen does not finish itself.
	 */
	public void inforBackIBtn(View v) {
		Bundle bundle = new Bundle();
		bundle.putBoolean("openModuleTwo", true);
		sendOutBroadcast(this, "com.seltania.oc.HASNEWSKINACTION", bundle, null);
	}
	
	/**
	 * Every key, back included, is reported as unhandled without calling the superclass.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {			
			return false; // 不在这里销毁
		}
		return false;
	}
	
	
	public void bindData() {
		// Covers a failed or empty query; a toast is shown and the editor stays empty.
		if (mapData == null || mapData.size() == 0) {
			ToastWidget.createToast(ModuleDataView.this, "获取信息详细内容失败!!");
			return;
		}
		tvDataTitle.setText(mapData.get("NoticeTitle").toString());
		edtCon.setText(mapData.get("NoticeContent").toString());
		
		new Thread(new Runnable() {
			public void run() {
				Bundle bundle = new Bundle();
				try {
					NoticeBiz biz = new NoticeBiz();
					biz.setContext(ModuleDataView.this);
					// The AutoID from the first query identifies the notice both for the insert
					// call and for the column re-read.
					int chooseID = Integer.parseInt(mapData.get("AutoID").toString());
					biz.getInsertData(LoginInfo.getLoginUser().getUserID(), biz.getNoticeSingleNew(chooseID));
					newData = biz.getQueryColumnData("NoticeContent",chooseID);
					bundle.putBoolean("bindNewData", true);
				} catch (Exception e) {
					logger.w(e);
					bundle.putString("errMessage", e.getMessage());
				} finally {
					sendMsgHandle(handler, bundle);
				}
			}
		}).start();
	}
	
	@Override
	public void finish() {
		// Pairs with the registration in onCreate, so the receiver is released whenever the screen
		// finishes, including through "cancelApp".
		super.finish();
		if (receiver != null) {
			unregisterReceiver(receiver);	
		}
	}

}
