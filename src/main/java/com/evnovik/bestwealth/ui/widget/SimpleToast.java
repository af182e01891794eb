/*
 * Static shortcuts for showing toasts. Plain toasts use makeText at the system position. The tips
 * toast moves a short makeText toast to the screen centre. The picture toast builds its own view
 * in code: a rounded translucent box with the app logo above white text, shown centred for the
 * short duration. Each call creates and shows a new Toast, and nothing is kept between calls.
 */
package com.evnovik.bestwealth.ui.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.evnovik.bestwealth.R;
import com.evnovik.bestwealth.util.DensityUtil;

/**
 * Toast shortcuts. The plain toasts use the system position; the tips toast is centred, and the
 * picture toast is a centred box with the app icon above the text.
 */
public class SimpleToast {

    public static void showToastShort(Context context, String text) {
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }

    /**
     * Takes a string resource id, which makeText resolves to its text.
     */
    public static void showToastShort(Context context, int resId) {
        Toast.makeText(context, resId, Toast.LENGTH_SHORT).show();
    }

    public static void showToastLong(Context context, String text) {
        Toast.makeText(context, text, Toast.LENGTH_LONG).show();
    }

    public static void showToastLong(Context context, int resId) {
        Toast.makeText(context, resId, Toast.LENGTH_LONG).show();
    }

    public static void showTipsShort(Context context, String text) {
        // Centred with zero offsets, whereas the plain toasts keep the default position.
        Toast toast = Toast.makeText(context, text, Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }

    public static void showToastPic(Context context, String text) {
        // Sizes are given in dp and converted to pixels here, so the box keeps its size across
        // screen densities: 20dp padding, 8dp corners and 10dp above the text.
        int padding = DensityUtil.dip2px(context, 20);
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER);
        layout.setPadding(padding, padding, padding, padding);
        GradientDrawable background = new GradientDrawable();
        background.setColor(0xCC000000);
        background.setCornerRadius(DensityUtil.dip2px(context, 8));
        layout.setBackground(background);

        ImageView icon = new ImageView(context);
        icon.setImageResource(R.drawable.ic_logo_icon);
        layout.addView(icon);

        TextView message = new TextView(context);
        message.setText(text);
        message.setTextColor(Color.WHITE);
        message.setGravity(Gravity.CENTER);
        message.setPadding(0, DensityUtil.dip2px(context, 10), 0, 0);
        layout.addView(message);

        // A Toast made with new has no view until setView, so the view and the duration must both
        // be set before show.
        Toast toast = new Toast(context);
        toast.setView(layout);
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }
}
