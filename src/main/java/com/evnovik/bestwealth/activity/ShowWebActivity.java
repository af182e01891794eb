/*
 * Shows a web page in a WebView under a title taken from the "name" extra. The URL comes from the
 * "link" extra. When that extra is absent, the "key" extra is POSTed as request 1021 and the
 * "body" field of the JSON answer becomes the URL. A loading dialog stays up until the page
 * reports full progress or the answer fails to parse.
 */
package com.evnovik.bestwealth.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.evnovik.bestwealth.R;
import com.evnovik.bestwealth.net.HttpConstantValue;
import com.evnovik.bestwealth.net.INetWorkCallBack;
import com.evnovik.bestwealth.net.NetWorkTask;
import com.evnovik.bestwealth.utils.MyDialog;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class ShowWebActivity extends Activity implements INetWorkCallBack,
		View.OnClickListener {
	private WebView webview;
	private String link;
	private MyDialog mydialog;
	private String key;
	private String name;
	private TextView tv_titlebar;
	private ImageButton ib_finish;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.layout_web);
		webview = (WebView) this.findViewById(R.id.webview);
		link = this.getIntent().getStringExtra("link");
		key = this.getIntent().getStringExtra("key");
		name = this.getIntent().getStringExtra("name");
		mydialog = new MyDialog(this);
		mydialog.show();
		tv_titlebar = (TextView) findViewById(R.id.tv_titlebar);
		ib_finish = (ImageButton) findViewById(R.id.ib_finish);
		ib_finish.setOnClickListener(this);
		tv_titlebar.setText(name);

		if (link == null) {
			// no link given: ask the server for the URL by its key
			Map<String, String> map = new HashMap<String, String>();
			map.put("key", key);
			new NetWorkTask(this, 1021)
					.execute(Integer.valueOf(1021), map,
							HttpConstantValue.TYPE_POST);
		} else {
			init();
		}
	}

	@SuppressLint("SetJavaScriptEnabled")
	public void init() {
		// Page scripts run, and their alert() calls are turned into toasts further down.
		webview.getSettings().setJavaScriptEnabled(true);
		webview.loadUrl(link);
		// Setting any WebViewClient, even an empty one, keeps links loading inside this WebView
		// instead of handing them to a browser.
		webview.setWebViewClient(new WebViewClient() {
		});
		webview.setWebChromeClient(new WebChromeClient() {

			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				// Intermediate progress values are ignored; only full load closes the dialog.
				if (newProgress == 100) {
					if (mydialog != null) {
						mydialog.dismiss();
					}
				}

			}


			@Override
			public boolean onJsAlert(WebView view, String url, String message,
					final JsResult result) {
				// Returning true after confirm() tells the WebView the alert is handled, so it
				// shows no dialog of its own and the script continues.
				Toast.makeText(ShowWebActivity.this, message,
						Toast.LENGTH_LONG).show();
				result.confirm();
				return true;
			}

		});
	}

	@Override
	public void onNetWorkResponse(int requestId, Object response) {
		// A null answer is ignored, which leaves the dialog showing.
		if (response != null) {
			switch (requestId) {
			case 1021:
				try {
					JSONObject jo = new JSONObject(response.toString());
					// optString does not throw when "body" is missing, so only a JSON parse
					// failure reaches the catch.
					link = jo.optString("body");
					init();
				} catch (Exception e) {
					if (mydialog != null) {
						mydialog.dismiss();
					}
					Toast.makeText(ShowWebActivity.this, R.string.server_error_tip,
							Toast.LENGTH_LONG).show();
				}
				break;
			}
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	public void onClick(View arg0) {
		switch (arg0.getId()) {
		case R.id.ib_finish:
			finish();
			// Closes with the slide-right animation pair.
			overridePendingTransition(R.anim.slide_right_in,
					R.anim.slide_right_out);
			break;
		default:
			break;
		}
	}
}
