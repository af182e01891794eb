/*
 * Shows a paged list of discussion posts for the type the fragment was created with, inside a
 * pull-to-refresh list. The first page is requested through NetWorkTask as request 10041 in
 * onCreate, and the answer arrives in onNetWorkResponse. Pull-down and load-more send the same
 * request on plain threads through the shared connector. They hand each reply to the handler,
 * which edits list on the thread that owns it. Tapping a row opens ExchangeActivity with that
 * row's talkID.
 */
package com.evnovik.bestwealth.exchange;

import android.annotation.SuppressLint;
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
import com.evnovik.bestwealth.net.HttpConstantValue;
import com.evnovik.bestwealth.net.INetWorkCallBack;
import com.evnovik.bestwealth.net.NetWorkConnector;
import com.evnovik.bestwealth.net.NetWorkTask;
import com.evnovik.bestwealth.net.UrlStrings;
import com.evnovik.bestwealth.utils.MyDialog;
import com.evnovik.bestwealth.view.XListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * @TODO:问财交流-热门 Fragment
 */
@SuppressLint("ValidFragment")
public class EXhotFragment extends Fragment implements INetWorkCallBack,
		XListView.IXListViewListener {

	/**
	 * Page last asked for by a pull action, counted from 1; onRefresh resets it and onLoadMore
	 * advances it, while onCreate always asks for page 1 without touching it.
	 */
	private int currentPage = 1;
	private XListView listview;

	private ExchangeAdapter ddAdapter;
	/**
	 * Rows shown by ddAdapter; the same list object is kept for the fragment's life, so every
	 * update clears or appends in place and then notifies the adapter.
	 */
	private List<ExchangeBean.body> list = new ArrayList<ExchangeBean.body>();
	private TextView noSj;
	/**
	 * Given to the constructor, kept in the arguments, from which onCreate reads it again when the
	 * system rebuilds the fragment, and sent as "type" with every page request.
	 */
	private String type;// 传递过来的类型
	private View view;
	private ExchangeBean eb;
	private MyDialog mydialog;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		type = getArguments().getString("type");

		mydialog = new MyDialog(getActivity());
		// The dialog stays up until the 10041 reply reaches onNetWorkResponse, which dismisses it.
		mydialog.show();
		HashMap<String, String> map_content = new HashMap<String, String>();
		map_content.put("type", type);
		map_content.put("curPage", 1 + "");
		new NetWorkTask(EXhotFragment.this, getActivity()).execute(10041,
				map_content, HttpConstantValue.TYPE_GET);
	}


	@Override
	public void onResume() {
		super.onResume();
		try {
			// Sets the empty-state text again on each return to the screen, from the current row
			// count; any exception here is ignored.
			if (list.size() == 0) {
				noSj.setVisibility(View.VISIBLE);
			} else {
				noSj.setVisibility(View.GONE);
			}
		} catch (Exception e) {
		}
	}

	public EXhotFragment() {
	}

	// 在Fragment的构造方法中接收数据
	public EXhotFragment(String type) {
		this.type = type;
		Bundle args = new Bundle();
		args.putString("type", type);
		setArguments(args);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.fragment_exhot, container, false);

		return view;
	}

	/**
	 * Assigned in onActivityCreated; onRefresh and onLoadMore use it from worker threads, so both
	 * rely on that step having run.
	 */
	private NetWorkConnector connector;

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		initView();
		connector = NetWorkConnector.getNetWorkConnector();

	}

	public void initView() {
		// 控件
		noSj = (TextView) view.findViewById(R.id.textView1);
		// 下拉刷新
		listview = (XListView) view.findViewById(R.id.exhot);
		// Both pull directions report back to this fragment through onRefresh and onLoadMore.
		listview.setPullRefreshEnable(true);
		listview.setPullLoadEnable(true);
		listview.setXListViewListener(this);
		// 适配器
		ddAdapter = new ExchangeAdapter(list, getActivity());
		listview.setAdapter(ddAdapter);
		// 条目点击
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Position counts one row before the data, so position 1 reads list index 0.
				ExchangeBean.body db = list.get(position - 1);
				String talkID = db.talkID;
				// 页面跳转
				Intent myIntent = new Intent();
				Bundle data = new Bundle();
				data.putString("talkID", talkID);
				// A ddd of 2 makes ExchangeActivity fetch the thread itself by talkID instead of
				// reading its content from the extras.
				data.putString("ddd", "2");
				myIntent.putExtras(data);
				myIntent.setClass(getActivity(), ExchangeActivity.class);
				startActivity(myIntent);
			}
		});

	}

	@Override
	public void onNetWorkResponse(int requestId, Object response) {
		Gson gson = new Gson();
		switch (requestId) {
		// 热门解析
		case 10041:
			mydialog.dismiss();
			try {
				// The reply replaces all rows; the empty-state text then follows the new row
				// count, shown only when it is zero.
				list.clear();
				eb = gson.fromJson(response.toString(), ExchangeBean.class);
				list.addAll(eb.body);
				ddAdapter.notifyDataSetChanged();

				if (list.size() == 0) {
					noSj.setVisibility(View.VISIBLE);
				} else {
					noSj.setVisibility(View.GONE);
				}
			} catch (Exception e) {
			}
			break;
		}
	}

	/******************** 下拉刷新 *************************************/
	private final int STOP_REFRESH = 7777;
	/**
	 * Message codes for the handler: the two STOP codes only end the pull animation, while REFRESH
	 * and LOADMORE also carry the raw response in obj.
	 */
	private final int STOP_LOADMORE = 9999;
	private final int REFRESH = 6666;
	private final int LOADMORE = 8888;
	/**
	 * Bound to the looper of the thread that constructs the fragment; the worker threads post here
	 * so that list and the views change only on that thread.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			Gson gson = new Gson();
			if (msg.what == REFRESH) {
				// 解析
				Object object = msg.obj;
				// Refresh replaces all rows. Neither branch here updates the empty-state view. A
				// reply that fails to parse keeps the rows; one without a body leaves none.
				try {
					eb = gson.fromJson(object.toString(), ExchangeBean.class);
					list.clear();
					list.addAll(eb.body);
				} catch (Exception e) {
				}
				listview.stopRefresh();
				ddAdapter.notifyDataSetChanged();

			} else if (msg.what == LOADMORE) {
				Object object = msg.obj;
				// Load-more appends after the existing rows. An empty body adds nothing, but
				// currentPage stays advanced; a reply without a usable body rolls it back.
				try {
					eb = gson.fromJson(object.toString(), ExchangeBean.class);
					list.addAll(eb.body);
				} catch (Exception e) {
					currentPage = currentPage - 1;
				}
				listview.stopLoadMore();
				ddAdapter.notifyDataSetChanged();
			} else if (msg.what == STOP_REFRESH) {
				listview.stopRefresh();
			} else if (msg.what == STOP_LOADMORE) {
				listview.stopLoadMore();
			}
		};
	};

	@Override
	public void onRefresh() {
		new Thread(new Runnable() {
			@Override
			public void run() {
				// Reset on the worker thread before the request, so the next load-more asks for
				// page 2.
				currentPage = 1;
				Map<String, String> map = new HashMap<String, String>();
				map.put("type", type);
				map.put("curPage", currentPage + "");
				// Blocks this worker thread until the call returns; a null result only stops the
				// refresh animation and leaves the rows as they are.
				Object response = connector.sendRequest(10041, HttpConstantValue.TYPE_GET,
						UrlStrings.getUrl(10041), map);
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

	/** 加载更多 */
	@Override
	public void onLoadMore() {
		new Thread(new Runnable() {
			@Override
			public void run() {
				// Advanced before the request and rolled back when the response is null.
				currentPage++;
				Map<String, String> map = new HashMap<String, String>();
				map.put("type", type);
				map.put("curPage", currentPage + "");
				Object response = connector.sendRequest(10041, HttpConstantValue.TYPE_GET,
						UrlStrings.getUrl(10041), map);
				// Example: with currentPage at 3 the request asks for page 4; a null reply puts it
				// back to 3, so the next pull asks for page 4 again.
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
}
