/*
 * Holds one mutable root JSON object that callers fill with named arrays or objects, read back by
 * slash-separated paths, and serialize with jsonToString. Static helpers carry the value encoding
 * used by DataAdapter: byte arrays become "data:"-prefixed comma lists of signed byte values.
 * changeValue turns those lists back into byte arrays and turns "/Date(millis±zone)/" strings into
 * "yyyy-MM-dd HH:mm:ss" text. Parse and put failures are swallowed, so methods report them by
 * returning empty, null or false values.
 */
package com.seltania.biz.manager;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.TimeZone;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JsonManager {
	private final String TAG = "JsonManager";
	private JSONObject root;

	/**
	 * Json 형식의 데이타를 관리하는 클라스
	 */
	public JsonManager() {
		root = new JSONObject();
	}

	/**
	 * Unparseable text is caught and leaves an empty root.
	 */
	public JsonManager(String json) {
		root = stringToJsonObj(json);
		if (root == null) {
			root = new JSONObject();
		}
	}

	/**
	 * The given object itself becomes the root, so later puts change the caller's object.
	 */
	public JsonManager(JSONObject obj) {
		root = obj;
	}

	public String jsonToString() {
		String result = "";
		try {
			result = root.toString();
		} catch (Exception e) {

		}

		return result;
	}

	private JSONObject stringToJsonObj(String json) {
		JSONObject jsonObj = null;
		try {
			jsonObj = new JSONObject(json);
		} catch (JSONException e) {

		}

		return jsonObj;
	}

	public void init() {
		this.root = new JSONObject();
	}

	/**
	 * 원소을 루트에 삽입한다
	 * 
	 * @param name
	 * @param values
	 * @return
	 */
	public boolean putRootElement(String name, String... values) {

		boolean result = false;
		JSONArray item = createArr();

		try {
			for (String obj : values) {
				item.put(obj);
			}

			// An existing entry with the same name is replaced, not merged.
			root.put(name, item);
			result = true;
		} catch (JSONException e) {

		}

		return result;
	}

	/**
	 * 원소을 루트에 삽입한다
	 * 
	 * @param name
	 * @param values
	 * @return
	 */
	public boolean putRootElement(String name, Object... values) {

		boolean result = false;
		JSONArray item = createArr();

		try {
			for (Object obj : values) {
				item.put(obj);
			}

			root.put(name, item);
			result = true;
		} catch (JSONException e) {

		}

		return result;
	}

	public boolean putRootElement(String name, JSONObject values) {
		boolean result = false;
		try {
			root.put(name, values);
			result = true;
		} catch (JSONException e) {
		}

		return result;
	}

	public boolean putRootElement(String name, JSONArray values) {
		boolean result = false;
		try {
			root.put(name, values);
			result = true;
		} catch (JSONException e) {
		}

		return result;
	}

	/**
	 * JSONArray을 회수한다
	 * 
	 * @return
	 */
	public JSONArray createArr() {
		return new JSONArray();
	}

	/**
	 * JSONObject을 회수한다
	 * 
	 * @return
	 */
	public JSONObject createObj() {
		return new JSONObject();
	}

	public JSONObject createObj(String name, String... values) {
		JSONObject item = null;
		item = new JSONObject();
		JSONArray arr = createArr();
		try {
			for (String a : values) {
				arr.put(a);
			}

			item.put(name, arr);
		} catch (JSONException e) {

		}

		return item;
	}

	/**
	 * Recreates the root if the JSONObject constructor was given null.
	 */
	public JSONObject getRoot() {
		if (root == null) {
			root = new JSONObject();
		}
		return root;
	}

	/**
	 * 원소를 구한다
	 * 
	 * @param tag
	 * @return
	 */
	public JSONObject getElements(String tag) {
		// A path such as "a/b" walks root.a.b. A blank path returns the root itself.
		JSONObject obj = null;
		if (tag == null || tag.trim().length() == 0) {
			obj = root;
		} else {

			String[] tags = tag.split("/");
			obj = getElements(tags);
		}

		return obj;
	}

	/**
	 * 원소를 구한다
	 * 
	 * @param tags
	 * @return
	 */
	public JSONObject getElements(String... tags) {
		JSONObject obj = null;
		if (tags == null || tags.length == 0) {
			obj = root;
			return obj;
		}

		obj = root;
		// A null or blank segment stops the walk and returns the object reached so far. A missing
		// key or a non-object value returns null.
		for (String _tag : tags) {
			if (_tag == null) {
				break;
			}

			try {
				if (_tag.trim().length() == 0) {
					break;
				}
				obj = obj.getJSONObject(_tag);
			} catch (Exception e) {

				return null;
			}
		}

		return obj;

	}

	/**
	 * 원소값을 구한다
	 * 
	 * @param tag
	 * @return
	 */
	public JSONArray getElementValues(String tag) {
		JSONArray array = null;

		if (tag == null || tag.trim().length() == 0) {
			return array;
		}

		String[] tags = tag.split("/");
		array = getElementValues(tags);
		return array;
	}

	/**
	 * 원소값을 구한다
	 * 
	 * @param tags
	 * @return
	 */
	public JSONArray getElementValues(String... tags) {
		// The last segment is read as an array and the earlier ones as objects, so "a/b/c" returns
		// root.a.b.c. A blank segment, a missing key or a wrong type returns null.
		JSONArray array = null;

		if (tags == null || tags.length == 0) {
			return array;
		}

		JSONObject obj = root;
		for (int i = 0; i < tags.length; i++) {
			String _tag = tags[i];
			if (_tag == null || _tag.trim().length() == 0) {
				break;
			}

			try {
				if (i == tags.length - 1) {
					return obj.getJSONArray(_tag);
				} else {
					obj = obj.getJSONObject(_tag);
				}
			} catch (JSONException e) {
				return array;
			}
		}

		return array;
	}

	/**
	 * Each byte is written as its signed decimal value followed by a comma, so {1,-2} becomes
	 * "data:1,-2,". Anything other than a byte array gives an empty string.
	 */
	public static String getDataToString(Object obj){
		if(obj instanceof byte[]) {
			StringBuilder sb=new StringBuilder();
			sb.append("data:");
			for(byte b:(byte[])obj) {
				sb.append(Byte.toString(b)+",");
			}
			return sb.toString();
		}else {
			return "";
		}
		
         
	}
	public static byte[] getValueToData(String value){
		byte[] data=null;

		try { 
			if(value.startsWith("data:")==false) {
				return data;
			}

			value=value.replace("data:", "");
			// String.split drops the trailing empty piece left by the final comma. "data:" alone
			// gives a zero-length array rather than one empty element.
			String[] arr=value.length()==0?new String[0]:value.split(",");
			data=new byte[arr.length];

			for(int i=0;i<arr.length;i++) {
				int number=Integer.parseInt(arr[i]);
				// Values from 128 to 255 are also accepted and wrapped, so "200" becomes -56. A
				// non-number, a null input or a string not starting with "data:" makes the result
				// null.
				if(number>Byte.MAX_VALUE) {
					number-=256;
				}

				data[i]=(byte) number;
			}
		}catch(Exception ex) {
			data=null;
		}
		
		return data;
	}

	 
	
	/**
	 * Keys are lowercased, so keys that differ only in case collapse into one entry holding the
	 * later value. Any exception stops the loop and returns the entries gathered so far, in
	 * iteration order.
	 */
	public LinkedHashMap<String, String> jsonObjectToHashMap( JSONObject jObject )  { 
		LinkedHashMap<String , String> data = new LinkedHashMap<String, String>(); 
		try {
			if (jObject != null) {
				java.util.Iterator<?> iter = jObject.keys();
				while (iter.hasNext()) {
					String key = (String) iter.next();
					String value = jObject.getString(key);
					data.put(key.toLowerCase(), value);
				}
			}

		} catch (Exception e) {
			 
		}
		return data;
	}
	
	public static Object changeValue(Object value) {
		// Both Java null and JSONObject.NULL map to null.
		if (value == null || value==JSONObject.NULL) {
			value=null;
			return value;
		}

		String s_value = value.toString();
		if (s_value.indexOf("/Date(") >= 0) {
			s_value = s_value.replace("/Date(", "");
			s_value = s_value.replace(")/", "");
			// The lookahead splits before the zone sign: "0+0900" becomes ["0", "+0900"], which
			// gives zone GMT+0900 and the text "1970-01-01 09:00:00". Without a zone, the default
			// time zone is used.
			String[] values = s_value.split("(?=[+-])");
			
			long unixMillis = 0;
            TimeZone tz=null;
			if (values != null) {
				if (values.length > 0) {
					unixMillis = Long.parseLong(values[0]);
				}

				if (values.length > 1) {
					 tz = TimeZone.getTimeZone("GMT" + values[1]);
				}
			}
			Date date = new Date(unixMillis);
			Calendar cs;
			if (tz != null) {
				cs = Calendar.getInstance(tz);
			} else {
				cs = Calendar.getInstance();
			}

			cs.setTimeInMillis(date.getTime());
			// The formatter is given the calendar's zone; otherwise it would print in the default
			// zone.
			SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			formatter.setTimeZone(cs.getTimeZone());
			date = cs.getTime();
			value = formatter.format(date);
		}else if(s_value.indexOf("data:") >= 0) {
			s_value = s_value.replace("data:", "");
			String[] arr=s_value.length()==0?new String[0]:s_value.split(",");
			byte[] data=new byte[arr.length];
			for(int i=0;i<arr.length;i++) {
				int number=Integer.parseInt(arr[i]);
				if(number>Byte.MAX_VALUE) {
					number-=256;
				}

				data[i]=(byte) number;
			}
			
			value=data;
		}

		return value;
	}

	

	
	
}
