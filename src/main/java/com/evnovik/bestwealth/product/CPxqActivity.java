/*
 * Shows one product's detail screen. onCreate reads the provider and product ids from the
 * launching intent, shows a progress dialog and fires request 1003. onNetWorkResponse parses that
 * reply into the shared field cb and hands it to uiChage, which fills the fixed fields, adds
 * attachment and update rows, and builds one radio button per sub-amount. Checking the first
 * button drives onCheckedChanged, which fills the subscription start, progress and investment-tier
 * rows for the selection from the same cb. Click handlers post an email request (1017), open
 * related screens, build a booking bundle from cb, or set up and open the Umeng share panel.
 */
package com.evnovik.bestwealth.product;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.evnovik.bestwealth.G;
import com.evnovik.bestwealth.R;
import com.evnovik.bestwealth.activity.login.LoginActivity;
import com.evnovik.bestwealth.net.HttpConstantValue;
import com.evnovik.bestwealth.net.INetWorkCallBack;
import com.evnovik.bestwealth.net.NetWorkTask;
import com.evnovik.bestwealth.net.UrlStrings;
import com.evnovik.bestwealth.utils.MyDialog;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.media.QQShareContent;
import com.umeng.socialize.media.QZoneShareContent;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.sso.QZoneSsoHandler;
import com.umeng.socialize.sso.SinaSsoHandler;
import com.umeng.socialize.sso.TencentWBSsoHandler;
import com.umeng.socialize.sso.UMQQSsoHandler;
import com.umeng.socialize.weixin.controller.UMWXHandler;
import com.umeng.socialize.weixin.media.CircleShareContent;
import com.umeng.socialize.weixin.media.WeiXinShareContent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class CPxqActivity extends Activity implements View.OnClickListener,
		INetWorkCallBack, RadioGroup.OnCheckedChangeListener {

	private ImageButton ib_finish;
	private TextView tv_titlebar;
	/**
	 * Created once in onCreate and reused to inflate the attachment, update, radio button and tier
	 * rows.
	 */
	private LayoutInflater inflater3;
	private LinearLayout cpzl, dtdate, tzinfo;// 产品资料，涉及动态，投资信息布局
	private RadioGroup radiogroup1;// 认购份额
	/**
	 * Null until the 1003 response is parsed; the booking click checks for null, while
	 * onCheckedChanged reads it directly because its listener is only attached inside uiChage,
	 * after cb is set.
	 */
	private CpxqBean cb = null;
	/**
	 * Used as the first path segment of the detail request URL.
	 */
	private String providerId;// 公司ID
	private String id;// 产品ID
	private ImageView cu, re, bao, fs, yjfs, yuyue1, yuyue2;// 促销、热卖、宝
	private EditText edit1;// 邮箱
	/**
	 * Shown before each request that needs to block the screen and dismissed at the start of every
	 * onNetWorkResponse, whatever the request code.
	 */
	private MyDialog mydialog;
	private TextView jggwf;// 机构顾问费


	/**
	 * Detail text fields, filled by uiChage and, for the selected sub-amount, by onCheckedChanged.
	 */
	private TextView pname, yyjdnum, yyjdpro, dkjdnum, dkjdpro, cpgmnum,
			cplxinfo, zjtxinfo, syfpfsinfo, mjkssjinfo, fzrinfo, rgqdinfo,
			rgdzjeinfo, zhminfo;
	/**
	 * Paired with yyjdpro (preProgress), while progress2 is paired with dkjdpro (progress); both
	 * take the integer before the % sign.
	 */
	private ProgressBar progress1;
	private ProgressBar progress2;
	/**
	 * Set INVISIBLE in onCreate, so it keeps its place in the title bar but receives no taps until
	 * made visible.
	 */
	private ImageButton share;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before any findViewById, including the ones inside init.
		setContentView(R.layout.product_cpxq);

		tv_titlebar = (TextView) findViewById(R.id.tv_titlebar);
		ib_finish = (ImageButton) findViewById(R.id.ib_finish);
		share = (ImageButton) findViewById(R.id.share);
		share.setVisibility(View.INVISIBLE);
		share.setOnClickListener(this);
		ib_finish.setOnClickListener(this);
		tv_titlebar.setText("产品详情");

		
		inflater3 = LayoutInflater.from(this);

		// Both extras are concatenated into the request path below, so they must be set by whoever
		// starts this activity.
		providerId = getIntent().getStringExtra("providerId");
		id = getIntent().getStringExtra("id");

		// Runs before the request is sent, so every view that uiChage touches is bound before a
		// response can arrive.
		init();

		mydialog = new MyDialog(CPxqActivity.this);
		mydialog.show();

		// 产品详情数据查询
		NetWorkTask task = new NetWorkTask(CPxqActivity.this, 1003);
		// The URL is the base for code 1003 followed by providerId/id/, e.g. base + "7/42/"; the
		// same code comes back to onNetWorkResponse to pick the parsing branch.
		task.execute(1003, null, UrlStrings.getUrl(1003) + providerId
				+ "/" + id+"/");
	}

	@Override
	public void onResume() {
		super.onResume();
		// Paired with MobclickAgent.onPause in onPause so the analytics session matches the
		// activity's visible time.
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	/**
	 * Binds the views and registers this activity as click listener for the booking, consulting
	 * and both email buttons.
	 */
	public void init() {
		cu = (ImageView) findViewById(R.id.cu);
		re = (ImageView) findViewById(R.id.re);
		bao = (ImageView) findViewById(R.id.bao);
		cpzl = (LinearLayout) findViewById(R.id.cpzl);
		dtdate = (LinearLayout) findViewById(R.id.dtdate);
		tzinfo = (LinearLayout) findViewById(R.id.tzinfo);
		radiogroup1 = (RadioGroup) findViewById(R.id.radiogroup1);
		fs = (ImageView) findViewById(R.id.fs);
		yjfs = (ImageView) findViewById(R.id.yjfs);
		edit1 = (EditText) findViewById(R.id.editmail);
		yuyue1 = (ImageView) findViewById(R.id.yuyue1);
		yuyue2 = (ImageView) findViewById(R.id.yuyue2);
		yuyue1.setOnClickListener(this);
		yuyue2.setOnClickListener(this);
		fs.setOnClickListener(this);
		yjfs.setOnClickListener(this);

		jggwf = (TextView) findViewById(R.id.jggwf);
		// The fee label jggwf is made visible only for account type "2"; otherwise it keeps the
		// visibility set in the layout.
		if (G.accountType.equals("2")) {
			jggwf.setVisibility(View.VISIBLE);
		}

		pname = (TextView) findViewById(R.id.pname);
		yyjdnum = (TextView) findViewById(R.id.yyjdnum);
		yyjdpro = (TextView) findViewById(R.id.yyjdpro);
		dkjdnum = (TextView) findViewById(R.id.dkjdnum);
		dkjdpro = (TextView) findViewById(R.id.dkjdpro);
		cpgmnum = (TextView) findViewById(R.id.cpgmnum);
		cplxinfo = (TextView) findViewById(R.id.cplxinfo);
		zjtxinfo = (TextView) findViewById(R.id.zjtxinfo);
		syfpfsinfo = (TextView) findViewById(R.id.syfpfsinfo);
		mjkssjinfo = (TextView) findViewById(R.id.mjkssjinfo);
		fzrinfo = (TextView) findViewById(R.id.fzrinfo);
		rgqdinfo = (TextView) findViewById(R.id.rgqdinfo);
		rgdzjeinfo = (TextView) findViewById(R.id.rgdzjeinfo);
		zhminfo = (TextView) findViewById(R.id.zhminfo);
		progress1 = (ProgressBar) findViewById(R.id.progress1);
		progress2 = (ProgressBar) findViewById(R.id.progress2);
	}

	// 社会化分享
	final UMSocialService mController = UMServiceFactory
			.getUMSocialService("com.umeng.share");

	/**
	 * Dispatches on view id; each case either leaves, starts another screen, sends request 1017,
	 * or configures sharing.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ib_finish:
			CPxqActivity.this.finish();
			// Called right after finish so the slide-right animation replaces the default exit
			// transition.
			overridePendingTransition(R.anim.slide_right_in,
					R.anim.slide_right_out);
			break;
		case R.id.fs:
			// Whitespace-only input counts as empty, because the text is trimmed before the check.
			if (edit1.getText().toString().trim().equals("")) {
				Toast.makeText(CPxqActivity.this, "邮箱不能为空",
						Toast.LENGTH_SHORT).show();
				return;
			}
			// Disabled until the 1017 response re-enables it, so repeated taps cannot queue
			// duplicate sends while the dialog is up.
			fs.setClickable(false);
			mydialog.show();
			Map<String, String> map = new HashMap<String, String>();
			map.put("productID", id);
			map.put("account", G.account);
			map.put("memberEmail", edit1.getText().toString().trim());
			NetWorkTask task3 = new NetWorkTask(CPxqActivity.this, 1017);
			task3.execute(1017, map, HttpConstantValue.TYPE_POST);
			break;
		// Sends request 1017 with only productID and account, without memberEmail, without the
		// dialog and without disabling the button.
		case R.id.yjfs:
			Map<String, String> map1 = new HashMap<String, String>();
			map1.put("productID", id);
			map1.put("account", G.account);
			NetWorkTask task4 = new NetWorkTask(CPxqActivity.this, 1017);
			task4.execute(1017, map1, HttpConstantValue.TYPE_POST);
			break;
		case R.id.yuyue2:
			// Opens CpzxActivity with just the product id; it does not need cb to be loaded.
			Intent intent2 = new Intent(CPxqActivity.this, CpzxActivity.class);
			Bundle mBundle2 = new Bundle();
			mBundle2.putString("id", id);
			intent2.putExtras(mBundle2);
			startActivity(intent2);
			break;
		case R.id.yuyue1:// 预约功能
			// An empty G.account means no login; the login screen opens with request code 456.
			if (G.account.equals("")) {
				Intent intent = new Intent(CPxqActivity.this,
						LoginActivity.class);
				startActivityForResult(intent, 456);
			} else {

				// Booking needs the loaded detail and at least one sub-amount; otherwise a toast
				// explains which of the two is missing.
				if (cb != null) {
					if (cb.body.subAmountList.size() > 0) {
						// Copies the first product info plus every sub-product and sub-amount into
						// a new CpddBean, which travels to Yuyue1Activity as the Serializable
						// extra "cpdd".
						CpddBean cpdd = new CpddBean();
						cpdd.setIsTotalShare(cb.body.productInfoList.get(0).isTotalShare);
						cpdd.setMaxTotalShare(cb.body.productInfoList.get(0).maxTotalShare);
						cpdd.setAccount(G.account);
						cpdd.setProductId(cb.body.productInfoList.get(0).id);
						cpdd.setIncrementalShare(cb.body.productInfoList.get(0).incrementalShare);
						cpdd.setSubAmountList(new ArrayList<SubAmount>());
						cpdd.setSubProductInfoList(new ArrayList<SubProductInfo>());
						for (int i = 0; i < cb.body.subProductInfoList.size(); i++) {
							SubProductInfo subProductInfo = new SubProductInfo();
							subProductInfo
									.setMaxShareThreshold(cb.body.subProductInfoList
											.get(i).maxShareThreshold);
							subProductInfo
									.setMinShareThreshold(cb.body.subProductInfoList
											.get(i).minShareThreshold);
							subProductInfo
									.setSubProductID(cb.body.subProductInfoList
											.get(i).subProductID);
							cpdd.getSubProductInfoList().add(subProductInfo);
						}
						
						// Only the fields the booking screen uses are copied; display strings and
						// progress values stay behind in cb.
						for (int i = 0; i < cb.body.subAmountList.size(); i++) {
							SubAmount subAmount = new SubAmount();
							subAmount
									.setBeginningShare(cb.body.subAmountList
											.get(i).beginningShare);
							subAmount.setId(cb.body.subAmountList.get(i).id);
							subAmount
									.setMaxTotalShare(cb.body.subAmountList
											.get(i).maxTotalShare);
							subAmount.setType(cb.body.subAmountList.get(i).type);
							cpdd.getSubAmountList().add(subAmount);
						}
						Intent intent = new Intent(CPxqActivity.this,
								Yuyue1Activity.class);
						Bundle mBundle = new Bundle();
						mBundle.putSerializable("cpdd", cpdd);
						intent.putExtras(mBundle);
						startActivity(intent);
					} else {
						Toast.makeText(CPxqActivity.this, "无子产品，不能预约",
								Toast.LENGTH_SHORT).show();
					}
				} else {
					Toast.makeText(CPxqActivity.this, "数据未加载完，暂时不能预约",
							Toast.LENGTH_SHORT).show();
				}
			}
			break;
		case R.id.share:// 社会化分享
			 // Default text for platforms that get no specific media below.
			 mController.setShareContent("友盟社会化组件（SDK）让移动应用快速整合社交分享功能，http://www.umeng.com/social");

			// QQ分享
			String appId3 = "YOUR_QQ_APP_ID";
			String appKey3 = "YOUR_QQ_APP_KEY";
			// A new handler is created and registered with the SDK on every tap of the share
			// button.
			UMQQSsoHandler qqSsoHandler = new UMQQSsoHandler(CPxqActivity.this,
					appId3, appKey3);
			qqSsoHandler.addToSocialSDK();

			// 设置qq分享内容
			QQShareContent qqShareContent = new QQShareContent();
			qqShareContent.setShareContent("来自友盟社会化组件（SDK）让移动应用快速整合社交分享功能 -- QQ");
			qqShareContent.setTitle("hello, title");
			qqShareContent.setTargetUrl("http://www.baidu.com");
			mController.setShareMedia(qqShareContent);

			// 添加QQ空间SSO授权支持
			QZoneSsoHandler qZoneSsoHandler = new QZoneSsoHandler(CPxqActivity.this, "YOUR_QZONE_APP_ID","YOUR_QZONE_APP_KEY");
			qZoneSsoHandler.addToSocialSDK();

			QZoneShareContent qzone = new QZoneShareContent();
			qzone.setShareContent("来自友盟社会化组件（SDK）让移动应用快速整合社交分享功能 -- QZone");
			qzone.setTargetUrl("http://www.baidu.com");
			qzone.setTitle("QZone title");
			mController.setShareMedia(qzone);

			// 设置腾讯微博和新浪微博SSO handler
			mController.getConfig().setSsoHandler(new TencentWBSsoHandler());
			mController.getConfig().setSsoHandler(new SinaSsoHandler());

			// 微信分享
			String appIdweixin = "YOUR_WEIXIN_APP_ID";
			String appSecretweixin = "YOUR_WEIXIN_APP_SECRET";

			// 添加微信平台
			UMWXHandler wxHandler = new UMWXHandler(this,
					appIdweixin, appSecretweixin);
			wxHandler.addToSocialSDK();

			// 微信
			WeiXinShareContent weixinContent = new WeiXinShareContent();
			// 设置分享文字
			weixinContent.setShareContent("来自友盟社会化组件（SDK）让移动应用快速整合社交分享功能，微信");
			// 设置title
			weixinContent.setTitle("友盟社会化分享组件-微信");
			// 设置分享内容跳转URL
			weixinContent.setTargetUrl("http://www.baidu.com");
			// 设置分享图片
			weixinContent.setShareImage(new UMImage(getApplicationContext(),
					R.drawable.ic_launcher));
			mController.setShareMedia(weixinContent);

			// 支持微信朋友圈
			UMWXHandler wxCircleHandler = new UMWXHandler(CPxqActivity.this,
					appIdweixin, appSecretweixin);

			CircleShareContent circleMedia = new CircleShareContent();
			circleMedia.setShareContent("来自友盟社会化组件（SDK）让移动应用快速整合社交分享功能，朋友圈");
			// 设置朋友圈title
			circleMedia.setTitle("友盟社会化分享组件-朋友圈");
			circleMedia.setShareImage(new UMImage(getApplicationContext(),
					R.drawable.ic_launcher));
			circleMedia.setTargetUrl("http://www.baidu.com");
			mController.setShareMedia(circleMedia);

			wxCircleHandler.setToCircle(true);
			wxCircleHandler.addToSocialSDK();

			/**
			 * arg0:Activity 实例 arg1:是否是直接打开分享编辑页面 true：打开 false：不打开
			 */
			mController.openShare(CPxqActivity.this, false);

			break;
		default:
			break;
		}
	}

	/**
	 * Receives the request code that was given to NetWorkTask; a null result only closes the
	 * dialog, and then nothing else happens.
	 */
	@Override
	public void onNetWorkResponse(int requestCode, Object result) {
		mydialog.dismiss();
		if (result != null) {
			Gson gson = new Gson();
			switch (requestCode) {
			case 1003:
				// Replaces cb with the freshly parsed bean before any UI is filled from it.
				cb = gson.fromJson(result.toString(), CpxqBean.class);
				uiChage(cb);

				break;
			case 1017:
				// Re-enabled for every 1017 reply, including one triggered by yjfs, which never
				// disabled it.
				fs.setClickable(true);

				mydialog.dismiss();
				try {
					// Reads status and the first entry of messages; a false status toasts that
					// message, and an empty array leaves it as "". A reply that is not JSON or has
					// no messages array throws into the catch, so no toast appears.
					JSONObject json = new JSONObject(result.toString());
					boolean status = json.optBoolean("status");
					JSONArray arry = json.optJSONArray("messages");
					String message = "";
					if (arry.length() > 0) {
						message = arry.getString(0);
					}
					if (status) {
						Toast.makeText(CPxqActivity.this, "发送成功",
								Toast.LENGTH_SHORT).show();
					} else {
						Toast.makeText(CPxqActivity.this, message,
								Toast.LENGTH_SHORT).show();
					}
				} catch (Exception e1) {

				}

				break;
			}
		}

	}

	/**
	 * Every product-level value comes from productInfoList entry 0, so the list needs at least one
	 * item.
	 */
	public void uiChage(CpxqBean cp) {
		// Each badge is shown only when its flag equals "1"; null or any other value leaves the
		// badge as the layout set it.
		if (cp.body.productInfoList.get(0).isSelf != null
				&& cp.body.productInfoList.get(0).isSelf.equals("1")) {// 宝
			bao.setVisibility(View.VISIBLE);
		}
		if (cp.body.productInfoList.get(0).promotionSort != null
				&& cp.body.productInfoList.get(0).promotionSort.equals("1")) {// 促销
			cu.setVisibility(View.VISIBLE);
		}
		if (cp.body.productInfoList.get(0).hotSaleSort != null
				&& cp.body.productInfoList.get(0).hotSaleSort.equals("1")) {// 热卖
			re.setVisibility(View.VISIBLE);
		}
		// 产品基本数据
		pname.setText(cp.body.productInfoList.get(0).name);

		// isTotalShare为1时显示父产品的预约和打款进度
		if (cp.body.productInfoList.get(0).isTotalShare.equals("1")) {
			yyjdnum.setText(cp.body.productInfoList.get(0).investAmountDisplay);
			yyjdpro.setText(cp.body.productInfoList.get(0).preProgress);
			// Only a value containing % is parsed: "45%" gives 45 for the bar, while text without
			// % leaves the bar unchanged.
			if (cp.body.productInfoList.get(0).preProgress.contains("%")) {
				progress1.setProgress(Integer
						.parseInt(cp.body.productInfoList.get(0).preProgress
								.replace("%", "")));
			}
			dkjdnum.setText(cp.body.productInfoList.get(0).payAmountDisplay);
			dkjdpro.setText(cp.body.productInfoList.get(0).progress);
			if (cp.body.productInfoList.get(0).progress.contains("%")) {
				progress2.setProgress(Integer
						.parseInt(cp.body.productInfoList.get(0).progress
								.replace("%", "")));
			}

			// 最大购买量
			String cnum = cp.body.productInfoList.get(0).maxTotalShareDisplay;
			if (cnum.equals("不限")) {
				cpgmnum.setText(cnum);
			} else {
				cpgmnum.setText(cnum);
			}
		}
		// 产品类型
		if (cp.body.productInfoList.get(0).classIfyName != null) {
			cplxinfo.setText(cp.body.productInfoList.get(0).classIfyName);
		}
		// 资金投向
		if (cp.body.productInfoList.get(0).investCategoryName != null) {
			zjtxinfo.setText(cp.body.productInfoList.get(0).investCategoryName);
		}
		// 收益分配方式
		if (cp.body.productInfoList.get(0).withInterest != null) {
			syfpfsinfo.setText(cp.body.productInfoList.get(0).withInterest);
		}
		// 募集开始时间
		if (cp.body.productInfoList.get(0).raiseStartTime != null) {
			mjkssjinfo.setText(cp.body.productInfoList.get(0).raiseStartTime);
		}
		// 募集结束时间
		if (cp.body.productInfoList.get(0).raiseFinishTime != null) {
			fzrinfo.setText(cp.body.productInfoList.get(0).raiseFinishTime);
		}
		// 递增份额
		rgdzjeinfo.setText(cp.body.productInfoList.get(0).incrementalShareDisplay);
		// 账号名
		String content2 = cp.body.productAccount.accountContent
				.replaceAll("&amp;", "").replaceAll("&quot;", "\"")
				.replaceAll("&lt;", "<").replaceAll("&gt;", ">")
				.replaceAll("nbsp;", " ");
		// The account text is unescaped before HTML rendering: "&amp;" is removed, "&quot;",
		// "&lt;" and "&gt;" become characters and "nbsp;" becomes a space, so
		// "&lt;b&gt;x&lt;/b&gt;" renders x in bold.
		zhminfo.setText(Html.fromHtml(content2));
		// 附件模块
		for (int i = 0; i < cp.body.attachmentList.size(); i++) {
			// Inflated with no parent and appended; one title row per attachment in list order.
			View view = inflater3.inflate(R.layout.item_cpzl, null);
			TextView title = (TextView) view.findViewById(R.id.title);
			title.setText(cp.body.attachmentList.get(i).title);
			cpzl.addView(view);
		}
		// 动态更新模块
		for (int i = 0; i < cp.body.additionalList.size(); i++) {
			View view = inflater3.inflate(R.layout.item_dtdate, null);
			TextView title = (TextView) view.findViewById(R.id.title);
			TextView value = (TextView) view.findViewById(R.id.value);
			title.setText(cp.body.additionalList.get(i).name);
			// Update values pass through the same unescaping as the account text before HTML
			// rendering.
			value.setText(Html.fromHtml(cp.body.additionalList.get(i).value
					.replaceAll("&amp;", "").replaceAll("&quot;", "\"")
					.replaceAll("&lt;", "<").replaceAll("&gt;", ">")
					.replaceAll("nbsp;", " ")));
			dtdate.addView(view);
		}
		// 子产品模块
		for (int i = 0; i < cp.body.subAmountList.size(); i++) {

			RadioButton radiobutton = (RadioButton) inflater3.inflate(
					R.layout.item_radiobutton, null);
			// The view id is the sub-amount id parsed as an int, e.g. "12" gives button 12;
			// onCheckedChanged turns checkedId back into "12" to find the entry.
			radiobutton.setId(Integer.parseInt(cp.body.subAmountList.get(i).id));
			radiobutton.setText(cp.body.subAmountList.get(i).type);
			radiogroup1.addView(radiobutton);
			// Set inside the loop, so the listener is attached only when there is at least one
			// sub-amount.
			radiogroup1.setOnCheckedChangeListener(this);
		}
		if (cp.body.subAmountList.size() > 0) {
			// The listener is already attached here, so checking the first button runs
			// onCheckedChanged and fills the selection fields without a tap.
			radiogroup1.check(Integer
					.parseInt(cp.body.subAmountList.get(0).id));
		}
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// Index of the sub-amount whose id string equals checkedId; with no match it stays 0 and
		// entry 0 is shown.
		int m = 0;
		// Clears the tier rows of the previous selection so only rows for the current one remain.
		tzinfo.removeAllViews();
		for (int j = 0; j < cb.body.subAmountList.size(); j++) {
			if ((checkedId + "").equals(cb.body.subAmountList.get(j).id)) {
				m = j;
			}
		}
		// 认购起点
		if (cb.body.subAmountList.size() > 0) {
			rgqdinfo.setText(cb.body.subAmountList.get(m).beginningShareDisplay);
		} else {
			rgqdinfo.setText("——");
		}

		// isTotalShare为0时显示所选子产品的预约和打款进度
		if (cb.body.productInfoList.get(0).isTotalShare.equals("0")) {
			// When isTotalShare is "0" the progress figures come from the selected sub-amount
			// instead of the parent, overwriting nothing set by uiChage.
			yyjdnum.setText(cb.body.subAmountList.get(m).orderAmountDisplay);
			yyjdpro.setText(cb.body.subAmountList.get(m).preProgress);
			if (cb.body.subAmountList.get(m).preProgress.contains("%")) {
				progress1.setProgress(Integer
						.parseInt(cb.body.subAmountList.get(m).preProgress
								.replace("%", "")));
			}
			dkjdnum.setText(cb.body.subAmountList.get(m).amountDisplay);
			dkjdpro.setText(cb.body.subAmountList.get(m).progress);
			if (cb.body.subAmountList.get(m).progress.contains("%")) {
				progress2.setProgress(Integer
						.parseInt(cb.body.subAmountList.get(m).progress.replace(
								"%", "")));
			}
			String cnum = cb.body.subAmountList.get(m).maxTotalShareDisplay;
			if (cnum.equals("不限")) {

				cpgmnum.setText(cnum);
			} else {

				cpgmnum.setText(cnum);
			}
		}

		// 各子产品模块
		for (int i = 0; i < cb.body.subProductInfoList.size(); i++) {
			// Only sub-products whose subProductID equals the checked id get a row; several
			// matches give several tier rows.
			if ((checkedId + "").equals(cb.body.subProductInfoList.get(i).subProductID)) {
				View view = inflater3.inflate(R.layout.item_tzinfo, null);
				TextView tzje = (TextView) view.findViewById(R.id.tzje);
				TextView yqsy = (TextView) view.findViewById(R.id.yqsy);
				TextView gwf = (TextView) view.findViewById(R.id.gwf);
				// 机构顾问费

				TextView jggwf1 = (TextView) view.findViewById(R.id.jggwf1);
				if (G.accountType.equals("2")) {
					jggwf1.setVisibility(View.VISIBLE);
				}

				String min = cb.body.subProductInfoList.get(i).minShareThreshold;
				String max = cb.body.subProductInfoList.get(i).maxShareThreshold;
				// A missing upper bound is shown as 不限, e.g. min "100" gives "100<=x<不限".
				if (max == null) {
					max = "不限";
				}
				tzje.setText(min + "<=x<" + max);
				yqsy.setText(cb.body.subProductInfoList.get(i).profitRatio);
				// The commission text needs a login, while orgCommission is set either way and is
				// only seen when its view is shown for account type "2".
				if (G.account.equals("")) {
					gwf.setText("登录可见");
				} else {
					gwf.setText(cb.body.subProductInfoList.get(i).commission);
				}
				jggwf1
						.setText(cb.body.subProductInfoList.get(i).orgCommission);
				tzinfo.addView(view);
			}
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only delegates; returning from the login screen (request 456) reloads nothing here.
		super.onActivityResult(requestCode, resultCode, data);
	}
}
