/*
 * Adds a pull-down refresh header and a load-more footer to a ListView. onTouchEvent follows
 * vertical finger motion. Pulling down at the top grows the header, and releasing it past
 * PULL_DISTANCE holds the header open and calls onRefresh. A drag up at the bottom arms the
 * footer, so that releasing, or tapping, calls onLoadMore. The refreshing and loading flags block
 * repeat calls until stopRefresh or stopLoadMore clears them.
 */
package com.evnovik.bestwealth.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

/**
 * A ListView with pull-down refresh and pull-up load-more. Its first row is always the refresh
 * header, so item positions of the data start at 1; the load-more row is its last row.
 */
public class XListView extends ListView {

	/**
	 * Called when the user asks for fresh data or for the next page. stopRefresh and stopLoadMore
	 * end the matching state once the data is in.
	 */
	public interface IXListViewListener {
		void onRefresh();

		void onLoadMore();
	}

	/** Pull distance, in pixels, that starts a refresh or a load. */
	private static final int PULL_DISTANCE = 120;
	/** The finger moves this much more than the header grows. */
	private static final float OFFSET_RADIO = 1.8f;

	private IXListViewListener listener;
	private boolean pullRefreshEnable = true;
	private boolean pullLoadEnable = false;
	private boolean refreshing = false;
	private boolean loading = false;

	private TextView headerText;
	private TextView footerText;
	/**
	 * -1 means no touch is being tracked, so a move that arrives without a down starts from its
	 * own position instead of jumping.
	 */
	private float lastY = -1;

	public XListView(Context context) {
		super(context);
		init(context);
	}

	public XListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public XListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	private void init(Context context) {
		LinearLayout header = new LinearLayout(context);
		header.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,
				AbsListView.LayoutParams.WRAP_CONTENT));
		headerText = new TextView(context);
		headerText.setGravity(Gravity.CENTER);
		// The header text starts at height 0, so the header takes no space until it is pulled.
		header.addView(headerText, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0));
		addHeaderView(header, null, false);

		footerText = new TextView(context);
		footerText.setGravity(Gravity.CENTER);
		footerText.setPadding(0, 30, 0, 30);
		footerText.setText("查看更多");
		// The footer stays hidden until setPullLoadEnable(true) is called.
		footerText.setVisibility(View.GONE);
		footerText.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				startLoadMore();
			}
		});
		LinearLayout footer = new LinearLayout(context);
		footer.addView(footerText, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT));
		addFooterView(footer, null, false);
	}

	public void setPullRefreshEnable(boolean enable) {
		pullRefreshEnable = enable;
		if (!enable) {
			setHeaderHeight(0);
		}
	}

	public void setPullLoadEnable(boolean enable) {
		pullLoadEnable = enable;
		footerText.setVisibility(enable ? View.VISIBLE : View.GONE);
	}

	public void setXListViewListener(IXListViewListener listener) {
		this.listener = listener;
	}

	/**
	 * Ends a refresh: the header closes.
	 */
	public void stopRefresh() {
		refreshing = false;
		setHeaderHeight(0);
	}

	/**
	 * Ends a load: the footer offers more again.
	 */
	public void stopLoadMore() {
		loading = false;
		footerText.setText("查看更多");
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			lastY = ev.getRawY();
			break;
		case MotionEvent.ACTION_MOVE:
			if (lastY == -1) {
				lastY = ev.getRawY();
			}
			float deltaY = ev.getRawY() - lastY;
			lastY = ev.getRawY();
			// Once the header has height it keeps following the finger, so pushing up shrinks it;
			// at height 0, only a downward move opens it.
			if (pullRefreshEnable && !refreshing && getFirstVisiblePosition() == 0
					&& (headerText.getLayoutParams().height > 0 || deltaY > 0)) {
				// Dividing by OFFSET_RADIO damps the pull: a 90-pixel finger move adds 50 pixels,
				// so passing 120 takes more than 216 pixels of travel.
				setHeaderHeight((int) (headerText.getLayoutParams().height + deltaY / OFFSET_RADIO));
				headerText.setText(headerText.getLayoutParams().height > PULL_DISTANCE ? "松开刷新数据" : "下拉刷新");
				// Consuming the move stops the list from scrolling while the header is being
				// pulled.
				return true;
			}
			// The footer text change alone marks the armed state, which the up branch reads back.
			if (pullLoadEnable && !loading && deltaY < 0 && getLastVisiblePosition() == getCount() - 1) {
				footerText.setText("松开载入更多");
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			lastY = -1;
			if (pullRefreshEnable && !refreshing) {
				if (getFirstVisiblePosition() == 0 && headerText.getLayoutParams().height > PULL_DISTANCE) {
					refreshing = true;
					// The header stays at PULL_DISTANCE until stopRefresh closes it.
					setHeaderHeight(PULL_DISTANCE);
					headerText.setText("正在刷新...");
					if (listener != null) {
						listener.onRefresh();
					}
				} else {
					// A short pull, or a release after scrolling away from the top, snaps the
					// header shut.
					setHeaderHeight(0);
				}
			}
			// Loading starts only if the last row is still visible at release; otherwise the
			// footer is disarmed.
			if ("松开载入更多".equals(footerText.getText().toString())) {
				if (getLastVisiblePosition() == getCount() - 1) {
					startLoadMore();
				} else {
					footerText.setText("查看更多");
				}
			}
			break;
		default:
			break;
		}
		return super.onTouchEvent(ev);
	}

	private void startLoadMore() {
		// Shared by the tap and release paths, so onLoadMore fires only once until stopLoadMore
		// runs.
		if (!pullLoadEnable || loading) {
			return;
		}
		loading = true;
		footerText.setText("正在加载...");
		if (listener != null) {
			listener.onLoadMore();
		}
	}

	private void setHeaderHeight(int height) {
		LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) headerText.getLayoutParams();
		// Pushing up past zero would make the height negative, so it is clamped to 0.
		lp.height = Math.max(height, 0);
		headerText.setLayoutParams(lp);
	}
}
