/*
 * Static checks for form input: a character blacklist for names, regular expressions for numbers,
 * phone numbers, identifiers, http addresses and size codes, a same-day test for a date string,
 * and identity-card number checks. isIdCard matches the two-digit region prefix against its table,
 * then hands off by length to chk15IdCard or chk18IdCard. Both pick a leap-year or common-year
 * pattern from the birth year before matching, and the 18-digit check then verifies a weighted
 * checksum character.
 */
package com.seltania.oc.utility;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Hashtable;
import java.util.regex.Pattern;

public class CheckUtil {
	/**
	 * 输入名称验证
	 * 
	 * @param viewName
	 * @return
	 */
	public static String isUsableName(String viewName) {
		// Stays null unless a blacklisted character is found, so null means acceptable, also for
		// null or empty input.
		String strResult = null;
		if (viewName != null && viewName.length() > 0) {
			char[] strFiltersChar = new char[] { '%', '!', '&', '#', '@', '\\',
					'?', '<', '*', '\"', '>', '|' };
			for (int i = 0; i <= strFiltersChar.length - 1; i++) {
				if (viewName
						.indexOf(Helper.obj2Str(Character.valueOf(strFiltersChar[i]))) > -1) {
					// The first hit starts the message and later hits are added with commas in
					// blacklist order: "a?b&" reports & then ?.
					if (strResult == null) {
						strResult = ("输入字符中含有非法字符:" + Helper
								.obj2Str((strFiltersChar[i])));
					} else {
						strResult = strResult + ","
								+ Helper.obj2Str(Character.valueOf(strFiltersChar[i]));
					}
				}
			}
			return strResult;
		} else {
			return strResult;
		}
	}

	/**
	 * 判断是否为单个非字母数字字符
	 * 
	 * @param value
	 * @return
	 */
	public static boolean isUsableFormNumber(String value) {
		// Matches exactly one character that is not an ASCII letter or digit: "-" passes, "--" and
		// "a" do not.
		return Pattern.matches("[^A-Za-z0-9]", value);
	}

	/**
	 * 验证是否有效网址
	 * 
	 * @param value
	 * @return
	 */
	public static boolean isUsableURL(String value) {
		String regEx = "http://([\\w-]+\\.)+[\\w-]+(/[\\w- ./?%&=]*)?";
		return Pattern.matches(regEx, value);
	}

	/**
	 * 验证日期是否为当天
	 * 
	 * @param value
	 * @return
	 */
	public static boolean isUsableDateTime(String value) {
		boolean isUnaable = false;
		try {
			final SimpleDateFormat dateFormat = new SimpleDateFormat(
					"yyyy-MM-dd");
			Calendar now = Calendar.getInstance();
			Date curDt = null;
			try {
				// A parse failure leaves curDt null; the NullPointerException on the comparison
				// below is caught and gives false. Parsing is lenient and starts at the beginning
				// of the string, so text after the date is ignored.
				curDt = dateFormat.parse(value);
			} catch (ParseException e) {
			}
			// Year, month and day are compared against the current time in the default time zone;
			// time of day plays no part.
			if (curDt.getYear() == now.getTime().getYear()
					&& curDt.getMonth() == now.getTime().getMonth()
					&& curDt.getDate() == now.getTime().getDate()) {
				isUnaable = true;
			} else {
				isUnaable = false;
			}
		} catch (Exception e) {
			isUnaable = false;
		}
		return isUnaable;
	}

	/**
	 * 整数验证
	 * 
	 * @return
	 */
	public static boolean isInt(Object value) {
		boolean isValid = true;
		if (value != null && (Helper.obj2StrEx(value).length() > 0)) {
			// Only unsigned digits pass: "007" is accepted, "-7" and "7.0" are not.
			isValid = Pattern.matches("^([0-9]*)$", Helper.obj2Str(value));
		} else {
			isValid = false;
		}
		return isValid;
	}

	/**
	 * 增强型整数验证，可包含正负号
	 * 
	 * @return
	 */
	public static boolean isIntEx(Object value) {
		boolean isValid = true;
		if (value != null && (Helper.obj2StrEx(value).length() > 0)) {
			isValid = Pattern.matches("^[-+]?([0-9]*)$", Helper.obj2Str(value));

		} else {
			isValid = false;
		}
		return isValid;
	}

	/**
	 * 双型/单精度型验证
	 * 
	 * @return
	 */
	public static boolean isDouble(Object value) {
		boolean isValid = true;
		if (value != null && (Helper.obj2StrEx(value).length() > 0)) {
			// Digits are needed before the point and after it when present: "-3.25" passes, ".5"
			// and "5." fail.
			isValid = Pattern.matches("^[-+]?\\d+(\\.\\d+)?$",
					Helper.obj2Str(value));

		} else {
			isValid = false;
		}
		return isValid;
	}

	/**
	 * 电话验证
	 * 
	 * @param value
	 * @return
	 */
	public static boolean isTelNumber(Object value) {
		boolean isValid = true;
		if (value != null && (Helper.obj2StrEx(value).length() > 0)) {
			// Only digits, parentheses and hyphens are allowed, so "(01)234-56" passes while a
			// space or a leading + fails.
			isValid = Pattern.matches("^([0-9()-]*)$", Helper.obj2Str(value));

		} else {
			isValid = false;
		}
		return isValid;
	}

	/**
	 * 只可以是任意字母、数字以及下划线。
	 * 
	 * @param value
	 * @return
	 */
	public static boolean isUsable(Object value) {
		boolean isValid = true;
		if (value != null && (Helper.obj2StrEx(value).length() > 0)) {
			isValid = Pattern.matches("^([0-9a-zA-Z_]*)$",
					Helper.obj2Str(value));

		} else {
			isValid = false;
		}
		return isValid;
	}

	/***
	 * 验证是否是身份证号
	 * 
	 * @param value
	 * @return
	 */
	public static boolean isIdCard(String value) {
		boolean valid = false;
		Hashtable<String, String> table = new Hashtable<String, String>();
		table.put("11", "北京");
		table.put("12", "天津");
		table.put("13", "河北");
		table.put("14", "山西");
		table.put("15", "内蒙古");
		table.put("21", "辽宁");
		table.put("22", "吉林");
		table.put("23", "黑龙江");
		table.put("31", "上海");
		table.put("32", "江苏");
		table.put("33", "浙江");
		table.put("34", "安徽");
		table.put("35", "福建");
		table.put("36", "江西");
		table.put("37", "山东");
		table.put("41", "河南");
		table.put("42", "湖北");
		table.put("43", "湖南");
		table.put("44", "广东");
		table.put("45", "广西");
		table.put("46", "海南");
		table.put("50", "重庆");
		table.put("51", "四川");
		table.put("52", "贵州");
		table.put("53", "云南");
		table.put("54", "西藏");
		table.put("61", "陕西");
		table.put("62", "甘肃");
		table.put("63", "青海");
		table.put("64", "宁夏");
		table.put("65", "新疆");
		table.put("71", "台湾");
		table.put("81", "香港");
		table.put("82", "澳门");
		table.put("91", "国外");

		// Only the first two characters are compared with the table keys.
		if (value != null && value.length() > 2) {
			// 首先、检查省份地区代码
			boolean chkArea = false;
			for (String key : table.keySet()) {
				if (key.equals(value.substring(0, 2))) {
					chkArea = true;
					break;
				}
			}
			if (!chkArea) {
				return valid;
			}
			boolean chkId = false;
			// Only lengths 15 and 18 are checked further; any other length leaves chkId false.
			switch (value.length()) {
			case 15:
				chkId = chk15IdCard(value);
				break;
			case 18:
				chkId = chk18IdCard(value);
				break;
			default:
				break;
			}
			if (chkId) {
				valid = true;
			}
		}
		return valid;
	}

	public static boolean chk15IdCard(String value) {
		if (!isInt(value)) {
			return false;
		}
		// 15位身份证的出生年份为第7、8位
		int yearNum = Integer.parseInt(value.substring(6, 8)) + 1900;
		boolean b;
		// A common year is not divisible by 4, or is a century not divisible by 400; common years
		// allow February days 01-28, leap years 01-29.
		if (yearNum % 4 != 0
				|| (yearNum % 100 == 0 && yearNum % 400 != 0)) {
			// Layout: a non-zero first digit and five more region digits, the year digits, a month
			// with a day range that fits it, then three sequence digits.
			String regex = "^[1-9][0-9]{5}[0-9]{2}((01|03|05|07|08|10|12)(0[1-9]|[1-2][0-9]|3[0-1])|(04|06|09|11)(0[1-9]|[1-2][0-9]|30)|02(0[1-9]|1[0-9]|2[0-8]))[0-9]{3}$";
			b = Pattern.matches(regex, Helper.obj2Str(value));
		} else {
			String regex = "^[1-9][0-9]{5}[0-9]{2}((01|03|05|07|08|10|12)(0[1-9]|[1-2][0-9]|3[0-1])|(04|06|09|11)(0[1-9]|[1-2][0-9]|30)|02(0[1-9]|[1-2][0-9]))[0-9]{3}$";
			b = Pattern.matches(regex, Helper.obj2Str(value));
		}
		return b;
	}

	public static boolean chk18IdCard(String value) {
		boolean valid = true;
		// The first 17 characters must be digits; the last may also be X or x, which the pattern
		// below allows.
		if (!isInt(value.substring(0, 17))) {
			return false;
		}
		int yearNum = Integer.parseInt(value.substring(6, 10));
		String regex;
		if (yearNum % 4 != 0
				|| (yearNum % 100 == 0 && yearNum % 400 != 0)) {
			regex = "^[1-9][0-9]{5}[0-9]{4}((01|03|05|07|08|10|12)(0[1-9]|[1-2][0-9]|3[0-1])|(04|06|09|11)(0[1-9]|[1-2][0-9]|30)|02(0[1-9]|1[0-9]|2[0-8]))[0-9]{3}[0-9Xx]$";
		} else {
			regex = "^[1-9][0-9]{5}[0-9]{4}((01|03|05|07|08|10|12)(0[1-9]|[1-2][0-9]|3[0-1])|(04|06|09|11)(0[1-9]|[1-2][0-9]|30)|02(0[1-9]|[1-2][0-9]))[0-9]{3}[0-9Xx]$";
		}
		// The 17 digits are weighted 7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2 in turn;
		// digits ten places apart share a weight, so they are summed before multiplying.
		if (Pattern.matches(regex, Helper.obj2Str(value))) {

			// ∑(ai×Wi)(mod 11)

			int S = (Integer.parseInt(value.substring(0, 1)) + Integer
					.parseInt(value.substring(10, 11)))
					* 7
					+ (Integer.parseInt(value.substring(1, 2)) + Integer
							.parseInt(value.substring(11, 12))) * 9
					+ (Integer.parseInt(value.substring(2, 3)) + Integer
							.parseInt(value.substring(12, 13))) * 10
					+ (Integer.parseInt(value.substring(3, 4)) + Integer
							.parseInt(value.substring(13, 14))) * 5
					+ (Integer.parseInt(value.substring(4, 5)) + Integer
							.parseInt(value.substring(14, 15))) * 8
					+ (Integer.parseInt(value.substring(5, 6)) + Integer
							.parseInt(value.substring(15, 16))) * 4
					+ (Integer.parseInt(value.substring(6, 7)) + Integer
							.parseInt(value.substring(16, 17))) * 2
					+ Integer.parseInt(value.substring(7, 8)) * 1
					+ Integer.parseInt(value.substring(8, 9)) * 6
					+ Integer.parseInt(value.substring(9, 10)) * 3;

			// The remainder 0-10 picks the expected check character: 0 gives "1", 1 gives "0", 2
			// gives "X", 10 gives "2". equalsIgnoreCase below lets a lower-case x match.
			int Y = S % 11;
			String JYM = "10X98765432";
			String M = JYM.substring(Y, Y + 1); // 判断校验位
			if (!M.equalsIgnoreCase(value.substring(17, 18))) {
				valid = false; // 检测ID的校验位
			}
		} else {
			valid = false;
		}
		return valid;
	}

	/**
	 * 验证是否为尺码字段(S加数字)
	 * 
	 * @return
	 */
	public static boolean isSizeField(String value) {
		boolean valid = true;
		if (value != null && value.trim().length() > 1) {
			// Length is measured after trimming but the S test is not, so " S1" fails; "s12"
			// passes, "S" and "SX" fail.
			if (value.toUpperCase().startsWith("S", 0)
					&& isInt(value.substring(1))) {
				valid = true;
			} else {
				valid = false;
			}
		} else {
			valid = false;
		}
		return valid;
	}

	/**
	 * 如果值为空，则返回true,不为空则返回false
	 * 
	 * @param obj
	 * @return
	 */
	public static boolean stringIsEmpty(Object obj) {
		boolean result = true;
		try {
			// True for null or when Helper.obj2StrEx(obj) has length 0; an exception from that
			// call also leaves the result true.
			if (obj != null && Helper.obj2StrEx(obj).length() > 0) {
				result = false;
			}
		} catch (Exception e) {
		}
		return result;
	}
}
