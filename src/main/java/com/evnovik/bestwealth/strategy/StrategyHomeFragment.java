/*
 * Hosts the strategy section's two-tab pager and adds search and introduction shortcuts in its
 * header. The two child StrategyFragment instances are built once in onCreate and kept in
 * mFragmentList, which StrategyHomeAdapter serves by index.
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
import com.evnovik.bestwealth.constant.ServerType;
import com.evnovik.bestwealth.home.SearchActivity;
import com.evnovik.bestwealth.mine.UbAndFaqActivity;
import com.evnovik.bestwealth.ui.BaseFragment;
import com.evnovik.bestwealth.util.AnalyticsHelper;
import com.evnovik.bestwealth.util.LogUtils;

import java.util.ArrayList;

/**
 * Two tabs, each a StrategyFragment for its own type (STRATEGY and VIEWPOINT). The two header text views act as
 * tab buttons, and their selected state follows the pager's current page.
 */
public class StrategyHomeFragment extends BaseFragment implements View.OnClickListener, ViewPager.OnPageChangeListener {
    public static final String TAG = LogUtils.makeLogTag(StrategyHomeFragment.class);
    private ViewPager mViewPager;
    private View mStrategyTextView;
    private View mViewpointTextView;
    /**
     * Index 0 is the STRATEGY list and index 1 the VIEWPOINT list; the tab clicks and
     * onPageSelected depend on this order.
     */
    private ArrayList<Fragment> mFragmentList = new ArrayList<>();

    public static StrategyHomeFragment newInstance() {
        StrategyHomeFragment fragment = new StrategyHomeFragment();
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Filled in onCreate rather than onCreateView, so building the view again does not add
        // more pages.
        mFragmentList.add(StrategyFragment.newInstance(ServerType.STRATEGY));
        mFragmentList.add(StrategyFragment.newInstance(ServerType.VIEWPOINT));
    }
    @Override
    public void onResume() {
        super.onResume();
        // Reports a screen view on every resume, not only the first.
        AnalyticsHelper.sendScreenView(StrategyHelper.getStrategyAnalyticsUrl());
    }
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.strategy_home_fragment, container, false);
        rootView.findViewById(R.id.search_View).setOnClickListener(this);
        rootView.findViewById(R.id.gotoIntroduce).setOnClickListener(this);
        mStrategyTextView = rootView.findViewById(R.id.strategy_TextView);
        mStrategyTextView.setOnClickListener(this);
        mViewpointTextView = rootView.findViewById(R.id.viewpoint_TextView);
        mViewpointTextView.setOnClickListener(this);
        mViewPager = (ViewPager) rootView.findViewById(R.id.pager);
        // Uses the child fragment manager so the tab fragments belong to this fragment rather than
        // to the activity.
        StrategyHomeAdapter mAdapter = new StrategyHomeAdapter(getChildFragmentManager());
        mViewPager.setAdapter(mAdapter);
        // With only two pages, a limit of 2 keeps both lists alive, so switching tabs does not
        // rebuild a list or rerun its first load.
        mViewPager.setOffscreenPageLimit(2);
        mViewPager.addOnPageChangeListener(this);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // ViewPager sends no page-selected callback when the current item does not change, so the
        // tabs are marked by hand for the first page.
        onPageSelected(0);
        mViewPager.setCurrentItem(0);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.search_View:
                Navigator.GotoActivity(getActivity(), new String[]{"which"},new Object[]{1},SearchActivity.class);
                break;
            case R.id.gotoIntroduce:
                Navigator.GotoActivity(getActivity(), new String[]{"which"},new Object[]{UbAndFaqActivity.APP_INTRODUCE},UbAndFaqActivity.class);
                break;
            case R.id.strategy_TextView:
                mViewPager.setCurrentItem(0);
                break;
            case R.id.viewpoint_TextView:
                mViewPager.setCurrentItem(1);
                break;
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // Any position other than 0 or 1 leaves both tabs as they are.
        if (position == 0) {
            mStrategyTextView.setSelected(true);
            mViewpointTextView.setSelected(false);
        } else if (position == 1) {
            mStrategyTextView.setSelected(false);
            mViewpointTextView.setSelected(true);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    public class StrategyHomeAdapter extends FragmentPagerAdapter {

        StrategyHomeAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // Returns the same instances on every call; FragmentPagerAdapter reattaches a fragment
            // it already finds in the manager instead of calling this again.
            return mFragmentList.get(position);
        }

        @Override
        public int getCount() {
            return mFragmentList.size();
        }
    }
}
