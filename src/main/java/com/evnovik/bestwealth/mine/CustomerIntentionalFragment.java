/*
 * Shows the signed-in member's intention list with pull-to-refresh and paging, and handles the row
 * taps the adapter reports. The root view is inflated in onCreate and returned from onCreateView,
 * and onViewCreated starts the first INIT load. Every load goes through setRequestToServer, which
 * sets mPageNumber before posting a Volley request; modifyPageNumber then corrects it when the
 * reply is empty or fails. An inherited isRequesting flag keeps init, refresh and load-more from
 * overlapping: each entry point sets it before requesting, and the response or error listener
 * clears it.
 */
package com.evnovik.bestwealth.mine;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.evnovik.bestwealth.R;
import com.evnovik.bestwealth.constant.RequestResult;
import com.evnovik.bestwealth.constant.RequestStatus;
import com.evnovik.bestwealth.login.LoginActivity;
import com.evnovik.bestwealth.model.BasicModel;
import com.evnovik.bestwealth.model.CustomerIntentionalModel;
import com.evnovik.bestwealth.model.ProductDetailIntentionModel;
import com.evnovik.bestwealth.ui.BaseFragment;
import com.evnovik.bestwealth.ui.widget.LoadMoreContainer;
import com.evnovik.bestwealth.ui.widget.LoadMoreHandler;
import com.evnovik.bestwealth.ui.widget.LoadMoreListViewContainer;
import com.evnovik.bestwealth.ui.widget.PullToRefreshLayout;
import com.evnovik.bestwealth.util.DeviceInfo;
import com.evnovik.bestwealth.util.MyProjectApi;
import com.evnovik.bestwealth.util.StringUtil;
import com.evnovik.bestwealth.util.request.GsonRequest;

import java.util.ArrayList;
import java.util.List;

// 客户意向
public class CustomerIntentionalFragment extends BaseFragment implements
        PullToRefreshLayout.OnRefreshListener,
        LoadMoreHandler,
        CustomerIntentionalAdapter.OnCallphoneAndToDetailListener{
    private LinearLayout mNoDataFoundLayout;
    private ListView mListView;

    private CustomerIntentionalAdapter mAdapter;

    private View root;
    /**
     * 1-based number of the last requested page; INIT and REFRESH reset it to 1, and LOADING
     * advances it before the request is sent.
     */
    private int mPageNumber = 1;

    private static final String TAG = "CustomerIntentionalFragment";

    /**
     * Backing list handed to the adapter by reference; replies change it in place and then notify
     * the adapter.
     */
    private List<CustomerIntentionalModel.JsonData> mList = new ArrayList<CustomerIntentionalModel.JsonData >();

    public CustomerIntentionalFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout is built here, before onCreateView, so the same root and its view setup are
        // returned each time onCreateView runs.
        root = LayoutInflater.from(mBaseActivity).inflate(
                R.layout.intentional_customer_fragment, null);
        initview();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // With no user entity the login screen is started with Type 500, but the root is still
        // returned and onViewCreated still starts a load.
        if (getUserEntity() == null) {
            // 未登录
            Intent intent = new Intent();
            intent.putExtra("Type", 500);
            intent.setClass(getActivity(), LoginActivity.class);
            startActivity(intent);
        }
        return root;
    }

    private void initview() {
        root.findViewById(R.id.titleLayout).setVisibility(View.GONE);
        mNoDataFoundLayout = (LinearLayout) root.findViewById(R.id.noDataFound);
        PullToRefreshLayout mPullView = (PullToRefreshLayout) root
                .findViewById(R.id.pull);
        mPullView.setOnRefreshListener(this);
        mListView = (ListView) root.findViewById(R.id.list);
        LoadMoreListViewContainer mLoadView = (LoadMoreListViewContainer) root
                .findViewById(R.id.load);
        mLoadView.useDefaultFooter();
        mLoadView.setLoadMoreHandler(this);
        mAdapter = new CustomerIntentionalAdapter(mList, this);
        mListView.setAdapter(mAdapter);
        // Tapping the network image retries from the first page.
        root.findViewById(R.id.network_ImageView).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startInit();
            }
        });
    }

    private void setRequestToServer(final RequestStatus requestStatus) {

        startAppLoadingAnim();

        // The page is chosen before the request. For example, after pages 1 and 2 are shown, a
        // load-more asks for page 3, while a refresh asks for page 1.
        if (requestStatus == RequestStatus.INIT
                || requestStatus == RequestStatus.REFRESH) {
            mPageNumber = 1;
        } else {
            mPageNumber++;
        }

        String memberId = getUserId();
        // Asks for ten rows per page for the current member ID.
        String[] keys = new String[] { "memberID", "page", "rows"};
        String[] values = new String[] { memberId,
                "" + mPageNumber, "10" };

        final MyProjectApi.PostEntity mEntity = mApi.getPostEntity(
                "/intent/order_list", keys, values, true);
        final GsonRequest<CustomerIntentionalModel> request = new GsonRequest<CustomerIntentionalModel>(
                mEntity, CustomerIntentionalModel.class, new Response.Listener<CustomerIntentionalModel>() {
            @Override
            public void onResponse(CustomerIntentionalModel result) {

                // The busy flag is cleared first, so a new pull or scroll is accepted even if
                // handling the reply below throws.
                setIsRequesting(false);
                stopAppLoadingAnim();

                try {

                    List<CustomerIntentionalModel.JsonData> list = result.getJsonData();


                    // A null or empty list counts as no more data, so a load-more that returns
                    // nothing steps the page back.
                    modifyPageNumber(RequestResult.SUCCEED, requestStatus, list != null && list.size() > 0);

                    refreshViewOnRequestEnd(RequestResult.SUCCEED, requestStatus, list != null && list.size() > 0);

                    if (list != null && list.size() > 0) {
                        mListView.setVisibility(View.VISIBLE);
                        mNoDataFoundLayout.setVisibility(View.GONE);

                        // INIT and REFRESH replace the rows; LOADING appends to them.
                        if (requestStatus == RequestStatus.INIT || requestStatus == RequestStatus.REFRESH) {
                            mList.clear();
                        }
                        mList.addAll(list);

                        mAdapter.notifyDataSetChanged();

                    } else {

                        // A non-loading request that returns nothing clears the rows and shows the
                        // empty-state layout. An empty load-more keeps the existing rows visible.
                        if (requestStatus != RequestStatus.LOADING) {
                            mList.clear();
                            mAdapter.notifyDataSetChanged();
                        }
                        if (requestStatus != RequestStatus.LOADING && mList.size() == 0 ) { //空页面
                            mListView.setVisibility(View.GONE);
                            mNoDataFoundLayout.setVisibility(View.VISIBLE);
                        }

                    }



                } catch (Exception e) {
                    // A failure while handling a reply is treated like a network error, but only
                    // while the fragment has not been destroyed.
                    e.printStackTrace();

                    if (!hasBeenDestroyed()) {
                        stopAppLoadingAnim();
                        modifyPageNumber(RequestResult.FAILED, requestStatus, true);
                        refreshViewOnRequestEnd(RequestResult.FAILED, requestStatus, true);

                    }

                }


            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                stopAppLoadingAnim();
                // On error a load-more page is rolled back, so the next scroll asks for the same
                // page again; the busy flag is cleared last.
                modifyPageNumber(RequestResult.FAILED, requestStatus, true);
                refreshViewOnRequestEnd(RequestResult.FAILED, requestStatus, true);

                setIsRequesting(false);
            }
        });

        // Requests are queued under TAG, which identifies them in the request queue.
        mApi.addToRequestQueue(request, TAG);

    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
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

        // The whole start, including the view update before it, is skipped while another request
        // is in flight, so a retry tap during loading does nothing.
        if (!isRequesting()) {
            setIsRequesting(true);
            refreshViewOnRequestEnd(RequestResult.SUCCEED, RequestStatus.INIT, false);
            setRequestToServer(RequestStatus.INIT);
        }
    }

    /* 上拉加载  **/
    @Override
    public void onLoadMore(LoadMoreContainer loadMoreContainer) {
        if (!isRequesting()) {
            setIsRequesting(true);
            setRequestToServer(RequestStatus.LOADING);
        }
    }

    /* 下拉刷新  **/
    @Override
    public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
        if (!isRequesting()) {
            setIsRequesting(true);
            setRequestToServer(RequestStatus.REFRESH);
        }
    }

    /**
     * Corrects the page after a reply. INIT and REFRESH always end at page 1. A load-more rolls
     * back one page on failure, or on success with no data, and never goes below 1. For example,
     * asking for page 4 and getting an empty list leaves mPageNumber at 3. The method is
     * synchronized on the fragment instance.
     */
    public synchronized void modifyPageNumber(RequestResult requestResult,
                                       RequestStatus requestStatus, boolean haveMoreData) {
        if (requestResult == RequestResult.SUCCEED) {
            if (requestStatus == RequestStatus.INIT) {
                mPageNumber = 1;
            } else if (requestStatus == RequestStatus.REFRESH) {
                mPageNumber = 1;
            } else if (requestStatus == RequestStatus.LOADING) {
                if (!haveMoreData && mPageNumber >= 2) {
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
    /**
     * 拨打电话   *
     */
    @Override
    public void callPhone(String phone) {
        // Dialing is handed to DeviceInfo with the host activity.
        DeviceInfo.callPhone(mBaseActivity, phone);
    }

    /**
     * 进入产品详情页   *
     */
    @Override
    public void OnToDetail(String intentId, long pClassifyID, long productID,
                           long providerID) {
        // Opens the product details first, then posts state "2" for this intention; an empty
        // intent ID skips the post.
        mNavigator.navigateProductDetail(mBaseActivity, pClassifyID, productID, providerID);
        postSetIntentionState(intentId);
    }

    @Override
    public void gotoAppointment(CustomerIntentionalModel.JsonData customer) {

        try {
            List<CustomerIntentionalModel.JsonData.ClientsBean> list = customer.getClients();
            // Only the first client is used. A null list skips navigation, and an empty list
            // throws, which the catch below prints, so nothing opens.
            CustomerIntentionalModel.JsonData.ClientsBean client = list == null ? null : list.get(0);

            if(client != null) {
                // The appointment data comes from the record and its first client; the intent ID,
                // client ID and deadline are passed as strings by concatenation.
                mNavigator.navigateProductDetail(mBaseActivity, customer.getProductClassIfyID(), customer.getProducID(), customer.getProviderID(),
                        new ProductDetailIntentionModel("" + customer.getIntentID(), "" + client.getId(), client.getClientType(),
                                client.getClientName(), "" + customer.getDeadline(), customer.getIntentAmount(), customer.getiDCard(), customer.getClientInfo()));

            }

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Listener for the state-change reply; its body is empty, so the server's answer is discarded,
     * and StateError below does the same for failures.
     */
    public class StateResponse implements Response.Listener<BasicModel.Result> {

        @Override
        public void onResponse(BasicModel.Result result) {


        }
    }


    public class StateError implements Response.ErrorListener {


        @Override
        public void onErrorResponse(VolleyError error) {

        }
    }

    /**
     * Posts state "2" for a non-empty intention ID under the tag postSetIntentionState; nothing
     * here waits for or reads the result.
     */
    public void postSetIntentionState(String mIntentionId) {

        if(!StringUtil.isEmpty(mIntentionId)){
            StateResponse r = new StateResponse();
            StateError e = new StateError();

            MyProjectApi.PostEntity mEntity = mApi.postSetIntentionState(mIntentionId,"2");
            final GsonRequest<BasicModel.Result> request = new GsonRequest<BasicModel.Result>(
                    Request.Method.POST, mEntity.getUrl(),
                    mEntity.getParam(), BasicModel.Result.class, r, e) ;

            mApi.addToRequestQueue(request, "postSetIntentionState");
        }

    }

}
