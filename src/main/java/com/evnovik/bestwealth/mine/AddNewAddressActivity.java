/*
 * Form for adding a mailing address. The name, address and phone are cleaned, checked for blanks
 * and posted to the server as request 5002, together with the account passed in by the caller.
 * Tapping OK disables the button at once. Every outcome that leaves the screen open (blank fields,
 * a refusal or an unreadable reply) re-enables it through resetOkButton. A reply whose
 * body.commandStatus is "1" closes the screen.
 */
package com.evnovik.bestwealth.mine;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.evnovik.bestwealth.R;
import com.evnovik.bestwealth.net.HttpConstantValue;
import com.evnovik.bestwealth.net.INetWorkCallBack;
import com.evnovik.bestwealth.net.NetWorkTask;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * 新地址
 *
 */
public class AddNewAddressActivity extends Activity
		implements
			View.OnClickListener, INetWorkCallBack {
	/* 重新定义title */
	private TextView tv_titlebar;
	/* 返回键 */
	private ImageButton ib_finish;
	/* 确定 */
	private Button btn_addAddress_OK;
	private EditText edit_addAddress_name;
	private EditText edit_addAddress_address;
	private EditText edit_addAddress_phone;
	/**
	 * Read from the "account" intent extra in paserEditData; AddressActivity puts it there before
	 * starting this screen.
	 */
	private String account;
	private String phone;
	private String address;
	private String name;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mine_account_addnewsaddress_activity);
		init();
	}

	@Override
	public void onResume() {
		super.onResume();
		/** 开始页面统计 */
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	/**
	 * 初始化方法和布局
	 */
	@SuppressLint("NewApi")
	private void init() {

		tv_titlebar = (TextView) findViewById(R.id.tv_titlebar);
		tv_titlebar.setText("新地址");

		ib_finish = (ImageButton) findViewById(R.id.ib_finish);
		ib_finish.setOnClickListener(this);

		btn_addAddress_OK = (Button) findViewById(R.id.btn_addAddress_OK);
		// The button starts with its active red background; onClick swaps it to the inactive one
		// while a request is pending.
		btn_addAddress_OK.setBackground(getResources().getDrawable(
				R.drawable.allred));

		edit_addAddress_name = (EditText) findViewById(R.id.edit_addAddress_name);
		edit_addAddress_address = (EditText) findViewById(R.id.edit_addAddress_address);
		edit_addAddress_phone = (EditText) findViewById(R.id.edit_addAddress_phone);

		btn_addAddress_OK.setOnClickListener(this);

	}

	/**
	 * 格式化数据
	 */
	private void paserEditData() {
		account = getIntent().getStringExtra("account");

		// Besides trimming, every inner space is removed, so a phone typed as " 138 0000 1111 "
		// becomes "13800001111"; names and addresses lose their spaces the same way.
		name = edit_addAddress_name.getText().toString().trim()
				.replace(" ", "");
		address = edit_addAddress_address.getText().toString().trim()
				.replace(" ", "");
		phone = edit_addAddress_phone.getText().toString().trim()
				.replace(" ", "");
	}

	/**
	 * 添加一个新地址
	 */
	private void addNewAddress() {
		paserEditData();
		// Emptiness is tested after cleaning, so a field holding only spaces counts as empty;
		// onClick has already disabled the button, so this branch must re-enable it.
		if (name.equals("") || phone.equals("") || address.equals("")) {
			Toast.makeText(AddNewAddressActivity.this, "不能有空的数据哟", Toast.LENGTH_SHORT)
					.show();
			resetOkButton();
		} else {
			getHttp();
		}
	}

	/**
	 * 上传数据给后台存入
	 */
	private void getHttp() {
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("account", account);
		map.put("name", name);
		map.put("address", address);
		map.put("phone", phone);
		// The reply is handled in onNetWorkResponse under request code 5002, the same code passed
		// here.
		NetWorkTask task = new NetWorkTask(AddNewAddressActivity.this, null);
		task.execute(5002, map, HttpConstantValue.TYPE_POST);
	}

	/**
	 * 点击事件监听
	 *
	 * @param arg0
	 */
	@SuppressLint("NewApi")
	@Override
	public void onClick(View arg0) {
		switch (arg0.getId()) {
		// 返回键
			case R.id.ib_finish :
				startAty();
				break;
			// 确定
			case R.id.btn_addAddress_OK :
				// Disabling before validation blocks double submits while a request is in flight;
				// addNewAddress and onNetWorkResponse are then responsible for re-enabling the
				// button.
				btn_addAddress_OK.setBackground(getResources().getDrawable(
						R.drawable.noselectorred));
				btn_addAddress_OK.setClickable(false);
				addNewAddress();
				break;
			default :
				break;
		}
	}

	/**
	 * 恢复确定按钮
	 */
	@SuppressLint("NewApi")
	private void resetOkButton() {
		btn_addAddress_OK.setBackground(getResources().getDrawable(
				R.drawable.allred));
		btn_addAddress_OK.setClickable(true);
	}

	/**
	 * 关闭本界面
	 */
	private void startAty() {
		finish();
	}

	/**
	 * 返回时关闭本界面
	 */
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		startAty();
	}

	@Override
	public void onNetWorkResponse(int requestCode, Object response) {
		switch (requestCode) {
			case 5002 :
				// A missing body or commandStatus throws JSONException, which is caught below.
				try {
					String res = response.toString();
					JSONObject json = new JSONObject(res);
					json = json.getJSONObject("body");
					String succ = json.getString("commandStatus");
					// Success means body.commandStatus equals "1"; any other value, such as "0",
					// keeps the form open with its entries so they can be corrected.
					if (succ.equals("1")) {
						Toast.makeText(AddNewAddressActivity.this, "添加成功",
								Toast.LENGTH_SHORT).show();
						startAty();
					} else {
						Toast.makeText(AddNewAddressActivity.this,
								"添加失败，请检查您输入的数据有没有错误", Toast.LENGTH_SHORT)
								.show();
						resetOkButton();
					}
				} catch (Exception e) {
					Toast.makeText(AddNewAddressActivity.this, "添加失败",
							Toast.LENGTH_SHORT).show();
					resetOkButton();
				}
				break;
			default :
				break;
		}
	}
}
