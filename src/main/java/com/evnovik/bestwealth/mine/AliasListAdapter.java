/*
 * Feeds a dropdown with child entries, one text row per entry showing its getCName value, and
 * reuses rows through a VH tag holder.
 */
package com.evnovik.bestwealth.mine;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.evnovik.bestwealth.R;
import com.evnovik.bestwealth.model.AddCustomerModel;

import java.util.List;

/**
 * 下拉控件
 */
public class AliasListAdapter extends BaseAdapter {

    private LayoutInflater mInflater;
    private List<AddCustomerModel.DataBodyBean.JsonDataBean.ChildBean> aliasName;


    public AliasListAdapter(Context context) {
        mInflater = LayoutInflater.from(context);
    }
    /**
     * Swaps in the new list by reference without calling notifyDataSetChanged, so the caller has
     * to trigger the redraw; null gives zero rows.
     */
    public void refreshData(List<AddCustomerModel.DataBodyBean.JsonDataBean.ChildBean> aliasName) {
        this.aliasName = aliasName;
    }

    @Override
    public int getCount() {
        return aliasName != null ? aliasName.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        // Expects refreshData to have supplied a list; getCount reports zero rows until then.
        return aliasName.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }



    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        VH vh;
        if (convertView == null) {
            // Uses the parent for layout params but does not attach the row; the dropdown attaches
            // it itself.
            convertView = mInflater.inflate(R.layout.spiner_item_layout,parent,false);
            vh = new VH();
            vh.textView = (TextView) convertView.findViewById(R.id.textView);
            convertView.setTag(vh);
        } else {
            vh = (VH) convertView.getTag();
        }
        bindview(vh,position);
        return convertView;
    }

    /**
     * A null entry in the list shows as an empty row instead of failing.
     */
    private void bindview(VH vh, int position) {
        AddCustomerModel.DataBodyBean.JsonDataBean.ChildBean  clientsBean = aliasName.get(position);
        vh.textView.setText(clientsBean != null ? clientsBean.getCName() : "");
    }

    private static class VH {
        TextView textView;

    }
}
