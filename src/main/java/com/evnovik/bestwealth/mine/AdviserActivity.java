/*
 * Lists the logged-in user's adviser accounts. Start-up reads the account from the "loginMsg"
 * preferences into a static field that AdviserAdapter also reads, then runs NetWorkTask as a GET
 * with request id 5003. The response is parsed into AdviserBean objects and posted through a
 * handler, which sets a new AdviserAdapter on the list. The list stays hidden until that response
 * arrives, and onRestart repeats the whole load, so returning from AddNewAdviserActivity shows
 * fresh data.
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

public class AdviserActivity extends Activity implements View.OnClickListener,INetWorkCallBack {
	private TextView listView_addNewAdviser, tv_titlebar;
	private ImageButton ib_finish;
	private List<AdviserBean> lists;
	private ListView listView_adviser;
	/**
	 * Set in loadData and read by AdviserAdapter when it sends its PUT.
	 */
	public static String account;
	private MyDialog mydialog;
	private AdviserAdapter adapter;
	/**
	 * Overwritten for each array element during parsing, so after a parse they hold only the last
	 * element's values.
	 */
	private String bankName, bankNumber, isDefault, accountID, accountName;
	private AdviserBean bean;

	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);

			lists = (List<AdviserBean>) msg.obj;
			adapter = new AdviserAdapter(AdviserActivity.this,lists);

			listView_adviser.setAdapter(adapter);

		}

	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mine_account_adviser_activity);
		tv_titlebar = (TextView) findViewById(R.id.tv_titlebar);
		tv_titlebar.setText("顾问费账户");
		ib_finish = (ImageButton) findViewById(R.id.ib_finish);
		ib_finish.setOnClickListener(this);
		this.init();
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

	// 初始化
	private void init() {

		listView_addNewAdviser = (TextView) findViewById(R.id.listView_addNewAdviser);
		listView_addNewAdviser.setOnClickListener(this);
		this.setListView();
	}

	private void setListView() {
		// A new dialog is made on every init, and it is hidden when the 5003 response arrives.
		mydialog = new MyDialog(this);
		listView_adviser = (ListView) findViewById(R.id.listView_adviser);
		// Hidden until onNetWorkResponse makes it visible, so a failed load leaves the screen
		// without a list.
		listView_adviser.setVisibility(View.GONE);
		lists = new ArrayList<AdviserBean>();

		this.loadData();

	}

	private void loadData() {
		SharedPreferences sp = getSharedPreferences("loginMsg",
				Activity.MODE_PRIVATE);
		account = sp.getString("account", "");
		HashMap<String,String> map=new HashMap<String,String>();
		map.put("", account);
		new NetWorkTask(this, null).execute(5003, map,HttpConstantValue.GET_TYPE);

	}

	/**
	 * Builds one AdviserBean per element of the "body" array. Any exception stops the loop and
	 * returns what was gathered so far. For example, if the second of three elements lacks
	 * "bankName", the result holds only the first bean.
	 */
	private List<AdviserBean> parserJsonData(String json) {

		List<AdviserBean> mList = new ArrayList<AdviserBean>();
		try {
			JSONObject jsonObject = new JSONObject(json);
			JSONArray jsonArray = jsonObject.getJSONArray("body");
			for (int i = 0; i < jsonArray.length(); i++) {
				JSONObject object = jsonArray.getJSONObject(i);
				bankName = object.getString("bankName");
				bankNumber = object.getString("bankNumber");
				isDefault = object.getString("isDefault");
				accountID = object.getString("accountID");
				accountName = object.getString("accountName");

				bean = new AdviserBean(accountID, bankNumber, bankName,
						isDefault, accountName);
				mList.add(bean);
			}
		} catch (Exception e) {
		}

		return mList;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.listView_addNewAdviser:
			Intent intent = new Intent();
			intent.setClass(AdviserActivity.this, AddNewAdviserActivity.class);
			startActivity(intent);
			break;
		case R.id.ib_finish:
			this.finish();
			break;
		default:
			break;
		}
	}

	/**
	 * init reloads from the server and later builds a new adapter, so notifying the old adapter
	 * here only redraws the stale rows until the reply arrives.
	 */
	@Override
	protected void onRestart() {

		super.onRestart();
		init();
		if (adapter != null) {
			adapter.notifyDataSetChanged();
		}
	}
	@Override
	public void onNetWorkResponse(int requestId, Object response) {
		switch (requestId) {
		case 5003:
			try {
				// Any exception in this block is swallowed, so the list keeps whatever adapter it
				// had.
				mydialog.hide();
				listView_adviser.setVisibility(View.VISIBLE);
				String json = response.toString();
				// The parsed list goes through the handler, so the adapter is set on the thread
				// that created the handler.
				Message msg = handler.obtainMessage();
				msg.obj = parserJsonData(json);
				handler.sendMessage(msg);
			} catch (Exception e) {

			}
			break;
		default:
			break;
		}		
	}
}
