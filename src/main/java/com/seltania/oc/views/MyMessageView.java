package com.seltania.oc.views;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.TextView;

import com.seltania.oc.R;
import com.seltania.oc.ViewBase;
import com.seltania.oc.manager.Logger;

/**
 * 我的消息模块 - MyMessageView
 * 
 * @ClassName: MyMessageView.java <br>
 */
public class MyMessageView extends ViewBase {

	private Logger logger = new Logger(getClass().getSimpleName());

	private TextView tv; // TextView

	private String message;

	private Thread th = null;

	/**
	 * 实现广播 -- cancelApp
	 * */
	BroadcastReceiver receiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			Bundle bundle = intent.getExtras();
			if (bundle != null && bundle.getBoolean("cancelApp")) {
				logger.i("MyMessageView cancelApp !!");
				// finish() also removes this receiver, so it fires at most once.
				finish();
			}
		}
	};

	public Handler handler = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {
			try {
				String errMessage = msg.getData().getString("errMessage");
				if (msg.getData().containsKey("bindText")) {
					bindText();
				}
			} catch (Exception e) {
				logger.w(e);
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mymessage);
		// 注册广播
		IntentFilter filter = new IntentFilter("com.seltania.oc.HASNEWSKINACTION");
		this.registerReceiver(receiver, filter);

		fillViewsById();
		init();
	}

	/**
	 * fillViewsById(实现控件与类实例化) <br>
	 * @Title: fillViewsById <br>
	 * @Description: 实现控件与类实例化 <br>
	 * @return void <br>
	 */
	public void fillViewsById() {
		tv = (TextView) findViewById(R.id.myMessageText);
	}

	/**
	 * init(初始化操作) <br>
	 * @Title: init <br>
	 * @Description: 初始化操作 <br>
	 * @return void <br>
	 */
	public void init() {
		getFirstData();
	}

	/**
	 * getFirstData(begin线程操作获取数据) <br>
	 * @Title: getFirstData <br>
	 * @Description: begin线程操作获取数据 <br>
	 * @return void <br>
	 */
	public void getFirstData() {
		th = new Thread(new Runnable() {
			@Override
			public void run() {
				// after data is done, use handler tell thread
				Bundle b = new Bundle();
				try {
					// The message is set before bindText is put in the bundle, so the handler
					// never binds a null text on success.
					Thread.sleep(2000);
					message = "\u5f00\u5fc3\u6709\u529b\uff0c\u7f8e\u4e3d\u9633\u5149!";
					b.putBoolean("bindText", true);
				} catch (Exception e) {
					logger.w(e);
				} finally {
					// The bundle is sent even after an interruption. It then lacks bindText, so
					// the handler leaves tv unchanged.
					sendMsgHandle(handler, b);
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
	 * bindText(显示控件信息) <br>
	 * @Title: bindText <br>
	 * @Description: 显示控件信息 <br>
	 * @return void <br>
	 */
	public void bindText() {
		tv.setText(message);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// finish() already unregisters the receiver. Unregistering only when not finishing keeps
		// the two paths from unregistering it twice.
		if(!isFinishing()) {
			unregisterReceiver(receiver);
		}
	}

	/**
	 * finish(界面销毁) <br>
	 * @Title: finish <br>
	 * @Description: 界面销毁 <br>
	 * @see android.app.Activity#finish()<br>
	 */
	@Override
	public void finish() {
		super.finish();
		if(receiver != null) {
			MyMessageView.this.unregisterReceiver(receiver);
		}
	}
}
