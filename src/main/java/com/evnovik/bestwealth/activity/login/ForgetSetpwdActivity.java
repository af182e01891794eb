/*
 * Final step of a password reset: the user types a new password twice, and the code checks that
 * both are filled, that they match and that they pass ispwd. It then posts them as request 10191,
 * along with the account, phone and code that ForgetpwdcodeActivity put into the launching Intent.
 * onNetWorkResponse parses the reply as ForgetpwdBean. It finishes the screen when commandStatus
 * is "1" and shows a failure toast otherwise. The system back key restarts ForgetpwdcodeActivity
 * and finishes this screen.
 */
package com.evnovik.bestwealth.activity.login;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.Toast;

import com.google.gson.Gson;
import com.evnovik.bestwealth.R;
import com.evnovik.bestwealth.net.HttpConstantValue;
import com.evnovik.bestwealth.net.INetWorkCallBack;
import com.evnovik.bestwealth.net.NetWorkTask;
import com.evnovik.bestwealth.utils.ActivityTools;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 修改密码！！
 * 
 */
public class ForgetSetpwdActivity extends Activity implements INetWorkCallBack {
	private EditText newPwd, reNewpwd;
	private ImageButton img, back;
	private String returnMessage;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_forget_setpwd);
		init();

	}

	public void init() {
		newPwd = (EditText) findViewById(R.id.forgetsetpwd_editPwd);
		reNewpwd = (EditText) findViewById(R.id.forgetsetpwd_editRepwd);
		back = (ImageButton) findViewById(R.id.imageButton1);
		back.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				ActivityTools.goNextActivity(ForgetSetpwdActivity.this, ForgetpwdcodeActivity.class);
				finish();
				overridePendingTransition(R.anim.slide_right_in, R.anim.slide_right_out);
			}
		});
		img = (ImageButton) findViewById(R.id.forgetsetPwd_btn_next);
		img.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// The checks run in order (both fields filled, then equal, then the pattern), and
				// only the first one that fails shows its toast.
				if (!newPwd.getText().toString().equals("")
						&& !reNewpwd.getText().toString().equals("")) {
					if (newPwd.getText().toString()
							.equals(reNewpwd.getText().toString())) {
						boolean pwd=ispwd(newPwd.getText().toString());
						if(pwd==true){
						// These extras are the ones ForgetpwdcodeActivity adds before starting
						// this screen; if one is absent, getStringExtra returns null and that null
						// is what goes into params.
						Intent intent = getIntent();
						String account = intent.getStringExtra("account");
						String mobilePhone = intent
								.getStringExtra("mobilePhone");
						String code = intent.getStringExtra("code");
						HashMap<String, String> params = new HashMap<String, String>();
						params.put("account", account);
						params.put("mobilePhone", mobilePhone);
						params.put("checkCode", code);
						params.put("newPassword", newPwd.getText().toString());
						// The id 10191 must match the case in onNetWorkResponse, or the reply
						// falls to the default branch and is ignored.
						new NetWorkTask(ForgetSetpwdActivity.this, null)
								.execute(10191, params, HttpConstantValue.TYPE_POST);}else{
									Toast.makeText(ForgetSetpwdActivity.this, "密码请输入6-18位数字、字母和符号中的两种，区分大小写", Toast.LENGTH_LONG).show();
								}
					} else {
						Toast.makeText(ForgetSetpwdActivity.this, "两次输入密码不一致",
								Toast.LENGTH_LONG).show();
					}
				} else {
					Toast.makeText(ForgetSetpwdActivity.this, "输入不能为空",
							Toast.LENGTH_LONG).show();
				}

			}
		});
	}

	@Override
	public void onBackPressed() {
		Intent i = new Intent(this, ForgetpwdcodeActivity.class);
		startActivity(i);
		finish();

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
		Gson gson = new Gson();

		switch (requestId) {

		case 10191:

			try {

				// A malformed reply, or a null body or commandStatus, throws here or at the equals
				// call, and the catch shows the same failure toast as a non-"1" status.
				ForgetpwdBean pb = gson.fromJson(response.toString(),
						ForgetpwdBean.class);

				returnMessage = pb.body.returnMessage;
				String s = pb.body.commandStatus;

				if (s.equals("1")) {
					Toast.makeText(ForgetSetpwdActivity.this, "新密码保存成功",
							Toast.LENGTH_LONG).show();
					this.finish();
				} else {
					Toast.makeText(ForgetSetpwdActivity.this, "修改失败", Toast.LENGTH_LONG)
							.show();

				}
			} catch (Exception e) {
				Toast.makeText(ForgetSetpwdActivity.this, "修改失败", Toast.LENGTH_LONG)
						.show();
			}

			break;
		default:
			break;
		}

	}
	//密码验证
	public boolean ispwd(String str) {
        // The lookaheads reject strings made only of lowercase letters, only of uppercase letters
        // or only of digits. After that, one character from [0-9a-zA-Z\W] and 5 to 17 non-space
        // characters give a length of 6 to 18. For example, "abcdef" fails, "abc12" is too short
        // and "abc123" passes.
        String regex = "^(?![a-z]+$)(?![A-Z]+$)(?![0-9]+$)[0-9a-zA-Z\\W]\\S{5,17}$";
        Pattern p = Pattern.compile(regex);
        Matcher m = p.matcher(str);
        return m.matches();
	}

}
