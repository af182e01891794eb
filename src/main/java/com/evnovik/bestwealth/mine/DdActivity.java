package com.evnovik.bestwealth.mine;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.evnovik.bestwealth.R;
import com.umeng.analytics.MobclickAgent;

/**
 * My orders: three tabs for orders in transit (Ztdd_Fragment), successful (Cgdd_Fragment) and
 * failed (Sbdd_Fragment). The in-transit tab opens first. Each tab's fragment is made on its first
 * visit and then only hidden and shown again, so it keeps its list and page. Its fragments take this
 * activity as their context: DdAdapter finishes it when a contract application starts.
 */
public class DdActivity extends FragmentActivity implements View.OnClickListener {
	private TextView tv_titlebar;
	private ImageButton ib_finish;
	private RadioGroup radiogroup;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_dd);
		tv_titlebar = (TextView) findViewById(R.id.tv_titlebar);
		ib_finish = (ImageButton) findViewById(R.id.ib_finish);
		ib_finish.setOnClickListener(this);
		tv_titlebar.setText("我的订单");
		radiogroup = (RadioGroup) findViewById(R.id.rg_dd);
		radiogroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				switch (checkedId) {
				case R.id.rb_ztdd:
					showTab(0);
					break;
				case R.id.rb_cgdd:
					showTab(1);
					break;
				case R.id.rb_sbdd:
					showTab(2);
					break;
				default:
					break;
				}
			}
		});
		((RadioButton) findViewById(R.id.rb_ztdd)).setChecked(true);
	}

	/**
	 * Shows the tab's fragment, made on its first visit, and hides the others. Fragments are found
	 * by tag, so after a re-creation the restored ones are reused.
	 */
	private void showTab(int index) {
		FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
		for (int i = 0; i < 3; i++) {
			Fragment fragment = getSupportFragmentManager().findFragmentByTag("dd" + i);
			if (i != index) {
				if (fragment != null) {
					ft.hide(fragment);
				}
			} else if (fragment != null) {
				ft.show(fragment);
			} else {
				ft.add(R.id.fl_dd, newTab(i), "dd" + i);
			}
		}
		ft.commit();
	}

	private Fragment newTab(int index) {
		switch (index) {
		case 0:
			return new Ztdd_Fragment();
		case 1:
			return new Cgdd_Fragment();
		default:
			return new Sbdd_Fragment();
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
