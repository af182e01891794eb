/*
 * Dialog-style screen that lists the attachments passed in and asks for an email address to send
 * them to. getCallingIntent packs the attachment list. onCreate shows that list through
 * SendDataAdapter and pre-fills the email field from the current user when one exists. Tapping
 * send with a valid address returns it as an OK result built by
 * BaseProductDetailActivity.getResultIntent, so the screen has to be started for a result. Tapping
 * the top area or the cancel icon closes the screen without setting a result.
 */
package com.evnovik.bestwealth.product;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ListView;

import com.evnovik.bestwealth.R;
import com.evnovik.bestwealth.model.AttachmentModel;
import com.evnovik.bestwealth.model.UserEntity;
import com.evnovik.bestwealth.ui.BaseActivity;
import com.evnovik.bestwealth.util.LogUtils;
import com.evnovik.bestwealth.util.PatternUtil;
import com.evnovik.bestwealth.util.StringUtil;

import java.util.ArrayList;

/**
 * 输入邮箱发送数据
 */
public class SendDataActivity extends BaseActivity implements
		View.OnClickListener {

	public static final String TAG = LogUtils
			.makeLogTag(SendDataActivity.class);
	public static final String TAG_REQUEST_CANCEL_1 = TAG + "$1";

	private static final String INTENT_EXTRA_PARAM_LIST = "List";

	/**
	 * @Title: getCallingIntent
	 * @Description: 获取该Activity的intent
	 */
	public static Intent getCallingIntent(Context context,
			ArrayList<AttachmentModel> list) {
		Intent callingIntent = new Intent(context, SendDataActivity.class);
		callingIntent.putParcelableArrayListExtra(INTENT_EXTRA_PARAM_LIST,
				list);
		return callingIntent;
	}

	private EditText mEmailEditText;
	private ListView mListView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Android 4.4及以上设置状态栏透明
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			// The translucent status flag needs KITKAT or later, hence the version check. It is
			// added before super.onCreate and setContentView, so the layout is built under the
			// translucent status bar.
			Window window = getWindow();
			window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
		}
		super.onCreate(savedInstanceState);
		setContentView(R.layout.send_data_activity);
		findViewById(R.id.top_View).setOnClickListener(this);
		findViewById(R.id.cancel_ImageView).setOnClickListener(this);

		Intent intent = getIntent();
		ArrayList<AttachmentModel> list = intent
				.getParcelableArrayListExtra(INTENT_EXTRA_PARAM_LIST);

		mListView = (ListView) findViewById(R.id.list);
		mListView.setAdapter(new SendDataAdapter(this, list));

		mEmailEditText = (EditText) findViewById(R.id.email_EditText);
		findViewById(R.id.send_TextView).setOnClickListener(this);

		// 个人邮箱
		if (getUserEntity() != null){
			UserEntity entity = getUserEntity();
			// Only a non-empty saved email is filled in. The cursor is moved to its end so that
			// typing appends to the address.
			if (!StringUtil.isEmpty(entity.getEmail())) {
				mEmailEditText.setText(entity.getEmail());
				mEmailEditText.setSelection(mEmailEditText.getText().length());
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.top_View:
			finish();
			break;
		case R.id.cancel_ImageView:
			finish();
			break;
		case R.id.send_TextView:
			String email = mEmailEditText.getText().toString().trim();
			// An empty or invalid address makes the tap do nothing: no message is shown and the
			// screen stays open.
			if (StringUtil.isEmpty(email) || !PatternUtil.isEmail(email)) {
				return;
			}
			hideSoftInput(v);
			// 返回输入的邮箱
			Intent intent = BaseProductDetailActivity.getResultIntent(email);
			// The caller gets RESULT_OK with the email. The other close paths never call
			// setResult, so the caller then sees Android's default RESULT_CANCELED.
			setResult(RESULT_OK, intent);
			finish();
			break;
		}
	}

	@Override
	public void finish() {
		super.finish();
		// Every close path, including send, goes through here and plays the dialog exit animation,
		// with no enter animation for the screen underneath.
		overridePendingTransition(0, R.anim.dialog_exit);
	}

}
