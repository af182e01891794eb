/*
 * Shows a web list of oversea products in a WebView and sends product links on to a native
 * appointment screen. onCreate reads the list address from preferences and calls startInit, which
 * starts the loading animation and loads the page. Every link the page follows passes through
 * overseaClient: one with an "id" query parameter opens the appointment screen, and any other link
 * loads in this same WebView. chromeClient stops the loading animation once progress reaches 10.
 */
package com.evnovik.bestwealth.home;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.evnovik.bestwealth.R;
import com.evnovik.bestwealth.ui.BaseWebActivity;
import com.evnovik.bestwealth.util.PreferencesUtils;
import com.evnovik.bestwealth.util.StringUtil;
import com.evnovik.bestwealth.util.WebViewUtil;

import java.util.Map;

/**
 * 海外专场: the oversea product list page (pref "overseasProductList", saved at launch). A link
 * whose query carries "id" is a product: its query (id, isshare, name, content, shareImg,
 * shareurl) goes as a Bundle to the oversea appointment screen, which loads the link itself.
 */
public class OverseaActivity extends BaseWebActivity implements View.OnClickListener {

    /**
     * Read from the preferences in onCreate, before startInit uses it.
     */
    private String mUrl;

    public static Intent getCallingIntent(Context context) {
        return new Intent(context, OverseaActivity.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.oversea_avtivity);
        ((TextView) findViewById(R.id.title_content)).setText("海外专场");
        findViewById(R.id.back).setOnClickListener(this);
        mWebView = (WebView) findViewById(R.id.web);
        WebViewUtil.set(mWebView, getApplicationContext());
        mWebView.setWebViewClient(overseaClient);
        mWebView.setWebChromeClient(chromeClient);
        mUrl = PreferencesUtils.getString(this, "overseasProductList");
        startInit();
    }

    @Override
    public void startInit() {
        startAppLoadingAnim();
        hideNetWorkView();
        mWebView.loadUrl(mUrl);
    }

    private WebViewClient overseaClient = new WebViewClient() {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // For example, ".../p?id=12&name=A" gives {id=12, name=A}, so a Bundle with both keys
            // goes to the appointment screen. The values come from the encoded query and are
            // passed on unchanged.
            Map<String, String> params = StringUtil.getUrlParams(Uri.parse(url).getEncodedQuery());
            if (params.containsKey("id")) {
                Bundle bundle = new Bundle();
                for (Map.Entry<String, String> entry : params.entrySet()) {
                    bundle.putString(entry.getKey(), entry.getValue());
                }
                mNavigator.navigateOverseaAppointment(OverseaActivity.this, url, bundle, true);
            } else {
                // A link without "id" stays inside this page's WebView rather than going to an
                // outside browser.
                view.loadUrl(url);
            }
            // Returning true in both branches means the WebView never handles a navigation by
            // itself.
            return true;
        }
    };

    private WebChromeClient chromeClient = new WebChromeClient() {
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
            // The animation stops at 10 percent rather than at page finish, so content shows while
            // the rest of the page loads.
            if (newProgress >= 10) {
                stopAppLoadingAnim();
            }
        }
    };

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.back) {
            finish();
        }
    }
}
