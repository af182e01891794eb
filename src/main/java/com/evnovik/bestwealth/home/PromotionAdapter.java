/*
 * Feeds the promotion list with one picture row per entry. The owning screen replaces or extends
 * the backing list and then notifies the view. getView recycles rows through a ViewHolder kept in
 * the view tag, and bindView sizes the picture and starts its image load.
 */
package com.evnovik.bestwealth.home;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.evnovik.bestwealth.R;
import com.evnovik.bestwealth.model.ProductPromotionModel;
import com.evnovik.bestwealth.util.DensityUtil;
import com.evnovik.bestwealth.util.ImageLoader;
import com.evnovik.bestwealth.util.MetricsUtil;
import com.evnovik.bestwealth.util.PreferencesUtils;
import com.evnovik.bestwealth.util.StringUtil;

import java.util.List;

public class PromotionAdapter extends BaseAdapter {

    private Context mContext;

    private ImageLoader mImageLoader;

    private LayoutInflater mInflater;
    private List<ProductPromotionModel> mList;

    private int mPictureWidth;
    private String mHost;

    public PromotionAdapter(Context context) {
        this.mContext = context;
        this.mInflater = LayoutInflater.from(mContext);
        // Picture width is the screen width minus 24dp of margin, in pixels.
        this.mPictureWidth = MetricsUtil.getDisplayWidth(mContext) - DensityUtil.dip2px(mContext, 24);

        this.mImageLoader = new ImageLoader(mContext, R.drawable.ic_dafault_picture_big);
        this.mHost = PreferencesUtils.getResUrl(mContext);
    }

    /**
     * 通知有新的数据集加入
     */
    public void notifyDataSet(List<ProductPromotionModel> list) {
        // Keeps the given list object itself, so a later addDataSet appends into that same list; a
        // null list makes getCount return 0.
        mList = list;
    }

    /**
     * 通知有新的数据集加入
     */
    public void addDataSet(List<ProductPromotionModel> list) {
        // A null page is ignored, and when nothing is held yet the page itself becomes the list.
        if (list == null) {
            return;
        }
        if (mList == null) {
            mList = list;
        } else {
            mList.addAll(list);
        }
    }

    @Override
    public int getCount() {
        return mList == null ? 0 : mList.size();
    }

    @Override
    public ProductPromotionModel getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row ID is just the position.
        return position;
    }

    /**
     * 内部ViewHolder
     */
    public final class ViewHolder {
        public ImageView picture;

        public ViewHolder(View view) {
            this.picture = (ImageView) view.findViewById(R.id.picture_ImageView);
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Rows are inflated only when no recycled view is given, and the holder goes into the
            // tag so bindView can fetch it without another lookup.
            convertView = mInflater.inflate(R.layout.promotion_adapter, parent, false);
            ViewHolder holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        }

        this.bindView(position, convertView);
        return convertView;
    }

    public void bindView(int position, View convertView) {
        ProductPromotionModel model = mList.get(position);
        // The picture height is reset on every bind because rows are recycled, and it keeps a
        // 307:710 ratio to the width; if the width comes out at 1008 px, the height is 1008 * 307
        // / 710 = 435 after integer division.
        ViewHolder holder = (ViewHolder) convertView.getTag();
        // 更新界面图片大小
        holder.picture.getLayoutParams().height = mPictureWidth * 307 / 710;
        // Values that StringUtil.isUrl accepts are loaded as they are, and any other path gets the
        // stored resource host put in front of it.
        if (StringUtil.isUrl(model.getPicture())) {
            mImageLoader.loadImage(model.getPicture(), holder.picture);
        } else {
            mImageLoader.loadImage(mHost + model.getPicture(), holder.picture);
        }
        holder.picture.setBackgroundResource(R.drawable.shape_grey_rectanglel);
    }
}
