/*
 * Runs the last step of password recovery: the user enters a new password twice and it is posted
 * with the phone and verification code received as the "Phone" and "Code" extras. The next-step
 * view is enabled once both fields hold trimmed, non-empty text. Tapping it still runs
 * validatePass before showing a progress dialog and sending the request. The response either shows
 * a toast and opens LoginActivity or shows a failure toast. The dialog is dismissed after every
 * response, error or exception.
 */
package com.evnovik.bestwealth.login;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.evnovik.bestwealth.AppApplication;
import com.evnovik.bestwealth.R;
import com.evnovik.bestwealth.model.BasicModel;
import com.evnovik.bestwealth.ui.BaseActivity;
import com.evnovik.bestwealth.ui.widget.FocusDialog;
import com.evnovik.bestwealth.ui.widget.SimpleToast;
import com.evnovik.bestwealth.util.AnalyticsHelper;
import com.evnovik.bestwealth.util.LogUtils;
import com.evnovik.bestwealth.util.MyProjectApi;
import com.evnovik.bestwealth.util.PatternUtil;
import com.evnovik.bestwealth.util.StringUtil;
import com.evnovik.bestwealth.util.request.GsonRequest;

public class ForgotPassModifyActivity extends BaseActivity implements View.OnClickListener {
    public static final String TAG = LogUtils.makeLogTag(ForgotPassModifyActivity.class);
    public static final String TAG_REQUEST_CANCEL_1 = TAG + "$1";

    private String mPhone;
    /**
     * mPhone and mCode come from the intent and are read only when the request is built. mPass and
     * mPass2 are updated on every edit of their fields.
     */
    private String mCode;
    private String mPass;
    private String mPass2;
    private EditText mPassEditText;
    private EditText mPassEditText2;
    private View mNextStepView;
    private FocusDialog mValidDialog;
    private MyProjectApi mApi;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppApplication.getResource().addActivity(this);
        setContentView(R.layout.forgot_pass_modify_activity);
        mApi = MyProjectApi.getInstance(this);
        TextView titleTextView = (TextView) findViewById(R.id.title_content);
        titleTextView.setText(R.string.forgot_pass);
        findViewById(R.id.back).setOnClickListener(this);
        Intent intent = getIntent();
        mPhone = intent.getStringExtra("Phone");
        mCode = intent.getStringExtra("Code");
        mPassEditText = (EditText) findViewById(R.id.pass_EditText);
        // Each watcher stores its trimmed field in onTextChanged before afterTextChanged calls
        // enableNextStep. The button state therefore always reflects both current values,
        // whichever field was edited.
        mPassEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                mPass = s.toString().trim();
            }

            @Override
            public void afterTextChanged(Editable s) {
                enableNextStep();
            }
        });
        mPassEditText2 = (EditText) findViewById(R.id.pass2_EditText);
        mPassEditText2.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                mPass2 = s.toString().trim();
            }

            @Override
            public void afterTextChanged(Editable s) {
                enableNextStep();
            }
        });
        mNextStepView = findViewById(R.id.nextStep_TextView);
        mNextStepView.setOnClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        AnalyticsHelper.sendScreenView("https://www.app-site.example/other");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.nextStep_TextView:
                // Two checks are combined: the view must be enabled (both fields non-empty) and
                // validatePass must succeed. Only then is the dialog shown and the request sent.
                if (mNextStepView.isEnabled() && validatePass()) {
                    showLoginDialog();
                    postModify();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Checks are made in order, and only the first failing one shows a toast. The order is: empty
     * password, then the PatternUtil.isPassword check, then a mismatch with the second field. For
     * example, typing abc123 and abc124 passes the first two checks and fails the last one.
     */
    public boolean validatePass() {
        boolean flag = false;
        if (StringUtil.isEmpty(mPass)) {
            SimpleToast.showToastShort(this, R.string.hit_input_pass);
        } else if (!PatternUtil.isPassword(mPass)) {
            SimpleToast.showToastShort(this, "请输入6-18位数字、字母或符号，区分大小写");
        } else if (!mPass.equals(mPass2)) {
            SimpleToast.showToastShort(this, R.string.two_pass_not_equal);
        } else {
            flag = true;
        }
        return flag;
    }

    /**
     * The return value repeats the enabled state that is set: true only when both trimmed
     * passwords are non-empty. It does not check whether they match; validatePass does that on
     * click.
     */
    public boolean enableNextStep() {
        boolean flag = false;
        if (StringUtil.isEmpty(mPass)) {
            mNextStepView.setEnabled(false);
            flag = false;
        } else {
            if (StringUtil.isEmpty(mPass2)) {
                mNextStepView.setEnabled(false);
                flag = false;
            } else {
                mNextStepView.setEnabled(true);
                flag = true;
            }
        }
        return flag;
    }

    /**
     * A new dialog is created only when none is showing, so repeated taps do not stack dialogs.
     */
    private synchronized void showLoginDialog() {
        if (mValidDialog == null || !mValidDialog.isShowing()) {
            mValidDialog = new FocusDialog(this, R.string.authenticating);
            mValidDialog.show();
        }
    }

    private synchronized void dismissLoginDialog() {
        if (mValidDialog != null && mValidDialog.isShowing()) {
            mValidDialog.dismiss();
        }
        // Nulling the field makes the next showLoginDialog call build a fresh dialog.
        mValidDialog = null;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        dismissLoginDialog();
    }

    public void postModify() {
        ValidResponse r = new ValidResponse();
        ValidError e = new ValidError();
        // The phone, code and both trimmed passwords go to MyProjectApi, which supplies the URL
        // and parameters for a POST request. The request is queued under TAG_REQUEST_CANCEL_1.
        MyProjectApi.PostEntity entity = mApi.postForgetPassword(mPhone, mCode, mPass, mPass2);
        GsonRequest<BasicModel.Result> request = new GsonRequest<>(Request.Method.POST, entity.getUrl(), entity.getParam(),
                BasicModel.Result.class, r, e);
        mApi.addToRequestQueue(request, TAG_REQUEST_CANCEL_1);
    }

    public class ValidResponse implements Response.Listener<BasicModel.Result> {

        @Override
        public void onResponse(BasicModel.Result response) {
            try {
                int flag = response.getDataBody().getFlag();
                // Flag 1 shows a picture toast and opens LoginActivity. Flag 6 shows a message
                // about the phone number, and every other flag shows the generic update-failed
                // toast.
                if (flag == 1) {
                    SimpleToast.showToastPic(ForgotPassModifyActivity.this, "修改成功");
                    Intent intent = new Intent();
                    intent.setClass(ForgotPassModifyActivity.this, LoginActivity.class);
                    ForgotPassModifyActivity.this.startActivity(intent);
                } else if (flag == 6) {
                    SimpleToast.showToastShort(getApplication(), "该手机号码未注册，请输入您注册时手机号码");
                } else {
                    SimpleToast.showToastShort(getApplication(), R.string.pass_update_failed);
                }
            } catch (Exception e) {
                // If reading the flag throws, for example because the data body is missing, the
                // update-failed toast is shown. Control then falls through to the dismiss below.
                SimpleToast.showToastShort(getApplication(), R.string.pass_update_failed);
                e.printStackTrace();
            }
            dismissLoginDialog();
        }
    }

    public class ValidError implements Response.ErrorListener {

        @Override
        public void onErrorResponse(VolleyError error) {
            // A failed request closes the dialog first, then shows the same update-failed toast
            // used for unknown flags.
            dismissLoginDialog();
            SimpleToast.showToastShort(getApplication(), R.string.pass_update_failed);
        }
    }
}
