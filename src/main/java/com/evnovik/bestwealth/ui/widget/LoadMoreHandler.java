package com.evnovik.bestwealth.ui.widget;

/**
 * Asked for the next page when a load-more container reaches the end of its list. The handler
 * reports back through loadMoreFinish or loadMoreError.
 */
public interface LoadMoreHandler {

    void onLoadMore(LoadMoreContainer loadMoreContainer);
}
