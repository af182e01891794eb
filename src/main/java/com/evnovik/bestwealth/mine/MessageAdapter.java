/*
 * Renders MessageActivity's message list, shading read rows and adding swipe-to-reveal delete
 * buttons. A tap on a row calls back to openActivity and the delete button calls deleMsg, each
 * passing the row position; the activity owns the list and the network calls. The touch listener
 * and curDel_btn work together, so a new touch hides the last revealed button and a horizontal
 * swipe reveals the touched row's button.
 */
package com.evnovik.bestwealth.mine;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.evnovik.bestwealth.R;

import java.util.List;

public class MessageAdapter extends BaseAdapter {
	private Context context;
	private List<MessageBean> list;
	private MessageActivity mActivity;
	static int index = 0;

	public MessageAdapter(MessageActivity mActivity, List<MessageBean> list,
			Context context) {
		super();
		this.list = list;
		this.context = context;
		this.mActivity = mActivity;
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
		return 0;
	}

	/**
	 * 滑动删除的按钮
	 */
	private Button curDel_btn;
	private float x;
	private float ux;

	@Override
	public View getView(final int position, View contentView, ViewGroup parent) {
		Holder holder = null;
		final int pos = position;
		if (contentView == null) {
			holder = new Holder();
			contentView = View.inflate(context, R.layout.item_message, null);
			holder.title = (TextView) contentView.findViewById(R.id.title);
			holder.date = (TextView) contentView.findViewById(R.id.date);
			// The layout's original background is kept as a ConstantState. Unread rows can then
			// get a fresh copy of it back after a recycled view was painted with the read colour.
			holder.bg = contentView.getBackground() == null ? null
					: contentView.getBackground().getConstantState();
			contentView.setTag(holder);
		} else {
			holder = (Holder) contentView.getTag();
		}
		MessageBean message = list.get(position);
		// The background is reset on every bind because views are recycled between read and unread
		// messages.
		if ("1".equals(message.getIsReaded())) {
			contentView.setBackgroundColor(0xffd3d4d7);
		} else {
			contentView.setBackgroundDrawable(holder.bg == null ? null : holder.bg.newDrawable());
		}
		contentView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				index = 1;
				mActivity.openActivity(pos);
				// Paints the row as read at once. openActivity has already flagged the bean, so
				// later binds keep the colour.
				v.setBackgroundColor(0xffd3d4d7);
			}
		});
		contentView.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				boolean isBack = false;
				final Holder holder = (Holder) v.getTag();
				// ACTION_DOWN is consumed only when it closes an open delete button, so that tap
				// does not also click the row; otherwise the view's own click handling goes on.
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					x = event.getX();
					if (null != curDel_btn
							&& curDel_btn.getVisibility() == View.VISIBLE) {
						curDel_btn.setVisibility(View.GONE);
						isBack = true;
					}
				} else if (event.getAction() == MotionEvent.ACTION_UP) {
					ux = event.getX();
					// Horizontal travel of more than 15 pixels counts as a swipe. A press at 100
					// released at 130 reveals the button and consumes the release; 100 to 110
					// falls through as a tap.
					if (null != holder.btnDel
							&& Math.abs(x - ux) > 15) {
						// 显示当前删除按钮范围
						holder.btnDel.setVisibility(View.VISIBLE);
						curDel_btn = holder.btnDel;
						isBack = true;
					}
				} else if (event.getAction() == MotionEvent.ACTION_MOVE) {
					// Moves are consumed so the view's own touch handling never sees them.
					isBack = true;
				}
				return isBack;
			}
		});
		holder.date.setText(message.getCreateTime());
		holder.title.setText(message.getMsgContent());
		// btnDel is looked up on every bind. The touch listener reads it from the holder when an
		// event arrives, so it is already set by the first touch.
		holder.btnDel = (Button) contentView.findViewById(R.id.delete);
		holder.btnDel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (null != curDel_btn) {
					curDel_btn.setVisibility(View.GONE);
				}
				mActivity.deleMsg(pos);
				// The list view refreshes straight away, but the row only disappears when
				// deleMsg's success callback removes it from the list.
				notifyDataSetChanged();
			}
		});
		return contentView;
	}

	class Holder {
		TextView title, date;
		Button btnDel;
		Drawable.ConstantState bg;
	}

}
