/*
 * Shows an order remark in an editable field after a simulated progress bar, and lets the user
 * submit edited text. The AddLoadBar runnable advances the bar on the main thread and, partway
 * through, pauses to fetch the remark on a worker thread. The worker reports back through the
 * handler, which resumes the bar and finally reveals the editor filled with contentRemark. Saving
 * runs on another worker thread and reports through the same handler, and a cancelApp broadcast
 * closes the screen.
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
import android.widget.Toast;

import com.seltania.oc.R;
import com.seltania.oc.ViewBase;
import com.seltania.oc.biz.RemarksBiz;
import com.seltania.oc.biz.ServerSetBiz;
import com.seltania.oc.custom.ShowLoadView;
import com.seltania.oc.helper.Constant;
import com.seltania.oc.manager.Logger;
import com.seltania.oc.utility.CheckUtil;

import java.text.NumberFormat;

/**
 * 订单备注模块 - ModuleRemarkView<br>
 * @ClassName: ModuleRemarkView.java <br>
 * @Description: 订单备注模块 <br>
 */
public class ModuleRemarkView extends ViewBase {

	private LinearLayout loadLinear;				// LinearLayout - 线性布局 - 加载进度条布局
	private ProgressBar loadBar;					// ProgressBar - 进度条Bar - 加载中
	private TextView tvBar;							// TextView - 加载进度条显示文本
	private EditText edt;							// EditText - 备注编辑框
	ServerSetBiz sBiz;								// ServerSetBiz - 获取登录成功的SID值类
	private ShowLoadView slv;						// ShowLoadView - 加载动画类

	private Logger logger = new Logger(getClass().getSimpleName());

	private Thread th = null;						// 开启线程
	/**
	 * Progress value shared by every AddLoadBar run; it only grows, by 0 to 9 per step, and 100 or
	 * more ends the bar.
	 */
	private int loadNum = 0;						// 进度条加载数值

	/**
	 * Stays null until a fetch returns a value; while null it keeps the fetch gate in AddLoadBar
	 * open, and the handler copies it into the editor when the bar ends.
	 */
	private String contentRemark;					// 备注内容
	
	/**
	 * 实现广播 -- cancelApp
	 * */
	BroadcastReceiver receiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			Bundle bundle = intent.getExtras();
			if (bundle != null && bundle.getBoolean("cancelApp")) {
				logger.i("ModuleRemarkView cancelApp !!");
				ModuleRemarkView.this.finish();
			}
		}
	};

	/**
	 * handler对象 - 异步处理消息机制
	 */
	private Handler handler = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {
			try {
				String errMessage = msg.getData().getString("errMessage");
				// An error from either worker hides the progress area, closes the popup if open
				// and shows a dialog; such bundles carry no other key, so nothing below runs and
				// the bar chain stops.
				if (!CheckUtil.stringIsEmpty(errMessage)) {
					loadLinear.setVisibility(View.GONE);
					if(slv.isShowing()) {
						slv.dismiss();
					}
					showAlertDialog(ModuleRemarkView.this, errMessage);
				}
				if (msg.getData().containsKey("bindRemark")) {
					// Remark fetched: restarts the progress chain after 100 ms, because AddLoadBar
					// did not repost itself when it started the fetch.
					handler.postDelayed(new AddLoadBar(), 100);
				} else if (msg.getData().containsKey("addLoadBar")) {
					int sum = msg.getData().getInt("bar");
					loadBar.setProgress(sum);
					tvBar.setText("\u52a0\u8f7d\u8fdb\u5ea6:" + sum + "%");
				} else if (msg.getData().containsKey("overLoadBar")) {
					loadLinear.setVisibility(View.GONE);
					edt.setVisibility(View.VISIBLE);
					edt.setText(contentRemark);
				} else if (msg.getData().containsKey("saveRemark")) {
					slv.dismiss();
					String str = null;
					if (msg.getData().getBoolean("remark")) {
						str = "\u63d0\u4ea4\u5907\u6ce8\u4fe1\u606f\u6210\u529f\uff01\uff01";
					} else {
						str = "\u63d0\u4ea4\u5907\u6ce8\u4fe1\u606f\u5931\u8d25\uff01\uff01";
					}
					Toast.makeText(ModuleRemarkView.this, str, 500).show();
				}
			} catch (Exception e) {
				logger.w(e);
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.moduleremark);
		// 注册广播
		IntentFilter filter = new IntentFilter("com.seltania.oc.HASNEWSKINACTION");
		this.registerReceiver(receiver, filter);

		activityList.add(this);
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
		loadLinear = (LinearLayout) findViewById(R.id.addLoadLinear);
		loadBar = (ProgressBar) findViewById(R.id.addLoadBar);
		tvBar = (TextView) findViewById(R.id.addLoadText);
		edt = (EditText) findViewById(R.id.remarkEdit);
		sBiz = new ServerSetBiz(); //获取登录成功的SID值
		sBiz.setContext(this);
		// 初始化加载进度条类
		slv = new ShowLoadView(this, 1004, true);
	}

	/**
	 * init(初始化操作) <br>
	 * @Title: init <br>
	 * @Description: 初始化操作 <br>
	 */
	public void init() {
		loadLinear.setVisibility(View.VISIBLE);
		edt.setVisibility(View.GONE);
		// Starts the chain on the main thread; each AddLoadBar run either reposts itself, starts
		// the fetch or ends the bar.
		handler.post(new AddLoadBar());
	}

	/**
	 * 自定义进度条开始加载<br>
	 * @ClassName: AddLoadBar.java <br>
	 * @Description: 加载进度条定义 <br>
	 */
	public class AddLoadBar implements Runnable {
		public void run() {
			Bundle b = new Bundle();
			NumberFormat n = NumberFormat.getInstance();
			n.setMaximumFractionDigits(1);
			// Adds 0 to 9, so from any value below 50 the next is at most 58 and the count always
			// stops inside 50–60 before passing it; e.g. 47 + 6 = 53 triggers getFirstData.
			loadNum += (int) (Math.random() * 10);
			// No repost here; the chain resumes on bindRemark. If the fetched remark is null, the
			// next step can land in the range again and fetch once more.
			if (loadNum >= 50 && loadNum <= 60 && contentRemark == null) {
				/**
				 * 此处加入开启查询子线程，进行后台数据操作
				 */
				getFirstData();
			} else if (loadNum >= 100) {
				// 停止进入循环消息
				handler.removeCallbacks(new AddLoadBar());
				// At 100 or more the handler hides the bar and shows the editor, and no further
				// run is posted, so the chain ends.
				b.putBoolean("overLoadBar", true);
				sendMsgHandle(handler, b);
			} else {
				b.putInt("bar", loadNum);
				b.putBoolean("addLoadBar", true);
				sendMsgHandle(handler, b);
				// Continues the chain after the configured delay; e.g. 57 shows 57% and schedules
				// the next step.
				handler.postDelayed(new AddLoadBar(), Constant.loadBarDelay);
			}
		}
	}

	/**
	 * getFirstData(实现备注信息的查询) <br>
	 * @Title: getFirstData <br>
	 * @Description: 实现备注信息的查询 <br>
	 * @return void <br>
	 */
	public void getFirstData() {
		th = new Thread(new Runnable() {
			@Override
			public void run() {
				Bundle b = new Bundle();
				try {
					RemarksBiz biz = new RemarksBiz();
					// The shared field is set before bindRemark is sent, so the handler has it
					// when the bar finishes.
					contentRemark = biz.getRemarksContent(sBiz.getLoginSuccess());
					logger.i("\u5907\u6ce8:"+contentRemark);
					b.putBoolean("bindRemark", true);
				} catch (Exception e) {
					logger.w(e);
					b.putString("errMessage", e.getMessage());
				} finally {
					// Always sent, carrying either bindRemark or errMessage, so the handler
					// resumes the bar or shows the error.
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
	 * remarkSaveIBtn(实现备注信息的提交) <br>
	 * @Title: remarkSaveIBtn <br>
	 * @Description: 实现备注信息的提交 <br>
	 * @param view <br>
	 * @return void <br>
	 */
	public void remarkSaveIBtn(View view) {
		th = new Thread(new Runnable() {
			@Override
			public void run() {
				Bundle b = new Bundle();
				try {
					RemarksBiz biz = new RemarksBiz();
					// Submits the current editor text with the login SID; the boolean result picks
					// the success or failure toast.
					b.putBoolean("remark", biz.saveRemarks(sBiz.getLoginSuccess(), edt.getText().toString()));
					b.putBoolean("saveRemark", true);
				} catch (Exception e) {
					logger.w(e);
					b.putString("errMessage", e.getMessage());
				} finally {
					sendMsgHandle(handler, b);
				}
			}
		});
		try {
			// The popup shown here is dismissed by the handler on either saveRemark or the error
			// message.
			slv.showAsDropDown();
			th.start();
		} catch (Exception e) {
		}
	}

	/**
	 * onKeyDown(屏蔽返回键) <br>
	 * @Title: onKeyDown <br>
	 * @Description: 屏蔽返回键 <br>
	 * @param keyCode
	 * @param event
	 * @return boolean <br>
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back key events are neither consumed nor passed to the superclass; other keys get the
		// default handling.
		if(keyCode == KeyEvent.KEYCODE_BACK) {
			return false;
		}else {
			return super.onKeyDown(keyCode, event);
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
			ModuleRemarkView.this.unregisterReceiver(receiver);
		}
	}
}
