/*
 * Lets the user change their nickname. confirmSave takes a View so the layout can use it as a
 * click handler, and it checks the text locally first. modifyNicknameRequest then posts the user
 * id and the new nickname through the shared request queue. On a success flag the response
 * callback stores the nickname in the UserEntity singleton and closes the screen. A flag saying
 * the name is taken clears the field instead.
 */
package com.evnovik.bestwealth.mine;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.evnovik.bestwealth.R;
import com.evnovik.bestwealth.model.BaseModel;
import com.evnovik.bestwealth.model.UserEntity;
import com.evnovik.bestwealth.ui.BaseActivity;
import com.evnovik.bestwealth.ui.widget.SimpleToast;
import com.evnovik.bestwealth.ui.widget.TitleView;
import com.evnovik.bestwealth.util.AnalyticsHelper;
import com.evnovik.bestwealth.util.MyProjectApi;
import com.evnovik.bestwealth.util.request.GsonRequest;

public class ModifyNicknameActivity extends BaseActivity {
	/**
	 * Also used as the tag when the update request is added to the request queue.
	 */
	private static String TAG = "ModifyNicknameActivity";
	private EditText editText;
	private TitleView mTitleview;

	@Override
	protected void onCreate( Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.content_modify_nickname);
		initview();
	}
	public void confirmSave(View view) {
		String str = editText.getText().toString();
		// An empty field gets its own message before the pattern check.
		if (str.length() == 0) {
			SimpleToast.showToastShort(this, "昵称不能为空！");
		} else {
			// Accepts one or more characters, each a letter, digit or underscore, or any character
			// from U+0391 to U+FFE5. For example, "abc_1" passes, but "a b" fails because the
			// space is in neither set.
			String m3 = "^[\\u0391-\\uFFE5\\w]+$";
			if (!str.matches(m3)) {
				SimpleToast.showToastShort(this, "您输入的昵称不正确！");
			} else {
				// 调接口保存
				modifyNicknameRequest();
			}
		}
	}
	private void initview() {
		editText = (EditText) findViewById(R.id.modify_nickname_edittext);
		mTitleview = (TitleView) findViewById(R.id.titleView);
		setTitleview(R.drawable.ic_back_white_bg, "修改昵称",
				getResources().getColor(R.color.app_body_text_8),
				Color.WHITE);
	}

	private void setTitleview(int resImg, String titleText, int bgColor,
			int titleTextColor) {
		mTitleview.setValue(resImg, titleText, "");
		mTitleview.setBkColor(bgColor);
		mTitleview.getMiddleText().setTextColor(titleTextColor);
		mTitleview.getBack().setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
				
			}
		});
	}
	private void modifyNicknameRequest(){
		startAppLoadingAnim();
		// The field is read again and kept as a final local, so the success callback stores
		// exactly the string that was sent, even if the field changes while the request is in
		// flight.
		final String nickname = editText.getText().toString();
		MyProjectApi.PostEntity postEntity=myProjectApi.getPostEntity("/updateMemberNick", new String[]{"id","nickName"}, new String[]{getUserId_2(),nickname}, false);
		GsonRequest<BaseModel.Result> r=new GsonRequest<BaseModel.Result>(postEntity, BaseModel.Result.class, new Response.Listener<BaseModel.Result>() {

			@Override
			public void onResponse(BaseModel.Result result) {
					stopAppLoadingAnim();
					try {
					int Status= result.getStatus();
					// Only status 1 is examined further; any other status shows no toast and
					// leaves the screen open.
					if (Status == 1) {
						// A flag of 1 means saved, 2 means the nickname already exists, and any
						// other value gets a generic failure message.
						int num = result.getDataBody().getFlag();
						if (num==1) {
							SimpleToast.showToastShort(ModifyNicknameActivity.this, "修改成功！");
							UserEntity userEntity = UserEntity.getEntity();
							userEntity.setNickName(nickname);
							finish();
						} else if (num == 2) {
							SimpleToast.showToastShort(ModifyNicknameActivity.this, "昵称已经存在！");
							editText.setText("");
						} else {
							SimpleToast.showToastShort(ModifyNicknameActivity.this, "修改失败，网络异常！");
						}
					}
				} catch (Exception e) {
					// Reached if, for example, getDataBody returns null and reading its flag
					// throws; the user then sees a server-error toast.
					e.printStackTrace();
					stopAppLoadingAnim();
					SimpleToast.showToastShort(ModifyNicknameActivity.this, "修改失败，服务器异常！");
				}
				
			}
		}, new Response.ErrorListener() {
			
			@Override
			public void onErrorResponse(VolleyError volleyError) {
				stopAppLoadingAnim();
				SimpleToast.showToastShort(ModifyNicknameActivity.this, "修改失败，服务器异常！");
				
			}
		});
		myProjectApi.addToRequestQueue(r, TAG);
	}
	@Override
	protected void onResume() {
		super.onResume();
		AnalyticsHelper.sendScreenView("https://www.app.example/other");
	}
}
