/*
 * Displays the details of one custom request, passed in as a serialized DzxqBean, and offers a
 * link to edit it. onCreate reads the bean from the "dzxq" extra before calling init, because init
 * writes the bean's fields into their TextViews. The edit link hands the record id to
 * EditdzActivity and then finishes this screen.
 */
package com.evnovik.bestwealth.product;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageButton;
import android.widget.TextView;

import com.evnovik.bestwealth.R;
import com.umeng.analytics.MobclickAgent;

public class DzxqActivity extends Activity implements OnClickListener {
	private TextView tv_titlebar;
	private ImageButton ib_finish;
	public DzxqBean db;// 定制详情参数
	public TextView dqslynum, cpfl, yjtzsj, tzsyph, zjtx, cpqx, tzje,bz,cljg,edit;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.product_dzxq);
		tv_titlebar = (TextView) findViewById(R.id.tv_titlebar);
		ib_finish = (ImageButton) findViewById(R.id.ib_finish);
		ib_finish.setOnClickListener(this);
		tv_titlebar.setText("定制详情");
		// init dereferences db for each field, so the launching intent must carry this extra.
		db=(DzxqBean) getIntent().getSerializableExtra("dzxq");// 定制结果详情
		init();
	}

	public void init() {
		dqslynum=(TextView) findViewById(R.id.dqslynum);
		cpfl=(TextView) findViewById(R.id.cpfl);
		yjtzsj=(TextView) findViewById(R.id.yjtzsj);
		tzsyph=(TextView) findViewById(R.id.tzsyph);
		zjtx=(TextView) findViewById(R.id.zjtx);
		cpqx=(TextView) findViewById(R.id.cpqx);
		tzje=(TextView) findViewById(R.id.tzje);
		bz=(TextView) findViewById(R.id.bz);
		cljg=(TextView) findViewById(R.id.cljg);
		edit=(TextView) findViewById(R.id.edit);
		// The edit link is made visible in code, and this activity handles its clicks.
		edit.setVisibility(View.VISIBLE);
		edit.setOnClickListener(this);
		// profitRatio is shown with a percent sign appended, so "6.5" becomes "6.5%"; a null field
		// would be printed as "null" by string concatenation.
		dqslynum.setText(db.profitRatio+"%");
		cpfl.setText("* 产品分类："+db.classIfyName);
		yjtzsj.setText("* 预计投资时间："+db.payableTime);
		tzsyph.setText("* 投资收益偏好："+db.profitPreferenceName);
		zjtx.setText("* 资金投向："+db.capitalInvestmentName);
		cpqx.setText("* 产品期限："+db.expiresName);
		tzje.setText("* 投资金额："+db.amount);
		bz.setText(db.remarks);
		cljg.setText(db.advice);
		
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
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ib_finish:
			finish();
			overridePendingTransition(R.anim.slide_right_in,
					R.anim.slide_right_out);
			break;
		case R.id.edit:
			Intent intent = new Intent(DzxqActivity.this,EditdzActivity.class);
			Bundle mBundle = new Bundle();
			mBundle.putSerializable("id", db.id);
			intent.putExtras(mBundle);
			startActivity(intent);
			overridePendingTransition(R.anim.slide_left_in,
					R.anim.fade_out_long_animation);
			// Finishing right after startActivity means that going back from the editor skips this
			// screen.
			finish();
			break;
		}

	}
}
