/*
 * Collects a name, an ID number and two ID card photos, submits them as request 10101, and on
 * success moves on to TwoZHszActivity. Tapping either preview records its slot in index and opens
 * showPhotoDialog. The later onActivityResult passes the slot-prefixed file name to showResult and
 * sets the returned bitmap as that preview's background. The submit button sends the typed fields
 * and two cache-directory paths built from the same slot-plus-name scheme, and onNetWorkResponse
 * handles the reply.
 */
package com.evnovik.bestwealth.htregist;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.Toast;

import com.evnovik.bestwealth.BaseActivity;
import com.evnovik.bestwealth.R;
import com.evnovik.bestwealth.index.bean.MsgBean;
import com.evnovik.bestwealth.net.HttpConstantValue;
import com.evnovik.bestwealth.net.INetWorkCallBack;
import com.evnovik.bestwealth.net.NetWorkTask;
import com.evnovik.bestwealth.utils.AppUtils;
import com.google.gson.Gson;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;

public class SFxxActivity extends BaseActivity implements INetWorkCallBack {
	private ImageButton back;
	private Button next;
	/**
	 * The unary plus makes this the creation time in millis plus ".jpg", e.g. "1700000000000.jpg".
	 * It is prefixed with the slot index (0 or 1) for each photo in showResult and the request paths.
	 */
	private String name =  +System.currentTimeMillis() + ".jpg";
	private  View  view;


	protected String dic = Environment.getExternalStorageDirectory() + "/TestImage/" ;
	protected String pic_name = "img_head" ;
	private Bitmap bitmap;
	private ImageView imageView1;
	private ImageView imageView2;
	private EditText name_edit;
	private EditText idcardNum_edit;
	private String orderId;
	private String clientName;
	/**
	 * Slot of the photo being taken: 0 for the front image sent as cardImage, 1 for the back image
	 * sent as cardBackImage.
	 */
	private int index;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		 
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fragment_sfxx);
		initView();
	  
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
		
		Intent intent = getIntent();
		clientName = intent.getStringExtra("clientName");
		orderId = intent.getStringExtra("orderId");
		name_edit = (EditText)findViewById(R.id.editText1 );
		idcardNum_edit = (EditText)findViewById(R.id.EditText01 );
		imageView1 = (ImageView)findViewById(R.id.addphoto1);
		imageView1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showPhotoDialog(SFxxActivity.this);
				// index is written right after the dialog opens; onActivityResult reads it later
				// to pick the preview and the file name.
				index = 0;
				
			}
		});
		imageView2 = (ImageView)findViewById(R.id.addphoto2);
		imageView2.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showPhotoDialog(SFxxActivity.this);
				index = 1;
				
			}
		});
		
		next = (Button) findViewById(R.id.next);
		// setBackground needs API 16, which is why initView suppresses NewApi.
		next.setBackground(getResources().getDrawable(R.drawable.allred));

		next.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				HashMap<String, String> map = new HashMap<String, String>();
				// Only fully empty fields are refused; whitespace-only input passes.
				if ( name_edit.getText().toString().equals("") ||idcardNum_edit.getText().toString().equals("")   ) {
					Toast.makeText(SFxxActivity.this, "输入不能为空", Toast.LENGTH_LONG).show();
				}else {
					// account falls back to an empty string when no login was saved, and is sent
					// as is.
					String account = getSharedPreferences("loginMsg", MODE_PRIVATE).getString("account", "");
					String path =  AppUtils.getMyCacheDir("");
					map.put("account",account);
					map.put("name", name_edit.getText().toString());
					map.put("idCard", idcardNum_edit.getText().toString());
					// Each path is the cache directory plus slot plus name, e.g. path + "0" +
					// "1700000000000.jpg", the same slot-plus-name given to showResult for that
					// slot.
					map.put("cardImage", path + 0 + name);
					map.put("cardBackImage", path + 1 + name);
					// The reply to 10101 arrives in onNetWorkResponse. The button is greyed and
					// disabled so the form is not sent twice, until a reply other than success
					// enables it again.
					new NetWorkTask(SFxxActivity.this, null). execute(10101, map, HttpConstantValue.TYPE_POST);
					next.setBackground(getResources().getDrawable(R.drawable.noselectorred));
					next.setClickable(false);
				}
				
			}
		});
		
	 
		back = (ImageButton) findViewById(R.id.back);
		back.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
	 
		// Runs for every activity result, with no check of requestCode or resultCode here. The
		// bitmap goes to the preview for the current index, and an index other than 0 or 1 updates
		// neither.
		bitmap = showResult(requestCode, resultCode, data, 1, 1, index + name);
		Drawable drawable = new BitmapDrawable(bitmap);
		
		if (index == 0) {
			imageView1.setBackgroundDrawable(drawable);
		}
		if (index == 1) {
			imageView2.setBackgroundDrawable(drawable);
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
	@Override
	public void onNetWorkResponse(int requestId, Object response) {
		// An accepted identity (commandStatus "1") forwards clientName and orderId to
		// TwoZHszActivity and closes this screen. A refusal, a failed request or an unreadable
		// reply says so and enables the button again.
		String commandStatus = null;
		try {
			// A null response, unreadable JSON or a missing body throws inside the try and leaves
			// commandStatus null, which the check below treats as a failure.
			commandStatus = new Gson().fromJson(response.toString(), MsgBean.class).body.commandStatus;
		} catch (Exception e) {
		}
		if (!"1".equals(commandStatus)) {
			Toast.makeText(SFxxActivity.this, "提交失败", Toast.LENGTH_LONG).show();
			next.setBackground(getResources().getDrawable(R.drawable.allred));
			next.setClickable(true);
			return;
		}
		Intent myIntent = new Intent();
		myIntent.putExtra("clientName", clientName);
		myIntent.putExtra("orderId", orderId);
		myIntent.setClass(SFxxActivity.this, TwoZHszActivity.class);
		startActivity(myIntent);
		finish();
		
	}

}
