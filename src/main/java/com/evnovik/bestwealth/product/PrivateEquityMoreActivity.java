/*
 * Shows the "more information" screen for a private equity product in four sections: fund manager
 * (avatar, formatted name, resume), a name/value attribute list, the team (logo, short name,
 * description) and an investment ideas text. getCallingIntent packs the list, manager, provider
 * and ideas under four keys. onCreate reads them back and calls bindView once. A missing manager
 * or provider hides its whole section instead of leaving it blank, while the attribute list is
 * simply not filled when empty. Back finishes the screen, and each resume reports a screen view.
 */
package com.evnovik.bestwealth.product;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evnovik.bestwealth.R;
import com.evnovik.bestwealth.model.ProductAttrEntity;
import com.evnovik.bestwealth.model.ProductFundManagerModel;
import com.evnovik.bestwealth.model.ProviderModel;
import com.evnovik.bestwealth.ui.BaseActivity;
import com.evnovik.bestwealth.util.AnalyticsHelper;
import com.evnovik.bestwealth.util.ImageLoader;
import com.evnovik.bestwealth.util.PreferencesUtils;
import com.evnovik.bestwealth.util.StringUtil;

import java.util.ArrayList;

/**
 * 私募股权更多信息 Activity
 */
public class PrivateEquityMoreActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Keys shared by getCallingIntent and onCreate. The provider travels under the "Team" key, so
     * anything else that launches this screen must use the same key.
     */
    private static final String INTENT_EXTRA_PARAM_LIST = "List";
    private static final String INTENT_EXTRA_PARAM_MANAGER = "Manager";
    private static final String INTENT_EXTRA_PARAM_TEAM = "Team";
    private static final String INTENT_EXTRA_PARAM_IDEA = "Idea";

    /**
     * @param dataList    数据列表
     * @param fundManager 基金经理信息
     * @param provider    团队介绍
     * @param ideas       投资理念
     * @return Intent
     * @Title: getCallingIntent
     * @Description: 获取该Activity的intent
     */
    public static Intent getCallingIntent(Context context,
                                          ArrayList<ProductAttrEntity> dataList, ProductFundManagerModel fundManager, ProviderModel provider, String ideas) {
        Intent callingIntent = new Intent(context, PrivateEquityMoreActivity.class);
        callingIntent.putExtra(INTENT_EXTRA_PARAM_LIST, dataList);
        callingIntent.putExtra(INTENT_EXTRA_PARAM_MANAGER, fundManager);
        callingIntent.putExtra(INTENT_EXTRA_PARAM_TEAM, provider);
        callingIntent.putExtra(INTENT_EXTRA_PARAM_IDEA, ideas);
        return callingIntent;
    }

    private ArrayList<ProductAttrEntity> mList;

    private ProductFundManagerModel mManager;

    private ProviderModel mProvider;

    private String investmentIdeas;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.private_equity_more_activity);
        ((TextView)findViewById(R.id.title_content)).setText(R.string.more_information);
        findViewById(R.id.back).setOnClickListener(this);

        Intent intent = getIntent();
        // Any extra may be missing; the getters then return null, and bindView handles that
        // section by section.
        mManager = intent.getParcelableExtra(INTENT_EXTRA_PARAM_MANAGER);
        mList = intent.getParcelableArrayListExtra(INTENT_EXTRA_PARAM_LIST);
        mProvider = intent.getParcelableExtra(INTENT_EXTRA_PARAM_TEAM);
        investmentIdeas = intent.getStringExtra(INTENT_EXTRA_PARAM_IDEA);
        // Runs only after the layout is set and all four fields are read, since bindView depends
        // on both.
        bindView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        AnalyticsHelper.sendScreenView("https://www.sample-finance.example/other");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
        }
    }

    /**
     * @Title: bindView
     * @Description: 数据填充显示
     */
    public void bindView() {
        // With no manager, the whole manager container is set GONE, so no empty avatar or name
        // area is shown.
        if (mManager != null) {
            // 基金经理头像
            ImageView portraitView = (ImageView) findViewById(R.id.portrait_ImageView);
            ImageLoader mImageLoader = new ImageLoader(this);
            // Same path rule as the team logo below: a full URL is loaded as is, anything else is
            // prefixed with the resource host from preferences.
            if (StringUtil.isUrl(mManager.getAvatars())) {
                mImageLoader.loadImage(mManager.getAvatars(), portraitView);
            } else {
                String host = PreferencesUtils.getResUrl(this);
                mImageLoader.loadImage(host + mManager.getAvatars(), portraitView);
            }

            // 基金经理姓名
            TextView nameView = (TextView) findViewById(R.id.name_TextView);
            // The name is the argument of a format string resource, so the visible text is that
            // resource's pattern with the name inserted.
            nameView.setText(getString(R.string.var_fund_name, mManager.getName()));

            // 简介
            TextView introduceView = (TextView) findViewById(R.id.introduce_TextView);
            introduceView.setText(mManager.getResume());
        }else{
            findViewById(R.id.manager_View).setVisibility(View.GONE);
        }

        if (mList != null && mList.size() > 0) {
            // 信息列表
            LinearLayout containerView = (LinearLayout) findViewById(R.id.container_View);
            LayoutInflater inflater = getLayoutInflater();

            int size = mList.size();
            // Same row and divider pattern as the other detail screens: n attributes give n rows
            // and n-1 dividers, e.g. two attributes give row, line, row.
            for (int i = 0; i < size; i++) {
                // 添加条目
                View view = inflater.inflate(
                        R.layout.product_detail_attr_view, containerView, false);
                TextView key = (TextView) view.findViewWithTag("key");
                TextView value = (TextView) view.findViewWithTag("value");

                key.setText(mList.get(i).getName());
                value.setText(mList.get(i).getValue());
                containerView.addView(view);

                // 添加分割线
                if (i < size - 1) {
                    View line = inflater.inflate(
                            R.layout.view_horizontal_line, containerView, false);
                    containerView.addView(line);
                }
            }
        }

        // The team section uses its own team-prefixed view ids, so it fills different views from
        // the manager section above, which uses portrait_ImageView, name_TextView and
        // introduce_TextView.
        if(mProvider != null){
            // 团队标志
            ImageView portraitView = (ImageView) findViewById(R.id.teamPortrait_ImageView);
            ImageLoader mImageLoader = new ImageLoader(this);
            if (StringUtil.isUrl(mProvider.getLogo())) {
                mImageLoader.loadImage(mProvider.getLogo(), portraitView);
            } else {
                String host = PreferencesUtils.getResUrl(this);
                mImageLoader.loadImage(host + mProvider.getLogo(), portraitView);
            }

            // 团队名称
            TextView nameView = (TextView) findViewById(R.id.teamName_TextView);
            nameView.setText(mProvider.getShortName());

            // 团队简介
            TextView introduceView = (TextView) findViewById(R.id.teamIntroduce_TextView);
            introduceView.setText(mProvider.getDiscription());
        }else{
            findViewById(R.id.team_View).setVisibility(View.GONE);
        }

        // Set without a check. When no ideas extra was passed, the value is null and the text view
        // shows empty text.
        TextView ideaView = (TextView) findViewById(R.id.idea_TextView);
        ideaView.setText(investmentIdeas);
    }

}
