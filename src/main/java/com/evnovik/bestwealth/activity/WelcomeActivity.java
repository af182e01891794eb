/*
 * Runs at launch. It clears the stored login and the global account fields, then either sends a
 * first run straight to NavigationActivity or shows the welcome screen. Either way it requests a
 * token (10331). The answer stores the token in G.token and, on a later run, schedules r to open
 * MainActivity after three seconds.
 */
package com.evnovik.bestwealth.activity;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;

import com.google.gson.Gson;
import com.evnovik.bestwealth.BaseActivity;
import com.evnovik.bestwealth.G;
import com.evnovik.bestwealth.R;
import com.evnovik.bestwealth.net.HttpConstantValue;
import com.evnovik.bestwealth.net.INetWorkCallBack;
import com.evnovik.bestwealth.net.NetWorkTask;
import com.evnovik.bestwealth.utils.ActivityTools;
import com.umeng.analytics.MobclickAgent;

public class WelcomeActivity extends BaseActivity implements
		INetWorkCallBack {
	private Handler handler = new Handler();
	private String body;
	SharedPreferences mySharedPreferences;
	SharedPreferences sp2;
	@Override
	protected void onCreate(Bundle savedInstanceState) { 
		super.onCreate(savedInstanceState);
		G.account = "";
		G.accountType = "";
		G.isVIP = "";
		SharedPreferences share = getSharedPreferences("loginMsg", MODE_PRIVATE);
		// Cleared before the read further down, so that read gets its default.
		share.edit().clear().commit();

			sp2 = this.getSharedPreferences("mt", MODE_PRIVATE);
			// "isfirst" defaults to true, so a device with no "mt" entry counts as a first run.
			// The token request below is still sent after finish().
			if (sp2.getBoolean("isfirst", true)) {
				ActivityTools
						.goNextActivity(
								WelcomeActivity.this,
								NavigationActivity.class);

				this.finish();
			} else {
				setContentView(R.layout.activity_welcome);
				MobclickAgent.openActivityDurationTrack(false);
				// MobclickAgent.updateOnlineConfig(this); is gone from analytics 6.x, and no online parameter is read
				MobclickAgent.setDebugMode(true);
				G.where = 0;
				G.newswhere = 0;
				mySharedPreferences = getSharedPreferences("loginMsg", MODE_PRIVATE);
				G.account = mySharedPreferences.getString("account", "");

			}
		new NetWorkTask(this,null).execute(Integer.valueOf(10331),null, HttpConstantValue.TYPE_TOKEN);
	}
	
	private Runnable r = new Runnable() {
		@Override
		public void run() {
			// Re-reads the same flag, so the activity opened matches the branch that onCreate
			// took.
			if (sp2.getBoolean("isfirst", true)) {
				ActivityTools.goNextActivity(WelcomeActivity.this,
						NavigationActivity.class);
				WelcomeActivity.this.finish();
			}else{
				ActivityTools.goNextActivityInNewTask(WelcomeActivity.this,
						MainActivity.class);
				WelcomeActivity.this.finish();
			}

		}

	};

	@Override
	public void onNetWorkResponse(int requestId, Object response) {
		// Posted before parsing and for any response, so the welcome screen moves on after three
		// seconds even when token parsing fails.
		if (!sp2.getBoolean("isfirst", true)) {
			handler.postDelayed(r, 3000);
		}
		Gson  gson=new Gson();
		switch (requestId) {
		case 10331:
			try {
				tokenBean tb = gson.fromJson(response.toString(), tokenBean.class);
				body = tb.body;
				if (body != null) {
					G.token=body;
				}
				
			} catch (Exception e){
				
			}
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
		// Drops a pending r so it cannot start an activity after this one is destroyed.
		handler.removeCallbacks(r);
		super.onDestroy();
	}

}
