/*
 * Shows one discussion thread with its comments and lets a logged-in user post to it or like a
 * comment. The "ddd" extra picks the source: "1" fills the screen from extras the caller passed
 * in, and "2" requests the thread by talkID as request 10071. Every request's answer arrives in
 * onNetWorkResponse. A successful post, first comment or like sends 10071 again, and its answer
 * refills list1. list1 is the list the adapter reads; after the final inttView call it is only
 * cleared and refilled, never replaced.
 */
package com.evnovik.bestwealth.exchange;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.evnovik.bestwealth.R;
import com.evnovik.bestwealth.activity.login.LoginActivity;
import com.evnovik.bestwealth.index.bean.DzBean;
import com.evnovik.bestwealth.index.bean.MsgBean;
import com.evnovik.bestwealth.net.HttpConstantValue;
import com.evnovik.bestwealth.net.INetWorkCallBack;
import com.evnovik.bestwealth.net.NetWorkTask;
import com.evnovik.bestwealth.utils.ImageLoaderUtil;
import com.evnovik.bestwealth.utils.MyDialog;
import com.evnovik.bestwealth.view.CircularImage;
import com.evnovik.bestwealth.ui.widget.MyListView;
import com.umeng.analytics.MobclickAgent;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * @TODO:交流   主页--问财交流布局
 */
public class ExchangeActivity extends Activity implements INetWorkCallBack {

	private TextView ydqw_btn;
	private TextView zytext;
	private String talkID;
	private ImageButton back;
	private JldetailAdapter ddAdapter;
	private MyListView listView;
	/**
	 * Comments of the shown thread, shared with ddAdapter; its size decides what the post button
	 * sends: empty posts a first comment, non-empty a reply.
	 */
	private  ArrayList<ExJLPLBean.Info.resultlist> list1 = new  ArrayList<ExJLPLBean.Info.resultlist>();
	private Bundle myBundle;
	private TextView btname;
	private TextView llnum;
	private TextView hfnum;
	private ExJLPLBean pb;
	/**
	 * Taken from the extras; mapped to the code name sent with a first comment.
	 */
	private String type;
	/**
	 * Holds the raw text of the latest 10081 answer.
	 */
	public String string;
	private MyDialog mydialog;
	private Button huifu;
	private EditText hf_edit;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_exchange);

		myBundle = this.getIntent().getExtras();
		talkID = myBundle.getString("talkID");
		String ddd = myBundle.getString("ddd");	
		mydialog = new MyDialog(ExchangeActivity.this);	
		// First binding of the views and adapter, needed before the branches below write into the
		// views.
		inttView();
		// 传递过来的内容
		String content = myBundle.getString("content");
		type = myBundle.getString("type");	
		String title = myBundle.getString("title");
		myBundle.getString("createTime");
		myBundle.getString("uper");
		String responseNumber = myBundle.getString("responseNumber");
		String pageView = myBundle.getString("pageView");
		// Any ddd value other than "1" or "2" leaves the title, counters and content unfilled.
		if(ddd.equals("1")){
			try {
				// Replaces list1 with the list from the extras; the adapter built above keeps the
				// old list until inttView runs again below.
				list1=(ArrayList) myBundle.getSerializable("list");	
				String isClose = myBundle.getString("isClose");	
				if(isClose.equals("1")){
					// With its key listener removed, the reply box no longer takes typed text
					// while the thread is marked closed.
					hf_edit.setKeyListener(null);
					Toast.makeText(this, "已结贴，不可回复", Toast.LENGTH_LONG).show();
				}
			} catch (Exception e) {
			}
			btname.setText(title);
			btname.setFocusable(true);
			btname.setFocusableInTouchMode(true);
			btname.requestFocus();
			btname.requestFocusFromTouch();
			llnum.setText("浏览: "+pageView);
			hfnum.setText("回复: "+responseNumber);
			// 正则表达式去空格，和引号....等字符
			content = content.replaceAll("&amp;", "").replaceAll("&quot;", "\"")
					.replaceAll("&lt;", "<").replaceAll("&gt;", ">")
					.replaceAll("nbsp;", " ");
			// The replacements above run in order: "&amp;" is dropped outright, so "&amp;nbsp;"
			// becomes "nbsp;" and then a single space at the last step, while "&lt;b&gt;" becomes
			// "<b>" for Html.fromHtml to render.
			zytext.setText(Html.fromHtml(content));		
		}else if(ddd.equals("2")){
			mydialog.show();
			HashMap<String, String> pl_map = new HashMap<String, String>();
			// talkID is the only parameter, stored under an empty key.
			pl_map.put("", talkID);
			new NetWorkTask(ExchangeActivity.this, null).execute(
					10071, pl_map, HttpConstantValue.GET_TYPE);		
		}
		
		// Binds again so ddAdapter is rebuilt over the current list1, which the "1" branch may
		// have replaced; the click listeners are set again as well.
		inttView();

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
	/**
	 * Caches the views of one comment row, stored as that row's tag.
	 */
	class Holder {
		CircularImage tx;
		TextView user;
		TextView time;
		TextView pinglun;
		TextView num;
		ImageButton zan;
	}

	public void inttView() {
		// 获取控件
		btname = (TextView) findViewById(R.id.name);
		llnum = (TextView) findViewById(R.id.llnum);
		hfnum = (TextView) findViewById(R.id.hfnum);
		ydqw_btn = (TextView) this.findViewById(R.id.ydqw_btn);
		zytext = (TextView) this.findViewById(R.id.zytext);
		hf_edit = (EditText) this.findViewById(R.id.hf_edit);
		// 返回
		back = (ImageButton) this.findViewById(R.id.imageButton1);
		back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		huifu = (Button) findViewById(R.id.pinglun);
		huifu.setOnClickListener(new View.OnClickListener() {
			private String account;

			@Override
			public void onClick(View v) {
				// Read once per tap: zero means the thread has no comments yet, so the tap posts a
				// first comment (10301); otherwise it posts a reply (10091).
				int size = list1.size();
				try {
					SharedPreferences sharedPreferences = getSharedPreferences("loginMsg",
							Activity.MODE_PRIVATE); // 私有数据
					account = sharedPreferences.getString("account", "");// 帐号				
					// With no saved account, the user is sent to the login screen and this screen
					// closes.
					if (account.equals("")) {
						Intent intent = new Intent();
						intent.setClass(ExchangeActivity.this, LoginActivity.class);
						startActivity(intent);
						finish();
					} else {
						if (size == 0) {
							HashMap<String, String> ui_map = new HashMap<String, String>();
							ui_map.put("account", account);
							ui_map.put("informationID", talkID);
							// The code name is derived from type, which keeps its original value
							// for later taps on this screen.
							String code;
							// Example: type "2" sends code "policy"; any value other than "1" or
							// "2" sends "dynamic".
							if (type.equals("1")) {
								code = "hot";
							} else if (type.equals("2")) {
								code = "policy";
							} else {
								code = "dynamic";
							}
							ui_map.put("code", code);
							String hf = hf_edit.getText().toString();
							try {
								// Encodes to UTF-8 and decodes with the platform default charset,
								// which on Android is UTF-8, so the text comes back unchanged.
								String newstr = new String(hf.getBytes("UTF-8"));
								ui_map.put("comment", newstr);
								new NetWorkTask(ExchangeActivity.this, null)
										.execute(10301, ui_map, HttpConstantValue.TYPE_POST);
								// list1 changes only when the later 10071 answer arrives; this
								// call just redraws the current rows.
								ddAdapter.notifyDataSetChanged();
							} catch (UnsupportedEncodingException e) {
								
								e.printStackTrace();
							}
						} else{
							if (size > 0) {						
								try {
									String hf = hf_edit.getText().toString();
									// An empty box shows a prompt and sends nothing.
									if(!hf.equals("")){
										mydialog.show();
										HashMap<String, String> pinglun_map = new HashMap<String, String>();
										pinglun_map.put("account", account);
										pinglun_map.put("talkID", talkID);
										String newstr = new String(hf.getBytes("UTF-8"));
										pinglun_map.put("comment", newstr);
										new NetWorkTask(ExchangeActivity.this, null)
												.execute(10091, pinglun_map, HttpConstantValue.TYPE_POST);
										ddAdapter.notifyDataSetChanged();
										
									}else {
										Toast.makeText(ExchangeActivity.this, "请输入评论", Toast.LENGTH_LONG).show();
									}								
								} catch (UnsupportedEncodingException e) {						
									e.printStackTrace();
								}
							}	
						}
							
					}
				} catch (Exception e1) {
				}
				
			}
		});
		// 阅读全文
		ydqw_btn.setOnClickListener(new View.OnClickListener() {
			@Override

			public void onClick(View v) {
				// Lets the content wrap over several lines; nothing on this screen sets it back to
				// a single line.
				zytext.setSingleLine(false);
			}
		});

		// 评论列表
		listView = (MyListView) this.findViewById(R.id.listView1);
		ddAdapter = new JldetailAdapter(list1, ExchangeActivity.this);
		listView.setAdapter(ddAdapter);
		ddAdapter.notifyDataSetChanged();
	}

	/**
	 * JL详情 评论内容的适配器
	 */
	public class JldetailAdapter extends BaseAdapter {
		private com.nostra13.universalimageloader.core.ImageLoader imgeLoader;

		ArrayList<ExJLPLBean.Info.resultlist> list;
		Context context;

		public JldetailAdapter(ArrayList<ExJLPLBean.Info.resultlist> list,
				Context context) {
			super();
			this.list = list;
			this.context = context;
			imgeLoader = com.nostra13.universalimageloader.core.ImageLoader
					.getInstance();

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
			// Every row reports id 0.
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			Holder holder = null;
			if (convertView == null) {
				holder = new Holder();
				convertView = View.inflate(context, R.layout.pinglun_item, null);
				holder.user = (TextView) convertView.findViewById(R.id.uname);
				holder.pinglun = (TextView) convertView.findViewById(R.id.text);
				holder.time = (TextView) convertView.findViewById(R.id.time);
				holder.num = (TextView) convertView.findViewById(R.id.num);
				holder.zan = (ImageButton) convertView.findViewById(R.id.zan);
				// 头像
				holder.tx = (CircularImage) convertView.findViewById(R.id.imageView1);
				convertView.setTag(holder);
			} else {
				holder = (Holder) convertView.getTag();
			}
			// Final so that the like listener below can read this row's responseID.
			final ExJLPLBean.Info.resultlist db = list.get(position);

			// Only the first character of the name is shown, followed by two asterisks: "Abc"
			// becomes "A**".
			char first = db.name.charAt(0);

			holder.user.setText(first + "**");
			holder.pinglun.setText(db.comment);
			holder.time.setText(db.responseTime);
			holder.num.setText(db.praiseNumber);
			String cardImage = db.cardImage;
			imgeLoader.displayImage(cardImage, holder.tx,
					ImageLoaderUtil
							.getDisplayImageOptions(R.drawable.touxiang_default));
			// 点赞
			holder.zan.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					HashMap<String, String> map = new HashMap<String, String>();
					mydialog.show();
					SharedPreferences sDescriptionPreferences = getSharedPreferences("loginMsg",
							Activity.MODE_PRIVATE); // 私有数据
					// An empty string is sent as the account when none is saved.
					String account = sDescriptionPreferences.getString("account", "");// 帐号
					String responseID = db.responseID;
					map.put("account", account);
					map.put("responseID", responseID);
					new NetWorkTask(ExchangeActivity.this, null).execute(
							10081, map, HttpConstantValue.TYPE_POST);
					ddAdapter.notifyDataSetChanged();
				}
			});
			return convertView;
		}
	}

	// 成功失败的标示
	private String commandStatus;
	/**
	 * commandStatus and msg are overwritten by each 10081 or 10091 answer; only the values "1" and
	 * "0" are acted on.
	 */
	private String msg;

	@Override
	public void onNetWorkResponse(int requestId, Object response) {
		Gson gson = new Gson();
		switch (requestId) {
		// 进入详情页的评论
		case 10071:
			mydialog.dismiss();
			try {
				// A closed thread (isClose "1") blocks typing, as in onCreate, and every reload
				// empties the reply box.
				pb = gson.fromJson(response.toString(), ExJLPLBean.class);
				btname.setText(pb.body.title);
				if(pb.body.isClose.equals("1")){
					hf_edit.setKeyListener(null);
					Toast.makeText(this, "已结贴，不可回复", Toast.LENGTH_LONG).show();
				}
				String content = pb.body.content.replaceAll("&amp;", "")
						.replaceAll("&quot;", "\"").replaceAll("&lt;", "<")
						.replaceAll("&gt;", ">").replaceAll("nbsp;", " ");
				zytext.setText(Html.fromHtml(content));
				hf_edit.setText("");
				
				llnum.setText("浏览: "+pb.body.pageView);
				hfnum.setText("回复: "+pb.body.responseNumber);
				// Cleared and refilled rather than replaced, so ddAdapter, which holds this same
				// list, sees the new comments.
				list1.clear();
				list1.addAll(pb.body.resultlist);
				ddAdapter.notifyDataSetChanged();
			} catch (Exception e) {
			}
			break;

		// 点赞
		case 10081:
			mydialog.dismiss();
			try {
				DzBean db = gson.fromJson(response.toString(), DzBean.class);
				commandStatus = db.body.commandStatus;
				msg = db.body.msg;
				// On "1" the thread is fetched again so the counts refresh; both outcomes show the
				// server's msg.
				if (commandStatus.equals("1")) {
					HashMap<String, String> pladapter_map = new HashMap<String, String>();
					pladapter_map.put("", talkID);
					new NetWorkTask(ExchangeActivity.this, null).execute(
							10071, pladapter_map, HttpConstantValue.GET_TYPE);
					Toast.makeText(ExchangeActivity.this, msg, Toast.LENGTH_LONG).show();
				} else if (commandStatus.equals("0")) {
					Toast.makeText(ExchangeActivity.this, msg, Toast.LENGTH_LONG).show();
				}
				string = response.toString();
				ddAdapter.notifyDataSetChanged();
			} catch (Exception e) {
			}
			break;

		// 回复
		case 10091:
			mydialog.dismiss();
			try {
				MsgBean mb = gson.fromJson(response.toString(), MsgBean.class);
				commandStatus = mb.body.commandStatus;
				// Success reloads the thread, hides the keyboard and empties the reply box;
				// failure only shows a toast.
				if (commandStatus.equals("1")) {
					HashMap<String, String> pladapter_map = new HashMap<String, String>();
					pladapter_map.put("", talkID);
					new NetWorkTask(ExchangeActivity.this, null).execute(
							10071, pladapter_map, HttpConstantValue.GET_TYPE);	
					//隐藏键盘
					InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
					imm.hideSoftInputFromWindow(hf_edit. getWindowToken(), 0);
					Toast.makeText(ExchangeActivity.this, "评论成功", Toast.LENGTH_LONG).show();
					hf_edit.setText("");
				} else if (commandStatus.equals("0")) {
					Toast.makeText(ExchangeActivity.this, "评论失败", Toast.LENGTH_LONG).show();
				}
				ddAdapter.notifyDataSetChanged();
			} catch (Exception e) {
			}
			break;
		// 首次评论
		case 10301:
			try {
				ExJLPLBean ep = gson.fromJson(response.toString(), ExJLPLBean.class);
				// An answer without a body or talkID ends handling here with a failure toast;
				// break leaves the switch.
				if (ep.body == null || ep.body.talkID == null) {
					Toast.makeText(ExchangeActivity.this, "评论失败", Toast.LENGTH_LONG).show();
					break;
				}
				// The server's talkID replaces the current one; once the reload fills list1, the
				// next tap on the post button sends a reply under this id.
				talkID = ep.body.talkID;
				
				HashMap<String, String> pladapter_map = new HashMap<String, String>();
				pladapter_map.put("", talkID);
				new NetWorkTask(ExchangeActivity.this, null).execute(
						10071, pladapter_map, HttpConstantValue.GET_TYPE);
				//隐藏键盘
				InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(hf_edit. getWindowToken(), 0);
				Toast.makeText(ExchangeActivity.this, "评论成功", Toast.LENGTH_LONG).show();
				ddAdapter.notifyDataSetChanged();
				}catch (Exception e) {
			}
			break;
		}
	}
}
