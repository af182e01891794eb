package com.evnovik.bestwealth.utils;

import com.evnovik.bestwealth.util.EncryptUtil;

/**
 * Digest for the authen request header.
 */
public class StringEncrypt {

	/**
	 * SHA-256 of the text as lower-case hex, the same digest the app's other requests send.
	 */
	public static String encrypt(String text) {
		return EncryptUtil.EncryptSHA256(text);
	}
}
