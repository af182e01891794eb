/*
 * Account settings menu: it titles the screen, closes on the back button and opens one of four
 * settings screens when a row is tapped. All five clickable views share this activity as their
 * listener, and onClick routes by view id. Each resume records an analytics event as well as page
 * timing, which onPause closes.
 */
package com.evnovik.bestwealth.mine;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.evnovik.bestwealth.R;
import com.evnovik.bestwealth.utils.ActivityTools;
import com.umeng.analytics.MobclickAgent;

/**
 * 账户设置主界面
 *
 */
public class AccountSettingActivity extends Activity implements View.OnClickListener {
	/* 重新定义title */
	private TextView tv_titlebar;
	/* 返回键 */
	private ImageButton ib_finish;
	private TextView mine_account_modify;
	private TextView mine_account_identity;
	private TextView mine_account_address;
	private TextView mine_account_adviser;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mine_accountsetting);
		init();
	}

	/**
	 * 初始化方法和布局
	 */
	private void init() {

		tv_titlebar = (TextView) findViewById(R.id.tv_titlebar);
		tv_titlebar.setText("账户设置");

		ib_finish = (ImageButton) findViewById(R.id.ib_finish);
		ib_finish.setOnClickListener(this);

		// Each row is only wired to the listener here; onClick picks the target screen by the
		// row's id.
		mine_account_modify = (TextView) findViewById(R.id.mine_account_modify);
		mine_account_identity = (TextView) findViewById(R.id.mine_account_identity);
		mine_account_address = (TextView) findViewById(R.id.mine_account_address);
		mine_account_adviser = (TextView) findViewById(R.id.mine_account_adviser);
		mine_account_adviser.setOnClickListener(this);
		mine_account_identity.setOnClickListener(this);
		mine_account_address.setOnClickListener(this);
		mine_account_modify.setOnClickListener(this);

	}

	@Override
	public void onResume() {
		super.onResume();
		// Fires the "Account-setup" event on every resume, including returns from the four child
		// screens, not only when the screen first opens.
		MobclickAgent.onEvent(AccountSettingActivity.this, "Account-setup");
		/** 开始页面统计 */
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	/**
	 * 点击事件监听
	 *
	 * @param arg0
	 */
	@Override
	public void onClick(View arg0) {
		// Each settings row starts its own screen through ActivityTools.goNextActivity; only the
		// back button case calls finish here.
		switch (arg0.getId()) {
		// 返回键
			case R.id.ib_finish:
				finish();
				break;
			// 修改设置
			case R.id.mine_account_modify:
				ActivityTools.goNextActivity(AccountSettingActivity.this,
						ModifyActivity.class);
				break;
			// 身份信息
			case R.id.mine_account_identity:
				ActivityTools.goNextActivity(AccountSettingActivity.this,
						IdentityActivity.class);
				break;
			// 邮寄地址设置
			case R.id.mine_account_address:
				ActivityTools.goNextActivity(AccountSettingActivity.this,
						AddressActivity.class);
				break;
			// 顾问设置
			case R.id.mine_account_adviser:
				ActivityTools.goNextActivity(AccountSettingActivity.this,
						AdviserActivity.class);
				break;
			default:
				break;
		}
	}

}
