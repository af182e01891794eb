/*
 * Shows the report described by the model in the launching intent, either as a web page in the
 * WebView (use type 1) or as a PDF (use type 2). For PDFs, a background task downloads the file
 * into a cache directory, or reuses a cached copy, and PDFView then renders it. Download and
 * render failures both go through onError, which deletes the cached file, shows the reload control
 * and picks a message from the exception type; tapping reload runs loadPDF again. The send-email
 * action is handed to mNavigator for a result, and an OK result with an email triggers a POST
 * asking the server to mail the report. mPDFFile is written by the background task and read by
 * onPostExecute and onError.
 */
package com.evnovik.bestwealth.order;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.github.barteksc.pdfviewer.PDFView;
import com.github.barteksc.pdfviewer.listener.OnErrorListener;
import com.github.barteksc.pdfviewer.scroll.DefaultScrollHandle;
import com.evnovik.bestwealth.R;
import com.evnovik.bestwealth.model.HoldReportModel;
import com.evnovik.bestwealth.model.ServerDataBody;
import com.evnovik.bestwealth.ui.BaseWebActivity;
import com.evnovik.bestwealth.util.EncryptUtil;
import com.evnovik.bestwealth.util.FileTypeUtil;
import com.evnovik.bestwealth.util.LogUtils;
import com.evnovik.bestwealth.util.MyProjectApi;
import com.evnovik.bestwealth.util.PreferencesUtils;
import com.evnovik.bestwealth.util.WebViewUtil;
import com.evnovik.bestwealth.util.request.GsonRequest;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.ConnectException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.TimeoutException;

public class ProductReportViewActivity extends BaseWebActivity implements View.OnClickListener
		, OnErrorListener{

	/**
	 * Key used by getCallingIntent to store the HoldReportModel; onCreate reads it back and
	 * dereferences it at once, so a launch without this extra fails in onCreate.
	 */
	protected static final String INTENT_EXTRA_PARAM_MODEL = "Model";
	/**
	 * getResultIntent and onActivityResult share this key for the chosen email address.
	 */
	public static final String INTENT_EXTRA_PARAM_EMAIL = "Email";
	public static final int REQUEST_CODE_SEND_REPORT = 100;
	public static final String TAG = LogUtils.makeLogTag(ProductReportViewActivity.class);
	/**
	 * Queue tag for the mail request, formed by appending "$1" to TAG.
	 */
	public static final String TAG_REQUEST_CANCEL_1 = TAG + "$1";

	public static Intent getCallingIntent(Context context, HoldReportModel model) {
		Intent callingIntent = new Intent(context, ProductReportViewActivity.class);
		callingIntent.putExtra(INTENT_EXTRA_PARAM_MODEL, model);
		return callingIntent;
	}

	public static Intent getResultIntent(String email) {
		Intent resultIntent = new Intent();
		resultIntent.putExtra(INTENT_EXTRA_PARAM_EMAIL, email);
		return resultIntent;
	}

	private PDFView mPDFView;
	private HoldReportModel mModel;
	private View mReloadTextView;
	private File mPDFFile;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.product_report_view_activity);

		Intent intent = getIntent();
		mModel = intent.getParcelableExtra(INTENT_EXTRA_PARAM_MODEL);

		TextView title = (TextView) findViewById(R.id.title_content);
		title.setText(mModel.getTitle());

		findViewById(R.id.back).setOnClickListener(this);
		TextView rightTextView = (TextView) findViewById(R.id.right_TextView);
		rightTextView.setText(R.string.send_email);
		rightTextView.setOnClickListener(this);

		mPDFView = (PDFView) findViewById(R.id.pdfView);
		mWebView = (WebView) findViewById(R.id.web);
		mProgressBar = (ProgressBar) findViewById(R.id.progressBar);
		mReloadTextView = findViewById(R.id.reload_TextView);
		mReloadTextView.setOnClickListener(this);

		loadPDF();
	}

	/**
	 * The reload control is hidden before each attempt and shown again only by onError. Only use
	 * types 1 and 2 load anything; any other value leaves the views as the layout set them.
	 */
	public void loadPDF(){
			mReloadTextView.setVisibility(View.GONE);
			if (mModel.getUseType() == 1) {
				mPDFView.setVisibility(View.INVISIBLE);
				mWebView.setVisibility(View.VISIBLE);
				WebViewUtil.set(mWebView,getApplicationContext());
				mWebView.setWebViewClient(client);
				mWebView.setWebChromeClient(mProgressChromeClient);
				mWebView.loadUrl(mModel.getHtmlUrl());
			} else if(mModel.getUseType() == 2){
				mPDFView.setVisibility(View.VISIBLE);
				mWebView.setVisibility(View.INVISIBLE);
				// The PDF path hides the inline progress bar and shows a loading dialog instead,
				// which onPostExecute dismisses.
				mProgressBar.setVisibility(View.GONE);
				showLoading(TAG, R.string.loading);
				String host = PreferencesUtils.getResUrl(this);
				// The download URL is the stored resource host with the model's file path appended
				// directly, so any separator must already be part of one of the two strings.
				new MyTask().execute(new String[]{host + mModel.getFileUrl()});
			}
	}

	@Override
	public void onClick(View v) {
		int i = v.getId();
		if (i == R.id.back) {
			finish();
		} else if (i == R.id.reload_TextView) {
			loadPDF();
		} else if (i == R.id.right_TextView) {
			// The result of this navigation comes back through onActivityResult under
			// REQUEST_CODE_SEND_REPORT.
			mNavigator.navigateProductReportSendActivity(this, mModel, REQUEST_CODE_SEND_REPORT);
		}
	}

	/**
	 * Opens on the first page with annotations and a scroll handle. Render errors are reported
	 * back to this activity's onError.
	 */
	private void displayFromUri(Uri uri) throws Exception{
		mPDFView
				.fromUri(uri)
				.defaultPage(0)
				.enableAnnotationRendering(true)
				.scrollHandle(new DefaultScrollHandle(this))
				.onError(this)
				.load();
	}

	@Override
	public void onError(Throwable t) {
		// The cached file is deleted so that the next loadPDF downloads it again. Without this,
		// MyTask would reuse any non-empty file, including one that failed to render.
		try {
			if (mPDFFile != null){
				FileTypeUtil.deleteFile(mPDFFile);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		mReloadTextView.setVisibility(View.VISIBLE);
		if(t instanceof ConnectException){
			showMessage(getApplicationContext(), null,R.string.no_connection_error);
		}else if(t instanceof TimeoutException){
			showMessage(getApplicationContext(), null,R.string.network_error);
		}else{
			showMessage(getApplicationContext(), null,R.string.open_file_failed);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Acts only on the send request returning RESULT_OK, and in that case expects data to
		// carry the email extra.
		if (requestCode == REQUEST_CODE_SEND_REPORT && resultCode == RESULT_OK) {
			showLoading(TAG, R.string.sending);
			String email = data.getStringExtra(INTENT_EXTRA_PARAM_EMAIL);
			postAddAddress(email);
		}
	}

	/**
	 * Builds the POST from the API entity using the user id, the chosen email and the report id,
	 * and tags it with TAG_REQUEST_CANCEL_1.
	 */
	public void postAddAddress(String email) {
		Response.Listener<ServerDataBody> sendResponse = new SendResponse();
		Response.ErrorListener sendError = new SendError();
		MyProjectApi.PostEntity postEntity = myProjectApi.postSendHoldingReportMail(getUserId_2(), email, mModel.getId());
		GsonRequest<ServerDataBody> request = new GsonRequest<>(Request.Method.POST, postEntity.getUrl(),
				postEntity.getParam(), ServerDataBody.class, sendResponse, sendError);
		myProjectApi.addToRequestQueue(request, TAG_REQUEST_CANCEL_1);
	}

	public class SendError implements Response.ErrorListener {

		@Override
		public void onErrorResponse(VolleyError error) {
			try {
				// Volley callbacks can arrive after the activity is gone, so the dialog and toast
				// are touched only while it still exists.
				if (!hasBeenDestroyed()) {
					dismissLoading(TAG);
					showNetworkErrorToast(error);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	public class SendResponse implements Response.Listener<ServerDataBody> {
		@Override
		public void onResponse(ServerDataBody response) {
			try {
				if (!hasBeenDestroyed()) {
					dismissLoading(TAG);
					try {
						String message = response.getMessage();
						// A flag of 1 counts as success; any other value shows the failure text.
						// The server message is passed along with the fallback string resource.
						if (response.getFlag() == 1) {
							showMessage(getApplicationContext(), message, R.string.sent);
						} else {
							showMessage(getApplicationContext(), message, R.string.send_failed);
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Downloads the PDF into the local cache directory, reusing a cached copy when present.
	 */
	public class MyTask extends AsyncTask<String,Integer,Throwable>{

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected Throwable doInBackground(String... params) {
			// The cache file is named by the MD5 of the full URL, so the same URL always maps to
			// the same file.
			String md5Id = EncryptUtil.MD5(params[0]);
			Exception ex = null;
			FileOutputStream fos = null;
			InputStream is = null;
			String rootFileDirectory = FileTypeUtil.getRootFileDirectory();
			try {
				File file = new File(rootFileDirectory, md5Id);
				// A non-empty file is reused without any network access. A zero-length file is
				// treated as a leftover and is deleted.
				if (file.exists() && file.length() > 0) {
					mPDFFile = file;
					return null;
				}
				if (file.exists()) {
					FileTypeUtil.deleteFile(file);
				}
				File rootFileDir = new File(rootFileDirectory);
				// If the directory holds more than 20 entries, it is emptied before downloading,
				// which keeps the cache from growing without bound.
				if (rootFileDir.listFiles() != null && rootFileDir.listFiles().length > 20) {
					FileTypeUtil.deleteFolderFile(rootFileDirectory,false);
				}
				URL url = new URL(params[0]);
				HttpURLConnection conn = (HttpURLConnection) url.openConnection();
				// 获得文件的输入流
				is = conn.getInputStream();
				boolean newFile = file.createNewFile();
				if (!newFile){
					// If the file could not be created, this plain Exception reaches onError and
					// shows the open-failed message.
					return new Exception();
				}
				// 获得输出流
				fos = new FileOutputStream(file);
				byte[] buffer = new byte[1024];
				int len = 0;
				// 读取大文件
				while ((len = is.read(buffer)) != -1) {
					fos.write(buffer, 0, len);
				}
				// mPDFFile is set only after the whole copy succeeds.
				mPDFFile = file;
			} catch (Exception e) {
				e.printStackTrace();
				ex = e;
				// Any partial file is removed so that a truncated download is not later taken as a
				// cached copy by the length check.
				new File(rootFileDirectory, md5Id).delete();
			}finally {
				try {
					if (is != null) {
						is.close();
					}
					if (fos != null) {
						fos.close();
					}
				}catch (Exception e){
					e.printStackTrace();
				}
			}
			// Null means success; onPostExecute then displays mPDFFile.
			return ex;
		}

		@Override
		protected void onProgressUpdate(Integer... values) {
			super.onProgressUpdate(values);
		}

		@Override
		protected void onPostExecute(Throwable e) {
			super.onPostExecute(e);
			try {
				// This runs on the main thread. An exception from displayFromUri is also routed to
				// onError.
				if (!hasBeenDestroyed()) {
					dismissLoading(TAG);
					if (e != null) {
						onError(e);
					} else {
						displayFromUri(Uri.fromFile(mPDFFile));
					}
				}
			} catch (Exception ex) {
				ex.printStackTrace();
				onError(ex);
			}
		}
	}
}
