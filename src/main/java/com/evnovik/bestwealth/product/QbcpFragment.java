/*
 * Shows the categories in G.qblist as pages of a ViewPager under a TabPageIndicator, one
 * Xt_Fragment per category. onCreate takes the list reference before onCreateView runs init, so
 * G.qblist must already be filled, as it is when ProductFragment selects this tab from its 1001
 * reply. StoreAdapter caches each page's Xt_Fragment in G.mapfragment by category id, so the same
 * instance comes back on rebuilds and SxActivity can find it. The page-change listener keeps G.pos
 * on the selected index.
 */
package com.evnovik.bestwealth.product;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.gson.Gson;
import com.evnovik.bestwealth.G;
import com.evnovik.bestwealth.R;
import com.evnovik.bestwealth.net.INetWorkCallBack;
import com.umeng.analytics.MobclickAgent;
import com.viewpagerindicator.TabPageIndicator;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

public class QbcpFragment extends Fragment implements INetWorkCallBack {
	View view;
	private FragmentPagerAdapter adapter;
	private List<QbcplmBean.Lm> list;
	private TabPageIndicator indicator;
	private ViewPager pager;
	private List<Fragment> fragmentlist = new ArrayList<Fragment>();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		list = G.qblist;

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The theme wrapper makes the inflated layout, including the indicator, use
		// R.style.Theme_PleasantListenClass2 instead of the activity's theme.
		Context contextThemeWrapper = new ContextThemeWrapper(getActivity(), R.style.Theme_PleasantListenClass2);
		LayoutInflater localInflater = inflater.cloneInContext(contextThemeWrapper);
		view = localInflater.inflate(R.layout.fragment_qbcp, container, false);

		init();
		return view;
	}

	public void init() {
		adapter = new StoreAdapter(getChildFragmentManager());
		pager = (ViewPager) view.findViewById(R.id.text);
		pager.setAdapter(adapter);
		// Setting the limit to the page count keeps every page alive, so no Xt_Fragment view is
		// torn down while swiping; for example, with 5 categories, up to 5 pages stay on each side
		// of the current one.
		pager.setOffscreenPageLimit(list.size());
		indicator = (TabPageIndicator) view.findViewById(R.id.title);
		indicator.setViewPager(pager);
		// G.pos is set for the page shown first and then on each page change.
		G.pos = pager.getCurrentItem();
		// The listener is set on the indicator, which receives the pager's page events after
		// setViewPager.
		indicator.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int arg0) {
				G.pos = arg0;
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
			}

			@Override
			public void onPageScrollStateChanged(int arg0) {
			}
		});

	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("MainScreen");
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("MainScreen");
	}

	@Override
	public void onDetach() {
		super.onDetach();
		// Drop the child fragment manager so a re-attach starts with a fresh one
		try {
			// Looks up the support Fragment's private field by name; if the lookup fails, the
			// RuntimeException is thrown out of onDetach.
			Field childFragmentManager = Fragment.class.getDeclaredField("mChildFragmentManager");
			childFragmentManager.setAccessible(true);
			childFragmentManager.set(this, null);

		} catch (NoSuchFieldException e) {
			throw new RuntimeException(e);
		} catch (IllegalAccessException e) {
			throw new RuntimeException(e);
		}
	}

	@Override
	public void onNetWorkResponse(final int requestId, Object response) {
		Gson gson = new Gson();
		switch (requestId) {
		case 1001:
			QbcplmBean lm = gson.fromJson(response.toString(), QbcplmBean.class);
			List<QbcplmBean.Lm> list = lm.body;
			list.size();
			break;
		}
	}

	class StoreAdapter extends FragmentPagerAdapter {

		public StoreAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public Fragment getItem(int position) {
			Xt_Fragment fragment;
			// The id lookup comes first, so a fragment already made for a category is returned
			// instead of a new one.
			if (G.mapfragment.get(list.get(position).id) != null) {
				fragment = (G.mapfragment.get(list.get(position).id));
			} else {
				fragment = new Xt_Fragment(list.get(position).id);
				G.mapfragment.put(list.get(position).id, fragment);
			}

			return fragment;
		}

		@Override
		public CharSequence getPageTitle(int position) {
			// Tab titles come from each category's name, in list order.
			return list.get(position).name;
		}

		@Override
		public int getCount() {
			return list.size();
		}

	}

}
