/*
 * Last step of the order form. It lists the user's mailing addresses from request 10121 and lets
 * one be chosen. It then sends the order, with the account details received in the intent and the
 * chosen address, as PUT request 10221, and opens DdActivity on success. The inner TwoYJAdapter
 * shares state with the activity by writing the outer name, phone, address, addressID and ische
 * fields as rows are drawn or tapped, so the submit button reads whatever the adapter set last.
 * ddd opens YJdzFragment and passes every received extra along.
 */
package com.evnovik.bestwealth.htregist;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.evnovik.bestwealth.BaseActivity;
import com.evnovik.bestwealth.R;
import com.evnovik.bestwealth.index.bean.MsgBean;
import com.evnovik.bestwealth.mine.DdActivity;
import com.evnovik.bestwealth.net.HttpConstantValue;
import com.evnovik.bestwealth.net.INetWorkCallBack;
import com.evnovik.bestwealth.net.NetWorkTask;
import com.evnovik.bestwealth.utils.ActivityTools;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 邮寄页面
 *
 */
@SuppressLint("ResourceAsColor")
public class TwoYJActivity extends BaseActivity   implements INetWorkCallBack   {
	private Button next;
	private ListView listView;
	private TwoYJAdapter ddAdapter;
	private List<CxYjdzBean.body> list = new ArrayList<CxYjdzBean.body>();
	private ImageButton back;

	private int checkedIndex = -1;
	/**
	 * name, phone, address and addressID hold the chosen address; only the adapter writes them,
	 * and the submit button copies them into the request.
	 */
	private String name,phone,address,clientName,orderId,accountName,bankNumber,addressID,bankName,accountID;
	/**
	 * Becomes true once any address is selected, by default or by tap, and gates the submit;
	 * nothing sets it back to false.
	 */
	private boolean ische = false ;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_two_yjdz);
		// initView runs before the extras are read, which works because the click listener reads
		// those fields only when tapped.
		initView();
		Intent intent = getIntent();
		accountName = intent.getStringExtra("accountName");
		bankName = intent.getStringExtra("bankName");
		bankNumber = intent.getStringExtra("bankNumber");
		clientName = intent.getStringExtra("clientName");
		orderId = intent.getStringExtra("orderId");
		accountID = intent.getStringExtra("accountID");
		
		String account = getSharedPreferences("loginMsg", MODE_PRIVATE).getString("account", "");
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("", account);
		new NetWorkTask(TwoYJActivity.this, null). execute(10121, map, HttpConstantValue.GET_TYPE);
		
		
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
	
	@SuppressLint("NewApi")
	public void initView(){
	
		back = (ImageButton) findViewById(R.id.back);
		back.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		listView = (ListView) findViewById(R.id.listView1);
		
		next = (Button) findViewById(R.id.imageButton1);
		next.setBackground(getResources().getDrawable(R.drawable.allred));

		next.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
			
			// Without a selection only a toast is shown and no request is sent.
			if (ische ) {
				next.setBackground(getResources().getDrawable(R.drawable.noselectorred));
				
				String account = getSharedPreferences("loginMsg", MODE_PRIVATE).getString("account", "");
				HashMap<String, String> map = new HashMap<String, String>();
				map.put("orderID",orderId);
				map.put("receiverName", name);
				map.put("addressID", addressID);
				map.put("accountID", accountID);
				map.put("account", account);
				map.put("accountName", accountName);
				map.put("accountBank", bankName);
				map.put("receiverAddress", address);
				map.put("bankCardUrl", "");
				map.put("accountType", "1");
				map.put("receiverPhone", phone);
				map.put("clientName", clientName);
				map.put("bankAccount", bankNumber);
				new NetWorkTask(TwoYJActivity.this, null). execute(10221, map, HttpConstantValue.TYPE_PUT);
				// The button stays disabled until the 10221 reply; any reply but success, or an
				// unreadable one, restores it.
				next.setClickable(false);
	    	}else {
	    		Toast.makeText(TwoYJActivity.this, "请选择一个邮寄地址", Toast.LENGTH_LONG).show();}
				
			}		
		});
		
		
		// The adapter holds this same list, so rows added in the 10121 reply show after
		// notifyDataSetChanged.
		ddAdapter = new TwoYJAdapter(list, this);
		 listView.setAdapter(ddAdapter);
		 ddAdapter.notifyDataSetChanged();
		
	}
	@SuppressLint("NewApi")
	@Override
	public void onNetWorkResponse(int requestId, Object response) {
		Gson gson = new Gson();
		switch (requestId) {
		case 10121: //订单邮寄地址
			try {
				CxYjdzBean pb = gson.fromJson(response.toString(), CxYjdzBean.class);
				// Each reply appends, so a repeated response duplicates rows. A null body throws
				// here and leaves the list unchanged without any message.
				list.addAll(pb.body);
				ddAdapter.notifyDataSetChanged();
				
			} catch (Exception e) { }
		 break;
		 
		case 10221:
			try {
				MsgBean mb = gson.fromJson(response.toString(), MsgBean.class);
				// ische is already true whenever this request was sent, since the click handler
				// sends only then.
				if ((mb.body.commandStatus.equals("1"))&&ische) {
					Toast.makeText(TwoYJActivity.this, "提交成功", Toast.LENGTH_LONG).show();
					ActivityTools.goNextActivity(TwoYJActivity.this, DdActivity.class);
					finish();
				} else {
					next.setBackground(getResources().getDrawable(R.drawable.allred));
					next.setClickable(true);
					Toast.makeText(TwoYJActivity.this, "提交失败", Toast.LENGTH_LONG).show();
				}
				
			} catch (Exception e) {
				next.setBackground(getResources().getDrawable(R.drawable.allred));
				next.setClickable(true);
				Toast.makeText(TwoYJActivity.this, "提交失败！", Toast.LENGTH_LONG).show();
			}
			break;
		}
	}
	
	class Holder{
		TextView namett1,adresstt2,phonett3,name,address,phone;
		RadioButton viewBtn;
	}
	//Adapter
	public class TwoYJAdapter extends BaseAdapter {
		List<CxYjdzBean.body> list;
		Context context;
		  /**
		   * While index is 0 no row has been tapped, and a row whose isDefault is "1" selects
		   * itself each time it is drawn; the first tap sets index to 1 and ends that.
		   */
		  private int index=0;// 选择状态
		  /**
		   * Selection per row, keyed by the position as a string; it is what makes the separate
		   * radio buttons act as a single choice.
		   */
		  private Map<String,Boolean> isSelected;  // 选中用的MAP
		public TwoYJAdapter(List<CxYjdzBean.body> list, Context context) {
			this.list = list;
			this.context = context;
			if (isSelected!=null)
				isSelected  = null ;
			isSelected = new HashMap<String, Boolean>();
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
		public View getView(final int position, View convertView, ViewGroup parent) {
			Holder holder = null;
			if (convertView == null) {
				holder = new Holder();
				convertView = View.inflate(context, R.layout.item_zhsz, null);
				holder.namett1 = (TextView) convertView.findViewById(R.id.tt1);
				holder.adresstt2 = (TextView) convertView.findViewById(R.id.tt2);
				holder.phonett3 = (TextView) convertView.findViewById(R.id.tt3);
				holder.name = (TextView) convertView.findViewById(R.id.mine_account_address_listview_item_name);
				holder.address = (TextView) convertView.findViewById(R.id.mine_account_address_listview_item_address);
				holder.phone = (TextView) convertView.findViewById(R.id.mine_account_address_listview_item_phone);
				holder.viewBtn = (RadioButton) convertView.findViewById(R.id.mine_account_address_listview_item_checkBox);
				convertView.setTag(holder);
			} else {
				holder = (Holder) convertView.getTag();
			}
			final CxYjdzBean.body db = list.get(position);
			
			holder.name.setText(db.name);
			holder.address.setText(db.address);
			holder.phone.setText(db.phone);
			String isDefault = db.isDefault;
			// If several rows carry isDefault "1", each is marked selected, and the shared fields
			// end up with whichever was drawn last.
			if ("1".equals( isDefault)&& (index==0)) {//默认
				ische = true ;
				isSelected.put(String.valueOf(position), true);
				name = db.name;
				phone = db.phone;
				address = db.address;
				addressID = db.addressID;
			}
			
			holder.viewBtn.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						index = 1;
						
				           // Tapping row 2 after rows 0 to 2 were drawn sets every stored entry
				           // false. The put below then leaves {"0": false, "1": false, "2": true},
				           // and the redraw checks only row 2.
				           for (String key : isSelected.keySet()) {   
				        	   isSelected.put(key, false);
				            }   

						name = db.name;
						phone = db.phone;
						address = db.address;
						addressID = db.addressID;
						ische = true ;
						
						 isSelected.put(String.valueOf(position), true);  //check
						TwoYJAdapter.this.notifyDataSetChanged();
					}
				});
			boolean res=false;   
            // Unknown or false positions are stored as false so the reset loop in the click
            // handler covers every drawn row; a selected row rewrites name, phone and address on
            // each redraw.
            if(isSelected.get(String.valueOf(position)) == null|| isSelected.get(String.valueOf(position)) == false){   
                 res=false;   
                 isSelected.put(String.valueOf(position), false); 
               
            }else  {   
            	 name = db.name;
					phone = db.phone;
					address = db.address;
					ische = true ;
                 res=true; 
            }  
            
			holder.viewBtn.setChecked(res);
			 return convertView;
		} 
	}
	
	//编辑
	public void ddd(View v){
		// Passes on every extra this screen received so none are lost to the next screen, then
		// closes this one.
		Intent intent = new Intent(this, YJdzFragment.class);
		intent.putExtra("clientName", clientName);
		intent.putExtra("orderId", orderId);
		intent.putExtra("accountName", accountName);
		intent.putExtra("bankNumber", bankNumber);
		intent.putExtra("bankName", bankName);
		intent.putExtra("accountID", accountID);
		startActivity(intent);
		finish();
	}
}
