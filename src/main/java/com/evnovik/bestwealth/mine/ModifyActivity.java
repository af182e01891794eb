/*
 * Changes the logged-in user's password. Each tap on the confirm button reads the three boxes and
 * the stored account. It requires all three boxes to be non-empty, the confirmation to equal the
 * new password, and the new password to pass ispwd. Only then does it show the dialog and send
 * request 5019 as a PUT. onNetWorkResponse parses the reply into MsgBean, reports the outcome in a
 * toast and hides the dialog.
 */
package com.evnovik.bestwealth.mine;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.evnovik.bestwealth.R;
import com.evnovik.bestwealth.index.bean.MsgBean;
import com.evnovik.bestwealth.net.HttpConstantValue;
import com.evnovik.bestwealth.net.INetWorkCallBack;
import com.evnovik.bestwealth.net.NetWorkTask;
import com.evnovik.bestwealth.utils.MyDialog;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

//修改密码
public class ModifyActivity extends Activity implements View.OnClickListener,INetWorkCallBack{
	private TextView tv_titlebar;//标题栏
	private EditText edit_modify_old;
	private String password;//旧密码
	
	private EditText edit_modify_new;
	private String newPassword;//新密码
	
	private EditText edit_modify_confirm;
	private String confirmPassword;//确认密码
	private Button btn_modify_OK;
	private ImageButton ib_finish;//返回键
	
	private MyDialog mydialog;
	/**
	 * Read fresh from the loginMsg preferences on every submit; an empty string is used when
	 * nothing is stored there.
	 */
	private String account;//账号
	
    
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mine_account_modify_activity);
		init();
	}

	private void init() {
		mydialog = new MyDialog(this);
		tv_titlebar = (TextView) findViewById(R.id.tv_titlebar);
		tv_titlebar.setText("修改密码");
		ib_finish= (ImageButton) findViewById(R.id.ib_finish);
		ib_finish.setOnClickListener(this);
		btn_modify_OK = (Button) findViewById(R.id.btn_modify_OK);
		
		edit_modify_confirm = (EditText) findViewById(R.id.edit_modify_confirm);
		edit_modify_new = (EditText) findViewById(R.id.edit_modify_new);
		edit_modify_old = (EditText) findViewById(R.id.edit_modify_old);
		
		btn_modify_OK.setOnClickListener(this);
	}
	private void getEditData(){
		SharedPreferences sp = getSharedPreferences("loginMsg", Context.MODE_PRIVATE);
		account = sp.getString("account", "");
		
		// All spaces are removed, not only those at the ends, so "ab c12" becomes "abc12". A box
		// holding only spaces therefore counts as empty in modifyPassWord.
		password = edit_modify_old.getText().toString().trim().replace(" ", "");
		newPassword = edit_modify_new.getText().toString().trim().replace(" ", "");
		confirmPassword = edit_modify_confirm.getText().toString().trim().replace(" ", "");
		
		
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
	
	private void modifyPassWord(){
		getEditData();
		//所有编辑框不能为空
		if(!password.equals("")&&!newPassword.equals("") && !confirmPassword.equals("")){
			
			// Checked before the format rule, so a mismatch is reported even when the new password
			// would also fail ispwd.
			if(!confirmPassword.equals(newPassword)){
				Toast.makeText(ModifyActivity.this, "确认密码与新密码不一致哟", Toast.LENGTH_SHORT).show();
			}else{
				boolean isc =ispwd(newPassword);
				if(isc){
					toHttp();
				}else{
					Toast.makeText(ModifyActivity.this, "密码请输入6-18位数字、字母和符号中的两种，区分大小写", Toast.LENGTH_SHORT).show();
				}
			}
		}else{
			Toast.makeText(ModifyActivity.this, "不能有空哟", Toast.LENGTH_SHORT).show();
			
		}
	}
	// 判断格式+长度
		public boolean ispwd(String pwd) {

			// Accepts 6 to 18 characters. The lookaheads reject strings made only of lowercase
			// letters, only of uppercase letters or only of digits. The first character must be a
			// digit, a letter or a non-word character, and the other 5 to 17 may be any
			// non-whitespace. For example "abcdef" and "123456" fail, while "abc123" and "abcDEF"
			// pass.
			String str = "^(?![a-z]+$)(?![A-Z]+$)(?![0-9]+$)[0-9a-zA-Z\\W]\\S{5,17}$";
			Pattern p = Pattern.compile(str);
			Matcher m = p.matcher(pwd);

			return m.matches();
		}
	private void toHttp(){
		
		// 修改密码
		mydialog.show();
		// The old password goes as entered beside the new one. The reply arrives in
		// onNetWorkResponse under the same id 5019, which is the only place the dialog shown above
		// is hidden.
		HashMap<String,String> map = new HashMap<String, String>();
		map.put("account", account);
		map.put("password", password);
		map.put("newPassword", newPassword);
		new NetWorkTask(this,null).execute(5019,map,HttpConstantValue.TYPE_PUT);
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_modify_OK:
			modifyPassWord();
			break;
		case R.id.ib_finish:
			finish();
			// Called after finish so the slide animation replaces the default exit transition.
			overridePendingTransition(R.anim.slide_right_in,
					R.anim.slide_right_out);
			break;
		}

	}
	@Override
	public void onNetWorkResponse(int requestId, Object response) {
		Gson gson = new Gson();
		switch (requestId) {
		case 5019:
			try {
				// A null response, an empty reply or one without a body throws inside this try and
				// ends in the catch below.
				MsgBean pb = gson.fromJson(response.toString(), MsgBean.class);
				// Only commandStatus "1" counts as success. Any other value shows the
				// unknown-account or wrong-password message, and parse errors show a failure message.
				if (pb.body.commandStatus.equals("1")) {
					Toast.makeText(ModifyActivity.this, "新密码保存成功", Toast.LENGTH_LONG).show();
					// On success the keyboard is hidden but the screen stays open with the entered
					// values.
					InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
					imm.hideSoftInputFromWindow(edit_modify_new.getWindowToken(),0); 
				} else {
					Toast.makeText(ModifyActivity.this, "该账号不存在或当前密码有误", Toast.LENGTH_LONG).show();

				}
			} catch (Exception e) {
				Toast.makeText(ModifyActivity.this, "修改密码失败，请稍后重试", Toast.LENGTH_SHORT).show();
			}
			try {
				// Runs after both the parsed and the failed branch, so the dialog closes whatever
				// the outcome; any error from hiding it is ignored.
				mydialog.hide();
			} catch (Exception e) {

			}
		break;

		
		}
	}

	

}
