/*
 * Hashes bytes with MD5 and renders the 16-byte digest as 32 lowercase hex characters; a byte -1
 * becomes "ff".
 */
package com.seltania.oc.utility;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * MD5
 */
public class MD5Util {

	/**
	 * 数据的MD5，小写十六进制
	 */
	public static String getStreamMD5String(byte[] data) throws NoSuchAlgorithmException {
		StringBuilder sb = new StringBuilder();
		for (byte b : MessageDigest.getInstance("MD5").digest(data)) {
			sb.append(String.format("%02x", b));
		}
		return sb.toString();
	}
}
