// Stand-in for RecyclerViewPager (com.lsjwzh.widget.recyclerviewpager), which no package registry serves here: a RecyclerView that snaps to one item per page.
package com.lsjwzh.widget.recyclerviewpager;

import android.content.Context;
import android.support.v7.widget.PagerSnapHelper;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * A scroll always settles with one item filling the page. When it settles on another item than
 * before, the page listeners are told both positions. scrollToPosition moves to a page without
 * telling them.
 */
public class RecyclerViewPager extends RecyclerView {
    private final PagerSnapHelper snapHelper = new PagerSnapHelper();
    private final List<OnPageChangedListener> pageListeners = new ArrayList<OnPageChangedListener>();
    private int currentPosition;

    public interface OnPageChangedListener {
        void OnPageChanged(int oldPosition, int newPosition);
    }

    public RecyclerViewPager(Context context) {
        this(context, null);
    }

    public RecyclerViewPager(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RecyclerViewPager(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        snapHelper.attachToRecyclerView(this);
    }

    public void addOnPageChangedListener(OnPageChangedListener listener) {
        pageListeners.add(listener);
    }

    public void removeOnPageChangedListener(OnPageChangedListener listener) {
        pageListeners.remove(listener);
    }

    @Override
    public void scrollToPosition(int position) {
        currentPosition = position;
        super.scrollToPosition(position);
    }

    @Override
    public void onScrollStateChanged(int state) {
        super.onScrollStateChanged(state);
        if (state != SCROLL_STATE_IDLE || getLayoutManager() == null) {
            return;
        }
        View page = snapHelper.findSnapView(getLayoutManager());
        if (page == null) {
            return;
        }
        int position = getChildAdapterPosition(page);
        if (position == NO_POSITION || position == currentPosition) {
            return;
        }
        int oldPosition = currentPosition;
        currentPosition = position;
        for (OnPageChangedListener listener : new ArrayList<OnPageChangedListener>(pageListeners)) {
            listener.OnPageChanged(oldPosition, position);
        }
    }
}
