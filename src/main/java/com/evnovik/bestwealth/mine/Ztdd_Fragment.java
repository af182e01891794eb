/*
 * Lists the user's orders with query type "1" in a pull-to-refresh XListView, one page at a time.
 * Page one is requested through NetWorkTask (task 10061) from both onCreate and onResume behind a
 * progress dialog, and onNetWorkResponse replaces the shared list with the reply. Pull-to-refresh
 * and load-more instead call the connector synchronously on a new thread and post the raw result
 * to the handler, which replaces or appends to the same list and stops the list's spinners.
 * currentPage tracks the last page fetched, and tapping a row opens DetailActivity with that
 * order's id.
 */
package com.evnovik.bestwealth.mine;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.TextView;

import com.google.gson.Gson;
import com.evnovik.bestwealth.R;
import com.evnovik.bestwealth.mine.MyDdBean.Info.orderList;
import com.evnovik.bestwealth.net.HttpConstantValue;
import com.evnovik.bestwealth.net.INetWorkCallBack;
import com.evnovik.bestwealth.net.NetWorkConnector;
import com.evnovik.bestwealth.net.NetWorkTask;
import com.evnovik.bestwealth.net.UrlStrings;
import com.evnovik.bestwealth.utils.MyDialog;
import com.evnovik.bestwealth.view.XListView;
import com.evnovik.bestwealth.view.XListView.IXListViewListener;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Ztdd_Fragment extends Fragment implements OnClickListener, INetWorkCallBack, IXListViewListener {
	private DdAdapter ddAdapter;
	private View view;
	private XListView listview;
	/**
	 * Backing list shared with ddAdapter; it is changed in place and never reassigned, so the
	 * adapter sees the current contents after notifyDataSetChanged.
	 */
	private List<orderList> list = new ArrayList<orderList>();
	private MyDdBean pb = new MyDdBean();
	private String account;
	private NetWorkConnector connector;
	private MyDialog mydialog;
	private int currentPage = 1;
	/**
	 * Message codes for the handler; only their being distinct matters. The stop codes just end a
	 * spinner after a request returned null.
	 */
	private final int STOP_REFRESH = 7777;
	private final int STOP_LOADMORE = 9999;
	private final int REFRESH = 6666;
	private final int LOADMORE = 8888;// 上拉加载
	private TextView noSj;

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mydialog = new MyDialog(getActivity());
		mydialog.show();
		account = this.getActivity().getSharedPreferences("loginMsg", Context.MODE_PRIVATE).getString("account", "");
		Map<String, String> params = new HashMap<String, String>();
		params.put("orderQueryType", "1");
		params.put("account", account);
		params.put("curPage", "1");
		new NetWorkTask(this, this.getActivity()).execute(10061, params, HttpConstantValue.TYPE_GET);

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.fragment_ztdd, container, false);
		return view;
	}

	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		initView();
		// connector is assigned only here, after onCreate; onRefresh and onLoadMore depend on it
		// being set.
		connector = NetWorkConnector.getNetWorkConnector();
	}

	public void initView() {
		noSj = (TextView) view.findViewById(R.id.textView1);
		listview = (XListView) view.findViewById(R.id.ztdd);
		listview.setPullRefreshEnable(true);
		listview.setPullLoadEnable(true);
		listview.setXListViewListener(this);
		ddAdapter = new DdAdapter(list, this.getActivity());

		listview.setAdapter(ddAdapter);
		listview.setOnItemClickListener(new OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The click position is one ahead of the list index, so position 1 opens list
				// element 0.
				orderList mb = list.get(position - 1);
				String ID = mb.id;
				Intent myIntent = new Intent();
				myIntent.putExtra("ID", ID);
				myIntent.putExtra("where", "1");
				myIntent.setClass(Ztdd_Fragment.this.getActivity(), DetailActivity.class);

				startActivity(myIntent);

			}
		});

	}
	
	@Override
	public void onClick(View view) {

	}

	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("MainScreen"); // 统计页面
		// This reflects the list before the new request returns; onNetWorkResponse sets the label
		// again when data arrives.
		if (list.size() == 0) {
			noSj.setVisibility(View.VISIBLE);
		} else {
			noSj.setVisibility(View.GONE);
		}
		mydialog.show();
		// Coming back to the fragment resets paging and reloads page one, which drops any pages
		// added by load-more.
		currentPage = 1;
		account = this.getActivity().getSharedPreferences("loginMsg", Context.MODE_PRIVATE).getString("account", "");
		Map<String, String> params = new HashMap<String, String>();
		params.put("orderQueryType", "1");
		params.put("account", account);
		params.put("curPage", "1");
		new NetWorkTask(this, this.getActivity()).execute(10061, params, HttpConstantValue.TYPE_GET);
	}

	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("MainScreen");
	}

	@Override
	public void onNetWorkResponse(int taskId, Object result) {
		Gson gson = new Gson();
		switch (taskId) {
		case 10061:
			// Dismissed before parsing so the dialog closes even when parsing fails.
			mydialog.dismiss();
			try {
				pb = gson.fromJson(result.toString(), MyDdBean.class);
				// The parsed orders are copied before the list is cleared; if body or orderList is
				// missing, the exception is caught and the old rows stay shown.
				List<orderList> orders = new ArrayList<orderList>(pb.body.orderList);
				list.clear();
				list.addAll(orders);
				ddAdapter.notifyDataSetChanged();
				if (list.size() == 0) {
					noSj.setVisibility(View.VISIBLE);
				} else
					noSj.setVisibility(View.GONE);
			} catch (Exception e) {
			}

			break;
		}
	}

	/**
	 * Built with no looper argument, so messages run on the looper of the thread that creates the
	 * fragment; the worker threads reach the views only through it.
	 */
	private Handler handler = new Handler() {

		@Override
		public void handleMessage(android.os.Message msg) {
			Gson gson = new Gson();
			if (msg.what == REFRESH) {
				Object result = msg.obj;
				try {
					pb = gson.fromJson(result.toString(), MyDdBean.class);
					List<orderList> orders = new ArrayList<orderList>(pb.body.orderList);
					list.clear();
					list.addAll(orders);
				} catch (Exception e) {
				}
				// The spinner is stopped and the adapter notified even when parsing failed, so the
				// list never stays stuck in the refreshing state.
				listview.stopRefresh();
				ddAdapter.notifyDataSetChanged();
				noSj.setVisibility(list.size() == 0 ? View.VISIBLE : View.GONE);
			} else if (msg.what == LOADMORE) {
				Object result = msg.obj;
				try {
					pb = gson.fromJson(result.toString(), MyDdBean.class);
					// Appends the page's orders; unlike refresh, this branch leaves the empty-data
					// label as it is.
					list.addAll(pb.body.orderList);
				} catch (Exception e) {
				}
				listview.stopLoadMore();
				ddAdapter.notifyDataSetChanged();
			} else if (msg.what == STOP_REFRESH) {
				listview.stopRefresh();
			} else if (msg.what == STOP_LOADMORE) {
				listview.stopLoadMore();
			}

		}
	};

	@Override
	public void onRefresh() {

		new Thread(new Runnable() {

			@Override
			public void run() {
				// Refresh always restarts at page one, so the next load-more asks for page two.
				currentPage = 1;
				Map<String, String> params = new HashMap<String, String>();
				params.put("orderQueryType", "1");
				params.put("account", account);
				params.put("curPage", currentPage + "");
				Object object = connector.sendRequest(10061, HttpConstantValue.TYPE_GET, UrlStrings.getUrl(10061), params);
				if (object == null) {
					Message msg_stop_refresh = Message.obtain();
					msg_stop_refresh.what = STOP_REFRESH;
					handler.sendMessage(msg_stop_refresh);
				} else {
					Message msg = Message.obtain();// 获取消息
					msg.what = REFRESH;// 设置消息标识，用来标识某个请求任务的网络通信结果
					msg.obj = object;// 服务器返回的数据
					handler.sendMessage(msg);// 发送消息，
				}

			}
		}).start();
	}

	@Override
	public void onLoadMore() {
		new Thread(new Runnable() {

			@Override
			public void run() {
				// Advanced before the request, so it asks for the next page; e.g. after page 2 is
				// shown, this requests page 3.
				currentPage = currentPage + 1;
				Map<String, String> params = new HashMap<String, String>();
				params.put("orderQueryType", "1");
				params.put("account", account);
				params.put("curPage", currentPage + "");
				Object object = connector.sendRequest(10061, HttpConstantValue.TYPE_GET, UrlStrings.getUrl(10061), params);
				if (object == null) {
					// The increment is undone on a null response, so the next load-more retries
					// the same page instead of skipping it.
					currentPage = currentPage - 1;
					Message msg_stop_loadmore = Message.obtain();
					msg_stop_loadmore.what = STOP_LOADMORE;
					handler.sendMessage(msg_stop_loadmore);
				} else {
					Message msg = Message.obtain();// 获取消息
					msg.what = LOADMORE;// 设置消息标识，用来标识某个请求任务的网络通信结果
					msg.obj = object;// 服务器返回的数据
					handler.sendMessage(msg);// 发送消息，
				}

			}
		}).start();

	}

}
