package com.evnovik.bestwealth.ui.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The name the screens use for the load-more list container (@id/load). All the behaviour lives
 * in PullableLoadMoreListViewContainer, which the base classes drive (setHasMore, loadMoreFinish,
 * loadMoreError), so one view answers to both names.
 */
public class LoadMoreListViewContainer extends PullableLoadMoreListViewContainer {

    public LoadMoreListViewContainer(Context context) {
        super(context);
    }

    public LoadMoreListViewContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
