/*
 * Shows the "more information" screen for a secondary-market private product as a list of
 * name/value attribute rows separated by divider lines. getCallingIntent packs the attribute list
 * and a provider model under fixed keys. onCreate reads both back and calls bindView once, which
 * renders the attribute list only. Back finishes the screen, and each resume sends a screen view
 * to analytics.
 */
package com.evnovik.bestwealth.product;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evnovik.bestwealth.R;
import com.evnovik.bestwealth.model.ProductAttrEntity;
import com.evnovik.bestwealth.model.ProviderModel;
import com.evnovik.bestwealth.ui.BaseActivity;
import com.evnovik.bestwealth.util.AnalyticsHelper;

import java.util.ArrayList;

/**
 * 二级市场私募股权更多信息 Activity
 *
 */
public class PrivateStockMoreActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Must match between getCallingIntent and onCreate, or the reads in onCreate return null.
     */
    private static final String INTENT_EXTRA_PARAM_LIST = "List";
    private static final String INTENT_EXTRA_PARAM_PROVIDER = "Provider";

    /**
     * @param dataList 数据列表
     * @param provider 机构信息
     * @return Intent
     * @Title: getCallingIntent
     * @Description: 获取该Activity的intent
     */
    public static Intent getCallingIntent(Context context,
                                          ArrayList<ProductAttrEntity> dataList, ProviderModel provider) {
        Intent callingIntent = new Intent(context, PrivateStockMoreActivity.class);
        callingIntent.putExtra(INTENT_EXTRA_PARAM_LIST, dataList);
        callingIntent.putExtra(INTENT_EXTRA_PARAM_PROVIDER, provider);
        return callingIntent;
    }

    private ArrayList<ProductAttrEntity> mList;
    private ProviderModel mProvider;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.private_stock_more_activity);
        ((TextView)findViewById(R.id.title_content)).setText(R.string.more_information);
        findViewById(R.id.back).setOnClickListener(this);

        Intent intent = getIntent();
        mProvider = intent.getParcelableExtra(INTENT_EXTRA_PARAM_PROVIDER);
        // A missing list extra yields null, and bindView then adds nothing to the container.
        mList = intent.getParcelableArrayListExtra(INTENT_EXTRA_PARAM_LIST);
        bindView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Sent on each resume, not only on first creation.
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

        // A null or empty list leaves the container exactly as the layout declares it.
        if (mList != null && mList.size() > 0) {
            // 信息列表
            LinearLayout containerView = (LinearLayout) findViewById(R.id.container_View);
            LayoutInflater inflater = getLayoutInflater();

            int size = mList.size();
            // Four attributes produce seven children (row, line, row, line, row, line, row),
            // because a divider is added only while i is below size - 1.
            for (int i = 0; i < size; i++) {
                // 添加条目
                View view = inflater.inflate(
                        R.layout.product_detail_attr_view, containerView, false);
                // The row layout must tag its text views "key" and "value", because lookup is by
                // tag.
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
    }

}
