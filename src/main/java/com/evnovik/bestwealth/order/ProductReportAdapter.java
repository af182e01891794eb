/*
 * Adapts a list of hold reports to ListView rows, each showing a title and a view button. All
 * buttons share one click listener that reads the report from the button's tag and passes it to
 * the registered Callback. Clicks are dropped while no callback is set.
 */
package com.evnovik.bestwealth.order;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.evnovik.bestwealth.R;
import com.evnovik.bestwealth.model.HoldReportModel;

import java.util.ArrayList;

public class ProductReportAdapter extends BaseAdapter {

    public interface Callback {
        void onViewReportClick(HoldReportModel model);
    }

    /**
     * Held by reference; getCount treats null as an empty list.
     */
    private ArrayList<HoldReportModel> list;
    protected LayoutInflater inflater;

    /**
     * Shared by every row; it relies on bindView having set the row's model as the button's tag.
     */
    public View.OnClickListener viewReportClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (mCallback != null) {
                HoldReportModel model = (HoldReportModel) v.getTag();
                mCallback.onViewReportClick(model);
            }
        }
    };

    private Callback mCallback;

    public ProductReportAdapter(Context context, ArrayList<HoldReportModel> list) {
        this.list = list;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position itself, not the report; read the model from the list instead.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A newly inflated row stores its holder in its tag, and recycled views keep it, so
        // bindView can always cast the tag.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.product_report_adapter, parent, false);
            ViewHolder holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        }
        // A binding failure is printed and the row view is still returned.
        try {
            bindView(position, convertView);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return convertView;
    }

    /**
     * Title and tag are set again on every call, since a recycled row still carries the previous
     * report.
     */
    public void bindView(int position, View convertView) throws Exception {
        HoldReportModel model = list.get(position);
        ViewHolder holder = (ViewHolder) convertView.getTag();
        holder.title.setText(model.getTitle());
        holder.viewReport.setTag(model);
        holder.viewReport.setOnClickListener(viewReportClick);
    }

    public void setCallback(Callback callback) {
        mCallback = callback;
    }

    private final class ViewHolder {
        private TextView title;
        private View viewReport;

        private ViewHolder(View v) {
            title = (TextView) v.findViewById(R.id.title_TextView);
            viewReport = v.findViewById(R.id.viewReport_TextView);
        }
    }

}
