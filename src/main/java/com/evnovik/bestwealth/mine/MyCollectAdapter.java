/*
 * Binds a list of favourite entries to list rows in one of three layouts, chosen once by the
 * constructor's index. Index 1 is a text-only product row, 2 a row with thumbnail, title and time,
 * and 3 a video row with a wide picture. getView inflates or reuses a row and its holder, then the
 * matching bind method fills it from dataList. It also wires the row's delete area to the
 * OnDeleteWhichOneListener. Pictures load through ImageLoader from resHost joined with each
 * entry's relative image path.
 */
package com.evnovik.bestwealth.mine;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evnovik.bestwealth.R;
import com.evnovik.bestwealth.model.CollectionModel;
import com.evnovik.bestwealth.util.ImageLoader;
import com.evnovik.bestwealth.util.LogUtils;
import com.evnovik.bestwealth.util.PreferencesUtils;

import java.util.List;

public class MyCollectAdapter extends BaseAdapter {
	
	/**
	 * Screen width in pixels, read once at construction and used to size video pictures.
	 */
	private int width;
	private LayoutInflater mInflater;
	private ImageLoader mImageLoader;
	private String resHost;
	/**
	 * Fixed for the adapter's lifetime, so every row uses the same holder type and a recycled
	 * row's tag always casts to the holder this index expects.
	 */
	private int index;

	private List<CollectionModel.DataList> dataList;
	private OnDeleteWhichOneListener mListener;


	
	public MyCollectAdapter(Context mContext, int index,  List<CollectionModel.DataList> dataList, OnDeleteWhichOneListener mListener) {
		mInflater = LayoutInflater.from(mContext);
		mImageLoader = new ImageLoader(mContext);
		// The context must be an Activity; any other context makes this cast throw
		// ClassCastException.
		width = ((Activity)mContext).getWindowManager().getDefaultDisplay().getWidth();
		resHost = PreferencesUtils.getResUrl(mContext);
		this.mListener = mListener;
		this.index = index;
		this.dataList = dataList;
	}

	@Override
	public int getCount() {
		// A null list is shown as an empty list rather than failing.
		return dataList == null ? 0 : dataList.size();
	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		   //提高listview中，view加载效率
				LogUtils.LOGI("getView", "index:  " + index);
				// Index 2 uses the thumbnail layout, 1 the text-only product layout and 3 the
				// video layout; each branch inflates only when no recycled row is offered.
				if (index == 2) {
					ViewHolder mViewHolder;
					if (convertView == null) {
						mViewHolder = new ViewHolder();
						convertView = mInflater.inflate(
								R.layout.my_collect_adapter, parent, false);
						mViewHolder.pic = (ImageView) convertView
								.findViewById(R.id.pic);
						mViewHolder.collectTime = (TextView) convertView
								.findViewById(R.id.collect_time);
						mViewHolder.mainTitle = (TextView) convertView
								.findViewById(R.id.mainTitle);
						mViewHolder.deleteLayout = (LinearLayout) convertView
								.findViewById(R.id.delete_layout);
						convertView.setTag(mViewHolder);
					} else {
						mViewHolder = (ViewHolder) convertView.getTag();
					}
					// 渲染ListView
					bindView(position, mViewHolder);
				} else if (index == 1) {
					ViewHolder3 mViewHolder;
					if (convertView == null) {
						mViewHolder = new ViewHolder3();
						convertView = mInflater.inflate(
								R.layout.my_collect_product_item, parent, false);
						mViewHolder.collectTime = (TextView) convertView
								.findViewById(R.id.collect_time);
						mViewHolder.mainTitle = (TextView) convertView
								.findViewById(R.id.mainTitle);
						mViewHolder.deleteLayout = (LinearLayout) convertView
								.findViewById(R.id.delete_layout);
						convertView.setTag(mViewHolder);
					} else {
						mViewHolder = (ViewHolder3) convertView.getTag();
					}
					// 渲染ListView
					bindProductView(position, mViewHolder);
				} else if (index == 3) {
					ViewHolder2 mViewHolder;
					if (convertView == null) {
						convertView = mInflater.inflate(
								R.layout.collect_roadshow_item_adapter, parent, false);
						// This holder looks up its own views in its constructor, so it is created
						// after inflation.
						mViewHolder = new ViewHolder2(convertView);
						convertView.setTag(mViewHolder);
					} else {
						mViewHolder = (ViewHolder2) convertView.getTag();
					}
					// 渲染ListView
					bindVideoView(position, mViewHolder);
				}
				return convertView;
	}

	/**
	 * Product rows have no picture, only title, time and the delete area.
	 */
	private void bindProductView(final int position, ViewHolder3 mViewHolder) {
		final CollectionModel.DataList dataContent = dataList.get(position);

		if (dataContent != null) {

			String mainTitle = dataContent.getTitle();
			if (mainTitle != null) {
				mViewHolder.mainTitle.setText("" + mainTitle);
			} else {
				mViewHolder.mainTitle.setText("");
			}

			// Null fields are set to empty text, so a recycled row does not keep the previous
			// item's text.
			String time = dataContent.getFavoritesTime();
			if (time != null) {
				mViewHolder.collectTime.setText("" + time);
			} else {
				mViewHolder.collectTime.setText("");
			}
			// The listener is attached again on every bind, so it reports the current position and
			// entry rather than those a recycled row showed before.
			mViewHolder.deleteLayout.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (mListener != null) {
						mListener.OnClickDeleteItem(position, dataContent);
					}
				}
			});
		}
	}
	
	private void bindVideoView(final int position, ViewHolder2 mViewHolder) {
		final CollectionModel.DataList dataContent = dataList.get(position);
		if (dataContent != null) {
			
			String imageUrl = dataContent.getMobileRoadshowImage();
			// The picture is as wide as the screen and half as tall; for example, a width of 1080
			// gives 1080 by 540.
			mViewHolder.pic
					.setLayoutParams(new RelativeLayout.LayoutParams(width,
							width / 2));
			if (imageUrl != null) {
				mImageLoader.loadImage(resHost + imageUrl, mViewHolder.pic);
			} else {
				// Placeholder used when the entry has no image path.
				mViewHolder.pic
						.setImageResource(R.drawable.ic_dafault_picture_small);
			}
			String mainTitle = dataContent.getTitle();
			if (mainTitle != null) {
				mViewHolder.mainTitle.setText("" + mainTitle);
			} else {
				mViewHolder.mainTitle.setText("");
			}
			mViewHolder.deleteLayout.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (mListener != null) {
						mListener.OnClickDeleteItem(position, dataContent);
					}
				}
			});
		}

	}

	public void bindView(final int position, ViewHolder mViewHolder) {
		final CollectionModel.DataList dataContent = dataList.get(position);

		if (dataContent != null) {
			// Article rows use the list-image field, whereas video rows use the roadshow image
			// field.
			String imageUrl = dataContent.getAppListImage();
			if (imageUrl != null) {
				mImageLoader.loadImage(resHost + imageUrl, mViewHolder.pic);
			} else {
				mViewHolder.pic
						.setImageResource(R.drawable.ic_dafault_picture_small);
			}

			String mainTitle = dataContent.getTitle();
			if (mainTitle != null) {
				mViewHolder.mainTitle.setText("" + mainTitle);
			} else {
				mViewHolder.mainTitle.setText("");
			}
			String time = dataContent.getFavoritesTime();
			if (time != null) {
				mViewHolder.collectTime.setText("" + time);
			} else {
				mViewHolder.collectTime.setText("");
			}

			mViewHolder.deleteLayout.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (mListener != null) {
						mListener.OnClickDeleteItem(position, dataContent);
					}
				}
			});
		}
	}
   //缓存效果
	class ViewHolder{
		LinearLayout deleteLayout;
		ImageView pic;
		TextView collectTime, mainTitle;
	}
	
	class ViewHolder3{
		LinearLayout deleteLayout;
		TextView collectTime, mainTitle;
	}
	
	public final class ViewHolder2 {
		LinearLayout deleteLayout;
		public ImageView pic;
		TextView mainTitle;
		
		public ViewHolder2(View view) {
			pic = (ImageView) view
					.findViewById(R.id.picture_ImageView);
			mainTitle = (TextView) view.findViewById(R.id.title_TextView);
			deleteLayout = (LinearLayout) view.findViewById(R.id.delete_layout);
		}
		
		
	}
	
	/**
	 * Callback for a row's delete area, receiving the row position and its entry. The adapter does
	 * not remove the entry itself.
	 */
	public interface OnDeleteWhichOneListener{
		/**
		 * 
		 * @param position  列表中的位置
		 * @param pointItem  对应的收藏数据
		 */
		void OnClickDeleteItem(int position, CollectionModel.DataList pointItem);
	} 

}
