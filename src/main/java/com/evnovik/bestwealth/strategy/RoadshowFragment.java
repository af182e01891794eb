/*
 * Shows a paged, pull-to-refresh list of roadshow entries, or of financial entries when created
 * with the "isRoadshow" argument set to true. Each load goes through getDataSet, which sets the
 * page number, picks the endpoint and queues a GsonRequest. The RoadshowResponse or RoadshowError
 * listener, bound to that request's RequestStatus, then corrects mPageNumber, updates the views
 * and clears the requesting flag. Refresh and load-more start only while no request is running,
 * and a click on an item opens its detail screen or, when login is needed, the login screen.
 */
package com.evnovik.bestwealth.strategy;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.evnovik.bestwealth.R;
import com.evnovik.bestwealth.constant.RequestResult;
import com.evnovik.bestwealth.constant.RequestStatus;
import com.evnovik.bestwealth.model.RoadshowModel;
import com.evnovik.bestwealth.ui.BaseFragment;
import com.evnovik.bestwealth.ui.widget.LoadMoreContainer;
import com.evnovik.bestwealth.ui.widget.LoadMoreHandler;
import com.evnovik.bestwealth.ui.widget.LoadMoreListViewContainer;
import com.evnovik.bestwealth.ui.widget.PullToRefreshLayout;
import com.evnovik.bestwealth.util.LogUtils;
import com.evnovik.bestwealth.util.MyProjectApi;
import com.evnovik.bestwealth.util.request.GsonRequest;

import java.util.List;

public class RoadshowFragment extends BaseFragment implements PullToRefreshLayout.OnRefreshListener, LoadMoreHandler,
        AdapterView.OnItemClickListener {

    public static final String TAG = LogUtils.makeLogTag(RoadshowFragment.class);

    /**
     * Tag under which every request from this fragment is queued.
     */
    public static final String TAG_REQUEST_CANCEL_1 = TAG + "$1";

    private ListView mListView;
    private RoadshowAdapter mAdapter;

    /**
     * Page asked for by the latest getDataSet call; it starts at 1, moves forward before a
     * load-more request, and is stepped back by modifyPageNumber when that load fails or returns
     * nothing.
     */
    private int mPageNumber = 1;
    /**
     * True when the "isRoadshow" argument was true; it selects the financial list endpoint and is
     * passed on to the detail screen.
     */
    private boolean isNotRoadshow;

    public static RoadshowFragment newInstance() {
        return new RoadshowFragment();
    }

    public static RoadshowFragment newInstance(boolean isRoadshow) {
        RoadshowFragment fragment = new RoadshowFragment();
        Bundle mBundle = new Bundle();
        mBundle.putBoolean("isRoadshow", isRoadshow);
        fragment.setArguments(mBundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Missing arguments, as after newInstance(), give false and so the roadshow endpoint.
        isNotRoadshow = getArguments() != null && getArguments().getBoolean("isRoadshow", false);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View fragmentView = inflater.inflate(R.layout.strategy_fragment, container, false);

        PullToRefreshLayout mPullView = (PullToRefreshLayout) fragmentView.findViewById(R.id.pull);
        mPullView.setOnRefreshListener(this);

        mListView = (ListView) fragmentView.findViewById(R.id.list);

        LoadMoreListViewContainer mLoadView = (LoadMoreListViewContainer) fragmentView.findViewById(R.id.load);
        mLoadView.setLoadMoreHandler(this);

        mAdapter = new RoadshowAdapter(getContext());
        mListView.setAdapter(mAdapter);

        mListView.setOnItemClickListener(this);

        return fragmentView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The first load runs every time the view is created, and startInit runs again when the
        // network prompt is clicked.
        startInit();
    }

    @Override
    public void onNetworkClick() {
        super.onNetworkClick();
        startInit();
    }

    @Override
    public void startInit() {
        super.startInit();
        getDataSet(RequestStatus.INIT);
    }

    public void getDataSet(RequestStatus status) {

        // INIT and REFRESH restart at page 1, while LOADING moves to the next page before the
        // request is built, so the request asks for that new page.
        if (status == RequestStatus.INIT || status == RequestStatus.REFRESH) {
            mPageNumber = 1;
        } else if (status == RequestStatus.LOADING) {
            mPageNumber++;
        }

        Response.Listener<RoadshowModel.RoadshowList> listener = new RoadshowResponse(status);
        Response.ErrorListener errorListener = new RoadshowError(status);

        MyProjectApi.PostEntity postEntity = null;
        // The roadshow list posts page and rows, the financial list also posts type "1" and an
        // empty name, and both ask for 20 rows per page.
        if (!isNotRoadshow){
            postEntity = mApi.getPostEntity("/roadShow/getRoadShowList",
                    new String[]{"page", "rows"},
                    new String[]{mPageNumber+"","20"}, true);
        }else {
            postEntity = mApi.getPostEntity("/get_financial_list",
                    new String[]{"type", "name", "page", "rows"},
                    new String[]{"1", "", mPageNumber+"", "20"}, false);
        }

        GsonRequest<RoadshowModel.RoadshowList> request;
        // The reply is parsed into a RoadshowList and passed to the listener built for this
        // status.
        request = new GsonRequest<>(postEntity, RoadshowModel.RoadshowList.class, listener, errorListener);
        mApi.addToRequestQueue(request, TAG_REQUEST_CANCEL_1);

    }

    /**
     * Keeps mPageNumber on the last page that actually delivered rows. INIT and REFRESH reset it
     * to 1 whatever the outcome. For LOADING, a failure or a success with no rows steps it back by
     * one, never below 1: after page 3 has loaded, load-more asks for 4, and if page 4 is empty
     * the number returns to 3, so the next load-more asks for 4 again.
     */
    public void modifyPageNumber(RequestResult requestResult, RequestStatus requestStatus, boolean hasMore) {
        if (requestResult == RequestResult.SUCCEED) {
            if (requestStatus == RequestStatus.INIT) {
                mPageNumber = 1;
            } else if (requestStatus == RequestStatus.REFRESH) {
                mPageNumber = 1;
            } else if (requestStatus == RequestStatus.LOADING) {
                if (!hasMore && mPageNumber >= 2) {
                    mPageNumber--;
                }
            }
        } else if (requestResult == RequestResult.FAILED) {
            if (requestStatus == RequestStatus.INIT) {
                mPageNumber = 1;
            } else if (requestStatus == RequestStatus.REFRESH) {
                mPageNumber = 1;
            } else if (requestStatus == RequestStatus.LOADING) {
                if (mPageNumber >= 2) {
                    mPageNumber--;
                }
            }
        }
    }

    @Override
    public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
        // The isRequesting flag drops pull and load-more gestures that come in while a request is
        // running, and the listeners clear it once they have handled the result.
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

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Opening a detail requires a logged-in user; otherwise the login screen opens instead.
        if (needToLogin()) {
            mNavigator.navigateLogin(getActivity(), 300);
        } else {
            startRoadshowDetailActivity(position);
        }
    }

    /**
     * ListView positions include its header views, so the header count is subtracted to get the
     * adapter index, and clicks on headers or footers do nothing. With 1 header and 20 items,
     * position 5 opens item 4, while positions 0 and 21 open nothing.
     */
    public void startRoadshowDetailActivity(int position) {

        int topSize = mListView.getHeaderViewsCount();
        int center = mAdapter.getCount();

        if (position >= topSize && position - topSize < center) {
            RoadshowModel model = mAdapter.getItem(position - topSize);
            mNavigator.navigateRoadshowDetail(getActivity(), model.getId(),isNotRoadshow);

        }

    }


    @Override
    public void onDestroy() {
        super.onDestroy();

    }

    /**
     * Each request gets its own listener holding the status it was sent with, so the page rollback
     * and view update match the request that finished.
     */
    private class RoadshowResponse implements Response.Listener<RoadshowModel.RoadshowList> {

        private RequestStatus status;

        RoadshowResponse(RequestStatus status) {
            this.status = status;
        }

        @Override
        public void onResponse(RoadshowModel.RoadshowList response) {
            try {
                List<RoadshowModel> list = response.getDataBody().getJsonData();

                // A null or empty page counts as having no more data, and the adapter still
                // receives that null or empty list.
                boolean hasMore = list != null && list.size() != 0;

                modifyPageNumber(RequestResult.SUCCEED, status, hasMore);
                refreshViewOnRequestEnd(RequestResult.SUCCEED, status, hasMore);

                // INIT and REFRESH replace the whole list and invalidate the view, while LOADING
                // appends the page and reports a data change.
                if (status == RequestStatus.INIT) {
                    mAdapter.notifyDataSet(list);
                    mAdapter.notifyDataSetInvalidated();
                } else if (status == RequestStatus.REFRESH) {
                    mAdapter.notifyDataSet(list);
                    mAdapter.notifyDataSetInvalidated();
                } else if (status == RequestStatus.LOADING) {

                    mAdapter.addDataSet(list);
                    mAdapter.notifyDataSetChanged();
                }

            } catch (Exception e) {
                // Any exception while reading or showing the reply, such as a missing data body,
                // is handled as a failed request; if the fragment is already destroyed it returns
                // at once and leaves the requesting flag set.
                e.printStackTrace();
                if (hasBeenDestroyed()) {
                    return;
                }
                modifyPageNumber(RequestResult.FAILED, status, true);
                refreshViewOnRequestEnd(RequestResult.FAILED, status, true);
            }
            setIsRequesting(false);
        }
    }

    private class RoadshowError implements Response.ErrorListener {

        private RequestStatus status;

        RoadshowError(RequestStatus status) {
            this.status = status;
        }

        @Override
        public void onErrorResponse(VolleyError error) {

            // Nothing is touched once the fragment has been destroyed.
            if (hasBeenDestroyed()) {
                return;
            }

            // A network or parse failure rolls the page number back the same way as a failure in
            // RoadshowResponse.
            modifyPageNumber(RequestResult.FAILED, status, true);
            refreshViewOnRequestEnd(RequestResult.FAILED, status, true);
            setIsRequesting(false);

        }
    }
}
