/*
 * Shows a read-only "more information" screen for a fixed-income product: an institution header
 * (logo, short name, description) followed by a list of name/value attribute rows separated by
 * divider lines. Callers build the launch intent with getCallingIntent, which packs the attribute
 * list and the provider model as extras under fixed keys. onCreate reads them back under the same
 * keys and calls bindView once to fill the layout. The back button finishes the activity, and each
 * onResume reports a screen view to analytics.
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
import com.evnovik.bestwealth.model.ProviderModel;
import com.evnovik.bestwealth.ui.BaseActivity;
import com.evnovik.bestwealth.util.AnalyticsHelper;
import com.evnovik.bestwealth.util.ImageLoader;
import com.evnovik.bestwealth.util.PreferencesUtils;
import com.evnovik.bestwealth.util.StringUtil;

import java.util.ArrayList;

/**
 * 固定收益更多信息 Activity
 */
public class FixedIncomeMoreActivity extends BaseActivity implements View.OnClickListener {

    /**
     * These keys are shared by getCallingIntent and onCreate; if one side changes without the
     * other, the read returns null and that part of the screen stays unfilled.
     */
    private static final String INTENT_EXTRA_PARAM_LIST = "List";
    private static final String INTENT_EXTRA_PARAM_PROVIDER = "Provider";

    /**
     * @param dataList 数据列表
     * @param provider 机构信息
     * @Title: getCallingIntent
     * @Description: 获取该Activity的intent
     */
    public static Intent getCallingIntent(Context context,
                                          ArrayList<ProductAttrEntity> dataList, ProviderModel provider) {
        Intent callingIntent = new Intent(context, FixedIncomeMoreActivity.class);
        callingIntent.putExtra(INTENT_EXTRA_PARAM_LIST, dataList);
        callingIntent.putExtra(INTENT_EXTRA_PARAM_PROVIDER, provider);
        return callingIntent;
    }

    private ArrayList<ProductAttrEntity> mList;
    private ProviderModel mProvider;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fixed_income_more_activity);
        ((TextView)findViewById(R.id.title_content)).setText(R.string.more_information);
        findViewById(R.id.back).setOnClickListener(this);

        Intent intent = getIntent();
        // Either extra may be absent, in which case the getter returns null; bindView checks both
        // fields before using them.
        mProvider = intent.getParcelableExtra(INTENT_EXTRA_PARAM_PROVIDER);
        mList = intent.getParcelableArrayListExtra(INTENT_EXTRA_PARAM_LIST);
        // Must run after setContentView and after both fields are assigned, because bindView looks
        // up views in this layout and reads mList and mProvider.
        bindView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Sent on every resume, so coming back from another screen records another view.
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
        if (mProvider != null) {
            // 机构标志
            ImageView portraitView = (ImageView) findViewById(R.id.portrait_ImageView);
            ImageLoader mImageLoader = new ImageLoader(this);
            // A logo that is already a full URL is loaded as is. Otherwise it is treated as a
            // relative path and prefixed with the resource host stored in preferences, e.g. host
            // "H/" plus logo "a.png" loads "H/a.png".
            if (StringUtil.isUrl(mProvider.getLogo())) {
                mImageLoader.loadImage(mProvider.getLogo(), portraitView);
            } else {
                String host = PreferencesUtils.getResUrl(this);
                mImageLoader.loadImage(host + mProvider.getLogo(), portraitView);
            }

            // 机构名称
            TextView nameView = (TextView) findViewById(R.id.name_TextView);
            nameView.setText(mProvider.getShortName());

            // 简介
            TextView introduceView = (TextView) findViewById(R.id.introduce_TextView);
            introduceView.setText(mProvider.getDiscription());
        }

        if (mList != null && mList.size() > 0) {
            // 信息列表
            LinearLayout containerView = (LinearLayout) findViewById(R.id.container_View);
            LayoutInflater inflater = getLayoutInflater();

            int size = mList.size();
            // Rows are appended in list order with a divider between neighbours only: three
            // entries give row, line, row, line, row, so five children and no divider after the
            // last row.
            for (int i = 0; i < size; i++) {
                // 添加条目
                View view = inflater.inflate(
                        R.layout.product_detail_attr_view, containerView, false);
                // The row layout must tag its two text views "key" and "value", because they are
                // found by tag rather than by id.
                TextView key = (TextView) view.findViewWithTag("key");
                TextView value = (TextView) view.findViewWithTag("value");

                key.setText(mList.get(i).getName());
                value.setText(mList.get(i).getValue());
                // The row was inflated with attachToRoot false, so it picks up the container's
                // layout params but is only placed in the container by this addView.
                containerView.addView(view);

                // 添加分割线
                if (i < size - 1) {
                    View line = inflater.inflate(
                            R.layout.view_horizontal_line, containerView, false);
                    containerView.addView(line);
                }
            }
        }
    }

}
