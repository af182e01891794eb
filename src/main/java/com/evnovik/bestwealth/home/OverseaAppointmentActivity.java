/*
 * Shows a product detail page in a WebView, with a share button and an optional bottom bar for
 * booking the product. String extras from the intent bundle are copied into mParamMap. That map
 * supplies the product id for booking and the share text, image and link. Sharing and booking both
 * require login. If the cached user status is not "2", a refresh request runs first, and its
 * callback either proceeds or shows a tips dialog whose first item opens JobCertificationActivity.
 * Booking is posted through the MyProjectApi queue, and the result flag is reported as a toast.
 */
package com.evnovik.bestwealth.home;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.Request.Method;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.evnovik.bestwealth.Navigator;
import com.evnovik.bestwealth.R;
import com.evnovik.bestwealth.mine.JobCertificationActivity;
import com.evnovik.bestwealth.model.BasicModel;
import com.evnovik.bestwealth.model.CertificationRequestModel;
import com.evnovik.bestwealth.model.ShareModel;
import com.evnovik.bestwealth.ui.BaseWebActivity;
import com.evnovik.bestwealth.ui.widget.SimpleToast;
import com.evnovik.bestwealth.util.ActionSheet;
import com.evnovik.bestwealth.util.AnalyticsHelper;
import com.evnovik.bestwealth.util.LogUtils;
import com.evnovik.bestwealth.util.MyProjectApi;
import com.evnovik.bestwealth.util.StringUtil;
import com.evnovik.bestwealth.util.ToShareUtils;
import com.evnovik.bestwealth.util.UrlUtil;
import com.evnovik.bestwealth.util.WebViewUtil;
import com.evnovik.bestwealth.util.request.GeneralRequest;
import com.evnovik.bestwealth.util.request.GsonRequest;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

public class OverseaAppointmentActivity extends BaseWebActivity implements View.OnClickListener,
		ActionSheet.OnchooseItemListener {
	private static final String INTENT_EXTRA_PARAM_URL = "Url";
	public static final String TAG = LogUtils.makeLogTag(OverseaAppointmentActivity.class);
	/**
	 * Tag given to the booking request when it is added to the MyProjectApi queue.
	 */
	public static final String TAG_REQUEST_CANCEL_1 = TAG + "$1";
	private static final String INTENT_EXTRA_PARAM_BUNDLE = "Bundle";
	private static final String INTENT_EXTRA_PARAM_SHOW_View = "Show_View";// 是否显示底部预约提交的View，默认显示

	/**
	 * Stays null when no bundle extra was passed, and every later reader must check for that.
	 */
	private Map<String, String> mParamMap;
	private View mContentView;
	private String mUrl;

	private String mProductId;
	/**
	 * False unless the bundle's "isshare" value is exactly "1"; controls whether the share button
	 * is shown.
	 */
	private boolean isShare;
	private boolean mShowAppoView;

	protected MyProjectApi mApi;
	/**
	 * Holds the one tips dialog this screen tracks; it is dismissed before being replaced and
	 * again in onDestroy.
	 */
	private Dialog dialog;
	private ImageView mShareBtn;

	/**
	 * The bundle's values are later read with getString, so only String entries come through;
	 * non-String values map to null.
	 */
	public static Intent getCallingIntent(Context context, String url, Bundle bundle,
			boolean isShowAppointmentView) {
		Intent in = new Intent(context, OverseaAppointmentActivity.class);
		in.putExtra(INTENT_EXTRA_PARAM_URL, url);
		in.putExtra(INTENT_EXTRA_PARAM_BUNDLE, bundle);
		in.putExtra(INTENT_EXTRA_PARAM_SHOW_View, isShowAppointmentView);
		return in;
	}

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.oversea_appointment_avtivity);
		((TextView) findViewById(R.id.title_content)).setText(R.string.product_detail);
		findViewById(R.id.back).setOnClickListener(this);
		mShareBtn = (ImageView) this.findViewById(R.id.share_ImageView);

		mApi = MyProjectApi.getInstance(this);

		Intent in = getIntent();
		mUrl = in.getStringExtra(INTENT_EXTRA_PARAM_URL);
		// The booking bar is shown when the extra is absent.
		mShowAppoView = in.getBooleanExtra(INTENT_EXTRA_PARAM_SHOW_View, true);
		Bundle b = in.getBundleExtra(INTENT_EXTRA_PARAM_BUNDLE);
		if (b != null) {
			mParamMap = new HashMap<String, String>();
			Set<String> keySet = b.keySet();
			Iterator<String> iterator = keySet.iterator();
			String key;
			while (iterator.hasNext()) {
				key = iterator.next();
				// getString yields null for keys whose value is not a String, so such keys are
				// present in the map with null values.
				mParamMap.put(key, b.getString(key));
			}
		}
		if (mParamMap != null) {
			// May be null if the bundle had no "id"; postAppointment sends it as it is.
			mProductId = mParamMap.get("id");
			String canshare = mParamMap.get("isshare");
			if (canshare != null) {
				isShare = "1".equals(canshare);
			}
		}

		mShareBtn.setOnClickListener(this);
		if (!isShare) {
			mShareBtn.setVisibility(View.GONE);
		}
		mContentView = findViewById(R.id.content);
		mWebView = (WebView) findViewById(R.id.web);
		WebViewUtil.set(mWebView, getApplicationContext());
		mWebView.setWebViewClient(client);
		mWebView.setWebChromeClient(chromeClient);

		if (mShowAppoView) {
			findViewById(R.id.appointment_Container).setVisibility(View.VISIBLE);
		} else {
			findViewById(R.id.appointment_Container).setVisibility(View.GONE);
		}
		findViewById(R.id.doAppointment_TextView).setOnClickListener(this);
		// Must run after mContentView and mWebView are assigned, because startInit uses both.
		startInit();
	}

	protected void onResume() {
		super.onResume();
		AnalyticsHelper.sendScreenView("https://www.finance.example/other");
	};

	public void startInit() {
		startAppLoadingAnim();
		hideNetWorkView();
		// Hidden until chromeClient reports enough progress, so a half-drawn page is not shown.
		mContentView.setVisibility(View.INVISIBLE);
		mWebView.loadUrl(mUrl);
	}

	/**
	 * Empty hook, called from the progress callback each time progress is at least 10.
	 */
	public void checkShareNoteView() {

	}

	private WebViewClient client = new WebViewClient() {

		// Addresses that StringUtil.isUrl accepts load in this WebView. Anything else goes to the
		// system as an ACTION_VIEW intent. If that throws, for example when no app handles the
		// scheme, the address is still kept out of this WebView.
		public boolean shouldOverrideUrlLoading(android.webkit.WebView view, String url) {
			try {
				if (StringUtil.isUrl(url)) {
					mWebView.loadUrl(url);
				} else {
					Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
					startActivity(i);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			// Returning true for every address stops the WebView from navigating on its own;
			// loading happens only through the explicit loadUrl call above.
			return true;
		};
	};
	private WebChromeClient chromeClient = new WebChromeClient() {
		public void onProgressChanged(WebView view, int newProgress) {
			super.onProgressChanged(view, newProgress);
			// Progress runs 0 to 100, so the page is revealed early, at 10 rather than at 100.
			// This branch runs again on each later update, repeating these calls.
			if (newProgress >= 10) {
				stopAppLoadingAnim();
				mContentView.setVisibility(View.VISIBLE);
				checkShareNoteView();
			}
		};
	};

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		case R.id.share_ImageView:
			// Built before the login check and null when there are no bundle params.
			ShareModel shareModell = getShareModle();
			if (needToLogin()) {
				mNavigator.navigateLogin(this);
			} else {
				if (!"2".equals(getUserEntity().getStatus())) {// 未成功认证
					setRefreshCertificationRequest(true);
				} else {
					ToShareUtils.getInstance(this).ShareToPlatform(this, shareModell, null);
				}
			}
			break;

		case R.id.doAppointment_TextView:
			if (needToLogin()) {
				mNavigator.navigateLogin(this);
			} else {
				if (!"2".equals(getUserEntity().getStatus())) {// 未成功认证
					setRefreshCertificationRequest(false);
				} else {
					postAppointment();
				}
			}
			break;
		default:
			break;
		}
	}

	/**
	 * 刷新认证
	 * 
	 * @param isShare 是否由分享触发
	 */
	private void setRefreshCertificationRequest(final boolean isShare) {
		// Re-checks the user's status on the server, then continues the action that triggered it.
		// On success, a card or cert status of "1" sets the cached status to "2". For example,
		// card "0" and cert "1" leads to sharing or booking, and card "0" and cert "0" leads to
		// the tips dialog. On error, the decision uses the status already cached.
		showLoadingDialog(R.string.refreshing);
		MyProjectApi.PostEntity requestEntity = getRefreshRequestEntity();
		GeneralRequest<CertificationRequestModel> setRequest = new GeneralRequest<CertificationRequestModel>(
				this);
		setRequest.setGeneralRequest(requestEntity, CertificationRequestModel.class,
				new GeneralRequest.GeneralResponseListener<CertificationRequestModel>() {
					@Override
					public void onGeneralErrorResponse(int stautsCode) {
						// No status update happens on this path, so the choice below rests only on
						// the current cached status.
						dismissLoadingDialog();

						/***************** 分享触动事件 **********************/
						if (isShare) {
							if ("2".equals(getUserEntity().getStatus())) {
								ToShareUtils.getInstance(OverseaAppointmentActivity.this)
										.ShareToPlatform(OverseaAppointmentActivity.this,
												getShareModle(), null);
							} else {
								// Dismiss first so the field never drops a reference to a dialog
								// that is still showing.
								if (dialog != null && dialog.isShowing())
									dialog.dismiss();
								// Share uses the job_tips7 message, while the booking branch below
								// uses job_tips1; the other strings are the same.
								dialog = ActionSheet.showTipsDialogs(
										OverseaAppointmentActivity.this, getResources().getString(
												R.string.job_tips7), getResources().getString(
												R.string.job_tips2), getResources().getString(
												R.string.job_tips3), OverseaAppointmentActivity.this);
							}
						} else {
							/************* 认证触动事件 *****************/
							if ("2".equals(getUserEntity().getStatus())) {
								postAppointment();
							} else {
								if (dialog != null && dialog.isShowing())
									dialog.dismiss();
								dialog = ActionSheet.showTipsDialogs(
										OverseaAppointmentActivity.this, getResources().getString(
												R.string.job_tips1), getResources().getString(
												R.string.job_tips2), getResources().getString(
												R.string.job_tips3), OverseaAppointmentActivity.this);
							}
						}
					}

					@Override
					public void onGeneralResponse(CertificationRequestModel result) {
						dismissLoadingDialog();
						// A missing data object throws here, and the catch lets the finally block
						// still pick share, booking or the dialog.
						try {
							String cardStatu = result.getData().getCardStatus();
							String AfpStatu = result.getData().getCertStatus();

							if ("1".equals(cardStatu)
									|| "1".equals(AfpStatu)) {
								getUserEntity().setStatus("2");
							}
						} catch (Exception e) {

							e.printStackTrace();

						} finally {
							if (isShare) {
								if ("2".equals(getUserEntity().getStatus())) {
									ToShareUtils.getInstance(OverseaAppointmentActivity.this)
											.ShareToPlatform(OverseaAppointmentActivity.this,
													getShareModle(), null);
								} else {
									if (dialog != null && dialog.isShowing())
										dialog.dismiss();
									dialog = ActionSheet.showTipsDialogs(
											OverseaAppointmentActivity.this, getResources().getString(
													R.string.job_tips7), getResources().getString(
													R.string.job_tips2), getResources().getString(
													R.string.job_tips3), OverseaAppointmentActivity.this);
								}
							} else {
								if ("2".equals(getUserEntity().getStatus())) {
									postAppointment();
								} else {
									if (dialog != null && dialog.isShowing())
										dialog.dismiss();
									dialog = ActionSheet.showTipsDialogs(
											OverseaAppointmentActivity.this, getResources().getString(
													R.string.job_tips1), getResources().getString(
													R.string.job_tips2), getResources().getString(
													R.string.job_tips3), OverseaAppointmentActivity.this);
								}
							}

						}
					}

				});

	}

	/**
	 * Returns null without params. Name and content are percent-decoded, and an empty decode
	 * result falls back to the raw value. For example, a null name decodes to "" and so shortname
	 * stays null.
	 */
	private ShareModel getShareModle() {
		if (mParamMap == null)
			return null;
		ShareModel shareModel = null;
		String content = mParamMap.get("content");
		String name = mParamMap.get("name");
		String shareContent = changeToUtf8(content);
		String sharName = changeToUtf8(name);

		shareModel = new ShareModel();
		shareModel.memberId = getUserId_2();
		shareModel.shortname = "".equals(sharName) ? name : sharName;
		shareModel.imgUrl = mParamMap.get("shareImg");
		shareModel.description = "".equals(shareContent) ? content : shareContent;
		shareModel.shareUrl = mParamMap.get("shareurl");
		return shareModel;
	}

	/**
	 * Returns "" for null input or when decoding throws UnsupportedEncodingException. Any "%" not
	 * followed by two hex digits is first rewritten as "%25". For example, "50%off" becomes
	 * "50%25off" before UrlUtil.decode runs.
	 */
	private String changeToUtf8(String content) {
		String result = "";
		if (content == null)
			return result;
		try {
			result = UrlUtil.decode(content.replaceAll("%(?![0-9a-fA-F]{2})", "%25"));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return result;
	}

	public void postAppointment() {
		// Loading is keyed by TAG, and both listeners dismiss it with the same key.
		showLoading(TAG, R.string.appointmenting);
		AppointmentResponse r = new AppointmentResponse();
		AppointmentError e = new AppointmentError();
		// Uses the logged-in user id and mProductId, which may be null if the bundle lacked "id".
		MyProjectApi.PostEntity entity = mApi.postSaveOverseasOrder(getUserId_2(), mProductId);
		GsonRequest<BasicModel.Result> appoRequest = new GsonRequest<BasicModel.Result>(Method.POST, entity.getUrl(),
				entity.getParam(), BasicModel.Result.class, r, e);
		mApi.addToRequestQueue(appoRequest, TAG_REQUEST_CANCEL_1);
	}

	public class AppointmentResponse implements Response.Listener<BasicModel.Result> {
		@Override
		public void onResponse(BasicModel.Result response) {
			dismissLoading(TAG);
			try {
				// Flag 1 gives the success toast and any other flag the failure toast. An
				// exception here, such as from a null body, is swallowed and no toast appears.
				if (response.getDataBody().getFlag() == 1) {
					SimpleToast.showToastShort(OverseaAppointmentActivity.this,
							R.string.oversea_appointment_succeed);
				} else {
					SimpleToast.showToastShort(OverseaAppointmentActivity.this,
							R.string.appointment_failed);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	public class AppointmentError implements Response.ErrorListener {

		@Override
		public void onErrorResponse(VolleyError error) {
			// Only hides the loading indicator; the user gets no message on a network error.
			dismissLoading(TAG);

		}

	}

	// 跳转到实名认证界面
	@Override
	public void onClickItem(int which) {
		// Only item 0 navigates; other indexes do nothing here.
		if (which == 0) {
			Navigator.GotoActivity(this, null, null, JobCertificationActivity.class);
		}
	}

	@Override
	protected void onDestroy() {
		// Dismissing before super.onDestroy keeps a still-showing dialog from outliving its
		// window.
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
		}
		super.onDestroy();
	}
}
