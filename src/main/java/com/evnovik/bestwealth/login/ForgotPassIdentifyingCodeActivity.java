/*
 * Runs the second step of password recovery. On entry it asks the server to send a code to the
 * phone number from the "Phone" extra and starts a 60-second countdown. When the countdown ends,
 * the resend link takes its place. Each edit of the code field stores the trimmed text in mCode
 * and enables the next-step view. Tapping next shows a progress dialog and sends mCode with the
 * phone for checking. The check response either opens ForgotPassModifyActivity with the phone and
 * code or shows a toast, and in either case closes the dialog.
 */
package com.evnovik.bestwealth.login;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextWatcher;
import android.text.style.TextAppearanceSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.evnovik.bestwealth.AppApplication;
import com.evnovik.bestwealth.R;
import com.evnovik.bestwealth.model.CodeModel;
import com.evnovik.bestwealth.ui.BaseActivity;
import com.evnovik.bestwealth.ui.widget.FocusDialog;
import com.evnovik.bestwealth.ui.widget.SimpleToast;
import com.evnovik.bestwealth.util.AnalyticsHelper;
import android.os.CountDownTimer;
import com.evnovik.bestwealth.util.LogUtils;
import com.evnovik.bestwealth.util.MyProjectApi;
import com.evnovik.bestwealth.util.StringUtil;
import com.evnovik.bestwealth.util.request.GsonRequest;

import java.lang.ref.WeakReference;

public class ForgotPassIdentifyingCodeActivity extends BaseActivity implements View.OnClickListener {
    public static final String TAG = LogUtils.makeLogTag(ForgotPassIdentifyingCodeActivity.class);
    /**
     * The two tags built from TAG, ending in $1 and $2, go to addToRequestQueue with the code-send
     * request and the code-check request.
     */
    public static final String TAG_REQUEST_CANCEL_1 = TAG + "$1";
    public static final String TAG_REQUEST_CANCEL_2 = TAG + "$2";

    private String mPhone;
    private TextView mTipTextView;
    private TextView mSendIdentifyingTextView;
    private EditText mCodeEditText;
    private View mNextStepView;
    private TextView mCountdownTextView;
    private FocusDialog mValidDialog;
    /**
     * A new timer is created each time a code is requested, so this field always holds the most
     * recent countdown.
     */
    private IdentifyingCountDownTimer mTimer;
    /**
     * Trimmed content of the code field, kept current by the text watcher. It is null until the
     * first edit; enableNextStep tests it with StringUtil.isEmpty.
     */
    private String mCode;
    private MyProjectApi mApi;
    /**
     * The latest request of each kind is kept so onDestroy can cancel it. A resend replaces
     * mCodeRequest with the newer request.
     */
    private Request<?> mCodeRequest;
    private Request<?> mValidRequest;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.forgot_pass_identifying_code_activity);
        AppApplication.getResource().addActivity(this);
        mApi = MyProjectApi.getInstance(this);
        TextView titleTextView = (TextView) findViewById(R.id.title_content);
        titleTextView.setText(R.string.forgot_pass);
        findViewById(R.id.back).setOnClickListener(this);
        Intent intent = getIntent();
        mPhone = intent.getStringExtra("Phone");
        mTipTextView = (TextView) findViewById(R.id.tip_TextView);
        mSendIdentifyingTextView = (TextView) findViewById(R.id.sendIdentifying_TextView);
        mSendIdentifyingTextView.setOnClickListener(this);

        mCountdownTextView = (TextView) findViewById(R.id.countdown_TextView);

        String allStr = getString(R.string.hit_forgot_pass_1);
        String identifyingStr = getString(R.string.identifying_code1);

        SpannableString span = new SpannableString(allStr);
        // The styled range starts at the first occurrence of identifyingStr in allStr. For
        // example, a start of 4 and a length of 3 give end 7, and the style covers indices 4 to 6
        // because the end is exclusive.
        int start = allStr.indexOf(identifyingStr);
        int end = start + identifyingStr.length();

        TextAppearanceSpan textSpan = new TextAppearanceSpan(this, R.style.Register_Identifying_Code);
        span.setSpan(textSpan, start, end, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        mTipTextView.setText(span);

        TextView phoneView = (TextView) findViewById(R.id.phone_TextView);
        // The middle four digits are masked only for 11-character numbers: 13912345678 becomes
        // 139****5678 (substring 0..3, then 7..11). Other lengths leave the phone view's layout
        // text as it is.
        if (mPhone.length() == 11) {
            phoneView.setText(mPhone.substring(0, 3) + "****" + mPhone.substring(7, 11));
        }

        mCodeEditText = (EditText) findViewById(R.id.code_EditText);
        // onTextChanged stores mCode before afterTextChanged runs, so enableNextStep always sees
        // the text from the current edit.
        mCodeEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                mCode = s.toString().trim();
            }

            @Override
            public void afterTextChanged(Editable s) {
                enableNextStep();
            }
        });
        mNextStepView = findViewById(R.id.nextStep_TextView);
        mNextStepView.setOnClickListener(this);
        // Performs the same steps as the resend click: hide the resend link, show the countdown,
        // start a fresh timer, then request the code. A code is therefore sent as soon as the
        // screen opens.
        mSendIdentifyingTextView.setVisibility(View.GONE);
        mCountdownTextView.setVisibility(View.VISIBLE);
        // Runs for 60000 ms and ticks every 1000 ms, so the countdown label changes about once per
        // second for one minute.
        mTimer = new IdentifyingCountDownTimer(this, getString(R.string.register_wait_for_get), 60000, 1000);
        mTimer.start();
        getCode();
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
            case R.id.sendIdentifying_TextView:
                mSendIdentifyingTextView.setVisibility(View.GONE);
                mCountdownTextView.setVisibility(View.VISIBLE);
                mTimer = new IdentifyingCountDownTimer(this, getString(R.string.register_wait_for_get), 60000, 1000);
                mTimer.start();
                getCode();
                break;
            case R.id.nextStep_TextView:
                // The click listener fires even while the view is disabled, so this check keeps an
                // empty code from being submitted.
                if (mNextStepView.isEnabled()) {
                    showLoginDialog();
                    getValidCode();
                }
                break;
            default:
                break;
        }
    }

    /**
     * The next-step view is enabled exactly when mCode is non-empty after trimming. For example, a
     * field holding only spaces keeps it disabled.
     */
    public void enableNextStep() {
        if (StringUtil.isEmpty(mCode)) {
            mNextStepView.setEnabled(false);
        } else {
            mNextStepView.setEnabled(true);
        }
    }

    /**
     * A new dialog is created only when none is showing, so repeated taps while a check is pending
     * do not stack dialogs.
     */
    private synchronized void showLoginDialog() {
        if (mValidDialog == null || !mValidDialog.isShowing()) {
            mValidDialog = new FocusDialog(this, R.string.authenticating);
            mValidDialog.show();
        }
    }

    /**
     * The field is cleared even when the dialog was not showing, so the next showLoginDialog call
     * always builds a fresh dialog.
     */
    private synchronized void dismissLoginDialog() {
        if (mValidDialog != null && mValidDialog.isShowing()) {
            mValidDialog.dismiss();
        }
        mValidDialog = null;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        dismissLoginDialog();
        // Cancelling the stored Volley requests stops their listeners, which are inner classes
        // bound to this activity, from being delivered after it is destroyed.
        if (mCodeRequest != null) {
            mCodeRequest.cancel();
        }
        if (mValidRequest != null) {
            mValidRequest.cancel();
        }
    }

    public void getCode() {
        CodeResponse r = new CodeResponse();
        CodeError e = new CodeError();
        // Builds a GET request from the URL that MyProjectApi returns for the literal "1" and the
        // phone. The response goes to CodeResponse and errors go to CodeError.
        MyProjectApi.GetEntity entity = mApi.getCreatCode("1", mPhone);
        GsonRequest<CodeModel.Result> request = new GsonRequest<>(Request.Method.GET, entity.getUrl(), CodeModel.Result.class, r, e);
        mApi.addToRequestQueue(request, TAG_REQUEST_CANCEL_1);
        mCodeRequest = request;
    }

    public void getValidCode() {
        ValidResponse r = new ValidResponse();
        ValidError e = new ValidError();
        // Passes the phone, the same literal "1" (here in second position) and the current mCode.
        // The response is handled by ValidResponse and errors by ValidError.
        MyProjectApi.GetEntity entity = mApi.getValidCode(mPhone, "1", mCode);
        GsonRequest<CodeModel.Result> request = new GsonRequest<>(Request.Method.GET, entity.getUrl(),
                CodeModel.Result.class, r, e);
        mApi.addToRequestQueue(request, TAG_REQUEST_CANCEL_2);
        mValidRequest = request;
    }

    /**
     * The timer is static and reaches the activity only through a WeakReference, so a pending
     * countdown does not keep a finished activity reachable. Every callback checks for null before
     * touching views.
     */
    public static class IdentifyingCountDownTimer extends CountDownTimer {
        private WeakReference<ForgotPassIdentifyingCodeActivity> mActivityReference;
        private String mTitle;


        private IdentifyingCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        public IdentifyingCountDownTimer(ForgotPassIdentifyingCodeActivity activity, String title, long millisInFuture, long countDownInterval) {
            this(millisInFuture, countDownInterval);
            mActivityReference = new WeakReference<>(activity);
            mTitle = title;
        }

        @Override
        public void onTick(long millisUntilFinished) {
            ForgotPassIdentifyingCodeActivity activity = mActivityReference.get();
            if (activity != null) {
                // Integer division gives whole seconds for the format string. For example, 59,999
                // ms left formats as 59.
                activity.mCountdownTextView.setText(String.format(mTitle, millisUntilFinished / 1000));
            }
        }

        @Override
        public void onFinish() {
            // When the countdown ends on a live activity, the countdown label is hidden and the
            // resend link shown so the user can request a new code.
            ForgotPassIdentifyingCodeActivity activity = mActivityReference.get();
            if (activity == null) {
                cancel();
            } else {
                activity.mCountdownTextView.setVisibility(View.GONE);
                activity.mSendIdentifyingTextView.setVisibility(View.VISIBLE);
            }

        }
    }

    public class CodeResponse implements Response.Listener<CodeModel.Result> {

        @Override
        public void onResponse(CodeModel.Result response) {
            try {
                // Only flag 0 produces feedback, a send-error toast. Any other flag is silent, and
                // an exception, such as a missing data body, is caught and printed.
                int flag = response.getDataBody().getFlag();
                if (flag == 0) {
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

    public class ValidResponse implements Response.Listener<CodeModel.Result> {

        @Override
        public void onResponse(CodeModel.Result response) {
            try {
                int flag = response.getDataBody().getFlag();
                // Flag 1 or 10 moves to the password-change screen and carries the phone and the
                // trimmed code. Flags 0, 7, 8 and 11 each show their own message, and every other
                // value shows the generic server error tip.
                if (flag == 1 || flag == 10) {
                    Intent intent = new Intent();
                    intent.setClass(ForgotPassIdentifyingCodeActivity.this, ForgotPassModifyActivity.class);
                    intent.putExtra("Phone", mPhone);
                    intent.putExtra("Code", mCodeEditText.getText().toString().trim());
                    ForgotPassIdentifyingCodeActivity.this.startActivity(intent);
                } else if (flag == 0) {
                    SimpleToast.showToastShort(getApplication(), R.string.identifying_code_error);
                } else if (flag == 7) {
                    SimpleToast.showToastShort(getApplication(), "验证码已过期");
                } else if (flag == 8) {
                    SimpleToast.showToastShort(getApplication(), "您输入的验证码有误，请重新输入");
                } else if (flag == 11) {
                    SimpleToast.showToastShort(getApplication(), "该用户已注销");
                } else {
                    SimpleToast.showToastShort(getApplication(), R.string.server_error_tip);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // This runs after the try/catch, so the progress dialog closes on every flag and also
            // when parsing the response throws.
            dismissLoginDialog();
        }
    }

    public class ValidError implements Response.ErrorListener {

        @Override
        public void onErrorResponse(VolleyError error) {
            // A network or server error closes the dialog without any message.
            dismissLoginDialog();
        }
    }


}
