/*
 * Hosts the customer-intention fragment under a titled bar with a back button that closes the
 * screen. The fragment is added only when the fragment manager does not already hold one under its
 * tag.
 */
package com.evnovik.bestwealth.mine;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.evnovik.bestwealth.R;
import com.evnovik.bestwealth.ui.BaseActivity;

/**
 * 客户意向: hosts CustomerIntentionalFragment, which hides its own title bar and sends the login
 * screen itself when no user is logged in.
 */
public class CustomerIntentionalActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Tag used to find a fragment the fragment manager restored after this activity is re-created.
     */
    private static final String TAG_FRAGMENT_FIRST = "Fragment_First";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.intentional_customer_activity);
        findViewById(R.id.back).setOnClickListener(this);
        ((TextView) findViewById(R.id.title_content)).setText("客户意向");
        // Without this check, a re-created activity would swap the restored fragment for a new one
        // and lose its state.
        if (getSupportFragmentManager().findFragmentByTag(TAG_FRAGMENT_FIRST) == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.fragment, new CustomerIntentionalFragment(), TAG_FRAGMENT_FIRST)
                    .commit();
        }
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.back) {
            finish();
        }
    }
}
