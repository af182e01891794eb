/*
 * Shows the account's messages in a pull-to-refresh list, marks a message read when it is opened,
 * and deletes one through a swipe button in MessageAdapter. The first page comes from request
 * 5011, sent by init through NetWorkTask, and arrives in onNetWorkResponse. Later refreshes and
 * page loads call the connector on worker threads and hand their results to the handler, which
 * updates list on the main thread. list is the same object the adapter displays, so each change to
 * it is followed by notifyDataSetChanged. Read marking goes out as request 5013 and deletion as an
 * HTTP DELETE; both treat commandStatus "1" in the reply body as success.
 */
package com.evnovik.bestwealth.mine;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.evnovik.bestwealth.R;
import com.evnovik.bestwealth.net.HttpConstantValue;
import com.evnovik.bestwealth.net.INetWorkCallBack;
import com.evnovik.bestwealth.net.NetWorkConnector;
import com.evnovik.bestwealth.net.NetWorkTask;
import com.evnovik.bestwealth.net.UrlStrings;
import com.evnovik.bestwealth.view.XListView;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class MessageActivity extends Activity implements View.OnClickListener,
		XListView.IXListViewListener, INetWorkCallBack {
	private TextView tv_titlebar;
	private ImageButton ib_finish;
	private XListView listview;
	private MessageAdapter mAdapter; 
	private String account;
	private String accountType;
	/**
	 * Shared with MessageAdapter by reference; only this activity adds or removes entries.
	 */
	private List<MessageBean> list = new ArrayList<MessageBean>();
	private MessageBean bean;

	/**
	 * Holds the page last requested through the connector. A refresh resets it to 1 and load-more
	 * advances it, rolling back when no reply comes.
	 */
	private int curPage = 1;
	private String jsonMessage;
	private NetWorkConnector connector;
	private final int REFRESH = 0;// 刷新
	private final int LOAD = 1;// 加载更多
	private final int STOP_REFRESH = 2;// 停止刷新
	private final int STOP_LOADMORE = 3;// 停止加载更多
	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			List<MessageBean> mList = new ArrayList<MessageBean>();
			Object object = msg.obj;
			switch (msg.what) {
			case REFRESH:
				// A refresh replaces the list by clearing it first, so a reply that parses to
				// nothing leaves the list empty.
				list.clear();
				mList = parserJsonData(object.toString());
				list.addAll(mList);
				listview.stopRefresh();
				break;
			case LOAD:
				mList = parserJsonData(object.toString());
				list.addAll(mList);
				listview.stopLoadMore();
				break;
			case STOP_REFRESH:
				listview.stopRefresh();
				break;
			case STOP_LOADMORE:
				listview.stopLoadMore();
				break;
			}
			// This runs for every message type, including the ones that only stop an indicator.
			mAdapter.notifyDataSetChanged();
		};

	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mine_message);
		init();
		// connector is set after init. Only the pull handlers use it, and they run later on user
		// gestures.
		connector = NetWorkConnector.getNetWorkConnector();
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

	private void init() {
		tv_titlebar = (TextView) findViewById(R.id.tv_titlebar);
		ib_finish = (ImageButton) findViewById(R.id.ib_finish);
		ib_finish.setOnClickListener(this);
		tv_titlebar.setText("消息");
		// getID must run first, because the page-1 request carries account and accountType.
		getID();
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("account", account);
		params.put("curPage", "1");
		params.put("accountType", accountType);
		new NetWorkTask(this, null)
				.execute(5011, params, HttpConstantValue.TYPE_GET);
		initListView();
	}

	private void getID() {
		SharedPreferences sharep = getSharedPreferences("loginMsg",
				Context.MODE_PRIVATE);
		account = sharep.getString("account", "");
		accountType = sharep.getString("accountType", "");
	}

	private void initListView() {
		listview = (XListView) findViewById(R.id.mine_message);
		// Both pull directions are enabled and wired to onRefresh and onLoadMore below.
		listview.setPullLoadEnable(true);
		listview.setPullRefreshEnable(true);
		listview.setXListViewListener(this);
		mAdapter = new MessageAdapter(this, list, this);
		listview.setAdapter(mAdapter);
	}

	@Override
	public void onClick(View arg0) {
		switch (arg0.getId()) {
		case R.id.ib_finish:
			finish();
			overridePendingTransition(R.anim.slide_right_in, R.anim.slide_right_out);
			break;
		}
	}

	private List<MessageBean> parserJsonData(String date) {
		List<MessageBean> mList = new ArrayList<MessageBean>();
		JSONArray messageList = null;
		// Builds one MessageBean per messageList entry, in order. A missing field or malformed
		// entry stops parsing there and returns the beans made so far: a failure at the third
		// entry yields two beans, and a missing body yields an empty list.
		try {
			JSONObject json = new JSONObject(date);
			JSONObject jsonObject1 = json.getJSONObject("body");
			messageList = jsonObject1.getJSONArray("messageList");
			for (int i = 0; i < messageList.length(); i++) {
				JSONObject object = messageList.getJSONObject(i);
				String msgId = object.getString("msgId");
				String msgContent = object.getString("msgContent");
				String isReaded = object.getString("isReaded");
				String msgType = object.getString("msgType");
				String createTime = object.getString("createTime");
				bean = new MessageBean(msgId, msgContent, isReaded, createTime,
						msgType);
				mList.add(bean);
			}
		} catch (Exception e) {

		}
		return mList;

	}

	private void load2setReaded(String msgId) {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("msgId", msgId);
		new NetWorkTask(this, null)
				.execute(5013, params, HttpConstantValue.TYPE_PUT);
	}

	@Override
	public void onRefresh() {
		new Thread(new Runnable() {
			@Override
			public void run() {
				// Runs off the main thread, where sendRequest returns the reply directly. A null
				// reply only stops the refresh indicator and keeps the current list.
				curPage = 1;
				Map<String, String> params = new HashMap<String, String>();
				params.put("account", account);
				params.put("curPage", curPage + "");
				params.put("accountType", accountType);
				Object response = connector.sendRequest(
						5011, HttpConstantValue.TYPE_GET, UrlStrings
								.getUrl(5011), params);
				if (response == null) {
					Message msg_stop_refresh = Message.obtain();
					msg_stop_refresh.what = STOP_REFRESH;
					handler.sendMessage(msg_stop_refresh);
				} else {
					Message msg = Message.obtain();
					msg.what = REFRESH;
					msg.obj = response;
					handler.sendMessage(msg);
				}
			}
		}).start();
	}

	@Override
	public void onLoadMore() {
		new Thread(new Runnable() {
			@Override
			public void run() {
				// For example, after page 2 is shown, load-more asks for page 3. If the reply is
				// null, curPage drops back to 2, so the next pull asks for page 3 again.
				curPage = curPage + 1;
				Map<String, String> params = new HashMap<String, String>();
				params.put("account", account);
				params.put("curPage", curPage + "");
				params.put("accountType", accountType);
				Object response = connector.sendRequest(
						5011, HttpConstantValue.TYPE_GET, UrlStrings
								.getUrl(5011), params);
				if (response == null) {
					curPage = curPage - 1;
					Message msg_stop_loadmore = Message.obtain();
					msg_stop_loadmore.what = STOP_LOADMORE;
					handler.sendMessage(msg_stop_loadmore);
				} else {
					Message msg = Message.obtain();
					msg.what = LOAD;
					msg.obj = response;
					handler.sendMessage(msg);
				}
			}
		}).start();
	}

	public void openActivity(int position) {
		String msgId = list.get(position).getMsgId();
		String isReaded = list.get(position).getIsReaded();
		// Only unread ("0") messages trigger the 5013 request. The local flag becomes "1" at once,
		// before the server replies, and is not reverted if the reply lacks status "1".
		if ("0".equals(isReaded)) {
			load2setReaded(msgId);
			list.get(position).setIsReaded("1");
			mAdapter.notifyDataSetChanged();
		}
		list.get(position).getIsReaded();
	}

	public void deleMsg(final int position) {
		// The bean is captured now, so the success callback removes that object rather than
		// whatever later sits at this position.
		final MessageBean row = list.get(position);
		String msgId = row.getMsgId();
		// The message id is appended directly to the 5012 base URL.
		String url = UrlStrings.getUrl(5012) + msgId;
		HttpUtils httpUtils = new HttpUtils();
		httpUtils.send(HttpRequest.HttpMethod.DELETE, url, new RequestCallBack<String>() {

			// Failures are ignored, and the row stays in the list.
			@Override
			public void onFailure(HttpException arg0, String arg1) {

			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				String json = responseInfo.result;
				// commandStatus is a shared field, so it is cleared before parsing this reply.
				commandStatus = "";
				try {
					JSONObject jsonObject = new JSONObject(json);
					jsonObject = jsonObject.getJSONObject("body");
					commandStatus = jsonObject.getString("commandStatus");
				} catch (Exception e) {
				}
				if (commandStatus.equals("1")) {
					Toast.makeText(MessageActivity.this, "删除成功", Toast.LENGTH_SHORT).show();
					list.remove(row);
					mAdapter.notifyDataSetChanged();
				}
			}

		});
	}

	/**
	 * 服务器返回的数据
	 */
	String commandStatus = "";

	@Override
	public void onNetWorkResponse(int requestId, Object response) {
		switch (requestId) {
		case 5011:
			try {
				jsonMessage = response.toString();
				// The initial load replaces the whole list with page 1 and leaves curPage alone,
				// since it already starts at 1.
				list.clear();
				list.addAll(parserJsonData(jsonMessage));
				mAdapter.notifyDataSetChanged();
			} catch (Exception e) {
			}
			break;
		case 5013:
			// Resetting here keeps a status left by an earlier reply from counting as success when
			// this reply fails to parse.
			commandStatus = "";
			String json = response.toString();
			try {
				JSONObject jsonObject = new JSONObject(json);
				jsonObject = jsonObject.getJSONObject("body");
				commandStatus = jsonObject.getString("commandStatus");
			} catch (Exception e) {
			}
			if (commandStatus.equals("1")) {
				Toast.makeText(this, "标记为已阅读", Toast.LENGTH_SHORT).show();
			}
			break;
		}

	}
}
