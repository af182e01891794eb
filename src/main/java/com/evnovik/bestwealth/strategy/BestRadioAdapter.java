/*
 * Renders RoadshowModel items as radio rows showing a picture, title, description, relative time,
 * view count, a favorite icon and a share button. Clicks are passed to a Callback. The items live
 * in mList, inherited from SimpleAdapter. Each row and its collect and share views carry the bound
 * model under the R.id.data tag. One onClick reads that tag and dispatches by view id. Items
 * already marked as read are drawn in gray, and update swaps in a changed model and redraws the
 * list.
 */
package com.evnovik.bestwealth.strategy;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.evnovik.bestwealth.R;
import com.evnovik.bestwealth.model.RoadshowModel;
import com.evnovik.bestwealth.util.ImageLoader;
import com.evnovik.bestwealth.util.PreferencesUtils;
import com.evnovik.bestwealth.util.SettingUtil;
import com.evnovik.bestwealth.util.StringUtil;
import com.evnovik.bestwealth.util.TimeUtil;

public class BestRadioAdapter extends SimpleAdapter<RoadshowModel> implements View.OnClickListener {
    private Context mContext;
    private LayoutInflater mInflater;
    private ImageLoader mImageLoader;
    private String mHost;
    private Callback mCallback;

    /**
     * Receives the model of the clicked row for each of the three clickable targets.
     */
    public interface Callback {

        void onItemClick(RoadshowModel data);

        void onShareClick(RoadshowModel data);

        void onCollectClick(RoadshowModel data);
    }

    public BestRadioAdapter(Context context) {
        super();
        mContext = context;
        mInflater = LayoutInflater.from(context);
        mImageLoader = new ImageLoader(context);
        // The resource host is read once at construction and prefixed to image paths that are not
        // full URLs.
        mHost = PreferencesUtils.getResUrl(context);
    }

    @Override
    public RoadshowModel getItem(int i) {
        return mList.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public void update(RoadshowModel data) {
        try {
            if (mList != null) {
                // List.indexOf compares with equals, so a match depends on how RoadshowModel
                // defines equality. With no match the list is left unchanged and no refresh
                // happens.
                int index = mList.indexOf(data);
                if (index != -1) {
                    mList.set(index, data);
                    notifyDataSetChanged();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        if (view == null) {
            view = mInflater.inflate(R.layout.best_radio_item_adapter, viewGroup, false);
            ItemViewHolder holder = new ItemViewHolder(view);
            // The holder is stored under the R.id.holder key because the same view also carries
            // the model under R.id.data.
            view.setTag(R.id.holder, holder);
        }
        bindItemView(i, view);
        return view;
    }

    private void bindItemView(int i, View view) {
        ItemViewHolder holder = (ItemViewHolder) view.getTag(R.id.holder);

        RoadshowModel data = mList.get(i);
        // Read state is looked up by the item id as a string. The else branch restores the normal
        // colors, because a recycled row may still be gray from an earlier item.
        if (SettingUtil.isReadRadioList(mContext, String.valueOf(data.getId()))) {
            holder.title.setTextColor(Color.GRAY);
            holder.description.setTextColor(Color.GRAY);
            holder.time.setTextColor(Color.GRAY);
            holder.viewcount.setTextColor(Color.GRAY);
        } else {
            holder.title.setTextColor(mContext.getResources().getColor(R.color.app_body_text_10));
            holder.description.setTextColor(mContext.getResources().getColor(R.color.app_body_text_11));
            holder.time.setTextColor(mContext.getResources().getColor(R.color.app_body_text_11));
            holder.viewcount.setTextColor(mContext.getResources().getColor(R.color.app_body_text_11));
        }

        // The row itself dispatches clicks. It reaches onItemClick only if the row's root view has
        // the id R.id.item.
        view.setTag(R.id.data, data);
        view.setOnClickListener(this);

        holder.title.setText(data.getName());
        holder.description.setText(data.getDescription());
        holder.time.setText(TimeUtil.formatSomeAgo(data.getCreateTime()));
        holder.viewcount.setText(data.getCheckNum());
        // A full URL is loaded as given. Otherwise the host is prepended, so a path "img/a.png" is
        // loaded from mHost + "img/a.png".
        if (StringUtil.isUrl(data.getMobileRoadshowImage())) {
            mImageLoader.loadImage(data.getMobileRoadshowImage(), holder.picture);
        } else {
            mImageLoader.loadImage(mHost + data.getMobileRoadshowImage(), holder.picture);
        }
        // A favorite value of 0 shows the normal icon and 1 shows the selected icon. Any other
        // value keeps whatever icon the recycled view had before.
        if (data.getIsMemberFavorite() == 0) {
            holder.collect.setImageResource(R.drawable.ic_best_radio_collect_nor);
        } else if (data.getIsMemberFavorite() == 1) {
            holder.collect.setImageResource(R.drawable.ic_best_radio_collect_sel);
        }

        // Tagging both buttons with the current model lets the shared onClick know which item was
        // tapped, even after the row is recycled.
        holder.collect.setTag(R.id.data, data);
        holder.share.setTag(R.id.data, data);
        holder.collect.setOnClickListener(this);
        holder.share.setOnClickListener(this);
    }

    private final class ItemViewHolder {
        private ImageView picture;
        private TextView title;
        private TextView description;
        private TextView time;
        private TextView viewcount;
        private ImageView collect;
        private View share;

        private ItemViewHolder(View view) {
            picture = (ImageView) view.findViewById(R.id.picture_ImageView);
            title = (TextView) view.findViewById(R.id.title_TextView);
            description = (TextView) view.findViewById(R.id.description_TextView);
            time = (TextView) view.findViewById(R.id.time_TextView);
            viewcount = (TextView) view.findViewById(R.id.viewcount_TextView);
            collect = (ImageView) view.findViewById(R.id.collect_ImageView);
            share = view.findViewById(R.id.share_ImageView);
        }
    }

    @Override
    public void onClick(View view) {
        // setCallback must be called before any click arrives, since every case calls mCallback
        // directly. Ids other than the three handled ones are ignored.
        RoadshowModel data = (RoadshowModel) view.getTag(R.id.data);
        switch (view.getId()) {
            case R.id.item: {
                mCallback.onItemClick(data);
                break;
            }
            case R.id.share_ImageView: {
                mCallback.onShareClick(data);
                break;
            }
            case R.id.collect_ImageView: {
                mCallback.onCollectClick(data);
                break;
            }
        }
    }

    public void setCallback(Callback callback) {
        mCallback = callback;
    }
}
