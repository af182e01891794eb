/*
 * Shows a paged list of news items for the "type" given in the fragment arguments, always fetched
 * as request 1004. The first page is requested through NetWorkTask in onCreate behind a dialog,
 * and its reply arrives in onNetWorkResponse. Pull-to-refresh and load-more call the connector on
 * plain threads and pass results as Messages to the handler, which changes the shared list and the
 * adapter. currentPage and refreshCount keep paging consistent when a refresh overtakes a
 * load-more. Tapping a row sends request 10311, and NewsdetailActivity starts only when that reply
 * arrives.
 */
package com.evnovik.bestwealth.news;

import android.content.Intent;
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
import com.evnovik.bestwealth.activity.NewsdetailActivity;
import com.evnovik.bestwealth.index.bean.ZXPLLBBean;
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

public class Ptzx_Fragment extends Fragment implements View.OnClickListener,
		INetWorkCallBack, XListView.IXListViewListener {
	private View view;
	private NewsAdapter ddAdapter;
	private XListView listview;
	private Intent myIntent;
	private MyDialog mydialog;

	private ArrayList<ZXPLLBBean.body> list1 = new ArrayList<ZXPLLBBean.body>();
	private NetWorkConnector connector;
	private String type;
	private List<NewsBean.Info.informationList> list = new ArrayList<NewsBean.Info.informationList>();
	/**
	 * Last page requested; onLoadMore raises it before sending, and a failed load-more lowers it
	 * again.
	 */
	private int currentPage = 1;
	// Counts refreshes so that a load-more result from before a refresh can be ignored.
	private int refreshCount = 0;
	private NewsBean pb;
	private TextView noSj;
	/**
	 * Message codes for the handler; they only need to be distinct from each other.
	 */
	private final int STOP_REFRESH = 7777;
	private final int STOP_LOADMORE = 9999;
	private final int REFRESH = 6666;
	private final int LOADMORE = 8888;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// getArguments() must be non-null here, so the fragment has to be created with an
		// arguments Bundle holding "type".
		type = getArguments().getString("type");

		mydialog = new MyDialog(getActivity());
		mydialog.show();
		Map<String, String> map = new HashMap<String, String>();
		map.put("type", type);
		map.put("keyword", "");
		map.put("curPage", "1");
		// The reply comes back through onNetWorkResponse with requestId 1004, which also dismisses
		// the dialog shown above.
		new NetWorkTask(Ptzx_Fragment.this, getActivity()).execute(1004, map,
				HttpConstantValue.TYPE_GET);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.fragment_hyrd, container, false);
		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		initView();
		// The background threads in onRefresh and onLoadMore use this connector, and they only
		// start after the list has been pulled.
		connector = NetWorkConnector.getNetWorkConnector();

	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("MainScreen");

		try {
			if (list.size() == 0) {
				noSj.setVisibility(View.VISIBLE);
			} else {
				noSj.setVisibility(View.GONE);
			}
		} catch (Exception e) {
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("MainScreen");

	}

	public void initView() {
		noSj = (TextView) view.findViewById(R.id.textView1);
		listview = (XListView) view.findViewById(R.id.hyrd);
		listview.setPullRefreshEnable(true);
		listview.setPullLoadEnable(true);
		listview.setXListViewListener(this);
		// The adapter is given this same list instance, so every later update clears or adds to
		// list and never reassigns it.
		ddAdapter = new NewsAdapter(list, getActivity());
		listview.setAdapter(ddAdapter);

		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
									int position, long id) {
				// the list view's header occupies position 0
				NewsBean.Info.informationList info = list.get(position - 1);
				String id1 = info.informationID;
				Map<String, String> map = new HashMap<String, String>();
				map.put("", id1);
				// The detail screen opens only once the 10311 reply reaches onNetWorkResponse;
				// myIntent is prepared here and completed there.
				new NetWorkTask(Ptzx_Fragment.this, getActivity()).execute(
						10311, map, HttpConstantValue.GET_TYPE);
				myIntent = new Intent();
				myIntent.putExtra("dzhlist", list1);
				myIntent.putExtra("informationID", id1);

			}

		});

	}

	@Override
	public void onClick(View v) {
	}

	@Override
	public void onNetWorkResponse(int requestId, java.lang.Object response) {

		Gson gson = new Gson();
		switch (requestId) {
		// Replaces the whole list with page one; if parsing throws after the clear, the empty
		// label is shown.
		case 1004:
			mydialog.dismiss();
			try {
				list.clear();
				pb = gson.fromJson(response.toString(), NewsBean.class);
				list.addAll(pb.body.informationList);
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
		// Uses the myIntent built by the latest row tap; if parsing throws, nothing is opened.
		case 10311:
			try {
				ZXPLLBBean zb = gson.fromJson(response.toString(),
						ZXPLLBBean.class);
				list1.clear();
				list1.addAll(zb.body);
				ddAdapter.notifyDataSetChanged();
				myIntent.setClass(getActivity(), NewsdetailActivity.class);
				startActivity(myIntent);
			} catch (Exception e) {
			}
			break;

		}

	}

	@Override
	public void onRefresh() {
		// Resets paging and bumps refreshCount so an in-flight load-more is ignored: with
		// refreshCount 2, a page-3 load-more is tagged 2, a refresh makes it 3, and the late reply
		// (arg1 2) is dropped.
		currentPage = 1;
		refreshCount++;
		new Thread(new Runnable() {

			@Override
			public void run() {
				Map<String, String> map = new HashMap<String, String>();
				map.put("type", type);
				map.put("keyword", "");
				map.put("curPage", "1");
				// sendRequest blocks on this worker thread; a null result is treated as failure
				// and only stops the refresh header.
				Object response = connector.sendRequest(1004, HttpConstantValue.TYPE_GET,
						UrlStrings.getUrl(1004), map);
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
		currentPage++;
		// page and gen are captured now, because a refresh on the main thread can change
		// currentPage and refreshCount before this thread runs.
		final int page = currentPage;
		final int gen = refreshCount;
		new Thread(new Runnable() {

			@Override
			public void run() {
				Map<String, String> map = new HashMap<String, String>();
				map.put("type", type);
				map.put("keyword", "");
				map.put("curPage", page + "");
				Object response = connector.sendRequest(1004, HttpConstantValue.TYPE_GET,
						UrlStrings.getUrl(1004), map);
				if (response == null) {
					Message msg_stop_loadmore = Message.obtain();
					msg_stop_loadmore.what = STOP_LOADMORE;
					msg_stop_loadmore.arg1 = gen;
					handler.sendMessage(msg_stop_loadmore);
				} else {
					Message msg = Message.obtain();
					msg.what = LOADMORE;
					msg.arg1 = gen;
					msg.obj = response;
					handler.sendMessage(msg);
				}
			}

		}).start();
	}

	/**
	 * handleMessage runs on the looper this Handler was created with, so list and adapter changes
	 * stay off the worker threads.
	 */
	private Handler handler = new Handler() {

		public void handleMessage(android.os.Message msg) {
			Gson gson = new Gson();
			if (msg.what == REFRESH) {
				Object object = msg.obj;
				try {
					// If parsing throws, the clear below is skipped and the old list stays on
					// screen.
					pb = gson.fromJson(object.toString(), NewsBean.class);
					list.clear();
					list.addAll(pb.body.informationList);
				} catch (Exception e) {
				}
				listview.stopRefresh();
				ddAdapter.notifyDataSetChanged();
			} else if (msg.what == LOADMORE) {
				Object object = msg.obj;
				// Only replies tagged with the current refreshCount are appended; older ones
				// belong to a list that has since been refreshed.
				if (msg.arg1 == refreshCount) {
					try {
						pb = gson.fromJson(object.toString(), NewsBean.class);
						list.addAll(pb.body.informationList);
					} catch (Exception e) {
					}
				}
				// The footer is stopped even for a dropped reply so the load-more state always
				// resets.
				listview.stopLoadMore();
				ddAdapter.notifyDataSetChanged();
			} else if (msg.what == STOP_REFRESH) {
				listview.stopRefresh();
			} else if (msg.what == STOP_LOADMORE) {
				if (msg.arg1 == refreshCount) {
					// Steps back so the next load-more asks for the same page again, e.g. a failed
					// page 3 leaves currentPage at 2; after a refresh the page was already reset
					// and is left alone.
					currentPage--;
				}
				listview.stopLoadMore();
			}
		};
	};

}
