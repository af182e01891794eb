/*
 * Generic base adapter that holds the row list and leaves getItem, getItemId and getView to
 * subclasses; null counts as empty.
 */
package com.evnovik.bestwealth.strategy;

import android.widget.BaseAdapter;

import java.util.List;

public abstract class SimpleAdapter<T> extends BaseAdapter {

    protected List<T> mList;

    public void notifyDataSet(List<T> newList) {
        mList = newList;
    }

    /**
     * Appends into the first list it received, changing it in place.
     */
    public void addDataSet(List<T> list) {
        if (list != null) {
            if (mList == null) {
                mList = list;
            } else {
                mList.addAll(list);
            }
        }
    }

    public void update(T model) {

    }

    public List<T> getDataSet(){
        return mList;
    }

    public boolean isDataSetEnable() {
        return mList != null && mList.size() > 0;
    }

    @Override
    public int getCount() {
        return mList != null ? mList.size() : 0;
    }

}
