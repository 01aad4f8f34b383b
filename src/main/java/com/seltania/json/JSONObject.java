package com.seltania.json;

import java.util.Map;

import org.json.JSONException;

/**
 * JSONObject 只保留 DataAdapter 用到的部分，交由 Android 自带的 org.json.JSONObject 处理。
 */
public class JSONObject {
	private final org.json.JSONObject json = new org.json.JSONObject();

	/**
	 * 以 JSON 对象的形式保存 map
	 * 
	 * @param key
	 * @param value
	 * @return this
	 * @throws JSONException
	 */
	public JSONObject put(String key, Map<?, ?> value) throws JSONException {
		json.put(key, new org.json.JSONObject(value));
		return this;
	}

	/**
	 * 取值，其 toString() 即 JSON 文本
	 * 
	 * @param key
	 * @return
	 * @throws JSONException
	 */
	public Object get(String key) throws JSONException {
		return json.get(key);
	}
}
