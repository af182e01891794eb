/*
 * Feeds a ListView from a list of CpdzBean.Info. A row layout is inflated only when no recycled
 * row is offered, and its views are cached in a Holder set as the row's tag, so later binds skip
 * findViewById. Each bind fills the four text fields and attaches a fresh remind listener that
 * passes that row's id to the DzInterface through dzcl.
 */
package com.evnovik.bestwealth.product;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.evnovik.bestwealth.R;

import java.util.List;

/**
 * Binds each customised product to an item_cpdz row. The row's remind button hands the
 * customisation id to the listener (request 1025).
 */
public class CpdzAdapter extends BaseAdapter {
	/**
	 * Kept by reference, not copied, so changes made by the caller show after
	 * notifyDataSetChanged.
	 */
	List<CpdzBean.Info> list;
	Context context;
	DzInterface listener;

	public CpdzAdapter(List<CpdzBean.Info> list, Context context, DzInterface listener) {
		this.list = list;
		this.context = context;
		this.listener = listener;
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
			// Inflated without a parent, so the root's layout params come from the list rather
			// than from the XML.
			convertView = View.inflate(context, R.layout.item_cpdz, null);
			holder.classIfyName = (TextView) convertView.findViewById(R.id.classIfyName);
			holder.profitRatio = (TextView) convertView.findViewById(R.id.profitRatio);
			holder.amount = (TextView) convertView.findViewById(R.id.amount);
			holder.payableTime = (TextView) convertView.findViewById(R.id.payableTime);
			holder.remind = (Button) convertView.findViewById(R.id.remind);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}
		final CpdzBean.Info info = list.get(position);
		holder.classIfyName.setText(info.classIfyName);
		// Plain concatenation: "6.5" shows as "6.5%", and a null value shows as "null%".
		holder.profitRatio.setText(info.profitRatio + "%");
		holder.amount.setText(info.amount);
		holder.payableTime.setText(info.payableTime);
		// Set on every bind, because a recycled row would otherwise keep the listener and id of
		// the row it showed before.
		holder.remind.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				listener.dzcl(info.id);
			}
		});
		return convertView;
	}

	class Holder {
		TextView classIfyName, profitRatio, amount, payableTime;
		Button remind;
	}
}
