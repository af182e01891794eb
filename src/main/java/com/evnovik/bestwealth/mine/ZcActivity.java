/*
 * Shows the signed-in user's asset summary. On creation it binds the title bar and back button,
 * reads the stored account from the "loginMsg" preferences, and starts a GET task with id 5010.
 * The task reports back through onNetWorkResponse, which parses the JSON body into eight string
 * fields and then writes them into the matching text views. Whether the VIP row is shown is
 * decided once, from the stored isVIP flag, before any data arrives.
 */
package com.evnovik.bestwealth.mine;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evnovik.bestwealth.R;
import com.evnovik.bestwealth.net.HttpConstantValue;
import com.evnovik.bestwealth.net.INetWorkCallBack;
import com.evnovik.bestwealth.net.NetWorkTask;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class ZcActivity extends Activity implements OnClickListener, INetWorkCallBack {
	private TextView tv_titlebar;
	private ImageButton ib_finish;
	private TextView dfgwf;// 待付顾问费
	private TextView yfgwf;// 已付顾问费
	private TextView zhhyb;// 账户红元宝
	private TextView zhhyq;// 账户红元券
	private TextView yyyb;// 已用元宝
	private TextView yyyq;// 已用元券
	private TextView dfvip;// 待发VIP奖励
	private TextView yfvip;// 已发VIP奖励
	private LinearLayout lin_VIP;

	/**
	 * Login account set by getInfo; it is an empty string when none is stored, and is sent as-is
	 * in that case.
	 */
	private String account;

	/**
	 * Display strings copied from the response body; the views are written only after all eight
	 * keys have been read.
	 */
	private String payedCommission;
	private String notPayedCommission;
	private String notIssueAwardAmount;
	private String issuedAwardAmount;
	private String umoney;
	private String usedUmoney;
	private String vouchers;
	private String usedVouchers;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mine_zc);
		// Order matters: init binds the views that the response handler writes into, and getInfo
		// must set account before loadInfo puts it in the request.
		init();
		getInfo();
		loadInfo();
	}

	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	private void init() {
		tv_titlebar = (TextView) findViewById(R.id.tv_titlebar);
		ib_finish = (ImageButton) this.findViewById(R.id.ib_finish);
		ib_finish.setOnClickListener(this);
		tv_titlebar.setText("我的资产");

		dfgwf =  (TextView) findViewById(R.id.dfgwf);
		yfgwf =  (TextView) findViewById(R.id.yfgwf);
		zhhyb =  (TextView) findViewById(R.id.zhhyb);
		zhhyq =  (TextView) findViewById(R.id.zhhyq);
		yyyb =  (TextView) findViewById(R.id.yyyb);
		yyyq =  (TextView) findViewById(R.id.yyyq);
		lin_VIP =  (LinearLayout) findViewById(R.id.lin_VIP);

		// A missing flag yields "", which is not "0", so the VIP row shows; only an explicit "0"
		// hides it, and INVISIBLE still keeps the row's space in the layout.
		String isVIP = this.getSharedPreferences("loginMsg", Context.MODE_PRIVATE).getString("isVIP", "");
		if (isVIP.equals("0")) {
			lin_VIP.setVisibility(View.INVISIBLE);
		} else {
			lin_VIP.setVisibility(View.VISIBLE);
		}

		dfvip =  (TextView) findViewById(R.id.dfvip);
		yfvip =  (TextView) findViewById(R.id.yfvip);

	}

	private void getInfo() {
		SharedPreferences loginMsg = this.getSharedPreferences("loginMsg", Context.MODE_PRIVATE);
		account = loginMsg.getString("account", "");
	}

	private void loadInfo() {
		Map<String, String> params = new HashMap<String, String>();
		params.put("account", account);
		new NetWorkTask(this, null).execute(5010, params, HttpConstantValue.TYPE_GET);
	}

	/**
	 * @param data
	 * @Description 解析数据
	 */
	private void parserJsonData(String data) {
		// getJSONObject and getString throw when a key is missing, so any absent field aborts the
		// parse before turnDate2WanYuan and leaves every view unchanged.
		try {
			JSONObject json = new JSONObject(data);
			JSONObject body = json.getJSONObject("body");
			// 已付顾问费
			payedCommission = body.getString("payedCommissionDisplay");
			// 待付顾问费
			notPayedCommission = body.getString("notPayedCommissionDisplay");
			// 待发议VIP奖励
			notIssueAwardAmount = body.getString("notIssueAwardAmountDisplay");
			// 已发VIP奖励
			issuedAwardAmount = body.getString("issuedAwardAmountDisplay");
			// 账户红元宝
			umoney = body.getString("umoneyDisplay");
			// 已用元宝
			usedUmoney = body.getString("usedUMoneyDisplay");
			// 账户红元卷
			vouchers = body.getString("vouchersDisplay");
			// 已用元卷
			usedVouchers = body.getString("usedVouchersDisplay");

			turnDate2WanYuan();

		} catch (Exception e) {
		}
	}

	/**
	 * @Description 显示各项资产数据
	 */
	private void turnDate2WanYuan() {
		// Each value gets a trailing space, e.g. "1,200.00" is shown as "1,200.00 ".
		dfgwf.setText("" + notPayedCommission + " ");
		yfgwf.setText("" + payedCommission + " ");
		dfvip.setText("" + notIssueAwardAmount + " ");
		yfvip.setText("" + issuedAwardAmount + " ");
		zhhyb.setText("" + umoney + " ");
		zhhyq.setText("" + vouchers + " ");
		yyyb.setText("" + usedUmoney + " ");
		yyyq.setText("" + usedVouchers + " ");

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ib_finish:
			finish();
			// Called right after finish so the closing uses the slide-right animation instead of
			// the default transition.
			overridePendingTransition(R.anim.slide_right_in, R.anim.slide_right_out);
			break;
		default:
			break;
		}

	}

	@Override
	public void onNetWorkResponse(int taskId, Object result) {
		switch (taskId) {
		case 5010:
			try {
				// A null result makes toString throw here; the exception is caught and nothing is
				// shown.
				parserJsonData(result.toString());
			} catch (Exception e) {
			}

			break;
		default:
			break;
		}
	}
}
