// Stand-in for the Umeng push SDK (com.umeng.message), which no package registry serves here: keeps the push settings in memory; no push service is reached.
package com.umeng.message;

import android.content.Context;

import com.umeng.message.tag.TagManager;

public class PushAgent {
    private static PushAgent instance;

    private Context app;

    private boolean enabled;
    private Class<?> pushIntentServiceClass;
    private final TagManager tagManager = new TagManager();

    private PushAgent() {
    }

    public static synchronized PushAgent getInstance(Context context) {
        if (instance == null || instance.app != context.getApplicationContext()) {
            instance = new PushAgent();
            instance.app = context.getApplicationContext();
        }
        return instance;
    }

    public void onAppStart() {
    }

    /**
     * The service a message is handed to (the push service starts it with the message JSON as the "body" extra).
     */
    public void setPushIntentServiceClass(Class<?> clazz) {
        pushIntentServiceClass = clazz;
    }

    public void enable() {
        enabled = true;
    }

    public void disable() {
        enabled = false;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public TagManager getTagManager() {
        return tagManager;
    }
}
