/*
 * Shows the comments for one item whose ID arrives as the Intent extra "ID". It also lets the user
 * like a comment or open a discussion screen. onCreate sends request 10311, and its reply fills
 * list1, which the adapter holds by reference, so notifyDataSetChanged redraws the rows. The
 * comment button sends 10291; its reply starts ExchangeActivity with the returned discussion, or
 * with one built from this activity's own extras when the body is null. A like sends 10081 as a
 * POST, and status "1" reloads the list.
 */
package com.evnovik.bestwealth.news;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.evnovik.bestwealth.G;
import com.evnovik.bestwealth.R;
import com.evnovik.bestwealth.activity.login.LoginActivity;
import com.evnovik.bestwealth.exchange.ExJLPLBean;
import com.evnovik.bestwealth.exchange.ExchangeActivity;
import com.evnovik.bestwealth.index.bean.DzBean;
import com.evnovik.bestwealth.index.bean.ZXPLLBBean;
import com.evnovik.bestwealth.net.HttpConstantValue;
import com.evnovik.bestwealth.net.INetWorkCallBack;
import com.evnovik.bestwealth.net.NetWorkTask;
import com.evnovik.bestwealth.utils.ActivityTools;
import com.evnovik.bestwealth.utils.ImageLoaderUtil;
import com.evnovik.bestwealth.view.CircularImage;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class PllbActivity extends Activity implements INetWorkCallBack {
	private ListView listView;
	/**
	 * The same object the adapter reads, so filling it here and notifying the adapter updates the
	 * ListView.
	 */
	private ArrayList<ZXPLLBBean.body> list1 = new ArrayList<ZXPLLBBean.body>();
	private Button commentEdit;
	private String itemId;
	private PllbAdapter ddAdapter;
	private String commandStatus;
	private String msg;
	private String information;
	private String informationID;
	private String title2;
	private ImageButton back;
	private String type2;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_pllb);
		Intent intent = this.getIntent();
		itemId = intent.getStringExtra("ID");
		// These four extras are used only to build the fallback discussion when the 10291 reply
		// has no body.
		information = intent.getStringExtra("information");
		informationID = intent.getStringExtra("informationID");
		title2 = intent.getStringExtra("title2");
		type2 = intent.getStringExtra("type2");
		HashMap<String, String> map = new HashMap<String, String>();
		// The item ID is the only parameter, stored under an empty-string key; 10291 and the
		// reload after a like send the same map shape.
		map.put("", itemId);
		new NetWorkTask(this, null).execute(10311, map, HttpConstantValue.GET_TYPE);
		back = (ImageButton) findViewById(R.id.imageButton1);
		back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				PllbActivity.this.finish();
			}
		});
		commentEdit = (Button) findViewById(R.id.comment_edit);
		commentEdit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				final HashMap<String, String> map = new HashMap<String, String>();
				map.put("", itemId);
				new NetWorkTask(PllbActivity.this, null).execute(10291, map, HttpConstantValue.GET_TYPE);
			}
		});
		listView = (ListView) findViewById(R.id.listView1);
		ddAdapter = new PllbAdapter(list1, this);
		listView.setAdapter(ddAdapter);
		// The list is still empty here; rows appear once the 10311 reply arrives.
		ddAdapter.notifyDataSetChanged();

	}

	/**
	 * Row view cache stored in each row's tag, so recycled rows skip the findViewById lookups.
	 */
	class Holder {
		TextView user;
		TextView pinglun;
		TextView time;
		TextView num;
		ImageButton zan;
		CircularImage tx_img;
	}

	public class PllbAdapter extends BaseAdapter {

		Context context;
		ArrayList<ZXPLLBBean.body> list;
		private ImageLoader imgeLoader;

		public PllbAdapter(ArrayList<ZXPLLBBean.body> list, Context context) {
			// Keeps the caller's list reference rather than a copy, so changes to list1 show after
			// a notify.
			this.list = list;
			this.context = context;
			imgeLoader = ImageLoader.getInstance();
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
			Holder h;
			// Inflates only when the ListView has no recycled row to offer; otherwise the cached
			// Holder is reused.
			if (convertView == null) {
				h = new Holder();
				convertView = View.inflate(context, R.layout.pinglun_item, null);
				h.user = (TextView) convertView.findViewById(R.id.uname);
				h.pinglun = (TextView) convertView.findViewById(R.id.text);
				h.time = (TextView) convertView.findViewById(R.id.time);
				h.num = (TextView) convertView.findViewById(R.id.num);
				h.zan = (ImageButton) convertView.findViewById(R.id.zan);
				h.tx_img = (CircularImage) convertView.findViewById(R.id.imageView1);

				convertView.setTag(h);
			} else {
				h = (Holder) convertView.getTag();
			}
			final ZXPLLBBean.body db = list.get(position);
			// Only the first character of the name is shown, followed by "**". For example, a name
			// beginning with "W" shows as "W**".
			char names = db.name.charAt(0);
			h.user.setText(names + "**");
			h.pinglun.setText(db.comment);
			h.time.setText(db.responseTime);
			h.num.setText(db.praiseNumber);
			String url = db.cardImage;
			// Loads the avatar asynchronously, with the default avatar drawable configured through
			// the display options.
			imgeLoader.displayImage(url, h.tx_img,
					ImageLoaderUtil.getDisplayImageOptions(
							R.drawable.touxiang_default));
			// A new listener is set on every bind and captures this position's bean, so a tap acts
			// on the comment the row currently shows even after recycling.
			h.zan.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					final HashMap<String, String> map = new HashMap<String, String>();
					final String responseID = db.responseID;
					try {
						// An empty account string means no user is logged in, so the login screen
						// opens instead of sending the like.
						if (G.account.equals("")) {
							ActivityTools.goNextActivity(PllbActivity.this,
									LoginActivity.class);
						} else {
							map.put("account", G.account);
							map.put("responseID", responseID);
							new NetWorkTask(PllbActivity.this, null).execute(
									10081, map, HttpConstantValue.TYPE_POST);
							ddAdapter.notifyDataSetChanged();
						}
					} catch (Exception e) {
					}
				}
			});
			return convertView;
		}

	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	public void onNetWorkResponse(int requestId, Object response) {
		Gson gson = new Gson();
		switch (requestId) {
		case 10311:
			ZXPLLBBean zb = gson.fromJson(response.toString(),
					ZXPLLBBean.class);
			list1.clear();
			// Replaces the previous rows rather than appending, so a reload after a like does not
			// duplicate comments.
			list1.addAll(zb.body);
			ddAdapter.notifyDataSetChanged();
			break;
		case 10291:
			ExJLPLBean eb = gson.fromJson(response.toString(),
					ExJLPLBean.class);
			// With no body, the discussion screen gets this activity's extras, "0" for both counts
			// and an empty reply list. Both branches set "ddd" to "1".
			if (eb.body == null) {
				Intent myIntent = new Intent();
				Bundle data = new Bundle();
				data.putString("ddd", "1");
				data.putString("content", information);
				data.putString("talkID", informationID);
				data.putString("title", title2);
				data.putString("responseNumber", "0");
				data.putString("pageView", "0");
				data.putString("type", type2);
				List<ExJLPLBean.Info.resultlist> list = new ArrayList<ExJLPLBean.Info.resultlist>();
				// ArrayList implements Serializable, so the empty list passes through the Bundle.
				data.putSerializable("list", (Serializable) list);
				myIntent.putExtras(data);
				myIntent.setClass(this, ExchangeActivity.class);
				startActivity(myIntent);
			} else {
				String content = eb.body.content;// 交流评论信息
				String type = eb.body.type;
				List<ExJLPLBean.Info.resultlist> list = eb.body.resultlist;// 获得回复列表
				String title = eb.body.title;
				String createTime = eb.body.createTime;
				String uper = eb.body.uper;
				String responseNumber = eb.body.responseNumber;
				String pageView = eb.body.pageView;
				String talkID = eb.body.talkID;
				Intent myIntent = new Intent();
				Bundle data = new Bundle();
				data.putString("ddd", "1");
				data.putString("content", content);
				data.putString("type", type);
				data.putString("talkID", talkID);
				data.putString("title", title);
				data.putString("createTime", createTime);
				data.putString("uper", uper);
				data.putString("responseNumber", responseNumber);
				data.putString("pageView", pageView);
				// The cast needs the parsed reply list to be Serializable; Gson fills List fields
				// with an ArrayList by default.
				data.putSerializable("list", (Serializable) list);
				myIntent.putExtras(data);
				myIntent.setClass(this, ExchangeActivity.class);
				startActivity(myIntent);
			}
			System.err.println(response.toString());
			break;
		case 10081:
			DzBean db111 = gson.fromJson(response.toString(), DzBean.class);
			commandStatus = db111.body.commandStatus;
			msg = db111.body.msg;
			// Status "1" reloads the comments so the new praise count shows, then toasts msg; the
			// inner break skips the "0" check. Status "0" only toasts, and any other value does
			// nothing.
			if (commandStatus.equals("1")) {
				HashMap<String, String> map = new HashMap<String, String>();
				map.put("", itemId);
				new NetWorkTask(this, null).execute(10311, map, HttpConstantValue.GET_TYPE);
				Toast.makeText(this, msg, Toast.LENGTH_LONG).show();
				break;
			}
			if (commandStatus.equals("0")) {
				Toast.makeText(this, msg, Toast.LENGTH_LONG).show();
			}

			break;

		default:
			break;
		}
	}
}
