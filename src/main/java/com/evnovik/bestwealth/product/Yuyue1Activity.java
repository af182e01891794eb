/*
 * Lets the user reserve a sub-product of the product passed in as the "cpdd" extra and estimate
 * its fee. The user picks a sub-product and a client type from popup lists, then enters a client
 * name and an amount in units of ten thousand. checkNum validates the amount before either request
 * is sent. Submitting posts request 1008 and, on success, offers to open SearchMsgActivity with
 * the new order; the fee button sends request 1009 with the amount in yuan and shows the returned
 * commission. selectedSubIndex links the popup choice to both requests and to checkNum.
 */
package com.evnovik.bestwealth.product;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.evnovik.bestwealth.G;
import com.evnovik.bestwealth.R;
import com.evnovik.bestwealth.htregist.SearchMsgActivity;
import com.evnovik.bestwealth.net.HttpConstantValue;
import com.evnovik.bestwealth.net.INetWorkCallBack;
import com.evnovik.bestwealth.net.NetWorkTask;
import com.evnovik.bestwealth.utils.MyDialog;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Yuyue1Activity extends Activity implements View.OnClickListener, INetWorkCallBack{
	
	private TextView submit;
	private TextView cancal;
	
	private TextView js;
	
	
	private EditText edit;
	private TextView cpqxinfo,zjtxinfo;
	private TextView yjgwfnum;//预计购物费
	private PopupWindow title_menu;
	private ListView listViewPopu;
	private List<String> list2;
	
	/**
	 * Static, so it is shared by every instance of this activity; onCreate resets it for each new
	 * product.
	 */
	private static int selectedSubIndex = 0;//用户预约时候选择的子产品的index
	
	/**
	 * Deserialized product; init and checkNum read subAmountList, isTotalShare, maxTotalShare and
	 * incrementalShare without null checks.
	 */
	public CpddBean cpdd;
	
	/**
	 * Loading dialog created for each request and dismissed in onNetWorkResponse, including when
	 * the response is null.
	 */
	private MyDialog mydialog;
	
	private EditText edit2;
	
	AlertDialog dialog = null;
	private YyddBean yydd;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.product_yuyue1);
		
		// The extra must be present, because init reads subAmountList right away.
		cpdd=(CpddBean)getIntent().getSerializableExtra("cpdd");
		//新的产品默认选中第一个子产品
		selectedSubIndex = 0;
		// Client-type choices; submit sends clientType 1 for the first and 2 for anything else.
		list2 = new ArrayList<String>();
		list2.add("个人");
		list2.add("机构");
		init();
	}
	
	public void init(){
		edit=(EditText) findViewById(R.id.edit);
		edit2=(EditText) findViewById(R.id.edit2);
		cpqxinfo = (TextView) findViewById(R.id.cpqxinfo);
		zjtxinfo = (TextView) findViewById(R.id.zjtxinfo);
		
		
		// With no sub-products the label keeps its layout text, and both submit and js refuse to
		// send.
		if(cpdd.subAmountList.size()>0)
		{
		cpqxinfo.setText(cpdd.subAmountList.get(0).type);
		}
		// Default client type, which maps to clientType 1 unless the user changes it.
		zjtxinfo.setText("个人");
		
		
		
		cpqxinfo.setOnClickListener(this);
		zjtxinfo.setOnClickListener(this);
		
		
		js=(TextView) findViewById(R.id.js);
		yjgwfnum=(TextView)findViewById(R.id.yjgwfnum);
		
		
		submit=(TextView) findViewById(R.id.submit);
		cancal=(TextView) findViewById(R.id.cancal);
		
		
		
		submit.setOnClickListener(this);
		cancal.setOnClickListener(this);
		js.setOnClickListener(this);
		
		
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.cancal:
			finish();
			break;
		case R.id.submit://预约承诺
			if(edit.getText().toString().equals("")){
				Toast.makeText(this, "请输入客户姓名", Toast.LENGTH_SHORT).show();
			}else if(edit2.getText().toString().equals("")){
				Toast.makeText(this, "请输入预约金额", Toast.LENGTH_SHORT).show();
			}else if(cpdd.getSubAmountList().size()<=0){
				Toast.makeText(this, "子产品ID为空，无法预约", Toast.LENGTH_SHORT).show();
			}else{
					
				
				// checkNum parses the text with Double.parseDouble, so input that is not a number
				// throws NumberFormatException instead of returning a tip.
				String str1=checkNum(edit2.getText().toString());
				if(!str1.equals("")){
					Toast.makeText(this, str1, Toast.LENGTH_SHORT).show();
				}else{
					
					//请求网络
					mydialog=new MyDialog(this);
					mydialog.show();
					Map<String, String> map = new HashMap<String, String>();
					map.put("account",G.account);//用户账号
					map.put("productId", cpdd.getProductId());//父产品ID
					// selectedSubIndex is the last pick made in showTitleMenu, or 0.
					map.put("subProductId", cpdd.getSubAmountList().get(selectedSubIndex).id);//子产品ID
					map.put("deviceNumber",G.deviceNumber);
					if(zjtxinfo.getText().equals("个人")) {
						map.put("clientType", "1");
					}else {
						map.put("clientType", "2");
					}
					
					map.put("clientName", edit.getText().toString());
					// The amount goes out as typed, in ten-thousands, whereas the fee request
					// below converts it to yuan.
					map.put("amount",edit2.getText().toString()); //申购金额
					
					// The reply comes back in onNetWorkResponse with requestId 1008.
					new NetWorkTask(this, 1008).execute(1008, map, HttpConstantValue.TYPE_POST);
				}
			}
			
			break;
		case R.id.zjtxinfo:
			showTitleMenu2(v, list2);
			break;
		case R.id.cpqxinfo:
			List<SubAmount> list1=cpdd.getSubAmountList();
			showTitleMenu(v,list1);
			break;
		
		
		case R.id.js://计算预计购物费
			if(edit2.getText().toString().equals("")){
				Toast.makeText(this, "预约金额不能为空", Toast.LENGTH_SHORT).show();
			}else if(cpdd.getSubAmountList().size()<=0){
				Toast.makeText(this, "子产品ID为空，无法预约", Toast.LENGTH_SHORT).show();
			}else{
				
				//金额验证
				String str=checkNum(edit2.getText().toString());
				
				
				
				
				
					if(!str.equals("")){
						Toast.makeText(this, str, Toast.LENGTH_SHORT).show();
					}else{
						mydialog=new MyDialog(this);
						mydialog.show();
						
						
						// Example: an entry of 1.5 becomes Math.round(15000.0), sent as "15000",
						// so the amount string carries no decimal part.
						Map<String, String> map = new HashMap<String, String>();
						
						
						//万元转为元
						
						
						map.put("amount",Math.round(Double.parseDouble(edit2.getText().toString())*10000)+"");
						map.put("productID", cpdd.getProductId());
						map.put("subProductID", cpdd.getSubAmountList().get(selectedSubIndex).id);//子产品Id
						map.put("account", G.account);
						// The reply comes back in onNetWorkResponse with requestId 1009.
						new NetWorkTask(this, 1009).execute(1009, map, HttpConstantValue.TYPE_GET);
					}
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
	public void onNetWorkResponse(int requestId, Object response) {
		// A null response only closes the loading dialog, with no message; mydialog is the one
		// created by whichever button sent the request.
		if (response == null) {
			mydialog.dismiss();
			return;
		}else{
			Gson gson=new Gson();
			switch (requestId) {
			case 1008:
				mydialog.dismiss();
				yydd=gson.fromJson(response.toString(), YyddBean.class);
				// On success the custom layout is set after show, and its two buttons are then
				// looked up inside it.
				if(yydd.status){
					
					dialog=new AlertDialog.Builder(this).create();
					dialog.show();
					dialog.setContentView(R.layout.dialog_exit);
			
					dialog.findViewById(R.id.btn_ok).setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							// OK passes the order ID from the response, plus the entered name,
							// account and amount, to SearchMsgActivity, then closes both the
							// dialog and this activity.
							Intent intent = new Intent(Yuyue1Activity.this,SearchMsgActivity.class);
							Bundle mBundle = new Bundle();
							mBundle.putString("orderId", yydd.body.orderID);
							mBundle.putString("clientName", edit.getText().toString());
							mBundle.putString("account", G.account);
							mBundle.putString("investAmount", edit2.getText().toString());
							intent.putExtras(mBundle);
							
							startActivityForResult(intent, 666);
							
							dialog.dismiss();
							finish();
						}
					});
			
					dialog.findViewById(R.id.btn_cancel).setOnClickListener(new View.OnClickListener() {

				
						@Override
						public void onClick(View v) {
							
							// Cancel also closes this activity, without opening the order.
							dialog.dismiss();
							finish();
						}
					});
					
				}else{
					Toast.makeText(this, "预约失败", Toast.LENGTH_SHORT).show();
				}
				break;
			
			case 1009:
				mydialog.dismiss();
				GwfBean gwf=gson.fromJson(response.toString(), GwfBean.class);
				// Shows the commission string exactly as the server returns it.
				yjgwfnum.setText(gwf.body.amountCommission);
				Log.d("vvvvlllll------>", response.toString());
				break;	
			
			
			default:
				break;
			
			}
		}
	}
	
	
	/** 验证预约金额的下限和上限
	 * 
	 * @param input 预约金额（万）
	 * @return 提示信息，验证通过时为空串
	 */
	public String checkNum(String input){
		// An empty string means the amount passed every check.
		String tip="";
		
		
		// num stays in ten-thousands for every comparison below.
		double num=Double.parseDouble(input);
		
		
		
		String begin=cpdd.subAmountList.get(selectedSubIndex).beginningShare;
		
		
		
		// Example: with beginningShare "100", input "50" gets the below-minimum tip; the two
		// values are compared directly, with no unit change.
		if(num<Double.parseDouble(begin)){//金额不能小于起定金额
			tip="预约金额("+input+"万)小于认购起点";
		}else{//金额大于起定金额
			//验证募集规模
			if(cpdd.isTotalShare.equals("1")){//总规模
				String maxTo=cpdd.maxTotalShare;
				if(!maxTo.equals("-1")){//不是无上限
					// The cap is multiplied by 10000 before the comparison, so maxTotalShare "2"
					// allows num up to 20000.
					if(num>Double.parseDouble(maxTo)*10000){//大于募集规模
						return tip="预约金额不能超过募集规模";
					}
				}
			}else{//分规模
				String maxTo=cpdd.subAmountList.get(selectedSubIndex).maxTotalShare;
				if(!maxTo.equals("-1")){//不是无上限
					if(num>Double.parseDouble(maxTo)*10000){//大于子产品募集规模
						return tip="预约金额不能超过募集规模";
					}
				}
			}
			String incre=cpdd.incrementalShare;
			// Example: incrementalShare "10" with input "35" leaves remainder 5, which sets the
			// multiple-of-increment tip, while "40" passes. An over-cap amount returns early, so
			// this check only runs for amounts under the cap.
			if(num%Double.parseDouble(incre)!=0){
				tip="预约金额不是递增金额整数倍";
			}
			
		}
			
		
		
		
		return tip;
	}
	
	public boolean checkYyje(String num){
		cpdd.isTotalShare.equals("1");
		return true;
	}
	
	
	
	
	// 显示下拉列表信息
		private void showTitleMenu(View v, final List<SubAmount> list) {
			// 获取自定义布局文件的视图
			View view = getLayoutInflater().inflate(
					R.layout.choose_itemforall, null);
			// Each call inflates a fresh list; the item listener writes the choice back and
			// dismisses title_menu, which ShowPopuWindow assigns before the popup is shown.
			listViewPopu = (ListView) view.findViewById(R.id.popu_listview);
			MAdapter adapter = new MAdapter(list);
			listViewPopu.setAdapter(adapter);
			listViewPopu.setOnItemClickListener(new AdapterView.OnItemClickListener(){
				@Override
				public void onItemClick(AdapterView<?> arg0, View arg1,
						int position, long arg3) {
					cpqxinfo.setText(list.get(position).type);
					// The position indexes the same list as cpdd.getSubAmountList(), so both
					// requests and checkNum use it directly.
					selectedSubIndex = position;
					title_menu.dismiss();
				}
			});
			ShowPopuWindow(v, view);
		}
		
		
		// 显示下拉列表信息
		private void showTitleMenu2(View v, final List<String> list) {
			View view = getLayoutInflater().inflate(
					R.layout.choose_itemforall, null);
			listViewPopu = (ListView) view.findViewById(R.id.popu_listview);
			M2Adapter adapter = new M2Adapter(list);
			listViewPopu.setAdapter(adapter);
			listViewPopu.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View arg1,
						int position, long arg3) {
					// Only the label changes; submit reads the label later to derive clientType.
					zjtxinfo.setText(list.get(position));
					title_menu.dismiss();
				}
			});
			ShowPopuWindow(v, view);

		}
		
		// PopupWindow显示
		private void ShowPopuWindow(View v, View view) {
			// 创建一个PopuWidow对象
			title_menu = new PopupWindow(this);
			// Each call creates a new PopupWindow and stores it in title_menu, replacing the
			// previous reference.
			title_menu.setContentView(view);
			// 设置popuwindow的宽度为点击的view的宽度
			title_menu.setWidth(v.getWidth());
			// 设置popuwindow的高度是用view自适应，或者用wrap_content
			title_menu.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);

			// 设置popuwindow可获取焦点
			title_menu.setFocusable(true);
			// 设置点击popuwindow外部时可取消popuwindow显示
			title_menu.setOutsideTouchable(true);
			// 设置必要的背景色，方便监听menu外部的点击，否则无法监听
			title_menu.setBackgroundDrawable(new ColorDrawable(Color.rgb(
					233, 233, 233)));

			title_menu.update();

			// 显示下拉menu
			title_menu.showAsDropDown(v, 0, 0);

		}
		
		
		
		/**
		 * Adapter over sub-products that shows each one's type; getItem returns the position, not
		 * the element.
		 */
		class MAdapter extends BaseAdapter {
			private List<SubAmount> list;

			public MAdapter(List<SubAmount> list) {
				this.list = list;
			}

			@Override
			public int getCount() {
				return list.size();
			}

			@Override
			public Object getItem(int position) {
				return position;
			}

			@Override
			public long getItemId(int position) {
				return position;
			}

			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				View view = View.inflate(Yuyue1Activity.this, R.layout.item, null);
				TextView name = (TextView) view.findViewById(R.id.one_item);
				name.setText(list.get(position).getType());
				return view;
			}

		}

		/**
		 * Same layout as MAdapter, but for plain strings.
		 */
		class M2Adapter extends BaseAdapter {
			private List<String> list;

			public M2Adapter(List<String> list) {
				this.list = list;
			}

			@Override
			public int getCount() {
				return list.size();
			}

			@Override
			public Object getItem(int position) {
				return position;
			}

			@Override
			public long getItemId(int position) {
				return position;
			}

			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				View view = View.inflate(Yuyue1Activity.this, R.layout.item, null);
				TextView name = (TextView) view.findViewById(R.id.one_item);
				name.setText(list.get(position));
				return view;
			}

		}
	
}
