/*
 * Runs the first registration step: it collects a phone number, a verification code, a password
 * and an optional referrer phone, and has the server confirm the code before going on.
 * TextWatchers copy each field's trimmed text into mName, mCode, mPass and mReferrer, and all
 * checks and requests read those fields, not the views. Sending a code starts a 60-second
 * IdentifyingCountDownTimer and a GET through MyProjectApi. The next step, gated by the agreement
 * checkbox, runs validateInput, shows a loading indicator and sends a validation GET whose flag
 * picks the next screen. onDestroy cancels the timer and both stored requests.
 */
package com.evnovik.bestwealth.login;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.Selection;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.evnovik.bestwealth.R;
import com.evnovik.bestwealth.model.CodeModel;
import com.evnovik.bestwealth.ui.BaseActivity;
import com.evnovik.bestwealth.ui.widget.SimpleToast;
import com.evnovik.bestwealth.util.ActionSheet;
import com.evnovik.bestwealth.util.AnalyticsHelper;
import android.os.CountDownTimer;
import com.evnovik.bestwealth.util.LogUtils;
import com.evnovik.bestwealth.util.MyProjectApi;
import com.evnovik.bestwealth.util.PatternUtil;
import com.evnovik.bestwealth.util.StringUtil;
import com.evnovik.bestwealth.util.request.GsonRequest;

import java.lang.ref.WeakReference;

public class RegisterUserInfoActivity extends BaseActivity implements View.OnClickListener, ActionSheet.OnchooseItemListener {

    public static final String TAG = LogUtils.makeLogTag(RegisterUserInfoActivity.class);
    /**
     * Tags for the code request and the validation request, each passed to addToRequestQueue with
     * its request.
     */
    public static final String TAG_REQUEST_CANCEL_1 = TAG + "$1";
    public static final String TAG_REQUEST_CANCEL_2 = TAG + "$2";

    private MyProjectApi mApi;

    private TextView mSendIdentifyingTextView;
    private TextView mCountdownTextView;
    private CheckBox mAgreeCheckBox;
    private View mNextStepView;
    private EditText mPassEditText;
    private ImageView mWatchPassImageView;

    /**
     * Current countdown; a new one is made on each send, and it is cancelled only through
     * stopTimer.
     */
    private IdentifyingCountDownTimer mTimer;

    /**
     * Both requests are kept so onDestroy can cancel one still pending when the screen goes away.
     */
    private Request<CodeModel.Result> mCodeRequest;
    private Request<CodeModel.Result> mValidRequest;

    /**
     * Launch type from the "Type" extra, 0 when absent or when there is no intent; passed on to
     * RegisterIndustryActivity.
     */
    private int type;

    /**
     * Holds the number typed into the name field; validateInput and both requests treat it as a
     * phone number.
     */
    private String mName;
    private String mCode;
    private String mPass;
    private String mReferrer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.register_user_info_activity);

        mApi = MyProjectApi.getInstance(this);

        TextView contentTextView = (TextView) findViewById(R.id.title_content);
        contentTextView.setText(R.string.register_new_user);

        findViewById(R.id.back).setOnClickListener(this);
        mSendIdentifyingTextView = (TextView) findViewById(R.id.sendIdentifying_TextView);
        mSendIdentifyingTextView.setOnClickListener(this);
        mCountdownTextView = (TextView) findViewById(R.id.countdown_TextView);

        mPassEditText = (EditText) findViewById(R.id.pass_EditText);
        mWatchPassImageView = (ImageView) findViewById(R.id.watchPass_ImageView);
        mWatchPassImageView.setOnClickListener(this);
        // The tag starts as false, meaning the password is hidden; onClick unboxes it, so it must
        // be set before the first tap.
        mWatchPassImageView.setTag(false);
        type = getIntent() != null ? getIntent().getIntExtra("Type", 0) : 0;

        EditText nameEditText = (EditText) findViewById(R.id.name_EditText);
        EditText codeEditText = (EditText) findViewById(R.id.code_EditText);
        EditText referrerEditText = (EditText) findViewById(R.id.referrer_EditText);
        nameEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Trimmed on every change, so surrounding spaces never reach validation or the
                // requests; the field stays null until the first change and is checked with
                // StringUtil.isEmpty before use.
                mName = s.toString().trim();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        codeEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                mCode = s.toString().trim();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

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

            }
        });

        referrerEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                mReferrer = s.toString().trim();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        mAgreeCheckBox = (CheckBox) findViewById(R.id.userProtocol_CheckBox);
        mAgreeCheckBox.setOnClickListener(this);
        mNextStepView = findViewById(R.id.nextStep_TextView);
        mNextStepView.setOnClickListener(this);
        findViewById(R.id.userProtocol_TextView).setOnClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        AnalyticsHelper.sendScreenView("https://www.app.example/other");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.sendIdentifying_TextView:
                // Only the phone is checked before sending a code; the other fields are checked
                // later in validateInput.
                if (StringUtil.isEmpty(mName)) {
                    SimpleToast.showToastShort(RegisterUserInfoActivity.this, R.string.hit_input_phone);
                    return;
                }

                // String.matches needs the whole string to fit: 11 digits, the first a 1 and the
                // second one of 3, 4, 5, 7 or 8. "15912345678" passes; "12912345678" fails on its
                // second digit, and a 10-digit number fails on length.
                if (!mName.matches("[1][34578]\\d{9}")) {
                    SimpleToast.showToastShort(RegisterUserInfoActivity.this, "请填写正确的手机号码");
                    return;
                }
                // Hiding the send view until onFinish shows it again keeps a second tap from
                // starting another timer and request during the countdown.
                mSendIdentifyingTextView.setVisibility(View.INVISIBLE);
                mCountdownTextView.setVisibility(View.VISIBLE);
                // The countdown runs 60 * 1000 ms in total with a tick every 1000 ms; the title
                // string is formatted with the remaining whole seconds.
                mTimer = new IdentifyingCountDownTimer(
                        RegisterUserInfoActivity.this,
                        getString(R.string.register_wait_for_get),
                        60 * 1000,
                        1000L);
                mTimer.start();
                getCode();
                break;
            case R.id.nextStep_TextView:
                // Goes on only while enableNextStep has enabled the view, that is while the
                // agreement box is checked, and only once every input check passes.
                if (mNextStepView.isEnabled() && validateInput()) {
                    // check identifying code valid
                    showLoading(TAG, R.string.authenticating);
                    getValidCode();
                }
                break;
            case R.id.watchPass_ImageView:
                // true means the password is shown as plain text; each tap flips the tag, the icon
                // and the transformation together.
                Boolean b = (Boolean) mWatchPassImageView.getTag();
                if (b) {
                    mWatchPassImageView.setTag(false);
                    mWatchPassImageView.setImageResource(R.drawable.ic_register_pass_nor);
                    mPassEditText.setTransformationMethod(PasswordTransformationMethod.getInstance());
                } else {
                    mWatchPassImageView.setTag(true);
                    mWatchPassImageView.setImageResource(R.drawable.ic_register_pass_sel);
                    mPassEditText.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                }

                // Changing the transformation method moves the cursor, so it is put back at the
                // end of the text.
                Editable text = mPassEditText.getText();
                Selection.setSelection(text, text.length());
                break;
            case R.id.userProtocol_CheckBox:
                // The click listener fires after the checkbox has toggled, so isChecked already
                // holds the new state.
                enableNextStep();

                break;
            case R.id.userProtocol_TextView:
                Intent intent2 = new Intent();
                intent2.setClass(this, UserProtocolActivity.class);
                startActivity(intent2);
                // Zero animation ids turn off the transition animation when the protocol screen
                // opens.
                overridePendingTransition(0, 0);
                break;
            default:
                break;
        }
    }

    /**
     * Does nothing when no code was ever requested, since mTimer stays null until then.
     */
    public void stopTimer() {
        if (mTimer != null) {
            mTimer.cancel();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops ticks after destroy, drops pending requests and closes the loading indicator if a
        // check is still pending.
        stopTimer();
        if (mCodeRequest != null) {
            mCodeRequest.cancel();
        }
        if (mValidRequest != null) {
            mValidRequest.cancel();
        }
        dismissLoading(TAG);
    }

    /**
     * Static with a WeakReference so a pending countdown does not hold the activity; once the
     * activity is collected, ticks do nothing.
     */
    public static class IdentifyingCountDownTimer extends CountDownTimer {

        private WeakReference<RegisterUserInfoActivity> mActivityReference;
        private String mTitle;

        /**
         * Private, so it is only reached from the public constructor, which also sets the
         * reference and the title.
         */
        private IdentifyingCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        public IdentifyingCountDownTimer(
                RegisterUserInfoActivity activity,
                String title,
                long millisInFuture,
                long countDownInterval
        ) {
            this(millisInFuture, countDownInterval);
            mActivityReference = new WeakReference<>(activity);
            mTitle = title;
        }

        @Override
        public void onTick(long millisUntilFinished) {
            RegisterUserInfoActivity activity = mActivityReference.get();
            if (activity != null) {
                // For example, 59400 ms left gives 59 by integer division; the title's format
                // specifier must accept a long, such as %d.
                activity.mCountdownTextView.setText(String.format(mTitle, millisUntilFinished / 1000));
            }
        }

        @Override
        public void onFinish() {
            RegisterUserInfoActivity activity = mActivityReference.get();
            if (activity == null) {
                // With the activity gone there are no views to reset, so the timer is only
                // stopped.
                cancel();
            } else {
                activity.mCountdownTextView.setVisibility(View.GONE);
                activity.mSendIdentifyingTextView.setVisibility(View.VISIBLE);
                // Shows the send view again with a retry label so the user can request a new code.
                activity.mSendIdentifyingTextView.setText("重新获取");
            }
        }
    }


    public void enableNextStep() {

        // Copies the checkbox state onto the next-step view; called from the checkbox click.
        if (mAgreeCheckBox.isChecked()) {

            mNextStepView.setEnabled(true);

        } else {

            mNextStepView.setEnabled(false);

        }


    }

    /**
     * 获取验证码
     */
    public void getCode() {

        Response.Listener<CodeModel.Result> onSuccess = new CodeResponse();
        Response.ErrorListener onError = new CodeError();
        // Sends the literal "3" with the phone; getValidCode passes the same literal.
        MyProjectApi.GetEntity getEntity = mApi.getCreatCode("3", mName);
        GsonRequest<CodeModel.Result> request = new GsonRequest<>(
                Request.Method.GET,
                getEntity.getUrl(),
                CodeModel.Result.class,
                onSuccess,
                onError);
        // Stored only so onDestroy can cancel it; a later send overwrites it.
        mCodeRequest = request;
        mApi.addToRequestQueue(request, TAG_REQUEST_CANCEL_1);

    }


    public class CodeResponse implements Response.Listener<CodeModel.Result> {

        @Override
        public void onResponse(CodeModel.Result response) {

            try {
                int flag = response.getDataBody().getFlag();
                // Flag 1 needs no action because the countdown is already running. Flag 0 reports
                // a send failure. Any other flag, or a thrown exception, shows nothing.
                if (flag == 1) {

                } else if (flag == 0) {
                    SimpleToast.showToastShort(getApplication(), R.string.identifying_code_send_error);

                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    public class CodeError implements Response.ErrorListener {

        @Override
        public void onErrorResponse(VolleyError error) {
        }
    }


    /**
     * 验证获取的验证码
     */
    public void getValidCode() {
        Response.Listener<CodeModel.Result> onSuccess = new ValidResponse();
        Response.ErrorListener onError = new ValidError();
        // The argument order differs from getCreatCode: phone, then "3", then the typed code.
        MyProjectApi.GetEntity getEntity = mApi.getValidCode(mName, "3", mCode);
        GsonRequest<CodeModel.Result> request = new GsonRequest<>(
                Request.Method.GET,
                getEntity.getUrl(),
                CodeModel.Result.class,
                onSuccess,
                onError);
        mValidRequest = request;
        mApi.addToRequestQueue(request, TAG_REQUEST_CANCEL_2);
    }

    public class ValidResponse implements Response.Listener<CodeModel.Result> {

        @Override
        public void onResponse(CodeModel.Result response) {
            try {
                int flag = response.getDataBody().getFlag();
                // Flag 1 passes every entered value and the type to RegisterIndustryActivity; this
                // screen is not finished, so back returns to it with its fields kept.
                if (flag == 1) {
                    Intent intent = new Intent();
                    intent.setClass(RegisterUserInfoActivity.this, RegisterIndustryActivity.class);
                    intent.putExtra("Name", mName);
                    intent.putExtra("Code", mCode);
                    intent.putExtra("Pass", mPass);
                    intent.putExtra("Referrer", mReferrer);
                    intent.putExtra("Type", type);
                    startActivity(intent);
                } else if (flag == 0) {
                    SimpleToast.showToastShort(getApplication(), R.string.identifying_code_error);
                } else if (flag == 7) {//验证码过期
                    SimpleToast.showToastShort(getApplication(), "验证码已过期");
                } else if (flag == 8) {
                    SimpleToast.showToastShort(getApplication(), "您输入的验证码有误，请重新输入");
                } else if (flag == 11) {
                    SimpleToast.showToastShort(getApplication(), "您的手机号码为示例理财注销账户，如需激活，请拨打400-000-0000");
                } else if (flag == 10) {
                    // Flag 10 opens a dialog whose choice comes back to onClickItem on this
                    // activity.
                    ActionSheet.showTipsDialogs(RegisterUserInfoActivity.this,
                            "该号码已经注册\n 您可以找回密码或重新登录", "取消", "找回密码", RegisterUserInfoActivity.this);
                } else {
                    SimpleToast.showToastShort(getApplication(), "注册失败");
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
            // Reached after every flag and after a caught exception, so the loading indicator
            // never outlives the reply.
            dismissLoading(TAG);

        }

    }

    public class ValidError implements Response.ErrorListener {

        @Override
        public void onErrorResponse(VolleyError error) {
            // A failed request only closes the loading indicator; no message is shown.
            dismissLoading(TAG);
        }
    }


    /**
     * 验证输入框的格式
     *
     * @return
     */
    public boolean validateInput() {

        // The checks run in order and stop at the first failure, so the user sees one toast at a
        // time: phone empty, phone format, code empty, password empty, password rule from
        // PatternUtil.isPassword, then referrer.
        if (StringUtil.isEmpty(mName)) {
            SimpleToast.showToastShort(this, R.string.hit_input_phone);
            return false;
        }

        if (!mName.matches("[1][34578]\\d{9}")) {
            SimpleToast.showToastShort(this, "请填写正确的手机号码");
            return false;
        }

        if (StringUtil.isEmpty(mCode)) {
            SimpleToast.showToastShort(this, R.string.hit_input_identifying_code);
            return false;
        }

        if (StringUtil.isEmpty(mPass)) {
            SimpleToast.showToastShort(this, R.string.hit_input_pass);
            return false;
        }
        if (!PatternUtil.isPassword(mPass)) {
            SimpleToast.showToastShort(this, "请输入6-18位数字、字母或符号，区分大小写");
            return false;
        }

        // The referrer is optional: empty passes, and anything else must fit the same 11-digit
        // pattern as the phone.
        if (!StringUtil.isEmpty(mReferrer) && !mReferrer.matches("[1][34578]\\d{9}")) {
            SimpleToast.showToastShort(this, "推荐人的手机号码不正确");
            return false;
        }

        return true;
    }

    @Override
    public void onClickItem(int which) {
        // Only choice 0 acts, opening ForgotPassPhoneActivity and closing this screen; any other
        // choice does nothing here.
        if (which == 0) {
            Intent intent = new Intent(this, ForgotPassPhoneActivity.class);
            startActivity(intent);
            finish();
        }
    }
}
