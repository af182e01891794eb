package com.evnovik.bestwealth.ui.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.evnovik.bestwealth.util.DensityUtil;

/**
 * Wraps a ListView (its direct child, normally @id/list) and calls the LoadMoreHandler when the
 * list has been scrolled to its last row and more items are expected. It can sit inside a
 * PullToRefreshLayout, which checks the list before pulling. With useDefaultFooter a footer row
 * shows the state and can be tapped to load the next page or to retry after an error.
 * Screens cast it as LoadMoreListViewContainer, its subclass, which is the class to put in layouts.
 */
public class PullableLoadMoreListViewContainer extends LinearLayout implements LoadMoreContainer,
        AbsListView.OnScrollListener {

    private ListView mListView;
    private TextView mFooterView;
    private LoadMoreHandler mLoadMoreHandler;

    private boolean mLoading;
    private boolean mHasMore = true;
    private boolean mEmptyResult;
    private boolean mLoadError;
    private String mErrorMessage;
    private boolean mLastItemVisible;

    public PullableLoadMoreListViewContainer(Context context) {
        super(context);
        setOrientation(VERTICAL);
    }

    public PullableLoadMoreListViewContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        for (int i = 0; i < getChildCount(); i++) {
            if (getChildAt(i) instanceof ListView) {
                mListView = (ListView) getChildAt(i);
                mListView.setOnScrollListener(this);
                break;
            }
        }
    }

    @Override
    public void setLoadMoreHandler(LoadMoreHandler handler) {
        mLoadMoreHandler = handler;
    }

    /**
     * Adds the footer row that shows the load state at the end of the list.
     */
    @Override
    public void useDefaultFooter() {
        if (mFooterView != null || mListView == null) {
            return;
        }
        mFooterView = new TextView(getContext());
        int padding = DensityUtil.dip2px(getContext(), 15);
        mFooterView.setPadding(0, padding, 0, padding);
        mFooterView.setGravity(Gravity.CENTER);
        mFooterView.setTextColor(Color.GRAY);
        mFooterView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                tryToLoadMore();
            }
        });
        mListView.addFooterView(mFooterView, null, false);
        updateFooter();
    }

    /**
     * Starts over after a first page or a refresh: more pages are expected again.
     */
    @Override
    public void setHasMore(boolean hasMore) {
        mHasMore = hasMore;
        mLoading = false;
        mLoadError = false;
        mEmptyResult = false;
        updateFooter();
    }

    @Override
    public void loadMoreFinish(boolean emptyResult, boolean hasMore) {
        mLoading = false;
        mLoadError = false;
        mEmptyResult = emptyResult;
        mHasMore = hasMore;
        updateFooter();
    }

    @Override
    public void loadMoreError(int errorCode, String errorMessage) {
        mLoading = false;
        mLoadError = true;
        mErrorMessage = errorMessage;
        updateFooter();
    }

    private void tryToLoadMore() {
        if (mLoading || (!mHasMore && !mLoadError) || mLoadMoreHandler == null) {
            return;
        }
        mLoading = true;
        mLoadError = false;
        updateFooter();
        mLoadMoreHandler.onLoadMore(this);
    }

    private void updateFooter() {
        if (mFooterView == null) {
            return;
        }
        if (mLoading) {
            mFooterView.setText("正在加载...");
        } else if (mLoadError) {
            mFooterView.setText(mErrorMessage != null && mErrorMessage.length() > 0
                    ? mErrorMessage : "加载失败，点击重试");
        } else if (mHasMore) {
            mFooterView.setText("点击加载更多");
        } else if (mEmptyResult) {
            mFooterView.setText("暂无数据");
        } else {
            mFooterView.setText("没有更多了");
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // Loads once the scroll has come to rest on the last row.
        if (scrollState == SCROLL_STATE_IDLE && mLastItemVisible) {
            tryToLoadMore();
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        mLastItemVisible = totalItemCount > 0 && firstVisibleItem + visibleItemCount >= totalItemCount;
    }
}
