/*
 * Builds a message list screen: a ListView inside pull-to-refresh and load-more containers, backed
 * by a MessageCenterAdapter that gets a null list and this activity as its delete listener. The
 * refresh, load-more, item-click and delete callbacks have empty bodies. getDataFromServer posts a
 * paged "/clients" request through Volley and queues it under TAG.
 */
package com.evnovik.bestwealth.mine;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.evnovik.bestwealth.R;
import com.evnovik.bestwealth.model.CustomerModel;
import com.evnovik.bestwealth.ui.BaseActivity;
import com.evnovik.bestwealth.ui.widget.LoadMoreContainer;
import com.evnovik.bestwealth.ui.widget.LoadMoreHandler;
import com.evnovik.bestwealth.ui.widget.LoadMoreListViewContainer;
import com.evnovik.bestwealth.ui.widget.PullToRefreshLayout;
import com.evnovik.bestwealth.ui.widget.TitleView;
import com.evnovik.bestwealth.util.AnalyticsHelper;
import com.evnovik.bestwealth.util.MyProjectApi;
import com.evnovik.bestwealth.util.request.GsonRequest;

public class MessageCenterActivity extends BaseActivity implements PullToRefreshLayout.OnRefreshListener,
		LoadMoreHandler, AdapterView.OnItemClickListener, MessageCenterAdapter.OnDeleteWhichOneListener {
	
	private static final String TAG = "MessageCenterActivity";
	private LinearLayout mNoDataFoundLayout;
	private int which;
	/**
	 * One-based page number sent as "page", with a fixed page size of "20" rows.
	 */
	private int page=1;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.message_center_layout);
		initview();
	}
	
	
	private void initview(){
		mNoDataFoundLayout = (LinearLayout) findViewById(R.id.noDataFound);
		PullToRefreshLayout mPullView = (PullToRefreshLayout) findViewById(R.id.pull);
		mPullView.setOnRefreshListener(this);
		LoadMoreListViewContainer mLoadView = (LoadMoreListViewContainer) findViewById(R.id.load);
		// Attaches the container's built-in footer; this activity receives the load-more events.
		mLoadView.useDefaultFooter();
		mLoadView.setLoadMoreHandler(this);
		setView();
	}
	
	private void setView(){
		ListView mListView = (ListView) findViewById(R.id.list);
		TitleView mTitleView = (TitleView) findViewById(R.id.titleView);
		mTitleView.getBack().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		mListView.setOnItemClickListener(this);
		// The adapter is given no list; its row count and texts come from the adapter itself.
		MessageCenterAdapter mAdapter = new MessageCenterAdapter(this, null, this);
		mListView.setAdapter(mAdapter);
		setTitleview(mTitleView,R.drawable.ic_back_white_bg, getResources().getString(R.string.message_center), getResources().getColor(R.color.app_body_text_8), -1);
	}

	@Override
	public void onRefresh(PullToRefreshLayout view) {
	}

	@Override
	public void onLoadMore(LoadMoreContainer view) {
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

	}
	

	@Override
	public void OnClickDeleteItem(int position) {
		
	}
	
	private void getDataFromServer(){
		String[] keys = {"memberID", "page", "rows"};
		// The member id comes from getUserId_2 and the numbers are sent as strings, e.g. page 1
		// gives {id, "1", "20"}.
		String[] values = {getUserId_2(), page+"", "20"};
		MyProjectApi.PostEntity mEntity = myProjectApi.getPostEntity("/clients", keys, values, true);
		GsonRequest<CustomerModel> mRequest = new GsonRequest<CustomerModel>(mEntity, CustomerModel.class,
				new Response.Listener<CustomerModel>() {
					
					@Override
					public void onResponse(CustomerModel dataModel) {
						// The request flag is cleared before parsing, so an exception while
						// reading the reply still leaves it cleared.
						MessageCenterActivity.this.setIsRequesting(false);
						try {
							int status = dataModel.getStatus();
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError volleyError) {
					}
				}); 
		// Queuing under TAG lets the shared queue find this activity's requests by tag.
		myProjectApi.addToRequestQueue(mRequest, TAG);
	}
	
	
	@Override
	protected void onResume() {
		super.onResume();
		AnalyticsHelper.sendScreenView("https://www.finance.example/other");
	}
}
