package com.evnovik.bestwealth.ui.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.evnovik.bestwealth.util.DensityUtil;

/**
 * Modal loading dialog: a spinner above a text, on a dark rounded box. Touches outside it do not
 * close it; the back key does.
 */
public class FocusDialog extends Dialog {

    private int mResTips;

    public FocusDialog(Context context, int resTips) {
        super(context);
        mResTips = resTips;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setCanceledOnTouchOutside(false);
    }

    /**
     * The content is set here rather than in the constructor, so a DialogFragment can still
     * request window features after creating this dialog (ui.SimpleLoadingFragment).
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Context context = getContext();
        int padding = DensityUtil.dip2px(context, 20);
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER);
        layout.setPadding(padding, padding, padding, padding);
        GradientDrawable background = new GradientDrawable();
        background.setColor(0xCC000000);
        background.setCornerRadius(DensityUtil.dip2px(context, 8));
        layout.setBackground(background);

        layout.addView(new ProgressBar(context));

        TextView tips = new TextView(context);
        tips.setText(mResTips);
        tips.setTextColor(Color.WHITE);
        tips.setPadding(0, DensityUtil.dip2px(context, 10), 0, 0);
        layout.addView(tips);

        setContentView(layout);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }
}
