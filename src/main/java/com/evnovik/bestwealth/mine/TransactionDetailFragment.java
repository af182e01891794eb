/*
 * Paged list of transaction records fetched from the server, filtered by the record type given in
 * the "index" argument. The first load, the network retry button and startInit send an INIT
 * request; pull-to-refresh sends REFRESH, and reaching the list end sends LOADING.
 * setRequestToServer sets the page number, clears the list for INIT and REFRESH, and posts the
 * request. Its reply either appends rows or, on failure, rolls the page number back through
 * modifyPageNumber. The fragment and the adapter share dataList, so clearing or appending it and
 * calling notifyDataSetChanged updates the list.
 */
package com.evnovik.bestwealth.mine;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.evnovik.bestwealth.R;
import com.evnovik.bestwealth.constant.RequestResult;
import com.evnovik.bestwealth.constant.RequestStatus;
import com.evnovik.bestwealth.model.TransactionDetailModel;
import com.evnovik.bestwealth.ui.BaseFragment;
import com.evnovik.bestwealth.ui.widget.LoadMoreContainer;
import com.evnovik.bestwealth.ui.widget.LoadMoreHandler;
import com.evnovik.bestwealth.ui.widget.LoadMoreListViewContainer;
import com.evnovik.bestwealth.ui.widget.PullToRefreshLayout;
import com.evnovik.bestwealth.util.MyProjectApi;
import com.evnovik.bestwealth.util.request.GsonRequest;

import java.util.ArrayList;
import java.util.List;

public class TransactionDetailFragment extends BaseFragment implements PullToRefreshLayout.OnRefreshListener, LoadMoreHandler, AdapterView.OnItemClickListener {

    private static final String TAG = "MyCollectFragment";

    /**
     * Record type filter sent as recordType; 0 leaves the recordType key out of the request.
     */
    private int index = 1;
    private ListView mListView;
    private TransactionDetailAdapter mAdapter;

    private MyProjectApi mApi;

    private LinearLayout mNoDataFoundLayout;
    // -------------------------------分页信息--------------------------------
    private int mPageNumber = 1;// 当前页码
    private int mInitGen = 0;// Counts INIT requests; replies to earlier ones are dropped.
    /**
     * Owned here and handed to the adapter by reference: the fragment adds and clears rows, and
     * the adapter only reads them.
     */
    private List<TransactionDetailModel.JsonData> dataList = new ArrayList<>();

    public static TransactionDetailFragment newInstance() {
        return new TransactionDetailFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mApi = MyProjectApi.getInstance(getContext());
        // Reads the record type filter, which is -1 when the argument is absent.
        index = getArguments().getInt("index", -1);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.transaction_detail_fragment, container, false);
        PullToRefreshLayout mPullView = (PullToRefreshLayout) root.findViewById(R.id.pull);
        mNoDataFoundLayout = (LinearLayout) root.findViewById(R.id.noDataFound);
        mPullView.setOnRefreshListener(this);

        mListView = (ListView) root.findViewById(R.id.list);
        // The adapter gets the same dataList object, so later changes here need only
        // notifyDataSetChanged.
        mAdapter = new TransactionDetailAdapter(getContext(), index, dataList);
        LoadMoreListViewContainer mLoadView = (LoadMoreListViewContainer) root.findViewById(R.id.load);
        mLoadView.useDefaultFooter();
        mLoadView.setLoadMoreHandler(this);
        mListView.setAdapter(mAdapter);
        mListView.setOnItemClickListener(this);

        root.findViewById(R.id.network_ImageView).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startInit();
            }
        });
        return root;
    }

    /**
     * INIT and REFRESH restart at page 1 and clear the list before the request. LOADING moves to
     * the next page first, so the page sent is the one being fetched, and modifyPageNumber steps
     * back if that fetch fails or returns no rows. INIT also advances mInitGen, which the reply
     * handlers compare against requestGen.
     */
    private void setRequestToServer(final RequestStatus mStatus) {
        startAppLoadingAnim();
        //设置分页
        if (mStatus == RequestStatus.INIT) {// 初始化请求
            mPageNumber = 1;
            mInitGen++;
            if (dataList != null) {
                dataList.clear();
                mAdapter.notifyDataSetChanged();
            }
        } else if (mStatus == RequestStatus.REFRESH) {// 下拉刷新
            mPageNumber = 1;
            if (dataList != null) {
                dataList.clear();
                mAdapter.notifyDataSetChanged();
            }
        } else if (mStatus == RequestStatus.LOADING) {// 上加载更多
            mPageNumber++;
        }
        // Captured per request. A later INIT makes it differ from mInitGen, and then both handlers
        // return before touching views, the loading animation or isRequesting.
        final int requestGen = mInitGen;
        //填写请求数据
        String[] keysList = null;
        String[] valuesList = null;
        String version = "1";
        if (index == 0) {
            keysList = new String[]{"memberID", "biNumber", "rows", "page"};
            // Each request asks for 20 rows of page mPageNumber, with version sent as biNumber.
            valuesList = new String[]{getUserId(), version, "20", mPageNumber + ""};
        } else {
            keysList = new String[]{"memberID", "biNumber", "recordType", "rows", "page"};
            valuesList = new String[]{getUserId(), version, index + "", "20", mPageNumber + ""};
        }
        MyProjectApi.PostEntity postDetail = mApi.getPostEntity("/getVirtualDetail", keysList, valuesList, true);
        GsonRequest<TransactionDetailModel> request = new GsonRequest<TransactionDetailModel>(postDetail, TransactionDetailModel.class, new Response.Listener<TransactionDetailModel>() {
            public void onResponse(TransactionDetailModel result) {
                // A stale reply returns before stopAppLoadingAnim, so the animation started by the
                // newer request stays up.
                if (requestGen != mInitGen) return;
                stopAppLoadingAnim();
                try {
                    int status = result.getStatus();
                    // Only status 1 updates the list. Any other status is handled like a failed
                    // request.
                    if (status == 1) {
                        boolean hasMore = true;
                        List<TransactionDetailModel.JsonData> jsonDataList = result.getDataBody().getJsonData();
                        // An empty page after earlier pages keeps the rows already shown; the
                        // no-data layout appears only when the whole list is empty.
                        if (jsonDataList != null && jsonDataList.size() > 0) {
                            mListView.setVisibility(View.VISIBLE);
                            mNoDataFoundLayout.setVisibility(View.GONE);
                            dataList.addAll(jsonDataList);
                            mAdapter.notifyDataSetChanged();
                        }
                        // An empty or missing page ends paging: hasMore false makes
                        // modifyPageNumber undo the LOADING increment.
                        if (jsonDataList == null || jsonDataList.size() == 0) {
                            hasMore = false;
                            //加载到底全部为空的情况下，显示无信息界面
                            if (dataList == null || dataList.size() == 0) {
                                mListView.setVisibility(View.GONE);
                                mNoDataFoundLayout.setVisibility(View.VISIBLE);
                            }
                        }
                        //修改页码,加载是否结束，刷新列表控件
                        modifyPageNumber(RequestResult.SUCCEED, mStatus, hasMore);
                        refreshViewOnRequestEnd(RequestResult.SUCCEED, mStatus, hasMore);
                    } else {
                        modifyPageNumber(RequestResult.FAILED, mStatus, true);
                        refreshViewOnRequestEnd(RequestResult.FAILED, mStatus, true);
                    }
                } catch (Exception e) {
                    stopAppLoadingAnim();
                    // Once the fragment is destroyed, the page number and views are left alone,
                    // but setIsRequesting(false) below still runs.
                    if (hasBeenDestroyed()) return;
                    e.printStackTrace();
                    //修改页码,加载是否结束，刷新列表控件
                    modifyPageNumber(RequestResult.FAILED, mStatus, true);
                    refreshViewOnRequestEnd(RequestResult.FAILED, mStatus, true);
                }
                // Cleared on every current reply so that refresh and load-more can start again.
                setIsRequesting(false);
            }
        }, new Response.ErrorListener() {
            public void onErrorResponse(VolleyError error) {
                if (requestGen != mInitGen) return;
                stopAppLoadingAnim();
                // When the fragment is destroyed, this returns before setIsRequesting(false) is
                // reached.
                if (hasBeenDestroyed()) return;
                //修改页码,加载是否结束，刷新列表控件
                modifyPageNumber(RequestResult.FAILED, mStatus, true);
                refreshViewOnRequestEnd(RequestResult.FAILED, mStatus, true);
                setIsRequesting(false);
            }
        });
        mApi.addToRequestQueue(request, TAG);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Each time the view is created, the list is loaded from page 1.
        startInit();
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onNetworkClick() {
        startInit();
    }

    @Override
    public void startInit() {
        super.startInit();
        // Runs the shared end-of-request handling as a success with no more pages before the new
        // INIT is sent.
        refreshViewOnRequestEnd(RequestResult.SUCCEED, RequestStatus.INIT, false);
        // Unlike refresh and load-more, this is not guarded by isRequesting, so it can overlap a
        // request already running; replies to requests sent before it are dropped.
        setRequestToServer(RequestStatus.INIT);
    }

    @Override
    public void onLoadMore(LoadMoreContainer loadMoreContainer) {
        // isRequesting keeps a second refresh or load-more from starting while one is running, and
        // the reply handlers clear it.
        if (!isRequesting()) {
            setIsRequesting(true);
            setRequestToServer(RequestStatus.LOADING);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {

    }

    @Override
    public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
        if (!isRequesting()) {
            setIsRequesting(true);
            setRequestToServer(RequestStatus.REFRESH);
        }
    }

    /**
     * Corrects mPageNumber after a reply; INIT and REFRESH always end at page 1. A LOADING that
     * fails, or succeeds with no rows, steps back one page but never below 1, so the next
     * load-more asks for the same page again. For example, with page 2 shown, load-more sends page
     * 3, an empty reply sets it back to 2, and the next load-more sends 3 again.
     */
    public synchronized void modifyPageNumber(RequestResult result, RequestStatus status, boolean hasMore) {
        if (result == RequestResult.SUCCEED) {
            if (status == RequestStatus.INIT) {
                mPageNumber = 1;
            } else if (status == RequestStatus.REFRESH) {
                mPageNumber = 1;
            } else if (status == RequestStatus.LOADING) {
                if (!hasMore) {
                    if (mPageNumber >= 2) {
                        mPageNumber--;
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
                    mPageNumber--;
                }
            }
        }
    }
}
