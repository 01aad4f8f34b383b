/*
 * Holds one chart data point: a main value with high and low bounds, three completion rates, an X
 * label, an id and a color. The set...Data helpers fill the fields for one chart type and return
 * this for chaining, while setData(Object[]) reads the same fields from a positional array. Rate
 * getters return the stored fraction as a rounded whole percentage.
 */
package regent.android.chart.entity;

import java.text.SimpleDateFormat;
import java.util.Date;

public class DataEntity {

	private double value; // 数据表现内容
	private double high; // 最大值
	private double low; // 最小值
	private double rate1; // 完成率
	private double rate2; // 完成率
	private double rate3; // 完成率
	private String xLebel; // X轴文字内容
	private String id; // 数据识别ID，表示此数据代表意义的意思
	private int color1; //图形颜色1（饼图用）

	public String getID() {
			return this.id;
	}

	public void setID(String id) {
		this.id = id;
	}

	public int getColor1() {
		return this.color1;
	}

	public void setColor1(int color) {
		this.color1 = color;
	}

	public double getValue() {
		return value;
	}

	public void setValue(double value) {
		this.value = value;
	}

	public double getHigh() {
		return high;
	}

	public void setHigh(double high) {
		this.high = high;
	}

	public double getLow() {
		return low;
	}

	public void setLow(double low) {
		this.low = low;
	}

	public String getXLebel() {
		return this.xLebel;
	}

	public void setXLebel(String xLebel) {
		this.xLebel = xLebel;
	}

	public double getRate1() {
		// The stored rate is taken as a fraction: 0.756 becomes Math.round(75.6) = 76, returned as
		// a double with no decimals.
		return Math.round(rate1*100);
	}

	public void setRate1(double rate) {
		this.rate1 = rate;
	}
	
	public double getRate2() {
		return Math.round(rate2*100);
	}

	public void setRate2(double rate) {
		this.rate2 = rate;
	}
	
	public double getRate3() {
		return Math.round(rate3*100);
	}

	public void setRate3(double rate) {
		this.rate3 = rate;
	}

	/**
	 * 设置柱状图显示的数据
	 * 
	 * @param xLebel
	 * @param value
	 * @return
	 */
	public DataEntity setBarData(String id, double value, String xLebel) {
		this.id = id;
		// The bar, line and pie helpers set high and low equal to value, so the maximum computed
		// in R1CompositeChart.addData sees only value.
		this.high = value;
		this.low = value;
		this.value = value;
		this.xLebel = xLebel;

		return this;
	}

	/**
	 * 设置折线图显示的数据
	 * 
	 * @param xLebel
	 * @param value
	 * @return
	 */
	public DataEntity setLineData(String id, double value, String xLebel) {
		this.id = id;
		this.high = value;
		this.low = value;
		this.value = value;
		this.xLebel = xLebel;

		return this;
	}
	
	/**
	 * 设置饼图显示的数据
	 * 
	 * @param xLebel
	 * @param value
	 * @param color
	 * @return
	 */
	public DataEntity setPieData(String id, double value, String xLebel, int color) {
		this.id = id;
		this.high = value;
		this.low = value;
		this.value = value;
		this.xLebel = xLebel;

		this.color1 = color;
		return this;
	}
	/**
	 * 设置饼图显示的数据
	 * 
	 * @param xLebel
	 * @param value
	 * @return
	 */
	public DataEntity setPieData(String id, double value, String xLebel) {
		return this.setPieData(id, value, xLebel, 0);
	}
	
	/**
	 * 设置R1图形显示的数据
	 * @return
	 */
	public DataEntity setR1Data(String id, double value, double high, double rate1, String xLebel) {
		this.id = id;
		// low mirrors value while high carries the target, so the chart's maximum covers both the
		// bar and the target bar.
		this.high = high;
		this.low = value;
		this.value = value;
		this.rate1 = rate1;
		this.xLebel = xLebel;
		
		return this;
	}

	/**
	 * Reads fixed positions: id, label, value, high, low, rate1, rate2, rate3. Each slot advances
	 * even when its type does not match, and a mismatched slot leaves its field unchanged.
	 */
	public DataEntity setData(Object[] source) {
		if (source != null && source.length > 0) {
			int dataIndex = 0;
			// 取数据源ID文字列
			if (source.length > dataIndex && source[dataIndex] instanceof String) {
				this.id = String.valueOf(source[dataIndex]);
			}
			// xLebel
			if (source.length > ++dataIndex) {
				if (source[dataIndex] instanceof String) {
					this.xLebel = String.valueOf(source[dataIndex]);
				} else if (source[dataIndex] instanceof Date) {
					// A Date label is formatted as year-month-day using the default locale and
					// time zone.
					String pattern = "yyyy-MM-dd";
					SimpleDateFormat sdf = new SimpleDateFormat(pattern);
					this.xLebel = sdf.format(source[dataIndex]);
				}
			}

			if (source.length > ++dataIndex) {
				// 取value
				if (source[dataIndex] instanceof Double) {
					this.value = Double.valueOf(String.valueOf(source[dataIndex]));
				}
				
				// NOTE： 支持lineChar的折线图，只取value一个数据源，high、low、value全部一样的值
				if (source.length == 3) {
					this.high = this.value;
					this.low = this.value;
				}
			}
			// 取high
			if (source.length > ++dataIndex) {
				if (source[dataIndex] instanceof Double) {
					this.high = Double.valueOf(String.valueOf(source[dataIndex]));
				}
			}

			// 取low
			if (source.length > ++dataIndex) {
				if (source[dataIndex] instanceof Double) {
					this.low = Double.valueOf(String.valueOf(source[dataIndex]));
				}
			}
			// 取rate1
			if (source.length > ++dataIndex) {
				if (source[dataIndex] instanceof Double) {
					this.rate1 = Double.valueOf(String.valueOf(source[dataIndex]));
				}
			}
			// 取rate2
			if (source.length > ++dataIndex) {
				if (source[dataIndex] instanceof Double) {
					this.rate2 = Double.valueOf(String.valueOf(source[dataIndex]));
				}
			}
			// 取rate3
			if (source.length > ++dataIndex) {
				if (source[dataIndex] instanceof Double) {
					this.rate3 = Double.valueOf(String.valueOf(source[dataIndex]));
				}
			}
		}
		return this;
	}
}
