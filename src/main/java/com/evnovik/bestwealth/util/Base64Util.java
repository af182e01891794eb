/*
 * Converts strings to and from Base64 through their UTF-8 bytes and returns null instead of
 * throwing when a conversion fails.
 */
package com.evnovik.bestwealth.util;

import android.util.Base64;

import java.io.UnsupportedEncodingException;

/**
 * 
 * Base64的加密解密是双向的，可以求反解。
 */
public class Base64Util {

	/**
	 * 将字符串str 进行Base64加密
	 * 
	 * @param str
	 *            需要加密的字符串
	 * @return 返回str加密之后的字符串，如果不成功，返回null
	 */
	public static String encodeToString(String str) {
		String encodedString = null;
		try {
			// Base64.DEFAULT wraps the output into lines and ends it with a newline; decode with
			// DEFAULT accepts those line breaks.
			encodedString = Base64.encodeToString(str.getBytes("utf-8"),
					Base64.DEFAULT);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return encodedString;
	}

	/**
	 * 将字符串str进行解密
	 * 
	 * @param str
	 *            需要解密的字符串
	 * @return 解密之后的字符串，如果不成功，返回null
	 */
	public static String decode(String str) {
		String s = null;
		try {
			byte[] result = Base64.decode(str, Base64.DEFAULT);
			s = new String(result, "utf-8");
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
		return s;
	}
}
