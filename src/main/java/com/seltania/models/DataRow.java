/*
 * One row held as an ordered column-to-value map, with typed getters that turn a missing or
 * unparsable value into "", 0 or 0.0 instead of throwing. The numeric getters trim the value's
 * string form and parse it only if it matches a plain-number pattern.
 */
package com.seltania.models;

import java.io.Serializable;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.regex.Pattern;

/**
 * 本地SQLite使用的基本数据单元类
 * Models - 数据行
 *
 */
public class DataRow implements Serializable {

	/**
	 * 唯一编码
	 */
	private static final long serialVersionUID = 602486218L;

	// 列-值键值对
	private Map<String, Object> data = new LinkedHashMap<String, Object>();

	/**
	 *	封装为了方便外部使用的方法 获取定义列的枚举
	 */
	public Set<String> getColumns() {
		// This is a live view of the map's keys, so removing from it removes columns from the row.
		return data.keySet();
	}

	public DataRow() {
	}

	public void putData(String columnName, Object value) {

		// Removing first moves a replaced column to the end of the order, whereas a plain put
		// would keep its old position.
		if (data.containsKey(columnName)) {
			data.remove(columnName);
		}
		data.put(columnName, value);
	}

	public int getSize() {
		return data.size();
	}

	/**
	 * 是否包含指定的列
	 * 
	 * @param columnName
	 * @return
	 */
	public boolean containsColumn(String columnName) {
		return data.containsKey(columnName);
	}

	/**
	 * 获取指定列的值
	 * 
	 * @param columnName
	 *            列名
	 * @return Object
	 */
	public Object get(String columnName) {
		return data.get(columnName);
	}

    /**
     * 获取指定列的值 转字符串
     * @param columnName 列名
     * @return String
     */
    public String getString(String columnName) {
        return obj2Str(get(columnName));
    }

    /**
     * 获取指定列的值 转数字
     * @param columnName 列名
     * @return int
     */
    public int getInt(String columnName) {
        return toIntEx(get(columnName));
    }

    /**
     * 获取指定列的值 转浮点数据
     * @param columnName 列名
     * @return double
     */
    public double getDouble(String columnName) {
        return toDouble(get(columnName));
    }

    private String obj2Str(Object obj) {
        return obj == null ? "" : String.format("%s", obj);
    }

    private String obj2StrEx(Object obj) {
        return obj == null ? "" : String.format("%s", obj).trim();
    }

    private int toIntEx(Object obj) {
        int result = 0;
        if (obj != null && obj2StrEx(obj).length() > 0) {
            // Zero digits also match, so "+" passes the pattern and then fails parseInt, as do
            // values beyond int range; both give 0. For example, " 42 " gives 42 and "3.5" gives
            // 0.
            String regex = "^[-+]?([0-9]*)$";
            if (Pattern.matches(regex, obj2StrEx(obj))) {
                try {
                    result = Integer.parseInt(obj2StrEx(obj));
                } catch (NumberFormatException e) {
                }
            }
        }
        return result;
    }

    private double toDouble(Object obj) {
        double result = 0;
        if (obj != null && obj2StrEx(obj).length() > 0) {
            // Digits are required before any fraction, so "-2.50" gives -2.5 while ".5" and "1e3"
            // give 0.
            String regex = "^[-+]?\\d+(\\.\\d+)?$";
            if (Pattern.matches(regex, obj2StrEx(obj))) {
                result = Double.parseDouble(obj2StrEx(obj));
            }
        }
        return result;
    }

}
