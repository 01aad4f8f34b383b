/*
 * Encodes bytes with the JDK Base64 encoder; byte2String turns bytes into text with the platform
 * default charset.
 */
package com.seltania.biz.utility;

/**
 * Base64编码
 */
public class Base64 {

	public static byte[] encode(byte[] data) {
		return java.util.Base64.getEncoder().encode(data);
	}

	public static String byte2String(byte[] data) {
		return new String(data);
	}
}
