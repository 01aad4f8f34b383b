/*
 * Keeps row values by column name; filling the same column again replaces the earlier value.
 */
package com.seltania.oc.models;

import java.util.HashMap;
import java.util.Map;

/**
 * 数据对象基类，按列名保存数据
 */
public class PoBase {
	protected Map<String, Object> values = new HashMap<String, Object>();

	public void fill(String column, Object value) {
		values.put(column, value);
	}
}
