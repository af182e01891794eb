/*
 * Shows the saved subscription articles for the pid passed in the launching intent, loaded from
 * CacheDao1 into a swipe-menu list. Each row's swipe menu offers delete and mark-read. Deleting
 * removes the row from both the database and the in-memory list, while marking read updates the
 * database and reloads the list. Tapping a row opens its link in ShowWebActivity, then marks it
 * read and reloads. The adapter reads the shared list field on every call, so each reload is
 * followed by notifyDataSetChanged.
 */
package com.evnovik.bestwealth.news;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baoyz.swipemenulistview.SwipeMenu;
import com.baoyz.swipemenulistview.SwipeMenuCreator;
import com.baoyz.swipemenulistview.SwipeMenuItem;
import com.baoyz.swipemenulistview.SwipeMenuListView;
import com.evnovik.bestwealth.R;
import com.evnovik.bestwealth.activity.ShowWebActivity;
import com.evnovik.bestwealth.db.CacheDao1;
import com.evnovik.bestwealth.utils.ActivityTools;
import com.evnovik.bestwealth.utils.RSSFeed;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class WzActivity extends Activity implements AdapterView.OnItemClickListener, View.OnClickListener {

	private AppAdapter mAdapter;
	private SwipeMenuListView mListView;
	private RSSFeed feed = null;
	/**
	 * Rows shown by AppAdapter; reassigning this field on reload works because the adapter looks
	 * it up on every call instead of keeping its own reference.
	 */
	private List<RssBean> list = new ArrayList<RssBean>();
	private TextView tv_titlebar;
	private ImageButton ib_finish;
	public final String tag = "RSSReader";
	/**
	 * Key that every queryAll call filters by; it is set from the intent before showListView runs.
	 */
	public String pid;
	private CacheDao1 dao1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fragment_dywzlb);
		tv_titlebar = (TextView) findViewById(R.id.tv_titlebar);
		ib_finish = (ImageButton) findViewById(R.id.ib_finish);
		ib_finish.setOnClickListener(this);
		tv_titlebar.setText("订阅文章列表");
		mListView = (SwipeMenuListView) findViewById(R.id.wzlistview);
		pid = getIntent().getStringExtra("pid");
		dao1 = new CacheDao1(this);
		// Called last because the query needs pid and dao1 set above.
		showListView();
	}

	public void onResume() {
		super.onResume();
		// Umeng session tracking, paired with the MobclickAgent.onPause call below.
		MobclickAgent.onResume(this);
	}

	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	private void showListView() {
		// Initial load; the adapter is created after this, so its first getCount sees these rows.
		list = dao1.queryAll(pid);
		mAdapter = new AppAdapter();
		mListView.setAdapter(mAdapter);
		// step 1. create a MenuCreator
		SwipeMenuCreator creator = new SwipeMenuCreator() {

			@Override
			public void create(SwipeMenu menu) {

				// The view type comes from getItemViewType: 0 for unread rows, 1 for rows marked
				// "1". Both types get the same delete and mark-read items.
				switch (menu.getViewType()) {
				case 0:
					// create "delete" item
					SwipeMenuItem deleteItem = new SwipeMenuItem(WzActivity.this);
					// set item background
					deleteItem.setBackground(new ColorDrawable(Color.rgb(0xFF, 0x3A, 0x31)));
					// set item width
					deleteItem.setWidth(dp2px(70));
					// set item title
					deleteItem.setTitle("删除");
					// set item title fontsize
					deleteItem.setTitleSize(18);
					// set item title font color
					deleteItem.setTitleColor(Color.WHITE);
					// add to menu
					menu.addMenuItem(deleteItem);

					SwipeMenuItem openItem = new SwipeMenuItem(WzActivity.this);
					// set item background
					openItem.setBackground(new ColorDrawable(Color.rgb(0xFF, 0x95, 0x01)));
					// set item width
					openItem.setWidth(dp2px(70));
					// set item title
					openItem.setTitle("已读");
					// set item title fontsize
					openItem.setTitleSize(18);
					// set item title font color
					openItem.setTitleColor(Color.WHITE);
					// add to menu
					menu.addMenuItem(openItem);
					break;
				case 1:
					// create "delete" item

					SwipeMenuItem delete1Item = new SwipeMenuItem(WzActivity.this);
					// set item background
					delete1Item.setBackground(new ColorDrawable(Color.rgb(0xFF, 0x3A, 0x31)));
					// set item width
					delete1Item.setWidth(dp2px(70));
					// set item title
					delete1Item.setTitle("删除");
					// set item title fontsize
					delete1Item.setTitleSize(18);
					// set item title font color
					delete1Item.setTitleColor(Color.WHITE);
					// add to menu
					menu.addMenuItem(delete1Item);

					SwipeMenuItem open1Item = new SwipeMenuItem(WzActivity.this);
					// set item background
					open1Item.setBackground(new ColorDrawable(Color.rgb(0xFF, 0x95, 0x01)));
					// set item width
					open1Item.setWidth(dp2px(70));
					// set item title
					open1Item.setTitle("已读");
					// set item title fontsize
					open1Item.setTitleSize(18);
					// set item title font color
					open1Item.setTitleColor(Color.WHITE);
					// add to menu
					menu.addMenuItem(open1Item);
					break;
				}
			}
		};

		mListView.setMenuCreator(creator);
		mListView.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
			@Override
			public boolean onMenuItemClick(int position, SwipeMenu menu, int index) {
				// index follows the order the items were added in create: 0 is the delete item, 1
				// the mark-read item.
				switch (index) {
				case 0:
					// delete
					dao1.deletebyTitle(list.get(position).title);
					list.remove(position);
					mAdapter.notifyDataSetChanged();
					Toast.makeText(WzActivity.this, "删除成功", Toast.LENGTH_SHORT).show();
					break;

				case 1:
					// mark as read
					if (list.get(position).mark.equals("0")) {
						dao1.update(list.get(position).title);
						list.clear();
						list = dao1.queryAll(pid);
						mAdapter.notifyDataSetChanged();
					}
					break;
				}
				return false;
			}
		});
		mListView.setOnItemClickListener(this);
	}

	/**
	 * Feeds rows from the outer list into the list view and reports the two view types that the
	 * swipe menu creator switches on.
	 */
	class AppAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return list.size();
		}

		@Override
		public Object getItem(int position) {
			return list.get(position);
		}

		@Override
		public int getViewTypeCount() {
			// menu type count
			return 2;
		}

		@Override
		public int getItemViewType(int position) {
			// Mark "1" gives type 1 and any other mark gives type 0, keeping results inside the
			// range 0..1 that getViewTypeCount allows.
			if (list.get(position).getMark().equals("1")) {
				return 1;
			} else {
				return 0;
			}
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@SuppressLint("NewApi")
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			// Only new rows are inflated; the ViewHolder constructor stores itself as the view
			// tag, so the getTag below works for both new and recycled views.
			if (convertView == null) {
				convertView = View.inflate(WzActivity.this, R.layout.item_dywz, null);
				holder = new ViewHolder(convertView);
			}
			holder = (ViewHolder) convertView.getTag();
			holder.title.setText(list.get(position).getTitle() + "");
			holder.date.setText("更新于：" + list.get(position).getDate());
			// Read rows are drawn with light grey titles.
			if (list.get(position).getMark().equals("1")) {
				holder.title.setTextColor(Color.rgb(0xd3, 0xd3, 0xd3));
			}
			return convertView;
		}

		class ViewHolder {
			TextView title;
			TextView date;
			LinearLayout parent;

			public ViewHolder(View view) {
				title = (TextView) view.findViewById(R.id.title);
				date = (TextView) view.findViewById(R.id.date);
				parent = (LinearLayout) view.findViewById(R.id.parent);
				view.setTag(this);
			}
		}
	}

	@Override
	public void onItemClick(AdapterView parent, View v, int position, long id) {
		// Link and title are taken from the tapped row before the reload below replaces the list.
		Bundle mBundle = new Bundle();
		mBundle.putString("link", list.get(position).link);
		mBundle.putString("name", list.get(position).title);
		ActivityTools.goNextActivity(WzActivity.this, ShowWebActivity.class, mBundle);
		// Opening an article also marks it read, and the list is reloaded so the row shows its
		// updated mark.
		dao1.update(list.get(position).title);
		list.clear();
		list = dao1.queryAll(pid);
		mAdapter.notifyDataSetChanged();

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ib_finish: // 返回的点击事件
			finish();
			// Applied right after finish so the screen closes with the slide-right animation.
			overridePendingTransition(R.anim.slide_right_in, R.anim.slide_right_out);
			break;
		default:
			break;
		}
	}

	/**
	 * Converts dp to pixels using the screen density and truncates the result; at density 2.0,
	 * dp2px(70) gives 140.
	 */
	private int dp2px(int dp) {
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics());
	}
}
