/*
 * Supplies ten swipeable message rows. Every row view is cast to a SlideItemLayout and shares one
 * SlidingManager listener, so tapping any row's content closes every open row. Even rows show long
 * text that collapses to two lines, with a "more" toggle, while odd rows show short text and hide
 * the toggle. mBoolean keeps each row's expanded state by position, and delete taps report that
 * position to OnDeleteWhichOneListener.
 */
package com.evnovik.bestwealth.mine;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evnovik.bestwealth.R;
import com.evnovik.bestwealth.ui.widget.SlideItemLayout;
import com.evnovik.bestwealth.util.SlidingManager;

import java.util.List;

public class MessageCenterAdapter extends BaseAdapter {

	private LayoutInflater mInflater;

	private List<String> list;
	private SlidingManager slidingManager;
	private OnDeleteWhichOneListener mListener;
	private Context context;
	/**
	 * One expanded flag per row, sized to the ten rows getCount reports, indexed by position.
	 */
	private boolean mBoolean[];

	public MessageCenterAdapter(Context context, List<String> list,
			OnDeleteWhichOneListener listener) {
		mInflater = LayoutInflater.from(context);
		slidingManager = new SlidingManager();
		this.context = context;
		this.mListener = listener;
		mBoolean=new boolean[10]; 
	}

	@Override
	public int getCount() {
		// The count is fixed at ten; the list passed to the constructor is not read.
		return 10;
	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@SuppressWarnings("deprecation")
	@Override
	public View getView(int position, View view, ViewGroup parent) {
		ViewHolder mHolder = null;
		// Views are inflated only when none is recycled; the holder is stored as the tag, so a
		// recycled row skips findViewById.
		if (view == null) {
			mHolder = new ViewHolder();
			// The root of message_center_item must be a SlideItemLayout, because bindProductView
			// casts the row view to it.
			view = mInflater.inflate(R.layout.message_center_item, parent,
					false);
			mHolder.collectTime = (TextView) view
					.findViewById(R.id.collect_time);
			mHolder.content = (TextView) view
					.findViewById(R.id.content);
			mHolder.deleteLayout = (Button) view
					.findViewById(R.id.delete_layout);
			mHolder.noMoreLayout = (LinearLayout) view
					.findViewById(R.id.ll);
			mHolder.more = (LinearLayout) view
					.findViewById(R.id.more);
			mHolder.arrowPic = (ImageView) view
					.findViewById(R.id.arrow_pic);
			view.setTag(mHolder);
		} else {
			mHolder = (ViewHolder) view.getTag();
		}

		bindProductView(position, mHolder, view);
		return view;
	}

	private void bindMyCustormerView(final int position, final ViewHolder2 mHolder,
			View view) {
		mHolder.deleteLayout.setTag(position);
		final SlideItemLayout itemLayout = (SlideItemLayout) view;
		itemLayout.close(false, false);
		itemLayout.setEnableSmooth(true);
		itemLayout.getContentView().setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				slidingManager.closeAllLayout();
			}
		});
		itemLayout.setOnSlidingItemListener(slidingManager
				.getOnSlidingItemListener());
		mHolder.deleteLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (mListener != null)
					mListener.OnClickDeleteItem(position);
			}
		});
	}

	private void bindProductView(final int position, final ViewHolder mHolder,
			View view) {
		mHolder.deleteLayout.setTag(position);
		final SlideItemLayout itemLayout = (SlideItemLayout) view;
		// A recycled row may still be slid open, so it is closed with close(false, false) before
		// being bound to a new position.
		itemLayout.close(false, false);
		itemLayout.getContentView().setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				slidingManager.closeAllLayout();
			}
		});
		// All rows register the same listener from slidingManager, which lets closeAllLayout reach
		// whichever row is open.
		itemLayout.setOnSlidingItemListener(slidingManager
				.getOnSlidingItemListener());
		// Even rows are reset to collapsed on every bind (flag false, two lines, down arrow), so
		// scrolling away and back collapses them; odd rows leave their flag untouched.
		if(position%2==0){
			mHolder.content.setText("消息推送SDK 支持Android 2.2 (API 8)及以上系统。建议在编译和混淆时引用最新版本但不影响应用本身功能的正常使用但不影响应用本身功能的正常使用Android SDK (17+)，因为Message SDK 条件使用了一些android-8 以上的API。对于Android 2.2 以下的系统， 消息推送组件不工作，但不影响应用本身功能的正常使用。");
			mBoolean[position]=false;
			mHolder.content.setMaxLines(2);
			mHolder.arrowPic.setImageResource(R.drawable.arrow_down_icon);
			mHolder.more.setVisibility(View.VISIBLE);
		}else{
			mHolder.content.setText("消息推送组件不工作，但不影响应用本身功能的正常使用。");
			mHolder.more.setVisibility(View.GONE);
		}
		// toggles between the expanded and the two-line collapsed text
		mHolder.more.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Bitmap bit=null;
				// For row 0, the first tap sees false, shows all lines and the up arrow, and sets
				// the flag true; the next tap sees true and returns to two lines and the down
				// arrow.
				if(!mBoolean[position]){
					mHolder.content.setMaxLines(Integer.MAX_VALUE);
					bit= BitmapFactory.decodeResource(context.getResources(), R.drawable.arrow_up_icon);
				}else{
					mHolder.content.setMaxLines(2);
					bit= BitmapFactory.decodeResource(context.getResources(), R.drawable.arrow_down_icon);
				}
				mHolder.arrowPic.setImageBitmap(bit);
				mBoolean[position]=!mBoolean[position];
				// Smooth sliding is on only while the row is expanded.
				itemLayout.setEnableSmooth(mBoolean[position]);
				// The row is measured again so its height follows the new line limit.
				mHolder.content.requestLayout();
			}
		});
		mHolder.deleteLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// position is captured at bind time, so a recycled row reports the position it was
				// last bound to.
				if (mListener != null)
					mListener.OnClickDeleteItem(position);
			}
		});
	}

	/**
	 * Caches a row's child views; it lives in the row's tag.
	 */
	class ViewHolder {
		TextView collectTime;
		TextView content;
		LinearLayout noMoreLayout;
		LinearLayout more;
		Button deleteLayout;
		ImageView arrowPic;
	}
	
	class ViewHolder2 {
		TextView nickname;
		TextView status;
		TextView certificateType;
		TextView certificateNumber;
		Button deleteLayout;
	}

	/**
	 * Implemented by MessageCenterActivity; it receives the position of the row whose delete
	 * button was tapped.
	 */
	public interface OnDeleteWhichOneListener {
		public void OnClickDeleteItem(int position);
	}
}
