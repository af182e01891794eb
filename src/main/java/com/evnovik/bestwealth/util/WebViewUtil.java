/*
 * Applies one shared set of WebView settings and also enables the web database and a default text
 * encoding. The Activity overload only swaps the argument order.
 */
package com.evnovik.bestwealth.util;

import android.app.Activity;
import android.content.Context;
import android.webkit.WebSettings;
import android.webkit.WebView;

public class WebViewUtil {

    /**
     * WebView通用设置：开启JavaScript和DOM存储，页面按屏幕宽度缩放
     */
    public static void set(WebView webView, Context context) {
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setDatabaseEnabled(true);
        settings.setDefaultTextEncodingName(StringUtil.UTF_8);
        // A wide viewport combined with overview mode makes pages use their own viewport width and
        // start zoomed out to fit the screen.
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
    }

    public static void set(Activity activity, WebView webView) {
        set(webView, activity);
    }
}
