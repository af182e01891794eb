package com.evnovik.bestwealth.main;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evnovik.bestwealth.R;
import com.evnovik.bestwealth.home.HomeMainFragment;
import com.evnovik.bestwealth.mine.MineFragment;
import com.evnovik.bestwealth.model.Msg;
import com.evnovik.bestwealth.model.RefreshUi;
import com.evnovik.bestwealth.strategy.AudioVisualHomeFragment;
import com.evnovik.bestwealth.strategy.StrategyHomeFragment;
import com.evnovik.bestwealth.ui.BaseActivity;
import com.evnovik.bestwealth.util.LogUtils;
import com.evnovik.bestwealth.util.OuterNavigatorUtil;
import com.evnovik.bestwealth.util.PreferencesUtils;
import com.evnovik.bestwealth.util.StringUtil;

import de.greenrobot.event.EventBus;

public class MainActivity extends BaseActivity implements View.OnClickListener{

	public static final String TAG_TABHOST_HOME = "Tab_Main_Home";
	public static final String TAG_TABHOST_STRATEGY = "Tab_Main_Strategy";
	public static final String TAG_TABHOST_VIDEOAUDIO = "Tab_Main_Videoaudio";
	public static final String TAG_TABHOST_MINE = "Tab_Main_Mine";
	private TextView radioHome,radioStrategy,radioVideoAudio,radioMine;
	private TextView mMsgPoint;
	private RelativeLayout mMineLayout;
	private MsgReceiver msgReceiver;
	private int type;
	private static final String INTENT_EXTRA_PARAM_OUT_JSON =  "Out_Json";
	private static final String INTENT_EXTRA_PARAM_TYPE =  "Type";
	
	
	public static Intent getCallingIntent(Context context) {
		return new Intent(context, MainActivity.class);
	}
	public static Intent getCallingIntent(Context context, String outJson) {
		Intent intent = new Intent(context, MainActivity.class);
		intent.putExtra(INTENT_EXTRA_PARAM_OUT_JSON, outJson);
		return intent;
	}
	public static Intent getCallingIntent(Context context, int type, String outJson) {
		Intent intent = new Intent(context, MainActivity.class);
		intent.putExtra(INTENT_EXTRA_PARAM_TYPE, type);
		intent.putExtra(INTENT_EXTRA_PARAM_OUT_JSON, outJson);
		return intent;
	}
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.main_activity);
		
		saveUserId();
		
		msgReceiver = new MsgReceiver();
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("com.evnovik.bestwealth.RECEIVER");
		registerReceiver(msgReceiver, intentFilter);
		
		Intent intent = getIntent();
		if(intent!=null){
			type = intent.getIntExtra(INTENT_EXTRA_PARAM_TYPE, -1);
			handleOutJson(intent);
		}
		init();
		
		onEnterMain();
	}
	
	private void init() { 
		radioHome = (TextView) findViewById(R.id.tab_rb_a); 
		radioMine = (TextView) findViewById(R.id.tab_rb_e1); 
		radioStrategy = (TextView) findViewById(R.id.tab_rb_b); 
		mMsgPoint = (TextView) findViewById(R.id.msg_point);
		mMineLayout = (RelativeLayout) findViewById(R.id.tab_rb_e);
		radioVideoAudio = (TextView) findViewById(R.id.tab_videoaudio);
		mMineLayout.setOnClickListener(this);
		radioHome.setOnClickListener(this);
		radioStrategy.setOnClickListener(this);
		radioVideoAudio.setOnClickListener(this);
	} 
	public void sendUmengBroadcast(Intent intent){
		// 友盟推送跳转
		if(intent.getExtras()!=null){
			String destination_activity=intent.getExtras().getString("destination_activity");
			boolean isNeedLogin = intent.getExtras().getBoolean("isLogin");
			
			if(destination_activity!=null){
				Intent intent_ = new Intent("com.evnovik.bestwealth.back_showtips");
				intent_.putExtra("activity", destination_activity);
				intent_.putExtra("isLogin",isNeedLogin);
				sendBroadcast(intent_);
			}
		}
	}
	
	/*
	 * 处理外部跳转json
	 */
	public void handleOutJson(Intent intent) {
		String json = intent.getStringExtra(INTENT_EXTRA_PARAM_OUT_JSON);
		if(!StringUtil.isEmpty(json))
			OuterNavigatorUtil.navigator(this, json, intent.getStringExtra("isLogin"));
	}
	
	/**
	 * 保存userId
	 */
	private void saveUserId(){
		if(getUserEntity()!=null){
			PreferencesUtils.putString(this,"userId",""+getUserId_2());
		}

	}
	
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		
		if(intent!=null){
			type = intent.getIntExtra(INTENT_EXTRA_PARAM_TYPE, -1);
			setIntent(intent);
			handleOutJson(intent);
		}
		onEnterMain();
	}
	

	public void onEnterMain(){
		//判断是否打开我的
		if(type==500){
			onPageSelected(TAG_TABHOST_MINE);
			EventBus.getDefault().post(new RefreshUi(true));
		}else{
			onPageSelected(TAG_TABHOST_HOME);
		}
	}
	
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}
	@Override
	protected void onResume() {
		super.onResume();
		// 友盟推送跳转: sent once the receiver is registered (BaseActivity.onResume), then dropped from the intent
		sendUmengBroadcast(getIntent());
		getIntent().removeExtra("destination_activity");
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		try{
			if(msgReceiver!=null)
				unregisterReceiver(msgReceiver);
		}catch(Exception e){
			e.printStackTrace();
		}
	}


	public void onPageSelected(String tag) { 
		FragmentManager manager = getSupportFragmentManager(); 
		FragmentTransaction transaction = manager.beginTransaction();
		Fragment fragment = findFragmentByTag(tag); 
		if (TAG_TABHOST_HOME.equals(tag)) {//hide other first 
			radioStrategy.setSelected(false); 
			radioMine.setSelected(false); 
			radioHome.setSelected(true); 
			radioVideoAudio.setSelected(false);
			hideTabFragment(manager, transaction, TAG_TABHOST_STRATEGY); 
			hideTabFragment(manager, transaction, TAG_TABHOST_VIDEOAUDIO);
			hideTabFragment(manager, transaction, TAG_TABHOST_MINE); 
			if (fragment == null){ 
				fragment = HomeMainFragment.newInstance();
			} 	
		}else if (TAG_TABHOST_STRATEGY.equals(tag)) { //hide other first
			radioStrategy.setSelected(true); 
			radioMine.setSelected(false); 
			radioHome.setSelected(false);
			radioVideoAudio.setSelected(false);
			hideTabFragment(manager, transaction, TAG_TABHOST_HOME);
			hideTabFragment(manager, transaction, TAG_TABHOST_VIDEOAUDIO);
			hideTabFragment(manager, transaction, TAG_TABHOST_MINE); 
			if (fragment == null){
				fragment = StrategyHomeFragment.newInstance(); 
			} 
		}else if (TAG_TABHOST_MINE.equals(tag)) {	//hide other first
			radioStrategy.setSelected(false); 
			radioMine.setSelected(true); 
			radioHome.setSelected(false); 
			radioVideoAudio.setSelected(false);
			hideTabFragment(manager, transaction, TAG_TABHOST_HOME);
			hideTabFragment(manager, transaction, TAG_TABHOST_STRATEGY);
			hideTabFragment(manager, transaction, TAG_TABHOST_VIDEOAUDIO);
			if (fragment == null){
				fragment = MineFragment.newInstance(); 
			} 
		}else if (TAG_TABHOST_VIDEOAUDIO.equals(tag)) {	//hide other first
			radioStrategy.setSelected(false); 
			radioMine.setSelected(false); 
			radioHome.setSelected(false); 
			radioVideoAudio.setSelected(true);
			hideTabFragment(manager, transaction, TAG_TABHOST_HOME);
			hideTabFragment(manager, transaction, TAG_TABHOST_STRATEGY);
			hideTabFragment(manager, transaction, TAG_TABHOST_MINE);
			if (fragment == null){
				fragment = AudioVisualHomeFragment.newInstance(); 
			} 
		}
		if(!fragment.isAdded()) { // 如果未被添加，先添加然后显示;
			transaction.add(R.id.tab_content, fragment, tag).commit(); 
		}else{//否则直接显示 
			transaction.show(fragment).commit(); 
		}
	} 

	public Fragment findFragmentByTag(String tag){ 
		FragmentManager manager = getSupportFragmentManager(); 
		return manager.findFragmentByTag(tag); 
	} 

	public void hideTabFragment(FragmentManager manager, FragmentTransaction transaction, String tag){ 
		Fragment fragment = manager.findFragmentByTag(tag); 
		if (fragment != null)
			transaction.hide(fragment); 
	}

	public class MsgReceiver extends BroadcastReceiver{

		@Override
		public void onReceive(Context context, Intent intent) {
			Bundle b = intent.getExtras();
			boolean cancelPoint = b.getBoolean("cancel_point",false);
			String activity = b.getString("activity","");
			LogUtils.LOGE("MainActivity", "onReceive activity2  "+activity);
			if(activity!=null && !"".equals(activity)){
				//意向客户
				if(activity.contains("IntentionalCustomerActivity")){
					int msgCount = PreferencesUtils.getInt(context, "IntentionalCustomerActivity", 0)+1;
					PreferencesUtils.putInt(context, "IntentionalCustomerActivity",msgCount);
					EventBus.getDefault().post(new Msg(1,1));
				}else if(activity.contains("MessageCenterActivity")){
					int msgCount = PreferencesUtils.getInt(context, "MessageCenterActivity", 0)+1;
					PreferencesUtils.putInt(context, "MessageCenterActivity",msgCount);
					EventBus.getDefault().post(new Msg(1,2));
				}else if(activity.contains("MyOrderActivity")){
					int msgCount = PreferencesUtils.getInt(context, "MyOrderActivity", 0)+1;
					PreferencesUtils.putInt(context, "MyOrderActivity",msgCount);
					EventBus.getDefault().post(new Msg(1,3));
				}
				
			}
			
			if(mMsgPoint==null){
				mMsgPoint = (TextView) findViewById(R.id.msg_point);
			}
			if(cancelPoint){
				mMsgPoint.setVisibility(View.GONE);
			}else{
				mMsgPoint.setVisibility(View.VISIBLE);
			}
			
		}
		
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tab_rb_a:
			onPageSelected(TAG_TABHOST_HOME);
			break;
		case R.id.tab_rb_b:
			onPageSelected(TAG_TABHOST_STRATEGY);
			break;
		case R.id.tab_videoaudio:
			onPageSelected(TAG_TABHOST_VIDEOAUDIO);
			break;
		case R.id.tab_rb_e:
			if(needToLogin()){
				radioMine.setSelected(false);
				mNavigator.navigateLogin(this,500);
			}else
				onPageSelected(TAG_TABHOST_MINE);
			break;
		}
	}
}
