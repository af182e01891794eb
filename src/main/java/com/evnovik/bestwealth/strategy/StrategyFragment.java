/*
 * Shows one paged list of InfoListModel items for the type stored in its arguments, fetched with
 * Volley GsonRequests. The first load, pull-to-refresh and load-more all go through getDataSet,
 * which sets the page number before sending. The StrategyResponse and StrategyError listeners
 * carry each request's status back, so modifyPageNumber can correct the page and the adapter can
 * either replace or append rows. Refresh and load-more check and set the base class's requesting
 * flag, which the listeners clear once a result is handled. Tapping a row marks it read, stores
 * its id in preferences and opens its detail screen.
 */
package com.evnovik.bestwealth.strategy;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.evnovik.bestwealth.R;
import com.evnovik.bestwealth.constant.RequestResult;
import com.evnovik.bestwealth.constant.RequestStatus;
import com.evnovik.bestwealth.constant.ServerType;
import com.evnovik.bestwealth.model.InfoListModel;
import com.evnovik.bestwealth.ui.BaseFragment;
import com.evnovik.bestwealth.ui.widget.LoadMoreContainer;
import com.evnovik.bestwealth.ui.widget.LoadMoreHandler;
import com.evnovik.bestwealth.ui.widget.LoadMoreListViewContainer;
import com.evnovik.bestwealth.ui.widget.PullToRefreshLayout;
import com.evnovik.bestwealth.util.LogUtils;
import com.evnovik.bestwealth.util.MyProjectApi;
import com.evnovik.bestwealth.util.PreferencesUtils;
import com.evnovik.bestwealth.util.request.GsonRequest;

import java.util.List;

public class StrategyFragment extends BaseFragment implements PullToRefreshLayout.OnRefreshListener, LoadMoreHandler, AdapterView.OnItemClickListener {
    public static final String TAG = LogUtils.makeLogTag(StrategyFragment.class);
    /**
     * Static, so every StrategyFragment instance, including both tabs of the home screen, queues
     * its requests under this same tag.
     */
    public static final String TAG_REQUEST_CANCEL_1 = TAG + "$1";
    public static final String EXTRA_TYPE = "extra_type";
    private PullToRefreshLayout mPullView;
    private LoadMoreListViewContainer mLoadView;
    private ListView mListView;
    private StrategyAdapter mAdapter;
    /**
     * Defaults to STRATEGY, but parseArgument overwrites it from the arguments before each request
     * and each item click.
     */
    public long mType = ServerType.STRATEGY;
    /**
     * 1-based page of the latest request; getDataSet moves it before sending and modifyPageNumber
     * corrects it once the result is known.
     */
    private int mPageNumber = 1;
    private MyProjectApi mApi;

    /**
     * Puts the type in the arguments bundle, which is where parseArgument reads it; create the
     * fragment through here, since getArguments() returns null otherwise.
     */
    public static StrategyFragment newInstance(long type) {
        StrategyFragment fragment = new StrategyFragment();
        Bundle bundle = new Bundle();
        bundle.putLong(EXTRA_TYPE, type);
        fragment.setArguments(bundle);
        return fragment;
    }

    private void parseArgument() {
        mType = getArguments().getLong(EXTRA_TYPE);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mApi = MyProjectApi.getInstance(getContext());
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.strategy_fragment, container, false);
        mPullView = (PullToRefreshLayout) rootView.findViewById(R.id.pull);
        mPullView.setOnRefreshListener(this);
        mListView = (ListView) rootView.findViewById(R.id.list);
        mLoadView = (LoadMoreListViewContainer) rootView.findViewById(R.id.load);
        mLoadView.setLoadMoreHandler(this);
        mAdapter = new StrategyAdapter(getContext());
        mListView.setAdapter(mAdapter);
        mListView.setOnItemClickListener(this);

        return rootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Starts the first load only after onCreateView has built the adapter that the response
        // listener fills.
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

    /**
     * INIT and REFRESH restart at page 1, LOADING moves forward one page before sending, and any
     * other status reuses the current page. Each call builds new listeners bound to its status, so
     * a late reply is still handled as the kind of request that produced it.
     */
    public void getDataSet(RequestStatus status) {
        if (status == RequestStatus.INIT || status == RequestStatus.REFRESH) {
            mPageNumber = 1;
        } else if (status == RequestStatus.LOADING) {
            mPageNumber = mPageNumber + 1;
        }
        StrategyResponse strategyResponse = new StrategyResponse(status);
        StrategyError strategyError = new StrategyError(status);

        parseArgument();
        // Pages hold a fixed 20 items.
        MyProjectApi.GetEntity getEntity = mApi.getStrategyList(mPageNumber, 20, mType);
        GsonRequest<InfoListModel.InfoList> request = new GsonRequest<InfoListModel.InfoList>(Request.Method.GET, getEntity.getUrl(), InfoListModel.InfoList.class, strategyResponse, strategyError);
        mApi.addToRequestQueue(request, TAG_REQUEST_CANCEL_1);
    }

    /**
     * INIT and REFRESH leave the counter at 1. A failed load-more, or a successful one with no
     * items, steps back one page but never below 1. For example, after page 3 is shown, load-more
     * asks for 4; an empty or failed reply sets the counter back to 3, so the next load-more asks
     * for 4 again. hasMoreData is read only for a successful LOADING.
     */
    public void modifyPageNumber(RequestResult result, RequestStatus status, boolean hasMoreData) {
        if (result == RequestResult.SUCCEED) {
            if (status == RequestStatus.INIT) {
                mPageNumber = 1;
            } else if (status == RequestStatus.REFRESH) {
                mPageNumber = 1;
            } else if (status == RequestStatus.LOADING) {
                if (!hasMoreData) {
                    if (mPageNumber >= 2) {
                        mPageNumber = mPageNumber - 1;
                    }
                }
            }
        } else if (result == RequestResult.FAILED) {
            if (status == RequestStatus.INIT) {
                mPageNumber = 1;
            } else if (status == RequestStatus.REFRESH) {
                mPageNumber = 1;
            } else if (status == RequestStatus.LOADING) {
                if (mPageNumber >= 2) {
                    mPageNumber = mPageNumber - 1;
                }
            }
        }
    }

    @Override
    public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
        // Ignored while a request is pending; the flag is set before sending and cleared by the
        // listeners.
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
        parseArgument();
        int headerCount = mListView.getHeaderViewsCount();
        int adapterCount = mAdapter.getCount();
        String ids = PreferencesUtils.getIds(getActivity());
        // ListView positions count header views first, so the adapter index is position minus
        // headerCount; with one header, position 3 is item 2. Positions outside the adapter's
        // range, such as headers or footers, are ignored.
        if (position >= headerCount && position - headerCount < adapterCount) {
            String  idd= ""+mAdapter.getItem(position - headerCount).getId();
            mAdapter.getItem(position - headerCount).setIsRead(1);
            mAdapter.notifyDataSetChanged();
            LogUtils.LOGE("bindItemView","bindItemView id "+idd);
            // Appends the id and a comma to the stored string without checking for it first, so
            // tapping the same row twice records its id twice.
            ids += idd + ",";
            PreferencesUtils.putString(getActivity(), "id", ids);
            InfoListModel infoListModel = mAdapter.getItem(position - headerCount);
            mNavigator.navigateStrategyAndViewpoint(getActivity(), infoListModel.getType(), infoListModel.getId());
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }


    public class StrategyError implements Response.ErrorListener {
        private RequestStatus status;

        public StrategyError(RequestStatus status) {
            this.status = status;
        }

        @Override
        public void onErrorResponse(VolleyError volleyError) {
            // Returns before touching any views if the fragment is gone; in that case the
            // requesting flag is left unchanged.
            if (hasBeenDestroyed())
                return;
            modifyPageNumber(RequestResult.FAILED, status, true);
            refreshViewOnRequestEnd(RequestResult.FAILED, status, true);
            setIsRequesting(false);
        }
    }

    public class StrategyResponse implements Response.Listener<InfoListModel.InfoList> {
        private RequestStatus status;

        public StrategyResponse(RequestStatus status) {
            this.status = status;
        }

        @Override
        public void onResponse(InfoListModel.InfoList response) {
            // do/while(false) only gives break a target, so both the success path and the catch
            // path reach setIsRequesting(false) below.
            do {
                try {
                    // A missing data body, or any other exception while reading the reply or
                    // filling the adapter, goes to the catch and is handled like a network error.
                    List<InfoListModel> infoListModels = response.getDataBody().getJsonData();
                    boolean hasData = true;
                    if (infoListModels == null || infoListModels.size() == 0) {
                        hasData = false;
                    }
                    modifyPageNumber(RequestResult.SUCCEED, status, hasData);
                    refreshViewOnRequestEnd(RequestResult.SUCCEED, status, hasData);
                    // INIT and REFRESH replace the adapter's contents and invalidate the list,
                    // while LOADING appends to the existing rows and only reports a change.
                    if (status == RequestStatus.INIT) {
                        mAdapter.notifyDataSet(infoListModels);
                        mAdapter.notifyDataSetInvalidated();
                    } else if (status == RequestStatus.REFRESH) {
                        mAdapter.notifyDataSet(infoListModels);
                        mAdapter.notifyDataSetInvalidated();
                    } else if (status == RequestStatus.LOADING) {
                        mAdapter.addDataSet(infoListModels);
                        mAdapter.notifyDataSetChanged();
                    }
                    break;
                } catch (Exception exception) {
                    exception.printStackTrace();
                    if (hasBeenDestroyed())
                        return;
                    modifyPageNumber(RequestResult.FAILED, status, true);
                    refreshViewOnRequestEnd(RequestResult.FAILED, status, true);
                    break;
                }
            } while (false);

            setIsRequesting(false);
        }
    }
}
