/*
 * Static helpers for a web application: converting objects to text and numbers, parsing and
 * formatting dates and elapsed times, two string ciphers (one passed to DES, one a keyed table
 * substitution), UUIDs, Java serialization to and from byte arrays, file attributes and directory
 * cleanup, and locating deployed directories. The methods are mostly independent: the number
 * converters build on obj2StrEx, getUUID on obj2Str, two getDateFormat overloads funnel into one
 * private switch, and getClassesPath and getWebappsPath start from getProjectPath, each caching
 * its answer in a static field.
 */
package com.seltania.oc.utility;

import com.seltania.biz.utility.DES;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.UUID;

public class Helper {

	/**
	 * Lazily filled caches: once set, later calls return the stored path, whatever class they
	 * pass.
	 */
	private static String projectPath = null;
	private static String classesPath = null;
	private static String webappsPath = null;

	/***
	 * 设置文件可写
	 * @param fullFileName 全文件名
	 * @return 返回 true 表示设置成功，否则失败或不存在
	 */
	public static boolean setFileCanWrite(String fullFileName) {
		boolean result = true;

		File file = new File(fullFileName);
		if (file.exists()) {
			if (!file.canWrite()) {
				try {
					// Runs the Windows attrib command to clear the read-only flag; exec does not
					// wait for it, so true only means the command started.
					Runtime.getRuntime().exec(String.format("attrib \"%s\" -R", file.getAbsolutePath()));
				} catch (IOException e) {
					result = false;
				}
			}
		} else {
			result = false;
		}

		return result;
	}
	public static boolean setFileReadOnly(String fullFileName){
		File file = new File(fullFileName);
		if (file.exists()) {
			if (file.canWrite())
				return file.setReadOnly();
			return true;  //已是只读
		}
		return false; //文件不存在
	}


	/***
	 * 对象转字符
	 * @param obj 对象
	 * @return 该对象的字符形式
	 */
	public static String obj2Str(Object obj) {
		return String.format("%s", obj);
	}

	public static String obj2StrEx(Object obj) {
		return String.format("%s", obj).trim();
	}

	public static int toInt(Object obj) {
		if (CheckUtil.isInt(obj)) {
			return Integer.parseInt(obj2StrEx(obj));  //忽略多余空格,已进行过CheckUtil.isInt检查
		}
		// A failed check yields 0, which callers cannot tell apart from a parsed "0".
		return 0;
	}

	public static int toIntEx(Object obj) {
		if (CheckUtil.isIntEx(obj)) {
			return Integer.parseInt(obj2StrEx(obj));  //忽略多余空格,已进行过CheckUtil.isIntEx检查
		}
		return 0;
	}

	public static double toDouble(Object obj) {
		if (CheckUtil.isDouble(obj)) {
			return Double.parseDouble(obj2StrEx(obj));
		}
		return 0;
	}

	public static int hexChar2Int(char s) {
		// 仅识别 0-9 与大写 A-F，其他字符返回 0
		int value = 0;
		switch (s) {
			case '1':
				value = 1;
				break;
			case '2':
				value = 2;
				break;
			case '3':
				value = 3;
				break;
			case '4':
				value = 4;
				break;
			case '5':
				value = 5;
				break;
			case '6':
				value = 6;
				break;
			case '7':
				value = 7;
				break;
			case '8':
				value = 8;
				break;
			case '9':
				value = 9;
				break;
			case 'A':
				value = 10;
				break;
			case 'B':
				value = 11;
				break;
			case 'C':
				value = 12;
				break;
			case 'D':
				value = 13;
				break;
			case 'E':
				value = 14;
				break;
			case 'F':
				value = 15;
				break;
		}
		return value;
	}



	/**
	 * @param dateStr , 需是标准格式的字符串：例     20081118 这样就可以了
	 * @param format  取：String FORMAT ="yyyyMMdd";
	 * @return 解析失败返回 null
	 */
	public static Date stringToDate(String dateStr, String format) {
		SimpleDateFormat sf = new SimpleDateFormat(format);
		Date date;
		try {
			date = sf.parse(dateStr);
		} catch (Exception e) {
			e.printStackTrace();
			// A parse failure prints the stack trace and returns null rather than throwing.
			date = null;
		}
		return date;
	}

	/**
	 * @param dateStr
	 * @param format  self common use "yyyyMMdd HH:mm:ss"
	 * @return
	 */
	public static Calendar stringToCalendar(String dateStr, String format) {
		SimpleDateFormat sf = new SimpleDateFormat(format);
		Calendar cld = Calendar.getInstance();
		try{
			Date date = sf.parse(dateStr);
			cld.setTimeInMillis(date.getTime());
		}catch(Exception e){
			// On a parse failure the calendar keeps the current time, so callers get "now" rather
			// than an error.
			e.printStackTrace();
		}
		return cld;
	}


	public static String getTimeStamp(Date dt) {
		// Returns the current epoch time in whole seconds as text.
		long TimeStamp = System.currentTimeMillis() / 1000;
		return obj2Str(TimeStamp);
	}

	/**
	 * 换算时间差:如几时几分几秒几耗秒等
	 *
	 * @param beginDateTime
	 * @return
	 */
	public static Calendar getTimeStamp(Calendar beginDateTime) {
		// Breaks the elapsed milliseconds into parts, e.g. 3,723,500 ms gives hour 1, minute 2,
		// second 3, millisecond 500, then sets them on today's date; a lenient Calendar rolls
		// hours above 23 into later days.
		long between = Calendar.getInstance().getTime().getTime() - beginDateTime.getTime().getTime();// 得到两者的毫秒数
		long hour = (between / 1000 / 60 / 60);
		long minute = ((between / 1000) % 3600) / 60;
		long second = (between / 1000) % 60;
		long mSecond = between % 1000;

		Calendar timeStamp = Calendar.getInstance();
		timeStamp.set(Calendar.MILLISECOND, (int) mSecond);
		timeStamp.set(Calendar.SECOND, (int) second);
		timeStamp.set(Calendar.MINUTE, (int) minute);
		timeStamp.set(Calendar.HOUR_OF_DAY, (int) hour);  //HOUR 仅变成 12小时制

		return timeStamp;
	}

	public static String getDateFormat(Timestamp time, int type)
	{

		return getDateFormat((Object) time, type);
	}

	public static String getDateFormat(Date time, int type)
	{
		return getDateFormat((Object) time, type);
	}

	/**
	 * @param time 实为传入 Timestamp、Date
	 * @param type
	 * @return
	 */
	private static String getDateFormat(Object time, int type)
	{
		// A null date yields an empty string rather than an exception.
		if (null == time)
		{
			return "";
		}
		String format;

		switch (type)
		{
			// Types 2 and 12, and 15 and 18, give the same pattern; any unlisted type falls back
			// to yyyy-MM-dd.
			case 1:
				format = "yyyy-MM-dd";
				break;
			case 2:
				format = "yyyy-MM-dd HH:mm";
				break;
			case 3:
				format = "dd/MM/yyyy";
				break;
			case 4:
				format = "MM/dd/yyyy";
				break;
			case 5:
				format = "yyyyMMdd";
				break;
			case 6:
				format = "MM-dd HH:mm";
				break;
			case 7:
				format = "HH:mm";
				break;
			case 8://仅年
				format = "yyyy";
				break;
			case 9:
				format = "MM-dd";// 仅月日
				break;
			case 10:
				format = "yyyyMM";// 年月
				break;
			case 11:
				format = "yy-MMdd HH:mm";
				break;
			case 12:
				format = "yyyy-MM-dd HH:mm";
				break;
			case 13:
				format = "yyyy年MM月";
				break;
			case 14:
				format = "yyyy年";
				break;
			case 15:
				format = "yyyy年MM月dd日";
				break;
			case 16:
				format = "HH:mm:ss:SSS";
				break;
			case 17:
				format = "mm:ss";
				break;
			case 18:
				format = "yyyy年MM月dd日";
				break;
			case 19:
				// hh is the 12-hour field, with no AM/PM marker in this pattern.
				format = "yyyy年MM月dd日 hh时mm分";
				break;
			case 20:
				format = "yyyy-MM";
				break;
			case 21:
				format = "yyyy-MM-dd HH:mm:ss";
				break;
			default:
				format = "yyyy-MM-dd";
				break;
		}
		SimpleDateFormat sdf = new SimpleDateFormat(format);

		return sdf.format(time);
	}

	public static String getDateFormat(Date time, String format){
		if (null == time)
			return "";
		String s = "";
		// An invalid pattern throws inside the try, so the result is an empty string.
		try{
			SimpleDateFormat sdf = new SimpleDateFormat(format);
			s = sdf.format(time);
		} catch (Exception ex) {
		}
		return s;
	}


	public static String encryptDES(String data){
		String s = "";
		// Any failure of the cipher yields an empty string, which callers must treat as an error.
		try {
			s = DES.encrypt(data);
		} catch (Exception ex) {
		}
		return s;
	}

	/**
	 * 解密由encryptDES 方法加密的字符
	 */
	public static String decryptDES(String data){
		String s = "";
		try{
			s = DES.decrypt(data);
		} catch (Exception ex) {
		}
		return s;
	}


	public static String encryptEx(String mstext) {
		return encryptEx(mstext, "ExampleKey");
	}

	/**
	 * 加密
	 *
	 * @param mstext   要加密的字符
	 * @param CodeWord 设定密码字符
	 * @return 返回被加密后的字符
	 */
	public static String encryptEx(String mstext, String CodeWord) {
		// Every character of the text to encrypt must appear in this table; otherwise indexOf
		// gives -1 and substring throws.
		String Matrix = "8x3p5BeabcdfghijklmnoqrstuvwyzACDEFGHIJKLMNOPQRSTUVWXYZ 1246790-.#/\\!@$<>&*()[]{}';:,?=+~`^|%_";

		Matrix = Matrix + '\r' + '\n' + '"';
		/* Costruzione della matrice di crittaggio */
		int W=1;
		int LAM=Matrix.length();
		int x;
		// Row 1 is the table itself and row x is it rotated left by x-1 characters; slot 0 stays
		// unused, so the table can hold at most 97 characters.
		String [] strCryptMatrix = new String[98];
		strCryptMatrix[1]=Matrix;
		for(x=2; x <= LAM; x++)
		{
			String mov1=strCryptMatrix[W].substring(0,1);
			String mov2=strCryptMatrix[W].substring(1);
			strCryptMatrix[x] = mov2 + mov1;
			W++;
		}
		String Str2Encrypt=mstext;		/* Stringa da crittare */
		int LS2E=mstext.length();		/* lunghezza della Stringa da crittare */
		// The key must not be empty, since its first character is read at once.
		int LCW=CodeWord.length();		/* Lunghezza parola chiave */
		String EncryptedString="";

		int	MP=0; 						/* Matrix Position*/
		int Y=0;

		for(x=0; x < LS2E;x++)
		{
			String C2E=Str2Encrypt.substring(x,x+1);
			// The output is the first character of the row whose character at MP matches the key
			// letter. Equivalently, a plaintext character at table index 2 with a key letter at
			// index 5 gives the character at index 3, i.e. (key index − text index) mod table
			// length.
			MP = Matrix.indexOf(C2E,0);
			String CWL=CodeWord.substring(Y,Y+1);
			for(int z=1; z <= LAM; z++)
			{
				if (strCryptMatrix[z].substring(MP,MP+1).equals(CWL))
				{
					String EncryptedLetter = strCryptMatrix[z].substring(0,1);
					EncryptedString = EncryptedString + EncryptedLetter;
					break;
				}
			}
			// The key repeats cyclically over the text.
			Y++;
			if(Y >= LCW )
			{
				Y=0;
			}
		}
		return EncryptedString;
	}

	/**
	 * 计算两个时间相差多少天X小时X分钟X秒
	 */
	public static String compute(Calendar beginDate, Calendar endDate)
	{
		// 两个时间之间的差值,单位为毫秒
		Long timespace = endDate.getTimeInMillis() - beginDate.getTimeInMillis();
		// Negative spans return the fixed error text instead of a breakdown.
		if (timespace < 0)
		{
			return "时间错乱";
		}
		StringBuffer sb = new StringBuffer();

		// 计算差多少天
		Long timespace_day = timespace / 1000 / 60 / 60 / 24;
		// Days are written only when non-zero; the other units are always written. For example,
		// 90,061,001 ms gives "1天 1时 1分钟 1秒 1毫秒 ".
		if (timespace_day > 0)
		{
			timespace -= (timespace_day * 24 * 60 * 60 * 1000);
			sb.append(String.format("%s天 ", timespace_day));
		}

		// 计算差多少小时
		Long timespace_hour = timespace / 1000 / 60 / 60;
		if (timespace_hour > 0)
		{
			timespace -= (timespace_hour * 60 * 60 * 1000);
		}
		sb.append(String.format("%s时 ", timespace_hour));

		// 计算差多少分钟
		Long timespace_minute = timespace / 1000 / 60;
		if (timespace_minute > 0)
		{
			timespace -= (timespace_minute * 60 * 1000);
		}
		sb.append(String.format("%s分钟 ", timespace_minute));


		// 计算差多少秒//输出结果
		Long timespace_second = timespace / 1000;
		if (timespace_second > 0)
		{
			timespace -= (timespace_second * 1000);
		}
		sb.append(String.format("%s秒 ", timespace_second));
		Long timespace_millisecond = timespace;
		sb.append(String.format("%s毫秒 ", timespace_millisecond));
		return sb.toString();
	}

	public static String getUUID() {
		return getUUID("N"); //缺省无 -
	}

	/**
	 *
	 * @param fmt 返加格式： "N":返回无"-"许多占位符, 其他
	 * @return String
	 */
	public static String getUUID(String fmt) {
		// Matching is case-insensitive; null becomes "null" and so gives the 36-character dashed
		// form, while "N" gives 32 hex digits.
		boolean NoSplitSign = obj2Str(fmt).toUpperCase().equals("N");
		return NoSplitSign ? UUID.randomUUID().toString().replace("-", "") : UUID.randomUUID().toString();
	}

	public static byte[] objectToByte(Object obj) {
		byte[] bytes = null;
		ByteArrayOutputStream baos = null;
		ObjectOutputStream oos = null;
		try {
			baos = new ByteArrayOutputStream();
			oos = new ObjectOutputStream(baos);
			oos.writeObject(obj);
			bytes = baos.toByteArray();
		} catch (Exception e) {

		} finally {
			if (baos != null) {
				try {
					baos.close();
				} catch (Exception ex) {
				}
			}
			if (oos != null) {
				try {
					oos.close();
				} catch (Exception ex) {
				}
			}
		}
		return bytes;
	}

	/**
	 * 字节转对象
	 *
	 * @param bytes
	 * @return
	 */
	public static Object byteToObject(byte[] bytes) {
		Object obj = null;
		ByteArrayInputStream baip = null;
		ObjectInputStream oip = null;
		try {
			// Null or corrupt input is caught and the method returns null.
			baip = new ByteArrayInputStream(bytes);
			oip = new ObjectInputStream(baip);
			obj = oip.readObject();
		} catch (Exception e) {
			String sErr = e.getMessage();
		} finally {
			if (baip != null) {
				try {
					baip.close();
				} catch (Exception ex) {
				}
			}
			if (oip != null) {
				try {
					oip.close();
				} catch (Exception ex) {
				}
			}
		}
		return obj;
	}


	public static void delDirectory(File directory)
	{
		File[] children = directory.listFiles();
		// Files are deleted first and subdirectories recursively, so the directory is empty by the
		// time it is deleted; failed deletions are ignored.
		if (children != null && children.length != 0)
		{
			for (int i = 0; i < children.length; i++)
			{
				if (children[i].isFile())
				{
					children[i].delete();
				} else if (children[i].isDirectory())
				{
					delDirectory(children[i]);
				}
			}
			directory.delete();
		} else
		{
			directory.delete();
		}
	}

	public static void clearDirectory(File directory)
	{
		File[] children = directory.listFiles();
		if (children != null && children.length > 0)
		{
			for (int i = 0; i < children.length; i++)
			{
				// Only direct files are removed; subdirectories and their contents stay.
				if (children[i].isFile())
				{
					children[i].delete();
				}
			}
		}
	}

	/**
	 * @param week 星期 1-7  7为星期日
	 * @param moIsFirstDay 星期一是否为一周的第一天, 则星期日为最后一天  true : 1为星期一
	 * @return 返回中文表示：星期一
	 */
	public static String fmtCnWeek(int week, boolean moIsFirstDay)
	{
		String desc = "err";
		if (!moIsFirstDay) {
			// Without the flag the number is shifted up by one and 7 wraps to 1, so 3 gives 星期四
			// and 7 gives 星期一; numbers outside 1–7 give "err".
			if (++week == 8) week = 1;
		}
		switch (week)
		{
			case 1:
				desc = "星期一";
				break;
			case 2:
				desc = "星期二";
				break;
			case 3:
				desc = "星期三";
				break;
			case 4:
				desc = "星期四";
				break;
			case 5:
				desc = "星期五";
				break;
			case 6:
				desc = "星期六";
				break;
			case 7:
				desc = "星期日";
				break;
		}
		return desc;
	}


	// 确保输入的数据是 byte的
	public static long sumBytes(Object obj) {
		long ret = 0;
		byte[] data = null;
		// Any non-byte-array input returns 0.
		if (obj instanceof byte[]) {
			data = (byte[])obj;
		}
		if (data != null) {
			int shifting = 0; //第一次左移0，即不移
			// The bytes are read big-endian, so {0x01, 0x02} gives 0x0102 = 258.
			for (int i = data.length-1; i >= 0; i--) {  //从最低位开始，加
				ret += ((data[i] & 0xFF) << shifting); //移位，0xff 是11111111
				shifting += 8; //累加
			}
			return ret;
		}
		return ret;
	}


	// 获取到 WEB项目进路
	public static String getProjectPath(Class<?> c)
	{
		// A null class before the cache is filled returns null.
		if ((projectPath == null) && (c != null))
		{
			// For example, "/D:/srv/webapps/shop/WEB-INF/classes/com/x/" loses its leading slash,
			// is cut at /WEB-INF, and becomes "D:/srv/webapps/shop/".
			projectPath = c.getResource("").getPath();
			projectPath = projectPath.replaceFirst("/", "");
			int i = projectPath.indexOf("/WEB-INF");
			if (i >= 0 && projectPath.length() > i) {
				projectPath = projectPath.substring(0, i);
			}
			if (!projectPath.endsWith("/")) {
				projectPath = projectPath + "/";
			}
			// Decodes URL-encoded spaces in the resource path.
			projectPath = projectPath.replaceAll("%20", " ");
		}
		return projectPath;
	}

	/**
	 * 返回 WEB项目 WEB-INF 下的classes顶层路径
	 * @return
	 */
	public static String getClassesPath(Class<?> c)
	{
		if (classesPath == null) {
			classesPath = getProjectPath(c) + "WEB-INF/classes/";
			classesPath = classesPath.replaceAll("%20", " ");
		}
		return classesPath;
	}

	/**
	 * @return 返加WebApplications 目录
	 */
	public static String getWebappsPath(Class<?> c)
	{
		if (webappsPath == null) {
			String tem = getProjectPath(c);
			int index = tem.indexOf("webapps");
			// Keeps everything up to "webapps", so the example project path gives
			// "D:/srv/webapps/"; without that word the empty string is cached.
			if (index > 0) {
				webappsPath = tem.substring(0, index) + "webapps/";  //返加到webapps 目录
				webappsPath = webappsPath.replaceAll("%20", " ");
			} else {
				webappsPath = "";
			}
		}
		return webappsPath;
	}

}
