/*
 * Shows one page of product entries from request 1010 and opens an entry's url in ShowWebActivity.
 * onCreate inflates the view and starts the request. initView, run from onActivityCreated, binds
 * list to CpygAdapter, and onNetWorkResponse replaces list's contents and notifies the adapter.
 * Pull-to-refresh and load-more are both off, so curPage 1 is the only page ever requested.
 */
package com.evnovik.bestwealth.product;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.google.gson.Gson;
import com.evnovik.bestwealth.R;
import com.evnovik.bestwealth.activity.ShowWebActivity;
import com.evnovik.bestwealth.net.HttpConstantValue;
import com.evnovik.bestwealth.net.INetWorkCallBack;
import com.evnovik.bestwealth.net.NetWorkTask;
import com.evnovik.bestwealth.utils.ActivityTools;
import com.evnovik.bestwealth.utils.MyDialog;
import com.evnovik.bestwealth.view.XListView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CpygFragment extends Fragment implements INetWorkCallBack, AdapterView.OnItemClickListener {

	CpygAdapter ddAdapter;
	XListView listview;
	View view;
	private List<CpygBean.Product> list=new ArrayList<CpygBean.Product>();
	private MyDialog mydialog;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Inflating here lets the request start before onCreateView. The dialog shows at once and
		// is dismissed in onNetWorkResponse.
		view=LayoutInflater.from(getActivity()).inflate(R.layout.fragment_cpyg, null);
		mydialog=new MyDialog(getActivity());
		mydialog.show();
		Map<String,String> map=new HashMap<String,String>();
		map.put("curPage", "1");
		new NetWorkTask(this,getActivity()).execute(1010,map,HttpConstantValue.TYPE_GET);
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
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
		 MobclickAgent.onEvent(getActivity(), "Product-previews");
		 MobclickAgent.onPageStart("MainScreen");
	}
	
	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("MainScreen");

	}
	
	public void initView()
	{
		listview=(XListView) view.findViewById(R.id.cpyg);
		listview.setPullRefreshEnable(false);
		listview.setPullLoadEnable(false);
		ddAdapter=new CpygAdapter(list, getActivity());
		listview.setAdapter(ddAdapter);
		listview.setOnItemClickListener(this);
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
		case 1010:
			// The reply's productList replaces whatever list held before.
			list.clear();
			CpygBean cb=gson.fromJson(response.toString(), CpygBean.class);
			list.addAll(cb.body.productList);
			ddAdapter.notifyDataSetChanged();
			break;

		default:
			break;
		}
	
	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
		// Position 0 is a row before the data, so arg2-1 indexes list; entries with a null or
		// empty url do nothing when tapped.
		if (list.get(arg2-1).url==null||list.get(arg2-1).url.equals("")) {
			return;
		}
		Bundle mBundle=new Bundle();
		// ShowWebActivity receives the url under "link" and the title under "name".
		mBundle.putString("link", list.get(arg2-1).url);
		mBundle.putString("name", list.get(arg2-1).title);
		ActivityTools.goNextActivity(getActivity(), ShowWebActivity.class, mBundle);
	}
	
}
