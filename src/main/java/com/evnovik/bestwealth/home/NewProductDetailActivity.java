/*
 * Shows a product's detail page in a WebView loaded from the URL passed in the intent, with the
 * title in a header and a back button. The loading animation runs from startInit until the page
 * reports 10 percent progress, and the network retry calls startInit again. The appointment button
 * either opens login or posts the user id with the product id. It then shows a success or failure
 * message based on the returned flag and closes the loading dialog in both cases.
 */
package com.evnovik.bestwealth.home;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.evnovik.bestwealth.R;
import com.evnovik.bestwealth.model.BasicModel;
import com.evnovik.bestwealth.ui.BaseWebActivity;
import com.evnovik.bestwealth.util.AnalyticsHelper;
import com.evnovik.bestwealth.util.LogUtils;
import com.evnovik.bestwealth.util.MyProjectApi;
import com.evnovik.bestwealth.util.WebViewUtil;
import com.evnovik.bestwealth.util.request.GsonRequest;

/**
 * 产品详情
 */
public class NewProductDetailActivity extends BaseWebActivity implements View.OnClickListener {

    private static final String INTENT_EXTRA_PARAM_PRODUCT_ID = "Product_ID";
    private static final String INTENT_EXTRA_PARAM_URL = "Url";
    private static final String INTENT_EXTRA_PARAM_TITLE = "Title";
    public static final String TAG = LogUtils.makeLogTag(NewProductDetailActivity.class);
    public static final String TAG_REQUEST_CANCEL_1 = TAG + "$1";
    private MyProjectApi mApi;
    private String mTitle, mUrl;
    private long productId;

    /**
     * Builds the extras that onCreate reads; the product id is needed later for the appointment
     * post.
     */
    public static Intent getCallingIntent(Context context, String mTitle, String mUrl, long productId) {
        Intent callingIntent = new Intent(context, NewProductDetailActivity.class);
        callingIntent.putExtra(INTENT_EXTRA_PARAM_TITLE, mTitle);
        callingIntent.putExtra(INTENT_EXTRA_PARAM_URL, mUrl);
        callingIntent.putExtra(INTENT_EXTRA_PARAM_PRODUCT_ID, productId);
        return callingIntent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.new_product_avtivity);
        TextView title = (TextView) findViewById(R.id.title_content);
        findViewById(R.id.back).setOnClickListener(this);
        mWebView = (WebView) findViewById(R.id.web);
        WebViewUtil.set(mWebView, getApplicationContext());
        findViewById(R.id.doAppointment_TextView).setOnClickListener(this);

        Intent intent = getIntent();
        mTitle = intent.getStringExtra(INTENT_EXTRA_PARAM_TITLE);
        mUrl = intent.getStringExtra(INTENT_EXTRA_PARAM_URL);
        // A missing id reads as 0.
        productId = intent.getLongExtra(INTENT_EXTRA_PARAM_PRODUCT_ID, 0);
        title.setText(mTitle);
        mWebView.setWebViewClient(client);
        // chromeClient is a field initialised when the activity is constructed, so it already
        // exists when onCreate runs.
        mWebView.setWebChromeClient(chromeClient);
        startInit();
        // mApi is assigned after startInit, which only loads the page and does not use it;
        // postAppointment needs it later.
        mApi = MyProjectApi.getInstance(this);
    }

    private WebChromeClient chromeClient = new WebChromeClient() {
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
            // Stops the spinner once the page is 10 percent loaded rather than waiting for the
            // whole page; later progress calls repeat the stop.
            if (newProgress >= 10) {
                stopAppLoadingAnim();
            }
        }
    };

    @Override
    protected void onResume() {
        super.onResume();
        // Sends a screen view on every resume, not only the first.
        AnalyticsHelper.sendScreenView("https://www.product-portal.example/other");
    }

    @Override
    public void startInit() {
        startAppLoadingAnim();
        hideNetWorkView();
        // Loads the URL from the intent; the retry action also runs this.
        mWebView.loadUrl(mUrl);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.doAppointment_TextView:
                // Logged-out users are sent to login, and nothing is posted until they tap the
                // button again.
                if (needToLogin()) {
                    mNavigator.navigateLogin(this);
                } else {
                    postAppointment();
                }
                break;
        }
    }

    public void postAppointment() {
        // The loading dialog is keyed by TAG, and both listeners dismiss it with the same key.
        showLoading(TAG, R.string.loading);

        AppointmentResponse r = new AppointmentResponse();
        AppointmentError e = new AppointmentError();
        // Posts the current user id together with the product id taken from the intent.
        MyProjectApi.PostEntity entity = mApi.pstCollectProduct(getUserId_2(), productId);
        GsonRequest<BasicModel.Result> request = new GsonRequest<BasicModel.Result>(
                Request.Method.POST, entity.getUrl(), entity.getParam(),
                BasicModel.Result.class, r, e);
        mApi.addToRequestQueue(request, TAG_REQUEST_CANCEL_1);
    }

    @Override
    public void onNetworkClick() {
        startInit();
    }

    public class AppointmentResponse implements Response.Listener<BasicModel.Result> {

        public AppointmentResponse() {
        }

        @Override
        public void onResponse(BasicModel.Result reponse) {
            // Flags 1 and 3 both show the success message, and any other flag shows the failure
            // message. If the body is missing, the exception is only logged and no message
            // appears, but the dialog is still dismissed.
            try {
                /* 容错代码 */
                if (reponse.getDataBody().getFlag() == 1 || reponse.getDataBody().getFlag() == 3) {
                    showMessage(NewProductDetailActivity.this, null, R.string.start_selling_succeed);
                } else {
                    showMessage(NewProductDetailActivity.this, null, R.string.start_selling_failed);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            dismissLoading(TAG);
        }
    }

    public class AppointmentError implements Response.ErrorListener {

        public AppointmentError() {
        }

        @Override
        public void onErrorResponse(VolleyError volleyError) {
            // Network errors only close the dialog; no message is shown.
            dismissLoading(TAG);
        }
    }
}
