/*
 * Shows the details of one order, all taken from the fragment arguments: client, amounts,
 * commission, payee account, mailing details, progress steps and a two-column grid of payment
 * proofs. initView fills the views, shows or hides each action button from the allow flags and
 * then sends a commission query (request 1009). The action buttons open dialogs that send
 * change-amount (10221), change-client (10271) or cancel (10261) requests through NetWorkTask,
 * with this fragment as the callback. onNetWorkResponse dispatches on the request code and updates
 * the views. orderId, investAmount, accountType and subProductID are fields shared by initView,
 * the click handlers and the response handler.
 */
package com.evnovik.bestwealth.mine;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.evnovik.bestwealth.G;
import com.evnovik.bestwealth.R;
import com.evnovik.bestwealth.index.bean.MsgBean;
import com.evnovik.bestwealth.index.bean.YYjebean;
import com.evnovik.bestwealth.net.HttpConstantValue;
import com.evnovik.bestwealth.net.INetWorkCallBack;
import com.evnovik.bestwealth.net.NetWorkTask;
import com.evnovik.bestwealth.product.GwfBean;
import com.evnovik.bestwealth.utils.ImageLoaderUtil;
import com.evnovik.bestwealth.view.MyGridView;
import com.lidroid.xutils.BitmapUtils;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Every NetWorkTask started here gets this fragment as its callback, so all four kinds of response
 * arrive in onNetWorkResponse, keyed by request code.
 */
public class Scpz_Fragment extends Fragment implements INetWorkCallBack,Serializable{
	private View view;
	private TextView khmc_text,yyje_text,ddh_text,fped_text,dzje_text,gwfbl_text,yjgwf_text,mjzhxx_text,xxdz_text,sjr_text,lxdh_text,khh_text,kh_text,zhm_text;
	private ImageView xxyy_img,xxhh_img,dkpz_img,qxdd_img,scpz_img,yqxdd_img;
	/**
	 * dialog holds whichever of the change-amount or cancel dialogs was opened last; dialog1 holds
	 * the change-client dialog.
	 */
	private Dialog dialog,dialog1;
	/**
	 * Read again in onNetWorkResponse, so the text applied after a successful change is whatever
	 * the box holds when the response arrives.
	 */
	private EditText edit,edit1;
	private String clientName;
	private ImageView stepImage1,stepImage2,stepImage3,stepImage4,stepImage5;
	private MyGridView gv;
	private ScpzAdapter adapter;
	private List<DetailBean.Info.proofList> list = new ArrayList<DetailBean.Info.proofList>();
	/**
	 * investAmount is in base units; commissionRatio and amountCommission are overwritten by each
	 * 1009 response.
	 */
	public String investAmount,accountType,subProductID,orderId,commissionRatio,amountCommission;
	private String payAmount,productID,tradeStatus,productShortName,amountCommissionDisplay,progressStatus,orderNumber;

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.fragment_scpz2, container, false);
		return view;
	}

	/**
	 * initView looks every view up through the view field, so it must run after onCreateView has
	 * inflated it.
	 */
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		initView();
	}
	
	public void initView() {
		Bundle data = getArguments();
		khmc_text = (TextView) view.findViewById(R.id.TextView20);
		// initView needs arguments set on the fragment; every value shown below is read from this
		// Bundle.
		clientName = data.getString("clientName");
		khmc_text.setText(clientName);
		
		xxyy_img = (ImageView) view.findViewById(R.id.ImageButton02);
		xxyy_img.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View arg0) {
				dialog = new Dialog(getActivity(),R.style.CustomDialogStyle);
				dialog.show();
				dialog.setContentView(R.layout.yy_dialog);
				edit = (EditText) dialog.findViewById(R.id.edit2);
				edit.setFocusable(true);
			    edit.setFocusableInTouchMode(true);
			    edit.requestFocus();
			    edit.requestFocusFromTouch();
				dialog.findViewById(R.id.submit).setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						// Only an empty box is refused; the text is sent as typed, in the same
						// ten-thousand units that yyje_text shows.
						if(edit.getText().toString().equals("")){
							Toast.makeText(getActivity(), "输入不能为空", Toast.LENGTH_LONG).show();
						}else{
							HashMap<String, String> map = new HashMap<String, String>();
							// orderId is read when the button is pressed, so it holds the value
							// assigned from the "id" argument further down in initView.
							map.put("orderID", orderId);
							map.put("account", G.account);
							map.put("clientName", khmc_text.getText().toString());
							String string = edit.getText().toString();
							map.put("amount", string);
							// The request carries every address and bank field of the order-change
							// call; only the amount changes here, so the rest go out empty.
							map.put("receiverName", "");
							map.put("addressID", "");
							map.put("accountID", "");
							map.put("accountName", "");
							map.put("accountBank", "");
							map.put("receiverAddress", "");
							map.put("bankCardUrl", "");
							map.put("accountType", "");
							map.put("receiverPhone", "");
							map.put("bankAccount", "");
							// The dialog closes at once; yyje_text is updated only when the 10221
							// response confirms the change.
							new NetWorkTask(Scpz_Fragment.this,getActivity()).execute(10221, map,HttpConstantValue.TYPE_PUT); 
							dialog.dismiss();
						}
					}
				});
				dialog.findViewById(R.id.cancal).setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						dialog.dismiss();
					}
				});
			}
		});
		
		xxhh_img = (ImageView) view.findViewById(R.id.ImageButton03);
		xxhh_img.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View arg0) {
				dialog1 = new Dialog(getActivity(),R.style.CustomDialogStyle);
				dialog1.show();
				dialog1.setContentView(R.layout.khxx_dialog);
				edit1 = (EditText) dialog1.findViewById(R.id.edit2);
				edit1.setFocusable(true);
			    edit1.setFocusableInTouchMode(true);
			    edit1.requestFocus();
			    edit1.requestFocusFromTouch();
				dialog1.findViewById(R.id.submit).setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						if(edit1.getText().toString().equals("")){
							Toast.makeText(getActivity(), "输入不能为空", Toast.LENGTH_LONG).show();
						}else{
							HashMap<String, String> map = new HashMap<String, String>();
							map.put("orderID", orderId);
							map.put("account", G.account);
							map.put("clientName", edit1.getText().toString());
							// investAmount is in base units, so it is sent in ten-thousand units
							// like the change-amount request: 500000 becomes 50, and integer
							// division drops any remainder, so 125000 becomes 12.
							int i=Integer.parseInt(investAmount);
							i=i/10000;
							map.put("amount", i+"");
							map.put("receiverName", "");
							map.put("addressID", "");
							map.put("accountID", "");
							map.put("accountName", "");
							map.put("accountBank", "");
							map.put("receiverAddress", "");
							map.put("bankCardUrl", "");
							map.put("accountType", "");
							map.put("receiverPhone", "");
							map.put("bankAccount", "");
							new NetWorkTask(Scpz_Fragment.this,getActivity()).execute(10271, map,HttpConstantValue.TYPE_PUT); 
							dialog1.dismiss();
						}
					}
				});
				dialog1.findViewById(R.id.cancal).setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						dialog1.dismiss();
					}
				});
			}
		});
		
		dkpz_img = (ImageView) view.findViewById(R.id.ImageButton01);
		dkpz_img.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View arg0) {
				Intent myIntent = new Intent();
				myIntent.putExtra("orderNumber", orderNumber);
				myIntent.putExtra("orderId", orderId);
				myIntent.putExtra("productID", productID);
				myIntent.putExtra("investAmount", investAmount);
				myIntent.setClass(getActivity(), Scpz_Show_Activity.class);
				startActivity(myIntent);
				// Unlike the upload button below, this button also finishes the hosting activity.
				getActivity().finish();
			}
		});
		
		stepImage2 = (ImageView) view.findViewById(R.id.imageView6);
		stepImage3 = (ImageView) view.findViewById(R.id.imageView8);
		stepImage4 = (ImageView) view.findViewById(R.id.imageView10);
		stepImage5 = (ImageView) view.findViewById(R.id.imageView12);
		
		yyje_text = (TextView) view.findViewById(R.id.textView7);
		investAmount = data.getString("investAmount");
		// Shown in ten-thousand units with the remainder truncated: "500000" shows 50.
		long i = Long.parseLong(investAmount) / 10000;
		yyje_text.setText(i+"");
		
		ddh_text = (TextView) view.findViewById(R.id.ddnum);
		orderNumber = data.getString("orderNumber");
		ddh_text.setText("订单号:" + orderNumber);
		
		fped_text = (TextView) view.findViewById(R.id.textView9);
		String share = data.getString("share");
		// A missing share argument shows 0 instead of being parsed; payAmount below follows the
		// same rule.
		if(share != null){
			int s = Integer.parseInt(share);
			s = s/10000;
			fped_text.setText(s+"");
			
		}else{
			fped_text.setText("0");
		}
		
		dzje_text = (TextView) view.findViewById(R.id.textView11);
		payAmount = data.getString("payAmount");
		if(payAmount != null){
			int p = Integer.parseInt(payAmount);
			p = p/10000;
			dzje_text.setText(p+"");
		}else{
			dzje_text.setText("0");
		}
		
		gwfbl_text = (TextView) view.findViewById(R.id.textView13);
		// This local shadows the field of the same name; the field is only set from the 1009
		// response, which also overwrites this text.
		String commissionRatio = data.getString("commissionRatio");
		gwfbl_text.setText(commissionRatio);
		
		yjgwf_text = (TextView) view.findViewById(R.id.textView15);
		String predictShare = data.getString("predictShare");
		yjgwf_text.setText(predictShare);
		
		mjzhxx_text = (TextView) view.findViewById(R.id.TextView07);
		String accountInfo = data.getString("accountInfo");
		// "&amp;" is removed first, so "&amp;nbsp;" becomes "nbsp;" and then a space on the next
		// steps. These patterns are regular expressions but contain no special characters.
		accountInfo = accountInfo.replaceAll("&amp;", "");
		accountInfo = accountInfo.replaceAll("&quot;", "\"");
		accountInfo = accountInfo.replaceAll("&lt;", "<");
		accountInfo = accountInfo.replaceAll("&gt;", ">");
		accountInfo = accountInfo.replaceAll("nbsp;", " ");
		// Html.fromHtml then renders the restored tags and quotes as styled text.
		mjzhxx_text.setText(Html.fromHtml(accountInfo));
		
		tradeStatus = data.getString("tradeStatus");
		productShortName = data.getString("productShortName");
		
		qxdd_img = (ImageView) view.findViewById(R.id.imageView3);
		// The cancel button starts visible and the cancelled marker hidden; allowCancelOrder below
		// then decides the button, and only a successful 10261 response shows the marker.
		qxdd_img.setVisibility(View.VISIBLE);
		yqxdd_img = (ImageView) view.findViewById(R.id.imageView03);
		yqxdd_img.setVisibility(View.GONE);
		qxdd_img.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				try{
					// setContentView follows show() so that the custom layout replaces the content
					// the AlertDialog installs when it is shown; the buttons can only be found
					// after that.
					dialog = new AlertDialog.Builder(getActivity()).create();
					dialog.show();
					dialog.setContentView(R.layout.dialog_qxdd);
					dialog.findViewById(R.id.btn_ok).setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							HashMap<String, String> map = new HashMap<String, String>();
							map.put("orderId", orderId);
							map.put("orderNumber", orderNumber);
							map.put("tradeStatus", tradeStatus);
							// The payAmount sent is the displayed value in ten-thousand units (or
							// "0"), not the raw argument.
							map.put("payAmount", dzje_text.getText().toString());
							map.put("account", G.account);
							new NetWorkTask(Scpz_Fragment.this,getActivity()).execute(10261, map,HttpConstantValue.TYPE_DELETE); 
							dialog.dismiss();
						}
					});
					dialog.findViewById(R.id.btn_cancel).setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							dialog.dismiss();
						}
					});
				}catch(Exception e){
					e.printStackTrace();
				}
			}
		});

		scpz_img = (ImageView) view.findViewById(R.id.imageView13);
		scpz_img.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View arg0) {
				Intent myIntent = new Intent();
				myIntent.putExtra("orderNumber", orderNumber);
				myIntent.putExtra("orderId", orderId);
				myIntent.putExtra("productID", productID);
				myIntent.putExtra("investAmount", investAmount);
				myIntent.setClass(getActivity(), Scpz_Show_Activity.class);
				startActivity(myIntent);
			}
		});

		String allowCancelOrder = data.getString("allowCancelOrder");
		// Only "1" shows the button; "0" and every other value hide it. Each allow flag below
		// follows the same rule.
		if(allowCancelOrder.equals("1")){
			qxdd_img.setVisibility(View.VISIBLE);
		}else if(allowCancelOrder.equals("0")){
			qxdd_img.setVisibility(View.GONE);
		}else{
			qxdd_img.setVisibility(View.GONE);
		}
		
		String AllowModifyAmount = data.getString("AllowModifyAmount");
		if(AllowModifyAmount.equals("1")){
			xxyy_img.setVisibility(View.VISIBLE);
		}else{
			xxyy_img.setVisibility(View.GONE);
		}
		
		String allowModifyProof = data.getString("allowModifyProof");
		if(allowModifyProof.equals("1")){
			dkpz_img.setVisibility(View.VISIBLE);
		}else{
			dkpz_img.setVisibility(View.GONE);
		}
		
		String AllowModifyCustomer = data.getString("AllowModifyCustomer");
		if(AllowModifyCustomer.equals("1")){
			xxhh_img.setVisibility(View.VISIBLE);
		}else{
			xxhh_img.setVisibility(View.GONE);
		}
		
		String allowUploadProof = data.getString("allowUploadProof");
		if(allowUploadProof.equals("1")){
			scpz_img.setVisibility(View.VISIBLE);
		}else if(allowUploadProof.equals("0")){
			 scpz_img.setVisibility(View.GONE);
		}else{
			scpz_img.setVisibility(View.GONE);
		}
		
		xxdz_text = (TextView) view.findViewById(R.id.TextView04);
		String docAddress = data.getString("docAddress");
		xxdz_text.setText(docAddress);
		sjr_text = (TextView) view.findViewById(R.id.textView24);
		String docContact = data.getString("docContact");
		sjr_text.setText(docContact);
		lxdh_text = (TextView) view.findViewById(R.id.textView25);
		String docPhoneDisplay = data.getString("docPhoneDisplay");
		lxdh_text.setText(docPhoneDisplay);
		khh_text = (TextView) view.findViewById(R.id.TextView10);
		String maBankName = data.getString("maBankName");
		khh_text.setText(maBankName);
		kh_text = (TextView) view.findViewById(R.id.TextView13);
		String maBankNumber = data.getString("maBankNumber");
		kh_text.setText(maBankNumber);
		zhm_text = (TextView) view.findViewById(R.id.TextView19);
		String maAccount = data.getString("maAccount");
		zhm_text.setText(maAccount);
		
		// These fields are set after the click handlers were registered, which read them only when
		// clicked; the 1009 request at the end needs accountType and subProductID already set.
		orderId = data.getString("id");
		accountType = data.getString("accountType");
		subProductID = data.getString("subProductID");
		productID = data.getString("productID");
		// When there is no list argument this is null, and the adapter then reports zero items.
		list = (List<DetailBean.Info.proofList>) data.getSerializable("list");
		
		// progress steps: head41 = done, head11 = current, head31 = pending
		progressStatus = data.getString("progressStatus");
		// Each status marks the earlier steps done and its own step current; for "4", steps 2 and
		// 3 are done, step 4 is current and step 5 is pending. Other values leave the layout's
		// images unchanged.
		if(progressStatus.equals("2")){
			stepImage2.setImageResource(R.drawable.head11);
			stepImage3.setImageResource(R.drawable.head31);
			stepImage4.setImageResource(R.drawable.head31);
			stepImage5.setImageResource(R.drawable.head31);
		}else if(progressStatus.equals("3")){
			stepImage2.setImageResource(R.drawable.head41);
			stepImage3.setImageResource(R.drawable.head11);
			stepImage4.setImageResource(R.drawable.head31);
			stepImage5.setImageResource(R.drawable.head31);
		}else if(progressStatus.equals("4")){
			stepImage2.setImageResource(R.drawable.head41);
			stepImage3.setImageResource(R.drawable.head41);
			stepImage4.setImageResource(R.drawable.head11);
			stepImage5.setImageResource(R.drawable.head31);
		}else if(progressStatus.equals("5")){
			stepImage2.setImageResource(R.drawable.head41);
			stepImage3.setImageResource(R.drawable.head41);
			stepImage4.setImageResource(R.drawable.head41);
			stepImage5.setImageResource(R.drawable.head11);
		}else if(progressStatus.equals("6")){
			stepImage2.setImageResource(R.drawable.head41);
			stepImage3.setImageResource(R.drawable.head41);
			stepImage4.setImageResource(R.drawable.head41);
			stepImage5.setImageResource(R.drawable.head41);
		}
		
		gv = (MyGridView) view.findViewById(R.id.gridView1);
		gv.setNumColumns(2);
		adapter = new ScpzAdapter(getActivity(), list);
		gv.setAdapter(adapter);
		
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("account", G.account);
		map.put("perorteam", accountType);
		// The productID key carries the order id, with isOrderQuery set to 1.
		map.put("productID", orderId);
		map.put("isOrderQuery", "1");
		map.put("subProductID", subProductID);
		// Rebuilt from the displayed number, so the truncated remainder is lost: an investAmount
		// of 125000 is queried as 120000.
		long dou = Long.parseLong(yyje_text.getText().toString()) * 10000;
		map.put("amount", dou+"");
		new NetWorkTask(Scpz_Fragment.this,getActivity()).execute(1009, map,HttpConstantValue.TYPE_GET); 
	}

	/**
	 * Binds each proof to a grid cell showing its image, amount and time, reusing cells through a
	 * ViewHolder stored as the view tag.
	 */
	public class ScpzAdapter extends BaseAdapter {
		private Context mContext;
		private List<DetailBean.Info.proofList> mList;
		private BitmapUtils bitmapUtils;
		private ImageLoader imgeLoader;

		public ScpzAdapter(Context c, List<DetailBean.Info.proofList> list) {
			mContext = c;
			mList = list;
			bitmapUtils = new BitmapUtils(mContext);
			imgeLoader = ImageLoader.getInstance();
		}

		@Override
		public int getCount() {
			// A null list counts as empty, so the grid shows nothing rather than calling size().
			return mList == null ? 0 : mList.size();
		}

		@Override
		public Object getItem(int arg0) {
			return mList.get(arg0);
		}

		@Override
		public long getItemId(int arg0) {
			return 0;
		}

		@Override
		public View getView(int arg0, View arg1, ViewGroup arg2) {

			ViewHolder holder;
			View view = arg1;
			if (view == null) {
				holder = new ViewHolder();
				view = LayoutInflater.from(mContext).inflate(R.layout.item_scpz_gridview, null);
				holder.img = (ImageView) view.findViewById(R.id.item_scpz_img);
				holder.money = (TextView) view.findViewById(R.id.item_scpz_money);
				holder.time = (TextView) view.findViewById(R.id.item_scpz_time);
				holder.delete = (ImageView) view.findViewById(R.id.item_scpz_img_delete);
				view.setTag(holder);
			} else {
				holder = (ViewHolder) view.getTag();
			}
			// Hidden on every bind, including recycled cells, so proofs on this screen never show
			// a delete control.
			holder.delete.setVisibility(View.GONE);
			DetailBean.Info.proofList dp = mList.get(arg0);
			String proofAmount = dp.proofAmount;
			// Parsed as a double so fractions are kept: "150000" is shown as 15.0万.
			double dd = Double.parseDouble(proofAmount);
			dd = dd / 10000;
			holder.money.setText("打款金额： "+ dd +"万");
			holder.time.setText("打款时间： "+dp.proofTime);
			String imgUri = dp.showProofFileUrl;
			imgeLoader.displayImage(imgUri, holder.img, ImageLoaderUtil.getDisplayImageOptions(R.drawable.newpic));
			return view;
		}

		class ViewHolder {
			ImageView img;
			TextView money;
			TextView time;
			ImageView delete;
		}

	}
	
	/**
	 * Starts page timing; it is paired with onPageEnd in onPause under the same page name.
	 */
	public void onResume() {
		super.onResume();
		 MobclickAgent.onPageStart("MainScreen");
	}
	
	public void onPause() {
		super.onPause();
		 MobclickAgent.onPageEnd("MainScreen");
	}
	
	@Override
	public void onNetWorkResponse(int requestId, Object response) {
		Gson gson = new Gson();
		switch(requestId){
		case 10221: //修改预约金额
			YYjebean mb1 = gson.fromJson(response.toString(),YYjebean.class);
			boolean status = mb1.status;
			// A false status shows the increment-multiple toast; a true status with a
			// commandStatus other than "1" changes nothing.
			if(status){
				String commandStatus1 = mb1.body.commandStatus;
				if(commandStatus1.equals("1")){
					// The box still holds the submitted amount, because the dialog was only
					// dismissed and not cleared.
					yyje_text.setText(edit.getText().toString());
					HashMap<String, String> map = new HashMap<String, String>();
					// This refresh takes the account from the saved login preferences, while the
					// query in initView uses G.account.
					SharedPreferences share = getActivity().getSharedPreferences("loginMsg", Context.MODE_PRIVATE);
					String account = share.getString("account", "");
					map.put("account", account);
					map.put("perorteam", accountType);
					map.put("productID", orderId);
					map.put("isOrderQuery", "1");
					map.put("subProductID", subProductID);
					String str = yyje_text.getText().toString();
					long dou = Long.parseLong(str) * 10000;
					// kept as the order's amount, which a later client-name change sends back
					investAmount = dou + "";
					map.put("amount", dou+"");
					new NetWorkTask(Scpz_Fragment.this,getActivity()).execute(1009, map,HttpConstantValue.TYPE_GET); 
				}
			}else{
				Toast.makeText(getActivity(), "预约金额必须是递增金额的整数倍", Toast.LENGTH_LONG).show();
			}
			break;
		case 10261: //取消订单
			// Parse or field errors are swallowed, leaving the cancel button and marker as they
			// were.
			try {
				MsgBean mb = gson.fromJson(response.toString(),MsgBean.class);
				String commandStatus = mb.body.commandStatus;
				if(commandStatus.equals("1")){
					Toast.makeText(getActivity(), "取消成功", Toast.LENGTH_LONG).show();
					qxdd_img.setVisibility(View.GONE);
					yqxdd_img.setVisibility(View.VISIBLE);
				}else{
					Toast.makeText(getActivity(), "取消失败", Toast.LENGTH_LONG).show();
					qxdd_img.setVisibility(View.VISIBLE);
					yqxdd_img.setVisibility(View.GONE);
				}
			} catch (Exception e) {
			}
			break;
		case 10271: //修改客户信息
			try {
				MsgBean mb = gson.fromJson(response.toString(),MsgBean.class);
				String commandStatus = mb.body.commandStatus;
				if(commandStatus.equals("1")){
					khmc_text.setText(edit1.getText().toString());
				}
			} catch (Exception e) {
			}
			break;
		case 1009: //佣金费
			try {
				// Updates the shared commission fields and replaces the ratio and predicted-fee
				// text that initView took from the arguments.
				GwfBean pb = gson.fromJson(response.toString(),GwfBean.class);
				amountCommission = pb.body.amountCommission;
				commissionRatio = pb.body.commissionRatio;
				amountCommissionDisplay = pb.body.amountCommissionDisplay;
				yjgwf_text.setText(amountCommissionDisplay);
				gwfbl_text.setText(commissionRatio);
			} catch (Exception e) {
			}
			break;
		}
	}
}
