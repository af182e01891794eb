/*
 * Shows a confirmation screen after an investment appointment, built from the client name, amount
 * and product name that getCallingIntent packs into the launching intent. onCreate sets the
 * layout, and initView reads those extras, putting a string resource label before each one and
 * skipping any that is absent. onResume reports a screen view to analytics each time the screen
 * comes to the front. The back button closes the screen. The order button opens the order screen
 * through the inherited navigator and closes this one. The home button starts the main activity
 * with a type extra.
 */
package com.evnovik.bestwealth.product;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.evnovik.bestwealth.R;
import com.evnovik.bestwealth.main.MainActivity;
import com.evnovik.bestwealth.ui.BaseActivity;
import com.evnovik.bestwealth.util.AnalyticsHelper;

/**
 * 预约投资成功显示类
 *
 * @see BaseActivity
 */
public class AppointmentSucceedActivity extends BaseActivity implements View.OnClickListener {

    private static final String INTENT_EXTRA_PARAM_CLIENT_NAME = "Client_Name";
    private static final String INTENT_EXTRA_PARAM_AMOUNT = "Amount";
    private static final String INTENT_EXTRA_PARAM_PRODUCT_NAME = "Product_Name";

    /**
     * Starting the screen through this method keeps the extra keys the same as the ones initView
     * reads; the amount travels as a string, so the caller decides its formatting.
     */
    public static Intent getCallingIntent(Context context,String name,String amount, String productName) {
        Intent callingIntent = new Intent(context, AppointmentSucceedActivity.class);
        callingIntent.putExtra(INTENT_EXTRA_PARAM_CLIENT_NAME, name);
        callingIntent.putExtra(INTENT_EXTRA_PARAM_AMOUNT, amount);
        callingIntent.putExtra(INTENT_EXTRA_PARAM_PRODUCT_NAME, productName);
        return callingIntent;
    }


    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.appointment_succeed_activity);

        initView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // This runs on every resume, not only the first display, so coming back from another
        // screen sends another screen view.
        AnalyticsHelper.sendScreenView("https://www.app-host.example/other");
    }

    /**
     * 初始化view
     */
    private void initView() {

        ((TextView) findViewById(R.id.title_content)).setText(R.string.appointment_succeed);

        findViewById(R.id.back).setOnClickListener(this);

        TextView nameView = (TextView) findViewById(R.id.appointment_name);
        TextView amountView = (TextView) findViewById(R.id.appointment_credit);
        TextView productNamView = (TextView) findViewById(R.id.appointment_product);

        String name = getIntent().getStringExtra(INTENT_EXTRA_PARAM_CLIENT_NAME);
        // When an extra is missing, the TextView keeps its layout text instead of showing a bare
        // label.
        if (name != null)
            nameView.setText(getResources().getString(R.string.client_name_colon) + name);

        String amount = getIntent().getStringExtra(INTENT_EXTRA_PARAM_AMOUNT);
        if (amount != null)
            amountView.setText(getResources().getString(R.string.appointment_succeed_tip_5) + amount + "万");

        String productName = getIntent().getStringExtra(INTENT_EXTRA_PARAM_PRODUCT_NAME);
        if (productName != null)
            productNamView.setText(getResources().getString(R.string.appointment_succeed_tip_4) + productName);

        findViewById(R.id.checkMyOrder).setOnClickListener(this);
        findViewById(R.id.goBackToFirstPage).setOnClickListener(this);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                this.finish();
                break;
            case R.id.checkMyOrder:
                //查看我的预约(订单管理)
                mNavigator.navigateMyOrderActivity(this);
                this.finish();
                break;
            case R.id.goBackToFirstPage:
                //返回首页
                Intent intent = new Intent(this, MainActivity.class);
                intent.putExtra("Type",100);
                // Unlike the order button, this branch does not finish, so the confirmation stays
                // under the main activity.
                startActivity(intent);
                break;
        }
    }

    @Override
    public void finish() {
        super.finish();
    }
}
