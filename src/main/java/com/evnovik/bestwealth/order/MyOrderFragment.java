/*
 * Shows a paged list of orders filtered by one order status, fetched with Volley GSON GET requests
 * of 20 rows per page. getDataSet sets the page number from the request context and sends the
 * request. The OrderListResponse or OrderListError built for that request later corrects the page
 * number through modifyPageNumber, updates the adapter and clears the requesting flag.
 * Pull-to-refresh, load-more, retry and EventBus events all lead into getDataSet; events that
 * arrive while paused only set needToRefresh, which onResume consumes. Cancelling an order goes
 * through a confirmation dialog, then a second request whose success is reported to the host
 * activity's Callbacks.
 */
package com.evnovik.bestwealth.order;

import android.content.Context;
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
import com.evnovik.bestwealth.model.BasicModel;
import com.evnovik.bestwealth.model.EventBusCallback;
import com.evnovik.bestwealth.model.HoldReportModel;
import com.evnovik.bestwealth.model.OrderListModel;
import com.evnovik.bestwealth.ui.BaseFragment;
import com.evnovik.bestwealth.ui.SimpleDialogFragment;
import com.evnovik.bestwealth.ui.widget.LoadMoreContainer;
import com.evnovik.bestwealth.ui.widget.LoadMoreHandler;
import com.evnovik.bestwealth.ui.widget.LoadMoreListViewContainer;
import com.evnovik.bestwealth.ui.widget.PullToRefreshLayout;
import com.evnovik.bestwealth.util.LogUtils;
import com.evnovik.bestwealth.util.MyProjectApi;
import com.evnovik.bestwealth.util.request.GsonRequest;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

public class MyOrderFragment extends BaseFragment implements PullToRefreshLayout.OnRefreshListener,
        LoadMoreHandler, AdapterView.OnItemClickListener, SimpleDialogFragment.OnDialogClickListener,
        MyOrderAdapter.Callback{
    /**
     * Tags passed to addToRequestQueue: every order-list request carries the first, every
     * cancel-order request the second.
     */
    public static final String TAG = LogUtils.makeLogTag(MyOrderFragment.class);
    public static final String TAG_REQUEST_CANCEL_1 = TAG + "$1";
    public static final String TAG_REQUEST_CANCEL_2 = TAG + "$2";

    /**
     * Argument key for the status filter; the status is sent to the server as its decimal string,
     * so STATUS_ORDER_FAILED is sent as "3".
     */
    public static final String EXTRA_ORDER_STATUS = "extra_order_status";
    public static final int STATUS_ORDER_SEND = 1;
    public static final int STATUS_ORDER_SUCCEED = 2;
    public static final int STATUS_ORDER_FAILED = 3;

    private PullToRefreshLayout mPullView;
    private ListView mListView;
    private LoadMoreListViewContainer mLoadView;
    private MyOrderAdapter mAdapter;
    /**
     * Set by onEventMainThread when an order event arrives while paused; onResume clears it and
     * reloads from page 1 behind a loading dialog. The getDataSet parameter and the listener
     * fields of the same name are a different flag, meaning the request was started with that
     * dialog.
     */
    protected boolean needToRefresh;
    private MyProjectApi mApi;

    public int mOrderStatus;
    /**
     * The page last sent, starting at 1; getDataSet moves it before a request and modifyPageNumber
     * may move it back after the reply.
     */
    private int mPageNumber = 1;

    /**
     * True from onPause until the next onResume; read through hasBeenPaused.
     */
    private boolean mPaused;

    /**
     * getDataSet depends on these arguments, since parseArgument reads the status back from the
     * bundle on every request.
     */
    public static MyOrderFragment newInstance(int orderStatus){
        MyOrderFragment mOrderFragment = new MyOrderFragment();
        Bundle bundle = new Bundle();
        bundle.putInt(EXTRA_ORDER_STATUS, orderStatus);
        mOrderFragment.setArguments(bundle);
        return mOrderFragment;
    }

    /**
     * Called on every getDataSet, so each request uses the status held in the arguments.
     */
    private void parseArgument(){
        Bundle mBundle = getArguments();
        mOrderStatus = mBundle.getInt(EXTRA_ORDER_STATUS);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Registered here and unregistered in onDestroy, so order events reach onEventMainThread
        // for the whole lifetime, including while paused.
        EventBus.getDefault().register(this);

        mApi = MyProjectApi.getInstance(getActivity());

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.my_order_fragment, container, false);
        mPullView = (PullToRefreshLayout) root.findViewById(R.id.pull);
        mListView = (ListView) root.findViewById(R.id.list);
        mLoadView = (LoadMoreListViewContainer) root.findViewById(R.id.load);
        // The fragment is also the adapter's Callback, which receives onViewReportClick.
        mAdapter = new MyOrderAdapter(getActivity(), this);
        mPullView.setOnRefreshListener(this);
        mLoadView.setLoadMoreHandler(this);
        mListView.setAdapter(mAdapter);
        mAdapter.setCallback(this);
        mListView.setOnItemClickListener(this);

        return root;
    }

    @Override
    public void onResume() {
        // A refresh deferred while paused is replayed here; passing true tells both listeners to
        // dismiss the loading dialog shown under TAG.
        mPaused = false;
        super.onResume();
        if (needToRefresh) {
            needToRefresh = false;
            showLoading(TAG, R.string.loading);
            getDataSet(RequestStatus.INIT, true);
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The first load waits until the view exists, because the listeners write to the adapter
        // and views made in onCreateView.
        startInit();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host must implement Callbacks; before this point mCallbacks holds the no-op
        // sDummyCallbacks, so listeners can call it without a null check.
        if (!(context instanceof Callbacks)) {
            throw new ClassCastException("Activity must implement fragment's callbacks.");
        }

        mCallbacks = (Callbacks) context;
    }

    @Override
    public void onNetworkClick() {
        // A retry after a network failure restarts the first-page load.
        startInit();
    }

    @Override
    public void startInit() {
        super.startInit();
        getDataSet(RequestStatus.INIT, false);
    }

    public int getOrderStatus(){
        return mOrderStatus;
    }

    /**
     * INIT and REFRESH restart at page 1 and LOADING advances, e.g. from 2 to 3; any other status
     * keeps the current page. The needToRefresh argument only records whether a loading dialog
     * under TAG was shown, and it is copied into both listeners, not into the field.
     */
    public void getDataSet(RequestStatus status, boolean needToRefresh){
        if (status == RequestStatus.INIT || status == RequestStatus.REFRESH) {
            mPageNumber = 1;
        } else if (status == RequestStatus.LOADING) {
            mPageNumber++;

        }

        parseArgument();
        MyOrderFragment.OrderListResponse r = new MyOrderFragment.OrderListResponse(status, needToRefresh);
        MyOrderFragment.OrderListError e = new MyOrderFragment.OrderListError(status, needToRefresh);

        MyProjectApi.GetEntity getEntity = mApi.getOrderList(getUserId(),
                                                        String.valueOf(mOrderStatus),
                                                        mPageNumber,
                                                 20);

        // The reply is parsed into OrderListModel.Result and handed to r; failures go to e.
        GsonRequest<OrderListModel.Result> gsonRequest = new GsonRequest<OrderListModel.Result>(Request.Method.GET,
                                                        getEntity.getUrl(),
                                                        OrderListModel.Result.class,
                                                        r, e);

        mApi.addToRequestQueue(gsonRequest, TAG_REQUEST_CANCEL_1);
    }

    /**
     * 修改请求的页码号
     *
     * @param result         请求的结果
     * @param requestStatus 请求的上下文
     * @param hasMore        数据中是否还有数据
     */
    public void modifyPageNumber(RequestResult result, RequestStatus requestStatus, boolean hasMore) {
        // For INIT and REFRESH the page is always 1 again. A LOADING request that failed or
        // returned an empty page undoes the increment from getDataSet, so the next load-more asks
        // for the same page: with page 2 shown, load-more sends 3, an empty reply sets it back to
        // 2. The >= 2 checks keep the page from going below 1.
        if (result == RequestResult.SUCCEED) {
            if (requestStatus == RequestStatus.INIT) {
                mPageNumber = 1;
            } else if (requestStatus == RequestStatus.REFRESH) {
                mPageNumber = 1;
            } else if (requestStatus == RequestStatus.LOADING) {
                if (!hasMore) {
                    if (mPageNumber >= 2) {
                        mPageNumber--;
                    }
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
    public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
        // Only the pull and load-more paths check and set this flag; startInit and event-driven
        // loads send without it.
        if (!isRequesting()) {
            setIsRequesting(true);
            getDataSet(RequestStatus.REFRESH, false);
        }
    }

    @Override
    public void onLoadMore(LoadMoreContainer loadMoreContainer) {
        if (!isRequesting()) {
            setIsRequesting(true);
            getDataSet(RequestStatus.LOADING, false);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Positions count header views, so a click is handled only when it lands after the headers
        // and within the adapter's rows; other rows are ignored.
        int headerCount = mListView.getHeaderViewsCount();
        int dataCount = mAdapter.getCount();
        if (position >= headerCount && position - headerCount < dataCount) {
            mNavigator.navigateOrderDetailActivity(getActivity(), mAdapter.getItem(position).getId(),
                    1000);
        }
    }

    /**
     * 宿主Activity必须要实现的回调方法
     *
     */
    public interface Callbacks {
        /**
         * Receives the three counts carried in every successful list reply.
         */
        void onRefreshNavView(int continueCount, int successCount, int faileCount);

        void onCancelOrder(String orderId);
    }

    /**
     * No-op default that mCallbacks holds before onAttach assigns the host.
     */
    private static Callbacks sDummyCallbacks = new Callbacks() {

        @Override
        public void onRefreshNavView(int continueCount, int successCount, int faileCount) {

        }

        @Override
        public void onCancelOrder(String orderId) {

        }
    };

    private Callbacks mCallbacks = sDummyCallbacks;

    /**
     * dialog点击确定的回调函数
     *
     * @param tag     对话框的标识
     * @param content 对话框携带的回调数据（订单id）
     */
    @Override
    public void doPositiveClick(String tag, String content) {
        // Only the cancel-order dialog is acted on; content is the order id that cancelOrderClick
        // gave to the dialog.
        if (tag.equals(TAG_SHOW_DIALOG_CANCEL_ORDER)) {
            showLoading(TAG_SHOW_LOADING_CANCEL_ORDER, R.string.canceling_order);
            postCancelOrder(content);
        }
    }

    /**
     * dialog点击取消的回调函数
     *
     * @param tag     对话框的标识
     * @param content 对话框携带的回调数据
     */
    @Override
    public void doNegativeClick(String tag, String content) {

    }

    public View.OnClickListener getCancelOrderClick() {
        return cancelOrderClick;
    }

    /**
     * The dialog tag and the loading tag are kept apart, so the cancel loading dialog is dismissed
     * independently of the list loading dialog under TAG.
     */
    public static final String TAG_SHOW_DIALOG_CANCEL_ORDER = TAG + "$cancel$1";
    public static final String TAG_SHOW_LOADING_CANCEL_ORDER = TAG + "$cancel$2";

    public View.OnClickListener cancelOrderClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The clicked view's tag must hold the order id as a String; it travels as the
            // dialog's content to doPositiveClick.
            String id = (String) v.getTag();
            showDialog(TAG_SHOW_DIALOG_CANCEL_ORDER, getString(R.string.tip_cancel_order),
                    getString(R.string.ok), getString(R.string.cancel), id);
        }
    };

    public void postCancelOrder(String content) {
        MyOrderFragment.CancelOrderResponse r = new MyOrderFragment.CancelOrderResponse();
        MyOrderFragment.CancelOrderError e = new MyOrderFragment.CancelOrderError();

        // The order id and user id go into a GET URL; the reply is handled by CancelOrderResponse
        // or CancelOrderError.
        MyProjectApi.GetEntity getEntity = mApi.getCancelOrder(content, getUserId());

        GsonRequest<BasicModel.Result> gsonRequest = new GsonRequest<BasicModel.Result>(Request.Method.GET,
                                                            getEntity.getUrl(),BasicModel.Result.class,  r, e);

        mApi.addToRequestQueue(gsonRequest, TAG_REQUEST_CANCEL_2);
    }

    public View.OnClickListener getUploadProofClick() {
        return uploadProofClick;
    }

    public View.OnClickListener uploadProofClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The clicked view's tag must be the row's OrderListModel, otherwise the cast throws;
            // its id, order number and product id are passed on with request code 1000.
            OrderListModel model = (OrderListModel) v.getTag();
            mNavigator.navigateUploadRemittanceCertificateActivity(getActivity(), UploadRemittanceCertificateActivity.MODE_CERTIFICATE_ADD, model.getId(), model.getOrderNumber(), model.getProductID(), null, 1000);
        }
    };

    public View.OnClickListener getContractClick() {
        return contractClick;
    }

    public View.OnClickListener contractClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The tag holds an id String, which opens the contract address screen in selection
            // mode.
            String id = (String) v.getTag();
            mNavigator.navigateContractAddressActivity(getActivity(), ContractAddressActivity.MODE_SELECT, id, 1000);
        }
    };

    /**
     * Each instance is bound to one request's status and dialog flag, so its reply is handled in
     * the context it was sent with.
     */
    public class OrderListResponse implements Response.Listener<OrderListModel.Result> {
        private RequestStatus requestStatus;
        private boolean needToRefresh;

        public OrderListResponse(RequestStatus requestStatus, boolean needToRefresh) {
            this.requestStatus = requestStatus;
            this.needToRefresh = needToRefresh;
        }

        @Override
        public void onResponse(OrderListModel.Result result) {
            // The dialog is dismissed before the destroyed check, so it closes even when the rest
            // of the reply is dropped.
            if (needToRefresh) {
                dismissLoading(TAG);
            }
            if (hasBeenDestroyed()) {
                return;
            }
            try {
                // Any non-empty page counts as having more, so a page shorter than 20 rows still
                // allows another load-more; only an empty page ends loading.
                boolean hasMore = true;
                if (result.getDataBody().getJsonData() != null
                        && result.getDataBody().getJsonData().size() != 0) {
                    hasMore = true;
                } else {
                    hasMore = false;
                }

                mCallbacks.onRefreshNavView(result.getDataBody().getContinueCount(),
                        result.getDataBody().getSuccessCount(),
                        result.getDataBody().getFailCount());

                // INIT with rows replaces the list, skipping refreshViewOnRequestEnd when a dialog
                // was shown. INIT with no rows reports NO_DATA and leaves the adapter contents
                // unchanged.
                if (requestStatus == RequestStatus.INIT) {
                    if (hasMore) {
                        modifyPageNumber(RequestResult.SUCCEED, requestStatus, hasMore);
                        if (!needToRefresh) {
                            refreshViewOnRequestEnd(RequestResult.SUCCEED, requestStatus, hasMore);
                        }
                        mAdapter.notifyDataSet(result.getDataBody().getJsonData());
                        mAdapter.notifyDataSetInvalidated();
                    } else {
                        refreshViewOnRequestEnd(RequestResult.NO_DATA, requestStatus, false);
                    }
                } else if (requestStatus == RequestStatus.REFRESH) {
                    modifyPageNumber(RequestResult.SUCCEED, requestStatus, hasMore);
                    refreshViewOnRequestEnd(RequestResult.SUCCEED, requestStatus, hasMore);
                    // REFRESH replaces the list even when the page is empty.
                    mAdapter.notifyDataSet(result.getDataBody().getJsonData());
                    mAdapter.notifyDataSetInvalidated();
                } else if (requestStatus == RequestStatus.LOADING) {
                    modifyPageNumber(RequestResult.SUCCEED, requestStatus, hasMore);
                    refreshViewOnRequestEnd(RequestResult.SUCCEED, requestStatus, hasMore);
                    // LOADING appends the page to the rows already shown.
                    mAdapter.addDataSet(result.getDataBody().getJsonData());
                    mAdapter.notifyDataSetChanged();
                }

            } catch (Exception e) {
                // Any exception while reading the reply, such as a null body, is handled as a
                // failed request.
                e.printStackTrace();
                modifyPageNumber(RequestResult.FAILED, requestStatus, true);
                refreshViewOnRequestEnd(RequestResult.FAILED, requestStatus, true);
            }
            // Reached after success or a caught failure, but not when the fragment was destroyed
            // and the method returned early.
            setIsRequesting(false);
        }
    }

    public class OrderListError implements Response.ErrorListener {

        private RequestStatus requestStatus;
        private boolean needToRefresh;

        public OrderListError(RequestStatus requestStatus, boolean needToRefresh) {
            this.requestStatus = requestStatus;
            this.needToRefresh = needToRefresh;
        }

        @Override
        public void onErrorResponse(VolleyError error) {
            if (needToRefresh) {
                dismissLoading(TAG);
            }
            if (hasBeenDestroyed()) {
                return;
            }
            // The page is rolled back as for any failure; the view status is updated only when no
            // loading dialog was used.
            modifyPageNumber(RequestResult.FAILED, requestStatus, true);
            if (!needToRefresh) {
                refreshViewOnRequestEnd(RequestResult.FAILED, requestStatus, true);
            }
            setIsRequesting(false);
        }
    }

    public class CancelOrderResponse implements Response.Listener<BasicModel.Result> {
        @Override
        public void onResponse(BasicModel.Result result) {
            dismissLoading(TAG_SHOW_LOADING_CANCEL_ORDER);
            if (!hasBeenDestroyed()) {
                try {
                    // A flag of 1 counts as success, and the host is then notified with null as
                    // the order id; any other flag is ignored.
                    if (result.getDataBody().getFlag() == 1) {
                        mCallbacks.onCancelOrder(null);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                setIsRequesting(false);
            }
        }
    }

    public class CancelOrderError implements Response.ErrorListener {
        @Override
        public void onErrorResponse(VolleyError error) {
            // The dialog is closed whether or not the fragment is still alive.
            dismissLoading(TAG_SHOW_LOADING_CANCEL_ORDER);
            if (!hasBeenDestroyed()) {
                setIsRequesting(false);
            }
        }
    }

    public void onEventMainThread(EventBusCallback event) {
        /*订单状态变化后刷新列表，页面暂停时延迟到恢复后刷新*/
        if (event != null) {
            // Exactly these four action codes cause a reload; other actions and a null event are
            // ignored. While paused only the flag is set, so any number of events leads to one
            // reload on resume.
            if (event.getAction() == 2002
                    || event.getAction() == 2000
                    || event.getAction() == 2001
                    || event.getAction() == 2003
                    ) {
                if (hasBeenPaused()) {
                    needToRefresh = true;
                } else {
                    needToRefresh = false;
                    showLoading(TAG, R.string.loading);
                    getDataSet(RequestStatus.INIT, true);
                }
            }
        }
    }

    public boolean hasBeenPaused() {
        return mPaused;
    }

    @Override
    public void onViewReportClick(ArrayList<HoldReportModel> list) {
        // Opens the report screen with the list supplied by the adapter row.
        mNavigator.navigateProductReportActivity(getContext(), list);
    }

    @Override
    public void onPause() {
        super.onPause();

        // Stays true until onResume, so events arriving meanwhile are deferred.
        mPaused = true;
    }

    @Override
    public void onDestroy() {
        // Matches the registration in onCreate.
        EventBus.getDefault().unregister(this);

        super.onDestroy();
    }
}
