/*
 * Runs the first step of password recovery: it collects a phone number and passes it to
 * ForgotPassIdentifyingCodeActivity in the "Phone" extra. Each edit stores the trimmed text and
 * re-evaluates whether the next-step view is enabled. Tapping it checks the number against the
 * same pattern once more before starting the next screen.
 */
package com.evnovik.bestwealth.login;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.evnovik.bestwealth.AppApplication;
import com.evnovik.bestwealth.R;
import com.evnovik.bestwealth.ui.BaseActivity;
import com.evnovik.bestwealth.ui.widget.SimpleToast;
import com.evnovik.bestwealth.util.AnalyticsHelper;
import com.evnovik.bestwealth.util.StringUtil;

public class ForgotPassPhoneActivity extends BaseActivity implements View.OnClickListener {
    private EditText mPhoneEditText;
    private String mPhone;
    private View mNextStepTextView;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppApplication.getResource().addActivity(this);
        setContentView(R.layout.forgot_pass_phone_activity);
        TextView titleTextView = (TextView) findViewById(R.id.title_content);
        titleTextView.setText(R.string.forgot_pass);
        findViewById(R.id.back).setOnClickListener(this);

        mPhoneEditText = (EditText) findViewById(R.id.phone_EditText);
        mPhoneEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // mPhone is set before enableNextStep runs, so the check always uses the text from
                // the current edit.
                mPhone = s.toString().trim();
                enableNextStep();
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        mNextStepTextView = findViewById(R.id.nextStep_TextView);
        mNextStepTextView.setOnClickListener(this);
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
                if (mNextStepTextView.isEnabled()) {
                    // This repeats the check from enableNextStep, so an enabled view should always
                    // pass it. It also guards mPhone here, since the view is only enabled after
                    // mPhone has been set to a matching number.
                    if (!mPhone.matches("[1][34578]\\d{9}")) {
                        SimpleToast.showToastShort(this, "请输入正确的手机号码");
                        return;
                    }
                    Intent intent = new Intent();
                    intent.setClass(ForgotPassPhoneActivity.this, ForgotPassIdentifyingCodeActivity.class);
                    intent.putExtra("Phone", mPhone);
                    ForgotPassPhoneActivity.this.startActivity(intent);
                }
                break;
            default:
                break;
        }
    }

    /**
     * The view stays disabled while the number is empty, shorter than 11 characters, or not
     * matching the pattern. The pattern requires exactly 11 digits: a 1, then one of 3, 4, 5, 7 or
     * 8, then nine more digits. For example, 13912345678 enables the view, while 12912345678 and
     * 139123456789 do not.
     */
    public void enableNextStep() {
        if (StringUtil.isEmpty(mPhone)) {
            mNextStepTextView.setEnabled(false);
            return;
        }
        if (mPhone.length() < 11) {
            mNextStepTextView.setEnabled(false);
            return;
        }
        if (!mPhone.matches("[1][34578]\\d{9}")) {
            mNextStepTextView.setEnabled(false);
            return;
        }
        mNextStepTextView.setEnabled(true);
    }
}
