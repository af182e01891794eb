/*
 * Runs a registration promotion screen. It shows a fixed prompt plus the describe text from its
 * launching intent. A tap on the involved view posts the user id, phone and id extras through
 * MyProjectApi as a Volley GsonRequest. The isRequesting flag from BaseActivity lets only one post
 * be pending, and both PromotionResponse and PromotionError clear it. A reply flag of 1, 2 or 3
 * opens a RegisterPromotionDialogFragment whose button calls back into doPositiveClick, which,
 * like the back key, leads to gotoLogin and carries the Type extra read at start on to
 * LoginActivity.
 */
package com.evnovik.bestwealth.login;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.evnovik.bestwealth.R;
import com.evnovik.bestwealth.model.BasicModel;
import com.evnovik.bestwealth.ui.BaseActivity;
import com.evnovik.bestwealth.ui.widget.SimpleToast;
import com.evnovik.bestwealth.util.AnalyticsHelper;
import com.evnovik.bestwealth.util.LogUtils;
import com.evnovik.bestwealth.util.MyProjectApi;
import com.evnovik.bestwealth.util.request.GsonRequest;

public class RegisterPromotionActivity extends BaseActivity
        implements View.OnClickListener,
        RegisterPromotionDialogFragment.OnDialogClickListener {

    public static final String TAG = LogUtils.makeLogTag(RegisterPromotionActivity.class);
    /**
     * Tag handed to addToRequestQueue with the promotion request; it is built from TAG, so it
     * differs from other screens' request tags.
     */
    public static final String TAG_REQUEST_CANCEL_1 = TAG + "$1";
    /**
     * Fragment tag for the result dialog; the dialog hands this same tag back in doPositiveClick
     * so the matching fragment can be found and removed.
     */
    public static final String TAG_SHOW_DIALOG_PROMOTION = TAG + "$promotion";

    private static final String INTENT_EXTRA_PARAM_ID = "Id";
    private static final String INTENT_EXTRA_PARAM_DESCRIBE = "Describe";
    private static final String INTENT_EXTRA_PARAM_PHONE = "Phone";

    private String mId;
    private String mPhone;
    /**
     * Launch type from the "Type" extra, 0 when the caller used the four-argument
     * getCallingIntent; it is read again only in gotoLogin.
     */
    private int type;

    private MyProjectApi mApi;

    /**
     * Leaves "Type" unset, so onCreate falls back to 0 for it.
     */
    public static Intent getCallingIntent(
            Context context,
            String id,
            String describe,
            String phone
    ) {
        Intent intent = new Intent(context, RegisterPromotionActivity.class);
        intent.putExtra(INTENT_EXTRA_PARAM_ID, id);
        intent.putExtra(INTENT_EXTRA_PARAM_DESCRIBE, describe);
        intent.putExtra(INTENT_EXTRA_PARAM_PHONE, phone);
        return intent;
    }

    public static Intent getCallingIntent(
            Context context,
            String id,
            String describe,
            String phone,
            int type
    ) {
        Intent intent = new Intent(context, RegisterPromotionActivity.class);
        intent.putExtra(INTENT_EXTRA_PARAM_ID, id);
        intent.putExtra(INTENT_EXTRA_PARAM_DESCRIBE, describe);
        intent.putExtra(INTENT_EXTRA_PARAM_PHONE, phone);
        // Written under the literal key "Type", which onCreate and gotoLogin also use; renaming
        // any one of them silently resets the type to 0.
        intent.putExtra("Type", type);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.register_promotion_activity);

        findViewById(R.id.involved_TextView).setOnClickListener(this);

        mApi = MyProjectApi.getInstance(this);

        Intent intent = getIntent();
        mId = intent.getStringExtra(INTENT_EXTRA_PARAM_ID);
        mPhone = intent.getStringExtra(INTENT_EXTRA_PARAM_PHONE);
        type = intent.getIntExtra("Type", 0);
        String describe = intent.getStringExtra(INTENT_EXTRA_PARAM_DESCRIBE);
        TextView describeView = (TextView) findViewById(R.id.describe_TextView);
        // The fixed prompt comes first, then a line break and the describe extra; a missing
        // describe leaves only the prompt and an empty second line.
        describeView.setText(R.string.click_under_button);
        describeView.append("\n");
        describeView.append(describe != null ? describe : "");
    }

    @Override
    protected void onResume() {
        super.onResume();
        AnalyticsHelper.sendScreenView("https://www.app.example/other");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.involved_TextView: {
                // Ignores taps while a post is pending, so a quick double tap sends one request;
                // the flag is cleared only by PromotionResponse or PromotionError.
                if (!isRequesting()) {
                    setIsRequesting(true);
                    postPromotion();
                }
                break;
            }
            default:
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // Back does not return to the previous screen; it opens LoginActivity and finishes this
        // one.
        gotoLogin();
    }

    public class PromotionResponse implements Response.Listener<BasicModel.Result> {

        @Override
        public void onResponse(BasicModel.Result response) {
            // A reply without a data body throws here and lands in the catch, which shows the
            // generic server error toast instead.
            try {
                int flag = response.getDataBody().getFlag();
                // Flags 1, 2 and 3 get the non-cancelable dialog with the server message; every
                // other flag only shows that message as a short toast.
                if (flag == 1
                        || flag == 2
                        || flag == 3) {
                    showPromotionDialog(TAG_SHOW_DIALOG_PROMOTION,
                            response.getDataBody().getMessage());
                } else {
                    SimpleToast.showToastShort(getApplicationContext(),
                            response.getDataBody().getMessage());
                }
            } catch (Exception e) {
                e.printStackTrace();
                try {
                    SimpleToast.showToastShort(getApplicationContext(),
                            R.string.server_error_tip);
                } catch (Exception e1) {
                    e1.printStackTrace();
                }
            }
            // Runs after both the normal path and the exception path, so the involved view works
            // again whatever the reply held.
            setIsRequesting(false);
        }
    }

    public class PromotionError implements Response.ErrorListener {

        @Override
        public void onErrorResponse(VolleyError error) {
            try {
                SimpleToast.showToastShort(getApplicationContext(),
                        R.string.server_error_tip);
            } catch (Exception e) {
                e.printStackTrace();
            }
            setIsRequesting(false);
        }
    }

    public void showPromotionDialog(String tag, String title) {
        // Removing a dialog already shown under the same tag in the same transaction keeps
        // repeated replies from stacking dialogs.
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        Fragment prev = getSupportFragmentManager().findFragmentByTag(tag);
        if (prev != null) {
            ft.remove(prev);
        }
        ft.addToBackStack(null);

        // Create and show the dialog.
        RegisterPromotionDialogFragment newFragment = RegisterPromotionDialogFragment.newInstance(title);
        // show adds the fragment under tag and commits the transaction built above.
        newFragment.show(ft, tag);
    }

    public void dismissPromotionDialog(String tag) {
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        Fragment prev = getSupportFragmentManager().findFragmentByTag(tag);
        if (prev != null) {
            ft.remove(prev);
            if (prev instanceof DialogFragment) {
                DialogFragment dialogFragment = (DialogFragment) prev;
                dialogFragment.dismiss();
            }
        }

        ft.addToBackStack(null);
    }

    @Override
    public void doPositiveClick(String tag) {
        dismissPromotionDialog(tag);
        gotoLogin();
    }

    public void postPromotion() {
        Response.Listener<BasicModel.Result> onSuccess = new PromotionResponse();
        Response.ErrorListener onError = new PromotionError();
        MyProjectApi.PostEntity postEntity =
                mApi.postUserPromotion(getUserId_2(), mPhone, mId);
        GsonRequest<BasicModel.Result> r = new GsonRequest<>(
                Request.Method.POST,
                postEntity.getUrl(),
                postEntity.getParam(),
                BasicModel.Result.class,
                onSuccess,
                onError);
        mApi.addToRequestQueue(r, TAG_REQUEST_CANCEL_1);
    }

    public void gotoLogin() {
        Intent intent = new Intent();
        intent.setClass(this, LoginActivity.class);
        intent.putExtra("Callback", true);
        intent.putExtra("Type", type);
        startActivity(intent);
        finish();
    }
}
