/*
 * Wraps one StringBuilder and re-exposes its append and insert calls, each returning this so calls
 * chain, plus String.format and {index} placeholder formatting. All text is held in the sb field,
 * and toString returns its current contents.
 */
package com.seltania.biz.utility;

/**
 * 自定义类似StringBuilder的方法(增强版)
 */
public class StringBuilderEx {

	private StringBuilder sb = null;

	public StringBuilderEx() {
		sb = new StringBuilder();
	}

	public StringBuilderEx append(boolean b) {
		sb.append(b);
		return this;
	}

	public StringBuilderEx append(char c) {
		sb.append(c);
		return this;
	}

	public StringBuilderEx append(char[] str) {
		sb.append(str);
		return this;
	}

	public StringBuilderEx append(CharSequence s) {
		sb.append(s);
		return this;
	}

	public StringBuilderEx append(double d) {
		sb.append(d);
		return this;
	}

	public StringBuilderEx append(float f) {
		sb.append(f);
		return this;
	}

	public StringBuilderEx append(int i) {
		sb.append(i);
		return this;
	}

	public StringBuilderEx append(long lng) {
		sb.append(lng);
		return this;
	}

	public StringBuilderEx append(Object obj) {
		sb.append(obj);
		return this;
	}

	public StringBuilderEx append(String str) {
		sb.append(str);
		return this;
	}

	public StringBuilderEx append(StringBuilder sb) {
		this.sb.append(sb);
		return this;
	}

	/**
	 * A call with a single String argument binds to append(String) instead of this varargs form,
	 * so a lone string is never run through String.format.
	 */
	public StringBuilderEx append(String formatStr, Object... objects) {
		sb.append(String.format(formatStr, objects));
		return this;
	}

	/***
	 * put {0} as arg0,{1} as arg1 ... etc.
	 * 如：{0},{1},{2} ,快速替换
	 */
	public StringBuilderEx appendEx(String formatStr, Object... objects) {

		// Replaces each {i} with objects[i] in index order; placeholders with no matching argument
		// stay as written, so appendEx("{0}-{1}", "a", null) appends "a-".
		if (objects != null && objects.length > 0) {
			for (int i = 0; i < objects.length; i++) {
				// The empty string is written into the passed array itself, so a caller who passed
				// an explicit array sees the change.
				if (objects[i] == null) {
					objects[i] = "";
				}
				try {
					// Each pass works on the already-substituted text, so a {1} inside the value
					// put in for {0} is replaced too: "{0}" with "x{1}" and "y" gives "xy".
					formatStr = formatStr.replace("{" + i + "}", objects[i].toString());
				} catch (Exception ex) {

				}
			}
		}
		sb.append(formatStr);
		return this;
	}

	/**
	 * Copies the other builder's text as it is now; later changes to it are not reflected here.
	 */
	public StringBuilderEx append(StringBuilderEx sb) {
		this.sb.append(sb.toString());
		return this;
	}

	public StringBuilderEx insert(int index, boolean b) {
		sb.insert(index, b);
		return this;
	}

	public StringBuilderEx insert(int index, char c) {
		sb.insert(index, c);
		return this;
	}

	public StringBuilderEx insert(int index, char[] str) {
		sb.insert(index, str);
		return this;
	}

	public StringBuilderEx insert(int index, CharSequence str) {
		sb.insert(index, str);
		return this;
	}

	public StringBuilderEx insert(int index, double d) {
		sb.insert(index, d);
		return this;
	}

	public StringBuilderEx insert(int index, float f) {
		sb.insert(index, f);
		return this;
	}

	public StringBuilderEx insert(int index, int i) {
		sb.insert(index, i);
		return this;
	}

	public StringBuilderEx insert(int index, long lng) {
		sb.insert(index, lng);
		return this;
	}

	public StringBuilderEx insert(int index, StringBuilder sb) {
		this.sb.insert(index, sb);
		return this;
	}

	public StringBuilderEx insert(int index, String str) {
		sb.insert(index, str);
		return this;
	}

	public StringBuilderEx insert(int index, String formatStr, Object... objects) {
		sb.insert(index, String.format(formatStr, objects));
		return this;
	}

	/**
	 * Shrinking cuts the text; growing pads it with null characters, as StringBuilder.setLength
	 * does.
	 */
	public void setLength(int newLength) {
		sb.setLength(newLength);
	}

	public int length() {
		return sb.length();
	}

	@Override
	public String toString() {
		return sb.toString();
	}
}
