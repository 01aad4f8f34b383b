/*
 * Draws a bar chart on top of the grid from GridChart. Each DataEntity becomes one vertical bar
 * scaled between minValue and maxValue; optionally a lighter target bar from its high value sits
 * behind it, and a red completion-rate polyline carries vertical percentage labels. Data arrives
 * through addData, pushData or setData, which grow maxValue and maxStickDataNum. On each onDraw
 * the Y titles, then the X titles, are rebuilt and the bars painted before the superclass draws.
 * Touch positions are mapped back to a data index through the superclass's axis fraction, and both
 * the X label lookup and the selected-data logic use that mapping.
 */
package regent.android.chart;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import regent.android.chart.entity.DataEntity;

public class R1CompositeChart extends GridChart {

	public static final int Color1 = Color.parseColor("#0dbe22"); // 缺省柱形填充色
	public static final int Color2 = Color.parseColor("#13621c"); // 缺省柱形边框色
	public static final int DEFAULT_STICK_FILL_COLOR = Color1; // 缺省填充色
	public static final int DEFAULT_STICK_BORDER_COLOR = Color2; // 缺省边框色
	public static final int DEFAULT_LATITUDE_NUM = 4; // 缺省纬线数(含底线)
	public static final int DEFAULT_LONGTITUDE_NUM = 3; // 缺省经线数(含两端边线)

	private int stickBorderColor = DEFAULT_STICK_BORDER_COLOR;
	private int stickFillColor = DEFAULT_STICK_FILL_COLOR;
	private int latitudeNum = DEFAULT_LATITUDE_NUM; // 纬线数(含底线)
	private int longtitudeNum = DEFAULT_LONGTITUDE_NUM; // 经线数(含两端边线)
	private boolean showTargetBar = false;
	private boolean showRateLine = false;

	/**
	 * Number of bar slots across the plot, which sets the bar width and how touches map to
	 * indexes; addData raises it to keep up with the list size, and initAxisX lowers it to the
	 * list size when it is larger.
	 */
	private int maxStickDataNum; // 柱状图绘图数量上限值
	protected float maxValue; // Y轴最大值
	protected float minValue; // Y轴最小值

	private List<DataEntity> data;

	public R1CompositeChart(Context context) {
		super(context);
	}

	public R1CompositeChart(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public R1CompositeChart(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	public void draw(Canvas canvas) {
		super.draw(canvas);
	}

	/**
	 * 绘图处理
	 */
	@Override
	protected void onDraw(Canvas canvas) {
		// Axis titles are rebuilt on every draw before super.onDraw runs, and the bars are painted
		// first, so whatever the superclass draws lands above them.
		initAxisY();
		initAxisX();
		drawData(canvas);
		super.onDraw(canvas);
	}

	/**
	 * 触屏的X轴坐标取得对应的标题
	 */
	@Override
	public String getAxisXGraduate(Object axisXValue) {

		// The superclass value is read as a fraction across the X axis, scaled to a slot index and
		// clamped; with 10 slots a fraction of 0.37 gives floor(3.7) = 3, and 1.0 gives 10,
		// clamped to 9.
		float axisXValueRate = Float.valueOf(super
				.getAxisXGraduate(axisXValue));
		int arrayIndex = (int) Math.floor(maxStickDataNum * axisXValueRate);
		if (arrayIndex >= maxStickDataNum) {
			arrayIndex = maxStickDataNum - 1;
		} else if (arrayIndex < 0) {
			arrayIndex = 0;
		}
		return String.valueOf(data.get(arrayIndex).getXLebel());
	}

	/**
	 * 设置选定点值
	 */
	@Override
	void setSelectedData() {
		// The selected entry follows the last touch point, or entry 0 when there is none.
		setSelectedData(data.get(getSelectedIndex()));
	}

	/**
	 * 触屏的Y轴坐标取得对应数值
	 */
	@Override
	public String getAxisYGraduate(Object axisYValue) {

		float axisYValueRate = Float.valueOf(super
				.getAxisYGraduate(axisYValue));
		// Linear interpolation between minValue and maxValue, rounded to one decimal: with min 0,
		// max 100 and fraction 0.4567 the result is 45.67, Math.round(456.7) = 457, shown as 45.7.
		Float result = (maxValue - minValue) * axisYValueRate + minValue;
		return String.valueOf((float) (Math.round(result * 10)) / 10);
	}

	/**
	 * 初始化X轴坐标
	 */
	protected void initAxisX() {
		List<String> TitleX = new ArrayList<String>();
		if (data != null && data.size() > 0) {
			// This clamp changes the field itself, so later bar widths and touch mapping also use
			// the list size.
			if (maxStickDataNum > data.size()) {
				maxStickDataNum = data.size();
			}
			// At most longtitudeNum labels are spread evenly, then the last entry is appended if
			// it was not reached: with 10 bars and 3 lines, increase is 3.33, labels come from
			// indexes 0, 3 and 6, then 9 is added, giving four titles.
			int titleNum = Math.min(longtitudeNum, maxStickDataNum);
			float increase = (float) maxStickDataNum / titleNum;
			for (int i = 0; i < titleNum; i++) {
				int arrayIndex = (int) Math.floor(i * increase);
				if (arrayIndex > maxStickDataNum - 1) {
					arrayIndex = maxStickDataNum - 1;
				}
				
				TitleX.add(data.get(arrayIndex).getXLebel());
			}
			if (titleNum != maxStickDataNum) {
				TitleX.add(data.get(maxStickDataNum - 1).getXLebel());
			}
		}

		// With null or empty data an empty title list is still passed.
		super.setAxisXTitles(TitleX);
	}

	/**
	 * 逆推触屏对应的数值数组位置
	 * 
	 * @return
	 */
	public int getSelectedIndex() {

		int arrayIndex = 0;
		if (super.getTouchPoint() == null) {
			arrayIndex = 0;
		} else {
			// The raw touch x goes through the superclass graduate, not the override above, so it
			// yields the axis fraction rather than a label; that fraction is then scaled and
			// clamped as in getAxisXGraduate.
			float axisXValueRate = Float.valueOf(super
					.getAxisXGraduate(Float.valueOf(super.getTouchPoint().x)));
			arrayIndex = (int) Math.floor(maxStickDataNum * axisXValueRate);
			if (arrayIndex >= maxStickDataNum) {
				arrayIndex = maxStickDataNum - 1;
			} else if (arrayIndex < 0) {
				arrayIndex = 0;
			}
		}
		return arrayIndex;
	}

	/**
	 * 取数据列表指定下标元素的柱形值
	 * 
	 * @param arrayIndex
	 * @return
	 */
	public String getYValue(int arrayIndex) {

		// Any negative index yields the text -1; an index at or past the list size makes List.get
		// throw.
		if (arrayIndex < 0) {
			return "-1";
		} else {
			return String.valueOf(data.get(arrayIndex).getValue());
		}
	}

	/**
	 * 手指移动时的处理
	 */
	protected void drawWithFingerMove() {
	}

	/**
	 * 根据最大值最小值分段，计算纬线对应的值
	 */
	protected void initAxisY() {
		super.setAxisYTitles(bindAxisY(maxValue, minValue, latitudeNum));
	}

	/**
	 * 根据现有数据绘制柱状图
	 * 
	 * @param canvas
	 *            画纸
	 */
	protected void drawData(Canvas canvas) {
		// Each slot gets an equal share of the plot width less one pixel, and left steps by
		// stickWidth + 1, leaving a one-pixel gap; a 300-pixel plot with 30 slots gives 9-pixel
		// bars stepping 10 pixels.
		float stickWidth = (super.getWidth() - super.getAxisMarginLeft() - super
				.getAxisMarginRight()) / this.maxStickDataNum - 1;

		float left = super.getAxisMarginLeft() + 1;
		float bottom = super.getHeight() - super.getAxisMarginBottom();

		// 画笔
		Paint mPaintStick = new Paint();
		mPaintStick.setColor(this.stickFillColor);
		mPaintStick.setAlpha(200);
		
		Paint sPaintStick = new Paint();
		sPaintStick.setColor(Color.parseColor("#83c96b"));
		sPaintStick.setAlpha(150);
		
		Paint paintDot = new Paint();
		paintDot.setColor(Color.RED);
		paintDot.setAlpha(150);
		paintDot.setAntiAlias(true);
		
		Paint paintRateBox = new Paint();
		paintRateBox.setColor(Color.BLACK);
		paintRateBox.setAlpha(200);
		paintRateBox.setAntiAlias(true);
		
		Paint paintRateText = new Paint();
		paintRateText.setColor(Color.WHITE);
		paintRateText.setAntiAlias(true);
		
		// Below 2 pixels, bars become single lines and the rate dots shrink to radius 1.
		float dotRadius = 1.0f;
		if (stickWidth >= 2) {
			dotRadius = 3.0f;
		}
		
		// Rate labels are drawn one character per row in a column one text size wide, so they are
		// skipped when the text is at least as large as a bar.
		boolean isRateFontShow = true;
		if (paintRateText.getTextSize() >= stickWidth) {
			isRateFontShow = false;
		}

		// 遍历绘图
		if (this.data != null) {
			float preX = 0.0f;
			float preY = 0.0f;
			for (int i = 0; i < this.data.size(); i++) {
				DataEntity entity = this.data.get(i);
				// Maps the value to view pixels: with height 200, bottom margin 20, top margin 10,
				// min 0 and max 100, a value of 25 gives 0.75 * 180 - 10 = 125. The target bar
				// below applies the same formula to high.
				float valueY = (float) ((1.0 - (entity.getValue() - minValue)
						/ (maxValue - minValue))
						* (super.getHeight() - super.getAxisMarginBottom()) - super
						.getAxisMarginTop());
				
				// 上期（背景）
				if (showTargetBar) {
					float targetY = (float) ((1.0 - (entity.getHigh() - minValue)
						/ (maxValue - minValue))
						* (super.getHeight() - super.getAxisMarginBottom()) - super
						.getAxisMarginTop());					
					if (stickWidth >= 2) {
						canvas.drawRect(left, targetY, left + stickWidth, bottom, sPaintStick);
					} else {
						canvas.drawLine(left, targetY, left, bottom, sPaintStick);
					}
				}
			
				
				//本期
				if (stickWidth >= 2) {
					canvas.drawRect(left, valueY, left + stickWidth, bottom,
							mPaintStick);
				} else {
					canvas.drawLine(left, valueY, left, bottom, mPaintStick);
				}
				
				// 累计完成率折线
				if (showRateLine) {
					// getRate1 already returns a whole percentage, so the rate line uses a fixed 0
					// to 100 range independent of minValue and maxValue; a rate of 80 gives 0.2 *
					// (height - bottom margin) - top margin.
					float yRate = (float) ((1.0 - entity.getRate1() / 100.0)
							* (super.getHeight() - super.getAxisMarginBottom()) - super
							.getAxisMarginTop());
					
					// On full bars the point sits at the bar's centre; on line bars it sits on the
					// line.
					float x = left;
					if (stickWidth >= 2) {
						x += stickWidth / 2;
					}
					// drawPoint
					canvas.drawCircle(x, yRate, dotRadius, paintDot);

					// preX and preY are only updated inside this branch, so each segment joins the
					// previous entry's point.
					if (i > 0) {
						// drawLine
						canvas.drawLine(preX, preY, x, yRate, paintDot);
					}
					
					if (isRateFontShow) {
						String rate = Math.round(entity.getRate1()) + "%";
						// The byte count sizes the label box; the string holds digits, an optional
						// minus sign and a percent sign, so for 80% it is 3, and 5 stays only if
						// the encoding is unavailable.
						int fontCount = 5; 
						try {
							// 换成ISO-8859-1之后的String,英文占一字节,中文占两字节,换成ISO-8859-1后是字节数
							String ansiiStr = new String(rate.getBytes("gb2312"), "iso-8859-1");
							fontCount = ansiiStr.length();
						} catch (UnsupportedEncodingException e) {
						}
						// drawRoundRect
						float rateTextLeft = x - paintRateText.getTextSize() / 2;
						float rateTextTop = yRate + 5;
						float rateTextRight = x + paintRateText.getTextSize() / 2;
						float rateTextBottom = yRate + paintRateText.getTextSize() * fontCount + 10;
						RectF rectF = new RectF(rateTextLeft, rateTextTop, rateTextRight, rateTextBottom);
						canvas.drawRoundRect(rectF, 1, 1, paintRateBox);
						float textBaseY = rateTextTop + 1;
						// Characters are stacked vertically, character j having its baseline j
						// text sizes below one pixel under the box top.
						for (int j = 1; j <=rate.length(); j++) {
							String txt = rate.substring(j-1, j);
							canvas.drawText(txt, rateTextLeft + 3, textBaseY + paintRateText.getTextSize() *j , paintRateText);	
						}
					}
					
					// 记住上一次绘图对象
					preX = x;
					preY = yRate;
				}
				
				left += stickWidth + 1;
			}
		}
	}

	/**
	 * 追加数据
	 * 
	 * @param dataEntity
	 *            追加的数据
	 */
	public void pushData(DataEntity dataEntity) {

		if (dataEntity != null) {
			// addData alone requests no redraw; postInvalidate schedules one and may be called off
			// the UI thread.
			addData(dataEntity);
			super.postInvalidate();
		}
	}

	/**
	 * 追加数据
	 * 
	 * @param dataEntity
	 */
	public void addData(DataEntity dataEntity) {
		if (dataEntity != null) {
			// An existing empty list is replaced by a new one, just as a null one is.
			if (this.data == null || this.data.size() == 0) {
				this.data = new ArrayList<DataEntity>();
			}
			this.data.add(dataEntity);
			// newMax becomes the largest of value, high and low; low is also taken whenever the
			// comparison fails, as with NaN.
			double newMax = dataEntity.getValue();
			if (dataEntity.getHigh() > newMax) {
				newMax = dataEntity.getHigh();
			}
			if (!(newMax > dataEntity.getLow())) {
				newMax = dataEntity.getLow();
			}

			// 边际值处理
			if (this.maxValue < newMax) {
				if (newMax < 1000) {
					this.maxValue = (float) Math.ceil(newMax);
				} else {
					this.maxValue = (float) Math.ceil(newMax / 100) * 100;
				}
			}
			// minValue无需再处理

			// 超出绘图数量上限后，上限增1
			if (this.data.size() > this.maxStickDataNum) {
				this.maxStickDataNum++;
			}
		}
	}

	/**
	 * 取数据源
	 * 
	 * @return 报表数据
	 */
	public List<DataEntity> getData() {
		return this.data;
	}

	/**
	 * 设置数据源，注意：原数据被清空
	 * 
	 * @param data
	 *            报表数据
	 */
	public void setData(List<DataEntity> data) {
		// The old list is emptied and the first addData replaces it with a new list; maxValue and
		// maxStickDataNum are not reset here, so the Y range still covers earlier data until
		// setMaxValue is called.
		if (this.data != null) {
			this.data.clear();
		}
		for (DataEntity e : data) {
			this.addData(e);
		}
	}

	/**
	 * stickFillColor READ GET
	 * 
	 * @return
	 * 
	 */
	public int getStickFillColor() {
		return this.stickFillColor;
	}

	/**
	 * stickFillColor READ SET
	 * 
	 * @param stickFillColor
	 * 
	 */
	public void setStickFillColor(int stickFillColor) {
		this.stickFillColor = stickFillColor;
	}

	/**
	 * latitudeNum READ GET
	 * 
	 * @return
	 * 
	 */
	public int getLatitudeNum() {
		return this.latitudeNum;
	}

	/**
	 * latitudeNum READ SET
	 * 
	 * @param latitudeNum
	 * 
	 */
	public void setLatitudeNum(int latitudeNum) {
		this.latitudeNum = latitudeNum;
	}

	/**
	 * maxStickDataNum READ GET
	 * 
	 * @return
	 * 
	 */
	public int getMaxStickDataNum() {
		return this.maxStickDataNum;
	}

	/**
	 * maxStickDataNum READ SET
	 * 
	 * @param maxStickDataNum
	 * 
	 */
	public void setMaxStickDataNum(int maxStickDataNum) {
		// Also sets the bar width in drawData; initAxisX lowers it to the data count on the next
		// draw if it is larger.
		this.maxStickDataNum = maxStickDataNum;
	}

	/**
	 * maxValue_READ_GET <br/>
	 * 
	 * @return maxValue_R_res
	 * 
	 */
	public float getMaxValue() {
		return maxValue;
	}

	/**
	 * maxValue_READ_SET <br/>
	 * 
	 * @param maxValue
	 *            maxValueinput res
	 * 
	 */
	public void setMaxValue(float maxValue) {
		// addData only raises this, so a lower value set here holds until a larger entry arrives.
		this.maxValue = maxValue;
	}

	/**
	 * minValue_READ_GET <br/>
	 * 
	 * @return minValue_R_res
	 * 
	 */
	public float getMinValue() {
		return minValue;
	}

	/**
	 * minValue_READ_SET <br/>
	 * 
	 * @param minValue
	 *            minValueinput res
	 * 
	 */
	public void setMinValue(float minValue) {
		// addData never changes this, so it stays at 0 unless set here.
		this.minValue = minValue;
	}

	/**
	 * borderColor READ GET
	 * 
	 * @return
	 * 
	 */
	public int getStickBorderColor() {
		return stickBorderColor;
	}

	/**
	 * borderColor READ SET
	 * 
	 * @param borderColor
	 * 
	 */
	public void setStickBorderColor(int borderColor) {
		this.stickBorderColor = borderColor;
	}

	/**
	 * longtitudeNum READ GET
	 * 
	 * @return
	 * 
	 */
	public int getLongtitudeNum() {
		return longtitudeNum;
	}

	/**
	 * longtitudeNum READ SET
	 * 
	 * @param longtitudeNum
	 * 
	 */
	public void setLongtitudeNum(int longtitudeNum) {
		this.longtitudeNum = longtitudeNum;
	}

	/**
	 * 决定是否绘制目标柱形（背景）
	 * @param showTargetBar the showTargetBar to set
	 */
	public void setShowTargetBar(boolean showTargetBar) {
		this.showTargetBar = showTargetBar;
	}

	/**
	 * 决定是否绘制达成率线
	 * @param showRateLine the showRateLine to set
	 */
	public void setShowRateLine(boolean showRateLine) {
		this.showRateLine = showRateLine;
	}
}
