/*
 * Shows the orders fetched with orderQueryType "3" and lets the user open one, pull to refresh and
 * load further pages. The first page is requested in onCreate through NetWorkTask and handled in
 * onNetWorkResponse. Refresh and load-more instead call the connector on a new thread and post the
 * result to the handler, which replaces or appends to the list. That list is shared by both paths
 * and backs the adapter, and currentPage tracks the last page asked for.
 */
package com.evnovik.bestwealth.mine;

import android.content.Context;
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

public class Sbdd_Fragment extends Fragment implements View.OnClickListener,INetWorkCallBack,XListView.IXListViewListener {
	
	private View view;
	private DdAdapter ddAdapter;
	private final int STOP_REFRESH=7777;
	private final int STOP_LOADMORE=9999;
	private final int REFRESH=6666;
	private final int LOADMORE=8888;
	
	/**
	 * Backs ddAdapter directly, so it is cleared and filled in place rather than reassigned, and
	 * the adapter is notified after each change.
	 */
	private List<MyDdBean.Info.orderList> list = new ArrayList<MyDdBean.Info.orderList>();
	private XListView listview;
	private MyDdBean pb = new MyDdBean();

	private TextView noSj;// 没有数据的时候的展示
	private MyDialog mydialog;
	private String account;//账号
	private NetWorkConnector connector;
	/**
	 * Raised before each load-more request and reset to 1 on refresh; a failed load-more steps it
	 * back.
	 */
	private int currentPage = 1;//表示正在展示的哪一页
	
	/**
	 * Built with no looper argument, so it is bound to the looper of the thread that constructs
	 * the fragment. The worker threads below reach the views only through it.
	 */
	private Handler handler = new Handler(){
		public void handleMessage(Message msg) {
			Gson gson = new Gson();
			if(msg.what == REFRESH){
				Object object = msg.obj;
				try {
					MyDdBean bean = gson.fromJson(object.toString(), MyDdBean.class);
					// An unparsable or empty reply leaves the current rows as they are, but the
					// refresh indicator is still stopped below.
					if (bean != null && bean.body != null && bean.body.orderList != null) {
						pb = bean;
						list.clear();
						list.addAll(pb.body.orderList);
					}
				} catch (Exception e) {
				}
				listview.stopRefresh();
				ddAdapter.notifyDataSetChanged();
				if (list.size() == 0) {
					noSj.setVisibility(View.VISIBLE);
				} else {
					noSj.setVisibility(View.GONE);
				}
			}else if(msg.what == LOADMORE){
				Object object = msg.obj;
				try {
					MyDdBean bean = gson.fromJson(object.toString(), MyDdBean.class);
					// Appends after the rows already shown; a page with no orders adds nothing
					// while currentPage stays advanced.
					if (bean != null && bean.body != null && bean.body.orderList != null) {
						pb = bean;
						list.addAll(pb.body.orderList);
					}
				} catch (Exception e) {
				}
				listview.stopLoadMore();
				ddAdapter.notifyDataSetChanged();
				
			}else if(msg.what == STOP_REFRESH){
				listview.stopRefresh();
			}else if(msg.what == STOP_LOADMORE){
				// Steps back only if nothing has moved currentPage since. If page 3 fails while
				// currentPage is still 3 it becomes 2, but after a refresh has reset it to 1 it is
				// left alone.
				if (currentPage == msg.arg1) {
					currentPage--;
				}
				listview.stopLoadMore();
			}
		};
	};
	

	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		mydialog = new MyDialog(getActivity());
		SharedPreferences sp = getActivity().getSharedPreferences("loginMsg", Context.MODE_PRIVATE);
		account = sp.getString("account", "");
		// The request starts before the views exist, since initView only runs in
		// onActivityCreated.
		mydialog.show();
		HashMap<String,String> map = new HashMap<String, String>();
		map.put("orderQueryType", "3");
		map.put("account", account);
		map.put("curPage", "1");
		// Always asks for page 1; the reply is handled in onNetWorkResponse under id 10061.
		new NetWorkTask(this,getActivity()).execute(10061,map,HttpConstantValue.TYPE_GET);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {


		view = inflater.inflate(R.layout.fragment_sbdd, container, false);// 关联布局文件
		
		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {

		super.onActivityCreated(savedInstanceState);
		initView();
		connector =NetWorkConnector.getNetWorkConnector();
	}
	public void initView() {
		noSj = (TextView) view.findViewById(R.id.textView1);
		listview = (XListView) view.findViewById(R.id.sbdd);
		listview.setPullRefreshEnable(true);
		listview.setPullLoadEnable(true);
		listview.setXListViewListener(this);

		ddAdapter = new DdAdapter(list,getActivity());
	
		listview.setAdapter(ddAdapter);

		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Row positions are one higher than list indexes, so position 1 opens list.get(0).
				MyDdBean.Info.orderList mb = list.get(position-1);
				String ID = mb.id;
				Intent myIntent = new Intent();
				myIntent.putExtra("ID", ID);
				myIntent.putExtra("where", "3");
				myIntent.setClass(getActivity(), DetailActivity.class);
				startActivity(myIntent);
			}
		});

	}

	@Override
	public void onClick(View v) {

	}


	@Override
	public void onResume() {

		super.onResume();
		MobclickAgent.onPageStart("MainScreen");
		if (list.size() == 0) {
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
	@Override
	public void onNetWorkResponse(int requestId, Object response) {
		Gson gson = new Gson();
		switch (requestId) {
		case 10061:
			mydialog.dismiss();
			try {
				// The list is emptied before parsing, so a reply that fails to parse leaves it
				// empty. If the reply arrives before initView, the list is filled, the notify call
				// throws, and the catch skips the views. initView then builds the adapter over the
				// filled list.
				list.clear();
				pb = gson.fromJson(response.toString(), MyDdBean.class);
				list.addAll(pb.body.orderList);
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
		
		
		}
	}

	@Override
	public void onRefresh() {
		currentPage = 1;
		// The page is copied into a final local so the thread sends the value taken at this call
		// even if currentPage changes first.
		final int page = currentPage;
		new Thread(new Runnable() {
			
			@Override
			public void run() {
				Map<String, String> map = new HashMap<String, String>();
				map.put("orderQueryType", "3");
				map.put("account", account);
				map.put("curPage", page + "");
				
				// Runs synchronously on this worker thread. A null result counts as failure and
				// only stops the refresh indicator, keeping the old rows.
				Object response = connector.sendRequest(10061, HttpConstantValue.TYPE_GET,UrlStrings.getUrl(10061),map);

				if (response == null) {
					// 请求失败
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
		final int page = currentPage;
		new Thread(new Runnable() {
			
			@Override
			public void run() {
				Map<String, String> map = new HashMap<String, String>();
				map.put("orderQueryType", "3");
				map.put("account", account);
				map.put("curPage", page + "");
				// On a null response the load-more indicator is stopped and currentPage is
				// stepped back so the same page is requested again.
				Object response = connector.sendRequest(10061, HttpConstantValue.TYPE_GET,UrlStrings.getUrl(10061),map);

				if (response == null) {
					// 请求失败
					Message msg_stop_loadmore = Message.obtain();
					msg_stop_loadmore.what = STOP_LOADMORE;
					// The failed page travels in arg1 so the handler can tell whether currentPage
					// still refers to it.
					msg_stop_loadmore.arg1 = page;
					handler.sendMessage(msg_stop_loadmore);
				}else{
					Message msg = Message.obtain();
					msg.what = LOADMORE;
					msg.obj = response;
					handler.sendMessage(msg);
				}
			}
		}).start();
	}
}
