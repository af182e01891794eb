/*
 * Shows the login screen, sends the account and password to the server, and stores the returned
 * profile both in SharedPreferences and in the static fields of G. On creation it first requests a
 * token (10331) when G.token is empty. The login button is disabled while request 10181 is pending
 * and re-enabled when its reply arrives. The intent extra "ddd" decides where leaving goes: with
 * "1", the back button, the back key and a successful login open MainActivity before finishing;
 * otherwise the activity only finishes.
 */
package com.evnovik.bestwealth.activity.login;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.evnovik.bestwealth.G;
import com.evnovik.bestwealth.R;
import com.evnovik.bestwealth.activity.MainActivity;
import com.evnovik.bestwealth.activity.tokenBean;
import com.evnovik.bestwealth.mine.MineFragment;
import com.evnovik.bestwealth.net.HttpConstantValue;
import com.evnovik.bestwealth.net.INetWorkCallBack;
import com.evnovik.bestwealth.net.NetWorkTask;
import com.evnovik.bestwealth.utils.ActivityTools;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;

@SuppressLint("ShowToast")
public class LoginActivity extends Activity implements OnClickListener,
		INetWorkCallBack {
	private ImageButton back;
	private TextView regist_text, forgetpwd_text;
	private EditText userName, pwd;
	private Button login_btn;
	/**
	 * Last value read from the "ddd" extra; it is read from the intent again wherever it is used.
	 */
	private String wz="0";
	private MineFragment mf;
	/**
	 * Profile fields copied from the login reply and kept only between parsing and saving.
	 */
	private String stringExtra, account, accountType, name, mobilePhone, isVIP,
			isLoginOK, loginOK, message;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login);
		if(G.token.equals("")){
			new NetWorkTask(this, null).execute(10331,
					null, HttpConstantValue.TYPE_TOKEN);
		}
		initView();
	}

	private void initView() {
		back = (ImageButton) findViewById(R.id.imageButton1);
		back.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				try {
					Intent intent = getIntent();
				// getStringExtra returns null when the extra is absent, so wz.equals throws and
				// the catch just finishes; only "1" goes back to MainActivity.
				wz = intent
							.getStringExtra("ddd");
					if (wz.equals("1")) {
						Intent intent2 = new Intent(LoginActivity.this,
								MainActivity.class);
						startActivity(intent2);
						LoginActivity.this.finish();
					} else {
						LoginActivity.this.finish();
					}
				} catch (Exception e) {
					LoginActivity.this.finish();

				}

			}
		});
		regist_text = (TextView) findViewById(R.id.regist_text);
		userName = (EditText) findViewById(R.id.username_edit);
		pwd = (EditText) findViewById(R.id.pwd_edit);
		login_btn = (Button) findViewById(R.id.login_img);
		forgetpwd_text = (TextView) findViewById(R.id.forgetPwd_text);
		forgetpwd_text.setOnClickListener(this);
		login_btn.setOnClickListener(this);
		regist_text.setOnClickListener(this);
	}

	@SuppressLint("NewApi")
	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.regist_text:
			ActivityTools.goNextActivity(LoginActivity.this,
					RegistActivity.class);
			break;
		case R.id.forgetPwd_text:
			ActivityTools.goNextActivity(LoginActivity.this,
					ForgetpwdcodeActivity.class);
			break;
		case R.id.login_img:
			// Fields are sent with no local checks; emptiness is tested only after the reply
			// arrives.
			HashMap<String, String> map = new HashMap<String, String>();
			map.put("password", pwd.getText().toString());

			map.put("account", userName.getText().toString());
			new NetWorkTask(this, null).execute(10181, map, HttpConstantValue.GET_TYPE1);
			// Greyed out and made unclickable so a second tap cannot send another login while this
			// one runs; the 10181 case restores both.
			Drawable alldiz = getResources().getDrawable(R.drawable.noselectorred);
			login_btn.setBackground(alldiz);
			login_btn.setClickable(false);
			break;
		default:
			break;

		}
	}

	@SuppressLint("NewApi")
	@Override
	public void onNetWorkResponse(int requestId, Object response) {
		Gson gson = new Gson();
		switch (requestId) {
		case 10181:
			// Restored before parsing so the button comes back even when parsing throws.
			Drawable alldiz = getResources().getDrawable(R.drawable.allred);
			login_btn.setBackground(alldiz);
			login_btn.setClickable(true);
			try{
				LoginBean pb = gson.fromJson(response.toString(), LoginBean.class);
				isLoginOK = pb.body.isLoginOK;
				
				loginOK = pb.body.loginOK;
				account = pb.body.account;
				accountType = pb.body.accountType;
				name = pb.body.name;
				mobilePhone = pb.body.mobilePhone;
				isVIP = pb.body.isVIP;
				message = pb.body.message;

				// The toast fires only when both fields are empty; with either one filled, the
				// server's flags decide.
				if (userName.getText().toString().equals("")&&pwd.getText().toString().equals("")) {
					Toast.makeText(LoginActivity.this, "账号或密码不能为空", Toast.LENGTH_LONG)
							.show();
				} else {
					// Both string flags must equal "true"; otherwise the server's message is
					// shown. A null flag throws into the catch and shows the generic failure
					// toast.
					if (isLoginOK.equals("true") && loginOK.equals("true")) {
						
						// Stored under "loginMsg", with accountType saved under the key "id".
						// commit writes synchronously, before the screen may close.
						SharedPreferences mySharedPreferences = getSharedPreferences(
								"loginMsg", Activity.MODE_PRIVATE);
						SharedPreferences.Editor editor = mySharedPreferences
								.edit();
						editor.putString("name", name);
						editor.putString("id", accountType);
						editor.putString("account",account);
						editor.putString("mobilePhone", mobilePhone);
						editor.putString("isVIP",isVIP);
						editor.commit();
						G.account = account;
						G.accountType=accountType;
						G.isVIP=isVIP;
						Toast.makeText(LoginActivity.this, "登录成功", Toast.LENGTH_LONG).show();
						wz = getIntent().getStringExtra("ddd");
						// "1".equals is used here, so a missing extra just finishes without
						// throwing.
						if ("1".equals(wz)) {
							Bundle mBundle = new Bundle();
							mBundle.putString("wddw", "1");
							ActivityTools.goNextActivity(this,
									MainActivity.class, mBundle);
						
							LoginActivity.this.finish();
						} else {
							LoginActivity.this.finish();
						}

					} else {
						Toast.makeText(LoginActivity.this, message, Toast.LENGTH_LONG).show();
					}
				}
			}catch(Exception e){
				// no reply, or one without its body: the screen stays for another try
				Toast.makeText(LoginActivity.this, "登录失败", Toast.LENGTH_LONG).show();
			}
			
			break;

		case 10331:
			try {
				tokenBean tb = gson.fromJson(response.toString(),
						tokenBean.class);
				String body = tb.body;
				// A null body leaves the current token unchanged.
				if (body != null) {
					G.token = body;
				}
			} catch (Exception e) {
			}
			break;

		default:
			break;
		}

	}

	@Override
	public void onResume() {
		super.onResume();
		// Pairs with the call in onPause to report this screen's active periods to the analytics
		// agent.
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	public void onBackPressed() {

		try {
			 wz = getIntent().getStringExtra("ddd");
			if (wz.equals("1")) {
				Intent intent2 = new Intent(LoginActivity.this,
						MainActivity.class);
				startActivity(intent2);
				finish();
			} else {
				this.finish();
			}
		} catch (Exception e) {
			finish();
		}

		// super.onBackPressed also finishes the activity, after the branch above may already have
		// started MainActivity.
		super.onBackPressed();
	}

}
