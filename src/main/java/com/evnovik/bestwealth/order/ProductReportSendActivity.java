/*
 * Collects an email address for a product report in a dialog-style activity shown over the caller.
 * The field is prefilled from the user entity's email when there is one, and the entry is checked
 * on send. A valid address goes back to the caller as a RESULT_OK result built by
 * ProductReportViewActivity.getResultIntent. The area outside the panel and the cancel icon close
 * the activity without a result, and every close goes through finish, which plays the dialog exit
 * animation.
 */
package com.evnovik.bestwealth.order;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import com.evnovik.bestwealth.R;
import com.evnovik.bestwealth.model.HoldReportModel;
import com.evnovik.bestwealth.model.UserEntity;
import com.evnovik.bestwealth.ui.BaseActivity;
import com.evnovik.bestwealth.util.LogUtils;
import com.evnovik.bestwealth.util.PatternUtil;
import com.evnovik.bestwealth.util.StringUtil;

public class ProductReportSendActivity extends BaseActivity implements View.OnClickListener {

    protected static final String INTENT_EXTRA_PARAM_MODEL = "Model";

    public static final String TAG = LogUtils.makeLogTag(ProductReportSendActivity.class);

    /**
     * onCreate shows the model's file name, so this extra must be present.
     */
    public static Intent getCallingIntent(Context context, HoldReportModel model) {
        Intent callingIntent = new Intent(context, ProductReportSendActivity.class);
        callingIntent.putExtra(INTENT_EXTRA_PARAM_MODEL, model);
        return callingIntent;
    }

    private HoldReportModel mModel;

    private TextView mPdfNameTextView;
    private EditText mEmailEditText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The translucent status flag is set before super.onCreate, and only from KitKat on, where
        // the flag exists.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.product_report_send_activity);
        findViewById(R.id.top_View).setOnClickListener(this);
        findViewById(R.id.cancel_ImageView).setOnClickListener(this);
        mModel = (HoldReportModel) getIntent().getParcelableExtra(INTENT_EXTRA_PARAM_MODEL);
        mPdfNameTextView = (TextView) findViewById(R.id.pdfName_TextView);
        mEmailEditText = (EditText) findViewById(R.id.email_EditText);
        findViewById(R.id.send_TextView).setOnClickListener(this);
        // Prefill happens only when a user entity exists and has a non-empty email; the cursor is
        // then placed at the end of the text.
        if (getUserEntity() != null) {
            UserEntity entity = getUserEntity();
            if (!StringUtil.isEmpty(entity.getEmail())) {
                mEmailEditText.setText(entity.getEmail());
                mEmailEditText.setSelection(mEmailEditText.getText().length());
            }
        }
        mPdfNameTextView.setText(mModel.getFileName());
    }

    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(0, R.anim.dialog_exit);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
            // Tapping the top area dismisses the screen like cancel, returning no result.
            case R.id.top_View:
                finish();
                break;
            case R.id.cancel_ImageView:
                finish();
                break;
            case R.id.send_TextView:
                // Input is trimmed, so surrounding spaces are neither checked nor returned.
                // Emptiness is checked first, then format, and each failure shows a message and
                // keeps the activity open.
                String email = mEmailEditText.getText().toString().trim();
                if (StringUtil.isEmpty(email)) {
                    showMessage(getApplicationContext(), null, R.string.hit_input_email);
                } else if (!PatternUtil.isEmail(email)) {
                    showMessage(getApplicationContext(), null, R.string.email_format_is_not_correct);
                } else {
                    Intent intent = ProductReportViewActivity.getResultIntent(email);
                    // The result is set before finish so the caller receives the address.
                    setResult(RESULT_OK, intent);
                    finish();
                }
                break;
        }
    }
}
