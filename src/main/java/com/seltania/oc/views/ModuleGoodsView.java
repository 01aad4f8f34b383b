/*
 * Shows the server's order page inside a WebView, signed in with a session id from ServerSetBiz,
 * and links that page to native scanning. onCreate registers two broadcast receivers and sets the
 * layout, then runs fillViewsById before init, because init configures the WebView and progress
 * views that fillViewsById looks up. Load errors and background results travel as Bundles to a
 * main-looper handler, which shows an error popup, reloads sessionPath, or closes the
 * cache-clearing popup. Page script calls regent.startScan to open CaptureActivity, and
 * onActivityResult passes the scanned text back to the page's inputScan function; finish
 * unregisters both receivers and tears the WebView down.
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
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.seltania.oc.R;
import com.seltania.oc.ViewBase;
import com.seltania.oc.biz.ServerSetBiz;
import com.seltania.oc.custom.PopupWebOneErrorView;
import com.seltania.oc.custom.ShowLoadView;
import com.seltania.oc.manager.Logger;
import com.seltania.oc.utility.CheckUtil;

public class ModuleGoodsView extends ViewBase {

	private Logger logger = new Logger(getClass().getSimpleName());
	private WebView webView;
	private WebSettings webSettings;
	private ServerSetBiz serverSetBiz = null;
	/**
	 * Full order-page URL built in init and reused by the handler's refreshWeb reload.
	 */
	private String sessionPath;
	private boolean reload = true;
	/**
	 * Holds the latest cache-clearing delay thread; each closeCache broadcast replaces it.
	 */
	private Thread th = null;
	private ProgressBar oneBar;
	private TextView tvBar;
	/**
	 * Error popup currently shown; ErrorListener dismisses it, so it must be assigned before any
	 * of its buttons is clicked.
	 */
	private PopupWebOneErrorView pwoev;
	/**
	 * Loading popup shown while the cache clears; the handler's closeCache branch dismisses it, so
	 * the receiver must create it before that message arrives.
	 */
	private ShowLoadView slv;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Receives page commands (remarks, cache clear, close) sent under the setfacial extra.
		IntentFilter filter = new IntentFilter("com.seltania.oc.STAETSETPOPUPACTION");
		this.registerReceiver(receiver, filter);

		// Handles the app-wide cancelApp flag; both receivers registered here are unregistered in
		// finish.
		IntentFilter filters = new IntentFilter("com.seltania.oc.HASNEWSKINACTION");
		this.registerReceiver(receivers, filters);

		// The layout must be set before fillViewsById looks up views, and init depends on those
		// views.
		this.setContentView(R.layout.modulegoods);
		this.activityList.add(ModuleGoodsView.this);
		this.fillViewsById();
		this.init();
	}

	public void fillViewsById() {
		this.webView = (WebView) super.findViewById(R.id.ModuleOneWeb);
		this.webSettings = this.webView.getSettings();
		this.oneBar = (ProgressBar) super.findViewById(R.id.addLoadBar);
		this.tvBar = (TextView) super.findViewById(R.id.addLoadText);
	}

	public void init() {
		try {
			// Created once and reused if init runs again.
			if (this.serverSetBiz == null) {
				this.serverSetBiz = new ServerSetBiz();
			}
			this.serverSetBiz.setContext(ModuleGoodsView.this);
			String serverPath = this.serverSetBiz.getWebServicePath();
			// With no configured server nothing is loaded: exitApp is broadcast and init returns
			// before any WebView setup.
			if (serverPath == null || serverPath.equals("")) {
				Bundle bpath = new Bundle();
				bpath.putBoolean("exitApp", true);
				this.sendOutBroadcast(this, "com.seltania.oc.HASNEWSKINACTION", bpath, null);
				return;
			}
			this.sessionPath = serverPath + "/MyOrder.aspx?action=s&client=RegentOC_Android&sid=" + this.serverSetBiz.getLoginSuccess();
			this.logger.i("SESSIONPATH:" + this.sessionPath);
			// The path is lowercased first, so an existing prefix in any letter case is kept as it
			// is.
			if (!this.sessionPath.toLowerCase().startsWith("http://")) {
				this.sessionPath = "http://" + this.sessionPath;
			}

			// 滚动条覆盖在内容之外
			this.webView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
			this.webView.setInitialScale(150); // 设置网页的缩放比例，达到缩放网页大小的目的
			this.webSettings.setBuiltInZoomControls(false); // 关闭内置缩放控件
			this.webSettings.setJavaScriptEnabled(true); // 支持Js
			this.webSettings.setRenderPriority(WebSettings.RenderPriority.HIGH); // 优先加载
			this.webSettings.setBlockNetworkImage(false); // 加载网络图片
			this.webSettings.setLoadsImagesAutomatically(true); // 自动加载图片
			this.webSettings.setPluginsEnabled(true); // 启用插件
			this.webSettings.setSupportMultipleWindows(true); // 支持多窗口

			this.webSettings.setJavaScriptCanOpenWindowsAutomatically(true); // 新开窗口
			webView.setHorizontalScrollBarEnabled(true);// 滚动条是否显示
			webView.setHorizontalScrollbarOverlay(true);

			this.webSettings.setSupportZoom(false);// 不支持缩放
			this.webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
			webSettings.setDomStorageEnabled(true);
			webSettings.setAppCacheMaxSize(1024 * 1024 * 8);

			this.webView.setWebViewClient(new WebViewClient() {
				@Override
				public boolean shouldOverrideUrlLoading(WebView view, String url) { // 在当前WebView中打开链接
					view.loadUrl(url);
					return true;
				}

				@Override
				public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
					logger.i("WebView Intent Show Error！！");
					Bundle b = new Bundle();
					b.putString("error", description);
					b.putBoolean("startReflush", true);
					sendMsgHandle(handler, b);
				}

			});
			this.webView.setWebChromeClient(new WebChromeClient() {
				@Override
				public void onProgressChanged(WebView view, int newProgress) {
					// Progress from 0 to 100 drives both the bar and the label; at 100 both are
					// hidden, and only the handler's refreshWeb branch shows them again.
					oneBar.setProgress(newProgress);
					tvBar.setText("加载进度:" + newProgress + "%");
					if (newProgress == 100) {
						oneBar.setVisibility(View.GONE);
						tvBar.setVisibility(View.GONE);
					}
				}

				@Override
				public void onCloseWindow(WebView window) {
					super.onCloseWindow(window);
					webView.destroy();
				}
			});
			webView.setOnLongClickListener(null);

			// Exposes RegentContact to page script as regent; it is added before loadUrl so the
			// first page loaded can call it.
			webView.addJavascriptInterface(new RegentContact(), "regent");
			this.webView.loadUrl(this.sessionPath);
		} catch (Exception ex) {
			// Setup failures reach the handler as errMessage and are shown in an alert dialog.
			logger.w(ex);
			Bundle b = new Bundle();
			b.putString("errMessage", ex.getMessage());
			this.sendMsgHandle(this.handler, b);
		}
	}

	public class RegentContact {
		@JavascriptInterface
		public void startScan(String type) {
			Intent openCameraIntent = new Intent(ModuleGoodsView.this, CaptureActivity.class);
			startActivityForResult(openCameraIntent, 0);
		}
	}

	/**
	 * Runs on the main thread, so WebView callbacks, worker threads and listeners route UI changes
	 * through it. An errMessage alert is shown on its own, then only the first key present among
	 * startReflush, refreshWeb and closeCache is acted on.
	 */
	private Handler handler = new Handler(Looper.getMainLooper()) {

		@Override
		public void handleMessage(Message msg) {
			try {
				String errMessage = msg.getData().getString("errMessage");
				if (!CheckUtil.stringIsEmpty(errMessage)) {
					ModuleGoodsView.this.showAlertDialog(ModuleGoodsView.this, errMessage);
				}
				if (msg.getData().containsKey("startReflush")) {
					pwoev = new PopupWebOneErrorView(ModuleGoodsView.this, msg.getData().getString("error"), new ErrorListener());
					pwoev.showErrorView();
				} else if (msg.getData().containsKey("refreshWeb")) {
					// The bars are shown again because onProgressChanged hid them at 100%.
					oneBar.setVisibility(View.VISIBLE);
					tvBar.setVisibility(View.VISIBLE);
					webView.loadUrl(sessionPath);
				} else if (msg.getData().containsKey("closeCache")) {
					slv.dismiss();
					Toast.makeText(ModuleGoodsView.this, "缓存清除完成！！", 500).show();
				}
			} catch (Exception e) {
				logger.w(e);
			}
		}
	};

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only RESULT_OK scans are forwarded; a cancelled scan leaves the page unchanged.
		if (resultCode == RESULT_OK) {
			String scanResult = data.getExtras().getString("result");
			this.logger.i(scanResult);
			// 转义扫描结果，避免其作为脚本代码执行
			String safeResult = scanResult == null ? null
					: scanResult.replace("\\", "\\\\").replace("'", "\\'").replace("%", "\\x25");
			// Backslashes are doubled before quotes and percent signs are escaped, so the added
			// backslashes are not doubled again; e.g. a scan of a'b%1 gives
			// javascript:inputScan('a\'b\x251'), and a null result gives inputScan('null').
			String javascript = "javascript:inputScan('" + safeResult + "')";
			webView.loadUrl(javascript);
		}
	}

	/**
	 * Any button closes the popup; only errorEnterBtn asks the handler to reload sessionPath.
	 */
	public class ErrorListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			pwoev.startDismiss();
			switch (v.getId()) {
			case R.id.errorEnterBtn:
				Bundle b = new Bundle();
				b.putBoolean("refreshWeb", true);
				sendMsgHandle(handler, b);
				break;
			}
		}
	}

	/**
	 * A missing setfacial extra throws and is only logged. Only the first true flag among
	 * openmarks, closeCache and cancel is acted on.
	 */
	BroadcastReceiver receiver = new BroadcastReceiver() {

		@Override
		public void onReceive(final Context context, final Intent intent) {
			try {
				Bundle bundle = intent.getBundleExtra("setfacial");
				if (bundle.getBoolean("openmarks")) {
					String javascript = "javascript:openRemarks()";
					webView.loadUrl(javascript);
				} else if (bundle.getBoolean("closeCache")) {
					// The thread only waits two seconds and then tells the handler to dismiss the
					// popup; clearCache itself runs on the receiver's thread before the thread
					// starts.
					th = new Thread(new Runnable() {
						@Override
						public void run() {
							Bundle b = new Bundle();
							try {
								Thread.sleep(2000);
								b.putBoolean("closeCache", true);
							} catch (Exception e) {
								b.putString("errMessage", e.getMessage());
							} finally {
								ModuleGoodsView.this.sendMsgHandle(ModuleGoodsView.this.handler, b);
							}
						}

					});
					try {
						// slv is assigned before th starts, so the handler's closeCache branch has
						// a popup to dismiss.
						slv = new ShowLoadView(ModuleGoodsView.this, 1003, true);
						slv.showAsDropDown();
						webView.clearCache(true);
						th.start();
					} catch (Exception e) {
						logger.w(e);
					}
				} else if (bundle.getBoolean("cancel")) {
					logger.i("关闭Goods界面！！");
					ModuleGoodsView.this.finish();
				}
			} catch (Exception ex) {
				logger.w(ex);
			}
		}
	};

	/**
	 * Only the cancelApp flag has an effect here; an Intent without extras is ignored.
	 */
	BroadcastReceiver receivers = new BroadcastReceiver() {

		@Override
		public void onReceive(final Context context, final Intent intent) {
			Bundle bundle = intent.getExtras();
			if (bundle != null) {
				if (bundle.getBoolean("cancelApp")) {
					logger.i("ModuleGoodsView cancelApp !!");
					ModuleGoodsView.this.finish();
				} else {
					bundle.getBoolean("showPointsError");
				}
			}
		}

	};

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (this.webView != null) {
			if (keyCode == KeyEvent.KEYCODE_BACK) {
				logger.i("ModuleOneView!!");
				if (webView.canGoBack()) {
					webView.goBack();
					return true;
				}
			}
			return false;
		}
		return true;
	}

	@Override
	public void finish() {
		// Cleanup runs after super.finish inside a try, so an exception such as unregistering a
		// receiver that is already removed is only logged.
		super.finish();
		try {
			if (this.receiver != null) {
				this.unregisterReceiver(this.receiver);
			}
			if (this.receivers != null) {
				this.unregisterReceiver(this.receivers);
			}
			if (this.webView != null) {
				// 退出时清理WebView
				webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
				// Loading a local address replaces the current page before the clears; destroy
				// comes last because the view is unusable afterwards.
				webView.loadUrl("http://127.0.0.1");
				webView.clearFocus();
				webView.clearFormData();
				webView.clearView();
				webView.clearDisappearingChildren();
				webView.clearMatches();
				webView.clearHistory();
				webView.destroy();
			}
		} catch (Exception e) {
			logger.w(e);
		}
	}
}
