/*
 * Base for paged list screens with pull-to-refresh and load-more. Subclasses supply the layout,
 * the adapter and getDataSet. getDataSet is called with INIT when the view is created or the
 * network is retried, with REFRESH on a pull and with LOADING at the list end. getPageNumber moves
 * the page counter for each status. Results go back through onSimpleResponse or
 * onSimpleResponseError, which correct the counter, update the views and fill the adapter. Those
 * two methods are the only places that clear the requesting flag that keeps refresh and load-more
 * from overlapping.
 */
package com.evnovik.bestwealth.ui;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.evnovik.bestwealth.R;
import com.evnovik.bestwealth.constant.RequestResult;
import com.evnovik.bestwealth.constant.RequestStatus;
import com.evnovik.bestwealth.strategy.SimpleAdapter;
import com.evnovik.bestwealth.ui.widget.LoadMoreContainer;
import com.evnovik.bestwealth.ui.widget.LoadMoreHandler;
import com.evnovik.bestwealth.ui.widget.LoadMoreListViewContainer;
import com.evnovik.bestwealth.ui.widget.PullToRefreshLayout;
import com.evnovik.bestwealth.util.MyProjectApi;

import java.util.List;

public abstract class SimpleListFragment<T> extends BaseFragment //
        implements PullToRefreshLayout.OnRefreshListener, LoadMoreHandler {

    protected PullToRefreshLayout mPullView;
    protected ListView mListView;
    protected LoadMoreListViewContainer mLoadView;

    protected SimpleAdapter mAdapter;
    protected View mRootView;
    /**
     * 1-based number of the page last requested; getPageNumber moves it before a request and
     * modifyPageNumber rolls it back afterwards.
     */
    private int mPageNumber = 1;

    public abstract String getSimpleTag(); // TAG

    public abstract int getLayoutResId();

    public abstract SimpleAdapter<?> getSimpleAdapter();

    public abstract MyProjectApi.GetEntity getSimpleEntity(RequestStatus status);

    public abstract void getDataSet(RequestStatus status);

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The subclass layout must contain a PullToRefreshLayout with id pull, a ListView with id
        // list and a LoadMoreListViewContainer with id load.
        mRootView = inflater.inflate(getLayoutResId(), container, false);
        mPullView = (PullToRefreshLayout) mRootView.findViewById(R.id.pull);
        mPullView.setOnRefreshListener(this);

        // 列表框
        mListView = (ListView) mRootView.findViewById(R.id.list);
        // 加载
        mLoadView = (LoadMoreListViewContainer) mRootView.findViewById(R.id.load);
        mLoadView.setLoadMoreHandler(this);

        mAdapter = getSimpleAdapter();
        mListView.setAdapter(mAdapter);
        return mRootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The first load starts here, after onCreateView has attached the adapter that the
        // response handlers write to.
        startInit();
    }

    @Override
    public void onNetworkClick() {
        startInit();
    }

    @Override
    public void startInit() {
        super.startInit();
        getDataSet(RequestStatus.INIT);
    }

    @Override
    public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
        // Drops the pull if a request is still running; the flag is cleared only by the response
        // handlers.
        if (!isRequesting()) {
            setIsRequesting(true);

            getDataSet(RequestStatus.REFRESH);
        }
    }

    @Override
    public void onLoadMore(LoadMoreContainer loadMoreContainer) {
        if (!isRequesting()) {
            setIsRequesting(true);

            getDataSet(RequestStatus.LOADING);
        }
    }

    /**
     * 改动页号
     */
    protected void modifyPageNumber(RequestResult result, RequestStatus status, boolean hasMore) {
        if (result == RequestResult.SUCCEED) {
            if (status == RequestStatus.INIT) {
                mPageNumber = 1;
            } else if (status == RequestStatus.REFRESH) {
                mPageNumber = 1;
            } else if (status == RequestStatus.LOADING) {
                // 如果没有新的数据则还原
                if (!hasMore) {
                    // Example: a load-more moved the counter from 2 to 3 and page 3 came back
                    // empty, so it returns to 2 and the next load-more asks for page 3 again. The
                    // counter never goes below 1.
                    if (mPageNumber >= 2)
                        mPageNumber--;
                }
            }
        } else if (result == RequestResult.FAILED) {
            if (status == RequestStatus.INIT) {
                mPageNumber = 1;
            } else if (status == RequestStatus.REFRESH) {
                mPageNumber = 1;
            } else if (status == RequestStatus.LOADING) {
                // A failed load-more is rolled back the same way, whatever hasMore is.
                if (mPageNumber >= 2)
                    mPageNumber--;
            }
        }
    }

    /**
     * 手动修改数据后更新界面
     */
    public void notifyAdapterChanged() {
        if (mAdapter != null)
            mAdapter.notifyDataSetChanged();
    }

    public void update(T model) {
        if (mAdapter != null)
            mAdapter.update(model);
    }

    /**
     * 获取页数
     */
    protected int getPageNumber(RequestStatus status) {
        // INIT and REFRESH restart at 1, while LOADING increments before the request. Starting
        // from 1, the first load-more requests page 2.
        if (status == RequestStatus.INIT) {
            mPageNumber = 1;
        } else if (status == RequestStatus.REFRESH) {
            mPageNumber = 1;
        } else if (status == RequestStatus.LOADING) {
            mPageNumber++;
        }
        return mPageNumber;
    }

    public void onSimpleResponse(RequestStatus status, List<?> list) {
        try {
            if (hasBeenDestroyed())
                return;

            // A null or empty list counts as no data, which both ends paging and marks an empty
            // first load.
            boolean hasMore = list != null && list.size() != 0;

            // The counter is corrected before the views are refreshed, and both see the same
            // hasMore.
            modifyPageNumber(RequestResult.SUCCEED, status, hasMore);

            // 首先改掉是否有数据的标识
            refreshViewOnRequestEnd(RequestResult.SUCCEED, status, hasMore);

            // 初始化或刷新则重新定位
            if (status == RequestStatus.INIT) {
                if (hasMore) {
                    mAdapter.notifyDataSet(list);
                    mAdapter.notifyDataSetInvalidated();
                } else {
                    // The second call, with NO_DATA, follows the SUCCEED call above, so an empty
                    // first load ends in the empty state.
                    refreshViewOnRequestEnd(RequestResult.NO_DATA, status, false);
                }
            } else if (status == RequestStatus.REFRESH) {
                // REFRESH replaces the data with whatever came back, and has no separate empty
                // branch.
                mAdapter.notifyDataSet(list);
                mAdapter.notifyDataSetInvalidated();
            } else if (status == RequestStatus.LOADING) {
                // Load-more appends the page to the existing rows instead of replacing them.
                mAdapter.addDataSet(list);
                mAdapter.notifyDataSetChanged();
            }
        } catch (Exception e) {
            // Any exception while applying the result is handled like a failed request: the page
            // is rolled back and the failure state is shown.
            e.printStackTrace();
            if (hasBeenDestroyed())
                return;
            modifyPageNumber(RequestResult.FAILED, status, true);
            refreshViewOnRequestEnd(RequestResult.FAILED, status, true);
        }
        // Reached on success and after a handled exception, but not after either early return for
        // a destroyed fragment.
        setIsRequesting(false);
    }

    public void onSimpleResponseError(RequestStatus status) {
        // After destruction nothing is touched, the requesting flag included.
        if (!hasBeenDestroyed()) {
            // 修改页号
            modifyPageNumber(RequestResult.FAILED, status, true);
            // 改变动作提醒
            refreshViewOnRequestEnd(RequestResult.FAILED, status, true);
            setIsRequesting(false);
        }
    }
}
