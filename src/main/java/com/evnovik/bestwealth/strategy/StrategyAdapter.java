/*
 * Feeds a list of info models into a list view with two row looks: position 0 is a large header
 * with title and picture, and every later position is a regular row with title, time, view count
 * and picture. getView picks the layout by position, re-inflating when a recycled view carries the
 * other holder type, and bindTopView or bindItemView fills it in. Regular rows turn grey when the
 * model is marked read or its id is among those stored in preferences under "id"; otherwise they
 * get back their layout's own colours.
 */
package com.evnovik.bestwealth.strategy;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.evnovik.bestwealth.R;
import com.evnovik.bestwealth.model.InfoListModel;
import com.evnovik.bestwealth.util.ImageLoader;
import com.evnovik.bestwealth.util.MetricsUtil;
import com.evnovik.bestwealth.util.PreferencesUtils;
import com.evnovik.bestwealth.util.StringUtil;

import java.util.List;

public class StrategyAdapter extends BaseAdapter {

    private ListView mListView;

    private List<InfoListModel> mList;

    private LayoutInflater mInflater;

    private ImageLoader mImageLoader;
    private String mHost;
    /**
     * Header picture height, fixed at construction as screen width times 325/750 with integer
     * division; a 1080-pixel-wide display gives 468.
     */
    private int height;
    private String ids = "";
    public StrategyAdapter(Context context) {
        mInflater = LayoutInflater.from(context);
        mImageLoader = new ImageLoader(context);
        mHost = PreferencesUtils.getResUrl(context);
        ids = PreferencesUtils.getString(context,"id");
        height = MetricsUtil.getDisplayWidth(context) * 325 / 750;
    }

    /**
     * Only swaps the reference, so the caller must notify the adapter before the change shows.
     */
    public void notifyDataSet(List<InfoListModel> list) {
        mList = list;
    }

    /**
     * Appends into the list received first, so that list must accept addAll; a null argument
     * leaves the data as it was.
     */
    public void addDataSet(List<InfoListModel> list) {
        if (list != null) {
            if (mList == null) {
                mList = list;
            } else {
                mList.addAll(list);
            }
        }
    }

    public List<InfoListModel> getDataSet() {
        return mList;
    }

    public boolean isDataSetEnable() {
        return mList != null && mList.size() > 0;
    }

    @Override
    public int getCount() {
        return mList != null ? mList.size() : 0;
    }

    @Override
    public InfoListModel getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // the first row is shown as a large header, the rest as regular items
        if (position == 0) {

            // The adapter reports BaseAdapter's default of one view type, so a recycled view may
            // come from a regular row; the tag check re-inflates in that case instead of letting
            // the cast in bindTopView fail.
            if (convertView == null || !(convertView.getTag() instanceof TopViewHolder)) {

                convertView = mInflater.inflate(R.layout.best_strategy_header_adapter, parent, false);

                TopViewHolder holder = new TopViewHolder(convertView);
                convertView.setTag(holder);
            }

            bindTopView(position, convertView);

        } else {

            // The same check for regular rows, which could otherwise be handed a recycled header
            // view.
            if (convertView == null || !(convertView.getTag() instanceof ItemViewHolder)) {

                convertView = mInflater.inflate(R.layout.best_strategy_item_adapter, parent, false);

                ItemViewHolder holder = new ItemViewHolder(convertView);
                convertView.setTag(holder);
            }

            bindItemView(position, convertView);
        }

        return convertView;
    }

    public void bindTopView(int position, View convertView) {
        TopViewHolder holder = (TopViewHolder) convertView.getTag();
        InfoListModel model = mList.get(position);
        holder.title.setText(model.getTitle());
        // Only the header row is resized; regular rows keep the height their layout gives them.
        holder.container.getLayoutParams().height = height;
        // Full URLs load as they are, and other values are paths appended to mHost.
        if(StringUtil.isUrl(model.getAppTitleImage())){
            mImageLoader.loadImage(model.getAppTitleImage(), holder.picture);
        }else {
            mImageLoader.loadImage(mHost + model.getAppTitleImage(), holder.picture);
        }
    }

    public void bindItemView(int position, View convertView) {
        ItemViewHolder holder = (ItemViewHolder) convertView.getTag();
        InfoListModel model = mList.get(position);
        // For a stored value of "12,34," the tested string is ",12,34,"; id 34 matches ",34,",
        // while id 3 looks for ",3," and does not, so one id never matches inside another.
        String id = mList.get(position).getId()+"";
        int isRead = mList.get(position).isRead();
        // A row is greyed when its id is one of the stored comma-terminated ids (read anew, so a
        // row opened since the adapter was made counts) or when the model reports isRead == 1.
        if(("," + PreferencesUtils.getString(mInflater.getContext(), "id")).contains("," + id + ",") || isRead == 1){
            holder.title.setTextColor(Color.GRAY);
            holder.time.setTextColor(Color.GRAY);
            holder.viewcount.setTextColor(Color.GRAY);
        }else {
            // Rows are recycled, so a row greyed for a read item must get its original colours
            // back when it shows an unread one.
            holder.title.setTextColor(holder.titleColors);
            holder.time.setTextColor(holder.timeColors);
            holder.viewcount.setTextColor(holder.viewcountColors);
        }
        holder.title.setText(model.getTitle());
        holder.time.setText(model.getCreateTime());
        holder.viewcount.setText(model.getCheckNum());
        if(StringUtil.isUrl(model.getAppTitleImage())){
            mImageLoader.loadImage(model.getAppTitleImage(), holder.picture);
        }else {
            mImageLoader.loadImage(mHost + model.getAppTitleImage(), holder.picture);
        }
    }

    public final class ItemViewHolder {

        private ImageView picture;

        private TextView title;

        private TextView time;

        private TextView viewcount;

        private ColorStateList titleColors;

        private ColorStateList timeColors;

        private ColorStateList viewcountColors;

        /**
         * The colours are captured at inflation, before any greying, so they hold the layout's own
         * colours for later restoring.
         */
        public ItemViewHolder(View view) {
            picture = (ImageView) view.findViewById(R.id.picture_ImageView);
            title = (TextView) view.findViewById(R.id.title_TextView);
            time = (TextView) view.findViewById(R.id.time_TextView);
            viewcount = (TextView) view.findViewById(R.id.viewcount_TextView);
            titleColors = title.getTextColors();
            timeColors = time.getTextColors();
            viewcountColors = viewcount.getTextColors();
        }
    }

    public final class TopViewHolder {

        private View container;

        private ImageView picture;

        private TextView title;

        public TopViewHolder(View view) {
            container = view.findViewById(R.id.container_View);
            picture = (ImageView) view.findViewById(R.id.picture_ImageView);
            title = (TextView) view.findViewById(R.id.title_TextView);
        }
    }
}
