package com.evnovik.bestwealth.strategy;

import android.view.View;
import android.view.ViewGroup;

/**
 * Rows under the article header of StrategyDetailActivity. Nothing feeds it a list, so it stays
 * empty and the list shows only the header.
 */
public class StrategyDetailAdapter extends SimpleAdapter<Object> {

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return convertView;
    }
}
