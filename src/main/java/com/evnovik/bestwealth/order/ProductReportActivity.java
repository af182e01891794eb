/*
 * Lists product reports passed in through the launch intent, one row per report, and opens the
 * report viewer when a row's view button is tapped. Callers build the intent with
 * getCallingIntent, and the back button just finishes the activity.
 */
package com.evnovik.bestwealth.order;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.evnovik.bestwealth.R;
import com.evnovik.bestwealth.model.HoldReportModel;
import com.evnovik.bestwealth.ui.BaseActivity;

import java.util.ArrayList;

public class ProductReportActivity extends BaseActivity implements View.OnClickListener
        , ProductReportAdapter.Callback {

    protected static final String INTENT_EXTRA_PARAM_LIST = "List";

    /**
     * Puts the reports under INTENT_EXTRA_PARAM_LIST as a parcelable list; a null list reaches the
     * adapter as null and shows as an empty list.
     */
    public static Intent getCallingIntent(Context context, ArrayList<HoldReportModel> list) {
        Intent callingIntent = new Intent(context, ProductReportActivity.class);
        callingIntent.putParcelableArrayListExtra(INTENT_EXTRA_PARAM_LIST, list);
        return callingIntent;
    }

    private ProductReportAdapter mAdapter;
    private ListView mListView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.product_report_activity);
        TextView titleContent = (TextView) findViewById(R.id.title_content);
        titleContent.setText(R.string.product_report);
        findViewById(R.id.back).setOnClickListener(this);
        Intent intent = getIntent();
        // Without an intent, the list view gets no adapter and stays empty.
        if (intent != null) {
            ArrayList<HoldReportModel> list = intent.getParcelableArrayListExtra(INTENT_EXTRA_PARAM_LIST);
            mListView = (ListView) findViewById(R.id.list);
            mAdapter = new ProductReportAdapter(this, list);
            // Registering this activity as the callback routes each row's view click to
            // onViewReportClick.
            mAdapter.setCallback(this);
            mListView.setAdapter(mAdapter);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
            case R.id.back:
                finish();
                break;
        }
    }

    @Override
    public void onViewReportClick(HoldReportModel model) {
        // mNavigator comes from BaseActivity and opens the viewer for the tapped report.
        mNavigator.navigateProductReportViewActivity(this, model);
    }
}
