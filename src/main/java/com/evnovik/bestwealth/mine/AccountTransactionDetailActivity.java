/*
 * Hosts a three-page transaction detail view: a ViewPager of TransactionDetailFragment pages under
 * three tabs, each page told its position through an "index" argument. Tab taps and page swipes
 * both go through switchToPosition, which keeps one tab selected with its underline visible.
 * onCreate also installs the activity as the process-wide uncaught-exception handler, chaining to
 * whatever handler was there before.
 */
package com.evnovik.bestwealth.mine;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.evnovik.bestwealth.AppApplication;
import com.evnovik.bestwealth.R;
import com.evnovik.bestwealth.ui.BaseActivity;
import com.evnovik.bestwealth.util.LogUtils;

public class AccountTransactionDetailActivity extends BaseActivity implements View.OnClickListener, Thread
        .UncaughtExceptionHandler, ViewPager.OnPageChangeListener {

    public static final String TAG = LogUtils.makeLogTag(AccountTransactionDetailActivity.class);
    private ViewPager mPager;
    private MyPageAdapter myPageAdapter;
    /**
     * The handler that was installed before this activity took over; uncaughtException forwards
     * every exception to it.
     */
    private Thread.UncaughtExceptionHandler mDefaultHandler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        AppApplication.getResource().addActivity(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.account_transaction_detail_activity);

        // Replaces the process-wide default handler with this activity, so uncaught exceptions on
        // any thread are logged and printed here, then passed on to the previous handler.
        Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();
        // If the current default is an earlier instance of this activity, its saved handler is
        // taken instead, so repeated openings do not stack activities behind each other. Example:
        // the first open saves the system handler H; a second open finds the first activity
        // installed and saves that activity's H, not the activity itself.
        mDefaultHandler = previous instanceof AccountTransactionDetailActivity
                ? ((AccountTransactionDetailActivity) previous).mDefaultHandler : previous;
        Thread.setDefaultUncaughtExceptionHandler(this);

        findViewById(R.id.back).setOnClickListener(this);
        mPager = (ViewPager) findViewById(R.id.viewpager);
        ((TextView)findViewById(R.id.title_content)).setText(R.string.transaction_detil);

        myPageAdapter = new MyPageAdapter();
        findViewById(R.id.product_TextView).setOnClickListener(this);
        findViewById(R.id.article_TextView).setOnClickListener(this);
        findViewById(R.id.video_TextView).setOnClickListener(this);
        mPager.setAdapter(myPageAdapter);
        mPager.setOnPageChangeListener(this);
        // Marks the first tab so the tab row matches the pager's starting page.
        switchToPosition(0);
    }

    /**
     * Sets the selected state on the three tab labels and shows only the matching underline;
     * positions outside 0 to 2 change nothing.
     */
    public void switchToPosition(int position) {
        switch (position) {
            case 0:
                findViewById(R.id.product_TextView).setSelected(true);
                findViewById(R.id.article_TextView).setSelected(false);
                findViewById(R.id.video_TextView).setSelected(false);
                findViewById(R.id.productLine_View).setVisibility(View.VISIBLE);
                findViewById(R.id.articleLine_View).setVisibility(View.INVISIBLE);
                findViewById(R.id.videoLine_View).setVisibility(View.INVISIBLE);
                break;
            case 1:

                findViewById(R.id.product_TextView).setSelected(false);
                findViewById(R.id.article_TextView).setSelected(true);
                findViewById(R.id.video_TextView).setSelected(false);
                findViewById(R.id.productLine_View).setVisibility(View.INVISIBLE);
                findViewById(R.id.articleLine_View).setVisibility(View.VISIBLE);
                findViewById(R.id.videoLine_View).setVisibility(View.INVISIBLE);
                break;
            case 2:
                findViewById(R.id.product_TextView).setSelected(false);
                findViewById(R.id.article_TextView).setSelected(false);
                findViewById(R.id.video_TextView).setSelected(true);
                findViewById(R.id.productLine_View).setVisibility(View.INVISIBLE);
                findViewById(R.id.articleLine_View).setVisibility(View.INVISIBLE);
                findViewById(R.id.videoLine_View).setVisibility(View.VISIBLE);
                break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            // The tabs update at once; setCurrentItem then triggers onPageSelected when the page
            // actually changes, which applies the same tab state again.
            case R.id.product_TextView:
                switchToPosition(0);
                mPager.setCurrentItem(0);
                break;
            case R.id.article_TextView:
                switchToPosition(1);
                mPager.setCurrentItem(1);
                break;
            case R.id.video_TextView:
                switchToPosition(2);
                mPager.setCurrentItem(2);
                break;
        }
    }

    /**
     * Called by the adapter for each page it has to create; FragmentPagerAdapter asks only for
     * positions that have no fragment in the fragment manager yet, so this runs once per page
     * while the pages are kept.
     */
    public Fragment instantiateItems(int position) {
        Fragment fm = TransactionDetailFragment.newInstance();
        LogUtils.LOGI("fragment", "" + position);
        Bundle bundle = new Bundle();
        bundle.putInt("index", position);
        fm.setArguments(bundle);
        return fm;
    }

    @Override
    public void onPageScrollStateChanged(int arg0) {

    }

    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {

    }

    @Override
    public void onPageSelected(int arg0) {
        LogUtils.LOGE("onPageSelected", "onPageSelected " + arg0);
        // Keeps the tab row in step with swipes as well as taps.
        switchToPosition(arg0);
    }

    private class MyPageAdapter extends FragmentPagerAdapter {
        public MyPageAdapter() {
            super(getSupportFragmentManager());
        }

        @Override
        public Fragment getItem(int paramInt) {
            return instantiateItems(paramInt);
        }

        @Override
        public int getCount() {
            // Must stay at 3 to match the three tabs that switchToPosition and onClick handle.
            return 3;
        }
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        // Logs and prints the trace, then hands the exception on; with no earlier handler the
        // exception stops here.
        LogUtils.LOGI("uncaughtException: ", ex.getLocalizedMessage());
        ex.printStackTrace();
        if (mDefaultHandler != null) {
            mDefaultHandler.uncaughtException(thread, ex);
        }
    }
}
