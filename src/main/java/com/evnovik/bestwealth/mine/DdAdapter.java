/*
 * Renders each order from the shared list into an item_dd row, reusing inflated rows through a
 * Holder kept in the view tag. For each row, tradeStatus and two allow flags decide whether an
 * action icon is shown and where a tap on it leads. Status 2 leads to proof upload; any other
 * status leads to a contract application.
 */
package com.evnovik.bestwealth.mine;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.evnovik.bestwealth.R;
import com.evnovik.bestwealth.htregist.SearchMsgActivity;
import com.evnovik.bestwealth.mine.MyDdBean.Info.orderList;

import java.util.List;

public class DdAdapter extends BaseAdapter {

	private Context context;
	List<orderList> list;
	/**
	 * Holds only the row currently being bound in getView. The listeners call list.get(position)
	 * instead, so they read the row at the moment of the tap.
	 */
	private orderList currentItem;

	public DdAdapter(List<orderList> list, Context context) {
		this.list = list;
		this.context = context;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int arg0) {
		return list.get(arg0);
	}

	@Override
	public long getItemId(int arg0) {
		// Every row reports id 0.
		return 0;
	}

	class Holder {

		TextView ddnum;
		ImageView ztstate1;
		TextView ddname;
		TextView uname;
		TextView ddtotal;
		TextView dddate;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		Holder holder;
		if (convertView == null) {
			holder = new Holder();
			convertView = View.inflate(context, R.layout.item_dd, null);
			holder.ddnum = (TextView) convertView.findViewById(R.id.ddnum);
			holder.ztstate1 = (ImageView) convertView.findViewById(R.id.ztstate);
			holder.ddname = (TextView) convertView.findViewById(R.id.ddname);
			holder.uname = (TextView) convertView.findViewById(R.id.uname);
			holder.ddtotal = (TextView) convertView.findViewById(R.id.ddtotal);
			holder.dddate = (TextView) convertView.findViewById(R.id.dddate);
			convertView.setTag(holder);
		} else {
			// Recycled rows keep their old icon state, so every branch below sets visibility, and
			// each visible icon gets a new listener.
			holder = (Holder) convertView.getTag();
		}
		currentItem = list.get(position);
		holder.ddnum.setText("订单号: " + currentItem.orderNumber);
		holder.ddname.setText(currentItem.productShortName);
		holder.uname.setText(currentItem.clientNameDisplay);
		String ia = currentItem.investAmountDisplay;
		holder.ddtotal.setText(ia);
		holder.dddate.setText(currentItem.orderTime);
		
		String ts = currentItem.tradeStatus;
		// tradeStatus must be a numeric string. For example, "2" with allowUploadProof "1" shows
		// ztstate2, "3" with allowApplyContract "1" shows ztstate1, and any other combination
		// hides the icon.
		if (Integer.parseInt(ts) == 2) {

			if (currentItem.allowUploadProof.equals("1")) {
				holder.ztstate1.setVisibility(View.VISIBLE);
				holder.ztstate1.setImageResource(R.drawable.ztstate2);
				final Holder holder1 = holder;
				holder.ztstate1.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View arg0) {
						Intent myIntent = new Intent();
						myIntent.putExtra("orderNumber", list.get(position).orderNumber);
						myIntent.putExtra("orderId", list.get(position).id);
						myIntent.putExtra("productID", list.get(position).productID);
						myIntent.putExtra("investAmount", list.get(position).investAmount + "");
						myIntent.setClass(context, Scpz_Show_Activity.class);
						context.startActivity(myIntent);
						// setOnClickListener marks the view clickable again, so the icon of a
						// rebound row responds to taps again.
						holder1.ztstate1.setClickable(false);
					}
				});

			} else {
				holder.ztstate1.setVisibility(View.GONE);
			}
		} else {
			if (currentItem.allowApplyContract.equals("1")) {
				holder.ztstate1.setVisibility(View.VISIBLE);
				holder.ztstate1.setImageResource(R.drawable.ztstate1);
				holder.ztstate1.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View arg0) {
						Intent myIntent = new Intent();
						myIntent.putExtra("clientName", list.get(position).clientNameDisplay);
						myIntent.putExtra("orderId", list.get(position).id);
						myIntent.setClass(context, SearchMsgActivity.class);
						// The context must be a DdActivity, and that screen is closed after
						// SearchMsgActivity starts.
						context.startActivity(myIntent);
						((DdActivity) context).finish();
					}
				});
			} else {
				holder.ztstate1.setVisibility(View.GONE);
			}
		}

		return convertView;
	}
}
