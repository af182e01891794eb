/*
 * Supplies a list view with roadshow entries, each showing a title and a picture sized from the
 * screen width. notifyDataSet only swaps the list reference, so the caller still has to call
 * notifyDataSetChanged for the list to redraw. getView inflates a row once and stores a ViewHolder
 * on its tag, and bindTopView reads that tag to fill the row.
 */
package com.evnovik.bestwealth.product;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.evnovik.bestwealth.R;
import com.evnovik.bestwealth.model.RoadshowModel;
import com.evnovik.bestwealth.util.DensityUtil;
import com.evnovik.bestwealth.util.ImageLoader;
import com.evnovik.bestwealth.util.MetricsUtil;
import com.evnovik.bestwealth.util.PreferencesUtils;
import com.evnovik.bestwealth.util.StringUtil;

import java.util.List;

/**
 * @desc 产品详情路演
 */
public class ProductDetailRelatedAdapter extends BaseAdapter {

	// 上下文环境
	private Context mContext;
	// 布局填充器
	private LayoutInflater mInflater;
	// 路演数据对象
	private List<RoadshowModel> mList;

	// 图片加载器
	private ImageLoader mImageLoader;
	// 图片宽度
	private int mPictureWidth;
	// 主机
	private String mHost;

	public ProductDetailRelatedAdapter(Context context) {
		mContext = context;
		mInflater = LayoutInflater.from(mContext);
		// The display width minus 24dp converted to pixels. For example, if 24dp converts to 72px
		// on a 1080px-wide display, the width is 1008px.
		mPictureWidth = MetricsUtil.getDisplayWidth(mContext)
				- DensityUtil.dip2px(mContext, 24.0F);
		mImageLoader = new ImageLoader(mContext,
				R.drawable.ic_dafault_picture_big);
		// Read once at construction, so a later change to the stored resource host is not seen by
		// this adapter.
		mHost = PreferencesUtils.getResUrl(context);
	}

	public void notifyDataSet(List<RoadshowModel> list) {
		mList = list;
	}

	@Override
	public int getCount() {
		// A null list counts as empty, so the list view shows nothing before the first
		// notifyDataSet.
		return mList == null ? 0 : mList.size();
	}

	@Override
	public RoadshowModel getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Only a newly inflated row gets a holder. Recycled rows already carry one on their tag,
		// which bindTopView relies on.
		if (convertView == null) {
			convertView = mInflater.inflate(
					R.layout.product_detail_related_roadshow_item, parent,
					false);
			ViewHolder holder = new ViewHolder(convertView);
			convertView.setTag(holder);
		}
		this.bindTopView(position, convertView);
		return convertView;
	}

	public void bindTopView(int position, View convertView) {
		RoadshowModel model = mList.get(position);
		ViewHolder holder = (ViewHolder) convertView.getTag();
		// The picture height is then set to width * 405 / 660 in integer arithmetic, keeping a
		// 660:405 ratio; a width of 1008 gives 618, with 618.5 truncated.
		holder.title.setText(model.getName());
		// 路演图片
		holder.picture.getLayoutParams().height = mPictureWidth * 405 / 660;
		// A full URL is loaded as is; otherwise the image path is prefixed with the host read in
		// the constructor.
		if (StringUtil.isUrl(model.getMobileRoadshowImage())) {
			mImageLoader.loadImage(model.getMobileRoadshowImage(),
					holder.picture);
		} else {
			mImageLoader.loadImage(mHost + model.getMobileRoadshowImage(),
					holder.picture);
		}
	}

	public final class ViewHolder {
		public ImageView picture;
		public TextView title;

		public ViewHolder(View convertView) {
			picture = (ImageView) convertView
					.findViewById(R.id.picture_ImageView);
			title = (TextView) convertView.findViewById(R.id.title_TextView);
		}

	}

}
