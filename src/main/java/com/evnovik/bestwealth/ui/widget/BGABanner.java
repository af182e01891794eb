package com.evnovik.bestwealth.ui.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.evnovik.bestwealth.R;
import com.evnovik.bestwealth.util.DensityUtil;

/**
 * Banner: a pager of pictures that moves on to the next page every few seconds, wrapping from the
 * last page to the first, with a row of dots at the bottom marking the current page (the enabled
 * dot). Auto-play pauses while the banner is touched and while it is off the window.
 */
public class BGABanner extends RelativeLayout {

    private static final long AUTO_PLAY_INTERVAL = 3000;

    private ViewPager mViewPager;
    private LinearLayout mPointView;
    private int mCount;

    private final Runnable mAutoPlayTask = new Runnable() {
        @Override
        public void run() {
            if (mCount > 1) {
                mViewPager.setCurrentItem((mViewPager.getCurrentItem() + 1) % mCount);
                postDelayed(this, AUTO_PLAY_INTERVAL);
            }
        }
    };

    public BGABanner(Context context) {
        this(context, null);
    }

    public BGABanner(Context context, AttributeSet attrs) {
        super(context, attrs);
        mViewPager = new ViewPager(context);
        addView(mViewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        mViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                for (int i = 0; i < mPointView.getChildCount(); i++) {
                    mPointView.getChildAt(i).setEnabled(i == position);
                }
            }
        });

        mPointView = new LinearLayout(context);
        mPointView.setOrientation(LinearLayout.HORIZONTAL);
        LayoutParams pointParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        pointParams.addRule(ALIGN_PARENT_BOTTOM);
        pointParams.addRule(CENTER_HORIZONTAL);
        pointParams.bottomMargin = DensityUtil.dip2px(context, 8);
        addView(mPointView, pointParams);
    }

    /**
     * Shows the adapter's pages from the first one, with one dot per page.
     *
     * @param count the number of pages; auto-play runs only with more than one
     */
    public void setAdapter(RecyclingPagerAdapter adapter, int count) {
        stopAutoPlay();
        mCount = count;
        mViewPager.setAdapter(adapter);

        mPointView.removeAllViews();
        if (count > 1) {
            int margin = DensityUtil.dip2px(getContext(), 3);
            for (int i = 0; i < count; i++) {
                ImageView point = new ImageView(getContext());
                point.setImageResource(R.drawable.selector_bgabanner_point);
                point.setEnabled(i == 0);
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                        LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
                lp.setMargins(margin, 0, margin, 0);
                mPointView.addView(point, lp);
            }
        }
        startAutoPlay();
    }

    private void startAutoPlay() {
        stopAutoPlay();
        if (mCount > 1) {
            postDelayed(mAutoPlayTask, AUTO_PLAY_INTERVAL);
        }
    }

    private void stopAutoPlay() {
        removeCallbacks(mAutoPlayTask);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                stopAutoPlay();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                startAutoPlay();
                break;
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        startAutoPlay();
    }

    @Override
    protected void onDetachedFromWindow() {
        stopAutoPlay();
        super.onDetachedFromWindow();
    }
}
