/*
 * Shows a paged list of the current user's favorites of type 2, fetched from "/favorites" twenty
 * rows per page, with pull-to-refresh, load-more, tap-to-open and swipe-to-delete. onCreateView
 * wires the views and calls startInit, which sends an INIT request, while onRefresh and onLoadMore
 * send REFRESH and LOADING requests behind the inherited isRequesting flag. setRequestToServer
 * moves mPageNumber before each request and modifyPageNumber corrects it when the answer arrives.
 * dataList is the same list the adapter renders, so it is changed in place and each change is
 * followed by a notify call. Deletion posts to "/delFavorites" and drops the row locally only
 * after the server confirms.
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

public class MyCollectArticleFragment extends BaseFragment implements PullToRefreshLayout.OnRefreshListener,
    LoadMoreHandler, AdapterView.OnItemClickListener, MyCollectAdapter.OnDeleteWhichOneListener {

    /**
     * Tag under which both request kinds are added to the queue.
     */
    private static String TAG = MyCollectArticleFragment.class.getName();
    private MyCollectAdapter mAdapter;
    private SweepListView mListView;
    private LinearLayout mNoDataFoundLayout;
    /**
     * 1-based page sent with each list request; load-more raises it before the request and
     * modifyPageNumber lowers it again when that page brings nothing.
     */
    private int mPageNumber = 1;
    /**
     * Handed to the adapter in onCreateView, so it must be cleared and refilled rather than
     * replaced, or the adapter would keep rendering the old list.
     */
    private List<CollectionModel.DataList> dataList = new ArrayList<>();


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.my_collect_fragment, container, false);
        mNoDataFoundLayout = (LinearLayout) root.findViewById(R.id.noDataFound);
        PullToRefreshLayout mPullView = (PullToRefreshLayout) root.findViewById(R.id.pull);
        mPullView.setOnRefreshListener(this);
        mListView = (SweepListView) root.findViewById(R.id.list);
        // Passes the shared dataList and the same type value 2 that the requests send; this
        // fragment is the adapter's delete listener.
        mAdapter = new MyCollectAdapter(getContext(), 2, dataList, this);
        LoadMoreListViewContainer mLoadView = (LoadMoreListViewContainer) root.findViewById(R.id.load);
        mLoadView.useDefaultFooter();
        mLoadView.setLoadMoreHandler(this);
        mListView.setAdapter(mAdapter);
        mListView.setOnItemClickListener(this);
        // The retry image restarts loading from page 1.
        root.findViewById(R.id.network_ImageView).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startInit();
            }
        });
        // The first load runs whenever the view is created, so a recreated view reloads page 1.
        startInit();
        return root;
    }

    /**
     * Starts the loading animation, sets the page for the given mode, posts the favorites query
     * and handles the answer asynchronously; requestStatus is captured so the callbacks know which
     * mode they finish.
     */
    private void setRequestToServer(final RequestStatus requestStatus) {
        startAppLoadingAnim();
        if (requestStatus == RequestStatus.INIT || requestStatus == RequestStatus.REFRESH) {
            mPageNumber = 1;
            // Clearing before the request makes the new first page replace the old rows instead of
            // being appended; notifyDataSetInvalidated drops the old rows from the screen at once.
            if(dataList != null){dataList.clear(); mAdapter.notifyDataSetInvalidated();}
        } else if (requestStatus == RequestStatus.LOADING) {
            // Advanced before the request: with pages 1 and 2 shown, mPageNumber goes from 2 to 3
            // and page 3 is requested.
            mPageNumber++;
        }
        MyProjectApi.PostEntity entity = mApi.getPostEntity("/favorites", new String[] { "memberID", "type", "page", "rows" },
            new String[] { getUserId(), "2", "" + mPageNumber, "20" }, false);
        GsonRequest<CollectionModel> request = new GsonRequest<>(entity, CollectionModel.class,
            new Response.Listener<CollectionModel> () {
                @Override
                public void onResponse(CollectionModel result) {
                    stopAppLoadingAnim();
                    try {
                        int status = result.getStatus();
                        boolean hasMore = true;
                        // Both status and flag must be 1 before the list is read; status 1 with
                        // any other flag leaves the rows untouched and still counts as success
                        // with hasMore true.
                        if (status == 1) {
                            int flag = result.getDataBody().getFlag();
                            if (flag == 1) {
                                List<CollectionModel.DataList> list =
                                        result.getDataBody().getJsonData().getDataList();
                                LogUtils.LOGI("list", "  " + (list == null ? -1 : list.size()));
                                // A non-empty page is appended to what is already shown.
                                if (list != null && list.size() > 0) {
                                    mListView.setVisibility(View.VISIBLE);
                                    mNoDataFoundLayout.setVisibility(View.GONE);
                                    dataList.addAll(list);
                                    mAdapter.notifyDataSetChanged();
                                } else {
                                    // An empty page ends paging; the empty-state layout appears
                                    // only when nothing was loaded before, so an empty page 3
                                    // keeps the rows of pages 1 and 2.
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
    public void onNetworkClick() {
        startInit();
    }

    @Override
    public void startInit() {
        super.startInit();
        // Puts the refresh and load-more widgets into their finished state before the new INIT
        // request starts.
        refreshViewOnRequestEnd(RequestResult.SUCCEED, RequestStatus.INIT, false);
        setRequestToServer(RequestStatus.INIT);
    }

    @Override
    public void onLoadMore(LoadMoreContainer loadMoreContainer) {
        // Skipped while a request is in flight, so a second load-more cannot advance the page
        // twice.
        if (!isRequesting()) {
            setIsRequesting(true);
            setRequestToServer(RequestStatus.LOADING);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // The tapped position indexes dataList directly; the entry's type and information ID
            // choose the screen opened.
            int type = dataList.get(position).getType();
            long mId = dataList.get(position).getInformationID();
            mNavigator.navigateStrategyAndViewpoint(getActivity(),type,mId);
    }

    @Override
    public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
        if (!isRequesting()) {
            setIsRequesting(true);
            setRequestToServer(RequestStatus.REFRESH);
        }
    }

    /**
     * Settles mPageNumber after a request ends: INIT and REFRESH always leave it at 1, and a
     * LOADING request steps back by one when it failed or brought no rows, never below 1. Example:
     * page 3 requested, empty reply, mPageNumber goes 3 to 2, so the next load-more asks for page
     * 3 again.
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
                // A successful LOADING page that had rows keeps the advanced number.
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
        // The entry is looked up in dataList by position; the mData argument is not used.
        deleteCollectionRequest(dataList.get(position));
    }

    /**
     * Shows a blocking dialog, posts the delete with the entry's information ID, and on confirmed
     * success removes that entry from dataList; every outcome dismisses the dialog.
     */
    private void deleteCollectionRequest(final CollectionModel.DataList mData) {
        showLoadingDialog(R.string.deleting);
        final long id = mData.getInformationID();
        MyProjectApi.PostEntity entity = mApi.getPostEntity("/delFavorites", new String[]{"memberID", "type", "id"},
            new String[]{getUserId(), "2", id + ""}, false);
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
                                        // Removes by object rather than by index, so the entry
                                        // captured when the request was sent is the one removed,
                                        // even if rows moved meanwhile.
                                        dataList.remove(mData);
                                        mAdapter.notifyDataSetChanged();
                                    }
                                } else {
                                    SimpleToast.showToastShort(getActivity(), R.string.server_error_tip);
                                }
                            } else {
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
