/*
 * Feeds a list of client models into list rows that each show one client's info text, and reports
 * row taps to an optional callback. getView inflates a row only when no recycled view is given and
 * stores a ViewHolder under the holder tag. bindView then reuses that holder, tags the row with
 * its model under the data tag, and sets the adapter as click listener, so onClick reads the model
 * back from the tapped row. changeData swaps the list and redraws; a null list yields zero rows.
 */
package com.evnovik.bestwealth.product;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.evnovik.bestwealth.R;
import com.evnovik.bestwealth.model.QueryClientModel;

import java.util.List;

public class AppointmentCustomerAdapter extends BaseAdapter implements View.OnClickListener{

    private List<QueryClientModel> mList;

    private LayoutInflater mInflater;

    private Callback mCallback;

    public AppointmentCustomerAdapter(Context context, List<QueryClientModel> list) {
        mInflater = LayoutInflater.from(context);
        mList = list;
    }

    /**
     * Keeps the caller's list reference rather than a copy, so later edits to that list appear on
     * the next redraw.
     */
    public void changeData(List<QueryClientModel> list){
        mList = list;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the view shows no rows instead of failing.
        return mList == null ? 0 : mList.size();
    }

    @Override
    public QueryClientModel getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids do not follow a client across changeData.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Only fresh rows get a holder; a recycled row already carries one under the holder tag.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.appointment_customer_adapter, parent, false);
            ViewHolder holder = new ViewHolder(convertView);
            convertView.setTag(R.id.holder, holder);
        }

        // A binding failure is logged and the row is still returned, unbound or partly bound, so
        // one bad item does not stop the list.
        try {
            bindView(position, convertView);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return convertView;
    }

    public void bindView(int position, View convertView) throws Exception {

        ViewHolder holder = (ViewHolder) convertView.getTag(R.id.holder);

        QueryClientModel model = mList.get(position);
        // Storing the model on the row lets onClick find the tapped client without tracking
        // positions.
        convertView.setTag(R.id.data, model);
        convertView.setOnClickListener(this);

        String info =  model.getClientInfo();
        holder.name.setText(info);
    }

    public final class ViewHolder {
        public TextView name;

        public ViewHolder(View v) {
            name = (TextView) v.findViewById(R.id.name_TextView);
        }
    }

    public void setCallback(Callback callback) {
        mCallback = callback;
    }

    @Override
    public void onClick(View v) {
        // Taps before setCallback, or after a null callback is set, are ignored.
        if (mCallback != null) {
            mCallback.onItemClick((QueryClientModel) v.getTag(R.id.data));
        }
    }

    public interface Callback {
        /**
         * 客户详情
          * @param client
         */
        void onItemClick(QueryClientModel client);
    }

}
