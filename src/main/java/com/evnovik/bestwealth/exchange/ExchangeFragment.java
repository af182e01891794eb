/*
 * Shows a tab strip over a ViewPager, with one EXhotFragment page per category from the "list"
 * argument and each tab labelled with that category's name. onCreateView inflates the layout with
 * a themed inflater. onActivityCreated then reads the arguments and wires the pager to its adapter
 * and indicator, so the arguments must be set before onActivityCreated runs. Resume and pause
 * report analytics page events.
 */
package com.evnovik.bestwealth.exchange;

import android.annotation.SuppressLint;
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

import com.evnovik.bestwealth.R;
import com.evnovik.bestwealth.net.INetWorkCallBack;
import com.umeng.analytics.MobclickAgent;
import com.viewpagerindicator.TabPageIndicator;

import java.io.Serializable;
import java.util.ArrayList;

public class ExchangeFragment extends Fragment implements Serializable, INetWorkCallBack  {

	private View inflate;
	private ViewPager pager;
	private TabPageIndicator indicator;
	private FragmentPagerAdapter adapter;
	
	 private ArrayList<ExFLBean.body> list = new ArrayList<ExFLBean.body>();
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Cloning the inflater with this theme makes the inflated views, the tab indicator
		// included, take their styles from Theme_PleasantListenClass rather than from the
		// activity's theme.
		Context contextThemeWrapper = new ContextThemeWrapper(getActivity(),R.style.Theme_PleasantListenClass);
		inflater = inflater.cloneInContext(contextThemeWrapper);
		inflate = inflater.inflate(R.layout.fragment_exchange, container, false);
		return inflate;
	}
	
	@Override
	public void setMenuVisibility(boolean menuVisibile) {
		super.setMenuVisibility(menuVisibile);
		// Before onCreateView has run there is no view to hide, so only the menu flag is set.
		if (getView() != null) {
			getView().setVisibility(menuVisibile ? View.VISIBLE : View.GONE);
		}
	}
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		
		// Missing arguments throw here. A missing "list" entry leaves list null, and the pager
		// adapter's getCount then throws.
		list =  (ArrayList<ExFLBean.body>) getArguments().getSerializable("list");
		pager = (ViewPager) inflate.findViewById(R.id.text_news);
		indicator = (TabPageIndicator) inflate.findViewById(R.id.title_news);
		// Pages live inside this fragment, so they are managed by its child fragment manager.
		adapter = new ExchangeAdapter(getChildFragmentManager());
		pager.setAdapter(adapter);
		indicator.setViewPager(pager);
	}
	

	@Override
	public void onNetWorkResponse(int requestId, Object response) {
		 
	}
	
	
	
	/**
	 * Shares its simple name with the package's list adapter; inside this fragment the name means
	 * this pager adapter.
	 */
	class ExchangeAdapter extends FragmentPagerAdapter{
		
		public ExchangeAdapter(FragmentManager fm) {
			super(fm);
			}
	
		@Override
		public Fragment getItem(int position) {
			return new EXhotFragment(list.get(position).type);
		}
		
		@SuppressLint("DefaultLocale")
		@Override
		public CharSequence getPageTitle(int position) {
			
			return  list.get(position).name;
		}

		@Override
		public int getCount() {
			return list.size();
		}



	}
	 
	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onEvent(getActivity(),"Communication");
		MobclickAgent.onPageStart("MainScreen");
	}
	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("MainScreen"); 
	}

}
