/*
 * Loads the user's stored feedback and satisfaction rating, lets them edit both and submits the
 * result. AddLoadBar steps a fake progress bar on the main-looper handler; the first step landing
 * in 50–60 starts the fetch, and "bindFeed" resumes the chain, which at 100 reveals the form and
 * lets getFormatData fill the text and the matching box. The check boxes and their buttons keep
 * SatisfactionDesc and SatisfactionValue paired (非常满意 = 1, 满意 = 0, 不满意 = -1), and feedSaveIBtn
 * sends that pair with the text on a worker thread while slv is shown.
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
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.seltania.oc.R;
import com.seltania.oc.ViewBase;
import com.seltania.oc.biz.FeedBackBiz;
import com.seltania.oc.biz.ServerSetBiz;
import com.seltania.oc.custom.ShowLoadView;
import com.seltania.oc.helper.Constant;
import com.seltania.oc.manager.Logger;
import com.seltania.oc.utility.CheckUtil;

import java.text.NumberFormat;

import org.json.JSONObject;

public class ModuleFeedbackView extends ViewBase {
	private Logger logger = new Logger(this.getClass().getSimpleName());
	private ProgressBar loadBar;
	private TextView tvBar;
	private LinearLayout loadLinear, buttomLinear;
	private EditText edt;
	private CheckBox veryBox, soBox, yawpBox;
	private Thread th = null;
	private int loadNum = 0;
	private String contentFeed;
	private ShowLoadView slv;
	private String strArray[] = new String[]{"非常满意","满意","不满意"};
	/**
	 * The default pair, 满意 and 0, matches the middle choice, so a save made without touching any
	 * box sends that pair.
	 */
	private String SatisfactionDesc = strArray[1];
	private int SatisfactionValue = 0;	
	/**
	 * Supplies the getLoginSuccess value passed to both the fetch and the save.
	 */
	ServerSetBiz sBiz;
	
	BroadcastReceiver receiver = new BroadcastReceiver() {
		public void onReceive(Context context, Intent intent) {
			Bundle bundle = intent.getExtras();
			if (bundle != null && bundle.getBoolean("cancelApp")) {
				logger.i("ModuleFeedbackView cancelApp !!");
				finish();
			}
		}
	};
	
	private Handler handler = new Handler(Looper.getMainLooper()) {
		public void handleMessage(Message msg) {
			try {
				String errMessage = msg.getData().getString("errMessage");
				if (!CheckUtil.stringIsEmpty(errMessage)) {
					loadLinear.setVisibility(View.GONE);
					// The overlay appears only during a save, so it is dismissed only when
					// present.
					if (slv.isShowing()) {
					    slv.dismiss();
					}					
					showAlertDialog(ModuleFeedbackView.this, errMessage);
				}

				if (msg.getData().containsKey("bindFeed")) {
					handler.postDelayed(new AddLoadBar(), 100); // 开始加载
				}else if (msg.getData().containsKey("addLoadBar")) {
					int sum = msg.getData().getInt("bar");
					loadBar.setProgress(sum);
					tvBar.setText("加载进度:" + sum + "%");
				} else if (msg.getData().containsKey("overLoadBar")) {
					loadLinear.setVisibility(View.GONE);
					buttomLinear.setVisibility(View.VISIBLE);
					// contentFeed was set by the fetch worker before it sent "bindFeed", so it is
					// filled by the time the bar reaches 100.
					getFormatData(contentFeed);
				} else if (msg.getData().containsKey("saveFeed")) {
					slv.dismiss();
					String message = "";
					// The boolean returned by saveFeedBackData picks the success or failure text.
					if (msg.getData().getBoolean("feed")) {
						message = "反馈信息提交成功！！";
					}else {
						message = "反馈信息提交失败！！";
					}
					Toast.makeText(ModuleFeedbackView.this, message, 500).show();
				}
			} catch (Exception e) {
				logger.w(e);
			}
		}
	};
	
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.modulefeedback);
		IntentFilter filter = new IntentFilter("com.seltania.oc.HASNEWSKINACTION");
		registerReceiver(receiver, filter);
		activityList.add(this);
		fillViewsById();
		init();
	}

	public void fillViewsById() {
		loadLinear = (LinearLayout) findViewById(R.id.addLoadLinear);
		buttomLinear = (LinearLayout) findViewById(R.id.feedButtomLinear);
		loadBar = (ProgressBar) findViewById(R.id.addLoadBar);
		tvBar = (TextView) findViewById(R.id.addLoadText);
		edt =  (EditText) findViewById(R.id.feedEdit);
		veryBox = (CheckBox) findViewById(R.id.feedVerySatisfieBox);
		soBox = (CheckBox) findViewById(R.id.feedSatisfieBox);
		yawpBox = (CheckBox) findViewById(R.id.feedYawpBox);
		// One overlay is created here and reused for every save.
		slv = new ShowLoadView(this,1005,true);
		sBiz = new ServerSetBiz();
		sBiz.setContext(this);
		
		// 非常满意的监听事件
		veryBox.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				SatisfactionDesc = strArray[0];
				SatisfactionValue = 1;
				soBox.setChecked(false);
				yawpBox.setChecked(false);
			}
		});
		// 满意的监听事件
		soBox.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				SatisfactionDesc = strArray[1];
				SatisfactionValue = 0;
				veryBox.setChecked(false);
				yawpBox.setChecked(false);
			}
		});
		// 不满意的监听
		yawpBox.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				SatisfactionDesc = strArray[2];
				SatisfactionValue = -1;
				veryBox.setChecked(false);
				soBox.setChecked(false);
			}
		});
	}
	

	public void init() {
		loadLinear.setVisibility(View.VISIBLE);
		buttomLinear.setVisibility(View.GONE);
		handler.post(new AddLoadBar());
	}

	public class AddLoadBar implements Runnable {
		public void run() {
			Bundle bundle = new Bundle();
			NumberFormat formatter = NumberFormat.getInstance();
			formatter.setMaximumFractionDigits(1);
			loadNum += (int) (Math.random() * 10);
			// The th == null test limits the fetch to the first step landing in 50–60. The thread
			// stays in th afterwards, so later steps in that window fall to the else branch and
			// keep posting.
			if (loadNum >= 50 && loadNum <= 60 && th == null) {
				getFirstData();
			}else if (loadNum >= 100) {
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
		th = new Thread(new Runnable() {
			public void run() {
				Bundle bundle = new Bundle();
				try {
					FeedBackBiz biz = new FeedBackBiz();
					// The raw string is kept as fetched and is parsed only in getFormatData once
					// the bar completes.
					contentFeed = biz.getFeedBackData(sBiz.getLoginSuccess());
					bundle.putBoolean("bindFeed", true);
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
		// 保存反馈信息按钮
		public void feedSaveIBtn(View v) {	
			th = new Thread(new Runnable() {
				public void run() {
					Bundle bundle = new Bundle();
					try {
						FeedBackBiz biz = new FeedBackBiz();
						bundle.putBoolean("feed",biz.saveFeedBackData(sBiz.getLoginSuccess(),edt.getText().toString(),SatisfactionDesc,SatisfactionValue));
						bundle.putBoolean("saveFeed",true);			
					} catch (Exception e) {
						logger.w(e);
						bundle.putString("errMessage", e.getMessage());
					} finally {
						sendMsgHandle(handler, bundle);
					}
				}
			});
			try {
				// The overlay is shown before the thread starts, so it is already up when the
				// handler dismisses it on the result.
				slv.showAsDropDown();
				th.start();
			} catch (Exception e) {
				logger.w(e);
			}
		}
	// 点击事件
	public void SatisfactionClick(View v) {
		// Uses the same pairs as the box listeners but also checks the matching box, since the
		// click lands on a button rather than the box itself.
		switch (v.getId()) {
		case R.id.feedVerySatisfieBtn:
			SatisfactionDesc = strArray[0];
			SatisfactionValue = 1;
			veryBox.setChecked(true);
			soBox.setChecked(false);
			yawpBox.setChecked(false);			
			break;
		case R.id.feedSatisfieBtn:
			SatisfactionDesc = strArray[1];
			SatisfactionValue = 0;
			soBox.setChecked(true);
			veryBox.setChecked(false);
			yawpBox.setChecked(false);			
			break;
		case R.id.feedYawpBtn:
			SatisfactionDesc = strArray[2];
			SatisfactionValue = -1;
			yawpBox.setChecked(true);
			veryBox.setChecked(false);
			soBox.setChecked(false);			
			break;
		}
	}
	
	
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			return false; // 不在这里销毁
		}
		// Back is reported unhandled; other keys go to the superclass.
		return super.onKeyDown(keyCode, event);
	}
	/**
	 * 处理当前接口拿下来的服务端数据,并绑定到视图中
	 */
	public void getFormatData(String data) {
		try {
			// Strips one character from each end before parsing, e.g. "[{...}]" becomes "{...}".
			// All reads come before edt.setText, so a parse error or a missing key is logged and
			// leaves the form unchanged.
			JSONObject json = new JSONObject(data.substring(1, data.length() - 1));
			String AutoID = json.get("AutoID").toString();
			String Operator = json.get("Operator").toString();
			String Customer_ID = json.get("Customer_ID").toString();			 
			String SatisDesc = json.get("SatisfactionDesc").toString();
			String Feedback = json.get("Feedback").toString();
			int SatisValue = Integer.parseInt(json.get("SatisfactionValue").toString());
			logger.i("JSON:" + AutoID + "**" + Operator + "**" + Customer_ID + "**" + SatisDesc
					+ "**" + Feedback + "**" + SatisValue);
			edt.setText(Feedback);
			SatisfactionDesc = SatisDesc;
			SatisfactionValue = SatisValue;
			// 根据条件显示相应的底端框
			switch (SatisfactionValue) {
			case 1:
				veryBox.setChecked(true);
				break;
			case 0:
				soBox.setChecked(true);
				break;
			case -1:
				yawpBox.setChecked(true);
				break;
			}
		}catch(Exception e) {
			logger.w(e);
		}
	}
	
	@Override
	public void finish() {
		// Releases the receiver registered in onCreate whenever the screen finishes.
		super.finish();
		if (receiver != null) {
			unregisterReceiver(receiver);	
		}
	}
}
