/*
 * Lets the member view their invite code, edit the invite description and save it to the server.
 * The code, the description and a stored address text are read from preferences in initview. A
 * text watcher keeps the latest typed text in content and enables Save only when that text differs
 * from the stored description and is not empty. Saving encodes content with StringUtil.getEncode
 * and posts it with the member ID; a flag of 1 closes the screen, and any other flag shows the
 * server's message.
 */
package com.evnovik.bestwealth.mine;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.evnovik.bestwealth.R;
import com.evnovik.bestwealth.model.BaseModel;
import com.evnovik.bestwealth.ui.BaseActivity;
import com.evnovik.bestwealth.ui.widget.SimpleToast;
import com.evnovik.bestwealth.util.ActionSheet;
import com.evnovik.bestwealth.util.DeviceInfo;
import com.evnovik.bestwealth.util.MyProjectApi;
import com.evnovik.bestwealth.util.PreferencesUtils;
import com.evnovik.bestwealth.util.StringUtil;
import com.evnovik.bestwealth.util.request.GsonRequest;

// 编辑邀请码信息
public class EditInviteInfoActivity extends BaseActivity implements
		View.OnClickListener {

	private EditText inviteInfo;
	private TextView mSave ;

	/**
	 * Latest text from the watcher; this field, not the EditText, is what gets sent.
	 */
	private String content = "";
	/**
	 * The description as loaded from preferences, used as the baseline for detecting a change.
	 */
	private String inviteCodeInfo = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.edit_invite_layout);
		initview();
	}

	private void initview() {

		TextView textView = (TextView) findViewById(R.id.title_content);
		textView.setText(R.string.invite_code);

		mSave = (TextView) findViewById(R.id.save_TextView);
		mSave.setOnClickListener(this);

		findViewById(R.id.back).setOnClickListener(this);
		findViewById(R.id.call_us).setOnClickListener(this);

		// use member information

		String inviteCode = PreferencesUtils.getString(this, "invite_code", "");

		inviteCodeInfo = PreferencesUtils.getString(this, "invite_code_info", "");

		String android_address = PreferencesUtils.getString(this, "android_addr", "");

		((TextView)findViewById(R.id.android_addr)).setText(android_address);
		if ("".equals(inviteCode)) {
			inviteCode = "";
		}
		TextView inviteCodeTextView = (TextView) findViewById(R.id.inviteCode_TextView);
		inviteCodeTextView.setText(inviteCode);

		inviteInfo = (EditText) findViewById(R.id.invite_content);
		inviteInfo.setText(inviteCodeInfo);

		inviteInfo.addTextChangedListener(new TextWatcher() {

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

				content = s.toString();
				// For example, with a stored description "abc", typing "abcd" enables Save, while
				// going back to "abc" or clearing the field disables it.
				mSave.setEnabled(!content.equals(inviteCodeInfo) && content.length() > 0);

			}
		});

	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		case R.id.save_TextView:

			// Compares the EditText, not content, with the stored value; an unchanged description
			// closes the screen without sending a request.
			if (!inviteInfo.getText().toString().equals(inviteCodeInfo)) {

				saveInviteInfoRequest();
			}else{
				finish();
			}

			break;
		case R.id.call_us: {

			ActionSheet.showTipsDialogs(EditInviteInfoActivity.this, "全国服务热线 400－000－0000\n服务时间：9：00~18：00（周一至周五）", getResources().getString(R.string.cancel), "拨打",
					new ActionSheet.OnchooseItemListener() {

						@Override
						public void onClickItem(int which) {
							// Only choice 0 places the call; any other choice does nothing here.
							if (which == 0) {
								DeviceInfo.callPhone(EditInviteInfoActivity.this,"4000000000");
							}
						}
					});
			break;
		}
		default:
			break;
		}

	}

	private void saveInviteInfoRequest() {

		startAppLoadingAnim();

		String mContent = StringUtil.getEncode(content);

		String[] keys = new String[] { "memberID","inviteDesc" };
		String[] values = new String[] { getUserId_2(),mContent };
		MyProjectApi.PostEntity mEntity = myProjectApi.getPostEntity(
				"/update_invite_info", keys, values, false);

		final GsonRequest<BaseModel.DataBody> request = new GsonRequest<BaseModel.DataBody>(
				mEntity, BaseModel.DataBody.class,
				new Response.Listener<BaseModel.DataBody>() {

					@Override
					public void onResponse(BaseModel.DataBody requestModel) {
						stopAppLoadingAnim();
						try {

							// A flag of 1 means the save worked: a toast is shown and the screen
							// closes. Any other flag shows the server's message and keeps the
							// screen open for another try.
							if (requestModel.getFlag() == 1) {

								SimpleToast
										.showToastShort(EditInviteInfoActivity.this, "保存成功！");
								finish();
							} else {

								String tips = requestModel.getMessage();
								SimpleToast.showToastShort(EditInviteInfoActivity.this, tips);
							}

						} catch (Exception e) {
							// A reply that can't be read, such as a null body, is reported with a
							// generic server-error toast.
							e.printStackTrace();
							SimpleToast.showToastShort(EditInviteInfoActivity.this, "服务器异常！");
						}
					}
				},

				new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError volleyError) {

						// Request errors stop the loading animation and leave the screen open with
						// the edited text.
						stopAppLoadingAnim();
						SimpleToast.showToastShort(EditInviteInfoActivity.this,"服务器异常！！");

					}
				});

		myProjectApi.addToRequestQueue(request, "MineFragment2");
	}

}
