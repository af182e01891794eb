/*
 * Offers three choices for the product whose id arrives in the launching intent: open
 * CpzxListActivity, phone a consulting number, or cancel. onCreate wires the three views and
 * starts request 1012, whose reply fills phone; the call choice does nothing until phone is set.
 * The list choice needs a non-empty G.account and otherwise opens LoginActivity. The list and call
 * choices finish this activity after starting the next one.
 */
package com.evnovik.bestwealth.product;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.evnovik.bestwealth.G;
import com.evnovik.bestwealth.R;
import com.evnovik.bestwealth.activity.login.LoginActivity;
import com.evnovik.bestwealth.net.HttpConstantValue;
import com.evnovik.bestwealth.net.INetWorkCallBack;
import com.evnovik.bestwealth.net.NetWorkTask;
import com.evnovik.bestwealth.utils.ActivityTools;
import com.umeng.analytics.MobclickAgent;

import org.json.JSONObject;

public class CpzxActivity extends Activity implements View.OnClickListener, INetWorkCallBack {

	private TextView zxzx, dhzx,quxiao;
	private String phone;
	private String id;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.product_cpzx);
		id = getIntent().getStringExtra("id");
		init();
		// Request 1012 sends no parameters; its reply arrives in onNetWorkResponse.
		new NetWorkTask(this, 1012).execute(1012, null, HttpConstantValue.TYPE_GET);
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

	public void init() {
	
		zxzx = (TextView) findViewById(R.id.zxzx);
		dhzx = (TextView) findViewById(R.id.dhzx);
		quxiao=(TextView) findViewById(R.id.quxiao);
		zxzx.setOnClickListener(this);
		dhzx.setOnClickListener(this);
		quxiao.setOnClickListener(this);
	}

	@Override
	public void onClick(View arg0) {
		switch (arg0.getId()) {
		case R.id.zxzx:
			if (G.account.equals("")) {
				ActivityTools.goNextActivity(this, LoginActivity.class);
			}else {
				// The product id is passed on unchanged under "id".
				Intent intent = new Intent(this, CpzxListActivity.class);
				Bundle mBundle = new Bundle();
				mBundle.putString("id", id);
				intent.putExtras(mBundle);
				startActivity(intent);
				finish();
			}
			
			break;
		case R.id.dhzx:
			// phone stays null until the consulting number has been loaded
			if (phone == null || phone.equals("")) {
				Toast.makeText(this, "\u93c6\u509b\u68e4\u9422\u4f43\u763d\u9359\u98ce\u721c", Toast.LENGTH_SHORT).show();
				return;
			}
			Intent in2 = new Intent();
			// ACTION_CALL places the call without showing the dialer, which Android permits only
			// with the CALL_PHONE permission.
			in2.setAction(Intent.ACTION_CALL);
			in2.setData(Uri.parse("tel:"+phone));
			startActivity(in2);
			finish();
			break;
		case R.id.quxiao:
			finish();
			break;
		

		default:
			break;
		}

	}

	@Override
	public void onNetWorkResponse(int requestId, Object response) {
		if (response == null) {
			return;
		}
		switch (requestId) {
		case 1012:
			try {
				JSONObject js = new JSONObject(response.toString());
				// A missing body or productPhone makes optJSONObject return null, so the next call
				// throws into the catch. A missing consultingPhone yields an empty string, which
				// onClick also rejects.
				phone = js.optJSONObject("body").optJSONObject("productPhone").optString("consultingPhone");
			} catch (Exception e) {
				// malformed response leaves phone unset
			}

			break;

		default:
			break;
		}
	}
}
