package com.evnovik.bestwealth.ui.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.ListView;

/**
 * A ListView whose rows swipe left to reveal a menu such as a delete button. A swipeable row is a
 * horizontal ViewGroup whose last child (the menu, with a fixed width) lies past the row's right
 * edge, for example a LinearLayout holding a match_parent content view and then the menu. The row
 * is scrolled sideways to show the menu. Only one row is open at a time; touching anywhere else
 * first closes it.
 */
public class SweepListView extends ListView {

    private static final int ANIMATION_DURATION = 200;

    private int mTouchSlop;
    private float mDownX;
    private float mDownY;
    private float mLastX;
    private View mTouchItem;
    private View mOpenItem;
    private ValueAnimator mAnimator;
    private boolean mDragging;
    /**
     * Set when a touch only closed the open row; the rest of that gesture is ignored.
     */
    private boolean mSwallow;

    public SweepListView(Context context) {
        this(context, null);
    }

    public SweepListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    /**
     * Closes any row left open, without animation.
     */
    public void setInitState() {
        if (mAnimator != null) {
            mAnimator.cancel();
            mAnimator = null;
        }
        for (int i = 0; i < getChildCount(); i++) {
            if (getChildAt(i).getScrollX() != 0) {
                getChildAt(i).scrollTo(0, 0);
            }
        }
        mOpenItem = null;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = ev.getX();
                mDownY = ev.getY();
                mDragging = false;
                mSwallow = false;
                int position = pointToPosition((int) mDownX, (int) mDownY);
                mTouchItem = position == INVALID_POSITION ? null : getChildAt(position - getFirstVisiblePosition());
                if (mOpenItem != null && !(mTouchItem == mOpenItem
                        && mDownX >= mOpenItem.getWidth() - getMenuWidth(mOpenItem))) {
                    // A touch outside the open row's menu only closes it.
                    setInitState();
                    mSwallow = true;
                    return true;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (startDragIfNeeded(ev)) {
                    return true;
                }
                break;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        int action = ev.getActionMasked();
        if (mSwallow) {
            if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
                mSwallow = false;
            }
            return true;
        }
        if (!mDragging && action == MotionEvent.ACTION_MOVE) {
            startDragIfNeeded(ev);
        }
        if (mDragging) {
            int menuWidth = getMenuWidth(mTouchItem);
            if (action == MotionEvent.ACTION_MOVE) {
                int x = (int) (mTouchItem.getScrollX() + mLastX - ev.getX());
                mTouchItem.scrollTo(Math.max(0, Math.min(x, menuWidth)), 0);
                mLastX = ev.getX();
            } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
                mDragging = false;
                // Past half the menu the row opens, otherwise it falls back closed.
                if (mTouchItem.getScrollX() > menuWidth / 2) {
                    smoothScrollItem(mTouchItem, menuWidth);
                    mOpenItem = mTouchItem;
                } else {
                    smoothScrollItem(mTouchItem, 0);
                    mOpenItem = null;
                }
            }
            return true;
        }
        return super.onTouchEvent(ev);
    }

    private boolean startDragIfNeeded(MotionEvent ev) {
        float dx = Math.abs(ev.getX() - mDownX);
        float dy = Math.abs(ev.getY() - mDownY);
        if (!mDragging && !mSwallow && mTouchItem != null && getMenuWidth(mTouchItem) > 0
                && dx > mTouchSlop && dx > dy) {
            mDragging = true;
            mLastX = ev.getX();
            // Ends the list's own handling of this gesture (press state, click, scrolling).
            MotionEvent cancel = MotionEvent.obtain(ev);
            cancel.setAction(MotionEvent.ACTION_CANCEL);
            super.onTouchEvent(cancel);
            cancel.recycle();
            if (getParent() != null) {
                getParent().requestDisallowInterceptTouchEvent(true);
            }
        }
        return mDragging;
    }

    /**
     * The width of the row's menu: its last child, when that child is laid out past the row's
     * right edge. Rows without such a child (headers, footers) cannot be swiped.
     */
    private int getMenuWidth(View item) {
        if (item instanceof ViewGroup && ((ViewGroup) item).getChildCount() > 1) {
            ViewGroup group = (ViewGroup) item;
            View menu = group.getChildAt(group.getChildCount() - 1);
            if (menu.getLeft() >= group.getWidth()) {
                return menu.getWidth();
            }
        }
        return 0;
    }

    private void smoothScrollItem(final View item, int x) {
        ValueAnimator animator = ValueAnimator.ofInt(item.getScrollX(), x);
        mAnimator = animator;
        animator.setDuration(ANIMATION_DURATION);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                item.scrollTo((Integer) animation.getAnimatedValue(), 0);
            }
        });
        animator.start();
    }
}
