package com.evnovik.bestwealth.utils;

import android.os.Environment;

import java.io.File;

/**
 * App folders on external storage.
 */
public class AppUtils {

	/**
	 * The app's cache folder, or its sub-folder sub ("" for the folder itself), created when missing.
	 * The path ends with a separator, so a file name can be appended directly.
	 */
	public static String getMyCacheDir(String sub) {
		File dir = new File(Environment.getExternalStorageDirectory(), "bestwealth" + File.separator + "cache"
				+ File.separator + sub);
		if (!dir.exists()) {
			dir.mkdirs();
		}
		return dir.getAbsolutePath() + File.separator;
	}
}
