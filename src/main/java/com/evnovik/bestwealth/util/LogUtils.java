/*
 * Builds log tags from a fixed prefix clipped to the platform limit, and writes error and info
 * messages to logcat.
 */
package com.evnovik.bestwealth.util;

import android.util.Log;

/**
 * 日志工具类
 */
public class LogUtils {
    private static final String LOG_PREFIX = "bestwealth_";
    private static final int MAX_LOG_TAG_LENGTH = 23;

    /**
     * Android log tags may be at most 23 characters, so longer tags are cut.
     */
    public static String makeLogTag(Class<?> cls) {
        String tag = LOG_PREFIX + cls.getSimpleName();
        if (tag.length() > MAX_LOG_TAG_LENGTH) {
            // A 15-letter class name gives 11 + 15 = 26 characters, which is cut to the first 23.
            return tag.substring(0, MAX_LOG_TAG_LENGTH);
        }
        return tag;
    }

    public static void LOGE(String tag, String message) {
        // String.valueOf turns a null message into "null", because Log refuses a null message.
        Log.e(tag, String.valueOf(message));
    }

    public static void LOGI(String tag, String message) {
        Log.i(tag, String.valueOf(message));
    }
}
