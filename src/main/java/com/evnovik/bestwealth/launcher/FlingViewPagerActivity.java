/*
 * Shows a four-page swipeable guide whose pages are fragments built on demand by the inner
 * adapter, and keeps four dot images in step with the current page. The JSON string passed in by
 * getCallingIntent is read once in onCreate and handed to each page through its arguments, so it
 * reaches whatever the last page opens. Page changes arrive through onPageSelected, which this
 * activity receives by registering itself as the pager's listener.
 */
package com.evnovik.bestwealth.launcher;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.widget.ImageView;

import com.evnovik.bestwealth.R;
import com.evnovik.bestwealth.ui.BaseActivity;
import com.evnovik.bestwealth.util.LogUtils;

/**
 * @Description: 用于程序初始化引导页面
 */

public class FlingViewPagerActivity extends BaseActivity implements ViewPager.OnPageChangeListener {
    private MyPageAdapter adapter;
    private ViewPager firstpPager;
    private static final String INTENT_EXTRA_PARAM_OUT_JSON = "Out_Json";
    private ImageView pone, ptwo, pthree, ptFour;
    private String mOutJson;


    /**
     * Builds the intent that starts this guide, carrying the caller's JSON under the same extra
     * key that onCreate reads back; a null outJson comes back as a null mOutJson.
     */
    public static Intent getCallingIntent(Context context, String outJson) {
        Intent callingIntent = new Intent(context, FlingViewPagerActivity.class);
        callingIntent.putExtra(INTENT_EXTRA_PARAM_OUT_JSON, outJson);
        return callingIntent;
    }


    @Override
    protected void onCreate(Bundle arg0) {
        super.onCreate(arg0);
        setContentView(R.layout.activity_viewpager);
        Intent intent=getIntent();
        if (intent!=null){
            // mOutJson must be set before any page is built, because getItem copies its current
            // value into each fragment's arguments.
            mOutJson=intent.getStringExtra(INTENT_EXTRA_PARAM_OUT_JSON);
        }
        adapter = new MyPageAdapter();
        firstpPager = (ViewPager) findViewById(R.id.flingpicture);
        pone = (ImageView) findViewById(R.id.pageone);
        ptwo = (ImageView) findViewById(R.id.pagetwo);
        pthree = (ImageView) findViewById(R.id.pagethree);
        ptFour = (ImageView) findViewById(R.id.pagefour);
        firstpPager.setAdapter(adapter);
        firstpPager.setOnPageChangeListener(this);

    }

    @Override
    public void onPageScrollStateChanged(int arg0) {

    }

    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {

    }

    @Override
    public void onPageSelected(int arg0) {
        // The selected index lights exactly one dot with the point drawable and sets the other
        // three to point2; for example selecting index 2 marks the third dot. Indices outside 0 to
        // 3 change nothing.
        switch (arg0) {
            case 3:
                pone.setBackgroundResource(R.drawable.point2);
                ptwo.setBackgroundResource(R.drawable.point2);
                pthree.setBackgroundResource(R.drawable.point2);
                ptFour.setBackgroundResource(R.drawable.point);
                break;
            case 0:
                pone.setBackgroundResource(R.drawable.point);
                ptwo.setBackgroundResource(R.drawable.point2);
                pthree.setBackgroundResource(R.drawable.point2);
                ptFour.setBackgroundResource(R.drawable.point2);
                break;
            case 1:
                pone.setBackgroundResource(R.drawable.point2);
                ptwo.setBackgroundResource(R.drawable.point);
                pthree.setBackgroundResource(R.drawable.point2);
                ptFour.setBackgroundResource(R.drawable.point2);
                break;
            case 2:
                pone.setBackgroundResource(R.drawable.point2);
                ptwo.setBackgroundResource(R.drawable.point2);
                pthree.setBackgroundResource(R.drawable.point);
                ptFour.setBackgroundResource(R.drawable.point2);
                break;

            default:
                break;

        }

    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onStop() {
        super.onStop();
    }


    /**
     * Supplies a new guide fragment per position; FragmentPagerAdapter keeps created fragments in
     * the fragment manager, so getItem runs only when a position has no fragment yet.
     */
    private class MyPageAdapter extends FragmentPagerAdapter {
        public MyPageAdapter() {
            super(getSupportFragmentManager());
        }

        @Override
        public Fragment getItem(int arg0) {
            LogUtils.LOGE("getItem", "  " + arg0);
            final Fragment page = new FlingViewPagerFragment();
            Bundle bundle = new Bundle();
            // The "index" and "json" keys must match the ones FlingViewPagerFragment reads in
            // onCreateView.
            bundle.putInt("index", arg0);
            bundle.putString("json",mOutJson);
            page.setArguments(bundle);
            return page;
        }

        @Override
        public int getCount() {
            // Four pages, matching the four dot images and the indices 0 to 3 handled in
            // onPageSelected and in the fragment.
            return 4;
        }


    }

}
