/*
 * Fetches the user registration agreement from the server and shows it in a WebView, with an OK
 * button that closes the screen. onCreate sets up the window, layout and WebView, then calls
 * startInit, which runs getUserProtocol to queue a GET request whose result reaches
 * ProtocolResponse or ProtocolError. Both callbacks report the outcome through
 * refreshViewOnRequestEnd from the base activity, and onNetworkClick repeats the whole load
 * through startInit. After a successful load, a WebView client keeps followed links inside the
 * same view.
 */
package com.evnovik.bestwealth.login;

import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.evnovik.bestwealth.AppApplication;
import com.evnovik.bestwealth.R;
import com.evnovik.bestwealth.constant.RequestResult;
import com.evnovik.bestwealth.constant.RequestStatus;
import com.evnovik.bestwealth.model.AgreementModel;
import com.evnovik.bestwealth.ui.BaseActivity;
import com.evnovik.bestwealth.util.AnalyticsHelper;
import com.evnovik.bestwealth.util.LogUtils;
import com.evnovik.bestwealth.util.MyProjectApi;
import com.evnovik.bestwealth.util.WebViewUtil;
import com.evnovik.bestwealth.util.request.GsonRequest;

/*
* 
* 用户注册协议
 */
public class UserProtocolActivity extends BaseActivity implements View.OnClickListener {
	public final static String TAG = LogUtils.makeLogTag(UserProtocolActivity.class);
	/**
	 * Volley tag attached to the agreement request, built from TAG with a "$1" suffix.
	 */
	public final static String TAG_REQUEST_CANCEL_1 = TAG+"$1";
	
	private MyProjectApi mApi;
	private WebView mWebView;
	
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);  
		// Registers this activity with the application-wide resource holder before any view work.
		AppApplication.getResource().addActivity(this);  

		// 4.4状态栏透明  
		if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT) 
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS); 

		setContentView(R.layout.user_protocol_activity);
		
		mApi = MyProjectApi.getInstance(this);
		mWebView = (WebView) findViewById(R.id.content);
		// WebView settings are applied here, before any content is loaded into it.
		WebViewUtil.set(mWebView,getApplicationContext());
		findViewById(R.id.ok_TextView).setOnClickListener(this);
		// Starts the first load; retries go through this same path.
		startInit();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		AnalyticsHelper.sendScreenView("https://www.finance-app.example/other");
	}
	@Override
	public void startInit(){
		super.startInit();
		// Base setup runs first, then the request goes out.
		getUserProtocol();
	}

	@Override
	public void onNetworkClick() {
		startInit();
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ok_TextView:
			finish();
			break;

		default:
			break;
		}
	}
	
	
	@Override
	public void finish() {
		super.finish();
		// Zero resource ids for both animations close the screen without a transition.
		overridePendingTransition(0, 0);
	}
	 
	public void getUserProtocol(){
		Response.Listener<AgreementModel.Result> listener = new ProtocolResponse();
		Response.ErrorListener errorListener = new ProtocolError();
		// Agreement type passed to the API as the string "1", from which the API builds the
		// request URL.
		String type = "1";		
		MyProjectApi.GetEntity entity = mApi.getAgreement(type);
		GsonRequest<AgreementModel.Result> request = new GsonRequest<AgreementModel.Result>(Request.Method.GET, entity.getUrl(), AgreementModel.Result.class, listener, errorListener);
		mApi.addToRequestQueue(request, TAG_REQUEST_CANCEL_1);
		
	}
	
	public class ProtocolResponse implements Response.Listener<AgreementModel.Result>{
		@Override
		public void onResponse(AgreementModel.Result response) {
			try{
				// The view is marked as succeeded before the body is read, so missing or null
				// content still leaves the success state. Any exception from the chain below, such
				// as a null body, is only printed.
				refreshViewOnRequestEnd(RequestResult.SUCCEED, RequestStatus.INIT, false);
				String str = response.getDataBody().getJsonData().getContent();
				if(str != null){
					// Html.fromHtml parses the markup, and the string concatenation yields its
					// text form, which the WebView receives as text/html with an empty base URL.
					mWebView.loadDataWithBaseURL("", ""+Html.fromHtml(str), "text/html", "UTF-8", "");
					// The client is set only after content has loaded, so link handling applies
					// from this point on.
					mWebView.setWebViewClient(webviewClient);
				}
			}catch(Exception e){
				e.printStackTrace();
			}
			
		}
		
	}
	
	public class ProtocolError implements Response.ErrorListener{

		@Override
		public void onErrorResponse(VolleyError error) {
			// Reports failure with the same INIT status that the success path uses.
			refreshViewOnRequestEnd(RequestResult.FAILED, RequestStatus.INIT, false);
		}
	}
	
	
	private WebViewClient webviewClient = new WebViewClient() {
		@Override  
	    public boolean shouldOverrideUrlLoading(WebView view, String url) {  
			// Returning true after loadUrl keeps navigation in this WebView instead of handing the
			// URL to another app.
			view.loadUrl(url);// 使用当前WebView处理跳转  
			return true;//true表示此事件在此处被处理
		}  
	  
	};
	
}
