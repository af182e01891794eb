/*
 * Shows one order's allocation details from the fragment arguments and lets the user change the
 * booked amount, change the client name, cancel the order or open the contract request screen.
 * initView reads the arguments, fills the labels, decides from the "Allow" flags which action
 * icons appear, and starts a 1009 query for the commission figures. Each dialog action sends a
 * NetWorkTask, and its reply comes back to onNetWorkResponse under the same request code. A
 * successful amount change triggers a fresh 1009 query with the new amount. Amounts arrive
 * unscaled and are shown divided by 10000.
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
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.evnovik.bestwealth.G;
import com.evnovik.bestwealth.R;
import com.evnovik.bestwealth.htregist.SearchMsgActivity;
import com.evnovik.bestwealth.index.bean.MsgBean;
import com.evnovik.bestwealth.index.bean.YYjebean;
import com.evnovik.bestwealth.net.HttpConstantValue;
import com.evnovik.bestwealth.net.INetWorkCallBack;
import com.evnovik.bestwealth.net.NetWorkTask;
import com.evnovik.bestwealth.product.GwfBean;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.List;

/**
 * 额度分配的fragment
 * 
 */
public class Edfp_Fragment extends Fragment implements INetWorkCallBack{
	/**
	 * Root layout inflated in onCreateView; initView finds every widget through it, so it must run
	 * after onCreateView.
	 */
	private View view ;
	/**
	 * Shared by the amount dialog and the cancel-order dialog; the handlers dismiss whichever of
	 * the two was opened last.
	 */
	Dialog dialog=null;
	private ImageView xxyy_img;
	private ImageView xxhh_img;
	private EditText edit;
	private EditText edit1;
	private Dialog dialog1;
	private TextView khmc_text;
	private String clientName;
	private TextView yyje_text;
	private String investAmount;
	private TextView ddh_text;
	private String orderNumber;
	private TextView fped_text;
	private TextView dzje_text;
	private TextView gwfbl_text;
	private TextView yjgwf_text;
	private TextView mjzhxx_text;
	/**
	 * Set from the "id" argument in initView and sent as the order or product id in every request.
	 */
	private String orderId;
	private ImageView Sq_ht;
	private String tradeStatus;
	private String amountCommissionDisplay;
	private String amountCommission;
	private String commissionRatio;
	private String productShortName;
	private ImageView qxdd_img;
	private ImageView yqxdd_img;
	private String accountType;
	private String subProductID;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
	}
	

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view=inflater.inflate(R.layout.fragment_edfp, container,false);
		return view;
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		initView();
	}


	/**
	 * Needs non-null arguments that hold investAmount, accountInfo and the four Allow flags; each
	 * of these is parsed or dereferenced without a null check and throws if missing. The keys
	 * share and payAmount may be absent, and their labels then show "0".
	 */
	public void initView() {
		Bundle data=getArguments();
		khmc_text=(TextView) view.findViewById(R.id.TextView04);
		clientName=data.getString("clientName");
		khmc_text.setText(clientName);
		xxyy_img=(ImageView) view.findViewById(R.id.imageButton1);
		xxyy_img.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				dialog=new Dialog(getActivity(),R.style.CustomDialogStyle);
				dialog.show();
				dialog.setContentView(R.layout.yy_dialog);
				edit=(EditText) dialog.findViewById(R.id.edit2);
				dialog.findViewById(R.id.submit).setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						// Only empty input is rejected; the text is sent unchanged as the amount,
						// not multiplied by 10000 as in the 1009 query.
						if(edit.getText().toString().equals("")){
							Toast.makeText(getActivity(), "输入不能为空", Toast.LENGTH_LONG).show();
						}else{
							// Account comes from the "loginMsg" preferences and is an empty string
							// when none was stored.
							SharedPreferences share=getActivity().getSharedPreferences("loginMsg", Context.MODE_PRIVATE);
							String account = share.getString("account", "");
							HashMap<String, String> map = new HashMap<String,String>();
							map.put("orderID", orderId);
							map.put("account", account);
							map.put("clientName", khmc_text.getText().toString());
							String amount = edit.getText().toString();
							map.put("amount", amount);
							
							// The update call takes the full set of order fields, so the unused
							// ones are sent as empty strings.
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
							// The dialog closes at once without waiting; the 10221 reply updates
							// the amount label only on success.
							new NetWorkTask(Edfp_Fragment.this, getActivity()).execute(10221, map , HttpConstantValue.TYPE_PUT);//修改预约金额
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
		xxhh_img=(ImageView) view.findViewById(R.id.ImageButton03);
		xxhh_img.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				dialog1=new Dialog(getActivity(),R.style.CustomDialogStyle);
				dialog1.show();
				dialog1.setContentView(R.layout.khxx_dialog);
				edit1=(EditText) dialog1.findViewById(R.id.edit2);
				// Making the field focusable and taking focus first lets showSoftInput open the
				// keyboard for it straight away.
				edit1.setFocusable(true);
				edit1.setFocusableInTouchMode(true);
				edit1.requestFocus(); 
				InputMethodManager inputManager = (InputMethodManager) 
				edit1.getContext().getSystemService("input_method");   
				inputManager.showSoftInput(edit1, 0); 
				dialog1.findViewById(R.id.submit).setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						if(edit1.getText().toString().equals("")){
							Toast.makeText(getActivity(), "输入不能为空", Toast.LENGTH_LONG).show();
						}else{
							SharedPreferences share=getActivity().getSharedPreferences("loginMsg", Context.MODE_PRIVATE);
							String account = share.getString("account", "");
							HashMap<String, String> map = new HashMap<String,String>();
							map.put("orderID", orderId);
							map.put("account", account);
							String name = edit1.getText().toString();
							map.put("clientName", name);
							// This is parsed as an int, unlike the long used for display, so
							// investAmount must fit in an int here. The amount sent is the
							// order's amount, as last changed here, divided by 10000.
							int amount = Integer.parseInt(investAmount);
							amount = amount/10000;
							map.put("amount", amount+"");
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
							// On success the 10271 reply copies edit1's text into the client-name
							// label; the field still holds that text after the dialog closes.
							new NetWorkTask(Edfp_Fragment.this, getActivity()).execute(10271, map , HttpConstantValue.TYPE_PUT);//修改客户名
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
		Sq_ht=(ImageView) view.findViewById(R.id.ztstate);
		Sq_ht.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent myIntent = new Intent();
				myIntent.putExtra("clientName", clientName);	
				myIntent.putExtra("orderId", orderId );
				myIntent.setClass(getActivity(), SearchMsgActivity.class);
				startActivity(myIntent);
				// Finishing the host activity means Back from the search screen does not return
				// here.
				getActivity().finish();
			}
		});
		yyje_text=(TextView) view.findViewById(R.id.textView7);
		investAmount = data.getString("investAmount");
		// Integer division by 10000, so "1234567" shows as 123. A missing or non-numeric value
		// throws here.
		long i=Long.parseLong(investAmount)/10000;
		yyje_text.setText(i+"");
		ddh_text=(TextView) view.findViewById(R.id.ddnum);
		orderNumber = data.getString("orderNumber");
		ddh_text.setText("订单号:"+orderNumber);
		fped_text=(TextView) view.findViewById(R.id.textView9);
		String share = data.getString("share");
		// Example: share "250000" shows 25, and a missing key shows 0. Unlike investAmount, this
		// is parsed as an int.
		if(share!=null){
			int fped = Integer.parseInt(share);
			int i1=fped/10000;
			fped_text.setText(i1+"");
		}else{
			fped_text.setText("0");
		}
		dzje_text=(TextView) view.findViewById(R.id.textView11);
		String payAmount = data.getString("payAmount");
		if(payAmount!=null){
			int payAmount2 = Integer.parseInt(payAmount);
			int i2=payAmount2/10000;
			dzje_text.setText(i2+"");
		}else{
			dzje_text.setText("0");
		}
		gwfbl_text=(TextView) view.findViewById(R.id.textView13);
		String commissionRatio = data.getString("commissionRatio");
		gwfbl_text.setText(commissionRatio);
		yjgwf_text=(TextView) view.findViewById(R.id.textView15);
		String predictShare = data.getString("predictShare");
		yjgwf_text.setText(predictShare);
		mjzhxx_text=(TextView) view.findViewById(R.id.TextView07);
		String accountInfo = data.getString("accountInfo");
		// "&amp;" is removed before the other entities, so a double-escaped "&amp;lt;" becomes
		// "&lt;" and then "<", and "&amp;nbsp;" becomes "nbsp;" and then a space. Reordering these
		// calls leaves such entities undecoded. accountInfo must be present, because a null here
		// throws.
		accountInfo = accountInfo.replaceAll("&amp;", "");
		accountInfo = accountInfo.replaceAll("&quot;", "\"");
		accountInfo = accountInfo.replaceAll("&lt;", "<");
		accountInfo = accountInfo.replaceAll("&gt;", ">");
		accountInfo = accountInfo.replaceAll("nbsp;", " ");
		Spanned spanned = Html.fromHtml(accountInfo);
		mjzhxx_text.setText(spanned);
		// Assigned after the listeners above are attached; they read orderId only when clicked, by
		// which time it is set.
		orderId = data.getString("id");
		tradeStatus = data.getString("tradeStatus");
		productShortName = data.getString("productShortName");
		qxdd_img=(ImageView) view.findViewById(R.id.imageView3);
		// Starts with cancel shown and cancelled hidden; the allowCancelOrder check below sets the
		// final visibility of the cancel icon.
		qxdd_img.setVisibility(View.VISIBLE);
		yqxdd_img=(ImageView) view.findViewById(R.id.imageView03);
		yqxdd_img.setVisibility(View.GONE);
		qxdd_img.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				try {
					dialog = new AlertDialog.Builder(getActivity()).create();
					dialog.show();
					// Content is set after show(), since an AlertDialog installs its own layout
					// when first shown and would replace content set earlier.
					dialog.setContentView(R.layout.dialog_qxdd);
					dialog.findViewById(R.id.btn_ok).setOnClickListener(new OnClickListener() {
						
						@Override
						public void onClick(View v) {
							HashMap<String, String> map = new HashMap<String, String>();
							map.put("orderId", orderId);
							map.put("orderNumber", orderNumber);
							map.put("tradeStatus", tradeStatus);
							// The payAmount sent is the label text, already divided by 10000, not
							// the raw argument.
							map.put("payAmount", dzje_text.getText().toString());
							map.put("account", G.account);
							new NetWorkTask(Edfp_Fragment.this, getActivity()).execute(10261, map , HttpConstantValue.TYPE_DELETE);
							dialog.dismiss();
						}
					});
					dialog.findViewById(R.id.btn_cancel).setOnClickListener(new OnClickListener() {
						
						@Override
						public void onClick(View v) {
							dialog.dismiss();
						}
					});
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
		String allowCancelOrder = data.getString("allowCancelOrder");
		// Only "1" shows the cancel icon; "0" and any other value hide it, and a missing key
		// throws.
		if(allowCancelOrder.equals("1")){
			qxdd_img.setVisibility(View.VISIBLE);
		}else if(allowCancelOrder.equals("0")){
			qxdd_img.setVisibility(View.GONE);
		}else{
			qxdd_img.setVisibility(View.GONE);
		}
		// The three flags below follow one rule: exactly "1" shows the icon, anything else hides
		// it, and a missing key throws.
		String AllowModifyAmount = data.getString("AllowModifyAmount");
		if(AllowModifyAmount.equals("1")){
			xxyy_img.setVisibility(View.VISIBLE);
		}else{
			xxyy_img.setVisibility(View.GONE);
		}
		String AllowModifyCustomer = data.getString("AllowModifyCustomer");
		if(AllowModifyCustomer.equals("1")){
			xxhh_img.setVisibility(View.VISIBLE);
		}else{
			xxhh_img.setVisibility(View.GONE);
		}
		String allowApplyContract = data.getString("allowApplyContract");
		if(allowApplyContract.equals("1")){
			Sq_ht.setVisibility(View.VISIBLE);
		}else{
			Sq_ht.setVisibility(View.GONE);
		}
		accountType = data.getString("accountType");
		subProductID = data.getString("subProductID");
		HashMap<String,String> map=new HashMap<String,String>();
		SharedPreferences sharep = getActivity().getSharedPreferences("loginMsg", Context.MODE_PRIVATE);
		String account = sharep.getString("account", "");
		map.put("account",account);
		map.put("perorteam", accountType);
		map.put("productID", orderId);
		map.put("isOrderQuery", "1");
		map.put("subProductID", subProductID);
		// The amount is rebuilt from the label, so the remainder is dropped: investAmount
		// "1234567" shows 123 and sends 1230000.
		long dou = Long.parseLong(yyje_text.getText().toString())*10000;
		map.put("amount", dou+"");
		// When its reply arrives, request 1009 fills the commission ratio and expected commission
		// labels.
		new NetWorkTask(this, getActivity()).execute(1009, map , HttpConstantValue.TYPE_GET);
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// Paired with onPageEnd in onPause under the same page name, so each visible span is
		// counted once.
		MobclickAgent.onPageStart("MainScreen"); //统计页面
	}
	
	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("MainScreen");
	}

	@Override
	public void onNetWorkResponse(int apiName, Object result) {
		Gson gson=new Gson();
		switch (apiName) {
		case 10261:
			try {
				MsgBean json=gson.fromJson(result.toString(), MsgBean.class);
				String commandStatus = json.body.commandStatus;
				// commandStatus "1" means the order was cancelled, so the cancel icon is swapped
				// for the cancelled icon; any other value keeps the cancel icon.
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
		case 10271:
			try {
				MsgBean json=gson.fromJson(result.toString(), MsgBean.class);
				String commandStatus = json.body.commandStatus;
				if(commandStatus.equals("1")){
					khmc_text.setText(edit1.getText().toString());
				}
			} catch (Exception e) {
				
			}
			break;
		case 10221:
			try {
				YYjebean resultBean=gson.fromJson(result.toString(), YYjebean.class);
				boolean status = resultBean.status;
				List<String> messages = resultBean.messages;
				// When status is false the server's messages list is shown as a toast; when it is
				// true but commandStatus is not "1", nothing changes.
				if(status){
					String commandStatus = resultBean.body.commandStatus;
					if(commandStatus.equals("1")){
						// The typed amount becomes the label and is then parsed and scaled, so
						// typing 50 sends 500000 to the 1009 query. Text that is not a whole
						// number makes parseLong throw, and the catch swallows it, so the label
						// keeps the typed text and no query is sent.
						yyje_text.setText(edit.getText().toString());
						HashMap<String, String> map=new HashMap<String, String>();
						SharedPreferences share = getActivity().getSharedPreferences("loginMsg", Context.MODE_PRIVATE);
						String account = share.getString("account", "");
						map.put("account", account);
						map.put("perorteam", accountType);
						map.put("productID", orderId);
						map.put("isOrderQuery", "1");
						map.put("subProductID", subProductID);
						String str = yyje_text.getText().toString();
						long dou = Long.parseLong(str)*10000;
						// kept as the order's amount, which a later client-name change sends back
						investAmount = dou + "";
						map.put("amount", dou+"");
						new NetWorkTask(this, getActivity()).execute(1009, map , HttpConstantValue.TYPE_GET);
					}
				}else{
					Toast.makeText(getActivity(), messages.toString(), Toast.LENGTH_LONG).show();
				}
			} catch (Exception e) {
				
			}
			break;
			
		case 1009:
			try {
				GwfBean json=gson.fromJson(result.toString(), GwfBean.class);
				// All three values are stored in fields, but only the display string and the ratio
				// reach the view.
				amountCommission = json.body.amountCommission;
				commissionRatio = json.body.commissionRatio;
				amountCommissionDisplay = json.body.amountCommissionDisplay;
				yjgwf_text.setText(amountCommissionDisplay);
				gwfbl_text.setText(commissionRatio);
			} catch (Exception e) {
				
			}
			break;
		}
		
	}
	
}
