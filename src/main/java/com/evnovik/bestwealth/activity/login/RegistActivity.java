package com.evnovik.bestwealth.activity.login;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.evnovik.bestwealth.R;
import com.umeng.analytics.MobclickAgent;

/**
 * Registration page opened from login. It hosts the personal registration form (GrzcFragment),
 * which closes this page once the account is made.
 */
public class RegistActivity extends FragmentActivity implements View.OnClickListener {
	private TextView tv_titlebar;
	private ImageButton ib_finish;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_regist);
		tv_titlebar = (TextView) findViewById(R.id.tv_titlebar);
		ib_finish = (ImageButton) findViewById(R.id.ib_finish);
		ib_finish.setOnClickListener(this);
		tv_titlebar.setText("注册");
		// After a re-creation the fragment manager restores the form itself.
		if (savedInstanceState == null) {
			getSupportFragmentManager().beginTransaction().add(R.id.fl_regist, new GrzcFragment()).commit();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ib_finish:
			finish();
			overridePendingTransition(R.anim.slide_right_in, R.anim.slide_right_out);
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
}
