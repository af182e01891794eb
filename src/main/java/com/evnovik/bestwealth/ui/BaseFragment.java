/*
 * Gives app fragments shared helpers for a data-loading cycle. startInit hides the content,
 * network-retry and no-data views and starts an in-layout animation. refreshViewOnRequestEnd, or
 * stopInit, setRefresh and setLoadMore called directly, then picks which view to show from the
 * request result and the request kind. Views are found by fixed ids in the fragment's layout, and
 * each helper does nothing when getView() is null or the id is absent. It also wraps tagged child
 * loading and message fragments, a FocusDialog wait box, toasts, the soft keyboard and
 * current-user lookups, and records when onDestroy has run.
 */
package com.evnovik.bestwealth.ui;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;

import com.android.volley.NetworkError;
import com.android.volley.NoConnectionError;
import com.android.volley.VolleyError;
import com.evnovik.bestwealth.Navigator;
import com.evnovik.bestwealth.R;
import com.evnovik.bestwealth.constant.RequestResult;
import com.evnovik.bestwealth.constant.RequestStatus;
import com.evnovik.bestwealth.model.UserEntity;
import com.evnovik.bestwealth.ui.widget.FocusDialog;
import com.evnovik.bestwealth.ui.widget.PullToRefreshLayout;
import com.evnovik.bestwealth.ui.widget.PullableLoadMoreListViewContainer;
import com.evnovik.bestwealth.ui.widget.SimpleToast;
import com.evnovik.bestwealth.util.MyProjectApi;
import com.evnovik.bestwealth.util.StringUtil;

public class BaseFragment extends Fragment {
	/**
	 * 用户当前是否在请求数据
	 */
	private boolean isRequesting = false;

	public boolean isRequesting() {
		return isRequesting;
	}

	public void setIsRequesting(boolean isRequesting) {
		this.isRequesting = isRequesting;
	}

	public BaseActivity mBaseActivity;
	public Navigator mNavigator;
	protected MyProjectApi mApi;
	/**
	 * Fragment是否已经被销毁
	 */
	private boolean mDestroyed = false;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// mBaseActivity is set in onAttach, which the fragment lifecycle runs before onCreate, so
		// it is already available for the API lookup.
		super.onCreate(savedInstanceState);
		mNavigator = Navigator.getInstance();
		mApi = MyProjectApi.getInstance(mBaseActivity.getApplicationContext());
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		mBaseActivity = (BaseActivity) activity;
	}

	/**
	 * 显示应用内视图loading动画
	 */
	public void startAppLoadingAnim() {
		View view = getView();
		if (view != null) {
			View containerView = view.findViewById(R.id.appLoading_View);
			if (containerView != null) {
				containerView.setVisibility(View.VISIBLE);
				ImageView image = (ImageView) view.findViewById(R.id.appLoading_ImageView);
				AnimationDrawable drawable = (AnimationDrawable) image.getDrawable();
				drawable.start();
			}
		}
	}

	/**
	 * 隐藏应用内视图loading动画
	 */
	public void stopAppLoadingAnim() {
		View view = getView();
		if (view != null) {
			View containerView = view.findViewById(R.id.appLoading_View);
			if (containerView != null) {
				ImageView image = (ImageView) view.findViewById(R.id.appLoading_ImageView);
				AnimationDrawable drawable = (AnimationDrawable) image.getDrawable();
				if (drawable != null) {
					// The animation is stopped before its container is hidden.
					drawable.stop();
				}
				containerView.setVisibility(View.GONE);
			}
		}
	}

	private FocusDialog mLoginDialog;

	/**
	 * 显示等待框
	 *
	 * @param resTips 显示的文字
	 */
	public void showLoadingDialog(int resTips) {
		if (mLoginDialog == null || !mLoginDialog.isShowing()) {
			mLoginDialog = new FocusDialog(getActivity(), resTips);
			mLoginDialog.show();
		}
	}

	/**
	 * 取消等待提示框
	 */
	public void dismissLoadingDialog() {
		if (mLoginDialog != null && mLoginDialog.isShowing()) {
			mLoginDialog.dismiss();
		}
		// The reference is cleared on every call, so the next showLoadingDialog always builds a
		// fresh dialog.
		mLoginDialog = null;
	}

	public void showLoading(String tag, int title) {
		// Any fragment already under this tag is removed in the same transaction as the add, so
		// each tag holds at most one loading fragment. commitAllowingStateLoss lets this run after
		// state is saved, but that change is then not restored.
		FragmentTransaction ft = getChildFragmentManager().beginTransaction();
		Fragment prev = getChildFragmentManager().findFragmentByTag(tag);
		if (prev != null) {
			ft.remove(prev);
		}
		SimpleLoadingFragment newFragment = SimpleLoadingFragment.newInstance(title);
		ft.add(newFragment, tag);
		ft.commitAllowingStateLoss();
	}

	/**
	 * Commits only when a fragment with the tag exists; otherwise the empty transaction is
	 * dropped.
	 */
	public void dismissLoading(String tag) {
		FragmentTransaction ft = getChildFragmentManager().beginTransaction();
		Fragment prev = getChildFragmentManager().findFragmentByTag(tag);
		if (prev != null) {
			ft.remove(prev);
			ft.commitAllowingStateLoss();
		}
	}

	public void showDialog(String tag, String message, String positive, String negative, String callback) {
		FragmentTransaction ft = getChildFragmentManager().beginTransaction();
		Fragment prev = getChildFragmentManager().findFragmentByTag(tag);
		if (prev != null) {
			ft.remove(prev);
		}
		SimpleDialogFragment newFragment = SimpleDialogFragment.newInstance(message, positive, negative);
		// A null callback leaves the new dialog's callback unset.
		if (callback != null) {
			newFragment.setCallback(callback);
		}
		ft.add(newFragment, tag);
		ft.commitAllowingStateLoss();
	}

	public void dismissDialog(String tag) {
		FragmentTransaction ft = getChildFragmentManager().beginTransaction();
		Fragment prev = getChildFragmentManager().findFragmentByTag(tag);
		if (prev != null) {
			ft.remove(prev);
			ft.commitAllowingStateLoss();
		}
	}

	/**
	 * 开始数据加载，显示应用内动画，隐藏内容视图，隐藏连接网络视图，隐藏无数据视图
	 */
	public void startInit() {
		hideContentView();
		hideNetWorkView();
		hideNoDataView();
		startAppLoadingAnim();
	}

	/**
	 * 结束启动视图显示
	 *
	 * @param result
	 */
	public void stopInit(RequestResult result) {
		// Any other result value, such as null, leaves the three views as they are but still stops
		// the animation.
		if (result == RequestResult.SUCCEED) {
			showContentView();
			hideNetWorkView();
			hideNoDataView();
		} else if (result == RequestResult.FAILED) {
			showNetworkView();
			hideContentView();
			hideNoDataView();
		} else if (result == RequestResult.NO_DATA) {
			showNoDataView();
			hideContentView();
			hideNetWorkView();
		}
		stopAppLoadingAnim();
	}

	/**
	 * 刷新加载更多视图显示
	 *
	 * @param result
	 * @param status
	 * @param hasMore
	 */
	public void refreshViewOnRequestEnd(RequestResult result, RequestStatus status, boolean hasMore) {
		if (result == RequestResult.SUCCEED) {
			if (status == RequestStatus.INIT) {
				stopInit(result);
				setLoadMore(result, status, true, null);
			} else if (status == RequestStatus.REFRESH) {
				setRefresh(result);
				setLoadMore(result, status, true, null);
			} else if (status == RequestStatus.LOADING) {
				setLoadMore(result, status, hasMore, null);
			}
		} else if (result == RequestResult.FAILED) {
			if (status == RequestStatus.INIT) {
				stopInit(result);
			} else if (status == RequestStatus.REFRESH) {
				setRefresh(result);
			} else if (status == RequestStatus.LOADING) {
				setLoadMore(result, status, hasMore, null);
			}
		} else if (result == RequestResult.NO_DATA) {
			if (status == RequestStatus.INIT) {
				stopInit(result);
			}
		}
	}

	/**
	 * 显示连接网络视图
	 */
	public void showNetworkView() {
		View view = getView();
		if (view != null) {
			View networkView = view.findViewById(R.id.network_ImageView);
			if (networkView != null) {
				// The listener is attached every time the view is shown, so a click reaches
				// onNetworkClick.
				networkView.setOnClickListener(networkClick);
				networkView.setVisibility(View.VISIBLE);
			}
		}
	}

	public View.OnClickListener networkClick = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			onNetworkClick();
		}
	};

	/**
	 * Empty hook that does nothing unless a subclass overrides it; it runs when the network-retry
	 * image is tapped.
	 */
	public void onNetworkClick() {

	}

	/**
	 * 隐藏连接网络试图
	 */
	public void hideNetWorkView() {
		View view = getView();
		if (view != null) {
			View networkView = view.findViewById(R.id.network_ImageView);
			if (networkView != null) {
				networkView.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * 显示无数据视图
	 */
	public void showNoDataView() {
		View view = getView();
		if (view != null) {
			View noDataView = view.findViewById(R.id.noData_ImageView);
			if (noDataView != null) {
				noDataView.setVisibility(View.VISIBLE);
			}
		}
	}

	/**
	 * 隐藏无数据视图
	 */
	public void hideNoDataView() {
		View view = getView();
		if (view != null) {
			View noDataView = view.findViewById(R.id.noData_ImageView);
			if (noDataView != null) {
				noDataView.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * 显示主视图
	 */
	public void showContentView() {
		View view = getView();
		if (view != null) {
			View contentView = view.findViewById(R.id.content);
			if (contentView != null) {
				contentView.setVisibility(View.VISIBLE);
			} else {
				View pullView = view.findViewById(R.id.pull);
				if (pullView != null) {
					pullView.setVisibility(View.VISIBLE);
				} else {
					View listView = view.findViewById(R.id.list);
					if (listView != null) {
						listView.setVisibility(View.VISIBLE);
					} else {
						View loadView = view.findViewById(R.id.load);
						if (loadView != null) {
							loadView.setVisibility(View.VISIBLE);
						} else {
							View webView = view.findViewById(R.id.web);
							if (webView != null) {
								webView.setVisibility(View.VISIBLE);
							}
						}
					}
				}
			}
		}
	}

	/**
	 * 隐藏主视图
	 */
	public void hideContentView() {
		View view = getView();
		if (view != null) {
			View contentView = view.findViewById(R.id.content);
			if (contentView != null) {
				contentView.setVisibility(View.GONE);
			} else {
				View pullView = view.findViewById(R.id.pull);
				if (pullView != null) {
					pullView.setVisibility(View.GONE);
				} else {
					View listView = view.findViewById(R.id.list);
					if (listView != null) {
						listView.setVisibility(View.GONE);
					} else {
						View loadView = view.findViewById(R.id.load);
						if (loadView != null) {
							loadView.setVisibility(View.GONE);
						} else {
							View webView = view.findViewById(R.id.web);
							if (webView != null) {
								webView.setVisibility(View.GONE);
							}
						}
					}
				}
			}
		}
	}

	/**
	 * 设置刷新状态
	 *
	 * @param result
	 */
	public void setRefresh(RequestResult result) {
		View view = getView();
		if (view != null) {
			PullToRefreshLayout refreshView = null;
			View contentView = view.findViewById(R.id.content);
			if (contentView != null && contentView instanceof PullToRefreshLayout) {
				refreshView = (PullToRefreshLayout) contentView;
			} else {
				contentView = view.findViewById(R.id.pull);
				if (contentView != null && contentView instanceof PullToRefreshLayout) {
					refreshView = (PullToRefreshLayout) contentView;
				}
			}
			if (refreshView != null) {
				if (result == RequestResult.SUCCEED) {
					refreshView.refreshFinish(0);
				} else if (result == RequestResult.FAILED) {
					refreshView.refreshFinish(1);
				}
			}
		}
	}

	/**
	 * 设置加载更多状态
	 *
	 * @param result
	 * @param status
	 * @param hasMore
	 * @param e
	 */
	public void setLoadMore(RequestResult result, RequestStatus status, boolean hasMore, String e) {
		View view = getView();
		if (view != null) {
			PullableLoadMoreListViewContainer loadMoreView = null;
			View contentView = view.findViewById(R.id.content);
			if (contentView != null && contentView instanceof PullableLoadMoreListViewContainer) {
				loadMoreView = (PullableLoadMoreListViewContainer) contentView;
			} else {
				contentView = view.findViewById(R.id.load);
				if (contentView != null && contentView instanceof PullableLoadMoreListViewContainer) {
					loadMoreView = (PullableLoadMoreListViewContainer) contentView;
				}
			}
			if (loadMoreView != null) {
				if (result == RequestResult.SUCCEED) {
					if (status == RequestStatus.INIT) {
						loadMoreView.setHasMore(true);
					} else if (status == RequestStatus.REFRESH) {
						loadMoreView.setHasMore(true);
					} else if (status == RequestStatus.LOADING) {
						loadMoreView.loadMoreFinish(false, hasMore);
					}
				} else if (result == RequestResult.FAILED) {
					// refreshViewOnRequestEnd never sends FAILED here, so this branch only runs
					// for direct callers. A failure on INIT falls back to stopInit, and a failure
					// on REFRESH does nothing.
					if (status == RequestStatus.INIT) {
						stopInit(result);
					} else if (status == RequestStatus.LOADING) {
						loadMoreView.loadMoreError(0, null);
					}
				}
			}
		}
	}

	public UserEntity getUserEntity() {
		return UserEntity.getEntity();
	}

	public boolean needToLogin() {
		return UserEntity.needToLogin();
	}

	/**
	 * 获取用户id
	 *
	 * @return 如果没有用户信息，则返回null
	 */
	public String getUserId() {
		UserEntity mUserEntity = UserEntity.getEntity();
		// Returns null when UserEntity.getEntity() has no user stored.
		return mUserEntity == null ? null : mUserEntity.getId();
	}

	public void showSoftInput(Context context, final View view) {
		if (context != null) {
			// Asks for the keyboard on the given view, then toggles forced input as well; nothing
			// happens for a null context.
			InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.showSoftInput(view, InputMethodManager.SHOW_FORCED);
			imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);
		}
	}

	public void hideSoftInput(Context context, final View view) {
		if (context != null) {
			InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
			// Uses the view's window token, so the view must be attached to a window for the
			// keyboard to close.
			imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
		}
	}

	public void showMessage(Context context, String message, int resId) {
		// A non-empty message wins over resId; with an empty message and a resId of 0, no toast is
		// shown.
		if (!StringUtil.isEmpty(message)) {
			SimpleToast.showToastShort(context, message);
		} else {
			if (resId != 0) {
				SimpleToast.showToastShort(context, resId);
			}
		}
	}

	public void showNetworkErrorToast(VolleyError error) {
		// NoConnectionError is tested first because Volley's NoConnectionError extends
		// NetworkError and would otherwise get the generic network text. Every other error type
		// gets the server error tip.
		if (error instanceof NoConnectionError) {
			SimpleToast.showToastLong(getContext(), R.string.no_connection_error);
		} else if (error instanceof NetworkError) {
			SimpleToast.showToastLong(getContext(), R.string.network_error);
		} else {
			SimpleToast.showToastLong(getContext(), R.string.server_error_tip);
		}
	}

	public boolean hasBeenDestroyed() {
		return mDestroyed;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Set after super.onDestroy so async callbacks can check hasBeenDestroyed before touching
		// views.
		mDestroyed = true;
	}
}
