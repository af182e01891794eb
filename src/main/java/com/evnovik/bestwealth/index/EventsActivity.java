/*
 * Shows an event list loaded once at creation with request 1023; tapping a row opens its url in
 * ShowWebActivity under its name. The loading dialog opened in onCreate is closed by the first
 * response, even a null one. The response fills the same list object the adapter was built with,
 * then notifies the adapter, so the list is changed in place and never replaced. Pull-to-refresh
 * and load-more are turned off, so nothing reloads the list until the activity is recreated. The
 * back button finishes the activity with a slide-out animation.
 */
package com.evnovik.bestwealth.index;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.TextView;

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
import java.util.List;

public class EventsActivity extends Activity implements INetWorkCallBack, AdapterView.OnItemClickListener,View.OnClickListener {
	/**
	 * EventsAdapter holds this same list, so it must be cleared and refilled in place; assigning a
	 * new list would leave the adapter showing the old data.
	 */
	private List<EventsBean.Info> list=new ArrayList<EventsBean.Info>();
	EventsAdapter eventsAdapter;
	XListView listview;
	private MyDialog mydialog;
	private TextView tv_titlebar;
	private ImageButton ib_finish;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_events);
		tv_titlebar = (TextView) findViewById(R.id.tv_titlebar);
		ib_finish = (ImageButton) findViewById(R.id.ib_finish);
		ib_finish.setOnClickListener(this);
		tv_titlebar.setText("活动列表");
		mydialog = new MyDialog(this);
		mydialog.show();
		new NetWorkTask(this, 1023).execute(1023, null, HttpConstantValue.TYPE_GET);
		initView();
	}
	public void initView(){
		listview=(XListView) findViewById(R.id.events);
		listview.setPullRefreshEnable(false);
		listview.setPullLoadEnable(false);
		eventsAdapter=new EventsAdapter(list, this);
		listview.setAdapter(eventsAdapter);
		listview.setOnItemClickListener(this);
	}
	@Override
	public void onNetWorkResponse(int requestId, Object response) {
		// The dialog is closed before the null check, so a failed request only hides the spinner
		// and leaves the list as it was.
		mydialog.dismiss();
		if(response==null){
			return;
		}
		Gson gson=new Gson();
		 switch (requestId) {
			case 1023:
				// Clearing before addAll makes each response replace the rows instead of adding to
				// them.
				list.clear();
				EventsBean cb =gson.fromJson(response.toString(), EventsBean.class);
				list.addAll(cb.body);
				
				eventsAdapter.notifyDataSetChanged();
				break;
			
		}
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
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// the list view's header takes position 0
		int index=position-1;
		Bundle mBundle2 = new Bundle();
		// For example, a tap at position 1 opens list.get(0).
		mBundle2.putString("link", list.get(index).url);
		mBundle2.putString("name", list.get(index).name);
		ActivityTools.goNextActivity(this,
				ShowWebActivity.class, mBundle2);
		
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ib_finish:
			finish();
			this.overridePendingTransition(R.anim.slide_right_in, R.anim.slide_right_out);
			break;
		}
		
	}
}
