/*
 * Bridge object whose @JavascriptInterface methods let a WebView page read the logged-in user's
 * id, or get null when login is needed, and close the hosting Activity.
 */
package com.evnovik.bestwealth.util;

import android.app.Activity;
import android.webkit.JavascriptInterface;

import com.evnovik.bestwealth.model.UserEntity;

import java.lang.ref.WeakReference;

public class H5OperateClient {

    /**
     * Held weakly so the bridge does not keep a finished Activity from being collected.
     */
    private WeakReference<Activity> activity;

    public H5OperateClient(Activity activity) {
        super();
        this.activity = new WeakReference<>(activity);
    }

    @JavascriptInterface
    public String getVipId() {
        return UserEntity.needToLogin() ? null : UserEntity.getEntity().getId();
    }

    @JavascriptInterface
    public void closeActivity() {
        // The questionnaire status is set to "1" before the finish attempt, even when the Activity
        // is already gone.
        UserEntity.getEntity().setQuestionnaireStatus("1");
        if (activity != null && activity.get() != null) {
            activity.get().finish();
        }
    }
}
