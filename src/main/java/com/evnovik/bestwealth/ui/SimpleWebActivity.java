/*
 * Web screen for one financial item. It reads an id and a title from the launching intent, sets up
 * the WebView and queues a detail request for that id. A successful response loads the item's
 * mobile URL, or its plain HTTP URL when the mobile one is empty. An error shows the failure
 * state. Retrying after a network error, or calling startInit, sends the same request again.
 */
package com.evnovik.bestwealth.ui;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.evnovik.bestwealth.R;
import com.evnovik.bestwealth.constant.RequestResult;
import com.evnovik.bestwealth.constant.RequestStatus;
import com.evnovik.bestwealth.model.FinancialDetailModel;
import com.evnovik.bestwealth.util.LogUtils;
import com.evnovik.bestwealth.util.MyProjectApi;
import com.evnovik.bestwealth.util.StringUtil;
import com.evnovik.bestwealth.util.WebViewUtil;
import com.evnovik.bestwealth.util.request.GsonRequest;

public class SimpleWebActivity extends BaseWebActivity implements View.OnClickListener {
    public static final String TAG = LogUtils.makeLogTag(SimpleWebActivity.class);
    /**
     * Tag under which the detail request is added to the request queue.
     */
    public static final String TAG_REQUEST_CANCEL_1 = TAG + "$1";

    /**
     * Extra keys that the launching intent must set; without an id no request is made.
     */
    protected static final String INTENT_EXTRA_PARAM_ID = "Id";
    protected static final String INTENT_EXTRA_PARAM_TITLE = "Title";
    private String mId;
    private String mTitle;

    public void onViewCreated() {
        Intent data = getIntent();
        mId = data.getStringExtra(INTENT_EXTRA_PARAM_ID);
        mTitle = data.getStringExtra(INTENT_EXTRA_PARAM_TITLE);

        TextView title = (TextView) findViewById(R.id.title_content);
        title.setText(mTitle);

        findViewById(R.id.back).setOnClickListener(this);
        // The close view may be absent from the layout, so it is looked up before a listener is
        // set.
        if (findViewById(R.id.close) != null)
            findViewById(R.id.close).setOnClickListener(this);

        // mWebView and mProgressBar are inherited fields, and they must be set before getDetail
        // runs, because the response loads its URL into mWebView.
        mWebView = (WebView) findViewById(R.id.web);
        mProgressBar = (ProgressBar) findViewById(R.id.progressBar);
        WebViewUtil.set(mWebView, getApplicationContext());
        mWebView.setWebViewClient(client);

        // 设置是否采用back返回上一个webpage的方式
        setCanGoBack(true);

        getDetail();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                onBackPressed();
                break;
            case R.id.close:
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

    // 初始化
    @Override
    public void startInit() {
        super.startInit();
        getDetail();
    }

    public void getDetail() {
        // With a null or empty id nothing is queued, so the page stays blank and no end-of-request
        // state is shown.
        if (!StringUtil.isEmpty(mId)) {
            DetailResponse r = new DetailResponse();
            DetailError e = new DetailError();

            // Builds the detail URL from the item id and the user id returned by getUserId_2.
            MyProjectApi.GetEntity entity = myProjectApi.getFinancialDetail(mId, getUserId_2());

            GsonRequest<FinancialDetailModel.Result> request = new GsonRequest<>(Request.Method.GET, entity.getUrl(), FinancialDetailModel.Result.class, r, e);

            myProjectApi.addToRequestQueue(request, TAG_REQUEST_CANCEL_1);
        }
    }

    private class DetailResponse implements Response.Listener<FinancialDetailModel.Result> {
        @Override
        public void onResponse(FinancialDetailModel.Result response) {
            try {

                // 是否销毁了
                if (hasBeenDestroyed())
                    return;

                // 改变提示
                refreshViewOnRequestEnd(RequestResult.SUCCEED, RequestStatus.INIT, false);

                // A null anywhere along this chain throws, and the exception is caught below after
                // the success state has already been shown, so no page is loaded.
                String url = response.getDataBody().getJsonData().getMobileHttpUrl();

                // The mobile URL is preferred; the HTTP URL is loaded without an emptiness check.
                if (!StringUtil.isEmpty(url)) {
                    // 加载webpage
                    mWebView.loadUrl(url);
                } else {
                    String url1 = response.getDataBody().getJsonData().getHttpUrl();
                    // 加载webpage
                    mWebView.loadUrl(url1);
                }


            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private class DetailError implements Response.ErrorListener {
        @Override
        public void onErrorResponse(VolleyError error) {
            try {
                // Once the activity is destroyed, an error changes nothing.
                if (!hasBeenDestroyed())
                    refreshViewOnRequestEnd(RequestResult.FAILED, RequestStatus.INIT, false);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
