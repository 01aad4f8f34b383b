package com.seltania.oc;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;

import com.seltania.oc.biz.ServerSetBiz;
import com.seltania.oc.views.CaptureActivity;
import com.seltania.oc.views.LoginOCView;
import com.seltania.oc.views.ServiceDownloadView;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

/** Job 4 (login) and the rules login rests on: empty fields, refused logins, QR texts. */
public class LoginRulesTest extends AppHost {
	@Test
	public void loginSavesSessionAndOpensMainScreen() throws Exception {
		LoginOCView login = startLogin();
		fill(login, "li", "abc123", "C002");
		login.textPwdClick(null); // remember the password, no auto login
		login.btnLoginClick(null);
		WebView web = (WebView) login.findViewById(R.id.prestrainWeb);
		waitFor(() -> shadowOf(web).getLastLoadedUrl().contains("MyOrder.aspx"));

		ServerSetBiz saved = settings();
		assertTrue(saved.getLoginSuccess().matches("[0-9a-f]{32}"));
		assertEquals(server.url() + "/MyOrder.aspx?action=s&client=RegentOC_Android&sid=" + saved.getLoginSuccess(),
				shadowOf(web).getLastLoadedUrl());
		assertEquals("li", saved.getLoginUserNo());
		assertEquals("C002", saved.getLoginCustom());
		assertEquals("abc123", saved.getLoginPasswordPlaintext());
		assertTrue(saved.getSavePassword());
		assertFalse(saved.getAutoLogin());

		shadowOf(web).getWebChromeClient().onProgressChanged(web, 60);
		assertNull(shadowOf(login).peekNextStartedActivity());
		shadowOf(web).getWebChromeClient().onProgressChanged(web, 100);
		assertTrue(login.isFinishing());
		ServiceDownloadView sdv = next(login, ServiceDownloadView.class);
		assertNotNull(next(sdv, MainActivity.class));
	}

	@Test
	public void userNameWithApostropheLogsIn() throws Exception {
		addData("user=o'neil|abc123|C002");
		LoginOCView login = startLogin();
		fill(login, "o'neil", "abc123", "C002");
		login.btnLoginClick(null);
		WebView web = (WebView) login.findViewById(R.id.prestrainWeb);
		waitFor(() -> shadowOf(web).getLastLoadedUrl().contains("MyOrder.aspx"));
	}

	@Test
	public void emptyFieldsAndRefusedLoginsShowMessages() throws Exception {
		LoginOCView login = startLogin();
		fill(login, " ", "123456", "C001");
		login.btnLoginClick(null);
		idle();
		assertEquals("请输入用户名！！", dialog());
		fill(login, "admin", "123456", "");
		login.btnLoginClick(null);
		idle();
		assertEquals("请输入渠道信息！！", dialog());

		fill(login, "admin", "654321", "C001");
		login.btnLoginClick(null);
		waitFor(() -> "用户名或密码错误".equals(dialog()));
		fill(login, "admin", "123456", "C002");
		login.btnLoginClick(null);
		waitFor(() -> "渠道信息错误".equals(dialog()));

		WebView web = (WebView) login.findViewById(R.id.prestrainWeb);
		assertTrue(shadowOf(web).getLastLoadedUrl().endsWith("/PreLoad.aspx"));
		assertEquals("", settings().getLoginSuccess());
		assertEquals("", settings().getLoginUserNo());
	}

	@Test
	public void qrTextThatIsNotUserPasswordChannelIsRefused() throws Exception {
		LoginOCView login = startLogin();
		login.btnQRClick(null);
		Intent scan = shadowOf(login).getNextStartedActivityForResult().intent;
		assertEquals(CaptureActivity.class.getName(), scan.getComponent().getClassName());

		shadowOf(login).receiveResult(scan, Activity.RESULT_CANCELED, null);
		idle();
		assertNull("leaving the scanner says nothing", dialog());

		for (String text : new String[] { "http://example.com/", "admin;123456" }) {
			ShadowAlertDialog.reset();
			shadowOf(login).receiveResult(scan, Activity.RESULT_OK, new Intent().putExtra("result", text));
			idle();
			assertEquals(text, toast());
			assertEquals("二维码信息错误！！", dialog());
		}
		WebView web = (WebView) login.findViewById(R.id.prestrainWeb);
		assertTrue(shadowOf(web).getLastLoadedUrl().endsWith("/PreLoad.aspx"));
		assertEquals("", settings().getLoginSuccess());
	}
}
