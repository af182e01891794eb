/*
 * Collects a phone number and password, checks them locally, posts them through the shared request
 * queue and, on a success flag, stores the returned user and routes onward according to the
 * integer type read from the launching intent. The type field is set in onCreate and again in
 * onNewIntent. It drives onSucceed after a good login and finishActivity when the screen is
 * cancelled or Back is pressed. An intent carrying the Callback flag skips the form: onSucceed
 * runs and the screen finishes at once, which lets the registration flow return here to complete
 * its routing.
 */
package com.evnovik.bestwealth.login;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.evnovik.bestwealth.AppApplication;
import com.evnovik.bestwealth.R;
import com.evnovik.bestwealth.main.MainActivity;
import com.evnovik.bestwealth.model.RefreshPromotion;
import com.evnovik.bestwealth.model.RefreshUi;
import com.evnovik.bestwealth.model.UserEntity;
import com.evnovik.bestwealth.model.UserModel;
import com.evnovik.bestwealth.ui.BaseActivity;
import com.evnovik.bestwealth.ui.widget.SimpleToast;
import com.evnovik.bestwealth.util.AnalyticsHelper;
import com.evnovik.bestwealth.util.LogUtils;
import com.evnovik.bestwealth.util.MyProjectApi;
import com.evnovik.bestwealth.util.PatternUtil;
import com.evnovik.bestwealth.util.StringUtil;
import com.evnovik.bestwealth.util.request.GsonRequest;

import de.greenrobot.event.EventBus;

public class LoginActivity  extends BaseActivity implements
		View.OnClickListener {

	public static final String TAG = LogUtils.makeLogTag(LoginActivity.class);
	/**
	 * Tag under which the login request is queued, distinct from the plain TAG used for the
	 * loading dialog.
	 */
	public static final String TAG_REQUEST_CANCEL_1 = TAG + "$1";

	private static final String INTENT_EXTRA_PARAM_TYPE = "Type"; 
	private static final String INTENT_EXTRA_PARAM_OUT_JSON = "Out_Json";
	// UI references.
	private EditText mNameEditText;
	private EditText mPassEditText;
	private MyProjectApi mApi;
	private ImageView mClearText;
	private ImageView mClearPswText;

	/**
	 * Routing code from the launching intent; onSucceed and finishActivity branch on it, and
	 * onNewIntent replaces it.
	 */
	private int type;
	/**
	 * JSON handed in by the caller and only forwarded to MainActivity when type is above 900.
	 */
	private String mOutJson;
	
	/**
	 * Puts -1 as the type, which matches no branch in onSucceed, while cancelling then opens
	 * MainActivity with type -1.
	 */
	public static Intent getCallingIntent(Context context) {
		return getCallingIntent(context, -1, null);

	}
	
	public static Intent getCallingIntent(Context context,int type) {
		return getCallingIntent(context, type, null);

	}
	
	/**
	 * Both extras are always written, so a null json still makes hasExtra true in onNewIntent and
	 * replaces any earlier mOutJson with null.
	 */
	public static Intent getCallingIntent(Context context,int type,String json) {
		Intent intent = new Intent(context, LoginActivity.class);
		intent.putExtra(INTENT_EXTRA_PARAM_TYPE, type);
		intent.putExtra(INTENT_EXTRA_PARAM_OUT_JSON, json);
		return intent;
	}


	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		AppApplication.getResource().addActivity(this);
		setContentView(R.layout.login_activity);
		
		Intent data = getIntent();
		if(data != null){
			// A missing type reads as 0 here, unlike the -1 written by getCallingIntent(Context);
			// both fall through to the default routing.
			type = data.getIntExtra(INTENT_EXTRA_PARAM_TYPE, 0);
			mOutJson = data.getStringExtra( INTENT_EXTRA_PARAM_OUT_JSON);
			// Keeps the inherited activity value unless the intent names one; type 700 in
			// onSucceed later starts that class by name.
			activity = data.hasExtra("activity") ? data.getStringExtra("activity") : activity;
		    boolean isCallBack = data.getBooleanExtra("Callback",false);
		    // RegisterIndustryActivity.gotoLogin sends this flag after an account is created, so
		    // onSucceed routes by type before the screen closes.
		    if(isCallBack){
		    	onSucceed();
		    	finish();
		    }
		}
		
		
	
		View cancel = findViewById(R.id.cancel_ImageView);
		cancel.setOnClickListener(this);
				
		View forgotPass = findViewById(R.id.forgotPass_TextView);
		forgotPass.setOnClickListener(this);
		
		View login = findViewById(R.id.login_TextView);
		login.setOnClickListener(this);
		
		mClearText = (ImageView) findViewById(R.id.clear_image);
		mClearText.setOnClickListener(this);
		
		mClearPswText = (ImageView) findViewById(R.id.clear_image_psw);
		mClearPswText.setOnClickListener(this);
		
		View register = findViewById(R.id.register_TextView);
		register.setOnClickListener(this);
		
		mNameEditText = (EditText) findViewById(R.id.name_EditText);
		mPassEditText = (EditText) findViewById(R.id.pass_EditText);
		// Needs mNameEditText and mPassEditText assigned first, since it attaches watchers to
		// them.
		setEditTextListener();
		
		mApi = MyProjectApi.getInstance(this);
		
		
	}

	@Override
	protected void onResume() {
		super.onResume();
		AnalyticsHelper.sendScreenView("https://www.appvendor.example/other");
	}	
	
	/**
	 * Ties each clear icon's visibility to whether its field is empty; only afterTextChanged does
	 * work, so the icon follows every edit, including the setText("") done in onClick.
	 */
	private void setEditTextListener(){
		mNameEditText.addTextChangedListener(new TextWatcher(){

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				
			}

			@Override
			public void afterTextChanged(Editable s) {
				if(s.length()>0){			
					mClearText.setVisibility(View.VISIBLE);
				}else{
					mClearText.setVisibility(View.GONE);
				}
			}

			
			
		});
		
		mPassEditText.addTextChangedListener(new TextWatcher(){

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				
			}

			@Override
			public void afterTextChanged(Editable s) {
				if(s.length()>0){			
					mClearPswText.setVisibility(View.VISIBLE);
				}else{
					mClearPswText.setVisibility(View.GONE);
				}
			}

			
			
		});
	}
	

	@Override
	public void onClick(View v) {

		// Login runs only when validateLogin passes; the loading dialog opened under TAG is closed
		// by either response listener or by onDestroy.
		switch (v.getId()) {
		case R.id.cancel_ImageView:
			finishActivity();
			break;
		
		case R.id.forgotPass_TextView:
			Intent intent = new Intent();
			intent.setClass(this, ForgotPassPhoneActivity.class);
			startActivity(intent);
			break;
		case R.id.clear_image:
			mNameEditText.setText("");
			break;
		case R.id.clear_image_psw:
			mPassEditText.setText("");
			break;
		case R.id.login_TextView:
			if (validateLogin()) {
				// 显示加载
				showLoading(TAG, R.string.login_ing);
				getLogin();
			}
			break;
		case R.id.register_TextView:
			Intent mIntent = new Intent();
			mIntent.setClass(this, RegisterUserInfoActivity.class);
			// Passes the current routing type on under the same Type key that
			// RegisterIndustryActivity reads.
			mIntent.putExtra(INTENT_EXTRA_PARAM_TYPE, type);
			startActivity(mIntent);
			break;
		default:
			break;
		}
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		if(intent != null ){
			type = intent.getIntExtra(INTENT_EXTRA_PARAM_TYPE, 0);
			// Unlike onCreate, the JSON and activity extras only replace the stored values when
			// present, while type is always reset, defaulting to 0.
			mOutJson = intent.hasExtra(INTENT_EXTRA_PARAM_OUT_JSON) ? intent.getStringExtra(INTENT_EXTRA_PARAM_OUT_JSON) : mOutJson;
			activity = intent.hasExtra("activity") ? intent.getStringExtra("activity") : activity;
			boolean isCallBack = intent.getBooleanExtra("Callback",false);
			if(isCallBack){
				onSucceed();
				finish();
			}
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent keyEvent) {		
		// Back goes through the same type-based routing as the cancel icon before the default key
		// handling runs.
		if ((keyCode == KeyEvent.KEYCODE_BACK)){			
			finishActivity();			
		}
		return super.onKeyDown(keyCode, keyEvent);
	}

	/**
	 * Routing on cancel: type 500 opens MainActivity with type 300, 700 and 300 just close, and
	 * anything else, such as -1 or 0, opens MainActivity with the same type.
	 */
	private void finishActivity(){
		if (type == 500) {
			Intent i = new Intent(this, MainActivity.class);
			i.putExtra(INTENT_EXTRA_PARAM_TYPE, 300);
			startActivity(i);
			finish();
		} else if (type == 700) {
			finish();
		} else if (type == 300) {
			finish();
		} else {
			Intent i = new Intent(this, MainActivity.class);
			i.putExtra(INTENT_EXTRA_PARAM_TYPE, type);
			startActivity(i);
			finish();
		}
	
	}

	

	/**
	 * Checks the phone number and password entered in the login form and
	 * shows a toast for the first problem found.
	 */
	public boolean validateLogin() {

		// Store values at the time of the login attempt.
		String mName = mNameEditText.getText().toString().trim();
		if (StringUtil.isEmpty(mName)) {
			SimpleToast.showToastShort(this, R.string.hit_input_phone);
			return false;
		}
		// Requires 11 digits starting with 1 whose second digit is 3, 4, 5, 7 or 8; for example
		// 15000000000 passes, while 12000000000 or a ten-digit number fails.
		if (!mName.matches("[1][34578]\\d{9}")) {
			SimpleToast.showToastShort(this,"请填写正确的手机号码");
			return false;
		}
		String mPass = mPassEditText.getText().toString().trim();
		// 判断是否输入密码
		if (StringUtil.isEmpty(mPass)) {
			SimpleToast.showToastShort(this, R.string.input_psw);
			return false;
		}
		if (!PatternUtil.isPassword(mPass)) {
			SimpleToast.showToastShort(this,"请输入6-18位数字、字母或符号，区分大小写");
			return false;
		}
		return true;
	}
	/***
	 * 执行登录操作
	 */
	public void getLogin() {

		// Values are trimmed the same way as in validateLogin, so the posted fields are the ones
		// that were checked.
		String name = mNameEditText.getText().toString().trim();
		String pass = mPassEditText.getText().toString().trim();

		LoginResponse response = new LoginResponse();
		LoginError errorListener = new LoginError();
		
		// device_token is inherited and sent with the credentials; Gson parses the reply into
		// UserModel.Result.
		MyProjectApi.PostEntity entity = mApi.getLogin(name, pass,device_token);
		GsonRequest<UserModel.Result> mRequest = new GsonRequest<UserModel.Result>(
				Request.Method.POST, entity.getUrl(), entity.getParam(), UserModel.Result.class,
				response, errorListener);
		mApi.addToRequestQueue(mRequest, TAG_REQUEST_CANCEL_1);
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Closes a dialog left open if the screen is destroyed while the request is still pending.
		dismissLoading(TAG);
	}
	
	/*****
	 * 登录错误响应
	 */
	public class LoginError implements  Response.ErrorListener{

		@Override
		public void onErrorResponse(VolleyError error) {
			// Volley network and parse failures arrive here; the loading dialog is closed before
			// the generic error toast.
			dismissLoading(TAG);
			SimpleToast.showToastShort(getApplication(), R.string.server_error_tip);
		}
		
	}
	
	/****
	 * 登录成功响应
	 */
	public  class LoginResponse implements Response.Listener<UserModel.Result>{

		@Override
		public void onResponse(UserModel.Result response) {
			// The dialog is closed first so every branch below, including the catch, leaves it
			// dismissed.
			dismissLoading(TAG);
			try{
				int flag = response.getDataBody().getFlag();

				// Only flag 1 is success: the user and token are stored through UserEntity.create
				// before onSucceed routes, and addTag runs before finish. Flags 6, 7 and 10 get
				// their own messages, and any other flag gets the generic server error.
				if (flag == 1) {
					UserEntity.create(response.getDataBody().getJsonData(), response.getDataBody().getToken());
					LoginActivity.this.onSucceed();
					addTag();				
					LoginActivity.this.finish();
				} else if (flag == 6) {
					SimpleToast.showToastShort(getApplication(),R.string.login_tip_1);
				} else if (flag == 7) {
					SimpleToast.showToastShort(getApplication(), "您的手机号码为示例平台注销账户，如需激活，请拨打400-000-0000");
				}else if(flag == 10){
					// 用户未注册
					SimpleToast.showToastShort(getApplicationContext(), "此用户未注册");
				} else {
					SimpleToast.showToastShort(getApplication(),
							R.string.server_error_tip);
				}
			}catch(Exception e){
				// A missing body or data field throws inside the try and is reported as a server
				// error instead of escaping the callback.
				e.printStackTrace();
				SimpleToast.showToastShort(getApplication(), R.string.server_error_tip);
			}
			
			
		}
		
	}
	
	
	/**
	 * Post-login routing by type: 300 and 600 post RefreshUi with true or false, 800 and 900 post
	 * RefreshPromotion with true or false, 400 opens MainActivity with 400, and 100, 200 or 500
	 * open it with 500. Types not listed, such as 0 or -1, do nothing here.
	 */
	public void onSucceed() {
		LogUtils.LOGE("loginActivity onSucceed", "type "+type );

		if (type == 300) {

			EventBus.getDefault().post(new RefreshUi(true));

		} else if (type == 400) {
			Intent i = new Intent(this, MainActivity.class);
			i.putExtra(INTENT_EXTRA_PARAM_TYPE, 400);
			startActivity(i);
		} else if (type == 500 || type == 100 || type == 200) {
			Intent i = new Intent(this, MainActivity.class);
			i.putExtra(INTENT_EXTRA_PARAM_TYPE, 500);
			startActivity(i);
		} else if (type == 600) {
			EventBus.getDefault().post(new RefreshUi(false));
		} else if (type == 700) {
			// An empty activity name skips the launch, leaving closing to the caller, which
			// finishes after onSucceed.
			if (!"".equals(activity)) {
				Intent in = new Intent();
				in.setClassName(this, activity);
				startActivity(in);
				finish();
			}
		} else if (type == 900) {
			EventBus.getDefault().post(new RefreshPromotion(false));
		} else if (type == 800) {
			EventBus.getDefault().post(new RefreshPromotion(true));

		}else if(type > 900){
			Intent in = new Intent(this,MainActivity.class);
			in.putExtra(INTENT_EXTRA_PARAM_TYPE, type);
			in.putExtra("Out_Json", mOutJson);
			in.putExtra("isLogin", "login");
			startActivity(in);
		}
	}

	
}
