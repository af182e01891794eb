/*
 * Shows a paged list of orders fetched with query type "2" for the account saved in the "loginMsg"
 * preferences. Page 1 is requested through NetWorkTask in onCreate, and the reply arrives in
 * onNetWorkResponse. Pull-to-refresh and load-more call the connector on a plain thread and post
 * the result to handler, which parses it on the thread that created the fragment. Every path fills
 * the same list that DdAdapter renders, and tapping a row opens DetailActivity for that order.
 */
package com.evnovik.bestwealth.mine;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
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
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Cgdd_Fragment extends Fragment implements View.OnClickListener, INetWorkCallBack, XListView.IXListViewListener {
	private View view;
	private TextView noSj;
	private String account;
	private MyDialog mydialog;
	private NetWorkConnector connector;
	/**
	 * Shared by reference with ddAdapter, so any change made here shows once notifyDataSetChanged
	 * runs.
	 */
	private List<orderList> list = new ArrayList<orderList>();
	private XListView listview;
	private DdAdapter ddAdapter;
	private MyDdBean pageBean = new MyDdBean();
	/**
	 * Last page requested. Refresh resets it to 1 and load-more adds one, so it is 1 after the
	 * first load and 2 after the next load-more.
	 */
	private int currentPage = 1;
	/**
	 * Message codes for handler. They only need to differ from one another.
	 */
	private final int STOP_REFRESH = 7777;
	private final int STOP_LOADMORE = 9999;
	private final int REFRESH = 6666;
	private final int LOADMORE = 8888;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mydialog = new MyDialog(this.getActivity());
		// An account that is missing from the preferences is sent as an empty string.
		SharedPreferences sp = this.getActivity().getSharedPreferences("loginMsg", this.getActivity().MODE_PRIVATE);
		account = sp.getString("account", "");
		mydialog.show();
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("orderQueryType", "2");
		map.put("account", account);
		map.put("curPage", "1");
		// If the reply comes before initView has run, the rows are still added to list, and the
		// adapter built later in initView picks them up.
		new NetWorkTask(this, this.getActivity()).execute(10061, map, HttpConstantValue.TYPE_GET);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.fragment_cgdd, container, false);
		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		initView();
		// connector is only set here, so refresh and load-more rely on this having run first.
		connector = NetWorkConnector.getNetWorkConnector();
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("MainScreen"); // 统计页面
		if (list.size() == 0) {
			// noSj is the empty-state label. initView has already run by the time onResume is
			// called.
			noSj.setVisibility(View.VISIBLE);
		} else {
			noSj.setVisibility(View.GONE);
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("MainScreen");
	}

	public void initView() {
		noSj = (TextView) view.findViewById(R.id.textView1);
		listview = (XListView) view.findViewById(R.id.cgdd);
		listview.setPullRefreshEnable(true);
		listview.setPullLoadEnable(true);
		listview.setXListViewListener(this);
		ddAdapter = new DdAdapter(list, this.getActivity());
		listview.setAdapter(ddAdapter);
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
				// Positions are shifted down by one before indexing list, so position 1 opens the
				// first order.
				orderList mb = list.get(arg2 - 1);
				String ID = mb.id;
				Intent myIntent = new Intent();
				myIntent.putExtra("ID", ID);
				myIntent.putExtra("where", "2");
				myIntent.setClass(getActivity(), DetailActivity.class);
				startActivity(myIntent);
			}
		});
	}

	@Override
	public void onClick(View arg0) {
	}

	@Override
	public void onNetWorkResponse(int requestId, Object response) {
		Gson gson = new Gson();
		switch (requestId) {
		case 10061:
			// The dialog shown in onCreate is closed whether or not parsing succeeds.
			mydialog.dismiss();
			try {
				// Page 1 replaces the whole list. On any exception from parsing or from a missing
				// body or orderList, the catch refreshes the adapter and the empty-state view.
				list.clear();
				pageBean = gson.fromJson(response.toString(), MyDdBean.class);
				list.addAll(pageBean.body.orderList);
				ddAdapter.notifyDataSetChanged();
				if (list.size() == 0) {
					noSj.setVisibility(View.VISIBLE);
				} else {
					noSj.setVisibility(View.GONE);
				}
			} catch (Exception e) {
				if (ddAdapter != null) {
					ddAdapter.notifyDataSetChanged();
					noSj.setVisibility(list.size() == 0 ? View.VISIBLE : View.GONE);
				}
			}
			break;

		default:
			break;
		}
	}

	@Override
	public void onRefresh() {
		new Thread(new Runnable() {
			@Override
			public void run() {
				// Refresh always asks for page 1. A null reply only stops the pull indicator and
				// leaves list and page as they were.
				currentPage = 1;
				Map<String, String> map = new HashMap<String, String>();

				map.put("orderQueryType", "2");
				map.put("account", account);
				map.put("curPage", currentPage + "");
				// This is a blocking call, which is why it runs off the UI thread. A null result
				// counts as failure.
				Object response = connector.sendRequest(10061, HttpConstantValue.TYPE_GET, UrlStrings.getUrl(10061), map);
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
				// The page is advanced before the request and rolled back when the response is
				// null, so a failed load followed by another asks for the same page again.
				currentPage = currentPage + 1;
				Map<String, String> map = new HashMap<String, String>();
				map.put("orderQueryType", "2");
				map.put("account", account);
				map.put("curPage", currentPage + "");
				Object response = connector.sendRequest(10061, HttpConstantValue.TYPE_GET, UrlStrings.getUrl(10061), map);
				if (response == null) {
					currentPage = currentPage - 1;
					Message msg_stop_loadmore = Message.obtain();
					msg_stop_loadmore.what = STOP_LOADMORE;
					handler.sendMessage(msg_stop_loadmore);

				} else {
					Message msg = Message.obtain();
					msg.what = LOADMORE;
					msg.obj = response;
					handler.sendMessage(msg);
				}

			}
		}).start();
	}

	/**
	 * Built with the no-argument constructor, so messages are handled on the looper of the thread
	 * that created the fragment, where list and the views are touched.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(android.os.Message msg) {
			Gson gson = new Gson();
			if (msg.what == REFRESH) {
				Object object = msg.obj;
				try {
					// If parsing throws, the old rows stay. If the reply parses but body or
					// orderList is missing, clear has already run and the list ends up empty.
					pageBean = gson.fromJson(object.toString(), MyDdBean.class);
					list.clear();
					list.addAll(pageBean.body.orderList);
				} catch (Exception e) {
				}
				// The indicator is stopped and the view refreshed whatever the outcome.
				listview.stopRefresh();
				ddAdapter.notifyDataSetChanged();
				noSj.setVisibility(list.size() == 0 ? View.VISIBLE : View.GONE);

			} else if (msg.what == LOADMORE) {
				Object object = msg.obj;
				try {
					pageBean = gson.fromJson(object.toString(), MyDdBean.class);
					// Appends the next page. A failed parse undoes the increment made in
					// onLoadMore, so the next pull asks for the same page again.
					list.addAll(pageBean.body.orderList);
				} catch (Exception e) {
					currentPage = currentPage - 1;
				}
				listview.stopLoadMore();
				ddAdapter.notifyDataSetChanged();

			} else if (msg.what == STOP_REFRESH) {
				// Failure messages only close the indicator; list and currentPage are left
				// unchanged.
				listview.stopRefresh();

			} else if (msg.what == STOP_LOADMORE) {
				listview.stopLoadMore();
			}
		};
	};
}
