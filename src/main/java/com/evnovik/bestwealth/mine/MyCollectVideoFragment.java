/*
 * Shows a paged list of the user's favourites fetched from "/favorites" with type "3" and 20 rows
 * per page, with pull-to-refresh, load-more and swipe-to-delete. Every load goes through
 * setRequestToServer, which sets mPageNumber and dataList, captures mListGeneration and posts the
 * request. Its callbacks drop any answer whose generation is out of date, then append rows, switch
 * between the list and the no-data layout, and call modifyPageNumber and refreshViewOnRequestEnd.
 * dataList is the same list the adapter reads, so it is changed in place. Clicking a row opens a
 * roadshow detail screen chosen by the row's type, and deleting posts to "/delFavorites" before
 * the row is removed.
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

public class MyCollectVideoFragment extends BaseFragment implements
        PullToRefreshLayout.OnRefreshListener,
        LoadMoreHandler, AdapterView.OnItemClickListener ,MyCollectAdapter.OnDeleteWhichOneListener
{
    private SweepListView mListView;
    private LinearLayout mNoDataFoundLayout;
    private MyCollectAdapter mAdapter;
    /**
     * Page most recently requested; it is raised before a load-more and lowered by
     * modifyPageNumber when that page is empty or fails.
     */
    private int mPageNumber = 1;
    /** Bumped whenever the list restarts from page 1, so answers to earlier requests are ignored. */
    private int mListGeneration = 0;
    /**
     * Shared with the adapter and only changed in place, so the adapter always reads the current
     * rows.
     */
    private List<CollectionModel.DataList> dataList=new ArrayList<>();

    private static String TAG="MyCollectFragment";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root=inflater.inflate(R.layout.my_collect_fragment,container,false);

        mNoDataFoundLayout = (LinearLayout) root.findViewById(R.id.noDataFound);
        PullToRefreshLayout mPullView = (PullToRefreshLayout) root.findViewById(R.id.pull);
        mPullView.setOnRefreshListener(this);
        mListView = (SweepListView) root.findViewById(R.id.list);
        // The adapter gets dataList itself and this fragment as its delete listener.
        mAdapter = new MyCollectAdapter(getContext(),3,dataList,this);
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
        startInit();
        return root;
    }

    /**
     * Posts one page request: INIT and REFRESH start a new generation, empty the list and go back
     * to page 1, while LOADING moves on to the next page.
     */
    private void setRequestToServer(final RequestStatus requestStatus){
        startAppLoadingAnim();

        if(requestStatus==RequestStatus.INIT || requestStatus==RequestStatus.REFRESH){
            mPageNumber=1;
            ++mListGeneration;
            if(dataList!=null){
                dataList.clear();
                // The old rows leave the view before the first page of the new list arrives.
                mAdapter.notifyDataSetInvalidated();
            }
        }else if(requestStatus==RequestStatus.LOADING){
            ++mPageNumber;
        }

        // Each request keeps the generation that was current when it was sent. Example: a
        // load-more for page 3 goes out under generation 2; a tap on the retry image runs
        // startInit, which raises the generation to 3; when the page-3 answer arrives, 2 is not 3,
        // so both callbacks return without touching the list.
        final int generation=mListGeneration;
        MyProjectApi.PostEntity pe=mApi.getPostEntity("/favorites",new String[]{"memberID", "type", "page", "rows"},
                new String[]{getUserId(),"3",mPageNumber+"","20"},false);

        GsonRequest<CollectionModel> request=new GsonRequest<>(pe, CollectionModel.class, new Response.Listener<CollectionModel>() {
            @Override
            public void onResponse(CollectionModel result) {
                // An out-of-date answer returns here, before stopping the animation, changing
                // mPageNumber or clearing the request flag, and leaves all of them to the newer
                // request.
                if(generation!=mListGeneration){
                    return;
                }
                stopAppLoadingAnim();
                try{
                    int status=result.getStatus();
                    //Result 下的Status=1,代表请求成功
                    if(status==1){
                        int flag=result.getDataBody().getFlag();
                        // isFull only becomes false when flag is 1 and the page is empty, which
                        // marks the end of the list for the two calls below.
                        boolean isFull=true;
                        if(flag==1){
                            List<CollectionModel.DataList> list=result.getDataBody().getJsonData().getDataList();
                            // Logs the page size, or -1 when the server sent no list.
                            LogUtils.LOGI("list","  "+(list==null?-1:list.size()));
                            if(list!=null && list.size() > 0){
                                mListView.setVisibility(View.VISIBLE);
                                mNoDataFoundLayout.setVisibility(View.GONE);
                                dataList.addAll(list);
                                mAdapter.notifyDataSetChanged();
                            }else {
                                isFull=false;
                                // The no-data layout only appears if nothing is loaded yet; an
                                // empty later page keeps the rows already shown.
                                if(dataList == null || dataList.size()==0){
                                    mListView.setVisibility(View.GONE);
                                    mNoDataFoundLayout.setVisibility(View.VISIBLE);
                                }
                            }
                        }
                        modifyPageNumber(RequestResult.SUCCEED,requestStatus,isFull);
                        refreshViewOnRequestEnd(RequestResult.SUCCEED,requestStatus,isFull);
                    }else{
                        // A status other than 1 counts as a failure, so a load-more page is
                        // stepped back and tried again on the next load-more.
                        modifyPageNumber(RequestResult.FAILED,requestStatus,true);
                        refreshViewOnRequestEnd(RequestResult.FAILED,requestStatus,true);
                    }
                }catch (Exception e){
                    // A destroyed fragment returns before touching any view.
                    if(hasBeenDestroyed()){
                        return;
                    }
                    e.printStackTrace();
                    stopAppLoadingAnim();
                    modifyPageNumber(RequestResult.FAILED,requestStatus,true);
                    refreshViewOnRequestEnd(RequestResult.FAILED,requestStatus,true);
                }
                // Clears the flag that onLoadMore and onRefresh check before they send.
                setIsRequesting(false);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                // An error for an out-of-date request is ignored in the same way as an out-of-date
                // response.
                if(generation!=mListGeneration){
                    return;
                }
                stopAppLoadingAnim();
                if(hasBeenDestroyed()){
                    return;
                }
                modifyPageNumber(RequestResult.FAILED,requestStatus,true);
                refreshViewOnRequestEnd(RequestResult.FAILED,requestStatus,true);
                setIsRequesting(false);

            }
        });
        mApi.addToRequestQueue(request,TAG);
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
        // An INIT outcome with no more pages is reported before the new INIT request goes out.
        refreshViewOnRequestEnd(RequestResult.SUCCEED,RequestStatus.INIT,false);
        setRequestToServer(RequestStatus.INIT);
    }

    @Override
    public void onLoadMore(LoadMoreContainer loadMoreContainer) {
        // Blocks a load-more while a refresh or another load-more is still running.
        if (!isRequesting()) {
            setIsRequesting(true);
            setRequestToServer(RequestStatus.LOADING);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // position indexes dataList directly; the type read here chooses which navigator call
        // runs.
        int type = dataList.get(position).getType();
        long mId = dataList.get(position).getProductRoadshowID();
        // Type 1 opens the roadshow detail with the extra true argument, and -1 opens it without;
        // any other type does nothing.
        switch (type){
            case 1:
                mNavigator.navigateRoadshowDetail(mBaseActivity,mId,true);
                break;
            case -1:
                mNavigator.navigateRoadshowDetail(mBaseActivity,mId);
                break;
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
     * INIT and REFRESH end at page 1 whatever the outcome; an empty or failed LOADING step is
     * undone, never below 1. Trace: mPageNumber 4 after a load-more, the request fails, and it
     * returns to 3, so the next load-more asks for page 4 again.
     */
    public synchronized void modifyPageNumber(RequestResult rrType, RequestStatus reqStatus, boolean thereMayHaveMore) {
        if (rrType == RequestResult.SUCCEED) {
            if (reqStatus == RequestStatus.INIT) {
                mPageNumber = 1;
            }else if(reqStatus==RequestStatus.REFRESH){
                mPageNumber=1;
            } else if (reqStatus == RequestStatus.LOADING) {
                if (thereMayHaveMore) {
                } else if (!thereMayHaveMore && mPageNumber >= 2) {
                    --mPageNumber;
                }
            }
        } else if (rrType == RequestResult.FAILED) {
            if (reqStatus == RequestStatus.INIT) {
                mPageNumber = 1;
            }else if(reqStatus==RequestStatus.REFRESH){
                mPageNumber=1;
            } else if (reqStatus == RequestStatus.LOADING) {
                if (mPageNumber < 2) {
                } else {
                    --mPageNumber;
                }
            }
        }
    }

    @Override
    public void OnClickDeleteItem(int position, CollectionModel.DataList mData) {
        // Looks the entry up again by position in dataList instead of using the mData argument.
        deleteCollectionRequest(dataList.get(position));
    }

    private void deleteCollectionRequest(final CollectionModel.DataList mData){
        // Shows a loading dialog that both callbacks dismiss, then posts the deletion with the
        // row's roadshow ID as "id".
        showLoadingDialog(R.string.deleting);
        // favourite type: 3 for type -1 items, 4 otherwise
        MyProjectApi.PostEntity pe=mApi.getPostEntity("/delFavorites",new String[]{"memberID", "type", "id"},
                new String[]{getUserId(),mData.getType()==-1?"3":"4",mData.getProductRoadshowID()+""},false);

        GsonRequest<BaseModel.Result> request=new GsonRequest<>(pe, BaseModel.Result.class, new Response.Listener<BaseModel.Result>() {
            @Override
            public void onResponse(BaseModel.Result result) {
                try {
                    dismissLoadingDialog();
                    int status=result.getStatus();
                    //Result 下的Status=1,代表请求成功
                    if(status==1){
                        int flag=result.getDataBody().getFlag();
                        if(flag==1){
                            SimpleToast.showToastPic(getActivity(),"删除收藏成功");

                            mListView.setInitState();
                            if(dataList.size()>0){
                                // remove(Object) matches by equals, so the clicked entry goes even
                                // if rows have shifted; the size check skips an empty list.
                                dataList.remove(mData);
                                mAdapter.notifyDataSetChanged();
                            }

                        }else{
                            SimpleToast.showToastShort(getActivity(), R.string.server_error_tip);
                        }

                    }else{
                        SimpleToast.showToastShort(getActivity(), R.string.server_error_tip);
                    }
                }catch (Exception e){
                    // An exception while reading the result, such as a null data body, shows the
                    // data-error toast instead.
                    SimpleToast.showToastShort(getActivity(), R.string.data_error);
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                try {
                    dismissLoadingDialog();
                    SimpleToast.showToastShort(getActivity(), R.string.server_error_tip);
                }catch (Exception e){
                    e.printStackTrace();

                }

            }
        });

        mApi.addToRequestQueue(request,TAG);
    }

}
