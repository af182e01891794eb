/*
 * Lists the user's mailing addresses. loadDatas sends GET request 5001 for the account stored in
 * "loginMsg", and onNetWorkResponse parses the reply into AddressBean objects and passes them to a
 * Handler, which swaps in a new AddressAdapter. The list stays hidden until the first reply.
 * Tapping "add" opens AddNewAddressActivity with the account, and onRestart reloads the list, so
 * an address added there appears on return.
 */
package com.evnovik.bestwealth.mine;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.evnovik.bestwealth.R;
import com.evnovik.bestwealth.net.HttpConstantValue;
import com.evnovik.bestwealth.net.INetWorkCallBack;
import com.evnovik.bestwealth.net.NetWorkTask;
import com.evnovik.bestwealth.utils.MyDialog;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class AddressActivity extends Activity
		implements
			View.OnClickListener, INetWorkCallBack {
	/* 重新定义title */
	private TextView tv_titlebar;
	/* 返回键 */
	private ImageButton ib_finish;
	/**
	 * Static, so it outlives this instance; setListView replaces it with an empty list before each
	 * load, and handleMessage replaces it again with the parsed entries.
	 */
	public static List<AddressBean> lists;
	private ListView listView_address;
	private AddressAdapter adapter;
	private AddressBean bean;
	private TextView listView_addNewAddress;
	/**
	 * Static as well; loadDatas refreshes it from preferences, and onClick passes it on to
	 * AddNewAddressActivity.
	 */
	public static String account;
	/**
	 * These five fields are scratch space for parserJsonData and end up holding the last entry
	 * read.
	 */
	private String name;
	private String address;
	private String phone;
	private String isDefault;
	private String addressID;
	private MyDialog mydialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mine_account_address_activity);
		tv_titlebar = (TextView) findViewById(R.id.tv_titlebar);
		tv_titlebar.setText("合同邮寄地址");

		ib_finish = (ImageButton) findViewById(R.id.ib_finish);
		ib_finish.setOnClickListener(this);
		mydialog = new MyDialog(AddressActivity.this);

		listView_address = (ListView) findViewById(R.id.listView_address);
		// Hidden until the first 5001 reply, so nothing shows behind the loading dialog.
		listView_address.setVisibility(View.GONE);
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
	 * 开始方法
	 */
	private void init() {
		listView_addNewAddress = (TextView) findViewById(R.id.listView_addNewAddress);
		listView_addNewAddress.setOnClickListener(this);
		setListView();
	}

	/**
	 * 初始化方法
	 */
	private void setListView() {
		lists = new ArrayList<AddressBean>();
		loadDatas();
	}

	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		@SuppressWarnings("unchecked")
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			lists = (List<AddressBean>) msg.obj;
			adapter = new AddressAdapter(AddressActivity.this, lists);
			listView_address.setAdapter(adapter);
		}
	};

	/**
	 * 数据来源
	 */
	private void loadDatas() {
		mydialog.show();
		SharedPreferences sp = getSharedPreferences("loginMsg", MODE_PRIVATE);
		account = sp.getString("account", "");
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("", account);
		NetWorkTask task = new NetWorkTask(this, null);
		task.execute(5001, map, HttpConstantValue.GET_TYPE);
	}

	/**
	 * 解析返回来的数据 转变成一个bean放到Adapter里面
	 *
	 * @param json
	 */
	private List<AddressBean> parserJsonData(String json) {
		List<AddressBean> mList = new ArrayList<AddressBean>();
		try {
			JSONObject jsonObject = new JSONObject(json);
			// A missing body array, or an entry lacking any of the five keys, throws, and the
			// catch keeps the entries read before that point: if the third entry lacks phone, two
			// beans are returned.
			JSONArray array = jsonObject.getJSONArray("body");
			for (int i = 0; i < array.length(); i++) {
				jsonObject = array.getJSONObject(i);
				name = jsonObject.getString("name");
				address = jsonObject.getString("address");
				phone = jsonObject.getString("phone");
				isDefault = jsonObject.getString("isDefault");
				addressID = jsonObject.getString("addressID");
				bean = new AddressBean(name, address, phone, isDefault,
						addressID);
				mList.add(bean);
			}

		} catch (Exception e) {
		}
		return mList;

	}

	/**
	 * 点击事件 点击添加新的地址
	 *
	 * @param arg0
	 */
	@Override
	public void onClick(View arg0) {
		switch (arg0.getId()) {
			case R.id.listView_addNewAddress :
				Intent intent = new Intent();
				intent.putExtra("account", account);
				intent.setClass(AddressActivity.this,
						AddNewAddressActivity.class);
				startActivity(intent);
				break;
			// 返回键
			case R.id.ib_finish :
				finish();
				break;
			default :
				break;
		}
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		// Runs init again when the user comes back, which re-registers the click listener and
		// reloads the list from the server.
		init();
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		finish();
	}

	@Override
	public void onNetWorkResponse(int requestCode, Object response) {
		switch (requestCode) {
			case 5001 :
				try {
					// hide keeps the same dialog object for the next load triggered from
					// onRestart.
					mydialog.hide();
					listView_address.setVisibility(View.VISIBLE);
					String str = response.toString();
					// The parsed list goes through the handler instead of straight to the adapter.
					Message message = handler.obtainMessage();
					message.obj = parserJsonData(str);
					handler.sendMessage(message);
				} catch (Exception e) {

				}
				break;
			default :
				break;
		}
	}
}
