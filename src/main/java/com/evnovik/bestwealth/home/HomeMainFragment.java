/*
 * Builds the home screen: a promotion banner, a row of navigation tabs, two sort menus and a
 * five-page content pager inside a pull-to-refresh layout. Startup depends on one banner request:
 * startInit shows a loading animation and calls getBanner with INIT, and only when that response
 * arrives does BannerResponse fill the banner, wire the tabs, build the sort menus and attach the
 * pager adapter; a failed INIT request shows the network view instead. Pull-to-refresh sends the
 * banner request again with REFRESH and asks the current page fragment to refresh, guarded by the
 * isRequesting flag. Tab clicks, pager swipes and sort clicks keep the tab highlight, the sort
 * menu's visibility and each page's sort selection in step. EventBus events set flags or fields
 * that onResume or a later event acts on.
 */
package com.evnovik.bestwealth.home;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.evnovik.bestwealth.Navigator;
import com.evnovik.bestwealth.R;
import com.evnovik.bestwealth.constant.HomeNavigation;
import com.evnovik.bestwealth.constant.RequestStatus;
import com.evnovik.bestwealth.login.LoginActivity;
import com.evnovik.bestwealth.mine.UbAndFaqActivity;
import com.evnovik.bestwealth.model.ProductPromotionModel;
import com.evnovik.bestwealth.model.RefreshPromotion;
import com.evnovik.bestwealth.model.RefreshUi;
import com.evnovik.bestwealth.model.UserEntity;
import com.evnovik.bestwealth.product.ProductHelper;
import com.evnovik.bestwealth.ui.BaseFragment;
import com.evnovik.bestwealth.ui.SimpleDialogFragment;
import com.evnovik.bestwealth.ui.widget.BGABanner;
import com.evnovik.bestwealth.ui.widget.PullToRefreshLayout;
import com.evnovik.bestwealth.util.AnalyticsHelper;
import com.evnovik.bestwealth.util.LogUtils;
import com.evnovik.bestwealth.util.MyProjectApi;
import com.evnovik.bestwealth.util.StringUtil;
import com.evnovik.bestwealth.util.request.GsonRequest;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class HomeMainFragment extends BaseFragment implements View.OnClickListener, ViewPager.OnPageChangeListener, PullToRefreshLayout.OnRefreshListener, HomeBannerAdapter.OnPictureClickListener, SimpleDialogFragment.OnDialogClickListener {

	public static final String TAG = LogUtils.makeLogTag(HomeMainFragment.class);
	/**
	 * Queue tag given to every banner request sent by getBanner.
	 */
	public static final String TAG_REQUEST_CANCEL_1 = TAG + "$1";
	/**
	 * Dialog tag passed to showDialog by showLoginDialog.
	 */
	public static final String TAG_SHOW_DIALOG_LOGIN = TAG + "$login";

	/**
	 * Page count returned by ContentViewPagerAdapter.getCount; positions 0 to 3 are product lists
	 * and position 4 is the overseas tab, which opens another screen instead of showing content.
	 */
	public static final int VIEW_PAGER_SIZE = 5;

	/**
	 * Null until the first INIT banner response succeeds, because the adapter is only created in
	 * BannerResponse.
	 */
	private ContentViewPagerAdapter mAdapter;
	private LayoutInflater mInflater;
	private BGABanner mBanner;
	private MyProjectApi mApi;
	/**
	 * mNavView holds one layout per tab. mSortView is the sort menu for page 1 and mSort2View is
	 * the one for pages 2 and 3; each holds a single child container that initSortView empties and
	 * refills.
	 */
	private ViewGroup mNavView, mSortView, mSort2View;
	private ViewPager mContentViewPager;

	/**
	 * Tabs in child order of mNavView; navClick treats a tab's index here as its pager position.
	 */
	private List<View> mNavViewList = new ArrayList<View>();
	/**
	 * Sort buttons of each menu, each tagged with its integer sort code, so onSortSelected can
	 * highlight by code.
	 */
	private List<View> mSortViewList = new ArrayList<View>();
	private List<View> mSort2ViewList = new ArrayList<View>();
	private ImageView mSortSwitchImageView;
	private PullToRefreshLayout mRefreshLayout;

	public static HomeMainFragment newInstance() {
		return new HomeMainFragment();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Registered here and unregistered in onDestroy, so the onEventMainThread handlers only
		// run while the fragment exists.
		mApi = MyProjectApi.getInstance(getActivity());
		EventBus.getDefault().register(this);
	}

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
			@Nullable Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.home_fragment, container, false);
		view.findViewById(R.id.search_View).setOnClickListener(this);
		view.findViewById(R.id.ucPromotion_ImageView).setOnClickListener(this);
		view.findViewById(R.id.newPromotion_ImageView).setOnClickListener(this);
		view.findViewById(R.id.gotoIntroduce).setOnClickListener(this);

		mRefreshLayout = (PullToRefreshLayout) view.findViewById(R.id.refreshLayout);
		mRefreshLayout.setOnRefreshListener(this);
		mBanner = (BGABanner) view.findViewById(R.id.banner);
		mNavView = (ViewGroup) view.findViewById(R.id.navigation_View);
		view.findViewById(R.id.oversea_View).setOnClickListener(this);
		mSortSwitchImageView = (ImageView) view.findViewById(R.id.sortSwitch_ImageView);
		mSortSwitchImageView.setOnClickListener(this);
		mSortView = (ViewGroup) view.findViewById(R.id.sort_View);
		mSort2View = (ViewGroup) view.findViewById(R.id.sort2_View);
		mContentViewPager = (ViewPager) view.findViewById(R.id.vp_viewpager_content);

		// With five pages a limit of four keeps every page alive, so instantiateItem hands back
		// the existing page fragment and its sort state instead of a new one.
		mContentViewPager.setOffscreenPageLimit(VIEW_PAGER_SIZE - 1);
		mContentViewPager.addOnPageChangeListener(this);

		// Kept for the add*View methods, which inflate sort buttons long after onCreateView
		// returns.
		mInflater = inflater;

		return view;
	}

	@Override
	public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		startInit();
	}

	@Override
	public void startInit() {
		startAppLoadingAnim();
		hideNetWorkView();
		// The content stays hidden until the INIT banner response builds the tabs and pager;
		// onNetworkClick reruns this method to retry after a failure.
		mRefreshLayout.setVisibility(View.GONE);
		getBanner(RequestStatus.INIT);
	}

	@Override
	public void onResume() {
		super.onResume();
		AnalyticsHelper.sendScreenView("https://www.company.example/other");
		
		// Set by the RefreshUi event; the sort menus are rebuilt here because their layout depends
		// on login state and team id.
		if (mHasBeenLogin) {
			mHasBeenLogin = false;
			initSortView();
		}

		// Set when page 4 opened the overseas screen; on return the pager jumps back, without
		// animation, to the last tab recorded by onNavSelected instead of staying on the empty
		// page 4.
		if (mHasTriggerOverseaEvent) {
			mHasTriggerOverseaEvent = false;
			mContentViewPager.setCurrentItem(mPositionBeforeOversea, false);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.gotoIntroduce:
			Navigator.GotoActivity(getActivity(), new String[] { "which" },
					new Object[] { UbAndFaqActivity.APP_INTRODUCE }, UbAndFaqActivity.class);
			break;
		case R.id.search_View:
			Intent intent = new Intent(getActivity(), SearchActivity.class);
			intent.putExtra("which", 0);
			startActivity(intent);
			break;
		case R.id.ucPromotion_ImageView:
			mNavigator.navigatePromotion(getActivity(), getString(R.string.uc_promotion), "app_index_uc_activity");
			break;
		case R.id.newPromotion_ImageView:
			mNavigator.navigatePromotion(getActivity(), getString(R.string.new_promotion), "app_index_warmup");
			break;
		case R.id.oversea_View:
			mNavigator.navigateOversea(getActivity());
			break;
		// Toggles the sort menu that belongs to the current page: page 0 is always closed, page 1
		// uses mSortView, pages 2 and 3 use mSort2View, and page 4 leaves everything unchanged.
		// mIsShowSortView records the open state so onPageSelected can carry it to the next page.
		case R.id.sortSwitch_ImageView:
			if (mContentViewPager.getCurrentItem() == 0) {
				resetSortView(View.GONE);
			} else if (mContentViewPager.getCurrentItem() == 1) {
				if (mSortView.getVisibility() == View.GONE) {
					resetSortView(View.VISIBLE);
					mIsShowSortView = true;
				} else {
					resetSortView(View.GONE);
					mIsShowSortView = false;
				}
			} else if (mContentViewPager.getCurrentItem() == 2 || mContentViewPager.getCurrentItem() == 3) {
				if (mSort2View.getVisibility() == View.GONE) {
					resetSortView(View.VISIBLE);
					mIsShowSortView = true;
				} else {
					resetSortView(View.GONE);
					mIsShowSortView = false;
				}
			}
			break;
		}
	}

	@Override
	public void onNetworkClick() {
		startInit();
	}

	/**
	 * An INIT failure leaves nothing to show, so the loading animation gives way to the network
	 * view; any other status only ends the pull-to-refresh, passing 1 where the success path
	 * passes 0.
	 */
	public void onRequestFailed(RequestStatus status) {
		if (status == RequestStatus.INIT) {
			stopAppLoadingAnim();
			showNetworkView();

			if (mRefreshLayout != null) {
				mRefreshLayout.setVisibility(View.GONE);
			}
		} else if (mRefreshLayout != null) {
			mRefreshLayout.refreshFinish(1);
		}
	}

	/**
	 * Each call builds listeners bound to the given status, so the same response code knows
	 * whether it is building the screen or refreshing it. mBannerRequest keeps only the latest
	 * request, which onDestroy cancels.
	 */
	public void getBanner(RequestStatus status) {
		BannerResponse r = new BannerResponse(status);
		BannerError e = new BannerError(status);
		MyProjectApi.GetEntity entity = mApi.getPositionList("app_index_banner");
		// The tag lets queued requests be cancelled as a group.
		GsonRequest<ProductPromotionModel.Result> request = new GsonRequest<ProductPromotionModel.Result>(Request.Method.GET,
				entity.getUrl(), ProductPromotionModel.Result.class, r, e);
		mBannerRequest = request;
		mApi.addToRequestQueue(request, TAG_REQUEST_CANCEL_1);
	}

	/**
	 * A new adapter is attached on every response; for a null or empty list the banner gets a
	 * count of 0 and no data, and otherwise the count is the list size.
	 */
	private void initBanner(List<ProductPromotionModel> list) {
		HomeBannerAdapter adapter = new HomeBannerAdapter(getActivity(), mBanner, this);

		if (list == null || list.size() == 0) {
			mBanner.setAdapter(adapter, 0);
		} else {
			mBanner.setAdapter(adapter, list.size());
			adapter.setHomeBannerList(list);
		}
	}

	/**
	 * Only children containing a view tagged "nav" become tabs, and they are listed in child
	 * order, so tagged tabs must appear in the same order as the pager pages. The first tab is
	 * selected and a screen view is sent for it.
	 */
	public void initNavView() {
		mNavViewList.clear();
		int count = mNavView.getChildCount();
		for (int i = 0; i < count; i++) {
			View layout = mNavView.getChildAt(i);
			View textView = layout.findViewWithTag("nav");
			if (textView != null) {
				textView.setOnClickListener(navClick);
				mNavViewList.add(textView);
			}
		}

		onNavSelected(0);
		AnalyticsHelper.sendScreenView(ProductHelper.getAnalyticsUrl());
	}

	public View.OnClickListener navClick = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// The clicked tab's index in mNavViewList is used directly as the pager position.
			int position = mNavViewList.indexOf(v);
			onNavSelected(position);

			// 第5个为海外专场，切换时不带动画
			if (position == 4) {
				mContentViewPager.setCurrentItem(position, false);
			} else {
				mContentViewPager.setCurrentItem(position);
			}
		}
	};

	/**
	 * Each tab view is a ViewGroup whose child 0 is the label and child 1 the underline; for
	 * position 2 the third label is selected and its underline shown, while the others use
	 * INVISIBLE so they keep their space.
	 */
	public void onNavSelected(int position) {
		int size = mNavViewList.size();
		for (int i = 0; i < size; i++) {
			ViewGroup layout = (ViewGroup) mNavViewList.get(i);
			View textView = layout.getChildAt(0);
			View lineView = layout.getChildAt(1);
			if (i == position) {
				textView.setSelected(true);
				lineView.setVisibility(View.VISIBLE);
			} else {
				textView.setSelected(false);
				lineView.setVisibility(View.INVISIBLE);
			}
		}

		// 第5个为海外专场，不记录其position，以便返回时回到之前的页面
		if (position != 4) {
			mPositionBeforeOversea = position;
		}
	}

	/**
	 * Empties both menus and their lists before adding, so repeated calls after login do not
	 * duplicate buttons. Two layouts are built depending on whether the user is logged in with
	 * team id "67"; in that branch the commission button (code 1) is added INVISIBLE in both
	 * menus. Spacers from addWeightView sit between buttons. Code 0 starts selected.
	 */
	public void initSortView() {
		mSortViewList.clear();
		ViewGroup container = (ViewGroup) mSortView.getChildAt(0);
		container.removeAllViews();

		mSort2ViewList.clear();
		ViewGroup container2 = (ViewGroup) mSort2View.getChildAt(0);
		container2.removeAllViews();

		// 未登录的时候服务非会员
		if (!UserEntity.needToLogin() && "67".equals(UserEntity.getEntity().getTeamId())) {
			addSyntheticallyView(container, mSortViewList, View.VISIBLE);
			addWeightView(container);
			addMaxProfitRationView(container, mSortViewList, View.VISIBLE);
			addWeightView(container);
			addMinDeadLineView(container, mSortViewList, View.VISIBLE);
			addWeightView(container);
			addMaxPersonalCommissionView(container, mSortViewList, View.INVISIBLE);

			addSyntheticallyView(container2, mSort2ViewList, View.VISIBLE);
			addWeightView(container2);
			addMaxPersonalCommissionView(container2, mSort2ViewList, View.INVISIBLE);
			addWeightView(container2);
			addMaxProfitRationView(container2, mSort2ViewList, View.INVISIBLE);
			addWeightView(container2);
			addMinDeadLineView(container2, mSort2ViewList, View.INVISIBLE);
		} else {
			addSyntheticallyView(container, mSortViewList, View.VISIBLE);
			addWeightView(container);
			addMaxPersonalCommissionView(container, mSortViewList, View.VISIBLE);
			addWeightView(container);
			addMaxProfitRationView(container, mSortViewList, View.VISIBLE);
			addWeightView(container);
			addMinDeadLineView(container, mSortViewList, View.VISIBLE);

			addSyntheticallyView(container2, mSort2ViewList, View.VISIBLE);
			addWeightView(container2);
			addMaxPersonalCommissionView(container2, mSort2ViewList, View.VISIBLE);
			addWeightView(container2);
			addMinDeadLineView(container2, mSort2ViewList, View.INVISIBLE);
			addWeightView(container2);
			addMaxProfitRationView(container2, mSort2ViewList, View.INVISIBLE);
		}

		onSortSelected(0);
	}

	public void addSyntheticallyView(ViewGroup container, List<View> list, int visibility) {
		// Inflated without attaching so that addView places it at the end of the container; the
		// same pattern is used by the other add*View methods, each with its own sort code as tag,
		// and each also adds its view to the list given.
		View view = mInflater.inflate(R.layout.home_product_sort_synthetically, container, false);
		view.setTag(0); // 排序用0表示综合排序
		view.setOnClickListener(sortClick);
		view.setVisibility(visibility);
		container.addView(view);
		list.add(view);
	}

	public void addMaxPersonalCommissionView(ViewGroup container, List<View> list, int visibility) {
		View view = mInflater.inflate(R.layout.home_product_sort_max_personal_commission, container, false);
		view.setTag(1); // 排序用1表示个人佣金
		view.setOnClickListener(sortClick);
		view.setVisibility(visibility);
		container.addView(view);
		list.add(view);
	}

	public void addMaxProfitRationView(ViewGroup container, List<View> list, int visibility) {
		View view = mInflater.inflate(R.layout.home_product_sort_max_profit_ration, container, false);
		view.setTag(2); // 排序用2表示收益率
		view.setOnClickListener(sortClick);
		view.setVisibility(visibility);
		container.addView(view);
		list.add(view);
	}

	public void addMinDeadLineView(ViewGroup container, List<View> list, int visibility) {
		View view = mInflater.inflate(R.layout.home_product_sort_min_dead_line, container, false);
		view.setTag(3); // 排序用3表示发行期限
		view.setOnClickListener(sortClick);
		view.setVisibility(visibility);
		container.addView(view);
		list.add(view);
	}

	/**
	 * Spacer between sort buttons: it has no tag, no listener and is not added to any list, so
	 * onSortSelected never casts it.
	 */
	public void addWeightView(ViewGroup container) {
		View view = mInflater.inflate(R.layout.home_product_sort_weight, container, false);
		container.addView(view);
	}

	public View.OnClickListener sortClick = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// The tag is the Integer sort code set by the add*View methods.
			int tag = (Integer) v.getTag();
			onSortClick(tag);
		}
	};

	/**
	 * Code 1 needs a logged-in user, so it opens the login dialog and leaves the selection
	 * unchanged. Any other code, or code 1 when logged in, is highlighted in both menus and
	 * forwarded to the current page's fragment, which instantiateItem returns from the fragment
	 * manager.
	 */
	public void onSortClick(int tag) {
		if (tag == 1 && needToLogin()) {
			showLoginDialog();
		} else {
			onSortSelected(tag);
			Object object = mAdapter.instantiateItem(mContentViewPager, mContentViewPager.getCurrentItem());
			if (object != null) {
				HomeBaseFragment fragment = (HomeBaseFragment) object;
				fragment.onSort(tag);
			}
		}
	}

	/**
	 * VISIBLE shows the menu for the current page (page 1 uses the first, pages 2 and 3 the
	 * second, other pages leave both unchanged) and points the arrow up; GONE hides both menus and
	 * points it down. Page 0 always gets the plain arrow. Any other value does nothing.
	 */
	public void resetSortView(int visibility) {
		if (visibility == View.VISIBLE) {
			// 出现逻辑
			if (mContentViewPager.getCurrentItem() == 1) {
				mSortView.setVisibility(View.VISIBLE);
				mSort2View.setVisibility(View.GONE);
			} else if (mContentViewPager.getCurrentItem() == 2 || mContentViewPager.getCurrentItem() == 3) {
				mSortView.setVisibility(View.GONE);
				mSort2View.setVisibility(View.VISIBLE);
			}

			// 首页没有排序按钮，只显示下拉箭头。这里第一个为首页
			if (mContentViewPager.getCurrentItem() == 0) {
				mSortSwitchImageView.setImageResource(R.drawable.ic_home_arrow_nor_bg);
			} else {
				mSortSwitchImageView.setImageResource(R.drawable.ic_home_arrow_up);
			}
		} else if (visibility == View.GONE) {
			// 消失逻辑
			mSortView.setVisibility(View.GONE);
			mSort2View.setVisibility(View.GONE);

			if (mContentViewPager.getCurrentItem() == 0) {
				mSortSwitchImageView.setImageResource(R.drawable.ic_home_arrow_nor_bg);
			} else {
				mSortSwitchImageView.setImageResource(R.drawable.ic_home_arrow_bg);
			}
		}
	}

	/**
	 * Both menus are updated with the same code, so a button with that tag is highlighted in each.
	 * Each button is a ViewGroup with the label at child 0 and the icon ImageView at child 1; for
	 * index 2 the profit button in each menu gets the selected icon and every other button the
	 * normal one.
	 */
	public void onSortSelected(int index) {
		int size = mSortViewList.size();
		for (int i = 0; i < size; i++) {
			ViewGroup layout = (ViewGroup) mSortViewList.get(i);
			View textView = layout.getChildAt(0);
			ImageView imageView = (ImageView) layout.getChildAt(1);
			Integer position = (Integer) layout.getTag();
			if (index == position) {
				textView.setSelected(true);
				imageView.setImageResource(R.drawable.ic_home_sort_sel);
			} else {
				textView.setSelected(false);
				imageView.setImageResource(R.drawable.ic_home_sort_nor);
			}
		}

		int size2 = mSort2ViewList.size();
		for (int i = 0; i < size2; i++) {
			ViewGroup layout = (ViewGroup) mSort2ViewList.get(i);
			View textView = layout.getChildAt(0);
			ImageView imageView = (ImageView) layout.getChildAt(1);
			Integer position = (Integer) layout.getTag();
			if (index == position) {
				textView.setSelected(true);
				imageView.setImageResource(R.drawable.ic_home_sort_sel);
			} else {
				textView.setSelected(false);
				imageView.setImageResource(R.drawable.ic_home_sort_nor);
			}
		}
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

	}

	@Override
	public void onPageSelected(int position) {
		// Updates the tab highlight; for position 4 the last recorded position is not overwritten,
		// which is what onResume returns to.
		onNavSelected(position);

		// 如果是海外专场，则直接打开海外页面
		if (position == 4) {
			// Marks the jump so onResume can move the pager back off page 4 on return.
			mHasTriggerOverseaEvent = true;
			mNavigator.navigateOversea(getActivity());
		} else {
			AnalyticsHelper.sendScreenView(ProductHelper.getAnalyticsUrl());
			// 首页没有排序按钮，只显示下拉箭头
			if (position == 0) {
				resetSortView(View.GONE);
			} else if (mSortView.getVisibility() == View.VISIBLE || mSort2View.getVisibility() == View.VISIBLE || mIsShowSortView) {
				// 如果下拉菜单已出现
				resetSortView(View.VISIBLE);
			} else {
				resetSortView(View.GONE);
			}

			// 同步该Fragment对应的排序选中状态
			Object object = mAdapter.instantiateItem(mContentViewPager, position);
			if (object == null) {
				onSortSelected(0);
			} else {
				HomeBaseFragment fragment = (HomeBaseFragment) object;
				onSortSelected(fragment.getSortTag());
			}
		}
	}

	@Override
	public void onPageScrollStateChanged(int state) {

	}

	@Override
	public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
		onRefreshProduct();
	}

	/**
	 * 刷新当前显示的Tab
	 */
	private void onRefreshProduct() {
		// The flag is cleared by BannerResponse or BannerError, so a second pull while the banner
		// request is pending does nothing. Only the banner response ends the refresh animation.
		if (!isRequesting()) {
			setIsRequesting(true);
			getBanner(RequestStatus.REFRESH);
			Object object = mAdapter.instantiateItem(mContentViewPager, mContentViewPager.getCurrentItem());
			if (object != null) {
				HomeBaseFragment fragment = (HomeBaseFragment) object;
				fragment.onRefresh();
			}
		}
	}

	public void showLoginDialog() {
		showDialog(TAG_SHOW_DIALOG_LOGIN, getString(R.string.home_login_consultancy_fee_tip), getString(R.string.go_login), getString(R.string.cancel), null);
	}

	@Override
	public void doPositiveClick(String tag, String arg) {
		// Tag and arg are ignored, so any dialog shown through this fragment's showDialog opens
		// login with request code 300.
		mNavigator.navigateLogin(getActivity(), 300);
	}

	@Override
	public void doNegativeClick(String tag, String arg) {

	}

	@Override
	public void onClickPic(int position, View view) {
		// Reads the promotion model from the clicked view's tag and dispatches on its type: 8
		// opens a product detail from three numeric ids, 9 an article, 10 a roadshow, 11 to 13
		// require login before opening their detail screen, and any other type opens its url if it
		// has one. A missing or non-numeric id makes parseLong throw, and the catch below ends the
		// click.
		try {
			ProductPromotionModel promotionModel = (ProductPromotionModel) view.getTag();
			int type = promotionModel.getType();
			ProductPromotionModel.ParamMap paramMap = promotionModel.getParamMap();
			if (type == 8) {// 进到产品详情
				if (paramMap != null) {
					long classifyID = Long.parseLong(paramMap.getProductClassIfyID());
					long productID = Long.parseLong(paramMap.getProductID());
					long providerID = Long.parseLong(paramMap.getProviderID());
					mNavigator.navigateProductDetail(getActivity(), classifyID,productID,providerID);
				}
			} else if (type == 9) { // 进到“策略观点”文章详情
				if (paramMap != null) {
					long infomationID = Long.parseLong(paramMap.getInformationID());
					long informationType = Long.parseLong(paramMap.getType());
					mNavigator.navigateStrategyAndViewpoint(getActivity(), informationType, infomationID);
				}
			} else if (type == 10) {// 进入到路演详情界面
				// Reset so a missing or zero id opens nothing; the id is kept in a field because
				// the RefreshPromotion handler reuses it later.
				roadShowID = 0;
				if (paramMap != null) {
					roadShowID = Long.parseLong(paramMap.getRoadShowID());
				}
				if (roadShowID != 0) {
					// Without a user entity the login screen is started with Type 900 instead of
					// the roadshow detail.
					if (getUserEntity() == null) {
						// 未有登入信息的跳转到登入界面
						Intent intent1 = new Intent(getActivity(), LoginActivity.class);
						intent1.putExtra("Type", 900);
						getActivity().startActivity(intent1);
					} else {
						mNavigator.navigateRoadshowDetail(getActivity(), roadShowID);
					}
				}
			} else if (type == 11) {
				if (needToLogin()) {
					mNavigator.navigateLogin(getContext(), 300);
				} else if (paramMap != null && !StringUtil.isEmpty(paramMap.getFinancialID())) {
					mNavigator.navigateRoadshowDetail(getContext(), Long.valueOf(paramMap.getFinancialID()), true);
				}
			} else if (type == 12) {
				if (needToLogin()) {
					mNavigator.navigateLogin(getContext(), 300);
				} else if (paramMap != null && !StringUtil.isEmpty(paramMap.getFinancialID())) {
					mNavigator.navigateBestRadioDetailActivity(getContext(), paramMap.getFinancialID(), promotionModel.getTitle());
				}
			} else if (type == 13) {
				if (needToLogin()) {
					mNavigator.navigateLogin(getContext(), 300);
				} else if (paramMap != null && !StringUtil.isEmpty(paramMap.getFinancialID())) {
					mNavigator.navigateBestLiveDetailActivity(getContext(), paramMap.getFinancialID(), promotionModel.getTitle());
				}
			} else {// 其他类型：有url时打开活动详情页
				String url = promotionModel.getUrl();
				if (url != null && !"".equals(url)) {
					mNavigator.navigatePromotionDetail(getActivity(), promotionModel.getTitle(), url);
				}
			}
		} catch (Exception e) {
			// 防止类型转换及数字解析异常
			e.printStackTrace();
		}
	}

	/**
	 * getItem is only asked for a page the fragment manager does not already hold; positions 0 to
	 * 3 map to product lists by category and every other position to an EmptyFragment.
	 */
	public class ContentViewPagerAdapter extends FragmentPagerAdapter {

		public ContentViewPagerAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public int getCount() {
			return VIEW_PAGER_SIZE;
		}

		@Override
		public Fragment getItem(int position) {
			return position == 0 ? HomeProductFragment.newInstance(HomeNavigation.CHOICE)
					: position == 1 ? HomeProductFragment.newInstance(HomeNavigation.FIXED_INCOME) : position == 2 ? HomeProductFragment.newInstance(HomeNavigation.PRIVATE_EQUITY)
							: position == 3 ? HomeProductFragment.newInstance(HomeNavigation.PRIVATE_STOCK) : EmptyFragment.newInstance();
		}
	}

	/**
	 * Set by the RefreshUi event and consumed once in onResume.
	 */
	private boolean mHasBeenLogin;
	/**
	 * True from opening the overseas screen until onResume moves the pager back.
	 */
	private boolean mHasTriggerOverseaEvent;
	/**
	 * Last tab other than the overseas one, written by onNavSelected.
	 */
	private int mPositionBeforeOversea;
	/**
	 * Remembers that the user toggled a sort menu open, so onPageSelected can reopen the menu on
	 * the next page even when the current one has hidden it.
	 */
	private boolean mIsShowSortView = false;

	/**
	 * Routes a network failure to onRequestFailed with the status the request was sent with, then
	 * clears the request flag so another refresh can start.
	 */
	public class BannerError implements Response.ErrorListener {

		private RequestStatus status;

		public BannerError(RequestStatus status) {
			this.status = status;
		}

		@Override
		public void onErrorResponse(VolleyError error) {
			onRequestFailed(status);
			setIsRequesting(false);
		}
	}

	/**
	 * Only acts when the event's isRefreshUi is false and a roadshow id was stored by an earlier
	 * banner click, reopening that roadshow's detail.
	 */
	public void onEventMainThread(RefreshPromotion refreshUi) {
		if (refreshUi != null && !refreshUi.isRefreshUi() && roadShowID > 0) {
			mNavigator.navigateRoadshowDetail(getActivity(), roadShowID);
		}
	}

	/**
	 * Only records the change here; onResume rebuilds the sort menus.
	 */
	public void onEventMainThread(RefreshUi refreshUi) {
		if (refreshUi != null && refreshUi.isRefreshUi()) {
			mHasBeenLogin = true;
		}
	}

	/**
	 * Every response shows the banner; INIT also builds the tabs, sort menus and pager adapter
	 * once and reveals the content, while REFRESH only notifies the adapter and ends the refresh
	 * with 0. Any exception, such as a response without a data body, is handled as a failure of
	 * the same status, and the request flag is cleared in both cases.
	 */
	public class BannerResponse implements Response.Listener<ProductPromotionModel.Result> {

		private RequestStatus status;

		public BannerResponse(RequestStatus status) {
			this.status = status;
		}

		@Override
		public void onResponse(ProductPromotionModel.Result response) {
			try {
				List<ProductPromotionModel> list = response.getDataBody().getJsonData();

				initBanner(list);

				if (status == RequestStatus.INIT) {
					initNavView();
					initSortView();
					mAdapter = new ContentViewPagerAdapter(getChildFragmentManager());
					mContentViewPager.setAdapter(mAdapter);
					mRefreshLayout.setVisibility(View.VISIBLE);
					stopAppLoadingAnim();
					hideNetWorkView();
				} else if (status == RequestStatus.REFRESH) {
					if (mAdapter != null) {
						mAdapter.notifyDataSetChanged();
					}
					mRefreshLayout.refreshFinish(0);
				}
			} catch (Exception e) {
				e.printStackTrace();
				onRequestFailed(status);
			}

			setIsRequesting(false);
		}
	}

	/**
	 * Written by roadshow banner clicks and read by the RefreshPromotion handler; 0 means no
	 * roadshow.
	 */
	private long roadShowID = 0;
	/**
	 * Most recent banner request, cancelled in onDestroy.
	 */
	private GsonRequest<ProductPromotionModel.Result> mBannerRequest;

	@Override
	public void onDestroy() {
		super.onDestroy();
		mContentViewPager.removeOnPageChangeListener(this);
		// Cancelling keeps a late banner response from touching this fragment's views after
		// destruction; only the latest request is held, so earlier ones are not cancelled here.
		if (mBannerRequest != null) {
			mBannerRequest.cancel();
		}
		EventBus.getDefault().unregister(this);
	}
}
