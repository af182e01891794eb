/*
 * Supplies rows for a list of events. Rows are inflated from item_events once, and their views are
 * cached in a Holder kept in the row's tag, so a recycled row only gets new data. The picture
 * loads asynchronously through the shared ImageLoader, while the name and date are set at once.
 */
package com.evnovik.bestwealth.index;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.evnovik.bestwealth.R;
import com.evnovik.bestwealth.utils.ImageLoaderUtil;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * Binds each event to an item_events row: its picture, name and date.
 */
public class EventsAdapter extends BaseAdapter {
	/**
	 * Held by reference, not copied: getCount reads its size on each call, so the caller's changes
	 * show after notifyDataSetChanged.
	 */
	List<EventsBean.Info> list;
	Context context;

	public EventsAdapter(List<EventsBean.Info> list, Context context) {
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
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Holder holder;
		// A null convertView means no row is being recycled, so one is inflated and its views are
		// looked up once.
		if (convertView == null) {
			holder = new Holder();
			convertView = View.inflate(context, R.layout.item_events, null);
			holder.picture = (ImageView) convertView.findViewById(R.id.picture);
			holder.name = (TextView) convertView.findViewById(R.id.name);
			holder.datetime = (TextView) convertView.findViewById(R.id.datetime);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}
		EventsBean.Info event = list.get(position);
		// Calling displayImage again on a recycled ImageView takes the place of that view's
		// earlier request, so a row does not end up showing an older item's picture.
		ImageLoader.getInstance().displayImage(event.picture, holder.picture,
				ImageLoaderUtil.getDisplayImageOptions(R.drawable.banner_def));
		holder.name.setText(event.name);
		holder.datetime.setText(event.datetime);
		return convertView;
	}

	class Holder {
		ImageView picture;
		TextView name, datetime;
	}
}
