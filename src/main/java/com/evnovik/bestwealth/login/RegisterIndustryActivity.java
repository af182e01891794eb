/*
 * Final registration step: loads an industry tree from the server, renders each parent as a
 * heading with its sub-industries as selectable chips, and posts the registration once one chip is
 * chosen. Name, code, password, referrer and routing type arrive as intent extras from the
 * previous screen and are sent with the chosen industry id. A successful registration stores the
 * user and then requests a promotion. A failed promotion request, a missing or inactive promotion,
 * or an exception leads to gotoLogin, which sends LoginActivity a Callback intent so it routes by
 * the same type. An active promotion instead opens the promotion screen through the navigator.
 */
package com.evnovik.bestwealth.login;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.evnovik.bestwealth.AppApplication;
import com.evnovik.bestwealth.R;
import com.evnovik.bestwealth.constant.RequestResult;
import com.evnovik.bestwealth.constant.RequestStatus;
import com.evnovik.bestwealth.model.IndustryModel;
import com.evnovik.bestwealth.model.UserEntity;
import com.evnovik.bestwealth.model.UserModel;
import com.evnovik.bestwealth.model.UserPromotionModel;
import com.evnovik.bestwealth.ui.BaseActivity;
import com.evnovik.bestwealth.ui.widget.FlowLayout;
import com.evnovik.bestwealth.ui.widget.SimpleToast;
import com.evnovik.bestwealth.util.AnalyticsHelper;
import com.evnovik.bestwealth.util.DensityUtil;
import com.evnovik.bestwealth.util.LogUtils;
import com.evnovik.bestwealth.util.MyProjectApi;
import com.evnovik.bestwealth.util.request.GsonRequest;

import java.util.List;

public class RegisterIndustryActivity extends BaseActivity implements
		View.OnClickListener {

	public static final String TAG = LogUtils.makeLogTag(RegisterIndustryActivity.class);
	/**
	 * Separate queue tags for the industry, register and promotion requests.
	 */
	public static final String TAG_REQUEST_CANCEL_1 = TAG + "$1";
	public static final String TAG_REQUEST_CANCEL_2 = TAG + "$2";
	public static final String TAG_REQUEST_CANCEL_3 = TAG + "$3";

	private View mNextStepView;
	private LinearLayout mIndustryView;

	/**
	 * The currently selected chip; its tag holds the industry id sent by postRegister, and null
	 * means none is chosen yet.
	 */
	private View mSelectedIndustryView;
	private MyProjectApi mApi;	
	private String mName;
	private String mCode;
	private String mPass;
	private String mReferrer;
	/**
	 * Routing code from the previous screen, passed on unchanged to the promotion screen or to
	 * LoginActivity.
	 */
	private int type;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {		
		super.onCreate(savedInstanceState);
		AppApplication.getResource().addActivity(this);
		setContentView(R.layout.register_industry_activity);	
		
		TextView title = (TextView) findViewById(R.id.title_content);
		title.setText(R.string.hit_register_industry);

		View back = findViewById(R.id.back);
		back.setOnClickListener(this);

		mIndustryView = (LinearLayout) findViewById(R.id.industry_View);

		mNextStepView = findViewById(R.id.nextStep_TextView);
		mNextStepView.setOnClickListener(this);

		View network = findViewById(R.id.network_ImageView);
		// Retry icon for a failed industry load; it reruns the whole load.
		network.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startInit();
			}
		});

		Intent intent = getIntent();
		// Missing string extras stay null and are passed to postRegister as they are.
		mName = intent.getStringExtra("Name");
		mCode = intent.getStringExtra("Code");
		mPass = intent.getStringExtra("Pass");
		mReferrer = intent.getStringExtra("Referrer");
		type = intent.getIntExtra("Type", 0);
		mApi = MyProjectApi.getInstance(this);
		startInit();		
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		AnalyticsHelper.sendScreenView("https://www.appvendor.example/other");
	}

	/**
	 * Runs the base setup before issuing the industry request; onCreate, the retry icon and
	 * onNetworkClick all come through here.
	 */
	public  void startInit(){
		super.startInit();
		getIndustry();
	}

	// BaseActivity.showNetworkView replaces the retry listener above with its own, which calls this
	@Override
	public void onNetworkClick() {
		startInit();
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.back:
			finish();
			break;

		case R.id.nextStep_TextView:
			// Acts only after a chip is chosen; industryClick both enables the view and sets the
			// selection, so the two checks agree.
			if (mNextStepView.isEnabled() && mSelectedIndustryView != null) {
				showLoading(TAG,R.string.authenticating);
				
				postRegister();
			}
			break;
		default:
			break;
		}
	}

	
	public void getIndustry() {
		 
		IndustryResponse response = new IndustryResponse();
		IndustryError errorListener = new IndustryError();
		
		MyProjectApi.GetEntity entity = mApi.getIndustry(null);
		GsonRequest<IndustryModel.Result> mRequest = new GsonRequest<IndustryModel.Result>(
				Request.Method.GET, entity.getUrl(), IndustryModel.Result.class,
				response, errorListener);
		mApi.addToRequestQueue(mRequest, TAG_REQUEST_CANCEL_1);
	}
	
	/***
	 * 注册
	 */
	public void postRegister() {
		// The tag was set from the sub-industry id when the chip was built and is cast to String
		// here.
		String industry = (String) mSelectedIndustryView.getTag();

		RegisterResponse response = new RegisterResponse();
		RegisterError errorListener = new RegisterError();		
		
		MyProjectApi.PostEntity entity = mApi.postRegister(mName, mPass, mCode, industry,mReferrer, device_token);
		GsonRequest<UserModel.Result> mRequest = new GsonRequest<UserModel.Result>(
				Request.Method.POST, entity.getUrl(), entity.getParam(), UserModel.Result.class,
				response, errorListener);
		mApi.addToRequestQueue(mRequest, TAG_REQUEST_CANCEL_2);
	}
	
	/**
	 * Called only after a successful registration, while the loading dialog from onClick is still
	 * shown; both listeners close it.
	 */
	public void getPromotion() {

		PromotionResponse response = new PromotionResponse();
		PromotionError errorListener = new PromotionError();
		
		MyProjectApi.GetEntity entity = mApi.getUserPromotion("1");
		GsonRequest<UserPromotionModel.Result> mRequest = new GsonRequest<UserPromotionModel.Result>(
				Request.Method.POST, entity.getUrl(), UserPromotionModel.Result.class, response, errorListener);
		mApi.addToRequestQueue(mRequest, TAG_REQUEST_CANCEL_3);

	}

	
	/*****
	 * 获取行业
	 */
	public class IndustryResponse implements Response.Listener<IndustryModel.Result> {

		@Override
		public void onResponse(IndustryModel.Result response) {
			try{
				// Reports the initial load as succeeded to the base class before the list is
				// built.
				refreshViewOnRequestEnd(RequestResult.SUCCEED, RequestStatus.INIT, false);
				
				// One LayoutParams instance with 5dp margins on each side is shared by every chip.
				FlowLayout.LayoutParams mLayoutParams = new FlowLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
				int margin = DensityUtil.dip2px(getApplicationContext(), 5);
				mLayoutParams.leftMargin = margin;
				mLayoutParams.rightMargin = margin;
				mLayoutParams.topMargin = margin;
				mLayoutParams.bottomMargin = margin;
				 
				List<IndustryModel> list = response.getDataBody().getJsonData();
				 
				LayoutInflater factory = getLayoutInflater();
				TextView name;
				FlowLayout mFlowLayout;
				TextView mTextView;
				List<IndustryModel> childrenList;
				View view;
				// Each pass inflates a block holding the parent name and a FlowLayout, fills the
				// layout with one chip per sub-industry, then appends the block.
				for (int i = 0; i < list.size(); i++) {
					view = factory.inflate(R.layout.view_register_industry, mIndustryView, false);
					
					name = (TextView) view.findViewById(R.id.name_TextView);
					name.setText(list.get(i).getName());
					mFlowLayout = (FlowLayout) view.findViewById(R.id.flow_View);
					childrenList = list.get(i).getSubIndustry();
					for (int j = 0; j < childrenList.size(); j++) {
						mTextView = (TextView) factory.inflate(R.layout.view_register_industry_item, mFlowLayout, false);
						mTextView.setText(childrenList.get(j).getName());
						mTextView.setLayoutParams(mLayoutParams);
						mTextView.setOnClickListener(industryClick);
						// The id stored as the tag is what postRegister later sends as the
						// industry.
						mTextView.setTag(childrenList.get(j).getId());
						mFlowLayout.addView(mTextView);
					}

					mIndustryView.addView(view);
				}
			}catch(Exception e){
				// A malformed body stops building at the failing entry; blocks already added stay
				// on screen.
				e.printStackTrace();
			}
			
			
		}
		
	}
	
	/***
	 * 行业获取响应错误
	 */
	public class IndustryError implements Response.ErrorListener{

		@Override
		public void onErrorResponse(VolleyError error) {
			// Reports the initial load as failed to the base class, where the success path passes
			// SUCCEED.
			refreshViewOnRequestEnd(RequestResult.FAILED, RequestStatus.INIT, false);
		}
		
	}
	
	
	/*****
	 * 注册响应错误
	 */
	public class RegisterError implements Response.ErrorListener{

		@Override
		public void onErrorResponse(VolleyError error) {
			dismissLoading(TAG);		
			SimpleToast.showToastShort(getApplicationContext(), "注册失败");
		}
		
	}
	
	/*****
	 * 注册响应成功
	 */
	public class RegisterResponse implements Response.Listener<UserModel.Result>{

		@Override
		public void onResponse(UserModel.Result response) {
			try{
				int flag = response.getDataBody().getFlag();				
				
				// On flag 1 the dialog stays open: the user and token are stored, addTag runs, and
				// getPromotion's listeners close it. Flags 8 to 11 and any other value close it
				// and show a message.
				if (flag == 1) {
					UserEntity.create(response.getDataBody().getJsonData(), response.getDataBody().getToken());
					RegisterIndustryActivity.this.addTag();
					getPromotion();
					
				} else if (flag == 8) {
					dismissLoading(TAG);
					SimpleToast.showToastShort(getApplicationContext(),R.string.has_been_registered);
				} else if (flag == 9) {
					dismissLoading(TAG);
					SimpleToast.showToastShort(getApplicationContext(),R.string.identifying_code_error);
				} else if (flag == 10) {
					dismissLoading(TAG);
					SimpleToast.showToastShort(getApplicationContext(),R.string.phone_error);
				}else if(flag == 11){
					dismissLoading(TAG);
					SimpleToast.showToastShort(getApplicationContext(), "您的手机号码为示例平台注销账户，如需激活，请拨打400-000-0000");
				} else {
					dismissLoading(TAG);
					SimpleToast.showToastShort(getApplicationContext(), "注册失败");
				}
			}catch(Exception e){
				dismissLoading(TAG);				
				e.printStackTrace();
				SimpleToast.showToastShort(getApplicationContext(), "注册失败");
			}
			
			
		}
		
	}
	
	
	/*****
	 * 优惠券错误响应
	 */
	public class PromotionError implements Response.ErrorListener{

		@Override
		public void onErrorResponse(VolleyError error) {
			try{
				dismissLoading(TAG);
				// gotoLogin starts an activity, so it is skipped once this screen is destroyed;
				// otherwise a failed promotion fetch still completes sign-in through
				// LoginActivity.
				if(!hasBeenDestroyed()){
					gotoLogin();
				}				
			}catch(Exception e){
				e.printStackTrace();
			}
			
		}
		
	}
	
	
	/****
	 * 优惠券响应成功
	 */
	public class PromotionResponse implements Response.Listener<UserPromotionModel.Result>{

		@Override
		public void onResponse(UserPromotionModel.Result response) {
			try{
				dismissLoading(TAG);
				if(!hasBeenDestroyed()){
					// No promotion data, or a status other than 1, takes the same path as a failed
					// request.
					if (response.getDataBody().getJsonData() == null
							|| response.getDataBody().getJsonData().getStatus() != 1) {
						gotoLogin();
					} else {
						UserPromotionModel model = response.getDataBody().getJsonData();
	
						mNavigator
						.navigateRegisterPromotionActivity(
									RegisterIndustryActivity.this, model.getId(), model.getDescribe(), mName, type);						
					}
				}
			}catch(Exception e){
				e.printStackTrace();
				// gotoLogin is called from the catch inside its own try, so a failure there is
				// only logged.
				try {
					gotoLogin();
				} catch (Exception ex) {
					ex.printStackTrace();
				}
			}
			
		}
		
	}
	
	/**
	 * Shows a welcome toast, then opens LoginActivity with Callback true and the stored type;
	 * LoginActivity runs its onSucceed routing for that type and finishes, and this screen
	 * finishes too.
	 */
	public void gotoLogin() {
		LogUtils.LOGE("去登录", "type: "+type );
		
		SimpleToast.showToastPic(getApplicationContext(), "大咖君\n 我们期待您好久了，欢迎您的加入！");
		
		Intent intent = new Intent();
		intent.setClass(this, LoginActivity.class);
		intent.putExtra("Callback", true);
		intent.putExtra("Type", type);
		startActivity(intent);		
		finish();		
	}
	
	// Keeps a single industry selected and enables the next step once one is chosen.
	public View.OnClickListener industryClick = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// Clearing the previous chip first keeps at most one selected; once enabled, the next
			// step view is not disabled again here.
			if (mSelectedIndustryView != null) {
				mSelectedIndustryView.setSelected(false);
			}
			mSelectedIndustryView = v;
			mSelectedIndustryView.setSelected(true);
			mNextStepView.setEnabled(true);
		}
	};

	
}
