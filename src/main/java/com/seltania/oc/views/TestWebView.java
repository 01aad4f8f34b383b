/*
 * Shows a fixed order page in a full-screen WebView with scripts, DOM storage and multiple windows
 * enabled. Followed links stay inside the same view, and load progress is mirrored in a bar and a
 * percentage label that disappear at 100.
 */
package com.seltania.oc.views;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.seltania.oc.R;
import com.seltania.oc.ViewBase;
import com.seltania.oc.helper.ContentData;
import com.seltania.oc.manager.Logger;

public class TestWebView extends ViewBase {

	private WebView webView;
	private WebSettings webSettings;
	private ProgressBar testBar;
	private TextView tvBar;

	private Logger logger = new Logger(getClass().getSimpleName());

	private String path = "http://203.0.113.10/MyOrder.aspx?action=s&client=RegentOC_Android&sid=888888";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.testweb);
		ContentData.getInstance().addActivity(this);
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
		webView = (WebView) findViewById(R.id.TestWeb);
		testBar = (ProgressBar) findViewById(R.id.testWebBar);
		tvBar = (TextView) findViewById(R.id.testWebProgressText);
		webSettings = webView.getSettings();
	}

	/**
	 * init(初始化操作) <br>
	 * @Title: init <br>
	 * @Description: 初始化操作 <br>
	 * @return void <br>
	 */
	public void init() {
		webView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
		//设置初始化时的缩放程度，这里设置为 100%.
		webView.setInitialScale(100);
		webSettings.setPluginsEnabled(true);
		webSettings.setJavaScriptEnabled(true);
		webSettings.setSupportMultipleWindows(true);
		// 设置缩放按钮
		webSettings.setBuiltInZoomControls(false);
		// 显示水平滚动条
		webView.setHorizontalScrollBarEnabled(true);
		webView.setHorizontalScrollbarOverlay(true);
		// 不支持缩放
		webSettings.setSupportZoom(false);
		/** 使用默认缓存模式 **/
		webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
		// 开启 DOM storage API 功能 
		webSettings.setDomStorageEnabled(true);
		// 设置 Application Caches 缓存大小
		webSettings.setAppCacheMaxSize(8*1024*1024);

		webView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Loading the URL here and returning true keeps navigation inside this WebView
				// instead of handing the link to another app.
				view.loadUrl(url);
				return true;
			}
		});
		// 运用WebChromeClient类
		webView.setWebChromeClient(new WebChromeClient() {
			//获取progress滚动条更改值
			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				testBar.setProgress(newProgress);
				tvBar.setText("\u52a0\u8f7d\u8fdb\u5ea6:" + newProgress + "%");
				// Only at 100 are the bar and label hidden, and nothing shows them again for later
				// loads.
				if (newProgress == 100) {
					testBar.setVisibility(View.GONE);
					tvBar.setVisibility(View.GONE);
				}
			}
		});
		// Loads the page after both clients are set, so progress and link handling apply from the
		// first request.
		webView.loadUrl(path);
	}
}
