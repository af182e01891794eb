/*
 * Shows the signed-in user's account details: real name with a certification badge, masked phone
 * number and nickname. initview reads the user entity once and fills in the name and phone.
 * onResume refills the nickname from that same held entity each time the screen comes back.
 * changeNickname opens the nickname editor only while no nickname is set, and the title bar's back
 * arrow closes the screen.
 */
package com.evnovik.bestwealth.mine;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.evnovik.bestwealth.R;
import com.evnovik.bestwealth.model.UserEntity;
import com.evnovik.bestwealth.ui.BaseActivity;
import com.evnovik.bestwealth.ui.widget.TitleView;
import com.evnovik.bestwealth.util.AnalyticsHelper;
import com.evnovik.bestwealth.util.CharacterParser;
import com.evnovik.bestwealth.util.LogUtils;

public class AccountInfoActivity extends BaseActivity implements Thread.UncaughtExceptionHandler {
    private TitleView mTitleview;
    private TextView mNickname;
    private UserEntity mUserEntity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_account_info);
        initview();
    }

    /**
     * Must run after setContentView, since every view here is looked up in the inflated layout;
     * with no user entity all fields keep their layout defaults.
     */
    private void initview() {
        mTitleview = (TitleView) findViewById(R.id.titleView);
        setTitleview(R.drawable.ic_back_white_bg, "账户信息", getResources().getColor(R.color.app_body_text_8), Color.WHITE);
        mNickname = (TextView) findViewById(R.id.nickname);
        TextView mMobile = (TextView) findViewById(R.id.mobilephone);
        TextView isCheckText = (TextView) findViewById(R.id.isCheck);

        mUserEntity = UserEntity.getEntity();
        TextView nameText = (TextView) findViewById(R.id.name);
        if (mUserEntity != null) {
            String name = mUserEntity.getName();
            // An empty or missing real name hides the badge whatever isCertification says; a name
            // is shown, and the badge appears only when isCertification is true.
            if (name == null || name.equals("")) {
                isCheckText.setVisibility(View.GONE);
            } else {
                nameText.setText(name);
                if (isCertification) {
                    isCheckText.setVisibility(View.VISIBLE);
                } else {
                    isCheckText.setVisibility(View.GONE);
                }
            }
            String mobilephone = mUserEntity.getAccount();
            // An empty or missing account leaves the phone field as laid out; otherwise
            // CharacterParser produces the masked form that is displayed.
            if (mobilephone == null || "".equals(mobilephone)) {
            } else {
                String s = CharacterParser.getHideMobilePhone(mobilephone);
                mMobile.setText(s);
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        AnalyticsHelper.sendScreenView("https://www.fundapp.example/other");
        // Reads the entity captured in initview, not a fresh lookup; an empty nickname leaves the
        // text already on screen in place.
        if (mUserEntity != null) {
            String str = mUserEntity.getNickName();
            if (str != null && str.length() > 0) {
                mNickname.setText(str);
            }
        }
    }

    private void setTitleview(int bkImId, String titleText, int color, int titleColor) {
        mTitleview.setValue(bkImId, titleText, "");
        mTitleview.setBkColor(color);
        mTitleview.getMiddleText().setTextColor(titleColor);

        mTitleview.getBack().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * Does nothing once a nickname exists, so the editor is reachable only for a user who has not
     * set one yet.
     */
    public void changeNickname(View view) {
        if (mUserEntity == null) {
            return;
        }
        String nickname = mUserEntity.getNickName();
        if (nickname == null || "".equals(nickname)) {
            startActivity(new Intent(this, ModifyNicknameActivity.class));
        }
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        LogUtils.LOGI("AccountInfoActivity", ex.getLocalizedMessage());
    }
}
