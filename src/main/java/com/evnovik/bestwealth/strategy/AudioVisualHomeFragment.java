/*
 * Shows three child pages in a ViewPager: two RoadshowFragment variants and a BestRadioFragment.
 * Three tab views switch pages when clicked and show which page is selected. The page list is
 * built once in onCreate. onCreateView wires the click handlers and attaches an adapter backed by
 * the child fragment manager. The fragment listens both for clicks on the tabs, search and intro
 * views and for page changes on the pager, so the tab highlight follows both swipes and tab
 * clicks. Each resume also sends a screen-view analytics event.
 */
package com.evnovik.bestwealth.strategy;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.evnovik.bestwealth.Navigator;
import com.evnovik.bestwealth.R;
import com.evnovik.bestwealth.home.SearchActivity;
import com.evnovik.bestwealth.mine.UbAndFaqActivity;
import com.evnovik.bestwealth.ui.BaseFragment;
import com.evnovik.bestwealth.util.AnalyticsHelper;
import com.evnovik.bestwealth.util.LogUtils;

import java.util.ArrayList;

public class AudioVisualHomeFragment extends BaseFragment implements View.OnClickListener, ViewPager.OnPageChangeListener {
    public static final String TAG = LogUtils.makeLogTag(AudioVisualHomeFragment.class);

    /**
     * Page order is fixed here: index 0 is financial, 1 is roadshow and 2 is radio. These indexes
     * must match the ones used in onClick and onPageSelected.
     */
    private ArrayList<Fragment> mFragmentList = new ArrayList<>();
    private ViewPager mViewPager;
    private View mRoadshowTextView;
    private View mFinancialTextView;
    private View mRadioTextView;

    public static AudioVisualHomeFragment newInstance() {
        return new AudioVisualHomeFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The list is filled in onCreate and not in onCreateView, so recreating the view reuses
        // the same three page instances instead of adding duplicates.
        mFragmentList.add(RoadshowFragment.newInstance(true));
        mFragmentList.add(RoadshowFragment.newInstance(false));
        mFragmentList.add(BestRadioFragment.newInstance());
    }

    @Override
    public void onResume() {
        super.onResume();
        AnalyticsHelper.sendScreenView(StrategyHelper.getStrategyAnalyticsUrl());
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.activity_audio_visual_layout, container, false);
        view.findViewById(R.id.search_View).setOnClickListener(this);
        view.findViewById(R.id.gotoIntroduce).setOnClickListener(this);
        mFinancialTextView = view.findViewById(R.id.financial_TextView);
        mFinancialTextView.setOnClickListener(this);
        mRoadshowTextView = view.findViewById(R.id.roadshow_TextView);
        mRoadshowTextView.setOnClickListener(this);
        mRadioTextView = view.findViewById(R.id.radio_TextView);
        mRadioTextView.setOnClickListener(this);
        mViewPager = (ViewPager) view.findViewById(R.id.pager);
        // The child fragment manager is used because the pages are nested inside this fragment
        // rather than hosted by the activity.
        StrategyHomeAdapter mAdapter = new StrategyHomeAdapter(getChildFragmentManager());
        mViewPager.setAdapter(mAdapter);
        // With three pages and a limit of 2, every page stays alive once it is created, so
        // switching tabs does not rebuild the other pages.
        mViewPager.setOffscreenPageLimit(2);
        mViewPager.addOnPageChangeListener(this);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // ViewPager does not report a selection when setCurrentItem targets the page it is already
        // on. Calling onPageSelected directly ensures the first tab starts highlighted.
        onPageSelected(0);
        mViewPager.setCurrentItem(0);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.gotoIntroduce: {
                // Passes one "which" extra to the target activity, the same pattern the search
                // click uses with the value 2.
                Navigator.GotoActivity(getActivity(), new String[]{"which"}, new Object[]{UbAndFaqActivity.APP_INTRODUCE}, UbAndFaqActivity.class);
                break;
            }
            case R.id.search_View: {//搜索
                Navigator.GotoActivity(getActivity(), new String[]{"which"}, new Object[]{2}, SearchActivity.class);
                break;
            }
            case R.id.financial_TextView: {//金融
                mViewPager.setCurrentItem(0);
                break;
            }
            case R.id.roadshow_TextView: {//路演
                mViewPager.setCurrentItem(1);
                break;
            }
            case R.id.radio_TextView: {//好声音
                mViewPager.setCurrentItem(2);
                break;
            }
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // Exactly one tab is marked selected for positions 0 to 2. Any other position leaves the
        // tab states unchanged.
        if (position == 0) {
            mFinancialTextView.setSelected(true);
            mRoadshowTextView.setSelected(false);
            mRadioTextView.setSelected(false);
        } else if (position == 1) {
            mFinancialTextView.setSelected(false);
            mRoadshowTextView.setSelected(true);
            mRadioTextView.setSelected(false);
        } else if (position == 2) {
            mFinancialTextView.setSelected(false);
            mRoadshowTextView.setSelected(false);
            mRadioTextView.setSelected(true);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Detaches this fragment from the pager so the pager no longer calls back into it after
        // destruction.
        mViewPager.removeOnPageChangeListener(this);
    }

    /**
     * Serves the prebuilt instances from mFragmentList. FragmentPagerAdapter asks for an item only
     * when that page is not already held by the fragment manager.
     */
    private class StrategyHomeAdapter extends FragmentPagerAdapter {

        StrategyHomeAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int i) {
            return mFragmentList.get(i);
        }

        @Override
        public int getCount() {
            return mFragmentList.size();
        }
    }
}
