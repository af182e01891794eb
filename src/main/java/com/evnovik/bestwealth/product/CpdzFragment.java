/*
 * Shows a paged list of CpdzBean.Info records for G.account and lets adapter rows send request
 * 1025 through dzcl. The first page is requested with NetWorkTask when the view is created.
 * Replies to both requests are handled in onNetWorkResponse by request id. Pull-to-refresh and
 * load-more instead call NetWorkConnector.sendRequest on plain threads and post the reply to
 * handler, which updates list and the adapter. currentPage and condition carry the paging state
 * across these paths.
 */
package com.evnovik.bestwealth.product;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.google.gson.Gson;
import com.evnovik.bestwealth.G;
import com.evnovik.bestwealth.R;
import com.evnovik.bestwealth.activity.login.LoginActivity;
import com.evnovik.bestwealth.net.HttpConstantValue;
import com.evnovik.bestwealth.net.INetWorkCallBack;
import com.evnovik.bestwealth.net.NetWorkConnector;
import com.evnovik.bestwealth.net.NetWorkTask;
import com.evnovik.bestwealth.net.UrlStrings;
import com.evnovik.bestwealth.utils.ActivityTools;
import com.evnovik.bestwealth.utils.MyDialog;
import com.evnovik.bestwealth.view.XListView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class CpdzFragment extends Fragment implements AdapterView.OnItemClickListener, View.OnClickListener,
		INetWorkCallBack,XListView.IXListViewListener,DzInterface{

	LinearLayout wydz;
	CpdzAdapter ddAdapter;
	CpdzBean cb;
	XListView listview;
	View view;
	/**
	 * Handed to CpdzAdapter in initView; every path mutates this same instance and then notifies
	 * the adapter, so it is never reassigned.
	 */
	private List<CpdzBean.Info> list=new ArrayList<CpdzBean.Info>();
	private MyDialog mydialog;
	private NetWorkConnector connector;
	/**
	 * Message codes for handler: REFRESH and LOADMORE carry the reply in obj, while STOP_REFRESH
	 * and STOP_LOADMORE report a null reply.
	 */
	private final int STOP_REFRESH=7777;
	private final int STOP_LOADMORE=9999;
	private final int REFRESH=6666;
	private final int LOADMORE=8888;
	/**
	 * Page last requested: refresh paths reset it to 1, onLoadMore raises it, and a failed
	 * load-more lowers it again.
	 */
	private int currentPage=1;
	
	
	/**
	 * True while a load-more request is in flight, so onLoadMore ignores further calls until
	 * handler clears it.
	 */
	boolean condition=false;
	/**
	 * Set to this fragment in onCreate and passed to CpdzAdapter, so rows can call dzcl.
	 */
	private DzInterface listener;
	/**
	 * Bound to the looper of the thread that creates the fragment, so the worker threads post here
	 * and list and views change only on that thread.
	 */
	private Handler handler=new Handler(){
		@Override
		public void handleMessage(Message msg) {
			Gson gson=new Gson();
			if (msg.what==REFRESH) {
				Object object=msg.obj;
				cb=gson.fromJson(object.toString(), CpdzBean.class);
				list.clear();
				if (cb.body!=null) {
					list.addAll(cb.body);
				}
				listview.stopRefresh();
				ddAdapter.notifyDataSetChanged();
			}
			else if (msg.what==LOADMORE) {
				Object object=msg.obj;
				cb=gson.fromJson(object.toString(), CpdzBean.class);
				if (cb.body!=null) {
					list.addAll(cb.body);
				}
				listview.stopLoadMore();
				ddAdapter.notifyDataSetChanged();
				condition=false;
			}else if (msg.what==STOP_REFRESH) {
				listview.stopRefresh();
			}else if (msg.what==STOP_LOADMORE) {
				// The increment is undone only if no refresh reset currentPage in the meantime. A
				// failed page 3 with currentPage 3 drops it to 2, but after a refresh has set it
				// to 1 it stays 1.
				if (currentPage==msg.arg1) {
					currentPage--;
				}
				condition=false;
				listview.stopLoadMore();
			}
		}
	};
	public CpdzFragment() {
	
	}
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Inflated once and returned by every onCreateView, so the views that initView finds stay
		// the same.
		view=LayoutInflater.from(getActivity()).inflate(R.layout.fragment_cpdz, null);
		mydialog=new MyDialog(getActivity());
		listener=this;
		connector=NetWorkConnector.getNetWorkConnector();
	}
	/**
	 * Same request as onCreateView but without showing the dialog; the reply replaces list through
	 * case 1011.
	 */
	public void refresh()
	{
		currentPage=1;
		Map<String,String> map=new HashMap<String,String>();
		map.put("account", G.account);
		map.put("curPage", currentPage+"");
		new NetWorkTask(this,getActivity()).execute(1011,map,HttpConstantValue.TYPE_GET);
		
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		if (G.account.equals("")) {
			ActivityTools.goNextActivity(getActivity(), LoginActivity.class);
		}else {
			mydialog.show();
			currentPage=1;
			Map<String,String> map=new HashMap<String,String>();
			map.put("account", G.account);
			map.put("curPage", currentPage+"");
			new NetWorkTask(this,getActivity()).execute(1011,map,HttpConstantValue.TYPE_GET);
		}
		
		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		initView();
	}

	@Override
	public void onResume() {
		super.onResume();
		 MobclickAgent.onEvent(getActivity(), "Product-customization");
		 MobclickAgent.onPageStart("MainScreen");
	}
	
	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("MainScreen");

	}
	
	public void initView()
	{
		
		wydz=(LinearLayout) view.findViewById(R.id.wydz);
		listview=(XListView) view.findViewById(R.id.cpdz);
		listview.setPullRefreshEnable(true);
		listview.setPullLoadEnable(true);
		listview.setXListViewListener(this);
		ddAdapter=new CpdzAdapter(list, getActivity(),listener);
		listview.setAdapter(ddAdapter);
		listview.setOnItemClickListener(this);
		wydz.setOnClickListener(this);
	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
		// Positions run one ahead of list, so position 1 maps to list index 0.
		arg2=arg2-1;
		// Each field of the clicked record is copied into a DzxqBean, which is serialized under
		// "dzxq" for DzxqActivity.
		DzxqBean db=new DzxqBean();
		db.setAdvice(list.get(arg2).advice);
		db.setAmount(list.get(arg2).amount);
		db.setCapitalInvestment(list.get(arg2).capitalInvestment);
		db.setCapitalInvestmentName(list.get(arg2).capitalInvestmentName);
		db.setClassIfyID(list.get(arg2).classIfyID);
		db.setClassIfyName(list.get(arg2).classIfyName);
		db.setExpires(list.get(arg2).expires);
		db.setExpiresName(list.get(arg2).expiresName);
		db.setId(list.get(arg2).id);
		db.setPayableTime(list.get(arg2).payableTime);
		db.setProfitPreference(list.get(arg2).profitPreference);
		db.setProfitPreferenceName(list.get(arg2).profitPreferenceName);
		db.setProfitRatio(list.get(arg2).profitRatio);
		db.setRemarks(list.get(arg2).remarks);
		db.setStatus(list.get(arg2).status);
		Intent intent=new Intent(getActivity(),DzxqActivity.class);
		Bundle mBundle=new Bundle();
		mBundle.putSerializable("dzxq", db);
		intent.putExtras(mBundle);
		getActivity().startActivity(intent);
		getActivity().overridePendingTransition(R.anim.slide_left_in, R.anim.fade_out_long_animation);
	}
	@Override
	public void onClick(View arg0) {
		switch (arg0.getId()) {
		case R.id.wydz:
			ActivityTools.goNextActivity(getActivity(), WydzActivity.class);
			break;

		default:
			break;
		}
	}
	
	@Override
	public void onNetWorkResponse(int requestId, Object response) {
		// Dismissed before the null check, so a failed request also hides the dialog.
		mydialog.dismiss();
		if (response==null) {
			return;
		}
		Gson gson=new Gson();
		switch (requestId) {
		case 1011:
			list.clear();
			cb=gson.fromJson(response.toString(),CpdzBean.class);
			// When status is false, only the first server message, if any, is shown.
			if (cb.status) {
				if (cb.body!=null) {
					list.addAll(cb.body);
				}
				ddAdapter.notifyDataSetChanged();
			}else if (cb.messages!=null && cb.messages.length>0) {
				Toast.makeText(getActivity(), cb.messages[0], Toast.LENGTH_SHORT).show();
			}
			break;
			case 1025:
				try {
					// If body is absent, optJSONObject returns null and the chained call throws
					// into the catch. A commandStatus of "1" shows the first toast; any other
					// value shows the second.
					JSONObject jsq=new JSONObject(response.toString());
					if (jsq.optJSONObject("body").optString("commandStatus").equals("1")) {
						Toast.makeText(getActivity(), "已提醒", Toast.LENGTH_SHORT).show();
					}else {
						Toast.makeText(getActivity(), "提醒失败", Toast.LENGTH_SHORT).show();
					}
				} catch (Exception e) {
					// malformed response is ignored
				}
				
				break;
		default:
			break;
		}
	}
	
	@Override
	public void onRefresh() {
		// Reset on the calling thread, so a load-more failure arriving later sees a different page
		// and leaves currentPage alone.
		currentPage = 1;
		new Thread(new Runnable() {
	
			@Override
			public void run() {
				Map<String,String> map=new HashMap<String,String>();
				map.put("account", G.account);
				map.put("curPage", "1");
				// Blocks this worker thread; a null reply only ends the refresh animation and
				// leaves list untouched.
				Object response=connector.sendRequest(1011, HttpConstantValue.TYPE_GET, UrlStrings.getUrl(1011), map);
				if (response==null) {
					Message msg_stop_refresh = Message.obtain();
					msg_stop_refresh.what=STOP_REFRESH;
					handler.sendMessage(msg_stop_refresh);
				}else {
					Message msg = Message.obtain();
					msg.what=REFRESH;
					msg.obj=response;
					handler.sendMessage(msg);
				}
			}
		}).start();
		
	}
	@Override
	public void onLoadMore()
	{
			// condition stays true until handler processes LOADMORE or STOP_LOADMORE, so only one
			// page request runs at a time.
			if (!condition) {
				condition=true;
				currentPage++;
				final int page=currentPage;
				new Thread(new Runnable() {
					
					@Override
					public void run() {
						Map<String,String> map=new HashMap<String,String>();
						map.put("account", G.account);
						map.put("curPage", page+"");
						Object response=connector.sendRequest(1011, HttpConstantValue.TYPE_GET, UrlStrings.getUrl(1011), map);
						if (response==null) {
							Message msg_stop_loadmore = Message.obtain();
							msg_stop_loadmore.what=STOP_LOADMORE;
							msg_stop_loadmore.arg1=page;
							handler.sendMessage(msg_stop_loadmore);
						}else {
							Message msg = Message.obtain();
							msg.what=LOADMORE;
							msg.obj=response;
							handler.sendMessage(msg);
						}
					}
				}).start();
			}
		
	}
	@Override
	public void dzcl(String id) {
		Map<String,String> map=new HashMap<String,String>();
		map.put("ID", id);
		new NetWorkTask(this, getActivity()).execute(1025,map,HttpConstantValue.TYPE_POST);
		mydialog.show();
	}

}
