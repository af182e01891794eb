/*
 * Reads the OS release string, and opens the dialer or the SMS composer with the number and text
 * filled in, so the user still confirms the call or send.
 */
package com.evnovik.bestwealth.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;

public class DeviceInfo {

    /**
     * 系统版本号，如"8.1.0"
     */
    public static String getVersion() {
        return Build.VERSION.RELEASE;
    }

    /**
     * 打开拨号界面并填好号码
     */
    public static void callPhone(Context context, String phone) {
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone));
        context.startActivity(intent);
    }

    /**
     * 打开短信界面，填好收件人和内容
     */
    public static void sendMessage(Context context, String phone, String message) {
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:" + phone));
        // "sms_body" is the extra that messaging apps read for the prefilled text.
        intent.putExtra("sms_body", message);
        context.startActivity(intent);
    }
}
