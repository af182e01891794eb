/*
 * Reads the screen width in pixels from the display metrics, so the value follows the current
 * orientation.
 */
package com.evnovik.bestwealth.util;

import android.content.Context;

public class MetricsUtil {

    /**
     * 屏幕宽度(px)
     */
    public static int getDisplayWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }
}
