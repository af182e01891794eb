/*
 * Static helpers that read app and device facts from the platform: the version name, the Android
 * ID, and whether the app or a given activity is out of the foreground. Both background checks
 * combine two ActivityManager lookups: a scan of running processes for foreground importance, and
 * the top activity of the most recent task.
 */
package com.evnovik.bestwealth.util;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.provider.Settings;

import java.util.Arrays;
import java.util.List;

public class AndroidUtil {

    /**
     * 应用的版本名称(versionName)，取不到时返回""
     */
    public static String getVersion(Context context) {
        // Any failure, such as the package not being found, is printed and turned into an empty
        // string.
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return info.versionName;
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    public static String getAndroidId(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    /**
     * 应用是否处于后台：本应用不在前台，或最上层的Activity不属于本应用时返回true
     */
    public static boolean isApplicationBroughtToBackground(Context context) {
        ComponentName topActivity = getTopActivity(context);
        // The package comparison only matters when the app is in the foreground and a top activity
        // is known. A null top activity leaves the answer to the foreground check alone.
        return !isAppInForeground(context)
                || (topActivity != null && !topActivity.getPackageName().equals(context.getPackageName()));
    }

    /**
     * 指定的Activity是否不在最上层：本应用不在前台，或最上层的Activity不是activityClassName时返回true
     */
    public static boolean isApplicationBroughtToBackground(Context context, String activityClassName) {
        ComponentName topActivity = getTopActivity(context);
        return !isAppInForeground(context)
                || (topActivity != null && !topActivity.getClassName().equals(activityClassName));
    }

    private static boolean isAppInForeground(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processes = am.getRunningAppProcesses();
        // A null process list counts as not being in the foreground, which makes both public
        // checks return true.
        if (processes == null) {
            return false;
        }
        for (ActivityManager.RunningAppProcessInfo process : processes) {
            if (process.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND
                    && process.pkgList != null
                    && Arrays.asList(process.pkgList).contains(context.getPackageName())) {
                return true;
            }
        }
        return false;
    }

    private static ComponentName getTopActivity(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // Asks for one task only. The first entry is the most recent task, and its topActivity is
        // the activity on top.
        List<ActivityManager.RunningTaskInfo> tasks = am.getRunningTasks(1);
        if (tasks != null && !tasks.isEmpty()) {
            return tasks.get(0).topActivity;
        }
        return null;
    }
}
