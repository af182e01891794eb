/*
 * Shows a paged product list for one product type, fetching twenty items per page over Volley and
 * adding pages as the user scrolls to the end. getProductList moves mPageNumber forward before
 * each request. ProductResponse or ProductError then call modifyPageNumber and
 * refreshViewOnRequestEnd to settle the page number and the view. The sort choice is kept in the
 * fragment arguments, and every request rereads it through parseArgument. A RefreshUi event only
 * sets a flag, and the rows are redrawn on the next onResume.
 */
package com.evnovik.bestwealth.home;

import android.app.Dialog;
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
import com.evnovik.bestwealth.model.ProductListModel;
import com.evnovik.bestwealth.model.RefreshUi;
import com.evnovik.bestwealth.ui.widget.LoadMoreContainer;
import com.evnovik.bestwealth.ui.widget.LoadMoreHandler;
import com.evnovik.bestwealth.ui.widget.LoadMoreListViewContainer;
import com.evnovik.bestwealth.util.LogUtils;
import com.evnovik.bestwealth.util.MyProjectApi;
import com.evnovik.bestwealth.util.request.GsonRequest;

import de.greenrobot.event.EventBus;

import java.util.List;

/**
 * 产品列表
 */
public class HomeProductFragment extends HomeBaseFragment implements AdapterView.OnItemClickListener, LoadMoreHandler {

    public static final String TAG = LogUtils.makeLogTag(HomeProductFragment.class);
    public static final String TAG_REQUEST_CANCEL_1 = TAG + "$1";

    public static final String EXTRA_TYPE = "extra_type";
    public static final String EXTRA_SORT = "extra_sort";

    /**
     * Product type read from EXTRA_TYPE; it stays -1 until parseArgument first runs.
     */
    public int mType = -1;
    /**
     * Sort code, mapped to ordering parameters in getProductList; 0 sends no ordering.
     */
    public int mSort = 0;

    /**
     * One-based index of the last page requested; it moves before each request and
     * modifyPageNumber corrects it afterwards.
     */
    private int mPageNumber = 1;

    private ListView mListView;
    private LoadMoreListViewContainer mLoadView;
    private HomeProductAdapter mAdapter;

    private MyProjectApi mApi;

    private Dialog dialog;

    /**
     * Only EXTRA_TYPE is stored here, so getInt(EXTRA_SORT) returns the Bundle default of 0 until
     * onSort writes a value.
     */
    public static HomeProductFragment newInstance(int type) {
        HomeProductFragment fragment = new HomeProductFragment();

        Bundle bundle = new Bundle();
        bundle.putInt(EXTRA_TYPE, type);
        fragment.setArguments(bundle);

        return fragment;
    }

    /**
     * Runs on every request, so a sort that onSort wrote into the arguments takes effect on the
     * next fetch.
     */
    private void parseArgument() {
        Bundle bundle = getArguments();
        mType = bundle.getInt(EXTRA_TYPE);
        mSort = bundle.getInt(EXTRA_SORT);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mApi = MyProjectApi.getInstance(getActivity());
        EventBus.getDefault().register(this);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View localView = inflater.inflate(R.layout.view_home_product_list, container, false);

        mListView = (ListView) localView.findViewById(R.id.list);
        mLoadView = (LoadMoreListViewContainer) localView.findViewById(R.id.load);
        // The container calls onLoadMore when the user reaches the end of the list.
        mLoadView.setLoadMoreHandler(this);

        mAdapter = new HomeProductAdapter(mBaseActivity, this);
        mListView.setAdapter(mAdapter);
        mListView.setOnItemClickListener(this);
        return localView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        startInit();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Redraws the existing rows once after a RefreshUi event arrived, then clears the flag so
        // later resumes do nothing.
        if (mHasBeenLogin) {
            mHasBeenLogin = false;
            mAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onNetworkClick() {
        startInit();
    }

    @Override
    public void startInit() {
        super.startInit();
        getProductList(RequestStatus.INIT);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Click positions include header rows, so they are shifted to adapter indexes; with one
        // header, position 1 maps to index 0 and position 0 is ignored.
        int index = position - mListView.getHeaderViewsCount();
        if (position < mListView.getHeaderViewsCount() || index >= mAdapter.getCount()) {
            return;
        }
        ProductListModel model = mAdapter.getItem(index);
        mNavigator.navigateProductDetail(getActivity(), model.getProductClassIfyID(), model.getId(), model.getProviderID());

    }

    @Override
    public void onLoadMore(LoadMoreContainer loadMoreContainer) {
        // The requesting flag stops a scroll from starting a second fetch while one is in flight;
        // the response or error listener clears it.
        if (!isRequesting()) {
            setIsRequesting(true);
            getProductList(RequestStatus.LOADING);
        }
    }

    public void getProductList(RequestStatus status) {
        // INIT and REFRESH restart at page 1, while LOADING asks for the next page, for example
        // moving from 2 to 3.
        if (RequestStatus.INIT == status || RequestStatus.REFRESH == status) {
            mPageNumber = 1;
        } else if (RequestStatus.LOADING == status) {
            mPageNumber++;
        }

        // Each request gets its own listeners holding its status, so the callback knows whether to
        // replace the rows or append to them.
        ProductResponse r = new ProductResponse(status);
        ProductError e = new ProductError(status);
        parseArgument();
        String propertyForOrder = null;
        String ascOrDesc = null;
        // Each sort code maps to an ordering field and direction; 0 and any unknown code leave
        // both null.
        if (mSort == 0) {

        } else if (mSort == 1) {
            propertyForOrder = "maxPersonalCommission";
            ascOrDesc = "desc";
        } else if (mSort == 2) {
            propertyForOrder = "maxProfitRatio";
            ascOrDesc = "desc";
        } else if (mSort == 3) {
            propertyForOrder = "minDeadline";
            ascOrDesc = "asc";
        }
        // The page size is fixed at 20.
        MyProjectApi.GetEntity entity = mApi.getProductList(mType, mPageNumber, 20, propertyForOrder, ascOrDesc);
        GsonRequest<ProductListModel.Result> request = new GsonRequest<ProductListModel.Result>(
                Request.Method.GET, entity.getUrl(), ProductListModel.Result.class, r, e);
        mApi.addToRequestQueue(request, TAG_REQUEST_CANCEL_1);
    }

    /**
     * Undoes the early increment from getProductList when a LOADING fetch fails or returns
     * nothing. For example, if page 3 comes back empty, mPageNumber returns to 2, so the next load
     * asks for page 3 again. The page never drops below 1, and INIT or REFRESH always end on page
     * 1.
     */
    public void modifyPageNumber(RequestResult requestResult, RequestStatus status, boolean hasValue) {
        if (requestResult == RequestResult.SUCCEED) {
            if (status == RequestStatus.INIT) {
                mPageNumber = 1;
            } else if (status == RequestStatus.REFRESH) {
                mPageNumber = 1;
            } else if (status == RequestStatus.LOADING) {
                if (!hasValue && mPageNumber >= 2) {
                    mPageNumber--;
                }
            }
        } else if (requestResult == RequestResult.FAILED) {
            if (status == RequestStatus.INIT) {
                mPageNumber = 1;
            } else if (status == RequestStatus.REFRESH) {
                mPageNumber = 1;
            } else if (status == RequestStatus.LOADING) {
                if (mPageNumber >= 2) {
                    mPageNumber--;
                }
            }
        }
    }

    /**
     * Set by a RefreshUi event and consumed in onResume.
     */
    private boolean mHasBeenLogin;

    public void onEventMainThread(RefreshUi refresh) {
        // Ignores events that arrive before onCreateView has built the adapter.
        if (refresh == null || !refresh.isRefreshUi() || mAdapter == null) {
            return;
        }

        mHasBeenLogin = true;
    }

    /**
     * Public listener that opens login, passing 300 to the navigator.
     */
    public View.OnClickListener loginClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            mNavigator.navigateLogin(getActivity(), 300);
        }
    };

    @Override
    public void onRefresh() {
        if (!isRequesting()) {
            setIsRequesting(true);
            startInit();
        }
    }

    @Override
    public void onSort(int sort) {
        // The sort is written into the arguments first, because getProductList calls parseArgument
        // and would otherwise overwrite mSort with the old value.
        getArguments().putInt(EXTRA_SORT, sort);
        mSort = sort;
        // If a request is already in flight, the new sort is stored but not fetched until the next
        // refresh or load.
        if (!isRequesting()) {
            setIsRequesting(true);
            startInit();
        }
    }

    @Override
    public int getSortTag() {
        // Prefers the stored argument and falls back to mSort only when there are no arguments.
        return getArguments() != null ? getArguments().getInt(EXTRA_SORT) : mSort;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Matches the register call in onCreate, so the bus stops delivering events to this
        // fragment.
        EventBus.getDefault().unregister(this);
    }

    public class ProductResponse implements Response.Listener<ProductListModel.Result> {

        private RequestStatus status;

        public ProductResponse(RequestStatus status) {
            this.status = status;
        }

        @Override
        public void onResponse(ProductListModel.Result reponse) {
            try {
                // A missing body throws here and lands in the catch, which handles it like a
                // failed request.
                List<ProductListModel> list = reponse.getDataBody().getJsonData();
                // Null and empty lists both count as no value, so an empty LOADING page steps the
                // page number back.
                boolean hasValue = list != null && list.size() != 0;

                modifyPageNumber(RequestResult.SUCCEED, status, hasValue);
                refreshViewOnRequestEnd(RequestResult.SUCCEED, status, hasValue);
                // INIT and REFRESH replace the rows, while LOADING appends to them.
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
                e.printStackTrace();
                // Once the fragment is destroyed, it returns before touching the page number or
                // the view.
                if (hasBeenDestroyed()) {
                    return;
                }
                modifyPageNumber(RequestResult.FAILED, status, true);
                refreshViewOnRequestEnd(RequestResult.FAILED, status, true);
            }
            // Cleared here so the next refresh, sort change or load-more can start.
            setIsRequesting(false);
        }

    }

    public class ProductError implements Response.ErrorListener {

        private RequestStatus status;


        public ProductError(RequestStatus status) {
            this.status = status;
        }

        @Override
        public void onErrorResponse(VolleyError volleyError) {
            // No page or view updates once the fragment is destroyed.
            if (hasBeenDestroyed()) {
                return;
            }
            // Failures pass hasValue as true; for LOADING the page steps back whatever this value
            // is.
            modifyPageNumber(RequestResult.FAILED, status, true);
            refreshViewOnRequestEnd(RequestResult.FAILED, status, true);
            setIsRequesting(false);
        }
    }

}
