/*
 * Streams compact JSON to a Writer by tracking a mode and a stack of open containers. object and
 * array push a level, and the end methods pop it. key writes the quoted name and colon, and value
 * writes a scalar. A comma is added only when an earlier element exists at that level.
 * IOExceptions surface as RuntimeExceptions.
 */
package com.seltania.json;

import java.io.IOException;
import java.io.Writer;

/**
 * JSONWriter 向 writer 写出紧凑的 JSON 文本（不加空白）。<code>object</code>/<code>endObject</code>、<code>array</code>/<code>endArray</code>
 * 成对使用，对象中每个值之前先调用 <code>key</code>。最外层的对象或数组结束后 mode 为 <code>'d'</code>。
 */
public class JSONWriter {
	/**
	 * 当前模式：'i' 初始，'o' 对象中，'k' 键之后，'a' 数组中，'d' 完成
	 */
	protected char mode;

	/**
	 * 输出目标
	 */
	protected Writer writer;

	private boolean comma; // 下一个元素之前是否需要逗号
	private final StringBuilder stack = new StringBuilder(); // 各层嵌套的模式

	public JSONWriter(Writer w) {
		this.mode = 'i';
		this.writer = w;
	}

	/**
	 * 开始一个对象
	 */
	public JSONWriter object() {
		append("{");
		push('o');
		return this;
	}

	/**
	 * 结束当前对象
	 */
	public JSONWriter endObject() {
		// Written directly rather than through append, so no comma precedes the closing brace.
		write("}");
		pop();
		return this;
	}

	/**
	 * 开始一个数组
	 */
	public JSONWriter array() {
		append("[");
		push('a');
		return this;
	}

	/**
	 * 结束当前数组
	 */
	public JSONWriter endArray() {
		write("]");
		pop();
		return this;
	}

	/**
	 * 写出对象的键
	 */
	public JSONWriter key(String s) {
		// comma becomes true after any value or closed container, so the second key in an object
		// gets a leading comma.
		if (comma) {
			write(",");
		}
		write(org.json.JSONObject.quote(s));
		write(":");
		mode = 'k';
		return this;
	}

	/**
	 * 写出一个值：JSONString 用 toJSONString()，字符串加引号转义，数字、布尔值、null 按 JSON 写出
	 */
	public JSONWriter value(Object o) {
		if (o == null) {
			return append("null");
		} else if (o instanceof JSONString) {
			return append(((JSONString) o).toJSONString());
		} else if (o instanceof String) {
			return append(org.json.JSONObject.quote((String) o));
		}
		return append(o.toString());
	}

	private JSONWriter append(String s) {
		// In objects key writes the comma itself, so append adds one only in arrays: array(),
		// value(1), value(2) gives "[1,2".
		if (comma && mode == 'a') {
			write(",");
		}
		write(s);
		if (mode == 'k') {
			mode = 'o';
		}
		comma = true;
		return this;
	}

	private void push(char c) {
		stack.append(c);
		mode = c;
		comma = false;
	}

	private void pop() {
		// Each end call must match an earlier open; with nothing open, setLength(-1) throws.
		stack.setLength(stack.length() - 1);
		mode = stack.length() == 0 ? 'd' : stack.charAt(stack.length() - 1);
		comma = true;
	}

	private void write(String s) {
		try {
			writer.write(s);
		} catch (IOException e) {
			throw new RuntimeException(e);
		}
	}
}
