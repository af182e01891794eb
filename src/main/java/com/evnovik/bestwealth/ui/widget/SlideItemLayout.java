package com.evnovik.bestwealth.ui.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

/**
 * A list row that slides left to reveal a menu (for example a delete button). It needs exactly two
 * children: the content first, which takes the full width, and the menu second, which keeps its
 * own width and is placed to the right of the content, off screen until the row is slid open.
 */
public class SlideItemLayout extends ViewGroup {

    /**
     * Told when a row has finished opening or closing, so that one manager can keep a single row
     * open (util.SlidingManager).
     */
    public interface OnSlidingItemListener {
        void onOpened(SlideItemLayout layout);

        void onClosed(SlideItemLayout layout);
    }

    private static final int ANIMATION_DURATION = 200;

    private OnSlidingItemListener mListener;
    private boolean mEnableSmooth = true;
    private int mTouchSlop;
    private float mDownX;
    private float mDownY;
    private float mLastX;
    private boolean mDragging;
    private ValueAnimator mAnimator;

    public SlideItemLayout(Context context) {
        this(context, null);
    }

    public SlideItemLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public View getContentView() {
        return getChildAt(0);
    }

    private View getMenuView() {
        return getChildAt(1);
    }

    private int getMenuWidth() {
        return getMenuView() == null ? 0 : getMenuView().getMeasuredWidth();
    }

    /**
     * When false, opening and closing after a swipe jump straight to the end position instead of
     * animating.
     */
    public void setEnableSmooth(boolean enableSmooth) {
        mEnableSmooth = enableSmooth;
    }

    public void setOnSlidingItemListener(OnSlidingItemListener listener) {
        mListener = listener;
    }

    /**
     * Hides the menu again.
     *
     * @param smooth animate rather than jump
     * @param notify tell the OnSlidingItemListener
     */
    public void close(boolean smooth, boolean notify) {
        scrollToX(0, smooth);
        if (notify && mListener != null) {
            mListener.onClosed(this);
        }
    }

    private void open(boolean smooth, boolean notify) {
        scrollToX(getMenuWidth(), smooth);
        if (notify && mListener != null) {
            mListener.onOpened(this);
        }
    }

    private void scrollToX(int x, boolean smooth) {
        if (mAnimator != null) {
            mAnimator.cancel();
            mAnimator = null;
        }
        if (!smooth || getScrollX() == x) {
            scrollTo(x, 0);
            return;
        }
        mAnimator = ValueAnimator.ofInt(getScrollX(), x);
        mAnimator.setDuration(ANIMATION_DURATION);
        mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                scrollTo((Integer) animation.getAnimatedValue(), 0);
            }
        });
        mAnimator.start();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        View content = getContentView();
        measureChild(content, widthMeasureSpec, heightMeasureSpec);
        int width = resolveSize(content.getMeasuredWidth(), widthMeasureSpec);
        int height = resolveSize(content.getMeasuredHeight(), heightMeasureSpec);
        content.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
        View menu = getMenuView();
        if (menu != null) {
            // The menu is as tall as the row.
            menu.measure(getChildMeasureSpec(MeasureSpec.makeMeasureSpec(width, MeasureSpec.AT_MOST), 0,
                    menu.getLayoutParams().width), MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
        }
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int width = r - l;
        int height = b - t;
        getContentView().layout(0, 0, width, height);
        View menu = getMenuView();
        if (menu != null) {
            menu.layout(width, 0, width + menu.getMeasuredWidth(), height);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = ev.getX();
                mDownY = ev.getY();
                mLastX = mDownX;
                mDragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                startDragIfNeeded(ev);
                break;
        }
        return mDragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = ev.getX();
                mDownY = ev.getY();
                mLastX = mDownX;
                mDragging = false;
                return true;
            case MotionEvent.ACTION_MOVE:
                if (!mDragging) {
                    startDragIfNeeded(ev);
                }
                if (mDragging) {
                    int x = (int) (getScrollX() + mLastX - ev.getX());
                    scrollTo(Math.max(0, Math.min(x, getMenuWidth())), 0);
                    mLastX = ev.getX();
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mDragging) {
                    mDragging = false;
                    // Past half the menu the row opens, otherwise it falls back closed.
                    if (getScrollX() > getMenuWidth() / 2) {
                        open(mEnableSmooth, true);
                    } else {
                        close(mEnableSmooth, true);
                    }
                }
                return true;
        }
        return true;
    }

    private void startDragIfNeeded(MotionEvent ev) {
        float dx = Math.abs(ev.getX() - mDownX);
        float dy = Math.abs(ev.getY() - mDownY);
        if (dx > mTouchSlop && dx > dy && getMenuWidth() > 0) {
            mDragging = true;
            mLastX = ev.getX();
            // Keeps the list and the pull-to-refresh parent from taking over the gesture.
            if (getParent() != null) {
                getParent().requestDisallowInterceptTouchEvent(true);
            }
        }
    }
}
