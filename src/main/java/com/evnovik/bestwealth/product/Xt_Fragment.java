/*
 * Shows a pull-to-refresh, paged product list for one search type and lets the user sort, search
 * or filter it. The first page comes through NetWorkTask from onCreate and from srot, and
 * onNetWorkResponse puts that result in place of the list. Pull-to-refresh and load-more instead
 * call NetWorkConnector.sendRequest on a plain thread and post the JSON to the handler, which
 * parses it. currentPage, filter and condition are shared between these paths. Load-more bumps the
 * page and sends it in arg1, so the handler can drop or roll back results for a page that is no
 * longer current. Tapping a row opens CPxqActivity.
 */
package com.evnovik.bestwealth.product;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.google.gson.Gson;
import com.evnovik.bestwealth.R;
import com.evnovik.bestwealth.net.HttpConstantValue;
import com.evnovik.bestwealth.net.INetWorkCallBack;
import com.evnovik.bestwealth.net.NetWorkConnector;
import com.evnovik.bestwealth.net.NetWorkTask;
import com.evnovik.bestwealth.net.UrlStrings;
import com.evnovik.bestwealth.utils.ActivityTools;
import com.evnovik.bestwealth.view.XListView;
import com.umeng.analytics.MobclickAgent;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@SuppressLint("ValidFragment")
public class Xt_Fragment extends Fragment implements  View.OnClickListener, INetWorkCallBack,AdapterView.OnItemClickListener,XListView.IXListViewListener{

	
	
	
	/**
	 * Set in initView from onActivityCreated; the handler and onNetWorkResponse dereference it and
	 * ddAdapter, so they expect the view to exist by the time a response arrives.
	 */
	private XListView listview;
	
	/**
	 * Singleton connector called directly on the worker threads started by onRefresh and
	 * onLoadMore; obtained in onCreate after the first NetWorkTask is started.
	 */
	private NetWorkConnector connector;
	
	/**
	 * Backing list shared with ProductAdapter; it is changed in the handler and in
	 * onNetWorkResponse, each time followed by notifyDataSetChanged.
	 */
	private List<ProductBean.CpInfo> list=new ArrayList<ProductBean.CpInfo>();
	
	ProductAdapter ddAdapter;
	private View view;
	/**
	 * The four what codes only need to be distinct; handleMessage compares them by equality.
	 */
	private final int STOP_REFRESH=7777;		//停止刷新
	private final int STOP_LOADMORE=9999;		//停止加载更多
	private final int REFRESH=6666;		//刷新
	private final int LOADMORE=8888;		//加载更多
	
	/**
	 * 1-based number of the last page requested; load-more increments it before sending, and a
	 * failed load may roll it back.
	 */
	private int currentPage=1;
	// Sort and filter parameters from the last srot call, reused for load-more; a refresh clears them.
	private volatile Map<String, String> filter=new HashMap<String, String>();
	/**
	 * Last parsed response, overwritten by every successful fetch.
	 */
	ProductBean pb;
	
	/**
	 * True while a load-more request is in flight, so further load-more callbacks are ignored
	 * until the handler clears it.
	 */
	boolean condition=false;
	/**
	 * Sent as searchType in every request; stays null when the no-arg constructor is used.
	 */
	private String id;
	
	
	/**
	 * Binds to the Looper of the thread that constructs the fragment; the worker threads post here
	 * so list and view changes happen on that thread.
	 */
	private Handler handler=new Handler(){
		public void handleMessage(android.os.Message msg) {
			Gson gson=new Gson();
			// REFRESH replaces the whole list with page 1.
			if(msg.what==REFRESH){
				Object object=msg.obj;
				pb=gson.fromJson(object.toString(),ProductBean.class);
				list.clear();
				list.addAll(pb.body.dataList);
				listview.stopRefresh();
				ddAdapter.notifyDataSetChanged();
			}else if(msg.what==LOADMORE){
				// Rows for a page that is no longer current are not appended.
				if(msg.arg1==currentPage){
					Object object=msg.obj;
					pb=gson.fromJson(object.toString(),ProductBean.class);
					list.addAll(pb.body.dataList);
				}
				// Even when the page is dropped, the footer stops and condition is cleared so
				// another load-more can start. Example: a refresh during a pending page-4 load
				// sets currentPage to 1, so when page 4 arrives arg1 4 differs from 1 and its rows
				// are skipped.
				listview.stopLoadMore();
				ddAdapter.notifyDataSetChanged();
				condition=false;
			}
			
			else if(msg.what==STOP_REFRESH){
				listview.stopRefresh();
			}else if(msg.what==STOP_LOADMORE){
				// A failed page is requested again by the next load-more.
				if(msg.arg1==currentPage){
					// Example: a failed request for page 4 while currentPage is still 4 sets it
					// back to 3, so the next load-more asks for 4 again; if a refresh already
					// reset it to 1, nothing changes.
					currentPage=currentPage-1;
				}
				condition=false;
				listview.stopLoadMore();
			}
			
		};
	};
	
	
	//srot方法在点击筛选时使用同一个id
	public Xt_Fragment(String id){
		super();
		this.id=id;
	}
	
	public Xt_Fragment(){
		
	}
	
	
	

	//筛选用
	public void srot(String sortinfo,String name1,String[] parm) {
		// Builds a page-1 query from scratch, and a null argument simply leaves its keys out. When
		// parm is given it must hold at least three entries, in the order deadline,
		// investCategoryID, withInterestID.
		Map<String, String> map = new HashMap<String, String>();
		
		
		map.put("searchType", id);
		
		
		//当前第几页
		map.put("curPage", "1");
		//产品销售状态
		map.put("sellStatus", "1,2");
		
		
		//排序
		if(sortinfo!=null){
			map.put("sort", sortinfo);
		}
		//搜索框
		if(name1!=null){
			try {
				map.put("productName", URLEncoder.encode(name1,"utf-8"));
			} catch (UnsupportedEncodingException e) {
				// If encoding throws, that key is left out and the request still goes ahead.
				e.printStackTrace();
			}
		}
	
		
		
		if(parm!=null){
			map.put("deadline",parm[0]);
			map.put("investCategoryID",parm[1]);
			//字符串URL编码
			try {
				map.put("withInterestID",URLEncoder.encode(parm[2],"utf-8"));
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
		
		}
		
		// Resetting the page and keeping the map lets onLoadMore fetch page 2, 3 and on with the
		// same sort and filter; this page-1 result returns through onNetWorkResponse, which
		// replaces the list.
		currentPage=1;
		filter=map;
		new NetWorkTask(this, getActivity()).execute(1002, map,HttpConstantValue.TYPE_GET);
	}
	
	
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		
		// Initial page-1 query without sort or filter; currentPage is still 1 at this point.
		Map<String, String> map = new HashMap<String, String>();
		map.put("searchType", id);
		//当前第几页
		map.put("curPage", currentPage+"");
		//产品销售状态
		map.put("sellStatus", "1,2");
		new NetWorkTask(this, getActivity()).execute(1002, map,HttpConstantValue.TYPE_GET);
	
		connector=NetWorkConnector.getNetWorkConnector();
		
		
		
		
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.fragment_xt, container, false);	
		
		
		return view;
	}
	
	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("MainScreen"); 		
	}
	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("MainScreen"); 
	}
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// initView looks up views in the layout inflated by onCreateView, which runs before
		// onActivityCreated.
		initView();
	}
	
	public void initView(){
		listview=(XListView) view.findViewById(R.id.xt);
		listview.setPullRefreshEnable(true);
		listview.setPullLoadEnable(true);
		listview.setXListViewListener(this);
		// The adapter wraps the same list object, so later in-place changes show after
		// notifyDataSetChanged.
		ddAdapter=new ProductAdapter(list, getActivity());
		listview.setAdapter(ddAdapter);
		listview.setOnItemClickListener(this);
	}

	@Override
	public void onClick(View v) {

	}

	@Override
	public void onNetWorkResponse(int requestId, Object response) {
		Gson gson=new Gson();
		// A null response leaves the current list untouched.
		if (response == null) {
			return;
		}
		switch (requestId) {
		case 1002:
			// Each 1002 response, from onCreate or srot, replaces the list rather than appending
			// to it.
			list.clear();
			pb=gson.fromJson(response.toString(), ProductBean.class);
			list.addAll(pb.body.dataList);
			ddAdapter.notifyDataSetChanged();
			break;
		
		}
		
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {

		//列表头部占一个位置，position需减1
		Bundle mBundle = new Bundle();
		// Example: tapping the first product row gives position 1 and reads list index 0.
		mBundle.putString("providerId",list.get(position-1).providerID);
		mBundle.putString("id",list.get(position-1).id);
		ActivityTools.goNextActivity(getActivity(), CPxqActivity.class, mBundle);
		
	}

	@Override
	public void onRefresh() {
		// Refresh always restarts paging from page 1, without the sort or filter.
		currentPage=1;
		filter=new HashMap<String, String>();
		// sendRequest is called synchronously here, off the main thread, and the outcome is
		// reported through the handler.
		new Thread(new Runnable() {
			@Override
			public void run() {
				Map<String, String> map = new HashMap<String, String>();
				map.put("searchType", id);
				//当前第几页
				map.put("curPage", "1");
				//产品销售状态
				map.put("sellStatus", "1,2");
				// A null response counts as failure and only stops the refresh animation.
				Object response = connector.sendRequest(1002,HttpConstantValue.TYPE_GET, UrlStrings.getUrl(1002),map);
				if (response == null) {
					Message message=Message.obtain();
					message.what=STOP_REFRESH;
					handler.sendMessage(message);
					
				}else{
					Message message=Message.obtain();
					message.what=REFRESH;
					message.obj=response;
					handler.sendMessage(message);
				}
			}
		}).start();
	}

	@Override
	public void onLoadMore() {
		if(!condition){
			condition=true;
			currentPage=currentPage+1;
			// The captured page number travels with the request in arg1 so the handler can tell
			// whether it still matches currentPage.
			final int page=currentPage;
			new Thread(new Runnable() {
				@Override
				public void run() {
					// Starts from a copy of the last srot parameters, then overrides searchType,
					// curPage and sellStatus; copying leaves the shared map unchanged. filter is
					// read here on the worker thread, and its field is volatile so the latest
					// assignment is seen.
					Map<String, String> map = new HashMap<String, String>(filter);
					map.put("searchType", id);
					//当前第几页
					map.put("curPage", page+"");
					//产品销售状态
					map.put("sellStatus", "1,2");
					Object response = connector.sendRequest(1002,HttpConstantValue.TYPE_GET, UrlStrings.getUrl(1002),map);
					if (response == null) {
						Message message=Message.obtain();
						message.what=STOP_LOADMORE;
						message.arg1=page;
						handler.sendMessage(message);
					}else{
						Message message=Message.obtain();
						message.what=LOADMORE;
						message.arg1=page;
						message.obj=response;
						handler.sendMessage(message);
					}
				}
			}).start();
		}
	}

}
