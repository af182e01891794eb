/*
 * Feeds a ListView from a list of CpygBean.Product, one item_cpyg row per product. A row is
 * inflated only when no recycled one is offered, and its picture and title views are kept in a
 * Holder tag. Each bind then loads the product's picture through the shared ImageLoader and sets
 * the title.
 */
package com.evnovik.bestwealth.product;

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
 * Binds each product preview to an item_cpyg row: its picture and title.
 */
public class CpygAdapter extends BaseAdapter {
	/**
	 * Held by reference; the adapter never copies or changes it.
	 */
	List<CpygBean.Product> list;
	Context context;

	public CpygAdapter(List<CpygBean.Product> list, Context context) {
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
		if (convertView == null) {
			holder = new Holder();
			convertView = View.inflate(context, R.layout.item_cpyg, null);
			holder.picture = (ImageView) convertView.findViewById(R.id.picture);
			holder.title = (TextView) convertView.findViewById(R.id.title);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}
		CpygBean.Product product = list.get(position);
		// The loader is called on every bind, recycled rows included, so a reused ImageView is
		// pointed at this row's picture instead of the previous row's. The options are built
		// around banner_def.
		ImageLoader.getInstance().displayImage(product.picture, holder.picture,
				ImageLoaderUtil.getDisplayImageOptions(R.drawable.banner_def));
		holder.title.setText(product.title);
		return convertView;
	}

	class Holder {
		ImageView picture;
		TextView title;
	}
}
