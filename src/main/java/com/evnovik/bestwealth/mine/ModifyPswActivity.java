/*
 * Changes the login password in two steps on one screen. In step 1 the first layout is shown, the
 * current password's format is checked, and account plus password are posted for verification; a
 * success flag switches to step 2 and the second layout. In step 2 the new password must pass the
 * format check, differ from the current one and match the confirmation before user id, current and
 * new password are posted. Success then opens GetOpinionActivity with "which" set to 1 and closes
 * this screen. Both requests report to this activity, so onResponse reads the step field to know
 * which reply it is handling.
 */
package com.evnovik.bestwealth.mine;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.evnovik.bestwealth.R;
import com.evnovik.bestwealth.model.BaseModel;
import com.evnovik.bestwealth.model.UserEntity;
import com.evnovik.bestwealth.ui.BaseActivity;
import com.evnovik.bestwealth.ui.widget.SimpleToast;
import com.evnovik.bestwealth.ui.widget.TitleView;
import com.evnovik.bestwealth.util.AnalyticsHelper;
import com.evnovik.bestwealth.util.LogUtils;
import com.evnovik.bestwealth.util.MyProjectApi;
import com.evnovik.bestwealth.util.PatternUtil;
import com.evnovik.bestwealth.util.request.GsonRequest;

public class ModifyPswActivity extends BaseActivity
		implements Response.Listener<BaseModel.Result>, Response.ErrorListener {

	private static final String TAG = "ModifyPswActivity";
	/**
	 * 1 while verifying the current password, 2 while entering the new one. It decides which
	 * layout is visible, what next validates and how onResponse reads a reply.
	 */
	private int step = 1;
	private boolean isOldPswTrue = true;
	private TitleView mTitleview;
	private EditText mCurrentPsw, mSetNewPsw, mConfirmPsw;
	private LinearLayout mFirstLayout, mSecondLayout;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_modify_psw);
		initView();
	}

	private void initView() {
		mFirstLayout = (LinearLayout) findViewById(R.id.one_step);
		mSecondLayout = (LinearLayout) findViewById(R.id.two_step);
		mTitleview = (TitleView) findViewById(R.id.titleView);
		mCurrentPsw = (EditText) findViewById(R.id.inputCurrentPsw);
		mSetNewPsw = (EditText) findViewById(R.id.inputNewPsw);
		mConfirmPsw = (EditText) findViewById(R.id.inputConfirmPsw);
		setTitleView(R.drawable.ic_back_white_bg, "修改登录密码",
				getResources().getColor(R.color.app_body_text_8),
				Color.WHITE);

	}

	private void setTitleView(int resImg, String titleText, int bgColor,
			int titleTextColor) {
		mTitleview.setValue(resImg, titleText, "");
		mTitleview.setBkColor(bgColor);
		mTitleview.getMiddleText().setTextColor(titleTextColor);
		mTitleview.getBack().setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// In step 2, back returns to the first layout without clearing any field, so
				// mCurrentPsw still holds the verified password that step 2 sends again.
				if (step == 1)
					finish();
				else if (step == 2) {
					step = 1;
					mFirstLayout.setVisibility(View.VISIBLE);
					mSecondLayout.setVisibility(View.GONE);
				}
			}
		});
	}

	/**
	 * Button handler for both steps; it only validates and sends, and the step advances later, in
	 * onResponse.
	 */
	public void next(View v) {
		if (step == 1) {
			String currentPsw = mCurrentPsw.getText().toString();
			if (!PatternUtil.isPassword(currentPsw)) {
				SimpleToast.showToastShort(ModifyPswActivity.this,
						"登录密码为6-18位数字、字母或符号，区分大小写");
			} else {
				setRequestToServer(step, R.string.confirming);
			}
		} else if (step == 2) {
			String psw1 = mSetNewPsw.getText().toString();
			String psw2 = mConfirmPsw.getText().toString();
			if (!PatternUtil.isPassword(psw1)) {
				SimpleToast.showToastShort(ModifyPswActivity.this,
						"请输入6-18位数字、字母或符号，区分大小写");
			} else if (psw1.equals(mCurrentPsw.getText().toString())) {
				SimpleToast.showToastShort(ModifyPswActivity.this,"新密码不能与原密码相同！");
			} else if (psw1.equals(psw2)) {
				// 提交
				setRequestToServer(step, R.string.committing);
			} else {
				SimpleToast.showToastShort(ModifyPswActivity.this,
						R.string.two_pass_not_equal);
			}
		}
	}

	/**
	 *
	 * @param step
	 *            1，确认原密码 2， 提交新密码
	 * @param tips
	 *            提示语
	 */
	private void setRequestToServer(int step, int tips) {
		// The dialog opened here is dismissed by whichever of onResponse or onErrorResponse runs.
		showLoadingDialog(tips);
		String url;
		String[] keys;
		String[] values;
		// This parameter shadows the step field; next always passes the field's current value.
		if (step == 1) {
			url = "/isTurePassword";
			keys = new String[] { "account", "password" };
			values = new String[] {
					UserEntity.getEntity().getAccount(),
					mCurrentPsw.getText().toString() };

		} else {
			url = "/updatePassWord";
			// The update call sends the current password again, read from mCurrentPsw, together
			// with the new one.
			keys = new String[] { "Id", "password", "newPassword" };
			values = new String[] {
					getUserId_2(),
					mCurrentPsw.getText().toString(),
					mSetNewPsw.getText().toString() };

		}
		MyProjectApi.PostEntity postEntity = myProjectApi.getPostEntity(url, keys, values,
				false);
		GsonRequest<BaseModel.Result> r = new GsonRequest<BaseModel.Result>(postEntity,
				BaseModel.Result.class, this, this);
		myProjectApi.addToRequestQueue(r, TAG);
	}

	@Override
	public void onResponse(BaseModel.Result result) {
		dismissLoadingDialog();

		if (result == null) {
			SimpleToast.showToastShort(ModifyPswActivity.this,
					getResources().getString(R.string.server_error_tip));
		} else {
			try {
				// Success is read from the data body's flag, not from a top-level status. A null
				// data body throws here and lands in the catch below.
				int status = result.getDataBody().getFlag();
				LogUtils.LOGI(TAG, "status  " + status);
				String mTips = null;
				// A flag of 1 in step 2 completes the change; in step 1 it unlocks the second
				// layout.
				if (status == 1) {
					if (step == 2) {
						Intent intent = new Intent(ModifyPswActivity.this,
								GetOpinionActivity.class);
						intent.putExtra("which", 1);
						startActivity(intent);
						finish();
					} else {
						int num = result.getDataBody().getFlag();
						if (num == 1 ) {
							step = 2;
							isOldPswTrue = true;
							// 跳转第二页
							mFirstLayout.setVisibility(View.GONE);
							mSecondLayout.setVisibility(View.VISIBLE);
						}else{
							isOldPswTrue = false;
							step = 1;
						}
					}
				} else {
					// Any other flag in step 2 shows the server-error tip and stays in step 2, so
					// pressing next retries the update. In step 1 the user is told the current
					// password is wrong.
					if (step == 2)
						mTips = getResources().getString(R.string.server_error_tip);
					else {
						isOldPswTrue = false;
						step = 1;
						mTips = "您当前密码不正确，请重新输入！";
					}

				}
				// Only the failure branches set mTips; success paths leave it null, so no toast is
				// shown.
				if (mTips != null && !"".equals(mTips)) {
					SimpleToast.showToastShort(ModifyPswActivity.this, mTips);
				}

			} catch (Exception e) {
				dismissLoadingDialog();
				e.printStackTrace();
				SimpleToast.showToastShort(ModifyPswActivity.this, getResources()
						.getString(R.string.server_error_tip));
			}

		}
	}

	@Override
	public void onErrorResponse(VolleyError error) {
		// Covers network or HTTP failure in either step. step is left unchanged, so pressing next
		// sends the same request again.
		dismissLoadingDialog();
		SimpleToast.showToastShort(ModifyPswActivity.this, getResources()
				.getString(R.string.server_error_tip));
	}
	@Override
	protected void onResume() {
		super.onResume();
		AnalyticsHelper.sendScreenView("https://www.app.example/other");
	}
}
