/*
 * Shows one of several web pages in a WebView, picked by the integer "which" extra, and shows a
 * no-network image instead when offline. onCreate registers a connectivity receiver, then initview
 * picks the URL and title bar, wires a JavaScript bridge and download listener through setWebView
 * in two modes, and loads the page only when connected. The receiver switches between the WebView
 * and the image, and it reloads webUrl whenever it sees a connection. JavaScript and download
 * callbacks are posted to MyHandler, which holds the activity weakly. onDestroy destroys the
 * WebView and unregisters the receiver.
 */
package com.evnovik.bestwealth.mine;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.DownloadListener;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;

import com.evnovik.bestwealth.R;
import com.evnovik.bestwealth.model.ShareModel;
import com.evnovik.bestwealth.ui.BaseWebActivity;
import com.evnovik.bestwealth.ui.widget.PullToRefreshLayout;
import com.evnovik.bestwealth.ui.widget.TitleView;
import com.evnovik.bestwealth.util.AnalyticsHelper;
import com.evnovik.bestwealth.util.H5OperateClient;
import com.evnovik.bestwealth.util.PreferencesUtils;
import com.evnovik.bestwealth.util.ToShareUtils;
import com.evnovik.bestwealth.util.WebViewUtil;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.lang.ref.WeakReference;

public class UbAndFaqActivity extends BaseWebActivity implements
		PullToRefreshLayout.OnRefreshListener, View.OnClickListener {

	/**
	 * The URL that initview, the receiver and onRefresh load. It starts as the "title" extra, and
	 * the FAQ, UB, APP_INTRODUCE and survey cases replace it.
	 */
	private String webUrl = "";
	private int mWhich;// 0=faq,1=ub,2.app,3.调查问卷,4.其他;5:分享到微信；
	private TitleView mTitleview;
	private ImageView mPlaneFlyAway;

	public static final int FAQ = 0;
	public static final int UB = 1;
	public static final int APP_INTRODUCE = 2;
	public static final int DCWJ = 3;
	public static final int OTHERWISE = 4;
	public static final int SHARE_TO_WX = 5;
	/**
	 * Last state reported by connectionReceiver. It starts true, so the first load depends only on
	 * the direct check in initview.
	 */
	private boolean isNetworkConnected = true;

	/**
	 * Created in onCreate, so messages are handled on the main thread's looper.
	 */
	private MyHandler myHandler;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mine_webview_layout);
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
		registerReceiver(connectionReceiver, intentFilter);
		myHandler = new MyHandler(this);
		// initview must run before back(), because back reads mTitleview, which initview assigns.
		initview();
		back();
	}

	private void initview() {
		final Intent intent = getIntent();
		if (intent != null) {
			webUrl = intent.getStringExtra("title");
			// The default is -1 when the extra is missing. That reaches the default branch, so the
			// title bar is not set up and webUrl stays as the "title" extra.
			mWhich = intent.getIntExtra("which", -1);
			mTitleview = (TitleView) findViewById(R.id.titleView);
			mWebView = (WebView) findViewById(R.id.webView);
			mPlaneFlyAway = (ImageView) findViewById(R.id.plane_fly_away);
			// FAQ, UB and APP_INTRODUCE use fixed pages. DCWJ and SHARE_TO_WX also call
			// setWebView. OTHERWISE keeps the URL from the extra.
			switch (mWhich) {
			case FAQ:
				webUrl = "http://resource.fundapp.example/app/QA/Page/App/question.html";
				setTitleview(mTitleview, R.drawable.ic_back_white_bg, "常见问题",
						getResources().getColor(R.color.app_body_text_8),
						Color.WHITE);
				break;
			case UB:
				webUrl = "http://resource.fundapp.example/app/Ubi/Page/Ubi.html";
				setTitleview(mTitleview, R.drawable.ic_back_bg, "U币获取规则",
						getResources().getColor(R.color.white),
						Color.BLACK);
				break;
			case APP_INTRODUCE:
				webUrl = "http://resource.fundapp.example/app/aboutus/Page/aboutus.html";
				setTitleview(mTitleview, R.drawable.ic_back_white_bg, "优财富",
						getResources().getColor(R.color.app_body_text_8),
						Color.WHITE);
				break;
			case DCWJ:
				setTitleview(mTitleview, R.drawable.ic_back_white_bg,
						"投资者风险问卷调查", getResources()
								.getColor(R.color.app_body_text_8), Color.WHITE);
				setWebView(DCWJ);
				break;
			case OTHERWISE:
				setTitleview(mTitleview, R.drawable.ic_back_white_bg,
						"优财富", getResources()
								.getColor(R.color.app_body_text_8), Color.WHITE);
				break;
			case SHARE_TO_WX:
				setTitleview(mTitleview, R.drawable.ic_back_white_bg, "邀请页",
						getResources().getColor(R.color.app_body_text_8),
						Color.WHITE);
				setWebView(SHARE_TO_WX);
				break;
			default:
				break;
			}
			// The page loads only if both the direct query and the receiver's last report say the
			// device is connected.
			final  boolean isOk = isNetworkConnected(this);
			if (isOk && isNetworkConnected) {
				initWebview(webUrl);
			}else{
				// Offline: the page is not loaded here. The receiver loads it when a connected
				// broadcast arrives.
				mWebView.setVisibility(View.GONE);
				mPlaneFlyAway.setVisibility(View.VISIBLE);
			}
		}
	}

	/**
	 * For DCWJ, builds the survey URL from the stored resource base URL and leaves webUrl
	 * unchanged when none is stored, then exposes an H5OperateClient. Otherwise it exposes this
	 * activity under the same JavaScript name, so the page can call shareToWX.
	 */
	private void setWebView(int which) {
		if (which == DCWJ) {
			String resUrl = PreferencesUtils.getResUrl(this);
			if (resUrl != null) {
				webUrl = resUrl + "/style/static/surveyapp.html";
			}
			mWebView.addJavascriptInterface(new H5OperateClient(this),
					"H5OperateClient");
		} else {
			mWebView.addJavascriptInterface(this, "H5OperateClient");
			mWebView.setDownloadListener(new DownloadListener() {

				@Override
				public void onDownloadStart(String url, String userAgent,
						String contentDisposition, String mimetype,
						long contentLength) {
					// Only downloads ending in .apk are acted on and others are ignored. The URL
					// goes to MyHandler as message 1, which opens it with an ACTION_VIEW intent.
					if (url.endsWith(".apk")) {
						Message msg = myHandler.obtainMessage();
						msg.obj = url;
						msg.what = 1;
						myHandler.sendMessage(msg);
					}
				}
			});
		}
	}

	/**
	 * Runs on a WebView background thread when page script calls it, so it only posts message 0
	 * and leaves the sharing to MyHandler.
	 */
	@JavascriptInterface
	public void shareToWX() {
		myHandler.sendEmptyMessage(0);
	}

	/**
	 * 返回
	 */
	private void back() {
		// This activity's onClick handles the title's back view by its R.id.back id.
		mTitleview.getBack().setOnClickListener(this);
	}

	/**
	 * Called again by the receiver on each connected broadcast; that installs a new client and
	 * reloads.
	 */
	private void initWebview(String url) {
		WebViewUtil.set(this, mWebView);
		mWebView.setWebViewClient(new WebViewClient() {

			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				super.onPageStarted(view, url, favicon);
				// The loading animation is shown for every page except in SHARE_TO_WX mode, and
				// onPageFinished stops it under the same condition.
				if (mWhich != SHARE_TO_WX) {
					startAppLoadingAnim();
				}
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				if (mWhich != SHARE_TO_WX) {
					stopAppLoadingAnim();
				}
			}

		});
		mWebView.loadUrl(url);
	}

	@Override
	public boolean onKeyDown(int KeyCode, KeyEvent event) {
		boolean flag = true;
		if (KeyCode == KeyEvent.KEYCODE_BACK) {
			if (mWhich == UB || mWhich == DCWJ) {
				finish();
			} else if (mWebView != null && mWebView.canGoBack()) {
				mWebView.goBack();
				return flag;
			} else {
				finish();
			}
		}
		flag = super.onKeyDown(KeyCode, event);
		return flag;
	}

	@Override
	public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
		if (mWebView != null) {
			mWebView.loadUrl(webUrl);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			// Only UB skips history here, whereas the hardware back key in onKeyDown also skips it
			// for DCWJ.
			if (mWhich == UB) {
				finish();
			} else {
				if (mWebView != null && mWebView.canGoBack()) {
					mWebView.goBack();
				} else {
					finish();
				}
			}
			break;

		default:
			break;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		AnalyticsHelper.sendScreenView("https://www.fundapp.example/other");
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (mWebView != null) {
			mWebView.destroy();
		}
		if (connectionReceiver != null) {
			UbAndFaqActivity.this.unregisterReceiver(connectionReceiver);
		}
	}

	/**
	 * Treats the device as offline only when neither mobile nor Wi-Fi reports connected. A null
	 * NetworkInfo counts as not connected.
	 */
	private BroadcastReceiver connectionReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			ConnectivityManager connectMgr = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo mobNetInfo = connectMgr
					.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
			NetworkInfo wifiNetInfo = connectMgr
					.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
			if ((mobNetInfo == null || !mobNetInfo.isConnected())
					&& (wifiNetInfo == null || !wifiNetInfo.isConnected())) {
				if (mWebView != null) {
					mWebView.setVisibility(View.GONE);
					mPlaneFlyAway.setVisibility(View.VISIBLE);
				}
				isNetworkConnected = false;
			} else {
				if (mWebView != null) {
					mWebView.setVisibility(View.VISIBLE);
					mPlaneFlyAway.setVisibility(View.GONE);
					// Reloads on every connected broadcast, not only on a change from offline to
					// online.
					initWebview(webUrl);
				}
				isNetworkConnected = true;
			}

		}
	};

	/**
	 * Static and weakly referencing the activity, so queued messages do not keep a finished
	 * activity alive. Messages that arrive after it is collected are dropped.
	 */
	private static class MyHandler extends Handler {
		private WeakReference<UbAndFaqActivity> mActivityReference;

		MyHandler(UbAndFaqActivity activity) {
			mActivityReference = new WeakReference<UbAndFaqActivity>(activity);
		}

		@Override
		public synchronized void handleMessage(Message msg) {
			try {
				final UbAndFaqActivity activity = mActivityReference.get();

				if (activity != null) {
					// Message 0 builds a WeChat share from the stored share preferences, with the
					// user's name put before the stored short name. Message 1 opens msg.obj as a
					// URL.
					if (msg.what == 0) {
						final ShareModel model = new ShareModel();
						model.description = PreferencesUtils.getString(activity,
								"share_describe", "");
						model.shortname = activity.getUserEntity().getName()
								+ PreferencesUtils.getString(activity,
										"share_shortname", "");
						model.imgUrl = PreferencesUtils.getString(activity,
								"share_imgUrl", "");
						model.shareUrl = PreferencesUtils.getString(activity,
								"share_page", "");
						model.platform = SHARE_MEDIA.WEIXIN;
						ToShareUtils.getInstance(activity).shareToWeixin(
								activity, model);
					} else if (msg.what == 1) {
						final String url = (String) msg.obj;
						final Uri uri = Uri.parse(url);
						final Intent intent = new Intent(Intent.ACTION_VIEW, uri);
						activity.startActivity(intent);
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
}
