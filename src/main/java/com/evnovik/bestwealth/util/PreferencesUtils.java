/*
 * Stores typed values in one private SharedPreferences file. The named getters read fixed keys
 * through the two-argument getString and return "" for a key that was never written.
 */
package com.evnovik.bestwealth.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * SharedPreferences读写工具类，所有值都存在同一个文件中
 */
public class PreferencesUtils {
    private static final String PREFERENCE_NAME = "bestwealth";

    private static SharedPreferences getPreferences(Context context) {
        // The framework returns the same SharedPreferences instance for the same name, so looking
        // it up on every call stays cheap.
        return context.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);
    }

    public static void putString(Context context, String key, String value) {
        // apply updates memory at once and writes to disk in the background, so a read right after
        // sees the new value, and no success flag is returned.
        getPreferences(context).edit().putString(key, value).apply();
    }

    /**
     * A missing key reads as "" (StrategyAdapter calls contains on the result).
     */
    public static String getString(Context context, String key) {
        return getString(context, key, "");
    }

    /**
     * A value of another type stored under the same key makes this throw ClassCastException.
     */
    public static String getString(Context context, String key, String defaultValue) {
        return getPreferences(context).getString(key, defaultValue);
    }

    public static void putInt(Context context, String key, int value) {
        getPreferences(context).edit().putInt(key, value).apply();
    }

    public static int getInt(Context context, String key, int defaultValue) {
        return getPreferences(context).getInt(key, defaultValue);
    }

    public static void putBoolean(Context context, String key, boolean value) {
        getPreferences(context).edit().putBoolean(key, value).apply();
    }

    public static boolean getBoolean(Context context, String key, boolean defaultValue) {
        return getPreferences(context).getBoolean(key, defaultValue);
    }

    /**
     * 资源服务器地址，启动时由getAPPSetting写入
     */
    public static String getResUrl(Context context) {
        return getString(context, "resourceUrl");
    }

    /**
     * 默认分享图标地址，启动时由getAPPSetting写入
     */
    public static String getShareLogoUrl(Context context) {
        return getString(context, "kShareLogoAddress");
    }

    /**
     * 佣金显示权限，启动时由getAPPSetting写入
     */
    public static String getCommissionAuthority(Context context) {
        return getString(context, "commissionAuthority");
    }

    /**
     * 上次查看意向客户的时间
     */
    public static String getLastTime(Context context) {
        return getString(context, "lastTime");
    }

    /**
     * 已读资讯id，以逗号分隔
     */
    public static String getIds(Context context) {
        return getString(context, "id");
    }
}
