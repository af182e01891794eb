/*
 * Decides where the registration flow continues. onCreate sends the saved account as request
 * 10361, and onNetWorkResponse forwards clientName and orderId to the next screen according to the
 * returned commandStatus.
 */
package com.evnovik.bestwealth.htregist;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.google.gson.Gson;
import com.evnovik.bestwealth.R;
import com.evnovik.bestwealth.index.bean.MsgBean;
import com.evnovik.bestwealth.net.HttpConstantValue;
import com.evnovik.bestwealth.net.INetWorkCallBack;
import com.evnovik.bestwealth.net.NetWorkTask;

import java.util.HashMap;

public class SearchMsgActivity extends Activity implements INetWorkCallBack{
	private String clientName;
	private String orderId;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_search_msg);
		 
		// Falls back to an empty string if no account was saved under loginMsg, and that empty
		// value is still sent.
		String account = getSharedPreferences("loginMsg", MODE_PRIVATE).getString("account", "");
		 
		Intent intent = getIntent();
		clientName = intent.getStringExtra("clientName");
		orderId = intent.getStringExtra("orderId");
		
		HashMap<String, String> map = new HashMap<String, String>();
		// The account goes under an empty key with GET_TYPE, the same shape TwoYJActivity uses for
		// its GET request 10121.
		map.put("",account);
		new NetWorkTask(this, null). execute(10361, map, HttpConstantValue.GET_TYPE);
	}

	@Override
	public void onNetWorkResponse(int requestId, Object response) {
		Gson gson = new Gson();
		// Only request 10361 is handled; other ids are ignored.
		switch (requestId) {
		case 10361:
			try {
				MsgBean pb = gson.fromJson(response.toString(), MsgBean.class);
				// A missing body or a null commandStatus throws on the equals below and ends in
				// the catch, just like unreadable JSON.
				String commandStatus = pb.body.commandStatus;
				// Status "1" goes straight to TwoZHszActivity. Status "0" goes to SFxxActivity to
				// enter a name and ID number first. Any other status leaves the user on this
				// screen; a parse failure shows a message and closes it.
				if (commandStatus.equals("1")) {
					Intent myIntent = new Intent();
					myIntent.putExtra("clientName", clientName);
					myIntent.putExtra("orderId", orderId);
					myIntent.setClass(SearchMsgActivity.this, TwoZHszActivity.class);
					startActivity(myIntent);
					finish();
				} else if(commandStatus.equals("0")){
					Intent myIntent = new Intent();
					myIntent.putExtra("clientName", clientName);
					myIntent.putExtra("orderId", orderId);
					myIntent.setClass(SearchMsgActivity.this, SFxxActivity.class);
					startActivity(myIntent);
					finish();
				}
			
			} catch (Exception e) {
				Toast.makeText(SearchMsgActivity.this, R.string.network_error, Toast.LENGTH_SHORT).show();
				finish();
			}
			break;
		}
	
		
		
	}

}
