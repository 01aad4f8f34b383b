/*
 * Exercises the notices tab and the main screen's new-notice polling against the test server's
 * notice data. Screens open through tab(), and helpers wait until lists or fields become visible,
 * because loading happens on background threads. Polling is driven by moving the main looper's
 * clock in advance(), which joins newly started threads and then runs services and posted work, so
 * each poll has finished before anything is asserted. rows() builds each list row through the
 * adapter to read the title and read status as the user sees them.
 */
package com.seltania.oc;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.TextView;

import com.seltania.oc.helper.Constant;
import com.seltania.oc.helper.DatabaseManager;
import com.seltania.oc.views.ModuleDataView;
import com.seltania.oc.views.ModuleNewsView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Set;

import org.junit.Test;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

public class NoticesTest extends AppHost {
	@Test
	public void noticeListShowsNoticesAndTapMarksReadAndOpensDetail() throws Exception {
		MainActivity main = login("admin", "123456", "C001");
		ModuleNewsView news = openNews(main);
		// The three notices seeded on the server all start unread.
		assertEquals(Arrays.asList("春季订货会开幕|未    阅", "新品到货通知|未    阅", "订单截止提醒|未    阅"), rows(news));

		// Tapping position 1, the second notice, marks it read in the list and in the local Notice
		// table, where its AutoID is 2. It also switches to the detail tab at index 4.
		tapNotice(news, 1);
		assertEquals("新品到货通知|已    阅", rows(news).get(1));
		assertEquals("1", new DatabaseManager().QueryDataTalbe("SELECT ReadContent FROM Notice WHERE AutoID='2'").toString());
		assertEquals(4, tabs(main).getCurrentTab());
	}

	@Test
	public void noticeDetailShowsTappedNoticeAndBackReturnsToList() throws Exception {
		MainActivity main = login("admin", "123456", "C001");
		tapNotice(openNews(main), 2);
		// Tab tags are 1-based strings while getCurrentTab is 0-based: tag "5" is index 4.
		final ModuleDataView detail = tab(main, "5", ModuleDataView.class);
		final EditText content = (EditText) detail.findViewById(R.id.ocInforEdit);
		settle(() -> content.getVisibility() == View.VISIBLE);
		assertEquals("订单截止提醒", ((TextView) detail.findViewById(R.id.dataTitleText)).getText().toString());
		assertEquals("本季订单将于3月31日截止，请尽快确认。", content.getText().toString());

		detail.inforBackIBtn(null);
		idle();
		// Back from the detail returns to the notices list at index 1.
		assertEquals(1, tabs(main).getCurrentTab());
	}

	@Test
	public void twentyFiveNoticesArePagedTwentyThenFive() throws Exception {
		List<String> expected = new ArrayList<String>(Arrays.asList("春季订货会开幕", "新品到货通知", "订单截止提醒"));
		// Adds notices 4 to 25 on the server, 25 in all, while the first page shows only 20.
		for (int i = 4; i <= 25; i++) {
			addData("notice=" + i + "|公告" + i + "|内容" + i + "|DH20240301001");
			expected.add("公告" + i);
		}
		final ModuleNewsView news = openNews(login("admin", "123456", "C001"));
		assertEquals(expected.subList(0, 20), titles(news));

		// Each press of "more" loads on a new thread, so afterThreads joins it before the list is
		// read; the second press adds the last 5.
		afterThreads(() -> news.newsMoreBtn(null));
		assertEquals(expected, titles(news));
		afterThreads(() -> news.newsMoreBtn(null)); // nothing more
		assertEquals(expected, titles(news));
		settings().setWebServicePath("http://127.0.0.1:1"); // loading more fails: the button is back to retry
		afterThreads(() -> news.newsMoreBtn(null));
		// After the failed load the "more" button is visible again and its loading row is hidden.
		assertEquals(View.VISIBLE, news.findViewById(R.id.listNewsMoreBtn).getVisibility());
		assertEquals(View.GONE, news.findViewById(R.id.listNewsMoreLinear).getVisibility());
	}

	@Test
	public void newNoticeCountShowsOnIconAndSoundFollowsSetting() throws Exception {
		final List<ShadowMediaPlayer> players = new ArrayList<ShadowMediaPlayer>();
		// Registers a 100 ms clip for the raw notification sound so the shadow player can prepare,
		// start and complete it.
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("android.resource://com.seltania.oc/" + R.raw.notifications),
				new ShadowMediaPlayer.MediaInfo(100, 0));
		// Collects the shadow of every player the app creates, so an empty list proves no sound
		// was played.
		ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
		MainActivity main = login("admin", "123456", "C001");
		// Sound is switched off before the first poll; commit writes synchronously, so the next
		// poll sees it.
		app.getSharedPreferences(Constant.OCSETINFOR, 0).edit().putBoolean("SET_NOTICE", false).commit();
		addData("notice=4|秋季新品预告|秋季新品将于9月发布。|DH20240301001");
		runServices(); // the main screen's updataNotice: polling starts

		TextView count = (TextView) main.findViewById(R.id.main_noticenum_text);
		// After syncNoticeTimer the icon shows the unread count 1 in the croci colour, and tapping
		// the icon opens the notices list at index 1.
		advance(Constant.syncNoticeTimer); // notice check
		assertEquals("1", count.getText().toString());
		assertEquals(main.getResources().getColor(R.color.color_croci), count.getCurrentTextColor());
		main.findViewById(R.id.main_notice_linear).performClick();
		assertEquals(1, tabs(main).getCurrentTab());

		// Advancing the rest of synDogPointsTimer runs the account check, which stores the three
		// seeded notices plus the new one locally.
		advance(Constant.synDogPointsTimer - Constant.syncNoticeTimer); // account check fetches the 4 notices
		assertEquals("4", new DatabaseManager().QueryDataTalbe("SELECT COUNT(*) FROM Notice").toString());
		assertTrue("sound off: no player", players.isEmpty());

		// With sound back on, a fifth notice after another full period raises the count to 2 and
		// starts exactly one player.
		app.getSharedPreferences(Constant.OCSETINFOR, 0).edit().putBoolean("SET_NOTICE", true).commit();
		addData("notice=5|冬季订货会|冬季订货会12月开幕。|DH20240301001");
		advance(Constant.synDogPointsTimer);
		assertEquals("2", count.getText().toString());
		assertEquals(1, players.size());
		assertEquals(ShadowMediaPlayer.State.STARTED, players.get(0).getState());
		advance(100); // the sound has played: its player is released
		assertEquals(ShadowMediaPlayer.State.END, players.get(0).getState());
	}

	/** Moves the clock by ms and lets the app's threads, the service and the screens answer. */
	private void advance(long ms) throws Exception {
		// idleFor runs inside afterThreads so that threads started by timers firing during the
		// clock move are joined before services and screens are run.
		afterThreads(() -> shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms)));
		runServices();
		idle();
	}

	/** Runs action, waits for the threads the app started meanwhile, then runs what they posted. */
	private void afterThreads(Runnable action) throws Exception {
		// Threads alive before the action are skipped. Each new non-daemon thread is joined for up
		// to 20 s. Daemon threads are left running, so a helper that never ends cannot block the
		// wait.
		Set<Thread> before = Thread.getAllStackTraces().keySet();
		action.run();
		for (Thread t : Thread.getAllStackTraces().keySet())
			if (!before.contains(t) && !t.isDaemon())
				t.join(20000);
		idle();
	}

	/** Starts the notices tab and waits until its list shows. */
	private ModuleNewsView openNews(MainActivity main) throws Exception {
		final ModuleNewsView news = tab(main, "2", ModuleNewsView.class);
		final ListView list = (ListView) news.findViewById(R.id.ModuleTwoList);
		settle(() -> list.getVisibility() == View.VISIBLE && list.getAdapter() != null);
		return news;
	}

	private void tapNotice(ModuleNewsView news, int position) {
		ListView list = (ListView) news.findViewById(R.id.ModuleTwoList);
		// The row view is built through the adapter and passed to performItemClick, so the list's
		// item listener runs as it would for a real tap.
		list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
		idle();
	}

	/** "title|status" of each notice row as the list draws it (the footer "more" row left out). */
	private List<String> rows(ModuleNewsView news) {
		ListView list = (ListView) news.findViewById(R.id.ModuleTwoList);
		ListAdapter adapter = list.getAdapter();
		List<String> rows = new ArrayList<String>();
		// The footer count is subtracted because, with a footer attached, the ListView's adapter
		// also counts the footer row.
		for (int i = 0; i < adapter.getCount() - list.getFooterViewsCount(); i++) {
			View row = adapter.getView(i, null, list);
			rows.add(((TextView) row.findViewById(R.id.adapterMessageText)).getText() + "|"
					+ ((TextView) row.findViewById(R.id.adapterSingText)).getText());
		}
		return rows;
	}

	private List<String> titles(ModuleNewsView news) {
		List<String> titles = new ArrayList<String>();
		for (String row : rows(news))
			titles.add(row.substring(0, row.indexOf('|')));
		return titles;
	}

	private TabHost tabs(MainActivity main) {
		return (TabHost) main.findViewById(R.id.main_tabhost);
	}
}
