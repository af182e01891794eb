// Stand-in for the Umeng push SDK (com.umeng.message), which no package registry serves here: no device can register, so there is no id.
package com.umeng.message;

import android.content.Context;

public class UmengRegistrar {

    /**
     * Always "": registration needs the Umeng push service.
     */
    public static String getRegistrationId(Context context) {
        return "";
    }
}
