/*
 * Runs without a layout of its own and listens for background-check broadcasts while the app is
 * open. Broadcasts on Constant.SERVICEDOWNLOAD trigger a new-notice count, a notice sync with the
 * getDogPoints check, or saving a skin record. The network checks run on worker threads and send
 * their outcome to the handler, which on the main thread starts DownloadService, rebroadcasts an
 * exit or error on the shared action, or plays a notification sound. A second receiver finishes
 * the activity on cancelApp, and the two lifecycle exits unregister both receivers once.
 */
package com.seltania.oc.views;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.seltania.oc.manager.Logger;
import com.seltania.custom.widget.ToastWidget;
import com.seltania.oc.MainActivity;
import com.seltania.oc.R;
import com.seltania.oc.ViewBase;
import com.seltania.oc.biz.LoginBiz;
import com.seltania.oc.biz.NoticeBiz;
import com.seltania.oc.biz.ServerSetBiz;
import com.seltania.oc.helper.Constant;
import com.seltania.oc.helper.CustomData;
import com.seltania.oc.helper.DatabaseManager;
import com.seltania.oc.manager.LoginInfo;
import com.seltania.oc.services.DownloadService;
import com.seltania.oc.utility.CheckUtil;

/**
 * 进入程序显示界面 - ServiceDownloadView
 * 
 * @ClassName: ServiceDownloadView.java <br>
 */
public class ServiceDownloadView extends ViewBase {

	private Logger logger = new Logger(getClass().getSimpleName());

	/**
	 * 实现广播 -- 新消息检测、可用点检测与皮肤数据保存
	 * */
	BroadcastReceiver receiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			Bundle bundle = intent.getExtras();
			// Only the first true flag is handled, in the order notice count, points check, skin
			// save; the skin record is written directly on the main thread.
			if (bundle.getBoolean("newsNoticeData")) {
				logger.i("ServiceDownloadView newNoticeData\uff01\uff01");
				getNewNoticesData();
			} else if (bundle.getBoolean("sendDogPoints")) {
				logger.i("ServiceDownloadView sendDogPoints\uff01\uff01\uff1a"
						+ CustomData.isServerPoints());
				getDogPoints();
			} else if (bundle.getBoolean("remeBgsData")) {
				logger.i("SKIN DATA:true");
				String sName = bundle.getString("skinName");
				String sPath = bundle.getString("skinPath");
				getWriteDataSkin(sName, sPath);
			}
		}
	};

	/**
	 * 实现广播 -- cancelApp
	 * */
	BroadcastReceiver receivers = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			Bundle bundle = intent.getExtras();
			if (bundle != null && bundle.getBoolean("cancelApp")) {
				logger.i("ServiceDownloadView cancelApp !!");
				ServiceDownloadView.this.finish();
			}
		}
	};

	/**
	 * 异步消息处理机制
	 */
	private Handler handler = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {
			try {
				String errMessage = msg.getData().getString("errMessage");
				if (CheckUtil.stringIsEmpty(errMessage)) {
				}
				if (msg.getData().containsKey("newNotices")) {
					// 激活服务
					ComponentName comp = new ComponentName(
							ServiceDownloadView.this, DownloadService.class);
					// New-notice count: passed to DownloadService through an intent with an
					// explicit component.
					Intent intent = new Intent(Constant.DOWNLOADSERVICE);
					intent.setComponent(comp);
					Bundle bundle = new Bundle();
					bundle.putBoolean("newNotices", true);
					bundle.putInt("NoticeSum", msg.getData().getInt("NoticeSum"));
					intent.putExtras(bundle);
					startService(intent);
				} else if (msg.getData().containsKey("bindExit")) {
					// 程序退出
					ToastWidget.createToast(ServiceDownloadView.this, "\u53ef\u7528\u70b9\u5df2\u6ee1\uff0c\u7a0b\u5e8f\u81ea\u52a8\u9000\u51fa!!");
					Bundle bundle = new Bundle();
					// Points check failed: after the toast, exitHelper is broadcast on the shared
					// action.
					bundle.putBoolean("exitHelper", true);
					sendOutBroadcast(ServiceDownloadView.this,
							"com.seltania.oc.HASNEWSKINACTION", bundle, null);
				} else if (msg.getData().containsKey("bindNotice")) {
					// 判断是否开启通知铃声
					SharedPreferences sp = getSharedPreferences(
							"REGETN_SET_INFORMATION", MODE_PRIVATE);
					// Sound plays unless SET_NOTICE is stored as false; it counts as on when never
					// set.
					boolean isHasSetNotice = sp.getBoolean("SET_NOTICE", true);
					if (isHasSetNotice) {
						MediaPlayer player = MediaPlayer.create(
								ServiceDownloadView.this, R.raw.notifications);
						player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
							@Override
							public void onCompletion(MediaPlayer mp) {
								// Each player releases itself when playback ends, so repeated
								// notices do not leave players open.
								mp.release();
							}
						});
						player.start();
					}
				} else if (msg.getData().containsKey("pointsError")) {
					Bundle bundle = new Bundle();
					bundle.putBoolean("showPointsError", true);
					// Forwards the worker's exception message in a showPointsError broadcast.
					bundle.putString("error", msg.getData().getString("error"));
					sendOutBroadcast(ServiceDownloadView.this,
							"com.seltania.oc.HASNEWSKINACTION", bundle, null);
				}
			} catch (Exception e) {
				logger.w(e);
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		activityList.add(this);
		// 注册广播
		IntentFilter filter = new IntentFilter(Constant.SERVICEDOWNLOAD);
		this.registerReceiver(receiver, filter);
		// 注册广播
		IntentFilter filters = new IntentFilter("com.seltania.oc.HASNEWSKINACTION");
		this.registerReceiver(receivers, filters);
		// 跳转处理
		getSkipAddData(this, MainActivity.class, null, null);
	}

	/**
	 * getNewNoticesData(新消息服务检测) <br>
	 * @Title: getNewNoticesData <br>
	 * @Description: 新消息服务检测 <br>
	 * @return void <br>
	 */
	public void getNewNoticesData() {
		new Thread(new Runnable() {
			@Override
			public void run() {
				Bundle b = new Bundle();
				try {
					NoticeBiz biz = new NoticeBiz();
					biz.setContext(ServiceDownloadView.this);
					ServerSetBiz sBiz = new ServerSetBiz();
					sBiz.setContext(ServiceDownloadView.this);
					int sum = biz.getQueryCommonSum(sBiz.getLoginSuccess());
					b.putInt("NoticeSum", sum);
					b.putBoolean("newNotices", true);
				} catch (Exception e) {
					logger.w(e);
				} finally {
					// 未开启消息检测时直接结束线程
					if (!CustomData.isServerNotice()) {
						// Returning in finally drops the result when notice checking is off, even
						// after a successful query; on a failed query the bundle lacks newNotices,
						// so the handler ignores it.
						return;
					}
					sendMsgHandle(handler, b);
				}
			}
		}).start();
	}

	/**
	 * getDogPoints(判断用户是否有积分) <br>
	 * @Title: getDogPoints <br>
	 * @Description: 判断用户是否有积分 <br>
	 * @return void <br>
	 */
	public synchronized void getDogPoints() {
		// The lock covers only creating and starting the thread, not the work inside it, so two
		// checks can still run at the same time.
		logger.i("\u53ef\u7528\u70b9\u68c0\u6d4b\u542f\u52a8\uff01\uff01");
		new Thread(new Runnable() {
			@Override
			public void run() {
				Bundle b = new Bundle();
				try {
					NoticeBiz nBiz = new NoticeBiz();
					nBiz.setContext(ServiceDownloadView.this);
					// Fetches notices newer than the highest stored ID and stores them; the
					// returned count decides whether a sound is requested.
					int maxID = nBiz.getMaxID();
					String json = nBiz.getNoticeListInform(maxID);
					int newNoticeNum = nBiz.getInsertData(
							LoginInfo.getLoginUser().getUserID(), json);
					ServerSetBiz sBiz = new ServerSetBiz();
					sBiz.setContext(ServiceDownloadView.this);
					LoginBiz biz = new LoginBiz();
					// A false check requests exit and skips the sound even if new notices arrived;
					// with a true check and no new notices nothing is sent.
					if (!biz.getDogPoints(LoginInfo.getLoginUser()
							.getUserID(), sBiz.getLoginSuccess())) {
						b.putBoolean("bindExit", true);
						sendMsgHandle(handler, b);
					} else {
						if (newNoticeNum > 0) {
							b.putBoolean("bindNotice", true);
							sendMsgHandle(handler, b);
						}
					}
				} catch (Exception e) {
					logger.w(e);
					// Any failure in the sync or the check turns server-points checking off,
					// reports the error to the handler and sends getStopPoints to DownloadService.
					CustomData.setServerPoints(false);
					Bundle be = new Bundle();
					be.putBoolean("pointsError", true);
					be.putString("error", e.getMessage());
					sendMsgHandle(handler, be);
					// 激活服务
					ComponentName comp = new ComponentName(
							ServiceDownloadView.this, DownloadService.class);
					Intent intent = new Intent(Constant.DOWNLOADSERVICE);
					intent.setComponent(comp);
					Bundle bundle = new Bundle();
					bundle.putBoolean("getStopPoints", true);
					intent.putExtras(bundle);
					startService(intent);
				}
			}
		}).start();
	}

	/**
	 * getWriteDataSkin(更换皮肤存储路径到SQL) <br>
	 * @Title: getWriteDataSkin <br>
	 * @Description: 更换皮肤存储路径到SQL <br>
	 * @param skinName
	 * @param skinPath <br>
	 * @return void <br>
	 */
	public void getWriteDataSkin(String skinName, String skinPath) {
		try {
			DatabaseManager dm = new DatabaseManager();
			String userNo = LoginInfo.getLoginUser().getUserID();
			ContentValues values = new ContentValues();
			values.put("UserNo", userNo);
			values.put("UserName", "");
			values.put("SkinName", skinName);
			values.put("SkinPath", skinPath);
			// Small name is the skin name with a small prefix, e.g. blue becomes smallblue.
			values.put("SmallName", "small" + skinName);
			values.put("Flag", 0);
			values.put("param1", "");
			values.put("param2", "");
			// Upsert keyed on SkinName: a row with the same name is updated, otherwise one is
			// inserted; errors are only logged.
			if (dm.QueryJudgeColumn("Skin", "SkinName", skinName)) {
				dm.UpdataDataTable("Skin", "SkinName", skinName, values);
			} else {
				dm.InsertDataTable("Skin", values);
			}
		} catch (Exception e) {
			logger.w(e);
		}
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// When finishing, finish() has already unregistered both receivers; on a destroy without
		// finish they are removed here, so each is unregistered once.
		if (!isFinishing()) {
			unregisterReceiver(receiver);
			unregisterReceiver(receivers);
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
		if (receiver != null) {
			ServiceDownloadView.this.unregisterReceiver(receiver);
		}
		if (receivers != null) {
			ServiceDownloadView.this.unregisterReceiver(receivers);
		}
		super.finish();
	}

}
