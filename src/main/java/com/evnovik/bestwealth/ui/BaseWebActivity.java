/*
 * Hosts a WebView whose page script can call this activity through @JavascriptInterface methods.
 * Those calls read the current user's id and phone, the app version and a fixed flag, close the
 * screen, or ask for a share. Share requests and the delayed hiding of the progress bar go through
 * MyHandler on the main thread. MyHandler builds a ShareModel from mModel and hands it to
 * ToShareUtils, with this activity receiving the UMShareListener result. Lifecycle callbacks
 * forward resume, pause and destroy to the WebView. Two WebChromeClients drive the progress bar,
 * and one of them also swaps the WebView for a landscape full-screen custom view.
 */
package com.evnovik.bestwealth.ui;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.evnovik.bestwealth.R;
import com.evnovik.bestwealth.model.ShareModel;
import com.evnovik.bestwealth.model.UserEntity;
import com.evnovik.bestwealth.model.UserPromotionModel;
import com.evnovik.bestwealth.ui.widget.SimpleToast;
import com.evnovik.bestwealth.util.StringUtil;
import com.evnovik.bestwealth.util.ToShareUtils;
import com.evnovik.bestwealth.util.UrlUtil;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.lang.ref.WeakReference;

public class BaseWebActivity extends BaseActivity implements UMShareListener {
	public static final int HANDLER_WHAT_SHARE = 1;
	public static final int HANDLER_WHAT_PROGRESS = 2;

	/**
	 * Handler
	 */
	private MyHandler mHandler;

	/**
	 * 网页视图
	 */
	protected WebView mWebView;
	/**
	 * 进度条
	 */
	protected ProgressBar mProgressBar;
	/**
	 * 推广model 分享用
	 */
	protected UserPromotionModel mModel;

	private boolean mCanGoBack;

	/**
	 * Static and holding only a WeakReference, so a pending message does not keep a finished
	 * activity alive; when the activity has been collected the message is ignored.
	 */
	public static class MyHandler extends Handler {
		// 进行弱引用
		private WeakReference<BaseWebActivity> mActivityReference;

		public MyHandler(BaseWebActivity activity) {
			mActivityReference = new WeakReference<BaseWebActivity>(activity);
		}

		@Override
		public synchronized void handleMessage(Message msg) {
			try {
				final BaseWebActivity activity = mActivityReference.get();
				if (activity != null) {
					if (msg.what == HANDLER_WHAT_SHARE) {
						// With no mModel set, a share request does nothing.
						if (activity.mModel != null) {
							/* 分享用的ShareModel */
							ShareModel model = new ShareModel();
							/* 朋友圈显示的图标 */
							model.imgUrl = activity.mModel.getConfig1();
							try {
								// If decoding fails, the raw config1 value stays as the image URL.
								model.imgUrl = UrlUtil.decode(model.imgUrl);
							} catch (Exception e) {
								e.printStackTrace();
							}
							/* 显示的标题 */
							model.shortname = activity.mModel.getConfig2();
							/* 分享的链接地址 */
							if (msg.getData() != null) {
								model.shareUrl = msg.getData().getString("Url");
								model.shareUrl = UrlUtil.decode(model.shareUrl);
							}
							model.description = activity.mModel.getDescribe();
							ToShareUtils.getInstance(activity).shareToWeixin(activity, model, activity);
						}
					} else if (msg.what == HANDLER_WHAT_PROGRESS) {
						activity.mProgressBar.setVisibility(View.GONE);
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Created in onCreate on the main thread, so its messages run there, including those sent
		// from JavaScript bridge threads.
		mHandler = new MyHandler(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The WebView calls in the lifecycle methods are wrapped in try/catch, so a null mWebView
		// only prints a stack trace.
		try {
			mWebView.onResume();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		try {
			mWebView.onPause();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		try {
			// Child views are removed before destroy().
			mWebView.removeAllViews();
			mWebView.destroy();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 是否可以返回
	 */
	public void setCanGoBack(boolean canGoBack) {
		mCanGoBack = canGoBack;
	}

	@Override
	public void onBackPressed() {
		// With mCanGoBack set, back walks the WebView's history first and leaves the screen only
		// when there is no page to return to.
		if (mCanGoBack) {
			if (mWebView != null && mWebView.canGoBack()) {
				mWebView.goBack();
			} else {
				super.onBackPressed();
			}
		} else {
			super.onBackPressed();
		}
	}

	protected WebViewClient client = new WebViewClient() {
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			try {
				if (StringUtil.isUrl(url)) {
					if (view != null) {
						view.loadUrl(url);
					}
				} else {
					Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(url));
					startActivity(intent);
				}
				return true;
			} catch (Exception e) {
				e.printStackTrace();
			}
			return true;
		}
	};

	/**
	 * Loads a link in the WebView only when it is on siteUrl's host, the site whose script may
	 * reach this screen's bridge; a link to any other site opens in the browser.
	 */
	protected void openOnSiteOrInBrowser(WebView view, String url, String siteUrl) {
		// TextUtils.equals treats two null hosts as equal, so when neither URL has a host the link
		// loads in the WebView.
		if (TextUtils.equals(Uri.parse(url).getHost(), Uri.parse(siteUrl).getHost())) {
			view.loadUrl(url);
		} else {
			try {
				startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
			} catch (ActivityNotFoundException e) {
				e.printStackTrace();
			}
		}
	}

	protected WebChromeClient mProgressChromeClient = new WebChromeClient() {
		@Override
		public void onProgressChanged(WebView view, int newProgress) {
			super.onProgressChanged(view, newProgress);
			onMyProgressChanged(newProgress);
		}
	};

	/**
	 * Shows the bar and sets its progress. At 100 or more it posts HANDLER_WHAT_PROGRESS, which
	 * hides the bar 1500 ms later. For example, progress 40 keeps the bar visible, and progress
	 * 100 leaves it at full until the delayed message hides it.
	 */
	private void onMyProgressChanged(int newProgress) {
		if (mProgressBar.getVisibility() == View.GONE) {
			mProgressBar.setVisibility(View.VISIBLE);
		}
		mProgressBar.setProgress(newProgress);
		if (newProgress >= 100 && mProgressBar.getVisibility() == View.VISIBLE) {
			Message msg = new Message();
			msg.what = HANDLER_WHAT_PROGRESS;
			mHandler.sendMessageDelayed(msg, 1500);
		} else {
			mProgressBar.setVisibility(View.VISIBLE);
		}
	}

	private View mView;
	private WebChromeClient.CustomViewCallback mCallback;

	public WebChromeClient mFullScreenClient = new WebChromeClient() {
		@Override
		public void onProgressChanged(WebView view, int newProgress) {
			super.onProgressChanged(view, newProgress);
			onMyProgressChanged(newProgress);
		}

		@Override
		public void onShowCustomView(View view, WebChromeClient.CustomViewCallback callback) {
			// Forces landscape, then swaps the WebView out of its parent for the page's custom
			// view. If a custom view is already showing, the new callback is told at once that its
			// view is hidden.
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
			if (mView != null) {
				callback.onCustomViewHidden();
			} else {
				final ViewGroup parent = (ViewGroup) mWebView.getParent();
				parent.removeView(mWebView);
				parent.addView(view);
				mView = view;
				mCallback = callback;
				mFullScreenClient = this;
			}
		}

		@Override
		public void onHideCustomView() {
			// Returns to portrait, notifies and clears the stored callback, and puts the WebView
			// back in place of the custom view.
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
			if (mView != null) {
				if (mCallback != null) {
					mCallback.onCustomViewHidden();
					mCallback = null;
				}
				final ViewGroup parent = (ViewGroup) mView.getParent();
				parent.removeView(mView);
				parent.addView(mWebView);
				mView = null;
			}
		}
	};

	/**
	 * 横竖屏切换时恢复WebView
	 */
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// Both orientations only resume the WebView.
		if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
			resumeWebView();
		} else {
			resumeWebView();
		}
	}

	public void resumeWebView() {
		try {
			mWebView.onResume();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 获取用户ID
	 *
	 * @return
	 */
	@JavascriptInterface
	public String getMemberID() {
		String memberID = "";
		// Returns an empty string when the user must log in.
		if (!UserEntity.needToLogin()) {
			memberID = UserEntity.getEntity().getId();
		}
		return memberID;
	}

	@JavascriptInterface
	public String getFlag() {
		return "2";
	}

	/**
	 * 手机应用版本
	 *
	 * @return
	 */
	@JavascriptInterface
	public String getVerNum() {
		String version = "";
		try {
			PackageManager manager = this.getPackageManager();
			PackageInfo info = manager.getPackageInfo(this.getPackageName(), 0);
			// Returns the app's versionName, or an empty string if the package lookup throws.
			version = info.versionName;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return version;
	}

	/**
	 * 获取用户手机号
	 *
	 * @return
	 */
	@JavascriptInterface
	public String getMobilePhone() {
		String mobilePhone = "";
		if (!UserEntity.needToLogin()) {
			UserEntity userEntity = UserEntity.getEntity();
			mobilePhone = userEntity.getMobilePhone();
		}
		return mobilePhone;
	}

	@JavascriptInterface
	public void closeActivity() {
		this.finish();
	}

	/**
	 * 分享
	 */
	@JavascriptInterface
	public void appShare(String url) {
		// Bridge calls do not run on the main thread, so the URL is packed into a Bundle and the
		// share is done by MyHandler.
		try {
			Message msg = new Message();
			Bundle bundle = new Bundle();
			bundle.putString("Url", url);
			msg.setData(bundle);
			msg.what = HANDLER_WHAT_SHARE;
			mHandler.sendMessage(msg);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onResult(SHARE_MEDIA share_media) {
		// Only a successful share gives feedback; onError and onCancel do nothing.
		SimpleToast.showToastShort(this, R.string.share_succeed);
	}

	@Override
	public void onError(SHARE_MEDIA share_media, Throwable throwable) {

	}

	@Override
	public void onCancel(SHARE_MEDIA share_media) {

	}
}
