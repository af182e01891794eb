/*
 * Edits one saved address. On creation it fills the name, address and phone boxes from the
 * launching intent's extras and keeps the account and addressID extras for the request. On confirm
 * it strips spaces and requires all three boxes to be non-empty. It then sends request 5006 as a
 * PUT with the edited values plus the unchanged account and addressID, and onNetWorkResponse reads
 * body.commandStatus from the JSON reply. The back button, the back key and a successful save all
 * leave through startAty.
 */
package com.evnovik.bestwealth.mine;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.evnovik.bestwealth.R;
import com.evnovik.bestwealth.net.HttpConstantValue;
import com.evnovik.bestwealth.net.INetWorkCallBack;
import com.evnovik.bestwealth.net.NetWorkTask;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;

import org.json.JSONObject;

public class ModifyNewAddressActivity extends Activity implements View.OnClickListener,INetWorkCallBack{
	private TextView tv_titlebar;//标题栏
	private EditText edit_modifyAddress_name;//名字编辑框
	private EditText edit_modifyAddress_phone;//手机编辑框
	private EditText edit_modifyAddress_address;//地址编辑框
	private Button btn_modifyAddress_OK;//修改成功
	private ImageButton ib_finish;//返回键
	/**
	 * account and addressID come only from the intent and are sent back unchanged. name, address
	 * and phone keep the original values used to prefill the boxes.
	 */
	private String account;
	private String name;
	private String address;
	private String phone;
	private String addressID;
	/**
	 * Edited values read from the boxes on each confirm tap; these, not the prefilled fields, go
	 * into the request.
	 */
	private String Xname;
	private String Xaddress;
	private String Xphone;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mine_account_modifynewsaddress_activity);
		init();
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
	private void init() {
		tv_titlebar = (TextView) findViewById(R.id.tv_titlebar);
		tv_titlebar.setText("修改地址");
		ib_finish = (ImageButton) findViewById(R.id.ib_finish);
		ib_finish.setOnClickListener(this);
		btn_modifyAddress_OK = (Button) findViewById(R.id.btn_modifyAddress_OK);
		edit_modifyAddress_name = (EditText) findViewById(R.id.edit_modifyAddress_name);
		edit_modifyAddress_address  = (EditText) findViewById(R.id.edit_modifyAddress_address);
		edit_modifyAddress_phone  = (EditText) findViewById(R.id.edit_modifyAddress_phone);
		btn_modifyAddress_OK.setOnClickListener(this);
		// Runs after the boxes are looked up, since toEditData writes into them.
		toEditData();
	}
	private void toEditData(){
		Intent intent = getIntent();
		account = intent.getStringExtra("account");
		name = intent.getStringExtra("name");
		address = intent.getStringExtra("address");
		phone = intent.getStringExtra("phone");
		addressID = intent.getStringExtra("addressID");
		
		edit_modifyAddress_name.setText(name);
		edit_modifyAddress_address.setText(address);
		edit_modifyAddress_phone.setText(phone);
		
	}
	//修改的方法
	private void modifyNewAddress(){
		// Every space is removed, including inner ones, so an address typed as "12 Main St" is
		// sent as "12MainSt". A box of only spaces becomes empty and is rejected below.
		Xname = edit_modifyAddress_name.getText().toString().trim().replace(" ", "");
		Xaddress = edit_modifyAddress_address.getText().toString().trim().replace(" ", "");
		Xphone = edit_modifyAddress_phone.getText().toString().trim().replace(" ", "");
		//每个编辑框不能为空
		if(!Xname.equals("")&&!Xphone.equals("")&&!Xaddress.equals("")){
			//请求服务器
			getHttp();
		}else{
			Toast.makeText(ModifyNewAddressActivity.this, "不能有空的数据哟", Toast.LENGTH_SHORT).show();
		}
	}
	private void getHttp(){
		HashMap<String,String> map = new HashMap<String, String>();
		map.put("account", account);
		map.put("name", Xname);
		map.put("address", Xaddress);
		map.put("phone", Xphone);
		map.put("addressID", addressID);
		// The reply comes back through onNetWorkResponse under the same id 5006.
		new NetWorkTask(this,null).execute(5006,map,HttpConstantValue.TYPE_PUT);
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_modifyAddress_OK:
			modifyNewAddress();
			break;
		case R.id.ib_finish:
			startAty();
			break;
		}

	}
	private void startAty() {
		finish();
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		startAty();
	}

	@Override
	public void onNetWorkResponse(int requestId, Object response) {
		
		switch (requestId) {
		case 5006:
			
			String body=null;
			JSONObject obj;
			try {
				// A null response, or a reply lacking the body object or its commandStatus, throws
				// here and ends in the catch below.
				obj = new JSONObject(response.toString());
				body = obj.getJSONObject("body").getString("commandStatus");
				
				// On "1" the screen closes. Otherwise it stays open so the user can correct the
				// input, and a parse error leaves it open with a failure message.
				if (body.equals("1")) {
					Toast.makeText(ModifyNewAddressActivity.this, "修改成功",
							Toast.LENGTH_SHORT).show();
					startAty();
				} else {
					Toast.makeText(ModifyNewAddressActivity.this,
							"修改失败，请检查您的输入有没有错误",
							Toast.LENGTH_SHORT).show();
				}

			} catch (Exception e) {
				Toast.makeText(ModifyNewAddressActivity.this, "修改失败，请稍后重试", Toast.LENGTH_SHORT).show();

			}
			break;
		}
	}

}
