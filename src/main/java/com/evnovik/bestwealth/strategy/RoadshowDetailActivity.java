/*
 * Shows one detail item, picked by a long id, as either a roadshow or, when the "isRoadshow" extra
 * is true, a financial-advisor piece. The screen has a header (title, time, description, embedded
 * WebView, watch password, like count, related products) above a list of user comments. With a
 * logged-in user, startInit sends the detail request, and its success listener starts a chain of
 * further requests. That chain fetches the comment list, binds the header, applies the like and
 * favorite state, and then fetches related products from one of two endpoints. Like, favorite,
 * unfavorite and comment actions each post a request whose listener updates the views. The
 * RequestStatus (INIT or REFRESH) travels inside the listener objects so that each one can report
 * its outcome through refreshViewOnRequestEnd.
 */
package com.evnovik.bestwealth.strategy;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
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
import com.evnovik.bestwealth.login.LoginActivity;
import com.evnovik.bestwealth.mine.DianpingListAdapter;
import com.evnovik.bestwealth.model.BasicModel;
import com.evnovik.bestwealth.model.CommentModel;
import com.evnovik.bestwealth.model.DianpinContent;
import com.evnovik.bestwealth.model.LikedCountModel;
import com.evnovik.bestwealth.model.ProductListByInfoModel;
import com.evnovik.bestwealth.model.RoadshowDetailModel;
import com.evnovik.bestwealth.ui.BaseWebActivity;
import com.evnovik.bestwealth.ui.widget.PullToRefreshLayout;
import com.evnovik.bestwealth.ui.widget.SimpleToast;
import com.evnovik.bestwealth.util.ActionSheet;
import com.evnovik.bestwealth.util.AnalyticsHelper;
import com.evnovik.bestwealth.util.AndroidUtil;
import com.evnovik.bestwealth.util.DensityUtil;
import com.evnovik.bestwealth.util.LogUtils;
import com.evnovik.bestwealth.util.MetricsUtil;
import com.evnovik.bestwealth.util.MyProjectApi;
import com.evnovik.bestwealth.util.StringUtil;
import com.evnovik.bestwealth.util.WebViewUtil;
import com.evnovik.bestwealth.util.request.GsonRequest;

import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringEscapeUtils;

/**
 * The activity is its own pull-to-refresh, click and comment-sheet listener, so `this` is handed
 * to the pull view, to the back, comment and like views, and to the comment dialog; the favorite
 * view and the related-product rows use the separate listener fields instead.
 */
public class RoadshowDetailActivity extends BaseWebActivity implements PullToRefreshLayout.OnRefreshListener,
        View.OnClickListener, ActionSheet.OnGetContentListener {
    /**
     * 传入参数：路演ID
     */
    public static final String INTENT_EXTRA_PARAM_ROADSHOW_ID = "Roadshow_ID";
    /**
     * Used both as the log tag and as the queue tag of the comment-list request in
     * getCommentListFromServer.
     */
    public static final String TAG = LogUtils.makeLogTag(RoadshowDetailActivity.class);
    /**
     * Queue tags passed to addToRequestQueue: 1 for the detail request, 2 for related products and
     * both like requests, 3 for adding a favorite, 4 for posting a comment, 5 for removing a
     * favorite, 6 for the like count.
     */
    public static final String TAG_REQUEST_CANCEL_1 = TAG + "$" + 1;
    public static final String TAG_REQUEST_CANCEL_2 = TAG + "$" + 2;
    public static final String TAG_REQUEST_CANCEL_3 = TAG + "$" + 3;
    public static final String TAG_REQUEST_CANCEL_4 = TAG + "$" + 4;
    public static final String TAG_REQUEST_CANCEL_5 = TAG + "$" + 5;
    public static final String TAG_REQUEST_CANCEL_6 = TAG + "$" + 6;
    /**
     * Holds the comment sheet from the most recent comment_layout click; onClickBtnListener
     * dismisses it after an accepted comment is sent.
     */
    private Dialog mDialog = null;
    private DianpingListAdapter mCommentListAdapter = null;
    /**
     * Backing list of the comment adapter; it is changed in place (clear/addAll, add at 0) and
     * then notifyDataSetChanged is called, so the adapter keeps seeing this same list instance.
     */
    private List<DianpinContent.JsonData> dianpinContentList = new ArrayList<>();
    private PullToRefreshLayout mPullView;
    private ListView mListView;
    private ImageView mLikeImageView;
    private ImageView mCollectImageView;
    private TextView mLikeTextView;
    /**
     * Item id sent to every request; it is 0 when the intent carries no id extra.
     */
    private long mId;
    private boolean mHasBeenLiked;
    private View mHeaderView;
    private MyProjectApi mApi;
    private String mBatchNo;
    /**
     * When true, the financial-advisor variant is used: a different title, detail endpoint,
     * related-product endpoint, comment id key ("financialID") and favorite strategyID ("4").
     */
    private boolean isNotRoadShow;
    /**
     * image and text are the small like icon and count inside the header, separate from
     * mLikeImageView and mLikeTextView in the bottom bar.
     */
    private ImageView image;
    private TextView text;

    /**
     * The boolean is stored under the key "isRoadshow" and onCreate reads it back into
     * isNotRoadShow, so passing true selects the non-roadshow variant.
     */
    public static Intent getCallingIntent(Context context, long id, String batchNo, String islogin, boolean isNotRoadShow) {
        Intent callingIntent = new Intent(context, RoadshowDetailActivity.class);

        callingIntent.putExtra(INTENT_EXTRA_PARAM_ROADSHOW_ID, id);
        callingIntent.putExtra("batchNo", batchNo);
        callingIntent.putExtra("isLogin", islogin);
        callingIntent.putExtra("isRoadshow", isNotRoadShow);
        return callingIntent;
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.best_roadshow_detail_activity);
        mApi = MyProjectApi.getInstance(this);
        Intent intent = getIntent();
        // getLongExtra falls back to 0 when the extra is absent.
        mId = intent.getLongExtra(INTENT_EXTRA_PARAM_ROADSHOW_ID, 0);
        isNotRoadShow = intent.getBooleanExtra("isRoadshow", false);
        mBatchNo = intent.getStringExtra("batchNo");

        // With no user, this same intent, with all its extras, is redirected to LoginActivity.
        // "Type" is 902 when a batchNo was passed and 300 otherwise; nothing else is set up.
        if (getUserEntity() == null) {
            // A non-null batchNo chooses login Type 902; otherwise 300 is used, as for the
            // favorite button.
            if (mBatchNo != null) {
                intent.putExtra("Type", 902);
            } else {
                intent.putExtra("Type", 300);
            }
            // The original intent is reused, so LoginActivity receives the id, batchNo and
            // isRoadshow extras together with Type.
            intent.setClass(RoadshowDetailActivity.this, LoginActivity.class);
            startActivity(intent);
            finish();
            return;
        }
        findViewById(R.id.back).setOnClickListener(this);
        TextView titleTextView = (TextView) findViewById(R.id.title_content);
        // The title string follows the same isNotRoadShow flag that picks the endpoints.
        titleTextView.setText(isNotRoadShow ? R.string.finacialer_say : R.string.best_roadshow);
        mPullView = (PullToRefreshLayout) findViewById(R.id.pull);
        mPullView.setOnRefreshListener(this);
        mListView = (ListView) findViewById(R.id.list);
        mListView.setDivider(new ColorDrawable(getResources().getColor(R.color.gray_divider_line)));
        // The divider is 0.5 dp converted to pixels, so it stays a hairline across densities.
        mListView.setDividerHeight(DensityUtil.dip2px(this, 0.5f));
        // Inflated with the list as parent for correct layout params but not attached; it is
        // attached only through addHeaderView.
        mHeaderView = getLayoutInflater().inflate(R.layout.best_roadshow_detail_header_adapter, mListView, false);
        mCommentListAdapter = new DianpingListAdapter(dianpinContentList);
        // The header is added before setAdapter, which older ListView versions require for header
        // views.
        mListView.addHeaderView(mHeaderView);
        // The WebView used by the base class is the one inside the list header, so it scrolls with
        // the comments.
        mWebView = (WebView) mHeaderView.findViewById(R.id.web);
        mListView.setAdapter(mCommentListAdapter);
        image = (ImageView) mHeaderView.findViewById(R.id.likeSmall_ImageView);
        text = (TextView) mHeaderView.findViewById(R.id.likeSmall_TextView);
        mCollectImageView = (ImageView) findViewById(R.id.collect_ImageView);
        // The favorite area uses the collectClick field rather than this activity's onClick,
        // because it first checks whether a login is needed.
        findViewById(R.id.collect_layout).setOnClickListener(collectClick);
        mLikeTextView = (TextView) findViewById(R.id.like_TextView);
        mLikeImageView = (ImageView) findViewById(R.id.like_ImageView);
        findViewById(R.id.comment_layout).setOnClickListener(this);
        findViewById(R.id.like_layout).setOnClickListener(this);
        startInit();
    }

    protected void onResume() {
        super.onResume();
        // A screen view built from the item id is sent on every resume, not just on the first
        // creation.
        AnalyticsHelper.sendScreenView(StrategyHelper.getRoadshowDeatailAnalyticsUrl(mId));
    }

    public void startInit() {
        super.startInit();
        // INIT marks this as the first load, as opposed to the REFRESH sent by onRefresh.
        getRoadshowDetail(RequestStatus.INIT);
    }

    /**
     * Fills the header from the detail model; the calling listener invokes it only when the model
     * is non-null.
     */
    public void bindHeaderView(RoadshowDetailModel paramDetail) {
        TextView title = (TextView) mHeaderView.findViewById(R.id.title_TextView);
        title.setText(paramDetail.getName());

        TextView time = (TextView) mHeaderView.findViewById(R.id.time_TextView);
        time.setText(paramDetail.getCreateTime());

        TextView description = (TextView) mHeaderView.findViewById(R.id.description_TextView);
        description.setText(paramDetail.getDescription());

        initWebView(paramDetail);


        TextView password = (TextView) mHeaderView.findViewById(R.id.pass_TextView);
        // A null video password is formatted as an empty string rather than the text "null".
        password.setText(getString(R.string.watch_password_var, paramDetail.getVideoPassword() == null ? "" : paramDetail.getVideoPassword()));

        String recomendCount = paramDetail.getRecommendCount();
        // An empty count shows "0" in red (rgb 216,0,0) with the unselected icon; any other value
        // is shown as it is with the selected icon.
        if (StringUtil.isEmpty(recomendCount)) {
            text.setText("0");
            text.setTextColor(Color.rgb(216, 0, 0));
            image.setImageResource(R.drawable.ic_like_nor);
        } else {
            text.setText(recomendCount);
            image.setImageResource(R.drawable.ic_like_sel);
        }
    }

    /**
     * Sizes the WebView to the display width minus an 8 dp margin on each side, with a 3:2 aspect.
     * Example: a 1080 px wide display where 8 dp is 24 px gives width 1080 - 48 = 1032 and height
     * 1032 * 2 / 3 = 688.
     */
    public void initWebView(RoadshowDetailModel paramDetail) {
        try {
            WebViewUtil.set(mWebView, getApplicationContext());
            int displayWidth = MetricsUtil.getDisplayWidth(this);
            int width = displayWidth - 2 * DensityUtil.dip2px(this, 8);
            int height = width * 2 / 3;
            mWebView.getLayoutParams().height = height;
            // useType 1 means the HTML string arrives HTML4-escaped, so it is unescaped and loaded
            // as data with no base URL. useType 2 means a URL-encoded address, which is decoded
            // and loaded. Any other value loads nothing.
            if (paramDetail.getUseType() == 1) {  //  使用Html5   1
                mWebView.loadDataWithBaseURL(null, StringEscapeUtils.unescapeHtml4(paramDetail.getHtmlUrl()), "text/html", "utf-8", null);
            } else if (paramDetail.getUseType() == 2) { //使用视频  2
                mWebView.loadUrl(URLDecoder.decode(paramDetail.getHttpUrl(), "utf-8"));
            }
            // The WebView client is set after the load call in every branch, including when
            // nothing was loaded.
            mWebView.setWebViewClient(client);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Related products for the financial-advisor variant: it posts the id to the financial
     * product-list endpoint and is queued without a cancel tag.
     */
    private void getRelateRequest(final RequestStatus status) {
        String url = "/get_product_list_by_financial";
        MyProjectApi.PostEntity entity = myProjectApi.getPostEntity(url,
                new String[]{"id"},
                new String[]{String.valueOf(mId)}, true);
        GsonRequest<ProductListByInfoModel.Product> request = new GsonRequest<>(entity,
                ProductListByInfoModel.Product.class,
                new Response.Listener<ProductListByInfoModel.Product>() {
                    @Override
                    public void onResponse(ProductListByInfoModel.Product detail) {
                        try {
                            // A missing data body throws here and is reported as FAILED through
                            // the catch block.
                            bindRelatedView(detail.getDataBody().getJsonData());
                            refreshViewOnRequestEnd(RequestResult.SUCCEED, status, false);
                        } catch (Exception e) {
                            refreshViewOnRequestEnd(RequestResult.FAILED, status, false);
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                refreshViewOnRequestEnd(RequestResult.FAILED, status, false);
            }
        });
        mApi.addToRequestQueue(request);
    }

    /**
     * Clears the container first so a refresh does not duplicate rows, then adds a title row and
     * one row per product. Each row's TextView carries its model as the tag for
     * relatedProductClick. A null or empty list hides the whole related section.
     */
    public void bindRelatedView(List<ProductListByInfoModel> paramList) {
        if (paramList != null && paramList.size() > 0) {
            LinearLayout container = (LinearLayout) mHeaderView.findViewById(R.id.related_View);
            container.removeAllViews();

            LayoutInflater inflater = getLayoutInflater();
            View infoView = inflater.inflate(R.layout.product_detail_related_strategy_title, container, false);
            TextView title = (TextView) infoView.findViewWithTag("title");
            title.setText(R.string.related_products);


            container.addView(infoView);

            if (paramList.size() > 0) {
                int length = paramList.size();
                for (int i = 0; i < length; i++) {
                    View infoItemContainer = inflater.inflate(R.layout.product_detail_related_strategy_item, container, false);
                    TextView itemView = (TextView) infoItemContainer.findViewWithTag("item");
                    // The product model is kept on the row so that the shared click listener can
                    // get it back without tracking positions.
                    itemView.setTag(paramList.get(i));
                    itemView.setText(paramList.get(i).getProductShortName());
                    itemView.setOnClickListener(relatedProductClick);

                    container.addView(infoItemContainer);
                }
            }
        } else {
            mHeaderView.findViewById(R.id.relatedContainer_View).setVisibility(View.GONE);
        }
    }

    @Override
    public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
        // A pull re-runs the whole chain (detail, comments, state, related products) with REFRESH,
        // so the pull view is closed through refreshViewOnRequestEnd.
        getRoadshowDetail(RequestStatus.REFRESH);
    }

    public View.OnClickListener relatedProductClick = new View.OnClickListener() {
        public void onClick(View v) {
            // The tag was set in bindRelatedView, so every related row carries a
            // ProductListByInfoModel.
            ProductListByInfoModel model = (ProductListByInfoModel) v.getTag();
            mNavigator.navigateProductDetail(
                    RoadshowDetailActivity.this,
                    model.getProductClassIfyID(),
                    model.getProductID(),
                    model.getProviderID());
        }
    };

    public View.OnClickListener collectClick = new View.OnClickListener() {
        public void onClick(View v) {
            // A visitor who must log in is sent to LoginActivity with Type 300; unlike onCreate,
            // this screen stays open behind it.
            if (needToLogin()) {
                Intent intent = new Intent();
                intent.setClass(RoadshowDetailActivity.this, LoginActivity.class);
                intent.putExtra("Type", 300);
                startActivity(intent);
            } else {
                // The tag holds the favorite state written by setstate and by the favorite
                // listeners, and it decides whether this click adds or removes.
                Boolean flag = (Boolean) mCollectImageView.getTag();
                // 收藏状态未加载时按未收藏处理
                if (Boolean.TRUE.equals(flag))
                    postDelCollect();
                else
                    postCollect();
            }
        }
    };


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.comment_layout:
                // mDisplayWidth is passed to size the sheet; this activity receives the entered
                // text through onClickBtnListener and onClickCancelListener.
                mDialog = ActionSheet.addCommentDialog(this, mDisplayWidth, this);
                showSoftInput(v);
                break;
            case R.id.like_layout:
                postLike();
                break;
        }
    }

    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * 获取路演详情
     */
    public void getRoadshowDetail(final RequestStatus status) {
        // Both listeners keep the status so that the follow-up requests started on success report
        // with the same INIT or REFRESH value.
        DetailResponse successListener = new DetailResponse(status);
        DetailError errorListener = new DetailError(status);
        // Roadshows and financial-advisor pieces use different detail endpoints but the same
        // response model.
        String url = !isNotRoadShow ? "/roadShow/roadShowDetail" : "/financial_detail";
        // memberID goes with the id so that the response can carry this user's like (isClick) and
        // favorite (isExistFavorites) flags that setstate reads.
        MyProjectApi.PostEntity entity = myProjectApi.getPostEntity(url, new String[]{"id", "memberID"}, new String[]{String.valueOf(mId), getUserId_2()}, true);
        GsonRequest<RoadshowDetailModel.Detail> request = new GsonRequest<>(entity,
                RoadshowDetailModel.Detail.class, successListener, errorListener);
        mApi.addToRequestQueue(request, TAG_REQUEST_CANCEL_1);
    }

    /**
     * isClick "0" sets the unliked icons and "1" the liked ones; another non-null value changes no
     * icon but still shows the like image. isExistFavorites "1" marks the item favorited and any
     * other non-null value unfavorited. When it is null, the image and its tag are left alone, and
     * collectClick then treats the null tag as not favorited.
     */
    private void setstate(RoadshowDetailModel.DataBody db) {
        String flag = db.getIsClick();
        LogUtils.LOGE("Roadshow", "flag  " + flag);
        if (flag != null) {
            if ("0".equals(flag)) {
                mLikeImageView.setImageResource(R.drawable.ic_strategy_detail_like2_nor);
                mLikeImageView.setTag(false);
                image.setImageResource(R.drawable.ic_like_nor);
                mHasBeenLiked = false;
            } else if ("1".equals(flag)) {
                mLikeImageView.setImageResource(R.drawable.ic_strategy_detail_like2_sel);
                mLikeImageView.setTag(true);
                image.setImageResource(R.drawable.ic_like_sel);
                mHasBeenLiked = true;
            }
            mLikeImageView.setVisibility(View.VISIBLE);
        }

        String collect = db.getIsExistFavorites();
        LogUtils.LOGE("Roadshow", "collect  " + collect);
        if (collect != null) {
            if ("1".equals(collect)) {
                mCollectImageView.setImageResource(R.drawable.ic_strategy_detail_collection_sel);
                mCollectImageView.setTag(true);
            } else {
                mCollectImageView.setImageResource(R.drawable.ic_strategy_detail_collection_nor);
                mCollectImageView.setTag(false);
            }
            mCollectImageView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 获取相关产品
     */
    public void getRelatedProduct(final RequestStatus status) {
        Response.Listener<ProductListByInfoModel.Product> successListener = new RelatedResponse(status);
        RelatedError errorListener = new RelatedError(status);
        MyProjectApi.GetEntity entity = mApi.getProductListByRoadshow(mId);
        GsonRequest<ProductListByInfoModel.Product> request = new GsonRequest<>(Request.Method.GET,
                entity.getUrl(), ProductListByInfoModel.Product.class,
                successListener, errorListener);
        mApi.addToRequestQueue(request, TAG_REQUEST_CANCEL_2);
    }

    public void postLike() {
        Response.Listener<BasicModel.Result> successListener = new LikeResponse();
        LikeError errorListener = new LikeError();
        // With an empty user id the like is sent with the device's Android id; otherwise it is
        // sent with the member id. Both paths share the same listeners and queue tag.
        if (StringUtil.isEmpty(getUserId_2())) {
            MyProjectApi.PostEntity entity = mApi.postRecommendInfoWithAndroid(AndroidUtil.getAndroidId(this),
                    mId, isNotRoadShow);
            GsonRequest<BasicModel.Result> request = new GsonRequest<BasicModel.Result>(Request.Method.POST,
                    entity.getUrl(), entity.getParam(), BasicModel.Result.class, successListener, errorListener);
            mApi.addToRequestQueue(request, TAG_REQUEST_CANCEL_2);
        } else {
            MyProjectApi.PostEntity entity = mApi.postRecommendRoadshowWithUserId(getUserId_2(),
                    mId, isNotRoadShow);
            LogUtils.LOGE("优路演：", "memberId:  " + getUserId_2() + "  mId:  " + mId);
            GsonRequest<BasicModel.Result> request = new GsonRequest<BasicModel.Result>(Request.Method.POST,
                    entity.getUrl(), entity.getParam(), BasicModel.Result.class, successListener, errorListener);
            mApi.addToRequestQueue(request, TAG_REQUEST_CANCEL_2);
        }
    }

    public void postCollect() {
        CollectResponse successListener = new CollectResponse();
        CollectError errorListener = new CollectError();
        // strategyID "3" marks a roadshow and "4" the financial-advisor variant; postDelCollect
        // uses the same mapping.
        String strategyID = "3";
        if (isNotRoadShow) {
            strategyID = "4";
        }
        MyProjectApi.PostEntity entity = mApi.postCollect(getUserId_2(), strategyID, mId);
        GsonRequest<BasicModel.Result> request = new GsonRequest<>(Request.Method.POST,
                entity.getUrl(), entity.getParam(), BasicModel.Result.class, successListener, errorListener);
        mApi.addToRequestQueue(request, TAG_REQUEST_CANCEL_3);
    }

    public void postDelCollect() {
        DelCollectResponse successListener = new DelCollectResponse();
        DelCollectError errorListener = new DelCollectError();
        String strategyID = "3";
        if (isNotRoadShow) {
            strategyID = "4";
        }
        MyProjectApi.PostEntity entity = mApi.postDelCollect(getUserId_2(), strategyID, mId);
        GsonRequest<BasicModel.Result> request = new GsonRequest<>(Request.Method.POST,
                entity.getUrl(), entity.getParam(), BasicModel.Result.class, successListener, errorListener);
        mApi.addToRequestQueue(request, TAG_REQUEST_CANCEL_5);
    }

    /**
     * Shows the loading animation until either listener stops it. On flag 1 the comment is
     * inserted locally using the server's create time, so the list is not fetched again.
     */
    public void sendCommentRequest(final String content) {
        startAppLoadingAnim();
        String url = "/bbs/saveReply";
        // The item id goes under "financialID" or "roadShowID" depending on the variant, matching
        // getCommentListFromServer.
        String strplaceId = (isNotRoadShow) ? "financialID" : "roadShowID";
        MyProjectApi.PostEntity entity = mApi.getPostEntity(url, new String[]{"memberID", strplaceId, "content"},
                new String[]{getUserId_2(), "" + mId, content}, false);
        GsonRequest<CommentModel> request = new GsonRequest<CommentModel>(entity, CommentModel.class, new Response.Listener<CommentModel>() {

            @Override
            public void onResponse(CommentModel model) {
                stopAppLoadingAnim();
                try {
                    int flag = model.getDataBody().getFlag();
                    LogUtils.LOGE("onResponse  ", "flag  " + flag);
                    // Flag 1 shows the server's message; flag 2 and every other value show a
                    // generic failure toast.
                    if (flag == 1) {
                        SimpleToast.showToastShort(RoadshowDetailActivity.this, model.getDataBody().getMessage());
                        String time = model.getDataBody().getJsonData().getCreateTime();
                        addNewComment(content, time);
                    } else if (flag == 2) {
                        SimpleToast.showToastShort(RoadshowDetailActivity.this, "评论失败");
                    } else {
                        SimpleToast.showToastShort(RoadshowDetailActivity.this, "评论失败!");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    SimpleToast.showToastShort(RoadshowDetailActivity.this, "解析数据异常");
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                stopAppLoadingAnim();
                SimpleToast.showToastShort(RoadshowDetailActivity.this, "服务器异常，评论失败");
            }
        });
        mApi.addToRequestQueue(request, TAG_REQUEST_CANCEL_4);
    }

    /**
     * 获取点赞统计次数
     */
    public void getLikedCount(final RequestStatus status) {
        // Fetches the like count by GET; its success listener applies the same empty-versus-number
        // display rules as bindHeaderView.
        LickedCountResponse successListener = new LickedCountResponse(status);
        LickedCountError errorListener = new LickedCountError(status);
        MyProjectApi.GetEntity entity = mApi.getLikedCountWithInfoId(mId);
        GsonRequest<LikedCountModel.Result> request = new GsonRequest<LikedCountModel.Result>(Request.Method.GET,
                entity.getUrl(), LikedCountModel.Result.class, successListener, errorListener);
        mApi.addToRequestQueue(request, TAG_REQUEST_CANCEL_6);
    }

    @Override
    public void onClickBtnListener(String content, View sourceView) {
        // Comments of at most 200 chars (String.length, so UTF-16 units) are sent. Longer text
        // keeps the sheet open and shows a limit toast.
        if (content.length() <= 200) {
            hideSoftInput(sourceView);
            sendCommentRequest(content);
            if (mDialog != null)
                mDialog.dismiss();
        } else {
            SimpleToast.showToastShort(RoadshowDetailActivity.this, "最多能输入200字！");
        }
    }


    @Override
    public void onClickCancelListener(View sourceView) {
        // Cancelling hides the keyboard and scrolls the list back to the header.
        hideSoftInput(sourceView);
        mListView.setSelection(0);
    }

    /**
     * Replaces the whole comment list with the server's list. A null list leaves the current
     * comments as they are, and errors only stop the loading animation.
     */
    private void getCommentListFromServer() {
        startAppLoadingAnim();
        String url = "/bbs/replyList";
        String strplaceId = (isNotRoadShow) ? "financialID" : "roadShowID";
        MyProjectApi.PostEntity entity = mApi.getPostEntity(url, new String[]{strplaceId}, new String[]{"" + mId}, true);
        GsonRequest<DianpinContent> request = new GsonRequest<DianpinContent>(entity, DianpinContent.class, new Response.Listener<DianpinContent>() {
            @Override
            public void onResponse(DianpinContent dianpinContent) {
                stopAppLoadingAnim();
                try {
                    List<DianpinContent.JsonData> jsonDataList = dianpinContent.getDataBody().getJsonData();
                    if (jsonDataList != null) {
                        dianpinContentList.clear();
                        dianpinContentList.addAll(jsonDataList);
                        mCommentListAdapter.notifyDataSetChanged();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

                stopAppLoadingAnim();
            }
        });

        mApi.addToRequestQueue(request, TAG);
    }

    /**
     * Builds a local comment item with the account as the member's phone and the server time, and
     * puts it at position 0 so it shows first. getUserEntity was non-null for onCreate to set up
     * this screen.
     */
    private void addNewComment(String content, String time) {
        DianpinContent.JsonData paramJsonData = new DianpinContent.JsonData();
        DianpinContent.Member paramMember = new DianpinContent.Member();
        paramJsonData.setContent(content);
        paramMember.setMobilePhone(getUserEntity().getAccount());
        paramJsonData.setMember(paramMember);
        paramJsonData.setCreateTime(time);
        dianpinContentList.add(0, paramJsonData);
        mListView.smoothScrollToPosition(0);
        mCommentListAdapter.notifyDataSetChanged();
    }

    // ----------------------------------------以下是监听器-------------------------
    private class DetailResponse implements Response.Listener<RoadshowDetailModel.Detail> {
        private RequestStatus status;

        DetailResponse(RequestStatus status) {
            this.status = status;
        }

        @Override
        public void onResponse(RoadshowDetailModel.Detail paramDetail) {
            try {
                // Skips all view work once the activity has been destroyed, since the response can
                // arrive after the screen is closed.
                if (!hasBeenDestroyed()) {
                    // The comment list is requested first and does not depend on the rest of this
                    // response.
                    getCommentListFromServer();
                    RoadshowDetailModel model = paramDetail.getDataBody().getJsonData();
                    RoadshowDetailModel.DataBody db = paramDetail.getDataBody();
                    if (model != null) {
                        bindHeaderView(model);
                    }
                    if (db != null) {
                        setstate(db);
                    }

                    // 根据isNotRoadShow决定按“优路演”还是“理财师说”请求相关产品
                    if (!isNotRoadShow) {
                        getRelatedProduct(status);
                    } else {
                        getRelateRequest(status);
                    }
                    // Success is reported right after the related request is queued, so the
                    // related listener later reports again with the same status.
                    refreshViewOnRequestEnd(RequestResult.SUCCEED, status, false);
                }
            } catch (Exception e) {
                // Any failure while binding, such as a null data body, is reported as FAILED for
                // this status.
                e.printStackTrace();
                refreshViewOnRequestEnd(RequestResult.FAILED, status, false);
            }
        }
    }

    private class DetailError implements Response.ErrorListener {
        private RequestStatus status;

        DetailError(RequestStatus status) {
            this.status = status;
        }

        @Override
        public void onErrorResponse(VolleyError volleyError) {
            refreshViewOnRequestEnd(RequestResult.FAILED, status, false);
        }
    }

    private class RelatedError implements Response.ErrorListener {
        private RequestStatus status;

        RelatedError(RequestStatus status) {
            this.status = status;
        }

        @Override
        public void onErrorResponse(VolleyError volleyError) {
            refreshViewOnRequestEnd(RequestResult.FAILED, status, false);
        }
    }

    private class RelatedResponse implements Response.Listener<ProductListByInfoModel.Product> {

        private RequestStatus status;

        RelatedResponse(RequestStatus status) {
            this.status = status;
        }

        @Override
        public void onResponse(ProductListByInfoModel.Product paramRelated) {
            try {
                // A null data body throws, and the catch block reports FAILED; a null or empty
                // list just hides the related section.
                bindRelatedView(paramRelated.getDataBody().getJsonData());
                refreshViewOnRequestEnd(RequestResult.SUCCEED, status, false);
            } catch (Exception e) {
                e.printStackTrace();
                refreshViewOnRequestEnd(RequestResult.FAILED, status, false);
            }
        }
    }

    private class LickedCountResponse implements Response.Listener<LikedCountModel.Result> {

        private RequestStatus status;

        LickedCountResponse(RequestStatus status) {
            this.status = status;
        }

        @Override
        public void onResponse(LikedCountModel.Result model) {
            try {
                // Updates only the small header icon and count; exceptions are printed and nothing
                // is reported to the refresh view.
                String count = model.getDataBody().getJsonData().getRecommendCount();
                if (StringUtil.isEmpty(count)) {
                    text.setText("0");
                    text.setTextColor(Color.rgb(216, 0, 0));
                    image.setImageResource(R.drawable.ic_like_nor);
                } else {
                    text.setText(count);
                    image.setImageResource(R.drawable.ic_like_sel);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private class LickedCountError implements Response.ErrorListener {
        public RequestStatus status;

        LickedCountError(RequestStatus status) {
            this.status = status;
        }

        @Override
        public void onErrorResponse(VolleyError volleyError) {
            refreshViewOnRequestEnd(RequestResult.FAILED, status, false);
        }
    }

    /**
     * Flag 1 means the like was accepted: it switches both icons to selected, adds one to the
     * header count, and plays the floating animation. Flag 3 is ignored silently, and any other
     * flag shows the like-failed toast.
     */
    public class LikeResponse implements Response.Listener<BasicModel.Result> {
        @Override
        public void onResponse(BasicModel.Result model) {
            try {
                int flag = model.getDataBody().getFlag();
                if (flag == 1) {
                    Animation animation = AnimationUtils.loadAnimation(RoadshowDetailActivity.this, R.anim.applaud_animation);
                    animation.setDuration(1500);
                    animation.setFillBefore(false);

                    mLikeImageView.setImageResource(R.drawable.ic_strategy_detail_like2_sel);
                    mLikeImageView.setTag(true);
                    image.setImageResource(R.drawable.ic_like_sel);
                    String s = text.getText().toString();
                    // A count of "5" becomes "6" and an empty count becomes "1". Text that is not
                    // a number throws, and the catch shows the like-failed toast.
                    if (!(("").equals(s))) {
                        int j = Integer.valueOf(s).intValue();
                        String str = j + 1 + "";
                        text.setText(str);
                    } else {
                        text.setText("1");
                    }

                    mLikeTextView.setVisibility(View.VISIBLE);
                    mLikeTextView.startAnimation(animation);
                    // The Handler is created on the main thread inside the listener, and it hides
                    // the floating text after 1500 ms, the same length as the animation.
                    Handler handler = new Handler();
                    handler.postDelayed(new Runnable() {

                        @Override
                        public void run() {
                            mLikeTextView.setVisibility(View.GONE);
                        }
                    }, 1500);
                } else if (flag != 3) {
                    SimpleToast.showToastShort(RoadshowDetailActivity.this, R.string.like_failed);
                }
            } catch (Exception e) {
                e.printStackTrace();
                SimpleToast.showToastShort(RoadshowDetailActivity.this, R.string.like_failed);
            }
        }
    }

    public class LikeError implements Response.ErrorListener {
        @Override
        public void onErrorResponse(VolleyError volleyError) {
            SimpleToast.showToastShort(RoadshowDetailActivity.this, R.string.like_failed);
        }
    }

    public class CollectResponse implements Response.Listener<BasicModel.Result> {
        @Override
        public void onResponse(BasicModel.Result result) {
            try {
                int status = result.getDataBody().getFlag();
                // Only flag 1 sets the tag to true, so the next click on the favorite button sends
                // a removal; any other flag leaves the state unchanged.
                if (status == 1) {
                    mCollectImageView.setImageResource(R.drawable.ic_strategy_detail_collection_sel);
                    mCollectImageView.setTag(true);
                    SimpleToast.showToastShort(RoadshowDetailActivity.this, R.string.collect_succeed);
                } else {
                    SimpleToast.showToastShort(RoadshowDetailActivity.this, R.string.collect_failed);
                }
            } catch (Exception e) {
                e.printStackTrace();
                SimpleToast.showToastShort(RoadshowDetailActivity.this, R.string.collect_failed);
            }

        }
    }

    public class CollectError implements Response.ErrorListener {
        @Override
        public void onErrorResponse(VolleyError volleyError) {
            SimpleToast.showToastShort(RoadshowDetailActivity.this, R.string.collect_failed);
        }
    }

    public class DelCollectResponse implements Response.Listener<BasicModel.Result> {
        @Override
        public void onResponse(BasicModel.Result result) {
            try {
                int status = result.getDataBody().getFlag();
                // Flag 1 sets the tag back to false so the next click adds the favorite again;
                // other flags keep the current state and show the removal-failed toast.
                if (status == 1) {
                    mCollectImageView.setImageResource(R.drawable.ic_strategy_detail_collection_nor);
                    mCollectImageView.setTag(false);
                    SimpleToast.showToastShort(RoadshowDetailActivity.this, R.string.collect_remove_succeed);
                } else {
                    SimpleToast.showToastShort(RoadshowDetailActivity.this, R.string.collect_remove_failed);
                }
            } catch (Exception e) {
                e.printStackTrace();
                SimpleToast.showToastShort(RoadshowDetailActivity.this, R.string.collect_remove_failed);
            }
        }
    }

    public class DelCollectError implements Response.ErrorListener {
        @Override
        public void onErrorResponse(VolleyError volleyError) {
            SimpleToast.showToastShort(RoadshowDetailActivity.this, R.string.collect_remove_failed);
        }
    }
}
