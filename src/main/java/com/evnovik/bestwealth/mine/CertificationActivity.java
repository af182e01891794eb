/*
 * Checks a name and an 18-character ID number typed by the user and sends them to the server for
 * real-name verification. Two text watchers keep the next button enabled only while the name is
 * non-empty and the ID is exactly 18 characters. A tap then runs checkNameAndId before
 * setRequestToServer posts through MyProjectApi. onResponse either records the result in the
 * shared user entity and closes the screen, or shows a toast. When the base-class flag
 * isCertification is already set, setview shows the stored name and masked ID as read-only fields
 * instead.
 */
package com.evnovik.bestwealth.mine;

import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.evnovik.bestwealth.R;
import com.evnovik.bestwealth.model.CertificationRequestModel;
import com.evnovik.bestwealth.ui.BaseActivity;
import com.evnovik.bestwealth.ui.widget.SimpleToast;
import com.evnovik.bestwealth.ui.widget.TitleView;
import com.evnovik.bestwealth.util.AnalyticsHelper;
import com.evnovik.bestwealth.util.CharacterParser;
import com.evnovik.bestwealth.util.MyProjectApi;
import com.evnovik.bestwealth.util.StringUtil;
import com.evnovik.bestwealth.util.request.GsonRequest;

/**
 * 身份证认证
 */

public class CertificationActivity extends BaseActivity implements Response.Listener<CertificationRequestModel>, Response.ErrorListener, View.OnClickListener {
    private static final String TAG = "CertificationActivity";
    private TextView mNextBtn;
    private EditText mName, mPersonId;
    private ImageView mStatus;
    private LinearLayout mTipsLayout;
    /**
     * isBtnEnable1 tracks a non-empty name and isBtnEnable an ID of exactly 18 characters. The
     * button needs both.
     */
    private boolean isBtnEnable1 = false, isBtnEnable = false;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.certification_layout);
        myProjectApi = MyProjectApi.getInstance(this);
        initview();
    }

    private void initview() {
        TitleView mTitleview = (TitleView) findViewById(R.id.titleView);
        mName = (EditText) findViewById(R.id.inputName);
        mPersonId = (EditText) findViewById(R.id.inputPersonId);
        mNextBtn = (TextView) findViewById(R.id.next_btn);
        mTipsLayout = (LinearLayout) findViewById(R.id.tips_layout);
        mStatus = (ImageView) findViewById(R.id.certification_status);
        mNextBtn.setOnClickListener(this);
        mTitleview.getBack().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideSoftInput(v);
                finish();
            }
        });

        setview();
        setListener();
        setTitleview(mTitleview, R.drawable.ic_back_white_bg, getResources().getString(R.string.certification),
                getResources().getColor(R.color.app_body_text_8), Color.WHITE);
    }

    private void setListener() {
        mName.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                isBtnEnable1 = s.length() > 0;
                mNextBtn.setEnabled(isBtnEnable && isBtnEnable1);
            }
        });

        mPersonId.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Length is checked after each edit, so 17 or 19 characters disable the button
                // even when the name is filled in.
                isBtnEnable = s.length() == 18;
                mNextBtn.setEnabled(isBtnEnable && isBtnEnable1);
            }
        });
    }

    /**
     * 和服务器通讯，进行身份证认证
     */
    private void setRequestToServer() {
        // Both values are encoded before sending. If either encode returns null, the request is
        // skipped and no loading dialog appears.
        String name = StringUtil.getEncode(mName.getText().toString());
        String personId = StringUtil.getEncode(mPersonId.getText().toString());
        if (name != null && personId != null) {
            showLoadingDialog(R.string.confirming);
            String securl = "/identifyAuth";
            String[] reqPostKey = new String[]{"memberId", "idName", "idCard"};
            String[] reqPostValue = new String[]{getUserId_2(), name, personId};
            MyProjectApi.PostEntity reqEntity = myProjectApi.getPostEntity(securl, reqPostKey, reqPostValue, false);
            // The response is parsed into CertificationRequestModel with a 30000 ms timeout. This
            // activity receives both the response and the error callback, and the request is
            // tagged with TAG in the shared queue.
            GsonRequest<CertificationRequestModel> request = new GsonRequest<CertificationRequestModel>(reqEntity, CertificationRequestModel.class, 30000, this, this);
            myProjectApi.addToRequestQueue(request, TAG);
        }
    }


    @Override
    public void onResponse(CertificationRequestModel requestModel) {
        dismissLoadingDialog();
        // A null model only dismisses the dialog. The try block keeps an exception on the success
        // path from leaving the callback.
        if (requestModel != null){
            try{
                String status = requestModel.getStatus();
                if (status != null){
                    if ("SUCCESS".equals(status)) {
                        setSuccessResultForView();
                        SimpleToast.showToastShort(this, "认证成功！");
                    } else {
                        String tips = requestModel.getMsg();
                        // Server messages containing that substring are replaced by a fixed
                        // mismatch toast. Other messages, including null or empty ones, are shown
                        // as received.
                        if (tips != null && !"".equals(tips) && tips.contains("不一致")) {
                            SimpleToast.showToastShort(this, "认证失败，姓名与身份证号不符！");
                        } else {
                            SimpleToast.showToastShort(this, tips);
                        }
                    }
                }
            }catch (Exception e){
                e.printStackTrace();
            }

        }

    }

    @Override
    public void onErrorResponse(VolleyError volleyError) {
        SimpleToast.showToastShort(this, "服务器异常！");
        dismissLoadingDialog();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.next_btn:
                if (checkNameAndId()) {
                    hideSoftInput(v);
                    setRequestToServer();
                }

                break;

            default:
                break;
        }
    }

    private void setview() {
        // isCertification comes from the base activity. When it is false, the fields stay editable
        // and the tips stay visible.
        if (isCertification) {
            mTipsLayout.setVisibility(View.GONE);
            try {
                // The length filters are widened before setText so the prefixed text is not cut
                // off: the ID prefix is 5 characters, so 5 + 18 = 23.
                mName.setFilters(new InputFilter[]{new InputFilter.LengthFilter(18)});
                mName.setText("姓名:" + getUserEntity().getName());
                String id = getUserEntity().getiDCard();
                // The masked ID is shown only when the stored number is exactly 18 characters;
                // otherwise the ID field is left as it was.
                if (id != null && !"".equals(id) && id.length() == 18) {
                    mPersonId.setFilters(new InputFilter[]{new InputFilter.LengthFilter(23)});
                    mPersonId.setText("身份证号:" + CharacterParser.getHideIdCard(id));
                }
                mStatus.setVisibility(View.VISIBLE);
                mNextBtn.setVisibility(View.GONE);
                mName.setEnabled(false);
                mPersonId.setEnabled(false);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * The raw input is copied into the user entity before the fields are overwritten with prefixed
     * text, because each setText below reads the current field value.
     */
    private void setSuccessResultForView() {
        isCertification = true;
        try {
            getUserEntity().setiDCard(mPersonId.getText().toString());
            getUserEntity().setName(mName.getText().toString());
            // Marks the real name as verified; ClientHelper.isRealName accepts exactly "1".
            getUserEntity().setRealNameStatus("1");
            mName.setFilters(new InputFilter[]{new InputFilter.LengthFilter(18)});
            mName.setText("姓名:" + mName.getText().toString());
            mPersonId.setFilters(new InputFilter[]{new InputFilter.LengthFilter(23)});
            mPersonId.setText("身份证号:" + CharacterParser.getHideIdCard(mPersonId.getText().toString()));
            mTipsLayout.setVisibility(View.GONE);

            // The activity closes once the view is updated, so the read-only layout is shown only
            // briefly.
            finish();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The checks run in order and stop at the first failure, each with its own toast: a name of at
     * least 2 characters, then a name CharacterParser accepts as Chinese, then the ID through
     * checkId.
     */
    private boolean checkNameAndId() {
        boolean isConfirm = false;
        String name = mName.getText().toString();
        String personId = mPersonId.getText().toString();
        if ("".equals(name) || name.length() < 2) {
            SimpleToast.showToastShort(this, getResources().getString(R.string.certification_tips1));
        } else {
            if (!CharacterParser.isChinese(name)) {
                SimpleToast.showToastShort(this, getResources().getString(R.string.certification_tips2));
            } else {
                isConfirm = checkId(personId);
            }
        }
        return isConfirm;
    }

    private boolean checkId(String personId) {
        boolean isChecked = false;
        // The ID format check is left to CharacterParser.checkIDCard; only its boolean result is
        // used.
        if (!CharacterParser.checkIDCard(personId)) {
            SimpleToast.showToastShort(this, getResources().getString(R.string.certification_tips3));
        } else {
            isChecked = true;
        }
        return isChecked;
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Reports the screen view to analytics on every resume.
        AnalyticsHelper.sendScreenView("https://www.sample-host.example/other");
    }
}
