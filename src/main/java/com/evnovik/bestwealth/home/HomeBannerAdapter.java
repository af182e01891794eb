/*
 * Pager adapter that shows promotion banners, one page per ProductPromotionModel. The constructor
 * sizes the banner view to the display width, and setHomeBannerList swaps in data and notifies the
 * pager. getView reuses or inflates a page before bindView loads its picture and wires the click,
 * which reaches the OnPictureClickListener with the page position.
 */
package com.evnovik.bestwealth.home;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.evnovik.bestwealth.R;
import com.evnovik.bestwealth.model.ProductPromotionModel;
import com.evnovik.bestwealth.ui.widget.RecyclingPagerAdapter;
import com.evnovik.bestwealth.util.ImageLoader;
import com.evnovik.bestwealth.util.MetricsUtil;
import com.evnovik.bestwealth.util.PreferencesUtils;
import com.evnovik.bestwealth.util.StringUtil;

import java.util.List;

public class HomeBannerAdapter extends RecyclingPagerAdapter {

    private Activity activity;
    private View mBannerView;

    private LayoutInflater mInflater;

    private List<ProductPromotionModel> list;
    private ImageLoader loader;
    private OnPictureClickListener mListener;

    public HomeBannerAdapter(Activity activity, View bannerView, OnPictureClickListener listener) {
        this.activity = activity;
        this.mBannerView = bannerView;
        this.mListener = listener;
        this.mInflater = LayoutInflater.from(activity);
        loader = new ImageLoader(activity, R.drawable.ic_dafault_picture_big);
        setHomeBannerHeight();
    }

    @Override
    public int getCount() {
        // A null list, before setHomeBannerList is called, gives zero pages.
        return list == null ? 0 : list.size();
    }

    /**
     * Keeps the list passed in, not a copy; passing null empties the pager.
     */
    public void setHomeBannerList(List<ProductPromotionModel> list) {
        this.list = list;
        this.notifyDataSetChanged();
    }

    /**
     * Does nothing without an activity. bannerView must already have layout params, or the height
     * assignment throws NullPointerException.
     */
    public void setHomeBannerHeight() {
        if (activity != null) {
            int width = MetricsUtil.getDisplayWidth(activity);
            // Keeps a 750 by 325 ratio with integer division: a width of 1080 gives 351000 / 750 =
            // 468.
            int height = width * 325 / 750;
            final ViewGroup.LayoutParams layoutParams = mBannerView.getLayoutParams();
            layoutParams.height = height;
        }
    }

    public int getPosition(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View view, ViewGroup container) {
        // Only a newly inflated page gets a ViewHolder tag; a recycled view keeps the tag it got
        // when inflated.
        if (view == null) {
            view = mInflater.inflate(R.layout.adapter_home_banner, container,
                    false);
            ViewHolder holder = new ViewHolder(view);
            view.setTag(holder);
        }
        bindView(position, view);
        return view;
    }

    public void bindView(final int position, View view) {
        final ViewHolder holder = (ViewHolder) view.getTag();
        // position must be a valid index into list.
        ProductPromotionModel model = list.get(position);
        // A picture that is not a full URL is treated as a path and prefixed with the stored
        // resource URL.
        if (StringUtil.isUrl(model.getPicture())) {
            loader.loadImage(model.getPicture(), holder.imageView);
        } else {
            String resUrl = PreferencesUtils.getResUrl(activity);
            loader.loadImage(resUrl + model.getPicture(), holder.imageView);
        }
        // The model is stored as the tag view's tag, so a listener can read it from the view it
        // receives.
        holder.tagView.setTag(model);
        holder.tagView.setOnClickListener(v -> {
            if (mListener != null) {
                mListener.onClickPic(position, v);
            }
        });
    }

    public interface OnPictureClickListener {
        void onClickPic(int position, View view);
    }

    public static class ViewHolder {
        public ImageView imageView;
        public TextView tagView;

        public ViewHolder(View view) {
            imageView = (ImageView) view.findViewById(R.id.picture_ImageView);
            tagView = (TextView) view.findViewById(R.id.tag_TextView);
        }
    }

}
