/*
 * First step of a password reset: the user enters a mobile number, asks for an SMS code (request
 * 10151) and then submits the number with the code (request 10341). Asking for a code also starts
 * a three-minute TimeCount, which keeps the code link unclickable and shows the seconds left. A
 * 10341 reply whose commandStatus is "1" starts ForgetSetpwdActivity with the account, mobilePhone
 * and typed code as extras, then finishes this screen. Other replies and parse errors show a
 * toast. onDestroy cancels the timer.
 */
package com.evnovik.bestwealth.activity.login;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.evnovik.bestwealth.R;
import com.evnovik.bestwealth.index.bean.HYYZMBean;
import com.evnovik.bestwealth.net.HttpConstantValue;
import com.evnovik.bestwealth.net.INetWorkCallBack;
import com.evnovik.bestwealth.net.NetWorkTask;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 忘记密码第一个界面
 * 
 */
public class ForgetpwdcodeActivity extends Activity implements INetWorkCallBack {
	private EditText mobilePhone_edit, checkCode_edit;
	private TextView get_code;
	private TimeCount time;
	private ImageButton next,back;
	private String body;
	private Intent myIntent;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_forgetpwdcode);
		init();
		// This is built after init(), which works because the listeners only read time when
		// clicked.
		time = new TimeCount(180000, 1000);// 构造CountDownTimer对象3分钟

	}

	public void init() {
		mobilePhone_edit = (EditText) findViewById(R.id.forgGerpwd_edit_phoneNum);
		checkCode_edit = (EditText) findViewById(R.id.forGetpwd_edit_yZm);
		back=(ImageButton)findViewById(R.id.imageButton1);
		back.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
				overridePendingTransition(R.anim.slide_right_in, R.anim.slide_right_out);
			}
		});
		next = (ImageButton) findViewById(R.id.forget_btn_next);
		next.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// Both fields must be filled before the number is checked, so an empty code never
				// reaches the server.
				if (mobilePhone_edit.getText().toString().equals("")
						|| checkCode_edit.getText().toString().equals("")) {
					Toast.makeText(ForgetpwdcodeActivity.this, "输入不能为空",
							Toast.LENGTH_LONG).show();
				} else {
					boolean mobileNO = isMobileNO(mobilePhone_edit.getText()
							.toString());
					if (mobileNO == true) {
						HashMap<String, String> params = new HashMap<String, String>();
						// The number typed in is sent under the key "account"; the account and
						// mobilePhone passed to the next screen come from the server reply, not
						// from this field.
						params.put("account", mobilePhone_edit.getText()
								.toString());
						params.put("checkCode", checkCode_edit.getText()
								.toString());
						new NetWorkTask(ForgetpwdcodeActivity.this, null)
								.execute(10341, params, HttpConstantValue.TYPE_POST);

					} else {
						Toast.makeText(ForgetpwdcodeActivity.this, "请输入正确手机号",
								Toast.LENGTH_LONG).show();
					}

				}

			}
		});
		get_code = (TextView) findViewById(R.id.regist_getYzm);
		get_code.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				if (!mobilePhone_edit.getText().toString().equals("")) {
					boolean mobileNO = isMobileNO(mobilePhone_edit.getText()
							.toString());
					if (mobileNO == true) {
						// The countdown starts as soon as the number passes the check, before the
						// request is sent, and onTick keeps the link disabled until onFinish.
						time.start();
						HashMap<String, String> params = new HashMap<String, String>();
						params.put("", mobilePhone_edit.getText().toString());
						params.put("msgType", "1");
						new NetWorkTask(ForgetpwdcodeActivity.this, null)
								.execute(10151, params, HttpConstantValue.GET_TYPE1);
					} else {
						Toast.makeText(ForgetpwdcodeActivity.this, "请输入正确手机号",
								Toast.LENGTH_LONG).show();
					}

				} else {
					Toast.makeText(ForgetpwdcodeActivity.this, "手机号不能为空",
							Toast.LENGTH_LONG).show();
				}

			}
		});
	}

	public boolean isMobileNO(String mobiles) {
		// An optional prefix of 0, 86 or 17951 comes first, then a listed three-digit carrier
		// prefix and eight more digits. For example, "13812345678" and "8613812345678" match, and
		// "12345678901" fails because 12 is not a listed prefix.
		Pattern p = Pattern
				.compile("^(0|86|17951)?(13[0-9]|15[012356789]|17[678]|18[0-9]|14[57])[0-9]{8}$");
		Matcher m = p.matcher(mobiles);
		return m.matches();
	}

	@Override
	public void onNetWorkResponse(int requestId, Object response) {
		Gson gson = new Gson();

		switch (requestId) {

		case 10151:
			// A parse failure here is swallowed with no toast. When status is true, nothing
			// happens and the countdown keeps running.
			try {
				HYYZMBean hb = gson.fromJson(response.toString(),
						HYYZMBean.class);
				boolean status = hb.status;
				if (status == false) {
					Toast.makeText(ForgetpwdcodeActivity.this, "账号不存在",
							Toast.LENGTH_LONG).show();
				} 
			} catch (Exception e) {
			}
			break;
		case 10341:
			try {
				// A null body or commandStatus throws, and the catch shows the same toast as a
				// wrong code.
				LosingBean1 lb = gson.fromJson(response.toString(),
						LosingBean1.class);
				String s = lb.body.commandStatus;
				if (s.equals("1")) {
					String account=lb.body.account;
					String mobilePhone=lb.body.mobilePhone;
					Intent intent=new Intent();
					intent.putExtra("account", account);
					intent.putExtra("mobilePhone", mobilePhone);
					// The code is read from the field when the reply arrives, so an edit made
					// while waiting would be passed on instead of the value submitted.
					intent.putExtra("code", checkCode_edit.getText().toString());

					intent.setClass(this, ForgetSetpwdActivity.class);
					startActivity(intent);
					// Finishing here takes this screen off the stack; ForgetSetpwdActivity's back
					// key starts it again instead.
					finish();
					
				} else {
					Toast.makeText(ForgetpwdcodeActivity.this, "手机验证码错误或者已经过期",Toast.LENGTH_LONG).show();

				}
			} catch (Exception e) {
				Toast.makeText(ForgetpwdcodeActivity.this, "手机验证码错误或者已经过期",
						Toast.LENGTH_LONG).show();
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
	protected void onDestroy() {
		// Cancelling stops ticks that would otherwise keep updating get_code after the activity is
		// gone.
		time.cancel();
		super.onDestroy();
	}

	// 倒计时类
	class TimeCount extends CountDownTimer {
		public TimeCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}

		@Override
		public void onFinish() {// 计时完毕时触发

			get_code.setText("重新发送");
			// This lets the user ask for a new code once the countdown ends.
			get_code.setClickable(true);

		}

		@Override
		public void onTick(long millisUntilFinished) {// 计时过程显示
			get_code.setClickable(false);
			// Integer division drops the remainder: 179500 ms left shows 179.
			get_code.setText("重新发送(" + millisUntilFinished / 1000 + ")");
		}
	}

}
