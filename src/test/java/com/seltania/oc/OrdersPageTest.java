/*
 * Opens the orders tab and checks its WebView in turn. It checks the page URL built from the
 * server address and session id, then the JavaScript scan bridge that opens CaptureActivity and
 * feeds the result back. It then checks the retry popup after a load error and clearing the
 * WebView cache from settings. The WebView shadow only records loaded URLs and registered
 * interfaces, so each step is checked through what it recorded last.
 */
package com.seltania.oc;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.seltania.oc.views.CaptureActivity;
import com.seltania.oc.views.ModuleGoodsView;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;

public class OrdersPageTest extends AppHost {
	@Test
	public void ordersPageRetriesScansAndClearsCache() throws Exception {
		MainActivity main = login("admin", "123456", "C001");
		ModuleGoodsView orders = tab(main, "1", ModuleGoodsView.class);
		WebView web = (WebView) orders.findViewById(R.id.ModuleOneWeb);
		String page = server.url() + "/MyOrder.aspx?action=s&client=RegentOC_Android&sid=" + settings().getLoginSuccess();
		assertEquals(page, shadowOf(web).getLastLoadedUrl());

		// the page's scan button: regent.startScan, reachable from JavaScript
		Object regent = shadowOf(web).getJavascriptInterface("regent");
		// The annotation matters because WebView exposes only methods marked @JavascriptInterface
		// to page scripts.
		assertNotNull(regent.getClass().getMethod("startScan", String.class).getAnnotation(JavascriptInterface.class));
		((ModuleGoodsView.RegentContact) regent).startScan("qr");
		ShadowActivity.IntentForResult scan = shadowOf(orders).getNextStartedActivityForResult();
		assertEquals(CaptureActivity.class.getName(), scan.intent.getComponent().getClassName());
		// The scanned value contains a quote, so the check shows it is escaped as \' inside the
		// javascript: URL and the inputScan call stays intact.
		shadowOf(orders).receiveResult(scan.intent, Activity.RESULT_OK, new Intent().putExtra("result", "DH2024'01"));
		assertEquals("javascript:inputScan('DH2024\\'01')", shadowOf(web).getLastLoadedUrl());

		// a load error shows the retry popup; retry loads the page again
		shadowOf(web).getWebViewClient().onReceivedError(web, WebViewClient.ERROR_CONNECT, "无法连接服务器", page);
		idle();
		View retry = shadowOf(app).getLatestPopupWindow().getContentView();
		assertEquals("无法连接服务器", ((TextView) retry.findViewById(R.id.errorContextText)).getText().toString());
		retry.findViewById(R.id.errorEnterBtn).performClick();
		idle();
		assertEquals(page, shadowOf(web).getLastLoadedUrl());
		// Pressing retry also dismisses the error popup.
		assertFalse(shadowOf(app).getLatestPopupWindow().isShowing());

		// settings → clear cache
		main.onImaClick(main.findViewById(R.id.imaModuleFour));
		shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.set_cache_btn).performClick();
		idle();
		assertTrue(shadowOf(web).wasClearCacheCalled());
		waitFor(() -> "缓存清除完成！！".equals(toast()));
	}
}
