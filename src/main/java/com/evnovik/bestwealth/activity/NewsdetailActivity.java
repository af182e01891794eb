/*
 * Shows one news item. onCreate shows a loading dialog, reads the comment list passed in, and
 * requests the item by id. The 10031 answer, handled in onNetWorkResponse, fills the title,
 * summary, date line and a WebView with the item's HTML, and keeps its id, content, title and type
 * in fields. Those fields feed two buttons: the comment button opens PllbActivity, and the
 * comment_edit button sends request 10291, whose answer opens ExchangeActivity with either the
 * server's discussion data or, when none comes back, the item's own data. initView also sets up
 * Umeng sharing behind the share button.
 */
package com.evnovik.bestwealth.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import com.google.gson.Gson;
import com.evnovik.bestwealth.R;
import com.evnovik.bestwealth.exchange.ExJLPLBean;
import com.evnovik.bestwealth.exchange.ExchangeActivity;
import com.evnovik.bestwealth.index.bean.ZXPLLBBean;
import com.evnovik.bestwealth.net.HttpConstantValue;
import com.evnovik.bestwealth.net.INetWorkCallBack;
import com.evnovik.bestwealth.net.NetWorkTask;
import com.evnovik.bestwealth.news.DetailBean;
import com.evnovik.bestwealth.news.PllbActivity;
import com.evnovik.bestwealth.utils.MyDialog;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.common.SocializeConstants;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.media.QQShareContent;
import com.umeng.socialize.media.QZoneShareContent;
import com.umeng.socialize.sso.QZoneSsoHandler;
import com.umeng.socialize.sso.SinaSsoHandler;
import com.umeng.socialize.sso.TencentWBSsoHandler;
import com.umeng.socialize.sso.UMQQSsoHandler;
import com.umeng.socialize.weixin.controller.UMWXHandler;
import com.umeng.socialize.weixin.media.CircleShareContent;
import com.umeng.socialize.weixin.media.WeiXinShareContent;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class NewsdetailActivity extends Activity implements INetWorkCallBack {
	private WebView wb;
	private TextView text, date, title_text,title_text1;
	private String newsId;
	private Button comment, comment_edit;
	private ImageButton share;
	private MyDialog mydialog;  
	private String informationID, information, title2,type2;
	/**
	 * Gets the informationList of the 10031 answer, but only element 0 is ever read.
	 */
	private List<DetailBean.Info.informationList> list = new ArrayList<DetailBean.Info.informationList>();
	/**
	 * Replaced in onCreate by the "dzhlist" extra; only its size is used, to label the comment
	 * button.
	 */
	private ArrayList<ZXPLLBBean.body> list1 = new ArrayList<ZXPLLBBean.body>();
	private int list1size;
	private ImageButton back;
	private Intent myIntent;

	/**
	 * The single share controller that initView fills with content and handlers and the share
	 * button opens.
	 */
	final UMSocialService mController = UMServiceFactory.getUMSocialService("com.umeng.share");
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.activity_newsdetail);

		SocializeConstants.APPKEY = "YOUR_APP_KEY";
		mydialog = new MyDialog(this);

		// Stays up until onNetWorkResponse receives the 10031 answer.
		mydialog.show();
		HashMap<String, String> map = new HashMap<String, String>();
		Intent intent = getIntent();
		// The caller must supply the "dzhlist" extra, because its size is read on the next line
		// with no null check.
		list1 = (ArrayList<ZXPLLBBean.body>) intent.getSerializableExtra("dzhlist");
        list1size = list1.size();
		newsId = intent.getStringExtra("informationID");
		// The id is the request's only parameter; the answer comes back to onNetWorkResponse under
		// request number 10031.
		map.put("", newsId);
		new NetWorkTask(this, null).execute(
				Integer.valueOf(10031), map,
				HttpConstantValue.GET_TYPE);
		initView();
	}

	public void initView() {
		// The same fixed text is set as the controller's default and on each platform's media
		// below.
		mController.setShareContent("我在用优财富手机客户端,拥有多样化的资产配置策略、务实的系统培训、客户引流以及丰富的财富管理技术的中国理财师职业大联盟网站");

		UMQQSsoHandler qqSsoHandler = new UMQQSsoHandler(this,
				"YOUR_QQ_APP_ID", "YOUR_QQ_APP_KEY");
		qqSsoHandler.addToSocialSDK();
		QQShareContent qqShareContent = new QQShareContent();
		qqShareContent
				.setShareContent("我在用优财富手机客户端,拥有多样化的资产配置策略、务实的系统培训、客户引流以及丰富的财富管理技术的中国理财师职业大联盟网站");
		qqShareContent.setTargetUrl("http://www.baidu.com");
		mController.setShareMedia(qqShareContent);

		QZoneSsoHandler qZoneSsoHandler = new QZoneSsoHandler(this, "YOUR_QZONE_APP_ID",
				"YOUR_APP_KEY");
		qZoneSsoHandler.addToSocialSDK();
		QZoneShareContent qzone = new QZoneShareContent();
		qzone.setShareContent("我在用优财富手机客户端,拥有多样化的资产配置策略、务实的系统培训、客户引流以及丰富的财富管理技术的中国理财师职业大联盟网站");
		qzone.setTargetUrl("http://www.baidu.com");
		mController.setShareMedia(qzone);
		
		// Tencent Weibo and Sina get SSO handlers but no platform media of their own here.
		mController.getConfig().setSsoHandler(new TencentWBSsoHandler());
		mController.getConfig().setSsoHandler(new SinaSsoHandler());

		String appId = "YOUR_WECHAT_APP_ID";
		String appSecret = "YOUR_WECHAT_APP_SECRET";
		UMWXHandler wxHandler = new UMWXHandler(this, appId, appSecret);
		wxHandler.addToSocialSDK();

		WeiXinShareContent weixinContent = new WeiXinShareContent();
		weixinContent.setShareContent("我在用优财富手机客户端,拥有多样化的资产配置策略、务实的系统培训、客户引流以及丰富的财富管理技术的中国理财师职业大联盟网站");
		weixinContent.setTargetUrl("http://www.baidu.com");
		mController.setShareMedia(weixinContent);

		// A second WeChat handler, marked setToCircle(true) below, serves the circle target with
		// its own CircleShareContent.
		UMWXHandler wxCircleHandler = new UMWXHandler(this, appId, appSecret);
		CircleShareContent circleMedia = new CircleShareContent();
		circleMedia.setShareContent("我在用优财富手机客户端,拥有多样化的资产配置策略、务实的系统培训、客户引流以及丰富的财富管理技术的中国理财师职业大联盟网站");
		circleMedia.setTargetUrl("http://www.baidu.com");
		mController.setShareMedia(circleMedia);
		wxCircleHandler.setToCircle(true);
		wxCircleHandler.addToSocialSDK();

		share = (ImageButton) findViewById(R.id.share);
		share.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
						mController.openShare(NewsdetailActivity.this, false);
			}
		});

		title_text = (TextView) findViewById(R.id.title);
		title_text1 = (TextView) findViewById(R.id.title1);
		wb = (WebView) findViewById(R.id.webView1);
		text = (TextView) findViewById(R.id.text);
		date = (TextView) findViewById(R.id.date);
		
		comment_edit = (Button) findViewById(R.id.comment_edit);
		comment_edit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				mydialog.show();
				HashMap<String, String> map = new HashMap<String, String>();
				// informationID is set only when the 10031 answer arrives, so a tap before then
				// sends null.
				map.put("", informationID);
				new NetWorkTask(NewsdetailActivity.this, null)
						.execute(
								Integer.valueOf(10291),
								map, HttpConstantValue.GET_TYPE);

			}
		});
		comment = (Button) findViewById(R.id.comment);
		// Caps the label: 7 comments show "7评", 10 show "10评", and 12 show "10+评".
		if (list1size <= 10) {
			comment.setText(list1size + "评");
		}else {
			comment.setText("10+评");
		}
		comment.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// All of these values except newsId come from the 10031 answer and stay null until
				// it arrives.
				myIntent = new Intent();
				myIntent.putExtra("ID",newsId );
				myIntent.putExtra("information", information);
				myIntent.putExtra("informationID", informationID);
				myIntent.putExtra("title2", title2);
				myIntent.putExtra("type2", type2);
				myIntent.setClass(NewsdetailActivity.this, PllbActivity.class);
				startActivity(myIntent);

			}
		});
		
		back = (ImageButton) findViewById(R.id.back);
		back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				NewsdetailActivity.this.finish();
				
			}
		});

	}
	
	@Override
	public void onBackPressed() {
		this.finish();
		super.onBackPressed();
	}
	@Override
	public void onNetWorkResponse(int requestId, Object response) {
		Gson gson = new Gson();
		switch (requestId) {
		case 10031:
			// The dialog is dismissed before parsing, so it closes even when the parse below
			// fails.
			mydialog.dismiss();

			try {
				DetailBean pb = gson.fromJson(response.toString(),
						DetailBean.class);
				System.out.println(response.toString());

				list.addAll(pb.body.informationList);

				// An empty list or malformed JSON throws here or above. The empty catch swallows
				// it and leaves the views unfilled.
				DetailBean.Info.informationList db = list.get(0);
				title2 = db.title;
				type2 = db.type;
				title_text.setText(db.title);
				title_text1.setText(db.title);
				text.setText(db.summary);
				date.setText(db.createTime + "  " + db.source);

				informationID = db.informationID;

				// The replacements run in order. "&lt;p&gt;" becomes "<p>", and "a&amp;nbsp;b"
				// first loses "&amp;" to give "anbsp;b", then becomes "a b".
				information = db.content;
				information = information.replaceAll("&amp;", "");
				information = information.replaceAll("&quot;", "\"");
				information = information.replaceAll("&lt;", "<");
				information = information.replaceAll("&gt;", ">");
				information = information.replaceAll("nbsp;", " ");
				// With a null base URL the string is rendered as UTF-8 HTML and no page is
				// fetched.
				wb.loadDataWithBaseURL(null, information, "text/html", "utf-8",
						null);
			} catch (Exception e) {
			}
			break;

		case 10291:
			mydialog.dismiss();
			try {
				ExJLPLBean eb = gson.fromJson(response.toString(),
						ExJLPLBean.class);
				// When there is no discussion body, ExchangeActivity is opened with this item's
				// content, id, title and type, zero counts and an empty list.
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

					List<ExJLPLBean.Info.resultlist> list1 = new ArrayList<ExJLPLBean.Info.resultlist>();
					data.putSerializable("list", (Serializable) list1);
					myIntent.putExtras(data);
					myIntent.setClass(NewsdetailActivity.this, ExchangeActivity.class);
					startActivity(myIntent);
				} else {
					// Otherwise every field of the server's body is copied into the extras under
					// the same keys ExchangeActivity receives in the empty case.
					String content = eb.body.content;
					String type = eb.body.type;
					List<ExJLPLBean.Info.resultlist> list1 = eb.body.resultlist;
					String title = eb.body.title;
					String createTime = eb.body.createTime;
					String uper = eb.body.uper;
					String responseNumber = eb.body.responseNumber;
					String pageView = eb.body.pageView;
					String talkID = eb.body.talkID;
					String isClose = eb.body.isClose;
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
					data.putString("isClose", isClose);
					data.putSerializable("list", (Serializable) list1);
					myIntent.putExtras(data);
					myIntent.setClass(NewsdetailActivity.this, ExchangeActivity.class);
					startActivity(myIntent);
				}
				System.err.println(response.toString());
			} catch (Exception e) {
			}
			break;
		}
	}
	@Override
	public void onResume() {
		super.onResume();
		// Umeng session tracking needs onResume and onPause to be paired on each screen.
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
}
