/*
 * Shows one news category as a list that supports pull-to-refresh and load-more, and opens
 * NewsdetailActivity when a row is tapped. The first page comes through NetWorkTask and
 * onNetWorkResponse. Refresh and load-more call the connector on worker threads and hand each
 * reply to handler on the looper thread. Two guards limit overlap. ische lets only one row tap
 * through until onResume runs again. The worker threads change currentPage under a lock on the
 * fragment, and each keeps its own page number for its request. onNetWorkResponse also stores
 * category header replies in list2.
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

public class Hyrd_Fragment extends Fragment implements View.OnClickListener, INetWorkCallBack, XListView.IXListViewListener {
	/**
	 * Request codes sent with each request and switched on in onNetWorkResponse to route the
	 * reply.
	 */
	private static final int NEWSDETAIL = 10311; // 加载资讯详情的服务编号
	private static final int FLBIAO=10281;//获取资讯分类的服务编号
	private static final int NEWSMAINLIST = 1004;//加载新闻列表数据
	private XListView listview;
	private View view;
	private NewsAdapter ddAdapter;
	private NetWorkConnector connector;
	private NewsBean pb;
	private Intent myIntent;
	private MyDialog mydialog;
	/**
	 * Detail entries for the last tapped item; the same object goes into the intent and is
	 * refilled by the detail reply before startActivity.
	 */
	private ArrayList<ZXPLLBBean.body> list1 = new ArrayList<ZXPLLBBean.body>();
	/**
	 * Category headers taken from an FLBIAO reply; each such reply replaces the contents.
	 */
	private ArrayList<ZXFLBean.Info.informationHeaderList> list2 = new ArrayList<ZXFLBean.Info.informationHeaderList>();
	/**
	 * Adapter backing list, changed in place and never reassigned.
	 */
	private List<NewsBean.Info.informationList> list = new ArrayList<NewsBean.Info.informationList>();
	private String type;//类别
	private TextView noSj;
	/**
	 * Cleared when a tap starts a detail request and set again in onResume. Further taps are
	 * therefore ignored until the fragment resumes, for example on returning from the detail
	 * screen.
	 */
	private boolean ische=true;//界面是否在活动
	/**
	 * Shared by the refresh and load-more threads; read and written only inside synchronized
	 * blocks on the fragment.
	 */
	private int currentPage=1;
	private final int STOP_REFRESH=7777;
	private final int STOP_LOADMORE=9999;
	private final int REFRESH=6666;
	private final int LOADMORE=8888;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle b = getArguments();
		// Requires a "type" string in the arguments; a null bundle throws here.
		type = b.getString("type");
		mydialog = new MyDialog(getActivity());
		mydialog.show(); 
		//加载新闻列表
		HashMap<String, String> map = new HashMap<String, String>();
		//{"type":"2","keyword":"","curPage":1}
		map.put("type", type);
		map.put("keyword", "");
		map.put("curPage", "1");//刚一加载
		// A reply that arrives before initView still fills the list; the null adapter's exception
		// is caught, and initView later wraps the filled list.
		new NetWorkTask(this,getActivity()).execute(NEWSMAINLIST, map, HttpConstantValue.TYPE_GET);
		
		
	}


	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.fragment_hyrd, container, false);
		return view;
	}
	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("MainScreen"); // 统计页面

		ische = true;
		try {

			 // Runs after onActivityCreated, so it sets the empty label for rows that were loaded
			 // before the view existed.
			 if(list.size()==0){
				 noSj.setVisibility(View.VISIBLE);
			 }else{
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
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		initView();
		connector=NetWorkConnector.getNetWorkConnector();
	}

	public void initView() {
		noSj = (TextView) view.findViewById(R.id.textView1);
		// 填充listview
		listview = (XListView) view.findViewById(R.id.hyrd);
		listview.setPullRefreshEnable(true);
		listview.setPullLoadEnable(true);
		listview.setXListViewListener(this);
		ddAdapter = new NewsAdapter(list, getActivity());
		listview.setAdapter(ddAdapter);
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1,
					int position, long id) {
				if (ische) {
					// View positions are taken as one ahead of list indexes, so position 1 reads
					// list.get(0).
					NewsBean.Info.informationList db = list.get(position - 1);

					String informationID = db.informationID;

					// The NEWSDETAIL branch dismisses this before parsing, so the dialog closes
					// even on a bad reply.
					mydialog.show();
					HashMap<String, String> map = new HashMap<String, String>();
					map.put("", informationID);//资讯ID
					new NetWorkTask(Hyrd_Fragment.this,getActivity()).execute(NEWSDETAIL, map, HttpConstantValue.GET_TYPE);

					myIntent = new Intent();
					// Passes list1 itself; the detail reply clears and refills it before the
					// activity is started.
					myIntent.putExtra("dzhlist", list1);
					myIntent.putExtra("informationID", informationID);
					
					ische = false;
				}
			}
		});
	}

	@Override
	public void onClick(View arg0) {
		
	}

	private void onpause() {
		ische = false;
	}

	@Override
	public void onNetWorkResponse(int requestId, Object response) {//接收服务器返回数据
		Gson gson = new Gson();
		switch (requestId) {
		case NEWSMAINLIST:
			mydialog.dismiss();
			try {
				// Clearing first means that a null or unparsable reply leaves the list empty with
				// the empty label shown.
				list.clear();
				pb = gson.fromJson(response.toString(), NewsBean.class);//将json数据转换为成实体类对象
				list.addAll(pb.body.informationList);
				ddAdapter.notifyDataSetChanged();
				if(list.size()==0){
					 noSj.setVisibility(View.VISIBLE);
				 }else{
					 noSj.setVisibility(View.GONE);	 
				 }
			} catch (Exception e) {
				if (ddAdapter != null) {
					ddAdapter.notifyDataSetChanged();
					noSj.setVisibility(list.size() == 0 ? View.VISIBLE : View.GONE);
				}
			}
			break;
		// Swaps list2 for the reply's header entries; any exception is ignored.
		case FLBIAO:
			try {
				ZXFLBean zb = gson.fromJson(response.toString(), ZXFLBean.class);
				list2.clear();
				list2.addAll(zb.body.informationHeaderList);
			} catch (Exception e) {
			}
			break;
		case NEWSDETAIL:
			mydialog.dismiss();
			try {
				ZXPLLBBean zb = gson.fromJson(response.toString(),ZXPLLBBean.class);
				list1.clear();
				list1.addAll(zb.body);
				ddAdapter.notifyDataSetChanged();
				myIntent.setClass(getActivity(), NewsdetailActivity.class);
				// Parse or start failures are swallowed, so nothing opens, but the dialog is
				// already gone.
				startActivity(myIntent);
			} catch (Exception e) {
			}
			break;
		default:
			break;
		}
	}
	@Override
	public void onRefresh() {//刷新
			new Thread(new Runnable() {
				@Override
				public void run() {
					final int page;
					// Shares its lock with onLoadMore, so the two kinds of worker thread cannot
					// interleave their updates to currentPage. page keeps the value this thread
					// set, for use in its request.
					synchronized (Hyrd_Fragment.this) {
						currentPage = 1;//刷新当前页还是为1
						page = currentPage;
					}
					Map<String,String>map=new HashMap<String,String>();
					map.put("type", type);
					map.put("keyword", "");
					map.put("curPage", page+"");
					Object response = connector.sendRequest(NEWSMAINLIST, HttpConstantValue.TYPE_GET, UrlStrings.getUrl(NEWSMAINLIST), map);

					if (response == null) {
						Message msg_stop_refresh = Message.obtain();
						msg_stop_refresh.what = STOP_REFRESH;
						handler.sendMessage(msg_stop_refresh);
					}else{
						Message msg = Message.obtain();
						msg.what = REFRESH;
						msg.obj = response;
						handler.sendMessage(msg);
					}
				}
			}).start();
	}
	
	
	@Override
	public void onLoadMore() {//加载更多
				new Thread(new Runnable() {
					@Override
					public void run() {
						final int page;
						// Raising the counter and reading it happen under one lock, so two quick
						// load-mores get different pages, such as 2 and 3.
						synchronized (Hyrd_Fragment.this) {
							currentPage++;
							page = currentPage;
						}
						Map<String,String>map=new HashMap<String,String>();
						map.put("type", type);
						map.put("keyword", "");
						map.put("curPage", page+"");
						Object response = connector.sendRequest(NEWSMAINLIST, HttpConstantValue.TYPE_GET, UrlStrings.getUrl(NEWSMAINLIST), map);
						if (response == null) {
							synchronized (Hyrd_Fragment.this) {
								// Rolls back only if no other thread moved the counter meanwhile.
								// Example: a load-more raises it to 3, a refresh then resets it to
								// 1, and the load-more fails; 1 is not 3, so it stays 1 instead of
								// dropping to 0.
								if (currentPage == page) {
									currentPage--;
								}
							}
							Message msg_stop_loadmore = Message.obtain();
							msg_stop_loadmore.what = STOP_LOADMORE;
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

	private Handler handler = new Handler() {
		@Override
		public void handleMessage(android.os.Message msg) {
			Gson gson = new Gson();
			if(msg.what==REFRESH){
				Object object=msg.obj;
				try {
					// The reply is parsed before clearing, so an unparsable refresh reply keeps
					// the current rows; both paths stop the animation and notify the adapter.
					pb = gson.fromJson(object.toString(), NewsBean.class);//将json数据转换为成实体类对象
					list.clear();
					list.addAll(pb.body.informationList);
					listview.stopRefresh();
					ddAdapter.notifyDataSetChanged();
				} catch (Exception e) {
					listview.stopRefresh();
					ddAdapter.notifyDataSetChanged();
				}
			}else if(msg.what==LOADMORE){
				Object object=msg.obj;
				try {
					pb = gson.fromJson(object.toString(), NewsBean.class);//将json数据转换为成实体类对象
					list.addAll(pb.body.informationList);
					listview.stopLoadMore();
					ddAdapter.notifyDataSetChanged();
				} catch (Exception e) {
					// Nothing was appended on failure, so only the load-more indicator is stopped
					// and the adapter is not notified.
					listview.stopLoadMore();
				}
			}else if(msg.what==STOP_REFRESH){
				listview.stopRefresh();
			}else if(msg.what==STOP_LOADMORE){
				listview.stopLoadMore();
			}
		};
	};

}
