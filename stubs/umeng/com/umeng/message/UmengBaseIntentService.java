// Stand-in for the Umeng push SDK (com.umeng.message), which no package registry serves here: the service a push message is handed to.
package com.umeng.message;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;

/**
 * Each intent started on this service is passed to onMessage on the service's worker thread; the
 * message JSON is the intent's "body" extra.
 */
public abstract class UmengBaseIntentService extends IntentService {

    public UmengBaseIntentService() {
        super("UmengBaseIntentService");
    }

    /** A message reaches the app only while push is enabled (PushAgent.enable/disable). */
    @Override
    protected void onHandleIntent(Intent intent) {
        if (PushAgent.getInstance(this).isEnabled()) {
            onMessage(this, intent);
        }
    }

    protected void onMessage(Context context, Intent intent) {
    }
}
