/*
 * Collects a recipient name, address and phone number, validates them, and posts them with the
 * logged-in account as request 10121. The bank and order details from the launching intent are
 * held only to be handed back. Both the back button and a successful reply reopen TwoYJActivity
 * with those same extras and finish this screen. The submit button is disabled while a request is
 * pending and made clickable again when the reply reports failure or cannot be parsed.
 */
package com.evnovik.bestwealth.htregist;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.Toast;

import com.google.gson.Gson;
import com.evnovik.bestwealth.BaseActivity;
import com.evnovik.bestwealth.R;
import com.evnovik.bestwealth.index.bean.MsgBean;
import com.evnovik.bestwealth.net.HttpConstantValue;
import com.evnovik.bestwealth.net.INetWorkCallBack;
import com.evnovik.bestwealth.net.NetWorkTask;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class YJdzFragment extends BaseActivity implements INetWorkCallBack
{
	private Button tJ_img;
	private View view;
	private EditText sjperson;
	private EditText sjaddress;
	private EditText phoneNum;
	private ImageButton back;
	private String bankName;
	private String bankNumber;
	private String accountName;
	private String clientName;
	private String orderId;
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fragment_yjdz);
		Intent intent=getIntent();
		accountName=intent.getStringExtra("accountName");
		bankName=intent.getStringExtra("bankName");
		bankNumber=intent.getStringExtra("bankNumber");
		clientName=intent.getStringExtra("clientName");
		orderId=intent.getStringExtra("orderId");
		// accountID is declared further down but filled here along with the other extras.
		accountID=intent.getStringExtra("accountID");
		initView();
	}

	@SuppressLint("NewApi")
	@Override
	public void onResume()
	{
		super.onResume();
		MobclickAgent.onResume(YJdzFragment.this);
	}

	@SuppressLint("NewApi")
	@Override
	public void onPause()
	{
		super.onPause();
		MobclickAgent.onPause(YJdzFragment.this);
	}

	@SuppressLint("NewApi")
	public void initView()
	{
		back = (ImageButton) findViewById(R.id.back);
		back.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				Intent i=new Intent(YJdzFragment.this,TwoYJActivity.class); 
				i.putExtra("clientName", clientName);
				i.putExtra("orderId", orderId);
				i.putExtra("accountName", accountName);
				i.putExtra("bankNumber", bankNumber);
				i.putExtra("bankName", bankName);
				i.putExtra("accountID", accountID);
				startActivity(i);
				finish();
			}
		});
		
		sjperson = (EditText) findViewById(R.id.sjperson);
		sjaddress = (EditText) findViewById(R.id.sjaddress);
		phoneNum=(EditText) findViewById(R.id.phoneNum);
		tJ_img = (Button) findViewById(R.id.imageButton1);
		tJ_img.setBackground(getResources().getDrawable(R.drawable.allred));
		tJ_img.setOnClickListener(new OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				// Only exactly empty fields are rejected; a field holding only spaces passes this
				// check and goes on to the phone pattern or into the request.
				if (sjperson.getText().toString().equals("")||sjaddress.getText().toString().equals("")||phoneNum.getText().toString().equals(""))
				{
					Toast.makeText(YJdzFragment.this, "输入不能为空", Toast.LENGTH_LONG).show();;
				}
				else
				{
					// The phone check runs only after all three fields are non-empty, so an empty
					// phone gets the empty-input message rather than the format one.
					boolean mobileNO = isMobileNO(phoneNum.getText().toString());
					if (mobileNO)
					{
						tJ_img.setBackground(getResources().getDrawable(R.drawable.noselectorred));
						SharedPreferences sp=getSharedPreferences("loginMsg", MODE_PRIVATE);
						
						String account=sp.getString("account", "");
						HashMap<String, String> map=new HashMap<String, String>();
						map.put("account",account);
						map.put("name", sjperson.getText().toString());
						map.put("address", sjaddress.getText().toString());
						map.put("phone", phoneNum.getText().toString());
						new NetWorkTask(YJdzFragment.this, null).execute(10121, map, HttpConstantValue.TYPE_POST);
						// Blocks repeat taps until the reply arrives; onNetWorkResponse makes the
						// button clickable again only on failure.
						tJ_img.setClickable(false);
					}
					else
					{
						Toast.makeText(YJdzFragment.this, "请输入正确手机号", Toast.LENGTH_LONG).show();;
					}
				}
			}
		});
	}
	private String accountID;

	@SuppressLint("NewApi")
	@Override
	public void onNetWorkResponse(int requestId, Object response)
	{
		Gson gson=new Gson();
		switch (requestId)
		{
		case 10121:
		{
			try
			{
				MsgBean eb=gson.fromJson(response.toString(), MsgBean.class);
				// A missing body or status throws, which the catch below handles the same way as a
				// status other than "1".
				if(eb.body.commandStatus.equals(("1")))
				{	
					Intent i=new Intent(YJdzFragment.this,TwoYJActivity.class); 
					i.putExtra("clientName", clientName);
					i.putExtra("orderId", orderId);
					i.putExtra("accountName", accountName);
					i.putExtra("bankNumber", bankNumber);
					i.putExtra("bankName", bankName);
					i.putExtra("accountID", accountID);
					startActivity(i);
					finish();
					Toast.makeText(YJdzFragment.this, "添加成功", Toast.LENGTH_LONG).show();
					tJ_img.setClickable(false);
				}
				else
				{
					Toast.makeText(YJdzFragment.this, "添加失败", Toast.LENGTH_LONG).show();
					// Making the button clickable again lets the user correct the input and submit
					// once more.
					tJ_img.setClickable(true);
				}
			}
			catch (Exception e)
			{
				Toast.makeText(YJdzFragment.this, "添加失败", Toast.LENGTH_LONG).show();
				tJ_img.setClickable(true);
			}
		}
			break;
		}
	}
	
	public boolean isMobileNO(String mobiles)
	{
		// Accepts an optional 0, 86 or 17951 prefix, then one of the listed three-digit starts and
		// eight more digits, and matches() needs the whole string to fit. Example: "8613812345678"
		// splits into 86, 138 and 12345678 and passes; "12345678901" fails because 12 is not a
		// listed start.
		Pattern p = Pattern.compile("^(0|86|17951)?(13[0-9]|15[012356789]|17[678]|18[0-9]|14[57])[0-9]{8}$");
		Matcher m = p.matcher(mobiles);
		return m.matches();
	}
}
