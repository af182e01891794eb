/*
 * Shows the invite-friends web page: startInit fetches promotion settings from the server, and on
 * success the WebView loads the address held in the model's third config value. The page's script
 * reads the first two config values through this activity, which is exposed as the JavaScript
 * object "InviteFriendsActivity". A missing response body or a network error shows the network
 * retry view, and onNetworkClick repeats the fetch.
 */
package com.evnovik.bestwealth.mine;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.evnovik.bestwealth.R;
import com.evnovik.bestwealth.model.UserPromotionModel;
import com.evnovik.bestwealth.ui.BaseWebActivity;
import com.evnovik.bestwealth.util.AnalyticsHelper;
import com.evnovik.bestwealth.util.LogUtils;
import com.evnovik.bestwealth.util.MyProjectApi;
import com.evnovik.bestwealth.util.WebViewUtil;
import com.evnovik.bestwealth.util.request.GsonRequest;

public class InviteFriendActivity extends BaseWebActivity implements
        View.OnClickListener {

    public static final String TAG = LogUtils.makeLogTag(InviteFriendActivity.class);

    /**
     * Tag the promotion request is queued under, which sets it apart from other requests in the
     * shared queue.
     */
    public static final String TAG_REQUEST_CANCEL_1 = TAG + "$1";

    /**
     * Fetched in onCreate before startInit, which needs it for the request.
     */
    private MyProjectApi mApi;

    public static Intent getCallingIntent(Context context) {
        Intent callingIntent = new Intent(context, InviteFriendActivity.class);
        return callingIntent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.oversea_avtivity);

        mApi = MyProjectApi.getInstance(this);

        TextView title = (TextView) findViewById(R.id.title_content);
        findViewById(R.id.back).setOnClickListener(this);
        mWebView = (WebView) findViewById(R.id.web);
        WebViewUtil.set(mWebView, getApplicationContext());
        title.setText(R.string.invite_friend);
        mWebView.setWebViewClient(client);
        mWebView.setWebChromeClient(chromeClient);
        // The WebView is fully set up and the bridge added before startInit, because the response
        // callback loads the page into mWebView.
        mWebView.addJavascriptInterface(this, "InviteFriendsActivity");
        startInit();
    }

    /**
     * Returning true stops the WebView from loading a link by itself, so every navigation goes
     * through the helper with the page address from mModel.
     */
    private WebViewClient client = new WebViewClient() {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view,
                                                String url) {
            // Only the invitation page's own site is loaded in this WebView, where its script
            // reaches this screen's bridge.
            openOnSiteOrInBrowser(view, url, mModel.getConfig3());
            return true;
        }

    };

    private WebChromeClient chromeClient = new WebChromeClient() {
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
            // The loading animation stops once the page reports 10 percent progress, not when
            // loading finishes.
            if (newProgress >=10) {
                stopAppLoadingAnim();
            }
        }
    };

    @Override
    protected void onResume() {
        super.onResume();
        // A screen view is reported each time the activity resumes.
        AnalyticsHelper.sendScreenView("https://www.app-host.example/other");
    }

    /**
     * 初始化网络
     */
    @Override
    public void startInit() {
        // Hides any earlier network error view before the fetch; onNetworkClick reuses this path
        // to retry.
        startAppLoadingAnim();
        hideNetWorkView();
        getConfig();
    }

    /**
     * 获取邀请页面数据
     */
    public void getConfig() {
        PromotionResponse r = new PromotionResponse();
        PromotionError e = new PromotionError();
        MyProjectApi.GetEntity entity = mApi.getUserPromotion("2");
        // Only the URL of the GET entity is used; the request is sent as POST and parsed into
        // UserPromotionModel.Result.
        GsonRequest<UserPromotionModel.Result> request = new GsonRequest<UserPromotionModel.Result>(Request.Method.POST, entity.getUrl(), UserPromotionModel.Result.class, r, e);
        mApi.addToRequestQueue(request, TAG_REQUEST_CANCEL_1);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back: // 返回
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    public void onNetworkClick() {
        startInit();
    }

    public class PromotionResponse implements
            Response.Listener<UserPromotionModel.Result> {
        @Override
        public void onResponse(UserPromotionModel.Result response) {
            try {
                // Callbacks can arrive after the activity is gone, and then all UI work is
                // skipped.
                if (!hasBeenDestroyed()) {
                    stopAppLoadingAnim();
                    if (response != null && response.getDataBody() != null) {
                        // mModel is kept for the bridge getters and for link handling in the
                        // WebViewClient.
                        mModel = response.getDataBody().getJsonData();
                        mWebView.loadUrl(mModel.getConfig3());
                    } else {
                        showNetworkView();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public class PromotionError implements Response.ErrorListener {
        @Override
        public void onErrorResponse(VolleyError error) {
            try {
                if (!hasBeenDestroyed()) {
                    stopAppLoadingAnim();
                    showNetworkView();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @JavascriptInterface
    public String getConfig1() {
        // Called by page script; returns an empty string instead of null while the model is not
        // loaded yet or lacks the value.
        return mModel != null && mModel.getConfig1() != null ? mModel.getConfig1() : "";
    }

    @JavascriptInterface
    public String getConfig2() {
        // Follows the same empty-string rule as getConfig1, for the second value.
        return mModel != null && mModel.getConfig2() != null ? mModel.getConfig2() : "";
    }

}
