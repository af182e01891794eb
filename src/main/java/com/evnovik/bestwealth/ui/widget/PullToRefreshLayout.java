/*
 * Pull-to-refresh container. Child 0 is a header it builds itself and lays out just above the top
 * edge; child 1 is the content. A pull scrolls the layout by a negative amount, so the content
 * moves down and the header comes into view. A four-state machine (INIT, RELEASE_TO_REFRESH,
 * REFRESHING, DONE) sets the header's text and spinner. ACTION_DOWN decides whether a pull may
 * start, onInterceptTouchEvent takes the gesture once the finger moves down past the touch slop,
 * and onTouchEvent tracks the pull and, on release, starts a refresh or springs back. The header
 * stays out until refreshFinish is called.
 */
package com.evnovik.bestwealth.ui.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.evnovik.bestwealth.util.DensityUtil;

/**
 * Pull-to-refresh holder for one content view (a list, a LoadMoreListViewContainer, a ScrollView,
 * ...). Pulling down while the view under the finger is scrolled to its top shows a header; pulling
 * it fully out and letting go calls OnRefreshListener.onRefresh, and the header stays until
 * refreshFinish is called.
 */
public class PullToRefreshLayout extends ViewGroup {

    /**
     * Called from onTouchEvent when a pull is released past the header height, after the state is
     * already REFRESHING.
     */
    public interface OnRefreshListener {
        void onRefresh(PullToRefreshLayout pullToRefreshLayout);
    }

    /** Result passed to refreshFinish; anything else counts as a failure. */
    private static final int SUCCEED = 0;

    /**
     * States: INIT shows the pull hint, RELEASE_TO_REFRESH means the pull has reached the header
     * height, REFRESHING waits for refreshFinish, and DONE shows the result before the header
     * hides.
     */
    private static final int STATE_INIT = 0;
    private static final int STATE_RELEASE_TO_REFRESH = 1;
    private static final int STATE_REFRESHING = 2;
    private static final int STATE_DONE = 3;

    /**
     * Both values are milliseconds: the snap animation and how long the result text stays.
     */
    private static final int ANIMATION_DURATION = 200;
    private static final int RESULT_SHOW_TIME = 800;

    private OnRefreshListener mListener;
    private LinearLayout mHeaderView;
    private ProgressBar mProgressBar;
    private TextView mStateTextView;
    /**
     * Both the header's height and the pull distance at which releasing starts a refresh.
     */
    private int mHeaderHeight;

    private int mState = STATE_INIT;
    private int mTouchSlop;
    private float mDownX;
    private float mDownY;
    private float mLastY;
    /**
     * Fixed at ACTION_DOWN for the whole gesture.
     */
    private boolean mCanPull;
    /**
     * Returned by onInterceptTouchEvent, so once it is true the rest of the gesture goes to this
     * layout, not to the content.
     */
    private boolean mDragging;
    /**
     * At most one snap animation runs; a new one or a new drag cancels it.
     */
    private ValueAnimator mAnimator;

    public PullToRefreshLayout(Context context) {
        this(context, null);
    }

    public PullToRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        mHeaderHeight = DensityUtil.dip2px(context, 50);

        mHeaderView = new LinearLayout(context);
        mHeaderView.setOrientation(LinearLayout.HORIZONTAL);
        mHeaderView.setGravity(Gravity.CENTER);
        int progressSize = DensityUtil.dip2px(context, 20);
        mProgressBar = new ProgressBar(context);
        mProgressBar.setVisibility(View.GONE);
        LinearLayout.LayoutParams progressParams = new LinearLayout.LayoutParams(progressSize, progressSize);
        progressParams.rightMargin = DensityUtil.dip2px(context, 10);
        mHeaderView.addView(mProgressBar, progressParams);
        mStateTextView = new TextView(context);
        mStateTextView.setTextColor(Color.GRAY);
        mHeaderView.addView(mStateTextView);
        // Added in the constructor, so it is child 0. Children inflated from XML are added
        // afterwards, which makes the first of them index 1, the content.
        addView(mHeaderView, new LayoutParams(LayoutParams.MATCH_PARENT, mHeaderHeight));
        setState(STATE_INIT);
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        mListener = listener;
    }

    /**
     * Ends a refresh: shows the result for a moment, then hides the header.
     *
     * @param refreshResult 0 for success, 1 for failure
     */
    public void refreshFinish(int refreshResult) {
        // Ignores calls made outside a refresh, such as a second call for the same refresh.
        if (mState != STATE_REFRESHING) {
            return;
        }
        setState(STATE_DONE);
        mStateTextView.setText(refreshResult == SUCCEED ? "刷新成功" : "刷新失败");
        postDelayed(new Runnable() {
            @Override
            public void run() {
                // Acts only if the state is still DONE when the delay ends.
                if (mState == STATE_DONE) {
                    scrollToOffset(0);
                    setState(STATE_INIT);
                }
            }
        }, RESULT_SHOW_TIME);
    }

    private View getContentView() {
        // Null when no content was added; the layout then measures from zero and no pull can
        // start.
        return getChildCount() > 1 ? getChildAt(1) : null;
    }

    private void setState(int state) {
        mState = state;
        switch (state) {
            case STATE_INIT:
                mProgressBar.setVisibility(View.GONE);
                mStateTextView.setText("下拉刷新");
                break;
            case STATE_RELEASE_TO_REFRESH:
                mStateTextView.setText("释放立即刷新");
                break;
            case STATE_REFRESHING:
                mProgressBar.setVisibility(View.VISIBLE);
                mStateTextView.setText("正在刷新...");
                break;
            case STATE_DONE:
                mProgressBar.setVisibility(View.GONE);
                break;
        }
    }

    /** How far the content is pulled down; the whole layout is scrolled up by this much. */
    private int getOffset() {
        // For example, scrollY of -75 means the content is pulled down 75 px.
        return -getScrollY();
    }

    private void scrollToOffset(int offset) {
        // Stops a running snap so two animators never drive scrollTo at once.
        if (mAnimator != null) {
            mAnimator.cancel();
        }
        // Animates from wherever the pull is now, so a snap starts smoothly mid-pull.
        mAnimator = ValueAnimator.ofInt(getOffset(), offset);
        mAnimator.setDuration(ANIMATION_DURATION);
        mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                scrollTo(0, -(Integer) animation.getAnimatedValue());
            }
        });
        mAnimator.start();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        View content = getContentView();
        int width = 0;
        int height = 0;
        if (content != null) {
            // Measured first with the parent's specs to learn the size it wants, then measured
            // again at EXACTLY the resolved size so it fills the layout.
            measureChild(content, widthMeasureSpec, heightMeasureSpec);
            width = content.getMeasuredWidth();
            height = content.getMeasuredHeight();
        }
        width = resolveSize(width, widthMeasureSpec);
        height = resolveSize(height, heightMeasureSpec);
        if (content != null) {
            content.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
        }
        // The header is always the layout's width and a fixed height, whatever the content
        // measures.
        mHeaderView.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(mHeaderHeight, MeasureSpec.EXACTLY));
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // The header sits just above the top edge and comes into view as the layout scrolls.
        mHeaderView.layout(0, -mHeaderHeight, r - l, 0);
        View content = getContentView();
        if (content != null) {
            content.layout(0, 0, r - l, b - t);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                onDown(ev);
                break;
            case MotionEvent.ACTION_MOVE:
                startDragIfNeeded(ev);
                break;
        }
        // Once this turns true the content receives ACTION_CANCEL and the following events come to
        // onTouchEvent.
        return mDragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                onDown(ev);
                // Claiming the down keeps the following moves coming here when no child takes the
                // touch.
                return true;
            case MotionEvent.ACTION_MOVE:
                if (!mDragging) {
                    startDragIfNeeded(ev);
                }
                if (mDragging) {
                    // Half the finger's travel, so the header resists being pulled.
                    int offset = (int) (getOffset() + (ev.getY() - mLastY) / 2);
                    // The offset is clamped at zero, so pushing back up stops with the content at
                    // its resting place. Example: offset 30 and a 40 px finger move gives offset
                    // 50.
                    scrollTo(0, -Math.max(0, offset));
                    mLastY = ev.getY();
                    // Crossing the header height in either direction switches between the two pull
                    // states, which changes the hint text.
                    if (mState == STATE_INIT && getOffset() >= mHeaderHeight) {
                        setState(STATE_RELEASE_TO_REFRESH);
                    } else if (mState == STATE_RELEASE_TO_REFRESH && getOffset() < mHeaderHeight) {
                        setState(STATE_INIT);
                    }
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mDragging) {
                    mDragging = false;
                    // Releasing at or beyond the header height snaps to exactly the header height
                    // and calls the listener right away, without waiting for the snap to end. A
                    // shorter pull snaps back to zero.
                    if (mState == STATE_RELEASE_TO_REFRESH) {
                        setState(STATE_REFRESHING);
                        scrollToOffset(mHeaderHeight);
                        if (mListener != null) {
                            mListener.onRefresh(this);
                        }
                    } else {
                        scrollToOffset(0);
                    }
                }
                return true;
        }
        return true;
    }

    private void onDown(MotionEvent ev) {
        mDownX = ev.getX();
        mDownY = ev.getY();
        mLastY = mDownY;
        mDragging = false;
        View content = getContentView();
        // A pull is allowed only if the layout is enabled, the content is visible and the touched
        // view chain is at its top. The touch point moves into content coordinates by adding this
        // layout's scroll, which is negative while the header shows.
        mCanPull = isEnabled() && content != null && content.getVisibility() == View.VISIBLE
                && !canScrollUp(content, ev.getX() + getScrollX() - content.getLeft(),
                ev.getY() + getScrollY() - content.getTop());
    }

    private void startDragIfNeeded(MotionEvent ev) {
        float dx = Math.abs(ev.getX() - mDownX);
        // dy is signed, so only downward moves count. dy > dx demands a mostly vertical move.
        // Example: slop 8, dx 5, dy 12 starts a drag. The state check blocks a new pull during
        // REFRESHING and DONE.
        float dy = ev.getY() - mDownY;
        if (mCanPull && (mState == STATE_INIT || mState == STATE_RELEASE_TO_REFRESH)
                && dy > mTouchSlop && dy > dx) {
            mDragging = true;
            // Tracking restarts from here, so the slop distance already moved does not jump into
            // the offset.
            mLastY = ev.getY();
            if (mAnimator != null) {
                // A spring-back still running is stopped, so the header stays under the finger.
                mAnimator.cancel();
            }
        }
    }

    /**
     * True if the view under (x, y), or any of its parents up to view, can still scroll up, so a
     * downward drag belongs to it rather than to the pull.
     */
    private static boolean canScrollUp(View view, float x, float y) {
        if (view.canScrollVertically(-1)) {
            return true;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            // Walks the children from last to first, the ones drawn on top, and descends only into
            // the first visible child that holds the point.
            for (int i = group.getChildCount() - 1; i >= 0; i--) {
                View child = group.getChildAt(i);
                // Converts the point into the child's coordinates, including the group's own
                // scroll.
                float childX = x + group.getScrollX() - child.getLeft();
                float childY = y + group.getScrollY() - child.getTop();
                if (child.getVisibility() == View.VISIBLE && childX >= 0 && childY >= 0
                        && childX < child.getWidth() && childY < child.getHeight()) {
                    return canScrollUp(child, childX, childY);
                }
            }
        }
        return false;
    }
}
