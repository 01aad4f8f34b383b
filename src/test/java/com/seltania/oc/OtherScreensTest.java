package com.seltania.oc;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.seltania.oc.helper.ContentData;
import com.seltania.oc.views.ModuleFiveView;
import com.seltania.oc.views.ModuleSevenView;
import com.seltania.oc.views.ModuleSixView;
import com.seltania.oc.views.MyMessageView;
import com.seltania.oc.views.TestWebView;

import java.lang.reflect.Field;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;

/** Job 24: the screens nothing opens yet. */
public class OtherScreensTest extends AppHost {
	@Test
	public void screensNothingOpensYetOpen() throws Exception {
		// the three empty module screens open on their empty layout
		for (Class<? extends Activity> cls : java.util.List.of(ModuleFiveView.class, ModuleSixView.class, ModuleSevenView.class)) {
			Activity screen = Robolectric.buildActivity(cls).setup().get();
			ViewGroup content = (ViewGroup) screen.findViewById(android.R.id.content);
			// The content frame holds exactly one child, the root of the inflated layout.
			assertEquals(cls.getSimpleName(), 1, content.getChildCount());
			// That root has no children, so the layout is empty.
			assertEquals(0, ((ViewGroup) content.getChildAt(0)).getChildCount());
			assertFalse(screen.isFinishing());
			// Finishing here counts the screen as closed before the next one opens.
			screen.finish(); // its back key
		}
		// a closed screen leaves the app's list of screens when the next one opens
		Field list = ContentData.class.getDeclaredField("activityList");
		// activityList is private, so it is read by reflection.
		list.setAccessible(true);
		// Three screens were opened; each later open dropped the one closed before it, so only the
		// last one, ModuleSevenView, remains.
		assertEquals(1, ((List<?>) list.get(ContentData.getInstance())).size());

		// my messages: the message appears once its thread's 2 s are up
		MyMessageView message = Robolectric.buildActivity(MyMessageView.class).setup().get();
		final TextView text = (TextView) message.findViewById(R.id.myMessageText);
		// This check has to run right after setup, before the message thread's 2 s delay is up.
		assertEquals("", text.getText().toString());
		waitFor(() -> text.getText().length() > 0);
		assertEquals("开心有力，美丽阳光!", text.getText().toString());

		// the test web page: its fixed page is loaded (recorded only, nothing fetched) and progress shows
		TestWebView test = Robolectric.buildActivity(TestWebView.class).setup().get();
		WebView web = (WebView) test.findViewById(R.id.TestWeb);
		assertEquals("http://203.0.113.10/MyOrder.aspx?action=s&client=RegentOC_Android&sid=888888",
				shadowOf(web).getLastLoadedUrl());
		TextView progress = (TextView) test.findViewById(R.id.testWebProgressText);
		shadowOf(web).getWebChromeClient().onProgressChanged(web, 40);
		assertEquals("加载进度:40%", progress.getText().toString());
		// At 100 % both the progress text and the bar are hidden.
		shadowOf(web).getWebChromeClient().onProgressChanged(web, 100);
		assertEquals(View.GONE, progress.getVisibility());
		assertEquals(View.GONE, test.findViewById(R.id.testWebBar).getVisibility());
	}
}
