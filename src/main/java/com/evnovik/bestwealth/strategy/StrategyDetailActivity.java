/*
 * Shows one information item (a strategy or a viewpoint) as a list whose header holds a WebView
 * with the item's HTML, a related-products block and share buttons, plus like and collect controls
 * in the page. Loading starts in onCreate through startInit with INIT status, or on
 * pull-to-refresh with REFRESH status. Each load runs getStrategyDetail, whose DetailResponse
 * builds the share model, fills the WebView and the like and collect icons, and then starts
 * getRelatedProduct with the same status. Liked and collected state live as Boolean tags on the
 * two ImageViews, which the click handlers and the response listeners read and write. The activity
 * is registered on EventBus between onCreate and onDestroy so that RefreshUi events re-query the
 * like and collect state.
 */
package com.evnovik.bestwealth.strategy;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.evnovik.bestwealth.R;
import com.evnovik.bestwealth.constant.RequestResult;
import com.evnovik.bestwealth.constant.RequestStatus;
import com.evnovik.bestwealth.constant.ServerType;
import com.evnovik.bestwealth.login.LoginActivity;
import com.evnovik.bestwealth.model.BasicModel;
import com.evnovik.bestwealth.model.InfoDetailModel;
import com.evnovik.bestwealth.model.ProductListByInfoModel;
import com.evnovik.bestwealth.model.RefreshUi;
import com.evnovik.bestwealth.model.ShareModel;
import com.evnovik.bestwealth.ui.BaseWebActivity;
import com.evnovik.bestwealth.ui.widget.PullToRefreshLayout;
import com.evnovik.bestwealth.ui.widget.SimpleToast;
import com.evnovik.bestwealth.util.ActionSheet;
import com.evnovik.bestwealth.util.AnalyticsHelper;
import com.evnovik.bestwealth.util.LogUtils;
import com.evnovik.bestwealth.util.MyProjectApi;
import com.evnovik.bestwealth.util.StringUtil;
import com.evnovik.bestwealth.util.ToShareUtils;
import com.evnovik.bestwealth.util.WebViewUtil;
import com.evnovik.bestwealth.util.request.GsonRequest;
import com.umeng.socialize.bean.SHARE_MEDIA;

import de.greenrobot.event.EventBus;

import java.util.List;

/**
 * Implements the pull-to-refresh listener, the click listener for the back, like and share views,
 * and the ActionSheet item listener used by the "share instead" dialog that appears after a
 * repeated like.
 */
public class StrategyDetailActivity extends BaseWebActivity implements PullToRefreshLayout.OnRefreshListener, View.OnClickListener, ActionSheet.OnchooseItemListener {

    /**
     * Intent extra keys written by getCallingIntent and read back in onCreate; the keys must match
     * on both sides.
     */
    private static final String INTENT_EXTRA_PARAM_STRATEGY_TITLE = "Strategy_TITLE";
    private static final String INTENT_EXTRA_PARAM_STRATEGY_ID = "Strategy_ID";
    private static final String INTENT_EXTRA_PARAM_STRATEGY_TYPE = "Strategy_TYPE";
    private PullToRefreshLayout mPullView;
    private ListView mListView;
    private StrategyDetailAdapter mAdapter; //数据适配器
    private View mHeaderView;//头布局
    private View mCollectProgressBar;
    /**
     * Comes from the intent and defaults to 0 when the extra is absent; every request in this
     * class uses it to identify the item.
     */
    private long mId;
    /**
     * Compared against ServerType.STRATEGY and ServerType.VIEWPOINT in shareAnalytics to pick the
     * share event.
     */
    private long mType;//资讯类型
    public static final String TAG = LogUtils.makeLogTag(StrategyDetailActivity.class);
    /**
     * Each request is queued under one of these tags; related products and likes share the second
     * tag.
     */
    public static final String TAG_REQUEST_CANCEL_1 = TAG + "$1";//资料详情
    public static final String TAG_REQUEST_CANCEL_2 = TAG + "$2";//相关产品、点赞
    public static final String TAG_REQUEST_CANCEL_3 = TAG + "$3";//收藏
    public static final String TAG_REQUEST_CANCEL_4 = TAG + "$4";//是否收藏
    public static final String TAG_REQUEST_CANCEL_5 = TAG + "$5";//取消收藏
    public static final String TAG_REQUEST_CANCEL_6 = TAG + "$6";//是否点赞
    /**
     * The view tag always holds a Boolean collected flag; collectClick reads it to choose between
     * adding and removing the item.
     */
    private ImageView mCollectImageView;//收藏
    /**
     * The view tag holds a Boolean liked flag, which is updated by the detail, like and
     * liked-check responses.
     */
    private ImageView mLikeImageView;//是否喜欢
    private TextView mLikeTextView;//点赞动画文字
    /**
     * Stays null until a detail response arrives with data; while it is null, every share path
     * redirects to login instead of sharing.
     */
    private ShareModel model = null;

    /**
     * 创建启动本页面的Intent
     *
     * @param context
     * @param title
     * @param id
     * @param type
     * @param batchNo
     * @return
     */
    public static Intent getCallingIntent(Context context, String title, long id, long type, String batchNo) {
        // Builds the intent that opens this page; title, id and type are read back in onCreate.
        Intent callingIntent = new Intent(context, StrategyDetailActivity.class);
        callingIntent.putExtra(INTENT_EXTRA_PARAM_STRATEGY_TITLE, title);
        callingIntent.putExtra(INTENT_EXTRA_PARAM_STRATEGY_ID, id);
        callingIntent.putExtra(INTENT_EXTRA_PARAM_STRATEGY_TYPE, type);
        callingIntent.putExtra("batchNo", batchNo);
        return callingIntent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.best_strategy_detail_activity);

        // Registration is needed for onEventMainThread to receive RefreshUi events and is undone
        // in onDestroy.
        EventBus.getDefault().register(this);

        // 获取从上一页面传进来的ID
        Intent intent = getIntent();
        // Both ids default to 0 when the caller did not pass them.
        mId = intent.getLongExtra(INTENT_EXTRA_PARAM_STRATEGY_ID, 0);
        mType = intent.getLongExtra(INTENT_EXTRA_PARAM_STRATEGY_TYPE, 0);
        findViewById(R.id.back).setOnClickListener(this);
        TextView titleTextView = (TextView) findViewById(R.id.title_content);
        titleTextView.setText(intent.getStringExtra(INTENT_EXTRA_PARAM_STRATEGY_TITLE));

        mPullView = (PullToRefreshLayout) findViewById(R.id.pull);
        mPullView.setOnRefreshListener(this);

        mListView = (ListView) findViewById(R.id.list);
        // The header is inflated with the list as parent but not attached, so it gets list layout
        // params and is then added only through addHeaderView.
        mHeaderView = getLayoutInflater().inflate(R.layout.best_strategy_detail_header_adapter, mListView, false);
        // The header is added before setAdapter below, which older ListView versions require.
        mListView.addHeaderView(mHeaderView);
        // The WebView lives inside the list header; the field is inherited because it is not
        // declared in this class.
        mWebView = (WebView) mHeaderView.findViewById(R.id.web);

        mAdapter = new StrategyDetailAdapter();
        mListView.setAdapter(mAdapter);

        mCollectImageView = (ImageView) findViewById(R.id.collect_ImageView);
        findViewById(R.id.collect_layout).setOnClickListener(collectClick);
        // Setting the tag up front guarantees that collectClick's Boolean cast finds a value even
        // before any server response.
        mCollectImageView.setTag(false);
        mCollectImageView.setVisibility(View.VISIBLE);
        mLikeImageView = (ImageView) findViewById(R.id.like_ImageView);
        mLikeImageView.setVisibility(View.VISIBLE);
        // Starts as not liked until a response sets the real state.
        mLikeImageView.setTag(false);
        findViewById(R.id.like_layout).setOnClickListener(this);
        mLikeTextView = (TextView) findViewById(R.id.like_TextView);

        mHeaderView.findViewById(R.id.shareToCircle).setOnClickListener(this);
        mHeaderView.findViewById(R.id.shareToWx).setOnClickListener(this);
        // Starts the first load, which reaches getStrategyDetail with INIT status.
        startInit();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Sends a screen view for this item's id every time the page resumes.
        AnalyticsHelper.sendScreenView(StrategyHelper.getStrategyDeatailAnalyticsUrl(mId));
    }

    @Override
    public void startInit() {
        super.startInit();
        // INIT status is passed through to the related-products request and to
        // refreshViewOnRequestEnd.
        getStrategyDetail(RequestStatus.INIT);
    }

    /**
     * 设置资讯的数据
     * @param data
     */
    public void bindHeaderView(InfoDetailModel data) {
        // Applies shared WebView settings before loading the content.
        WebViewUtil.set(mWebView, getApplicationContext());
        // The detail field is loaded as HTML data rather than as a URL, with an empty base URL and
        // history URL.
        mWebView.loadDataWithBaseURL("", data.getDetailUrl(), "text/html", "UTF-8", "");
        // The client is set after loading starts and is inherited from the base class.
        mWebView.setWebViewClient(client);
    }

    /**
     * 设置资讯推荐的相关产品
     * @param data
     */
    public void bindRelatedView(List<ProductListByInfoModel> data) {
        // A null or empty list hides the whole related block instead of showing an empty header.
        if (data != null && data.size() > 0) {
            mHeaderView.findViewById(R.id.relatedContainer_View).setVisibility(View.VISIBLE);
            LinearLayout container = (LinearLayout) mHeaderView.findViewById(R.id.related_View);
            // Clearing first keeps a refresh from appending a second copy of the title and items.
            container.removeAllViews();
            LayoutInflater inflater = getLayoutInflater();
            View infoView = inflater.inflate(R.layout.product_detail_related_strategy_title, container, false);
            ((TextView) infoView.findViewWithTag("title")).setText(R.string.related_products);
            container.addView(infoView);
            if (data.size() > 0) {
                int count = data.size();
                for (int i = 0; i < count; i++) {
                    View infoItemContainer = inflater.inflate(R.layout.product_detail_related_strategy_item, container, false);
                    TextView itemView = (TextView) infoItemContainer.findViewWithTag("item");
                    // The product model is stored on the view so relatedProductClick can read it
                    // back.
                    itemView.setTag(data.get(i));
                    itemView.setText(data.get(i).getProductShortName());
                    itemView.setOnClickListener(relatedProductClick);
                    container.addView(infoItemContainer);
                }
            }
        }else{
            mHeaderView.findViewById(R.id.relatedContainer_View).setVisibility(View.GONE);
        }
    }

    @Override
    public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
        // A pull re-runs the full detail load with REFRESH status, and related products follow
        // from its response.
        getStrategyDetail(RequestStatus.REFRESH);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.like_layout:
                postLike();
                break;
            case R.id.shareToCircle:
                // Sharing needs both a logged-in user and a loaded share model; otherwise
                // LoginActivity opens with Type 300 and the break skips the share.
                if (needToLogin() || model == null) {
                    Intent intent = new Intent(StrategyDetailActivity.this, LoginActivity.class);
                    intent.putExtra("Type", 300);
                    StrategyDetailActivity.this.startActivity(intent);
                    break;
                }
                // The same ShareModel instance is reused, so the platform is overwritten on every
                // share click.
                model.platform = SHARE_MEDIA.WEIXIN_CIRCLE;
                ToShareUtils.getInstance(StrategyDetailActivity.this).ShareToWx(StrategyDetailActivity.this, model, null);
                // Analytics are sent only after the share call has been made.
                shareAnalytics();
                break;
            case R.id.shareToWx:
                if (needToLogin() || model == null) {
                    Intent intent = new Intent(StrategyDetailActivity.this, LoginActivity.class);
                    intent.putExtra("Type", 300);
                    StrategyDetailActivity.this.startActivity(intent);
                    break;
                }
                model.platform = SHARE_MEDIA.WEIXIN;
                ToShareUtils.getInstance(StrategyDetailActivity.this).ShareToWx(StrategyDetailActivity.this, model, null);
                shareAnalytics();
                break;
        }
    }


    /**
     * 分享统计
     */
    public void shareAnalytics() {
        // 22: 策略，23: 观点
        if (mType == ServerType.STRATEGY) {
            // Types other than strategy and viewpoint send no share event.
            AnalyticsHelper.sendEvent(StrategyHelper.getStrategyShareEvent(mId), StrategyHelper.getStrategyDeatailAnalyticsUrl(mId));
        } else if (mType == ServerType.VIEWPOINT) {
            AnalyticsHelper.sendEvent(StrategyHelper.getViewpointShareEvent(mId), StrategyHelper.getStrategyDeatailAnalyticsUrl(mId));
        }
    }

    /**
     * 实现资料详情 获取数据
     * @param status
     */
    public void getStrategyDetail(RequestStatus status) {
        //设置回调 显示到界面
        DetailResponse r = new DetailResponse(status);
        DetailError e = new DetailError(status);
        MyProjectApi.GetEntity entity;
        // A guest request sends the device id and a null user id, while a logged-in request sends
        // the user id and a null device id.
        String deviceId = "";
        deviceId = getDeviceId_2();
        if (getUserEntity() == null) {
            entity = myProjectApi.getStrategyDetail(mId, null, deviceId);
        } else {
            entity = myProjectApi.getStrategyDetail(mId, getUserId_2(), null);
        }
        // GsonRequest parses the GET response body into InfoDetailModel.Detail and hands it to
        // DetailResponse, or hands any failure to DetailError.
        GsonRequest<InfoDetailModel.Detail> request = new GsonRequest<InfoDetailModel.Detail>(Request.Method.GET, entity.getUrl(), InfoDetailModel.Detail.class, r, e);
        // Queued under the detail tag.
        myProjectApi.addToRequestQueue(request, TAG_REQUEST_CANCEL_1);
    }

    /**
     * 获取相关产品
     * @param status
     */
    public void getRelatedProduct(RequestStatus status) {
        // The status of the detail load is carried over so the related result reports against the
        // same INIT or REFRESH cycle.
        RelatedResponse r = new RelatedResponse(status);
        RelatedError e = new RelatedError(status);
        // Related products are looked up by item id only, without any user or device id.
        MyProjectApi.GetEntity entity = myProjectApi.getProductListByInfo(mId);
        GsonRequest<ProductListByInfoModel.Product> request = new GsonRequest<ProductListByInfoModel.Product>(Request.Method.GET, entity.getUrl(), ProductListByInfoModel.Product.class, r, e);
        myProjectApi.addToRequestQueue(request, TAG_REQUEST_CANCEL_2);
    }

    /**
     * 点赞
     */
    public void postLike() {
        LikeResponse r = new LikeResponse();
        LikeError e = new LikeError();
        GsonRequest<BasicModel.Result> request;
        // With no user id, the like is keyed by device id; an empty device id shows a toast and
        // returns without sending any request.
        if (StringUtil.isEmpty(getUserId_2())) {
            MyProjectApi.PostEntity entity;
            String deviceId = getDeviceId_2();
            if ("".equals(deviceId)) {
                SimpleToast.showToastShort(this, "用户拒绝授权！");
                return;
            }
            entity = myProjectApi.postRecommendInfoWithAndroidCode(deviceId, mId);
            request = new GsonRequest<BasicModel.Result>(
                    Request.Method.POST,
                    entity.getUrl(),
                    entity.getParam(),
                    BasicModel.Result.class,
                    r,
                    e);
        } else {
            // Logged-in users like by user id, so the device id is not read on this path.
            MyProjectApi.PostEntity entity = myProjectApi.postRecommendInfoWithUserId(getUserId_2(), mId);
            request = new GsonRequest<BasicModel.Result>(
                    Request.Method.POST,
                    entity.getUrl(),
                    entity.getParam(),
                    BasicModel.Result.class,
                    r,
                    e);
        }
        // Shares its tag with the related-products request.
        myProjectApi.addToRequestQueue(request, TAG_REQUEST_CANCEL_2);
    }

    /**
     * 收藏
     */
    public void postCollect() {
        CollectResponse r = new CollectResponse();
        CollectError e = new CollectError();
        MyProjectApi.PostEntity entity;
        // The same "2" argument is passed in postCollect, postDelCollect and getHasBeenCollected,
        // so all three address the item in the same way; collectClick calls these only after its
        // login check.
        entity = myProjectApi.postCollect(getUserId_2(), "2", mId);
        // The success callback sets the collected icon and tag; every failure path only shows a
        // toast and leaves the state unchanged.
        GsonRequest<BasicModel.Result> request = new GsonRequest<BasicModel.Result>(Request.Method.POST, entity.getUrl(), entity.getParam(), BasicModel.Result.class, r, e);
        myProjectApi.addToRequestQueue(request, TAG_REQUEST_CANCEL_3);
    }

    /**
     * 取消收藏
     */
    public void postDelCollect() {
        DelCollectResponse r = new DelCollectResponse();
        DelCollectError e = new DelCollectError();
        MyProjectApi.PostEntity entity;
        // Removing the collection uses its own tag, separate from the add request.
        entity = myProjectApi.postDelCollect(getUserId_2(), "2", mId);
        GsonRequest<BasicModel.Result> request = new GsonRequest<BasicModel.Result>(Request.Method.POST, entity.getUrl(), entity.getParam(), BasicModel.Result.class, r, e);
        myProjectApi.addToRequestQueue(request, TAG_REQUEST_CANCEL_5);
    }

    /**
     * 判断是否收藏
     */
    public void getHasBeenCollected() {
        CollectedResponse r = new CollectedResponse();
        CollectedError e = new CollectedError();
        MyProjectApi.GetEntity entity;
        // The collected check is only triggered from onEventMainThread when a user is logged in.
        entity = myProjectApi.getHasBeenCollected(getUserId_2(), "2", mId);
        GsonRequest<BasicModel.Result> request = new GsonRequest<BasicModel.Result>(Request.Method.GET, entity.getUrl(), BasicModel.Result.class, r, e);
        myProjectApi.addToRequestQueue(request, TAG_REQUEST_CANCEL_4);
    }

    /**
     * 判断用户是否喜欢
     */
    public void getHasBeenLiked() {
        // The loading animation starts first and is stopped on the early return and in both
        // callbacks.
        startAppLoadingAnim();
        LikedResponse r = new LikedResponse();
        LikedError e = new LikedError();
        MyProjectApi.GetEntity entity;
        // The device id is read first and replaced by the user id when a user is logged in; a
        // guest with an empty device id gets a toast and no request.
        String id = getDeviceId_2();
        if (getUserEntity() == null) {
            if ("".equals(id)) {
                stopAppLoadingAnim();
                SimpleToast.showToastShort(this, "用户拒绝授权！");
                return;
            }
        } else {
            id = getUserId_2();
        }
        // The last argument tells the API whether id is a user id (true) or a device id (false).
        entity = myProjectApi.getHasBeenLikedByInfoId(id, mId, getUserEntity() != null);
        GsonRequest<BasicModel.Result> request = new GsonRequest<BasicModel.Result>(
                Request.Method.GET,
                entity.getUrl(),
                BasicModel.Result.class,
                r,
                e);
        myProjectApi.addToRequestQueue(request, TAG_REQUEST_CANCEL_6);
    }

	/*
     * 分享
	 */

    public void sharePlatformInfo(View view) {
        // Delegates to shareTo, which performs the same login and model checks as the other share
        // paths.
        LogUtils.LOGE("sharePlatformInfo", "sharePlatformInfo");
        shareTo();
    }


    /**
     * 分享
     */
    private void shareTo() {
        // With no share model or no login, the user goes to the login screen with code 300 instead
        // of sharing.
        if (model == null || needToLogin()) {
            mNavigator.navigateLogin(StrategyDetailActivity.this, 300);
        } else {
            ToShareUtils.getInstance(StrategyDetailActivity.this).ShareToPlatform(StrategyDetailActivity.this, model, null);
            shareAnalytics();
        }
    }


    /**
     * 转化为分享数据
     * @param data
     */
    private void newShareModle(InfoDetailModel data) {
        // A null detail leaves any earlier share model in place.
        if (data != null) {
            model = new ShareModel();
            model.infoId = data.getId();
            model.imgUrl = data.getShareImage();
            model.description = data.getSummary();
            model.shortname = data.getTitle();
            // The share method key is passed as a fixed string.
            model.shareWay = "infoShareUrl";
        }
    }

    /**
     * 刷新
     * @param event
     */
    public void onEventMainThread(RefreshUi event) {
        // A refresh event re-queries the liked state, and the collected state when logged in, for
        // example after a login changes which ID is used.
        if (event != null && event.isRefreshUi()) {
            // getHasBeenLiked runs for guests and users, while the collected check below needs a
            // user id.
            getHasBeenLiked();
            if (getUserEntity() != null) {
                getHasBeenCollected();
            }
        }
    }

    @Override
    public void onClickItem(int which) {
        // Only the first button of the tips dialog shown after a repeated like starts sharing; any
        // other index does nothing.
        if (which == 0) {
            shareTo();
        }

    }

    public View.OnClickListener relatedProductClick = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // Reads the model stored on the view by bindRelatedView and opens its product detail
            // page by classify, product and provider ids.
            ProductListByInfoModel product = (ProductListByInfoModel) v.getTag();
            mNavigator.navigateProductDetail(StrategyDetailActivity.this, product.getProductClassIfyID(), product.getProductID(), product.getProviderID());
        }
    };

    public View.OnClickListener collectClick = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // Guests go to login with Type 300; users toggle the collection according to the
            // Boolean tag, whose initial value was set in onCreate.
            if (needToLogin()) {
                Intent intent = new Intent();
                intent.setClass(StrategyDetailActivity.this, LoginActivity.class);
                intent.putExtra("Type", 300);
                startActivity(intent);
            } else {
                Boolean isCollected = (Boolean) mCollectImageView.getTag();
                if (isCollected) {
                    postDelCollect();
                } else {
                    postCollect();
                }
            }
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters after super.onDestroy so no further RefreshUi events reach a destroyed
        // activity.
        EventBus.getDefault().unregister(this);
    }

    /**
     * Fills the page from the detail and then chains the related-products request with the same
     * status; any exception in this path ends the load as FAILED.
     */
    public class DetailResponse implements Response.Listener<InfoDetailModel.Detail> {
        private RequestStatus status;

        public DetailResponse(RequestStatus status) {
            this.status = status;
        }

        @Override
        public void onResponse(InfoDetailModel.Detail response) {
            try {
                // Responses that arrive after the activity is destroyed are dropped without
                // touching views.
                if (!hasBeenDestroyed()) {
                    newShareModle(response.getDataBody().getJsonData());
                    // If the payload is null, bindHeaderView throws and the catch below reports
                    // FAILED.
                    bindHeaderView(response.getDataBody().getJsonData());
                    InfoDetailModel.DataBody dataBody = response.getDataBody();
                    if (dataBody != null) {
                        String infoViewpoit = dataBody.getIsClick();
                        // An isClick of "0" means not liked; any other value, including null,
                        // shows the liked icon, so "1" sets the tag to true.
                        if ("0".equals(infoViewpoit)) {
                            mLikeImageView.setImageResource(R.drawable.ic_strategy_detail_like2_nor);
                            mLikeImageView.setTag(false);
                        } else {
                            mLikeImageView.setImageResource(R.drawable.ic_strategy_detail_like2_sel);
                            mLikeImageView.setTag(true);
                        }

                        String isExist = dataBody.getIsExistFavorites();
                        // A null favorites flag leaves the collect icon and its tag as they were,
                        // for example the initial false.
                        if (isExist != null) {
                            if ("0".equals(isExist)) {
                                mCollectImageView.setImageResource(R.drawable.ic_strategy_detail_collection_nor);
                                mCollectImageView.setTag(false);
                            } else {
                                mCollectImageView.setImageResource(R.drawable.ic_strategy_detail_collection_sel);
                                mCollectImageView.setTag(true);
                            }
                        }
                    }

                    // The related request is sent before this load reports success, so
                    // refreshViewOnRequestEnd is called once here and once more from the related
                    // callback.
                    getRelatedProduct(status);

                    // Passes the original status so the base class can end the matching INIT or
                    // REFRESH state.
                    refreshViewOnRequestEnd(RequestResult.SUCCEED, status, false);
                }
            } catch (Exception e) {
                e.printStackTrace();
                refreshViewOnRequestEnd(RequestResult.FAILED, status, false);
            }
        }
    }

    public class DetailError implements Response.ErrorListener {
        private RequestStatus status;

        public DetailError(RequestStatus status) {
            this.status = status;
        }

        @Override
        public void onErrorResponse(VolleyError error) {
            // A failed detail load never starts the related request.
            refreshViewOnRequestEnd(RequestResult.FAILED, status, false);
        }

    }

    public class RelatedResponse implements Response.Listener<ProductListByInfoModel.Product> {
        private RequestStatus status;

        public RelatedResponse(RequestStatus status) {
            this.status = status;
        }

        @Override
        public void onResponse(ProductListByInfoModel.Product response) {
            try {
                if (!hasBeenDestroyed()) {
                    // A null product list hides the related block inside bindRelatedView.
                    bindRelatedView(response.getDataBody().getJsonData());
                    // Reports the same status a second time for this load cycle.
                    refreshViewOnRequestEnd(RequestResult.SUCCEED, status, false);
                }
            } catch (Exception e) {
                e.printStackTrace();
                refreshViewOnRequestEnd(RequestResult.FAILED, status, false);
            }
        }
    }

    public class RelatedError implements Response.ErrorListener {
        private RequestStatus status;

        public RelatedError(RequestStatus status) {
            this.status = status;
        }

        @Override
        public void onErrorResponse(VolleyError error) {
            // Failure is reported with the status of the load cycle that started the request.
            refreshViewOnRequestEnd(RequestResult.FAILED, status, false);
        }

    }

    public class LikeResponse implements Response.Listener<BasicModel.Result> {

        @Override
        public void onResponse(BasicModel.Result response) {
            try {
                if (!hasBeenDestroyed()) {
                    // A flag of 1 marks a new like, 3 opens the "share instead" dialog, and any
                    // other value shows the like-failed toast.
                    int flag = response.getDataBody().getFlag();
                    if (flag == 1) {
                        Animation anim = AnimationUtils.loadAnimation(StrategyDetailActivity.this, R.anim.applaud_animation);
                        mLikeImageView.setImageResource(R.drawable.ic_strategy_detail_like2_sel);
                        mLikeImageView.setTag(true);
                        mLikeTextView.setVisibility(View.VISIBLE);
                        mLikeTextView.startAnimation(anim);
                        // The Handler is created on the main thread inside the Volley callback and
                        // hides the floating like text 1000 ms later, after the animation has
                        // played.
                        new Handler().postDelayed(new Runnable() {

                            @Override
                            public void run() {
                                mLikeTextView.setVisibility(View.GONE);
                            }
                        }, 1000);
                    } else if (flag == 3) {
                        // This activity is the dialog listener, so choosing item 0 goes through
                        // onClickItem to shareTo.
                        ActionSheet.showTipsDialogs(StrategyDetailActivity.this, "这么喜欢不如分享了吧", "取消", "确定", StrategyDetailActivity.this);
                    } else {
                        SimpleToast.showToastShort(StrategyDetailActivity.this, R.string.like_failed);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                SimpleToast.showToastShort(StrategyDetailActivity.this, R.string.like_failed);
            }
        }

    }

    public class LikeError implements Response.ErrorListener {

        @Override
        public void onErrorResponse(VolleyError error) {
            // Network failures only show a toast; the like icon and tag stay unchanged.
            SimpleToast.showToastShort(StrategyDetailActivity.this, R.string.like_failed);
        }

    }

    public class CollectResponse implements Response.Listener<BasicModel.Result> {

        @Override
        public void onResponse(BasicModel.Result response) {
            try {
                if (!hasBeenDestroyed()) {

                    // Only a flag of 1 marks the item as collected; any other flag keeps the
                    // previous state and shows a failure toast.
                    int flag = response.getDataBody().getFlag();
                    if (flag == 1) {
                        mCollectImageView.setImageResource(R.drawable.ic_strategy_detail_collection_sel);
                        mCollectImageView.setTag(true);
                        SimpleToast.showToastShort(StrategyDetailActivity.this, R.string.collect_succeed);
                    } else {
                        SimpleToast.showToastShort(StrategyDetailActivity.this, R.string.collect_failed);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                SimpleToast.showToastShort(StrategyDetailActivity.this, R.string.collect_failed);
            }
        }

    }

    public class CollectError implements Response.ErrorListener {

        @Override
        public void onErrorResponse(VolleyError error) {
            SimpleToast.showToastShort(StrategyDetailActivity.this, R.string.collect_failed);
        }

    }

    public class DelCollectResponse implements Response.Listener<BasicModel.Result> {

        @Override
        public void onResponse(BasicModel.Result response) {
            try {
                if (!hasBeenDestroyed()) {
                    // Only a flag of 1 clears the collected state.
                    if (response.getDataBody().getFlag() == 1) {
                        mCollectImageView.setImageResource(R.drawable.ic_strategy_detail_collection_nor);
                        mCollectImageView.setTag(false);
                        SimpleToast.showToastShort(StrategyDetailActivity.this, R.string.collect_remove_succeed);
                    } else {
                        SimpleToast.showToastShort(StrategyDetailActivity.this, R.string.collect_remove_failed);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                SimpleToast.showToastShort(StrategyDetailActivity.this, R.string.collect_remove_failed);
            }
        }

    }

    public class DelCollectError implements Response.ErrorListener {

        @Override
        public void onErrorResponse(VolleyError error) {
            SimpleToast.showToastShort(StrategyDetailActivity.this, R.string.collect_remove_failed);
        }

    }

    public class CollectedResponse implements Response.Listener<BasicModel.Result> {

        @Override
        public void onResponse(BasicModel.Result response) {
            try {
                if (!hasBeenDestroyed()) {
                    int flag = response.getDataBody().getFlag();
                    // A flag of 1 means collected; any other value, such as 0, shows the item as
                    // not collected.
                    if (flag == 1) {
                        mCollectImageView.setImageResource(R.drawable.ic_strategy_detail_collection_sel);
                        mCollectImageView.setTag(true);
                    } else {
                        mCollectImageView.setImageResource(R.drawable.ic_strategy_detail_collection_nor);
                        mCollectImageView.setTag(false);
                    }
                    mCollectImageView.setVisibility(View.VISIBLE);
                    // The click handler is also attached to the icon itself, besides the
                    // surrounding layout set in onCreate.
                    mCollectImageView.setOnClickListener(collectClick);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    public class CollectedError implements Response.ErrorListener {

        /**
         * A failed collected check changes nothing, so the icon keeps its previous state.
         */
        @Override
        public void onErrorResponse(VolleyError error) {
        }

    }

    public class LikedResponse implements Response.Listener<BasicModel.Result> {

        @Override
        public void onResponse(BasicModel.Result response) {
            try {
                if (!hasBeenDestroyed()) {
                    // The animation is stopped before the flag is read, so a malformed body that
                    // throws later still ends it.
                    stopAppLoadingAnim();
                    int flag = response.getDataBody().getFlag();
                    // A flag of 0 clears the like and 1 sets it; any other value leaves the icon
                    // and tag as they were.
                    if (flag == 0) {
                        mLikeImageView.setImageResource(R.drawable.ic_strategy_detail_like2_nor);
                        mLikeImageView.setTag(false);
                    } else if (flag == 1) {
                        mLikeImageView.setImageResource(R.drawable.ic_strategy_detail_like2_sel);
                        mLikeImageView.setTag(true);
                    }
                    mLikeImageView.setVisibility(View.VISIBLE);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    public class LikedError implements Response.ErrorListener {

        @Override
        public void onErrorResponse(VolleyError error) {
            // Stops the animation started in getHasBeenLiked; the like state stays as it was.
            stopAppLoadingAnim();
        }

    }

}
