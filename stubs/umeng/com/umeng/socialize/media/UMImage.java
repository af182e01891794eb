// Stand-in for the Umeng share SDK (com.umeng.socialize), which no package registry serves here: the picture attached to a share.
package com.umeng.socialize.media;

import android.content.Context;

public class UMImage {
    private final String url;

    public UMImage(Context context, String url) {
        this.url = url;
    }

    /** A picture of the app's resources (older share API). */
    public UMImage(Context context, int resId) {
        this.url = "android.resource://" + context.getPackageName() + "/" + resId;
    }
}
