/*
 * Exercises library classes directly: the composite chart's drawing, scaling and touch mapping,
 * the ID-card check, the data models and their JSON round trip, the month grid, JSON text building
 * and the download cache. Charts are laid out at a fixed 447x216 and drawn onto a white bitmap, so
 * fixed pixel positions fall inside known bars, dots and cross lines. The cache test points
 * PathManager at the app's files folder and downloads from the server that AppHost started.
 */
package com.seltania.oc;

import static org.junit.Assert.*;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.seltania.biz.manager.DataAdapter;
import com.seltania.biz.utility.CalendarCommon;
import com.seltania.json.JSONString;
import com.seltania.json.JSONStringer;
import com.seltania.models.DataRow;
import com.seltania.models.DataSet;
import com.seltania.models.DataTable;
import com.seltania.oc.dao.RegentCacheSQLiteHelper;
import com.seltania.oc.manager.PathManager;
import com.seltania.oc.manager.RegentCacheManager;
import com.seltania.oc.utility.CheckUtil;
import com.seltania.oc.utility.MD5Util;

import java.io.File;
import java.nio.file.Files;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;

import regent.android.chart.R1CompositeChart;
import regent.android.chart.entity.DataEntity;

/** Job 25: the library parts no screen calls yet. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LibraryTest extends AppHost {
	@Test
	public void compositeChartDrawsBarsAndRateLineAndMapsTouchToIndex() {
		R1CompositeChart chart = new R1CompositeChart(app);
		chart.setShowTargetBar(true);
		chart.setShowRateLine(true);
		String[] months = { "Jan", "Feb", "Mar", "Apr" };
		// All four entries carry the same numbers, so the bars look alike and only the x position
		// tells them apart.
		for (int i = 0; i < 4; i++)
			chart.addData(new DataEntity().setR1Data("m" + i, 40, 80, 0.25, months[i]));
		// plot area: x 42..442 (four bars of 100 px), y 0..200
		chart.measure(View.MeasureSpec.makeMeasureSpec(447, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(216, View.MeasureSpec.EXACTLY));
		chart.layout(0, 0, 447, 216);

		Bitmap drawn = draw(chart);
		// x 53 lies inside the first bar (42..142) and x 92 is its middle; y 150 is a quarter of
		// the way up the 0..200 plot, matching the rate 0.25.
		int bar = drawn.getPixel(53, 190), target = drawn.getPixel(53, 50), dot = drawn.getPixel(92, 150);
		assertTrue("bar", Color.green(bar) > 150 && Color.red(bar) < 100);
		assertTrue("target bar", Color.green(target) > 200 && Color.red(target) > 150);
		assertTrue("rate dot", Color.red(dot) > 150 && Color.green(dot) < 120);
		// These two points are where the cross runs after the touch, so they must not be blue yet.
		assertFalse("no cross before a touch", isBlue(drawn.getPixel(292, 30)) || isBlue(drawn.getPixel(120, 60)));

		long now = SystemClock.uptimeMillis();
		// x 292 is 250 px into the plot, and 250 / 100 = 2.5 falls in the third bar, index 2.
		chart.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 292f, 60f, 0));
		assertEquals(2, chart.getSelectedIndex());
		assertEquals("Mar", chart.getAxisXGraduate(292f));
		assertEquals("40.0", chart.getYValue(chart.getSelectedIndex()));
		Bitmap crossed = draw(chart); // the cross through the touch point
		// (292, 30) lies on the vertical line through the touch x, (120, 60) on the horizontal
		// line through its y.
		assertTrue("cross", isBlue(crossed.getPixel(292, 30)) && isBlue(crossed.getPixel(120, 60)));
	}

	@Test
	public void idCardCheckTakesEighteenDigitIds() {
		assertTrue(CheckUtil.isIdCard("11010519491231002X"));
		assertTrue(CheckUtil.isIdCard("320102200002291235"));
		assertFalse(CheckUtil.isIdCard("110105194912310021")); // wrong check digit
		assertTrue(CheckUtil.isIdCard("110105491231002"));
	}

	@Test
	public void compositeChartDrawsRateLineByItsFlagAndScalesAboveTheData() {
		// Drawn once with the rate line on and the target bar off, once the other way round; the
		// dot pixel must follow the rate flag alone.
		for (boolean rate : new boolean[] { true, false }) {
			R1CompositeChart chart = new R1CompositeChart(app);
			chart.setShowTargetBar(!rate);
			chart.setShowRateLine(rate);
			for (int i = 0; i < 4; i++)
				chart.addData(new DataEntity().setR1Data("m" + i, 40, 80, 0.25, "M" + i));
			chart.measure(View.MeasureSpec.makeMeasureSpec(447, View.MeasureSpec.EXACTLY),
					View.MeasureSpec.makeMeasureSpec(216, View.MeasureSpec.EXACTLY));
			chart.layout(0, 0, 447, 216);
			int dot = draw(chart).getPixel(92, 150);
			assertEquals("rate dot " + rate, rate, Color.red(dot) > 150 && Color.green(dot) < 120);
		}
		R1CompositeChart chart = new R1CompositeChart(app);
		chart.addData(new DataEntity().setR1Data("a", 40.5, 0, 0, "A"));
		// The scale's top is rounded up above the largest value: 40.5 gives 41, and 1050 gives
		// 1100.
		assertEquals(41f, chart.getMaxValue(), 0f);
		chart.addData(new DataEntity().setR1Data("b", 1050, 0, 0, "B"));
		assertEquals(1100f, chart.getMaxValue(), 0f);
	}

	@Test
	public void dataModelsKeepTablesAndValuesThroughJson() {
		DataRow row = new DataRow();
		row.putData("note", "see data:1");
		row.putData("pic", new byte[] { 1, -2 });
		row.putData("none", new byte[0]);
		row.putData("sign", "-");
		row.putData("big", "99999999999");
		// getInt yields 0 both for text that is no number and for a number beyond the int range.
		assertEquals(0, row.getInt("sign"));
		assertEquals(0, row.getInt("big"));
		DataTable first = new DataTable();
		first.addRow(row);
		DataSet ds = new DataSet();
		// Tables keep the order they were put in, so index 0 is b although a sorts first.
		ds.putTable("b", first);
		ds.putTable("a", new DataTable());
		assertSame(first, ds.getTable(0));

		DataAdapter adapter = new DataAdapter();
		// The DataSet is written as JSON text and read back; values must survive, including an
		// empty byte array and text containing data:.
		DataRow back = adapter.fillJsonToDataSet(adapter.fillDataSetToJson(ds)).getTable("b").getRow(0);
		assertEquals("see data:1", back.get("note"));
		assertArrayEquals(new byte[] { 1, -2 }, (byte[]) back.get("pic"));
		assertArrayEquals(new byte[0], (byte[]) back.get("none"));
		// 43200000 ms is twelve hours after the epoch, so with the -0500 offset, or any shift
		// under twelve hours, the date part stays 1970-01-01.
		DataSet dated = adapter.fillJsonToDataSet("{\"t\":[{\"d\":\"/Date(43200000-0500)/\"}]}");
		assertTrue(dated.getTable("t").getRow(0).getString("d").startsWith("1970-01-01 "));
	}

	@Test
	public void calendarListsEveryDayOfTheMonth() {
		// With weeks starting on Sunday, 1 August (a Friday) is cell 5, so 31 August is cell 35
		// and the grid is longer than 35 cells.
		int[] august = new CalendarCommon().getMonth35List(new GregorianCalendar(2025, Calendar.AUGUST, 1)); // starts on a Friday
		assertEquals(31, august[35]);
		// 1 February 2026 is a Sunday, so cell 0 is the 1st, cells 28 on hold March's days and
		// cell 34 is 7 March.
		assertEquals(7, new CalendarCommon().getMonth35List(new GregorianCalendar(2026, Calendar.FEBRUARY, 1))[34]);
	}

	@Test
	public void jsonStringerBuildsNestedText() {
		JSONString raw = () -> "{\"raw\":1}";
		String json = new JSONStringer().object()
				.key("user").value("a\"b")
				.key("lines").array().value(1).value(true).value(null).value(raw)
				.object().key("id").value("C001").endObject().endArray()
				.key("shop").object().endObject()
				.endObject().toString();
		assertEquals("{\"user\":\"a\\\"b\",\"lines\":[1,true,null,{\"raw\":1},{\"id\":\"C001\"}],\"shop\":{}}", json);
		assertNull("unfinished text", new JSONStringer().array().value(1).toString());
	}

	@Test
	public void dataAdapterTurnsMapIntoJson() {
		// LinkedHashMap keeps insertion order, so the expected text can be compared as one string.
		Map<String, Object> shop = new LinkedHashMap<>();
		shop.put("id", "C001");
		Map<String, Object> map = new LinkedHashMap<>();
		map.put("user", "admin");
		map.put("qty", 3);
		map.put("lines", List.of(1, 2));
		map.put("shop", shop);
		DataAdapter adapter = new DataAdapter();
		assertEquals("{\"user\":\"admin\",\"qty\":3,\"lines\":[1,2],\"shop\":{\"id\":\"C001\"}}", adapter.fillMapToJson(map));
		assertEquals("", adapter.fillMapToJson(null));
	}

	@Test
	public void cacheManagerStoresDownloadUnderItsMd5() throws Exception {
		PathManager.setSOFT_Directory(app.getFilesDir().getPath()); // phone memory, as PathManager.reset does
		try {
			String url = server.url() + "/images/client/logo1.png";
			RegentCacheManager cache = new RegentCacheManager(app);
			String[] path = new String[1];
			Drawable[] image = new Drawable[1];
			cache.laodUrl(url, (u, p, d) -> { path[0] = p; image[0] = d; });
			assertNotNull("downloaded", image[0]);
			File file = new File(path[0]);
			// The file lands in the cache folder named by the MD5 of its bytes, and the cache
			// table maps the lower-cased URL to that name.
			assertEquals(new File(cache.getCacheFileBaseDir()), file.getParentFile());
			assertEquals(MD5Util.getStreamMD5String(Files.readAllBytes(file.toPath())), file.getName());
			assertEquals(file.getName(), new RegentCacheSQLiteHelper(app).ExecuteScalar(
					"Select filepath From cache Where url='" + url.toLowerCase() + "'"));

			assertTrue(new File(data, "images/client/logo1.png").delete()); // the second load comes from the cache
			image[0] = null;
			cache.laodUrl(url, (u, p, d) -> { path[0] = p; image[0] = d; });
			assertNotNull("from cache", image[0]);
			// A cache hit hands back just the file name, while the first download handed back the
			// full path.
			assertEquals(file.getName(), path[0]);
		} finally {
			// Cleared even when an assertion fails, so later tests in the same sandbox do not
			// inherit this folder.
			PathManager.setSOFT_Directory(null);
		}
	}

	private static boolean isBlue(int pixel) {
		return Color.blue(pixel) > Color.red(pixel) + 80 && Color.blue(pixel) > Color.green(pixel) + 50;
	}

	private static Bitmap draw(View view) {
		Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		canvas.drawColor(Color.WHITE);
		view.draw(canvas);
		return bitmap;
	}
}
