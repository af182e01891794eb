// Stand-in for xUtils 2 (com.lidroid.xutils), which no package registry serves here: shows an image from the web or the app's assets.
package com.lidroid.xutils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import java.io.InputStream;
import java.net.URL;

/**
 * display() loads on a background thread and sets the bitmap on the main thread; "assets/name"
 * reads the app's asset, anything else is a URL. An image that cannot be read leaves the view as it is.
 */
public class BitmapUtils {
    private final Context context;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public BitmapUtils(Context context) {
        this.context = context.getApplicationContext();
    }

    public void display(final ImageView view, final String uri) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    InputStream in = uri.startsWith("assets/") ? context.getAssets().open(uri.substring(7))
                            : new URL(uri).openStream();
                    final Bitmap bitmap;
                    try {
                        bitmap = BitmapFactory.decodeStream(in);
                    } finally {
                        in.close();
                    }
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            view.setImageBitmap(bitmap);
                        }
                    });
                } catch (Exception e) {
                    // nothing shown, as xUtils leaves a failed image
                }
            }
        }).start();
    }
}
