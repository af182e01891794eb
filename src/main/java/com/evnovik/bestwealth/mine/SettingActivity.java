/*
 * Shows the personal settings screen: links to account info and password change, and a push on/off
 * switch. The switch shows the value stored under "jhlc" plus the current user id, and every
 * change is written back under that key before pushRequest runs. Because the key includes the user
 * id, each account keeps its own push setting.
 */
package com.evnovik.bestwealth.mine;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.evnovik.bestwealth.R;
import com.evnovik.bestwealth.ui.BaseActivity;
import com.evnovik.bestwealth.ui.widget.TitleView;
import com.evnovik.bestwealth.util.PreferencesUtils;

/**
 * 个人设置: opens account info and password change, and holds the push switch that
 * BaseActivity.pushRequest reads from the pref "jhlc" + user id (default on).
 */
public class SettingActivity extends BaseActivity implements View.OnClickListener,
        CompoundButton.OnCheckedChangeListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        TitleView titleView = (TitleView) findViewById(R.id.titleView);
        setTitleview(titleView, R.drawable.ic_back_white_bg, "个人设置",
                getResources().getColor(R.color.app_body_text_8), Color.WHITE);
        titleView.getBack().setOnClickListener(this);
        findViewById(R.id.accountInfo).setOnClickListener(this);
        findViewById(R.id.modifyPsw).setOnClickListener(this);
        CheckBox pushCheckBox = (CheckBox) findViewById(R.id.push_CheckBox);
        // Reads the value before setting the listener, so showing the stored value does not itself
        // save again or send a request.
        pushCheckBox.setChecked(PreferencesUtils.getBoolean(this, "jhlc" + getUserId_2(), true));
        pushCheckBox.setOnCheckedChangeListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.accountInfo:
                startActivity(new Intent(this, AccountInfoActivity.class));
                break;
            case R.id.modifyPsw:
                startActivity(new Intent(this, ModifyPswActivity.class));
                break;
            // The title bar's back view, given this listener in onCreate, is handled by this case.
            case R.id.back:
                finish();
                break;
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Saved before pushRequest so that the request reads the value just chosen.
        PreferencesUtils.putBoolean(this, "jhlc" + getUserId_2(), isChecked);
        pushRequest();
    }
}
