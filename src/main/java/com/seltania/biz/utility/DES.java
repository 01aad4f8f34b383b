/*
 * Encrypts and decrypts strings with DES/ECB/PKCS5Padding. encrypt(String) renders the ciphertext
 * as uppercase hex with the class key, and decrypt(String) parses that hex back before decrypting.
 * getCipher builds a new Cipher on every call, so no cipher state is shared between calls.
 */
package com.seltania.biz.utility;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

/**
 * DES加密(DES/ECB/PKCS5Padding)
 */
public class DES {
	// 本类自用的密钥
	private static final char[] KEY = { 'R', 'e', 'g', 'e', 'n', 't', 'O', 'C' };

	/**
	 * 以key的前8个字符为密钥加密data
	 */
	public static byte[] encrypt(String data, char[] key) throws Exception {
		return getCipher(Cipher.ENCRYPT_MODE, key).doFinal(data.getBytes("UTF-8"));
	}

	/**
	 * 加密，返回大写十六进制字符
	 */
	public static String encrypt(String data) throws Exception {
		StringBuilder sb = new StringBuilder();
		for (byte b : encrypt(data, KEY)) {
			// A byte is formatted as unsigned, so -1 becomes "FF" and 10 becomes "0A", giving two
			// hex characters per ciphertext byte.
			sb.append(String.format("%02X", b));
		}
		return sb.toString();
	}

	/**
	 * 解密由encrypt(String)加密的字符
	 */
	public static String decrypt(String data) throws Exception {
		// Each byte takes two hex characters, so an odd trailing character is dropped by the
		// integer division, and a non-hex pair throws NumberFormatException.
		byte[] bytes = new byte[data.length() / 2];
		for (int i = 0; i < bytes.length; i++) {
			bytes[i] = (byte) Integer.parseInt(data.substring(i * 2, i * 2 + 2), 16);
		}
		return new String(getCipher(Cipher.DECRYPT_MODE, KEY).doFinal(bytes), "UTF-8");
	}

	private static Cipher getCipher(int mode, char[] key) throws Exception {
		// Only the first 8 chars form the key; a key shorter than 8 chars makes new String throw
		// an index exception.
		DESKeySpec spec = new DESKeySpec(new String(key, 0, 8).getBytes("UTF-8"));
		SecretKey secretKey = SecretKeyFactory.getInstance("DES").generateSecret(spec);
		Cipher cipher = Cipher.getInstance("DES/ECB/PKCS5Padding");
		cipher.init(mode, secretKey);
		return cipher;
	}
}
