/*
 * Shows a feedback form and submits its text. A tap on send strips all spaces and rejects empty
 * input. Otherwise it shows a progress dialog and posts the content with G.account as request
 * 5014. The reply hides the dialog and shows a success toast, which also clears the text, or a
 * failure toast. The back button closes the screen with a slide animation.
 */
package com.evnovik.bestwealth.mine;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.evnovik.bestwealth.G;
import com.evnovik.bestwealth.R;
import com.evnovik.bestwealth.net.HttpConstantValue;
import com.evnovik.bestwealth.net.INetWorkCallBack;
import com.evnovik.bestwealth.net.NetWorkTask;
import com.evnovik.bestwealth.utils.MyDialog;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;

import org.json.JSONObject;

/*意见反馈页面*/
public class SuggestActivity extends Activity implements View.OnClickListener,INetWorkCallBack{

	private TextView suggest_tv_titlebar;
	private ImageButton suggest_ib_finish;
	private TextView suggest_tv_send;
    private EditText text;
    private String content;
    private MyDialog mydialog;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mine_suggest);
		init();
	};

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
		suggest_tv_titlebar = (TextView)findViewById(R.id.suggest_tv_titlebar);
		suggest_ib_finish = (ImageButton)findViewById(R.id.suggest_ib_finish);
		suggest_ib_finish.setOnClickListener(this);
		suggest_tv_titlebar.setText("意见反馈");
		suggest_tv_send = (TextView)findViewById(R.id.suggest_tv_send);
		suggest_tv_send.setOnClickListener(this);
		text = (EditText)findViewById(R.id.text);
		mydialog = new MyDialog(this);
	}
	
	/**
	 * getEditTextData must run first, because content is read right after it.
	 */
	private void goToSuggest(){
		getEditTextData();
		// All spaces are removed, so input made only of spaces counts as empty.
		if(content.equals("")){
			Toast.makeText(SuggestActivity.this, "提交的信息不能为空哟", Toast.LENGTH_SHORT).show();
		}else{
			loadDatas();
		}
	}
	private void loadDatas(){
		// The dialog stays visible until onNetWorkResponse hides it.
		mydialog.show();
		try {
			HashMap<String, String> map = new HashMap<String, String>();
			map.put("content", content);
			map.put("account", G.account);
			// Sent as request 5014 by POST. The reply arrives in onNetWorkResponse under the same
			// id.
			new NetWorkTask(this, null).execute(5014, map, HttpConstantValue.TYPE_POST);
			
		} catch (Exception e) {
		}
	}
	//获取输入框中的数据
	private void getEditTextData(){
		content = text.getText().toString().trim().replace(" ", "");
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.suggest_ib_finish:
			finish();
			// The slide animation replaces the default transition when the screen closes.
			overridePendingTransition(R.anim.slide_right_in,
					R.anim.slide_right_out);
			text.setText("");
			break;
		case R.id.suggest_tv_send:
			goToSuggest();
			break;

		default:
			break;
		}
		
	}
	@Override
	public void onNetWorkResponse(int requestId, Object response) {
		switch (requestId) {
		case 5014:
			try {
				JSONObject object = new JSONObject(response.toString());
				JSONObject body = object.getJSONObject("body");
				String status = body.getString("commandStatus");
				// Only a commandStatus of "1" is treated as success. Parse errors are reported as a
				// failed submission.
				if(status.equals("1")){
				mydialog.hide();
					Toast.makeText(SuggestActivity.this, "提交成功", Toast.LENGTH_SHORT).show();
					// The text is cleared only after a successful submission, so a failed one can
					// be retried as it is.
					text.setText("");
				}else{
					mydialog.hide();
					Toast.makeText(SuggestActivity.this, "提交失败", Toast.LENGTH_SHORT).show();
				}
			} catch (Exception e) {
				mydialog.hide();
				Toast.makeText(SuggestActivity.this, "提交失败", Toast.LENGTH_SHORT).show();
			}
			break;
		default:
			break;
		}
		
	}
}
