// Stand-in for the Umeng push SDK (com.umeng.message), which no package registry serves here: a registration id made once per install.
package com.umeng.message;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

public class UmengRegistrar {

    /**
     * The device token: generated on first use and kept in the app's own preferences, so a new install gets a new one.
     */
    public static synchronized String getRegistrationId(Context context) {
        SharedPreferences prefs = context.getSharedPreferences("umeng_push", Context.MODE_PRIVATE);
        if (!prefs.contains("registration_id")) {
            prefs.edit().putString("registration_id", UUID.randomUUID().toString().replace("-", "")).commit();
        }
        return prefs.getString("registration_id", "");
    }
}
