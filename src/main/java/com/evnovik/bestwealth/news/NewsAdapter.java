/*
 * Feeds news items to an AdapterView, one item_news row per entry, and reuses row views through a
 * Holder kept in each row's tag.
 */
package com.evnovik.bestwealth.news;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.evnovik.bestwealth.R;

import java.util.List;

/**
 * Binds each news item to an item_news row: title, summary, source and time.
 */
public class NewsAdapter extends BaseAdapter {
	List<NewsBean.Info.informationList> list;
	Context context;

	/**
	 * The list is kept by reference, not copied, so changes to it show after notifyDataSetChanged;
	 * it must not be null, because getCount calls size() on it.
	 */
	public NewsAdapter(List<NewsBean.Info.informationList> list, Context context) {
		this.list = list;
		this.context = context;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so ids shift when items are inserted or removed.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Holder holder;
		// A recycled row already holds its Holder in its tag, so findViewById runs only once per
		// new row.
		if (convertView == null) {
			holder = new Holder();
			convertView = View.inflate(context, R.layout.item_news, null);
			holder.title = (TextView) convertView.findViewById(R.id.title);
			holder.summary = (TextView) convertView.findViewById(R.id.summary);
			holder.source = (TextView) convertView.findViewById(R.id.source);
			holder.time = (TextView) convertView.findViewById(R.id.time);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}
		NewsBean.Info.informationList item = list.get(position);
		// All four fields are set on every bind, so a recycled row never keeps text from its
		// previous item.
		holder.title.setText(item.title);
		holder.summary.setText(item.summary);
		holder.source.setText(item.source);
		holder.time.setText(item.createTime);
		return convertView;
	}

	class Holder {
		TextView title, summary, source, time;
	}
}
