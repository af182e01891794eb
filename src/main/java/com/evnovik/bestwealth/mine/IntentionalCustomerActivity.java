/*
 * Lists customers in one of two modes chosen by the "which" extra: 1 for own customers with a
 * search button, 2 (the default) for intentional customers. A first fragment in the container
 * holds the full list. After a search returns, a second fragment with the results is added over
 * the hidden first one. The title back button and system back both reach backEvent, which removes
 * the second fragment and restores the list and title, or closes the activity.
 * intentionalCustomerFragment tracks the fragment last shown so onNewIntent can refresh it.
 */
package com.evnovik.bestwealth.mine;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.evnovik.bestwealth.R;
import com.evnovik.bestwealth.login.LoginActivity;
import com.evnovik.bestwealth.ui.BaseActivity;
import com.evnovik.bestwealth.util.AnalyticsHelper;
import com.evnovik.bestwealth.util.BackHandlerHelper;

public class IntentionalCustomerActivity extends BaseActivity implements View.OnClickListener {
    private static final String TAG_FRAGMENT_FIRST = "Fragment_First";
    private static final String TAG_FRAGMENT_SECOND = "Fragment_Second";
    public static final String INTENT_EXTRA_PARAM_CATEGORY_TYPE = "Type";
    public static final String INTENT_EXTRA_PARAM_CATEGORY_VALUE = "Value";
    public static final int REQUEST_CODE_SEARCH_CLIENT = 100;
    private TextView mTitleView;
    private ImageButton mRightMenuView;
    /**
     * Display mode copied from the "which" extra; fixed for the activity's life and passed to
     * every fragment it creates.
     */
    private int isCustomer;
    private IntentionalCustomerFragment intentionalCustomerFragment;

    /**
     * 返回如果从二级分类中进行搜索获取的数据
     */
    public static Intent getResultIntent(String type, String value) {
        // Packs the category type and value under the two extra keys that onActivityResult reads
        // back.
        Intent result = new Intent();
        result.putExtra(INTENT_EXTRA_PARAM_CATEGORY_TYPE, type);
        result.putExtra(INTENT_EXTRA_PARAM_CATEGORY_VALUE, value);
        return result;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.intentional_customer_activity);
        isCustomer = getIntent().getIntExtra("which", 2);//1代表我的客户，2代表意向客户
        // Without a logged-in user the login screen is started with Type 500, but this activity is
        // not finished and still builds its views.
        if (getUserEntity() == null) {
            Intent toLogin = new Intent();
            toLogin.putExtra("Type", 500);
            toLogin.setClass(this, LoginActivity.class);
            startActivity(toLogin);
        }
        initView();

    }

    private void initView() {
        findViewById(R.id.back).setOnClickListener(this);
        mTitleView = (TextView) findViewById(R.id.title_content);
        mRightMenuView = (ImageButton) findViewById(R.id.right_ImageButton);
        setTitleBar();
        showFirstFragment();
    }

    /**
     * 根据不同情况切换标题栏与右上角按钮
     */
    public void setTitleBar() {
        // Only mode 1 gets the search button; it is made visible again here because
        // onActivityResult hides it while results are displayed.
        if (isCustomer == 1) {
            mTitleView.setText(R.string.my_customer);
            mRightMenuView.setVisibility(View.VISIBLE);
            mRightMenuView.setImageResource(R.drawable.ic_search_white_bg);
            mRightMenuView.setOnClickListener(this);
        } else {
            mTitleView.setText(R.string.intentional_customer);
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Refreshes only in mode 2, and only the fragment the field last pointed to.
        if (intentionalCustomerFragment != null) {
            if (isCustomer == 2) {
                intentionalCustomerFragment.refreshData();
            }
        }
    }

    /**
     * 首次进入界面显示的Fragment
     */
    public void showFirstFragment() {

        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();

        // A search-result fragment is removed, not hidden, so returning to the list discards it.
        // The first fragment is reused if the manager still holds it by tag, otherwise it is built
        // with no category filter.
        Fragment second = fm.findFragmentByTag(TAG_FRAGMENT_SECOND);
        if (second != null) {
            ft.remove(second);
        }
        Fragment first = fm.findFragmentByTag(TAG_FRAGMENT_FIRST);
        if (first != null) {
            ft.show(first);
            intentionalCustomerFragment = (IntentionalCustomerFragment) first;
        } else {
            intentionalCustomerFragment = IntentionalCustomerFragment.newInstance(isCustomer, null, null);
            ft.replace(R.id.fragment, intentionalCustomerFragment, TAG_FRAGMENT_FIRST);
        }
        // commitAllowingStateLoss lets this run after state has been saved without throwing; the
        // change may be lost if the activity is then recreated.
        ft.commitAllowingStateLoss();
    }

    public void addSecondFragment(String categoryType, String categoryId) {
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();

        Fragment first = fm.findFragmentByTag(TAG_FRAGMENT_FIRST);
        // The first fragment is hidden rather than removed so its list state survives until
        // showFirstFragment shows it again.
        if (first != null) {
            ft.hide(first);
        }
        intentionalCustomerFragment = IntentionalCustomerFragment.newInstance(isCustomer, categoryType, categoryId);
        ft.add(R.id.fragment, intentionalCustomerFragment, TAG_FRAGMENT_SECOND);
        ft.commitAllowingStateLoss();
    }

    @Override
    public void onBackPressed() {
        // BackHandlerHelper gets the first chance at the back press; backEvent runs only when it
        // reports the press unhandled.
        if (!BackHandlerHelper.handleBackPress(this)) {
            backEvent();
        }
    }

    public void backEvent() {
        // findFragmentById returns the most recently added fragment in the container, so while
        // results are shown this is the second one even though the first is still attached.
        Fragment fm = getSupportFragmentManager().findFragmentById(R.id.fragment);

        // The first fragment closes the activity through the default back handling; the second
        // returns to the list and restores the title and search button.
        if (TAG_FRAGMENT_FIRST.equals(fm.getTag())) {
            super.onBackPressed();
        } else if (TAG_FRAGMENT_SECOND.equals(fm.getTag())) {
            setTitleBar();
            showFirstFragment();
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back:
                backEvent();
                break;
            case R.id.right_ImageButton:
                // Search results come back in onActivityResult under this request code.
                mNavigator.navigateClientSearchActivity(this, REQUEST_CODE_SEARCH_CLIENT);
                break;
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        String screeName = "https://www.finance-app.example/other";
        AnalyticsHelper.sendScreenView(screeName);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Other request codes and cancelled searches are ignored. The title switches to search
        // results and the button is hidden with INVISIBLE, which keeps its space in the bar.
        if (requestCode == REQUEST_CODE_SEARCH_CLIENT && resultCode == RESULT_OK) {
            mTitleView.setText(R.string.search_result);
            mRightMenuView.setVisibility(View.INVISIBLE);
            String type = data.getStringExtra(INTENT_EXTRA_PARAM_CATEGORY_TYPE);
            String categoryId = data.getStringExtra(INTENT_EXTRA_PARAM_CATEGORY_VALUE);
            addSecondFragment(type,categoryId);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

}
