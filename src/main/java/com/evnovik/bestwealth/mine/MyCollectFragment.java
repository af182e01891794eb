/*
 * Shows one category of the user's favorites as a paged, pull-to-refresh, load-more list; the
 * category is the "index" argument read in onCreate. That value is sent as the request type,
 * passed to the adapter, and chooses which ID a delete sends and which detail screen a tap opens.
 * Unlike the article fragment, it keeps its own MyProjectApi from getInstance and loads page 1 in
 * onResume, so each return to the fragment reloads from the start. setRequestToServer moves
 * mPageNumber before each request and modifyPageNumber settles it afterwards. dataList is shared
 * with the adapter and changed in place.
 */
package com.evnovik.bestwealth.mine;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.evnovik.bestwealth.R;
import com.evnovik.bestwealth.constant.RequestResult;
import com.evnovik.bestwealth.constant.RequestStatus;
import com.evnovik.bestwealth.model.BaseModel;
import com.evnovik.bestwealth.model.CollectionModel;
import com.evnovik.bestwealth.ui.BaseFragment;
import com.evnovik.bestwealth.ui.widget.LoadMoreContainer;
import com.evnovik.bestwealth.ui.widget.LoadMoreHandler;
import com.evnovik.bestwealth.ui.widget.LoadMoreListViewContainer;
import com.evnovik.bestwealth.ui.widget.PullToRefreshLayout;
import com.evnovik.bestwealth.ui.widget.SimpleToast;
import com.evnovik.bestwealth.ui.widget.SweepListView;
import com.evnovik.bestwealth.util.LogUtils;
import com.evnovik.bestwealth.util.MyProjectApi;
import com.evnovik.bestwealth.util.request.GsonRequest;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的收藏 Fragment，按 index 区分收藏类型
 */
public class MyCollectFragment extends BaseFragment implements PullToRefreshLayout.OnRefreshListener,
        LoadMoreHandler, AdapterView.OnItemClickListener, MyCollectAdapter.OnDeleteWhichOneListener {

    /**
     * Tag under which both request kinds are added to the queue.
     */
    private static String TAG = "MyCollectFragment";

    /**
     * Set in onCreate, so no request may be made before onCreate runs.
     */
    private MyProjectApi mApi;
    private PullToRefreshLayout mPullView;
    private SweepListView mListView;
    private LoadMoreListViewContainer mLoadView;
    private LinearLayout mNoDataFoundLayout;

    private MyCollectAdapter mAdapter;

    /**
     * 1-based page sent with each list request; raised before a load-more and lowered by
     * modifyPageNumber when that page fails or is empty.
     */
    private int mPageNumber = 1;
    /**
     * The same instance is given to the adapter, so it is only cleared and refilled, never
     * replaced.
     */
    private List<CollectionModel.DataList> dataList = new ArrayList<>();
    /**
     * Overwritten in onCreate; 1 and 2 have their own branches in onItemClick and
     * deleteCollectionRequest, and every other value, including -1, takes the roadshow branch.
     */
    private int index = 1;

    /**
     * Sets no arguments, while onCreate reads "index" from getArguments(), so the caller must
     * attach an arguments Bundle before the fragment is created.
     */
    public static MyCollectFragment newInstance() {

        return new MyCollectFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mApi = MyProjectApi.getInstance(getContext());
        // -1 when the Bundle has no "index" key, which selects the roadshow branches.
        index = getArguments().getInt("index", -1);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.my_collect_fragment, container, false);
        mNoDataFoundLayout = (LinearLayout) root.findViewById(R.id.noDataFound);
        mPullView = (PullToRefreshLayout) root.findViewById(R.id.pull);
        mPullView.setOnRefreshListener(this);
        mListView = (SweepListView) root.findViewById(R.id.list);
        // index is already set here because onCreate runs before onCreateView.
        mAdapter = new MyCollectAdapter(getContext(), index, dataList, this);
        mLoadView = (LoadMoreListViewContainer) root.findViewById(R.id.load);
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

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so coming back to this screen clears the list and reloads page 1.
        startInit();
    }

    private void setRequestToServer(final RequestStatus requestStatus) {

        startAppLoadingAnim();

        // INIT and REFRESH both restart at page 1 with an emptied list; LOADING asks for the next
        // page, e.g. 2 becomes 3.
        if (requestStatus == RequestStatus.INIT) {
            mPageNumber = 1;
            if(dataList != null) dataList.clear();
    } else if (requestStatus == RequestStatus.LOADING) {
            mPageNumber++;
    } else if (requestStatus == RequestStatus.REFRESH) {
            mPageNumber = 1;
            if(dataList != null) dataList.clear();
    }

    // Query fields are the user ID, the favorites category, the page and a fixed 20 rows per page.
    MyProjectApi.PostEntity entity = mApi.getPostEntity("/favorites", new String[]{"memberID", "type", "page", "rows"},
                new String[]{getUserId(), index + "" , mPageNumber + "", "20"}, false);
    GsonRequest<CollectionModel> request = new GsonRequest<>(entity, CollectionModel.class,
                new Response.Listener<CollectionModel>() {
        @Override
        public void onResponse(CollectionModel result) {
                stopAppLoadingAnim();
        try {
                    int status = result.getStatus();
                    boolean hasMore = true;
                    // Rows are read only when status and flag are both 1; status 1 with another
                    // flag changes no rows and still counts as success with hasMore true.
                    if (status == 1) {
                        int flag = result.getDataBody().getFlag();
                        if (flag == 1) {
                            List<CollectionModel.DataList> list =
                                    result.getDataBody().getJsonData().getDataList();
                    LogUtils.LOGI("list", "  " + (list == null ? -1 : list.size()));
                    if (list != null && list.size() > 0) {
                                mListView.setVisibility(View.VISIBLE);
                        mNoDataFoundLayout.setVisibility(View.GONE);
                                dataList.addAll(list);
                        mAdapter.notifyDataSetChanged();
                    } else {
                        // An empty page ends paging; the empty-state layout replaces the list only
                        // when no earlier page left rows.
                        hasMore = false;
                        if (dataList== null || dataList.size() == 0) {
                                    mListView.setVisibility(View.GONE);
                            mNoDataFoundLayout.setVisibility(View.VISIBLE);
                        }
                    }
                }
        modifyPageNumber(RequestResult.SUCCEED, requestStatus, hasMore);
                refreshViewOnRequestEnd(RequestResult.SUCCEED, requestStatus, hasMore);
            } else {
                modifyPageNumber(RequestResult.FAILED, requestStatus, true);
                refreshViewOnRequestEnd(RequestResult.FAILED, requestStatus, true);
            }
                } catch (Exception e) {
        // Once the fragment is destroyed the handler returns before touching any view.
        if (hasBeenDestroyed()) {
            return;
        }
        e.printStackTrace();
        stopAppLoadingAnim();
        modifyPageNumber(RequestResult.FAILED, requestStatus, true);
        refreshViewOnRequestEnd(RequestResult.FAILED, requestStatus, true);
        }
        // Lets the next refresh or load-more go through.
        setIsRequesting(false);
        }
        },
                new Response.ErrorListener() {
        @Override
        public void onErrorResponse(VolleyError volleyError) {
        stopAppLoadingAnim();
        // Views are not touched once the fragment is destroyed.
        if (hasBeenDestroyed()) {
            return;
        }
        modifyPageNumber(RequestResult.FAILED, requestStatus, true);
                refreshViewOnRequestEnd(RequestResult.FAILED, requestStatus, true);
                setIsRequesting(false);
        }
        }
                );
        mApi.addToRequestQueue(request, TAG);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void startInit() {
        super.startInit();
        // Puts the refresh and load-more widgets into their finished state before the INIT request
        // starts.
        refreshViewOnRequestEnd(RequestResult.SUCCEED, RequestStatus.INIT, false);
        setRequestToServer(RequestStatus.INIT);
    }

    @Override
    public void onLoadMore(LoadMoreContainer loadMoreContainer) {
        // Skipped while a request is in flight, so one scroll cannot advance the page twice.
        if (!isRequesting()) {
            setIsRequesting(true);
            setRequestToServer(RequestStatus.LOADING);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Index 1 opens product detail with the classify, product and provider IDs; index 2 opens
        // the strategy/viewpoint screen by type and information ID; any other index opens roadshow
        // detail.
        if(index == 1){
            long mId = dataList.get(position).getClassIfyID();
            long productId = dataList.get(position).getProductID();
            long providerId = dataList.get(position).getProviderID();
            mNavigator.navigateProductDetail(getActivity(), mId, productId, providerId);
        } else if (index == 2){
            int type = dataList.get(position).getType();
            long mId = dataList.get(position).getInformationID();
            mNavigator.navigateStrategyAndViewpoint(getActivity(),type,mId);
        }else{
            long mId = dataList.get(position).getProductRoadshowID();
            mNavigator.navigateRoadshowDetail(getActivity(),mId);
        }
    }

    @Override
    public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
        if (!isRequesting()) {
            setIsRequesting(true);
            setRequestToServer(RequestStatus.REFRESH);
        }
    }

    /**
     * INIT and REFRESH always end at page 1; a LOADING request steps back one page when it failed
     * or returned no rows, never below 1. Example: pages 1–3 shown, load-more requests 4, empty
     * reply, mPageNumber returns to 3 so the next load-more retries 4.
     */
    public synchronized void modifyPageNumber(final RequestResult result,
                                            final RequestStatus requestStatus,
                                            boolean hasMore) {
        if (result == RequestResult.SUCCEED) {
            if (requestStatus == RequestStatus.INIT) {
                mPageNumber = 1;
            } else if (requestStatus == RequestStatus.REFRESH) {
                mPageNumber = 1;
            } else if (requestStatus == RequestStatus.LOADING) {
                if (!hasMore && (mPageNumber >= 2)) {
                    mPageNumber--;
                }
            }
        } else if (result == RequestResult.FAILED) {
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
    public void OnClickDeleteItem(int position, CollectionModel.DataList mData) {
        // Looks the entry up in dataList by position; the mData argument is not used.
        deleteCollectionRequest(dataList.get(position));
    }

    private void deleteCollectionRequest(final CollectionModel.DataList mData) {
        showLoadingDialog(R.string.deleting);
        // The ID sent matches the category: product ID for 1, information ID for 2, roadshow ID
        // otherwise, mirroring onItemClick.
        long id;
        if(index == 1){
            id = mData.getProductID();
        } else if (index == 2){
            id = mData.getInformationID();
        }else{
            id = mData.getProductRoadshowID();
        }
        MyProjectApi.PostEntity entity = mApi.getPostEntity("/delFavorites", new String[]{"memberID", "type", "id"},
                new String[]{getUserId(), index + "", id + ""}, false);
        GsonRequest<BaseModel.Result> request = new GsonRequest<>(entity, BaseModel.Result.class,
                new Response.Listener<BaseModel.Result>() {
                    @Override
                    public void onResponse(BaseModel.Result result) {
                        try {
                            dismissLoadingDialog();
                            int status = result.getStatus();
                            if (status == 1) {
                                int flag = result.getDataBody().getFlag();
                                if (flag == 1) {
                                    SimpleToast.showToastPic(getActivity(), "删除收藏成功");
                                    // Resets the swipe list view's state after a confirmed delete.
                                    mListView.setInitState();
                                    if (dataList.size() > 0){
                                        // Removes the captured entry by object, not by index, so
                                        // rows that moved while the request ran do not change
                                        // which entry is removed.
                                        dataList.remove(mData);
                                        mAdapter.notifyDataSetChanged();
                                    }
                                } else {
                                    SimpleToast.showToastShort(getActivity(), R.string.server_error_tip);
                                }
                            } else {
                                // Shown when status is not 1.
                                SimpleToast.showToastShort(getActivity(), R.string.server_error_tip);
                            }
                        } catch (Exception e) {
                            // A reply that cannot be read, such as a missing data body, shows the
                            // data error toast.
                            SimpleToast.showToastShort(getActivity(), R.string.data_error);
                            e.printStackTrace();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        try {
                            // A network or server error only closes the dialog and shows a toast;
                            // the row stays in the list.
                            dismissLoadingDialog();
                            SimpleToast.showToastShort(getActivity(), R.string.server_error_tip);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
        );
        mApi.addToRequestQueue(request, TAG);
    }


}
