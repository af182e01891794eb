package com.evnovik.bestwealth.net;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;

/**
 * Stream helpers for the request classes.
 */
public class StreamTools {

	/**
	 * Reads the stream to its end, closes it and returns all its bytes.
	 */
	public static byte[] readInputStream(InputStream is) throws Exception {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		byte[] buffer = new byte[1024];
		int len;
		try {
			while ((len = is.read(buffer)) != -1) {
				baos.write(buffer, 0, len);
			}
		} finally {
			is.close();
		}
		return baos.toByteArray();
	}
}
