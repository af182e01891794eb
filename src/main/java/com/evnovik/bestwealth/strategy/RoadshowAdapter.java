/*
 * Feeds a list of roadshow models into a list view, one inflated row per model showing time, name,
 * view count and a picture whose container height is scaled to the screen width. The list is
 * swapped with notifyDataSet or extended with addDataSet, and the caller then redraws through
 * BaseAdapter's notify methods. getView recycles rows and hands each one to bindView, which fills
 * it through the ViewHolder stored in the row's tag.
 */
package com.evnovik.bestwealth.strategy;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.evnovik.bestwealth.R;
import com.evnovik.bestwealth.model.RoadshowModel;
import com.evnovik.bestwealth.util.ImageLoader;
import com.evnovik.bestwealth.util.MetricsUtil;
import com.evnovik.bestwealth.util.PreferencesUtils;
import com.evnovik.bestwealth.util.StringUtil;

import java.util.List;

public class RoadshowAdapter extends BaseAdapter {

    private List<RoadshowModel> mList;

    private LayoutInflater mInflater;

    private ImageLoader mImageLoader;
    private String mHost;
    /**
     * Picture container height in pixels, fixed at construction as screen width times 350/750 with
     * integer division, so a 1080-pixel-wide display gives 1080*350/750 = 504.
     */
    private int height;

    public RoadshowAdapter(Context context) {
        mInflater = LayoutInflater.from(context);
        mImageLoader = new ImageLoader(context,
                R.drawable.ic_dafault_picture_big);
        // Base URL put in front of image values that are not already full URLs.
        mHost = PreferencesUtils.getResUrl(context);
        height = MetricsUtil.getDisplayWidth(context)  * 350 / 750;

    }

    /**
     * Only swaps the reference, so nothing is redrawn until the caller notifies the adapter.
     */
    public void notifyDataSet(List<RoadshowModel> list) {
        mList = list;
    }

    /**
     * Appends into the list received first, so that list must accept addAll and is changed in
     * place; a null argument leaves the data as it was.
     */
    public void addDataSet(List<RoadshowModel> list) {
        if (list != null) {
            if (mList == null) {
                mList = list;
            } else {
                mList.addAll(list);
            }
        }
    }

    @Override
    public int getCount() {
        return mList != null ? mList.size() : 0;
    }

    public boolean isDataSetEnable() {
        return mList != null && mList.size() > 0;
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

        if (convertView == null) {

            convertView = mInflater.inflate(R.layout.best_roadshow_item_adapter, parent, false);

            ViewHolder holder = new ViewHolder(convertView);

            convertView.setTag(holder);
        }

        // Binding runs for new and recycled rows alike, so every field of the row is overwritten
        // each time.
        bindView(position, convertView);

        return convertView;
    }

    public void bindView(int position, View convertView) {
        ViewHolder holder = (ViewHolder) convertView.getTag();
        RoadshowModel model = mList.get(position);
        holder.time.setText(model.getCreateTime());
        holder.title.setText(model.getName());
        holder.viewcount.setText(model.getCheckNum());
        // Changes the existing layout params in place, and the new height applies when the row is
        // next laid out.
        holder.container.getLayoutParams().height = height;
        // Full URLs load as they are, and any other value is treated as a path relative to mHost.
        if(StringUtil.isUrl(model.getMobileRoadshowImage())){
            mImageLoader.loadImage(model.getMobileRoadshowImage(), holder.picture);
        }else {
            mImageLoader.loadImage(mHost + model.getMobileRoadshowImage(), holder.picture);
        }
    }

    /**
     * Caches the row's child views so bindView can skip findViewById on every bind; getView stores
     * it as the row's tag.
     */
    public final class ViewHolder {

        private View container;

        private ImageView picture;

        private TextView title;

        private TextView time;

        private TextView viewcount;

        public ViewHolder(View view) {
            container = view.findViewById(R.id.container_View);
            picture = (ImageView) view.findViewById(R.id.picture_ImageView);
            title = (TextView) view.findViewById(R.id.title_TextView);
            time = (TextView) view.findViewById(R.id.time_TextView);
            viewcount = (TextView) view.findViewById(R.id.viewcount_TextView);
        }
    }
}
