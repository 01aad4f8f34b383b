/*
 * Shows a list of notices after a simulated loading bar. init shows the loading panel and posts
 * AddLoadBar, which raises loadNum on each tick; when loadNum first lands between 50 and 60 it
 * starts getFirstData instead of rescheduling, and the fetch's bindList message restarts the
 * ticks. When loadNum reaches 100 the handler hides the panel and binds list to a new adapter.
 * getFirstData and newsMoreBtn fetch on worker threads through NoticeBiz and report back as
 * Bundles to the main-looper handler; tapping a row marks it read and broadcasts openModuleData.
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
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.seltania.oc.R;
import com.seltania.oc.ViewBase;
import com.seltania.oc.biz.NoticeBiz;
import com.seltania.oc.custom.MyMessageAdapter;
import com.seltania.oc.helper.Constant;
import com.seltania.oc.manager.Logger;
import com.seltania.oc.manager.LoginInfo;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class ModuleNewsView extends ViewBase {

	private Logger logger = new Logger(getClass().getSimpleName());
	private ListView lv;
	private MyMessageAdapter adapter;
	/**
	 * Worker threads reassign this field with whatever getReadNoticeData returns, while the
	 * adapter keeps the reference it was given in bindList.
	 */
	private List<Map<String, Object>> list;
	/**
	 * Set once by getFirstData; AddLoadBar starts the first fetch only while it is null.
	 */
	private Thread th = null;
	/**
	 * Simulated progress percentage, advanced only by AddLoadBar.
	 */
	private int loadNum = 0;
	private LinearLayout loadLinear;
	private ProgressBar loadBar;
	private TextView tvBar;
	private View viewFooter;
	private Button addMoreBtn;
	private LinearLayout addMoreLinear;
	NoticeBiz biz;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.modulenews);
		IntentFilter filter = new IntentFilter("com.seltania.oc.HASNEWSKINACTION");
		// Released in finish.
		this.registerReceiver(receiver, filter);

		this.activityList.add(ModuleNewsView.this);
		this.fillViewsById();
		this.init();
	}

	public void fillViewsById() {
		this.loadLinear = (LinearLayout) this.findViewById(R.id.addLoadLinear);
		this.lv = (ListView) this.findViewById(R.id.ModuleTwoList);
		this.loadBar = (ProgressBar) super.findViewById(R.id.addLoadBar);
		this.tvBar = (TextView) super.findViewById(R.id.addLoadText);

		// The load-more footer is added here, before bindList sets an adapter.
		viewFooter = LayoutInflater.from(this).inflate(R.layout.sytle_list_news_bottom, null);
		this.addMoreBtn = (Button) this.viewFooter.findViewById(R.id.listNewsMoreBtn);
		this.addMoreLinear = (LinearLayout) this.viewFooter.findViewById(R.id.listNewsMoreLinear);
		// The button stays visible and its spinner row hidden until newsMoreBtn swaps them.
		this.addMoreBtn.setVisibility(View.VISIBLE);
		this.addMoreLinear.setVisibility(View.GONE);
		lv.addFooterView(viewFooter);

		this.biz = new NoticeBiz();
		biz.setContext(ModuleNewsView.this);
		list = new ArrayList<Map<String, Object>>();
	}

	public void init() {
		loadLinear.setVisibility(View.VISIBLE);
		lv.setVisibility(View.GONE);
		// Posted, not run directly, so the first tick runs after onCreate returns.
		handler.post(new AddLoadBar());
	}

	public void getFirstData() {
		th = new Thread(new Runnable() {
			@Override
			public void run() {
				Bundle b = new Bundle();
				try {
					// Fetches notices above the stored max id, stores them for the logged-in user,
					// then reads the first singlePageNum rows into a fresh list.
					int MaxID = biz.getMaxID();
					logger.i("MaxID:" + MaxID);
					String listNotice = biz.getNoticeListInform(MaxID);
					biz.getInsertData(LoginInfo.getLoginUser().getUserID(), listNotice);
					list = biz.getReadNoticeData(Constant.singlePageNum, new ArrayList<Map<String, Object>>());
					logger.i("NoticeNumber:" + list.size());
					b.putBoolean("bindList", true);
				} catch (Exception e) {
					logger.w(e);
					b.putString("errMessage", e.getMessage());
				} finally {
					// Sent from finally so the handler always hears back, with bindList on success
					// or errMessage on failure.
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

	public void bindList() {
		// Each overLoadBar message builds a new adapter over the current list.
		adapter = new MyMessageAdapter(this, list);
		lv.setAdapter(adapter);

		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The row is marked read in memory, and position + 1 marks it in storage and
				// customData, so row 0 is recorded as 1.
				Map<String, Object> map = list.get(position);
				map.put("ReadContent", 1);
				list.set(position, map);
				adapter.notifyDataSetChanged();
				Constant.customData.setDataReadNumber(position + 1);
				try {
					// A storage failure is ignored; the in-memory mark and the broadcast still go
					// ahead.
					biz.getInsertSingleData("ReadContent", "1", position + 1);
				} catch (Exception e) {
				}
				Bundle bundle = new Bundle();
				bundle.putBoolean("openModuleData", true);
				sendOutBroadcast(ModuleNewsView.this, "com.seltania.oc.HASNEWSKINACTION", bundle, null);
			}

		});
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is left unconsumed and never reaches ViewBase; every other key does.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			return false;
		}
		return super.onKeyDown(keyCode, event);
	}

	BroadcastReceiver receiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			Bundle bundle = intent.getExtras();
			if (bundle != null) {
				if (bundle.getBoolean("cancelApp")) {
					logger.i("ModuleNewsView cancelApp !!");
					ModuleNewsView.this.finish();
				}
			}
		}

	};

	/**
	 * errMessage is handled first and on its own; after it only the first key present among
	 * bindList, RefreshData, AddMore, addLoadBar and overLoadBar is acted on. A failed first fetch
	 * hides the panel and posts no more ticks, so the list stays hidden.
	 */
	private Handler handler = new Handler(Looper.getMainLooper()) {

		@Override
		public void handleMessage(Message msg) {
			try {
				String errMessage = msg.getData().getString("errMessage");
				if (errMessage != null) {
					loadLinear.setVisibility(View.GONE);
					ModuleNewsView.this.showAlertDialog(ModuleNewsView.this, errMessage);
				}
				if (msg.getData().containsKey("bindList")) {
					// The fetch is done, so ticks resume after 100 ms; th is now set, so the 50–60
					// window will not fetch again.
					handler.postDelayed(new AddLoadBar(), 100);
				} else if (msg.getData().containsKey("RefreshData")) {

				} else if (msg.getData().containsKey("AddMore")) {
					addMoreBtn.setVisibility(View.VISIBLE);
					addMoreLinear.setVisibility(View.GONE);
					// AddMore is also sent on failure, so the footer always returns to its button.
					adapter.notifyDataSetChanged();
				} else if (msg.getData().containsKey("addLoadBar")) {
					int sum = msg.getData().getInt("bar");
					loadBar.setProgress(sum);
					tvBar.setText("加载进度:" + sum + "%");
				} else if (msg.getData().containsKey("overLoadBar")) {
					loadLinear.setVisibility(View.GONE);
					lv.setVisibility(View.VISIBLE);
					bindList();
				}
			} catch (Exception e) {
				logger.w(e);
			}
		}
	};

	/**
	 * Hides the button and shows the spinner row until the AddMore message restores them.
	 */
	public void newsMoreBtn(View view) {
		this.addMoreBtn.setVisibility(View.GONE);
		this.addMoreLinear.setVisibility(View.VISIBLE);
		new Thread(new Runnable() {

			@Override
			public void run() {
				Bundle b = new Bundle();
				try {
					int MaxID = biz.getMaxID();
					logger.i("AddMoreMaxID:" + MaxID);
					String listNotice = biz.getNoticeListInform(MaxID);
					biz.getInsertData(LoginInfo.getLoginUser().getUserID(), listNotice);
					// Unlike getFirstData, which passes an empty list, this passes the current
					// list.
					list = biz.getReadNoticeData(Constant.singlePageNum, list);
					logger.i("NoticeAddMoreNumber:" + list.size());
					b.putBoolean("AddMore", true);
				} catch (Exception e) {
					logger.w(e);
					b.putString("errMessage", e.getMessage());
					b.putBoolean("AddMore", true);
				} finally {
					sendMsgHandle(handler, b);
				}
			}

		}).start();
	}

	public void finish() {
		super.finish();
		// Unregisters the receiver registered in onCreate.
		if (this.receiver != null) {
			this.unregisterReceiver(this.receiver);
		}

	}

	/**
	 * Example: ticks reaching 7, 15, 22, 30, 38, 45 and 53 start the fetch at 53 and post no next
	 * tick; after bindList a tick adds 0–9 again, and with th set it only updates the bar, until
	 * loadNum reaches 100 or more and overLoadBar binds the list. Each step is at most 9, so
	 * loadNum cannot jump past the 50–60 window.
	 */
	public class AddLoadBar implements Runnable {

		@Override
		public void run() {
			Bundle b = new Bundle();
			NumberFormat n = NumberFormat.getInstance();
			n.setMaximumFractionDigits(1);
			// The compound assignment truncates to int, so each tick adds 0 to 9 and may add
			// nothing.
			loadNum += Math.random() * 10;
			if (loadNum >= 50 && loadNum <= 60 && th == null) {
				getFirstData();
			} else if (loadNum >= 100) {
				handler.removeCallbacks(new AddLoadBar());
				b.putBoolean("overLoadBar", true);
				sendMsgHandle(handler, b);
			} else {
				b.putInt("bar", loadNum);
				b.putBoolean("addLoadBar", true);
				sendMsgHandle(handler, b);
				// Only this branch reschedules; the fetch branch and the overLoadBar branch both
				// end the chain.
				handler.postDelayed(new AddLoadBar(), Constant.loadBarDelay);
			}
		}
	}
}
