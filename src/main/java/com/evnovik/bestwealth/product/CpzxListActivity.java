/*
 * Shows the consultation questions for one product as a paged, pull-to-refresh list and lets the
 * user post a new question. The first page and each post go through NetWorkTask with request codes
 * 1013 (fetch a page) and 1014 (send a question), which onNetWorkResponse tells apart by code.
 * Pull refresh and load-more instead call the connector on a background thread and pass the JSON
 * back through the handler. Both paths write the same list the adapter reads, and each change is
 * followed by notifyDataSetChanged on the UI thread. currentPage tracks the last page appended,
 * and condition allows only one load-more at a time.
 */
package com.evnovik.bestwealth.product;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.evnovik.bestwealth.G;
import com.evnovik.bestwealth.R;
import com.evnovik.bestwealth.net.HttpConstantValue;
import com.evnovik.bestwealth.net.INetWorkCallBack;
import com.evnovik.bestwealth.net.NetWorkConnector;
import com.evnovik.bestwealth.net.NetWorkTask;
import com.evnovik.bestwealth.net.UrlStrings;
import com.evnovik.bestwealth.product.CpzxBean.Zxxq;
import com.evnovik.bestwealth.utils.ImageLoaderUtil;
import com.evnovik.bestwealth.utils.MyDialog;
import com.evnovik.bestwealth.view.XListView;
import com.evnovik.bestwealth.view.XListView.IXListViewListener;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class CpzxListActivity extends Activity implements OnClickListener,INetWorkCallBack,IXListViewListener{
	private TextView tv_titlebar;
	private ImageButton ib_finish;
	private XListView listview;
	private String id;
	private EditText edit;
	ZxAdapter zxAdapter;
	private ImageView fs;
	private MyDialog mydialog;
	/**
	 * Backing rows for the list; the adapter holds this same instance, so clearing or appending
	 * here changes what it shows once notified.
	 */
	private List<Zxxq> list=new ArrayList<Zxxq>();
	CpzxBean cpzx;
	private NetWorkConnector connector;
	/**
	 * Number of the last page appended to list; it starts at 1 for the page onCreate asks for and
	 * drops back to 1 on every full reload.
	 */
	private int currentPage = 1;
	/**
	 * True while a load-more thread is running; onLoadMore ignores calls until the handler clears
	 * it on either LOADMORE or STOP_LOADMORE.
	 */
	boolean condition = false;
	/**
	 * Distinct what codes for the handler: the STOP ones only end the list's spinner after a
	 * failed request, while the others carry the response JSON in obj.
	 */
	private final int STOP_REFRESH = 7777;
	private final int STOP_LOADMORE = 9999;
	private final int REFRESH = 6666;
	private final int LOADMORE = 8888;
	
	/**
	 * Created on the UI thread together with the activity, so messages sent from the refresh and
	 * load-more threads are handled there, where list and the views may be touched.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			Gson gson;
			gson=new Gson();
			if(msg.what == REFRESH) {
				Object object = msg.obj;
			
				cpzx=gson.fromJson(object.toString(), CpzxBean.class);
				// A refresh replaces the whole list with the new first page and restarts paging.
				list.clear();
				currentPage = 1;
				list.addAll(cpzx.body.productQuestion);
				listview.stopRefresh();
				zxAdapter.notifyDataSetChanged();
				
			} else if(msg.what == LOADMORE) {
				Object object = msg.obj;
	
	
				cpzx=gson.fromJson(object.toString(), CpzxBean.class);
				
				// Append only the page that follows the rows shown; a page asked for before a refresh is dropped.
				if(msg.arg1 == currentPage + 1) {
					// For example, with currentPage 3 a load-more asks for page 4; if a refresh
					// lands first and resets currentPage to 1, page 4 no longer equals 2 and is
					// not appended.
					currentPage = msg.arg1;
					list.addAll(cpzx.body.productQuestion);
				}
				listview.stopLoadMore();
				zxAdapter.notifyDataSetChanged();
				// Clearing the flag only after the UI update lets the next scroll to the end start
				// another load.
				condition = false;
			} else if(msg.what == STOP_REFRESH) {
				listview.stopRefresh();
			} else if(msg.what == STOP_LOADMORE) {
				condition = false;
				listview.stopLoadMore();
			}
		};
	};
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.product_cpzxlist);	
		tv_titlebar=(TextView) findViewById(R.id.tv_titlebar);
		ib_finish=(ImageButton) findViewById(R.id.ib_finish);
		ib_finish.setOnClickListener(this);
		tv_titlebar.setText("产品咨询");
		fs=(ImageView) findViewById(R.id.fs);
		fs.setOnClickListener(this);
		edit=(EditText) findViewById(R.id.editzx);
		mydialog=new MyDialog(this);
		
		listview=(XListView) findViewById(R.id.zxlist);
		listview.setPullRefreshEnable(true);
		listview.setPullLoadEnable(true);
		listview.setXListViewListener(this);
		// The product id from the launching intent is reused in every request this screen sends.
		id=getIntent().getStringExtra("id");		
		Map<String,String> map=new HashMap<String,String>();
		map.put("productID", id);
		map.put("account", G.account);
		map.put("curPage", currentPage+"");
		// The first page uses currentPage, which is still 1 here; the GET response is handled
		// under code 1013 in onNetWorkResponse.
		NetWorkTask task = new NetWorkTask(this, 1013);
		task.execute(Integer.valueOf(1013),map,HttpConstantValue.TYPE_GET);
		zxAdapter=new ZxAdapter(list, this);
		listview.setAdapter(zxAdapter);
		connector = NetWorkConnector.getNetWorkConnector();
	}
	/**
	 * Adapter over the activity's list, giving one item_cpzx row per question with its portrait,
	 * question text and name.
	 */
	public class ZxAdapter extends BaseAdapter{
		List<Zxxq> list;
		Context context;
		public ZxAdapter(List<Zxxq> list,Context context){
			this.list=list;
			this.context=context;
		}
		@Override
		public int getCount() {
			return list.size();
		}
		@Override
		public Object getItem(int position) {
			return list.get(position);
		}
		@Override
		public long getItemId(int position) {
			return 0;
		}
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			Holder holder;
			// Inflates a row only when no recycled view is offered, and caches its three views in
			// a Holder tag so reused rows skip the lookups.
			if(convertView==null){
				holder=new Holder();
				convertView=View.inflate(context, R.layout.item_cpzx, null);
				holder.content=(TextView) convertView.findViewById(R.id.content);
				holder.name=(TextView) convertView.findViewById(R.id.name);
				holder.imageview=(ImageView) convertView.findViewById(R.id.imageview);
				convertView.setTag(holder);
			}
			else{
				holder=(Holder) convertView.getTag();
			}
			
			// The portrait URL is loaded by the image loader, using banner_def with the options
			// built by ImageLoaderUtil.
			ImageLoader.getInstance().displayImage(list.get(position).portrait, holder.imageview, ImageLoaderUtil.getDisplayImageOptions(R.drawable.banner_def,10));
			holder.content.setText(list.get(position).question);
			holder.name.setText(list.get(position).name);
			return convertView;
		}
		class Holder{
			TextView content,name;
			ImageView imageview;
		}
		
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ib_finish:
			finish();
			overridePendingTransition(R.anim.slide_right_in,
					R.anim.slide_right_out);
			break;
		case R.id.fs:
			// An empty question is rejected with a toast, and no request is sent.
			if (edit.getText().toString().equals("")) {
				Toast.makeText(this, "咨询不能为空", Toast.LENGTH_SHORT).show();
			}
			else {
				// The send button stays disabled until onNetWorkResponse runs, so repeated taps
				// cannot post the same question again while the request is in flight.
				fs.setClickable(false);
				Map<String, String> map = new HashMap<String, String>();
				map.put("productID", id);
				map.put("account", G.account);
				map.put("question", edit.getText().toString());
				mydialog.show();
				NetWorkTask task = new NetWorkTask(this, 1014);
				task.execute(Integer.valueOf(1014), map, HttpConstantValue.TYPE_POST);
			}
			break;
		default:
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
	public void onNetWorkResponse(int requestCode, Object result) {
		Gson gson;
		// Re-enables sending for any response, including a 1013 page fetch or a failed request.
		fs.setClickable(true);
		// A null result means the request failed; only a failed post needs its dialog closed and a
		// failure toast, while a failed page fetch leaves the list as it is.
		if(result==null) {
			if(requestCode==1014) {
				mydialog.dismiss();
				Toast.makeText(this, "发送失败", Toast.LENGTH_SHORT).show();
			}
			return;
		}
		gson=new Gson();
		switch(requestCode){
			case 1013:
				// Full reload: the list is replaced by page 1, and paging restarts from there.
				list.clear();
				currentPage = 1;
				cpzx=gson.fromJson(result.toString(), CpzxBean.class);
				list.addAll(cpzx.body.productQuestion);
				zxAdapter.notifyDataSetChanged();
				break;
			case 1014:
				try{
				fs.setClickable(true);
				JSONObject jso=new JSONObject(result.toString());
				JSONObject body=jso.optJSONObject("body");
				// The post counts as accepted only when body.commandStatus is the string "1"; any
				// other value goes to the failure branch.
				if(body.optString("commandStatus").equals("1")){
					mydialog.dismiss();
					Toast.makeText(this, "发送成功", Toast.LENGTH_SHORT).show();
					edit.setText("");
					// After a successful post, the first page is fetched again under code 1013 so
					// the new question can appear.
					Map<String,String> map=new HashMap<String,String>();
					map.put("productID", id);
					map.put("account", G.account);
					map.put("curPage", "1");
					NetWorkTask task = new NetWorkTask(this, 1013);
					task.execute(Integer.valueOf(1013),map,HttpConstantValue.TYPE_GET);
				} else {
					mydialog.dismiss();
					Toast.makeText(this, "发送失败", Toast.LENGTH_SHORT).show();
				}
				
				}catch(Exception ex){
					// Reached when the JSON is malformed or has no body object, because
					// optJSONObject then returns null; both cases are reported as a failed send.
					mydialog.dismiss();
					Toast.makeText(this, "发送失败", Toast.LENGTH_SHORT).show();
				}
			
				break;
		}
	}
	@Override
	public void onRefresh() {
		// Runs the blocking sendRequest off the UI thread and reports back only through handler
		// messages.
		new Thread(new Runnable() {

			@Override
			public void run() {
				// Refresh always restarts paging from page 1; the handler resets currentPage when it arrives.
				Map<String, String> request = new HashMap<String, String>();
				request.put("productID", id);
				request.put("account", G.account);
				request.put("curPage", "1");
				Object object = connector.sendRequest(1013, HttpConstantValue.TYPE_GET, UrlStrings.getUrl(1013), request);
				if(object == null) {
					Message message = Message.obtain();
					message.what = STOP_REFRESH;
					handler.sendMessage(message);
					return;
				}
				
				Message message = Message.obtain();
				message.what = REFRESH;
				message.obj = object;
				handler.sendMessage(message);
			}
		}).start();	
	}
	@Override
	public void onLoadMore() {
		// Prevents stacking requests while the previous load-more is still running.
		if (condition == false) {
			condition = true;
			// The target page is fixed before the thread starts and sent back in arg1, so the
			// handler can check whether it still follows currentPage.
			final int page = currentPage + 1;
			new Thread(new Runnable() {

				@Override
				public void run() {
					// Each load-more asks for the page after the last one loaded; the handler
					// advances currentPage only when that page arrives.
					Map<String, String> request = new HashMap<String, String>();
					request.put("productID", id);
					request.put("account", G.account);
					request.put("curPage", page + "");
					Object object = connector.sendRequest(
							1013, HttpConstantValue.TYPE_GET,
							UrlStrings.getUrl(1013), request);
					// On failure currentPage is unchanged, so the next load-more asks for the same
					// page again.
					if (object == null) {
						Message message = Message.obtain();
						message.what = STOP_LOADMORE;
						handler.sendMessage(message);
						return;
					}

					Message message = Message.obtain();
					message.what = LOADMORE;
					message.obj = object;
					message.arg1 = page;
					handler.sendMessage(message);
				}
			}).start();
		}
	}
}
