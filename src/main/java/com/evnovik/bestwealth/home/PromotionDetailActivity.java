/*
 * Shows a promotion web page under a native header and gives its scripts configuration values
 * through a bridge. onCreate reads the title and URL from the start intent, sets up the WebView
 * clients and registers this activity as the bridge. startInit then shows the loading animation
 * and requests the user promotion configuration. Both the response and the error handler load the
 * page URL, so the page loads only after the request ends and, on success, after mModel holds the
 * configuration. getConfig1 and getConfig2 return an empty string while no value is held.
 */
package com.evnovik.bestwealth.home;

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

public class PromotionDetailActivity extends BaseWebActivity implements View.OnClickListener {

    public static final String TAG = LogUtils.makeLogTag(PromotionDetailActivity.class);
    public static final String TAG_REQUEST_CANCEL_1 = TAG + "$1";

    private MyProjectApi mApi;

    private String mTitle;
    private String mUrl;

    private static final String INTENT_EXTRA_PARAM_TITLE = "Title";
    private static final String INTENT_EXTRA_PARAM_URL = "Url";

    /**
     * The URL is both the page loaded after the configuration request and the third argument
     * passed to openOnSiteOrInBrowser for every link.
     */
    public static Intent getCallingIntent(Context context, String title, String url) {
        Intent intent = new Intent(context, PromotionDetailActivity.class);
        intent.putExtra(INTENT_EXTRA_PARAM_TITLE, title);
        intent.putExtra(INTENT_EXTRA_PARAM_URL, url);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.oversea_avtivity);
        mApi = MyProjectApi.getInstance(this);

        TextView title = (TextView) findViewById(R.id.title_content);
        findViewById(R.id.back).setOnClickListener(this);

        mWebView = (WebView) findViewById(R.id.web);
        // Shared WebView settings come from WebViewUtil and are applied before the clients and the
        // bridge are attached.
        WebViewUtil.set(mWebView, getApplicationContext());

        Intent intent = getIntent();
        mTitle = intent.getStringExtra(INTENT_EXTRA_PARAM_TITLE);
        mUrl = intent.getStringExtra(INTENT_EXTRA_PARAM_URL);

        title.setText(mTitle);

        mWebView.setWebViewClient(client);
        mWebView.setWebChromeClient(chromeClient);
        // Page scripts reach the @JavascriptInterface methods below under the name
        // InviteFriendsActivity.
        mWebView.addJavascriptInterface(this, "InviteFriendsActivity");

        this.startInit();
    }

    @Override
    protected void onResume() {
        super.onResume();
        AnalyticsHelper.sendScreenView("https://www.app-site.example/other");
    }

    /*
    * (non-Javadoc)
    * @see com.evnovik.bestwealth.ui.BaseWebActivity#startInit()
    */
    @Override
    public void startInit() {
        // A retry from the network view runs this same sequence, so the configuration is fetched
        // again and the page reloaded.
        this.startAppLoadingAnim();
        this.hideNetWorkView();
        this.getConfig();
    }

    private WebViewClient client = new WebViewClient() {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Only the promotion's own site opens here, where its script reaches this screen's bridge.
            openOnSiteOrInBrowser(view, url, mUrl);
            // Returning true tells the WebView not to load the link itself and leaves that to
            // openOnSiteOrInBrowser.
            return true;
        }
    };

    private WebChromeClient chromeClient = new WebChromeClient() {
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
            // The loading animation stops once progress reaches 10 percent, without waiting for
            // 100.
            if (newProgress >= 10) {
                stopAppLoadingAnim();
            }
        }
    };

    public void getConfig() {
        Response.Listener<UserPromotionModel.Result> responseListener = new PromotionResponse();
        Response.ErrorListener errorListener = new PromotionError();
        // Requests the configuration with the fixed argument "2", sent as a POST to the URL that
        // the API builds.
        MyProjectApi.GetEntity entity = mApi.getUserPromotion("2");
        GsonRequest<UserPromotionModel.Result> request = new GsonRequest<UserPromotionModel.Result>(
                Request.Method.POST, entity.getUrl(), UserPromotionModel.Result.class,
                responseListener, errorListener);
        mApi.addToRequestQueue(request, TAG_REQUEST_CANCEL_1);
    }

    public class PromotionResponse implements Response.Listener<UserPromotionModel.Result> {
        /*
         * (non-Javadoc)
         * @see com.android.volley.Response.Listener#onResponse(java.lang.Object)
         */
        @Override
        public void onResponse(UserPromotionModel.Result response) {
            try {
                // Skips everything, including the page load, if the activity was destroyed before
                // the reply came.
                if (hasBeenDestroyed()) {
                    return;
                }
                // A reply without a data body leaves mModel as it was, but the page is still
                // loaded.
                if (response != null && response.getDataBody() != null) {
                    mModel = response.getDataBody().getJsonData();
                }
                mWebView.loadUrl(mUrl);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    public class PromotionError implements Response.ErrorListener {

        /*
         * (non-Javadoc)
         * @see com.android.volley.Response.ErrorListener#onErrorResponse(com.android.volley.VolleyError)
         */
        @Override
        public void onErrorResponse(VolleyError error) {
            try {
                if (hasBeenDestroyed()) {
                    return;
                }
                // On failure the page still loads, and the bridge getters return empty strings
                // unless mModel was set by an earlier fetch.
                mWebView.loadUrl(mUrl);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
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
    * @see com.evnovik.bestwealth.ui.BaseWebActivity#onNetworkClick()
    */
    @Override
    public void onNetworkClick() {
        startInit();
    }

    /**
     * 获取配置参数
     */
    @JavascriptInterface
    public String getConfig1() {
        // Returns "" instead of null when no configuration has arrived or the value is missing, so
        // the page script gets a string in both cases.
        if (mModel != null && mModel.getConfig1() != null) {
            return mModel.getConfig1();
        }
        return "";
    }

    /**
     * 获取配置参数
     */
    @JavascriptInterface
    public String getConfig2() {
        // Same fallback as getConfig1, for the second value.
        if (mModel != null && mModel.getConfig2() != null) {
            return mModel.getConfig2();
        }
        return "";
    }
}
