/*
 * Custom view that draws a bordered grid: vertical lines titled along the bottom, horizontal lines
 * titled at the left, and a blue crosshair at the last touch. The margins define the plot
 * rectangle, and titles are spread evenly across it, so the number of titles sets the number of
 * lines. Each touch stores the point, calls the package hook setSelectedData() and redraws.
 * bindAxisY makes evenly spaced Y labels, and the graduate methods map a coordinate back to a 0–1
 * fraction of the plot.
 */
package regent.android.chart;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * 网格图：边框、经线（竖）、纬线（横）及其标题，触屏时画十字线
 */
public class GridChart extends View {

	public static final int DEFAULT_BORDER_COLOR = Color.GRAY; // 缺省边框色
	public static final int DEFAULT_GRID_COLOR = Color.LTGRAY; // 缺省经纬线色
	public static final int DEFAULT_TITLE_COLOR = Color.DKGRAY; // 缺省标题文字色
	public static final int DEFAULT_CROSS_COLOR = Color.BLUE; // 缺省十字线色

	// 绘图区四周留白（子类按 (1 - 比例) * (高 - 下留白) - 上留白 计算Y坐标，故上留白为0）
	private float axisMarginLeft = 42f;
	private float axisMarginRight = 5f;
	private float axisMarginTop = 0f;
	private float axisMarginBottom = 16f;

	private List<String> axisXTitles; // 经线标题
	private List<String> axisYTitles; // 纬线标题（自下而上）

	private PointF touchPoint; // 触屏点
	private Object selectedData; // 选定点值

	public GridChart(Context context) {
		super(context);
	}

	public GridChart(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public GridChart(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	/**
	 * 绘制边框、经纬线及标题，触屏后绘制十字线
	 */
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		float left = axisMarginLeft;
		float right = getWidth() - axisMarginRight;
		float top = axisMarginTop;
		float bottom = getHeight() - axisMarginBottom;

		Paint paintGrid = new Paint();
		paintGrid.setColor(DEFAULT_GRID_COLOR);

		Paint paintTitle = new Paint();
		paintTitle.setColor(DEFAULT_TITLE_COLOR);
		paintTitle.setAntiAlias(true);
		float textSize = paintTitle.getTextSize();

		// 经线及标题
		if (axisXTitles != null) {
			int num = axisXTitles.size();
			// Width 347 gives a plot from 42 to 342, so 5 titles sit 75px apart; with one title
			// the step is 0 and its line lies on the left edge.
			float step = num > 1 ? (right - left) / (num - 1) : 0;
			for (int i = 0; i < num; i++) {
				float x = left + step * i;
				canvas.drawLine(x, top, x, bottom, paintGrid);
				// The end titles are aligned inward so that their text stays over the plot rather
				// than past its edges.
				if (i == 0) {
					paintTitle.setTextAlign(Paint.Align.LEFT);
				} else if (i == num - 1) {
					paintTitle.setTextAlign(Paint.Align.RIGHT);
				} else {
					paintTitle.setTextAlign(Paint.Align.CENTER);
				}
				canvas.drawText(axisXTitles.get(i), x, bottom + textSize, paintTitle);
			}
		}

		// 纬线及标题
		if (axisYTitles != null) {
			int num = axisYTitles.size();
			float step = num > 1 ? (bottom - top) / (num - 1) : 0;
			paintTitle.setTextAlign(Paint.Align.RIGHT);
			for (int i = 0; i < num; i++) {
				// i=0 is the bottom line, which is why the Y titles are listed bottom-up.
				float y = bottom - step * i;
				canvas.drawLine(left, y, right, y, paintGrid);
				// Labels are right-aligned 2px left of the plot; one within a text height of the
				// top is drawn below its line so it stays inside the view.
				canvas.drawText(axisYTitles.get(i), left - 2, y < top + textSize ? y + textSize : y, paintTitle);
			}
		}

		// 边框
		Paint paintBorder = new Paint();
		paintBorder.setColor(DEFAULT_BORDER_COLOR);
		paintBorder.setStyle(Paint.Style.STROKE);
		canvas.drawRect(left, top, right, bottom, paintBorder);

		// 十字线
		if (touchPoint != null) {
			Paint paintCross = new Paint();
			paintCross.setColor(DEFAULT_CROSS_COLOR);
			canvas.drawLine(touchPoint.x, top, touchPoint.x, bottom, paintCross);
			canvas.drawLine(left, touchPoint.y, right, touchPoint.y, paintCross);
		}
	}

	/**
	 * 记住触屏点，设置选定点值并重绘
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Every touch event, including moves and lifts, moves the crosshair; nothing here clears
		// it.
		touchPoint = new PointF(event.getX(), event.getY());
		setSelectedData();
		invalidate();
		// Consuming the down event is what makes the following move events arrive here.
		return true;
	}

	/**
	 * 设置选定点值（子类按触屏点实现）
	 */
	void setSelectedData() {
	}

	/**
	 * 根据最大值最小值，取均分的纬线标题（自下而上）
	 * 
	 * @param max
	 *            最大值
	 * @param min
	 *            最小值
	 * @param num
	 *            纬线数
	 * @return 纬线标题
	 */
	public List<String> bindAxisY(float max, float min, int num) {
		List<String> titles = new ArrayList<String>();
		for (int i = 0; i < num; i++) {
			// max 10, min 0, num 3 gives 0, 5, 10, rounded to one decimal; num 1 divides 0 by 0,
			// giving NaN, which rounds to a single "0"; num 0 gives an empty list.
			float value = (float) Math.round((min + (max - min) * i / (num - 1)) * 10) / 10;
			// Whole values drop ".0": 5.0 prints "5", while 2.5 stays "2.5".
			titles.add(value == (int) value ? String.valueOf((int) value) : String.valueOf(value));
		}
		return titles;
	}

	/**
	 * 触屏的X坐标在绘图区横向所占比例(0~1)
	 */
	public String getAxisXGraduate(Object axisXValue) {
		// The value is parsed from its text, so a non-numeric value throws NumberFormatException.
		float x = Float.valueOf(String.valueOf(axisXValue));
		// Width 347 and x=192 give (192-42)/300 = 0.5.
		return String.valueOf((x - axisMarginLeft) / (getWidth() - axisMarginLeft - axisMarginRight));
	}

	/**
	 * 触屏的Y坐标在绘图区纵向（自下而上）所占比例(0~1)
	 */
	public String getAxisYGraduate(Object axisYValue) {
		float y = Float.valueOf(String.valueOf(axisYValue));
		// Measured upward: y at the plot bottom gives 0, and y at the top margin gives 1.
		return String.valueOf((getHeight() - axisMarginBottom - y) / (getHeight() - axisMarginBottom - axisMarginTop));
	}

	public PointF getTouchPoint() {
		return touchPoint;
	}

	public void setSelectedData(Object selectedData) {
		this.selectedData = selectedData;
	}

	public float getAxisMarginLeft() {
		return axisMarginLeft;
	}

	public float getAxisMarginRight() {
		return axisMarginRight;
	}

	public float getAxisMarginTop() {
		return axisMarginTop;
	}

	public float getAxisMarginBottom() {
		return axisMarginBottom;
	}

	public void setAxisXTitles(List<String> axisXTitles) {
		this.axisXTitles = axisXTitles;
	}

	public void setAxisYTitles(List<String> axisYTitles) {
		this.axisYTitles = axisYTitles;
	}
}
