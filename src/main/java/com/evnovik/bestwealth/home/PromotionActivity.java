/*
 * Shows a pull-to-refresh list of promotion entries of one kind fetched from the server, and opens
 * a matching screen when an entry is tapped. getCallingIntent packs the title and kind, and
 * onCreate reads them back, wires the list to a PromotionAdapter and starts the first fetch
 * through startInit. Each fetch sends a GET request for the kind and hands the reply to
 * PromotionResponse or PromotionError, which report the end of the request and clear the
 * requesting flag that onRefresh checks. A tap goes to goToActivity, which picks a destination
 * from the entry's type and parameter map. For roadshow entries it keeps the ID so a later
 * RefreshPromotion event can open that detail.
 */
package com.evnovik.bestwealth.home;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.evnovik.bestwealth.R;
import com.evnovik.bestwealth.constant.RequestResult;
import com.evnovik.bestwealth.constant.RequestStatus;
import com.evnovik.bestwealth.login.LoginActivity;
import com.evnovik.bestwealth.model.ProductPromotionModel;
import com.evnovik.bestwealth.model.RefreshPromotion;
import com.evnovik.bestwealth.ui.BaseActivity;
import com.evnovik.bestwealth.ui.widget.PullToRefreshLayout;
import com.evnovik.bestwealth.util.AnalyticsHelper;
import com.evnovik.bestwealth.util.LogUtils;
import com.evnovik.bestwealth.util.MyProjectApi;
import com.evnovik.bestwealth.util.StringUtil;
import com.evnovik.bestwealth.util.request.GsonRequest;

import de.greenrobot.event.EventBus;

import java.util.List;

public class PromotionActivity extends BaseActivity implements View.OnClickListener, PullToRefreshLayout.OnRefreshListener, AdapterView.OnItemClickListener {

    public static final String TAG = LogUtils.makeLogTag(PromotionActivity.class);
    /**
     * Tag under which this screen queues its list requests with the shared API.
     */
    public static final String TAG_REQUEST_CANCEL_1 = TAG + "$1";
    private static final String INTENT_EXTRA_PARAM_TITLE = "Title";
    private static final String INTENT_EXTRA_PARAM_TYPE = "Type";

    private String mTitle;
    private String mType;

    private MyProjectApi mApi;
    private ListView mListView;
    private PromotionAdapter mAdapter;
    private PullToRefreshLayout mPullView;

    // 路演id
    private long roadShowID = 0;

    /**
     * The title becomes the header text, and the type selects which promotion list the server
     * returns and how URL entries open in goToActivity.
     */
    public static Intent getCallingIntent(Context context, String title, String type) {
        Intent intent = new Intent(context, PromotionActivity.class);
        intent.putExtra(INTENT_EXTRA_PARAM_TITLE, title);
        intent.putExtra(INTENT_EXTRA_PARAM_TYPE, type);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.promotion_activity);
        // Registered here and unregistered in onDestroy, so onEventMainThread receives events only
        // while the screen exists.
        EventBus.getDefault().register(this);

        Intent intent = getIntent();
        mTitle = intent.getStringExtra(INTENT_EXTRA_PARAM_TITLE);
        mType = intent.getStringExtra(INTENT_EXTRA_PARAM_TYPE);

        TextView title = (TextView) this.findViewById(R.id.title_content);
        title.setText(mTitle);
        findViewById(R.id.back).setOnClickListener(this);

        mApi = MyProjectApi.getInstance(this);

        mPullView = (PullToRefreshLayout) this.findViewById(R.id.pull);
        mPullView.setOnRefreshListener(this);

        mListView = (ListView) this.findViewById(R.id.list);
        mAdapter = new PromotionAdapter(this);
        mListView.setAdapter(mAdapter);
        mListView.setOnItemClickListener(this);

        // The first load uses the INIT status, which replaces the adapter data instead of
        // appending to it.
        this.startInit();
    }

    @Override
    protected void onResume() {
        super.onResume();
        AnalyticsHelper.sendScreenView("https://www.app-site.example/other");
    }

    /*
    * (non-Javadoc)
    * @see android.view.View.OnClickListener#onClick(android.view.View)
    */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back: {
                finish();
                break;
            }
        }
    }

    /*
    * (non-Javadoc)
    * @see com.evnovik.bestwealth.ui.BaseActivity#onNetworkClick()
    */
    @Override
    public void onNetworkClick() {
        this.startInit();
    }

    /*
    * (non-Javadoc)
    * @see com.evnovik.bestwealth.ui.BaseActivity#startInit()
    */
    @Override
    public void startInit() {
        super.startInit();
        // Both the first open and a retry from the network view use INIT, so the list is replaced.
        this.getDataSet(RequestStatus.INIT);
    }

    /**
     * 获取推广位列表
     */
    public void getDataSet(final RequestStatus status) {
        // Each request gets its own listener pair carrying the status, so the reply knows whether
        // to replace or append rows.
        Response.Listener<ProductPromotionModel.Result> responseListener = new PromotionResponse(status);
        Response.ErrorListener errorListener = new PromotionError(status);
        MyProjectApi.GetEntity entity = mApi.getPositionList(mType);
        GsonRequest<ProductPromotionModel.Result> request = new GsonRequest<ProductPromotionModel.Result>(
                Request.Method.GET, entity.getUrl(), ProductPromotionModel.Result.class,
                responseListener, errorListener);
        mApi.addToRequestQueue(request, TAG_REQUEST_CANCEL_1);
    }

    /**
     * 刷新请求适配器数据
     */
    public class PromotionResponse implements Response.Listener<ProductPromotionModel.Result> {

        private RequestStatus status;

        public PromotionResponse(RequestStatus status) {
            this.status = status;
        }

        @Override
        public void onResponse(ProductPromotionModel.Result response) {
            try {
                // 获取列表
                List<ProductPromotionModel> list = response.getDataBody().getJsonData();
                // isHasMore is true only for a non-empty list; a null list or size 0 gives false,
                // which refreshViewOnRequestEnd receives along with SUCCEED.
                boolean isHasMore = list == null || list.size() == 0 ? false : true;
                refreshViewOnRequestEnd(RequestResult.SUCCEED, status, isHasMore);
                // INIT and REFRESH both swap in the new list and invalidate the view, while
                // LOADING appends to the current rows and only signals a change.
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
                // Reached when reading the list throws, for example on a null response or a null
                // data body; the failure is reported unless the screen is already gone.
                e.printStackTrace();
                if (hasBeenDestroyed()) {
                    return;
                }
                refreshViewOnRequestEnd(RequestResult.FAILED, status, true);
            }
            // The flag is cleared on success and on a reported failure, but not when the destroyed
            // check returns early.
            setIsRequesting(false);
        }
    }

    /**
     * 刷新请求失败处理
     */
    public class PromotionError implements Response.ErrorListener {

        private RequestStatus status;

        public PromotionError(RequestStatus status) {
            this.status = status;
        }

        @Override
        public void onErrorResponse(VolleyError error) {
            // The screen may be gone by the time the error arrives, so its views are left alone.
            if (hasBeenDestroyed()) {
                return;
            }
            refreshViewOnRequestEnd(RequestResult.FAILED, status, true);
            setIsRequesting(false);
        }
    }

    /*
    * (non-Javadoc)
    * @see com.evnovik.bestwealth.ui.widget.PullToRefreshLayout.OnRefreshListener#onRefresh(com.evnovik.bestwealth.ui.widget.PullToRefreshLayout)
    */
    @Override
    public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
        // A pull is ignored while a request is in flight, so two refreshes do not overlap;
        // PromotionResponse or PromotionError clears the flag.
        if (isRequesting()) {
            return;
        }
        setIsRequesting(true);
        this.getDataSet(RequestStatus.REFRESH);
    }

    /*
    * (non-Javadoc)
    * @see android.widget.AdapterView.OnItemClickListener#onItemClick(android.widget.AdapterView, android.view.View, int, long)
    */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // ListView positions count header views first. With one header, position 0 is the header
        // and position 3 maps to adapter item 2, and positions past the adapter range are ignored.
        int headerCount = mListView.getHeaderViewsCount();
        int adapterCount = mAdapter.getCount();
        if (position >= headerCount && position - headerCount < adapterCount) {
            ProductPromotionModel model = mAdapter.getItem(position - headerCount);
            goToActivity(this, model);
        }
    }

    /**
     * Types 8, 9 and 10 read numeric IDs from the parameter map, 11 to 13 check login and need a
     * non-empty financial ID, and any other type opens the entry's URL. A parse failure, such as a
     * null or non-numeric ID, lands in the catch and the tap does nothing more.
     */
    private void goToActivity(Context context, ProductPromotionModel model) {
        try {
            int type = model.getType();
            ProductPromotionModel.ParamMap map = model.getParamMap();
            if (type == 8) {
                if (map != null) {
                    long productClassIfyID = Long.parseLong(map.getProductClassIfyID());
                    long productID = Long.parseLong(map.getProductID());
                    long providerID = Long.parseLong(map.getProviderID());
                    mNavigator.navigateProductDetail(context, productClassIfyID, productID, providerID);
                }
            } else if (type == 9) {
                if (map != null) {
                    long id = Long.parseLong(map.getInformationID());
                    long typeID = Long.parseLong(map.getType());
                    mNavigator.navigateStrategyAndViewpoint(context, typeID, id);
                }
            } else if (type == 10) {
                // Cleared first, so a missing map leaves 0 and no roadshow screen opens; only
                // type-10 taps change this field, which onEventMainThread reads later.
                roadShowID = 0;
                if (map != null) {
                    roadShowID = Long.parseLong(map.getRoadShowID());
                }
                if (roadShowID != 0) {
                    // Without a user entity, the login screen opens with type 800 instead of the
                    // detail, and onEventMainThread can open the detail later from the kept
                    // roadShowID.
                    if (getUserEntity() == null) {
                        Intent intent = new Intent(PromotionActivity.this, LoginActivity.class);
                        intent.putExtra("Type", 800);
                        context.startActivity(intent);
                    } else {
                        mNavigator.navigateRoadshowDetail(context, roadShowID);
                    }
                }
            } else if (type == 11) {
                // When login is needed, the login screen opens with code 300 and the financial ID
                // is not used on this tap.
                if (needToLogin()) {
                    mNavigator.navigateLogin(this, 300);
                } else if (map != null && !StringUtil.isEmpty(map.getFinancialID())) {
                    mNavigator.navigateRoadshowDetail(this, Long.valueOf(map.getFinancialID()), true);
                }
            } else if (type == 12) {
                if (needToLogin()) {
                    mNavigator.navigateLogin(this, 300);
                } else if (map != null && !StringUtil.isEmpty(map.getFinancialID())) {
                    mNavigator.navigateBestRadioDetailActivity(this, map.getFinancialID(), model.getTitle());
                }
            } else if (type == 13) {
                if (needToLogin()) {
                    mNavigator.navigateLogin(this, 300);
                } else if (map != null && !StringUtil.isEmpty(map.getFinancialID())) {
                    mNavigator.navigateBestLiveDetailActivity(this, map.getFinancialID(), model.getTitle());
                }
            } else {
                // URL entries open only for the two list kinds named below; with any other mType,
                // or a null or empty URL, the tap does nothing.
                String url = model.getUrl();
                if (url != null && !"".equals(url)) {
                    if ("app_index_uc_activity".equals(mType)) {
                        mNavigator.navigatePromotionDetail(this, model.getTitle(), url);
                    } else if ("app_index_warmup".equals(mType)) {
                        mNavigator.navigateNewProductDetail(this, model.getTitle(), url, model.getDataID());
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * EventBus calls this on the main thread for each posted RefreshPromotion, and it navigates
     * only when the event asks for a UI refresh and a roadshow ID above 0 was kept from an earlier
     * type-10 tap.
     */
    public void onEventMainThread(RefreshPromotion event) {
        if (event != null && event.isRefreshUi() && roadShowID > 0) {
            mNavigator.navigateRoadshowDetail(this, roadShowID);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
