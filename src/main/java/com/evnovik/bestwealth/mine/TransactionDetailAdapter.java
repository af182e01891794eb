/*
 * List adapter that turns transaction records into rows showing a date, title, remark and signed
 * amount. Rows reuse their views through a ViewHolder stored as the view tag, and bindView fills
 * the holder from one record. The list is held by reference, so changes the caller makes to it
 * show after notifyDataSetChanged.
 */
package com.evnovik.bestwealth.mine;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.evnovik.bestwealth.R;
import com.evnovik.bestwealth.model.TransactionDetailModel;
import com.evnovik.bestwealth.util.ImageLoader;
import com.evnovik.bestwealth.util.LogUtils;

import java.text.SimpleDateFormat;
import java.util.List;

public class TransactionDetailAdapter extends BaseAdapter {

    private LayoutInflater mInflater;
    private ImageLoader mImageLoader;
    private int index;
    /**
     * The same list object the caller passed in; it is not copied.
     */
    private List<TransactionDetailModel.JsonData> dataList;
    private SimpleDateFormat sdf = null;

    public TransactionDetailAdapter(Context mContext, int index, List<TransactionDetailModel.JsonData> dataList) {
        mInflater = LayoutInflater.from(mContext);
        mImageLoader = new ImageLoader(mContext);
        this.index = index;
        this.dataList = dataList;
        sdf = new SimpleDateFormat("yyyy-MM-dd");
    }

    @Override
    public int getCount() {
        // A null list gives zero rows.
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
    public View getView(int position, View convertView, ViewGroup parent) {
        TransactionDetailModel.JsonData mData = dataList.get(position);
        LogUtils.LOGI("getView", "index:  " + index);
        ViewHolder holder;
        // A recycled row already carries its ViewHolder in its tag, so lookups by id run only when
        // a row is first inflated.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.transaction_detail_item, parent, false);
            holder.createTime = (TextView) convertView.findViewById(R.id.create_time);
            holder.detailTitle = (TextView) convertView.findViewById(R.id.detail_title);
            holder.remark = (TextView) convertView.findViewById(R.id.remark);
            holder.count = (TextView) convertView.findViewById(R.id.count);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        bindView(mData, position, holder);
        return convertView;
    }

    /**
     * A null record leaves the row views with their previous contents.
     */
    public void bindView(TransactionDetailModel.JsonData data, int position, ViewHolder holder) {
        if (data != null) {
            String title;
            int type = data.getRecordType();
            // Record type 1 gets a fixed title and shows its remark in the remark line. Other
            // types use the remark as the title and leave the remark line empty.
            if (type == 1) {
                title = "顾问费";
            } else {
                title = data.getRemark();
            }
            holder.detailTitle.setText(title);
            String content = data.getRemark();
            if (content != null) {
                if (type == 1) {
                    holder.remark.setText(content);
                } else {
                    holder.remark.setText("");
                }
            } else {
                holder.remark.setText("");
            }
            int mCount = data.getCount();
            // Types 1 and 4 get a plus sign and types 2 and 3 a minus sign, each with the unit
            // suffix; for example, type 2 with count 50 shows "-50元". Other types show the bare
            // number with the unit, and a zero count shows "0" with no unit.
            if (mCount != 0) {
                if (type == 1 || type == 4) {
                    holder.count.setText("+" + mCount + "元");
                } else if (type == 2 || type == 3) {
                    holder.count.setText("-" + mCount + "元");
                } else {
                    holder.count.setText(mCount + "元");
                }
            } else {
                holder.count.setText("0");
            }
            String time = data.getCreateTime();
            if (time != null) {
                // Keeps only the text before the first space, dropping any part after the date; a
                // value with no space is shown whole.
                holder.createTime.setText(time.split(" ")[0]);
            } else {
                holder.createTime.setText("");
            }
        }
    }

    class ViewHolder {
        TextView createTime, detailTitle, remark, count;
    }
}
