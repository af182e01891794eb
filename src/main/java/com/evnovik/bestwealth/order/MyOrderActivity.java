/*
 * Shows the user's orders in three swipeable tabs (sent, succeeded and failed), each a
 * MyOrderFragment, under a header row with one count label per tab. Tapping a header label and
 * swiping the pager both end up in the same highlight methods, so the header and the current page
 * stay in step. Fragments report their counts through onRefreshNavView and ask to cancel orders
 * through onCancelOrder, which posts an EventBusCallback. The activity also listens on the default
 * EventBus between onCreate and onDestroy and opens the order detail screen for matching events.
 */
package com.evnovik.bestwealth.order;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.evnovik.bestwealth.R;
import com.evnovik.bestwealth.model.EventBusCallback;
import com.evnovik.bestwealth.ui.BaseActivity;
import com.evnovik.bestwealth.util.AnalyticsHelper;

import de.greenrobot.event.EventBus;

public class MyOrderActivity extends BaseActivity implements View.OnClickListener, ViewPager.OnPageChangeListener,
        MyOrderFragment.Callbacks {

    /**
     * Returned by the pager adapter's getCount; getItem only handles positions 0 to 2, so raising
     * this needs a new branch there.
     */
    public static final int VIEW_PAGER_SIZE = 3;

    private View mSentView;
    private TextView mSentTextView;
    private View mSentLineView;
    private View mSucceedView;
    private TextView mSucceedTextView;
    private View mSucceedLineView;
    private View mFailedView;
    private TextView mFailedTextView;
    private View mFailedLineView;
    private ViewPager mPagerView;

    public static Intent getCallingIntent(Context context) {
        return new Intent(context, MyOrderActivity.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.my_order_activity);
        // Registration here is paired with unregister in onDestroy; greenrobot EventBus delivers
        // to onEventMainThread on the main thread.
        EventBus.getDefault().register(this);
        ((TextView) findViewById(R.id.title_content)).setText(R.string.my_order);
        findViewById(R.id.back).setOnClickListener(this);
        mSentView = findViewById(R.id.sent_View);
        mSentTextView = (TextView) findViewById(R.id.sent_TextView);
        mSentLineView = findViewById(R.id.sentLine_View);
        mSucceedView = findViewById(R.id.succeed_View);
        mSucceedTextView = (TextView) findViewById(R.id.succeed_TextView);
        mSucceedLineView = findViewById(R.id.succeedLine_View);
        mFailedView = findViewById(R.id.failed_View);
        mFailedTextView = (TextView) findViewById(R.id.failed_TextView);
        mFailedLineView = findViewById(R.id.failedLine_View);
        mPagerView = (ViewPager) findViewById(R.id.pager);
        // This is the inner pager adapter declared below, which shadows the same-package list
        // adapter of the same name inside this class.
        MyOrderAdapter mAdapter = new MyOrderAdapter(getSupportFragmentManager());
        mSentView.setOnClickListener(this);
        mSucceedView.setOnClickListener(this);
        mFailedView.setOnClickListener(this);
        mPagerView.addOnPageChangeListener(this);
        // 预加载2个page, 使3个view page都保持加载
        mPagerView.setOffscreenPageLimit(2);
        mPagerView.setAdapter(mAdapter);
        // Counts read zero until a fragment calls onRefreshNavView, and the sent tab is
        // highlighted to match the pager's first page.
        setNavViewValue(0, 0, 0);
        initSentNavView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        AnalyticsHelper.sendScreenView("https://www.app-site.example/other");
    }

    @Override
    public void onClick(View v) {
        // Header taps highlight first and then move the pager; if the page changes, onPageSelected
        // reapplies the same highlight, which has no further effect.
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.sent_View:
                initSentNavView();
                mPagerView.setCurrentItem(0);
                break;
            case R.id.succeed_View:
                initSucceedNavView();
                mPagerView.setCurrentItem(1);
                break;
            case R.id.failed_View:
                initFailedNavView();
                mPagerView.setCurrentItem(2);
                break;
            default:
                break;
        }
    }

    @Override
    public void onRefreshNavView(int send, int succeed, int failed) {
        setNavViewValue(send, succeed, failed);
    }

    @Override
    public void onCancelOrder(String orderId) {
        // The event uses source code 1000, so onEventMainThread in this activity receives it too,
        // but skips it because its action 2002 is neither 2000 nor 2001.
        EventBusCallback callback = new EventBusCallback(1000, 2002, 100);
        callback.setData(orderId);
        EventBus.getDefault().post(callback);
    }

    /**
     * FragmentPagerAdapter asks getItem only when the FragmentManager holds no fragment for a
     * position, so each status fragment is normally built once.
     */
    public class MyOrderAdapter extends FragmentPagerAdapter {
        public MyOrderAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            MyOrderFragment fragment;
            if (position == 0) {
                fragment = MyOrderFragment.newInstance(MyOrderFragment.STATUS_ORDER_SEND);
            } else if (position == 1) {
                fragment = MyOrderFragment.newInstance(MyOrderFragment.STATUS_ORDER_SUCCEED);
            } else if (position == 2) {
                fragment = MyOrderFragment.newInstance(MyOrderFragment.STATUS_ORDER_FAILED);
            } else {
                throw new RuntimeException("The size of ViewPager must be 3.");
            }
            return fragment;
        }

        @Override
        public int getCount() {
            return VIEW_PAGER_SIZE;
        }
    }

    /**
     * Each count is turned into a string by concatenation, so 5 fills the format placeholder of
     * the label as "5".
     */
    public void setNavViewValue(int send, int succeed, int failed) {
        mSentTextView.setText(getString(R.string.sent_order, "" + send));
        mSucceedTextView.setText(getString(R.string.succeed_order, "" + succeed));
        mFailedTextView.setText(getString(R.string.failed_order, "" + failed));
    }

    /**
     * Each of the three init methods selects and bolds exactly one label and shows only its
     * underline; the other lines become INVISIBLE rather than GONE, so the header layout does not
     * shift.
     */
    private void initSentNavView() {
        mSentTextView.setSelected(true);
        mSucceedTextView.setSelected(false);
        mFailedTextView.setSelected(false);
        mSentTextView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        mSucceedTextView.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
        mFailedTextView.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
        mSentLineView.setVisibility(View.VISIBLE);
        mSucceedLineView.setVisibility(View.INVISIBLE);
        mFailedLineView.setVisibility(View.INVISIBLE);
    }

    private void initSucceedNavView() {
        mSentTextView.setSelected(false);
        mSucceedTextView.setSelected(true);
        mFailedTextView.setSelected(false);
        mSentTextView.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
        mSucceedTextView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        mFailedTextView.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
        mSentLineView.setVisibility(View.INVISIBLE);
        mSucceedLineView.setVisibility(View.VISIBLE);
        mFailedLineView.setVisibility(View.INVISIBLE);
    }

    private void initFailedNavView() {
        mSentTextView.setSelected(false);
        mSucceedTextView.setSelected(false);
        mFailedTextView.setSelected(true);
        mSentTextView.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
        mSucceedTextView.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
        mFailedTextView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        mSentLineView.setVisibility(View.INVISIBLE);
        mSucceedLineView.setVisibility(View.INVISIBLE);
        mFailedLineView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        switch (position) {
            case 0:
                initSentNavView();
                break;
            case 1:
                initSucceedNavView();
                break;
            case 2:
                initFailedNavView();
                break;
            default:
                break;
        }

    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    /**
     * Events from any source other than 1000 are ignored; with that source, only actions 2000 and
     * 2001 open the order detail screen with the event's data.
     */
    public void onEventMainThread(EventBusCallback callback) {
        if (callback == null || callback.getFrom() != 1000) {
            return;
        }
        if (callback.getAction() == 2000 || callback.getAction() == 2001) {
            mNavigator.navigateOrderDetailActivity(this, callback.getData(), 1000);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistering here ends the subscription started in onCreate, so no event reaches a
        // destroyed activity.
        EventBus.getDefault().unregister(this);
    }
}
