package com.evnovik.bestwealth.ui.widget;

/**
 * A view that asks its LoadMoreHandler for more items when its list has been scrolled to the end.
 */
public interface LoadMoreContainer {

    void setLoadMoreHandler(LoadMoreHandler handler);

    void useDefaultFooter();

    void setHasMore(boolean hasMore);

    void loadMoreFinish(boolean emptyResult, boolean hasMore);

    void loadMoreError(int errorCode, String errorMessage);
}
