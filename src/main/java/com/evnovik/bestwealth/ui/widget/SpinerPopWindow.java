/*
 * Popup list backed by an AliasListAdapter that the popup creates and owns. Callers fill it with
 * refreshData and register a listener with setItemListener. A click on a row closes the popup and
 * passes the row's position to the listener, which can read the chosen item back through
 * getAdapter.
 */
package com.evnovik.bestwealth.ui.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.evnovik.bestwealth.inteface.AbstractSpinerAdapter;
import com.evnovik.bestwealth.mine.AliasListAdapter;
import com.evnovik.bestwealth.model.AddCustomerModel;

import java.util.List;

/**
 * A popup list of choices. Picking one closes the popup and reports its position to the
 * IOnItemSelectListener. Touching outside closes it too.
 */
public class SpinerPopWindow extends PopupWindow implements AdapterView.OnItemClickListener {

    private AliasListAdapter mAdapter;
    private AbstractSpinerAdapter.IOnItemSelectListener mItemSelectListener;

    public SpinerPopWindow(Context context) {
        super(context);
        ListView listView = new ListView(context);
        mAdapter = new AliasListAdapter(context);
        listView.setAdapter(mAdapter);
        listView.setOnItemClickListener(this);
        setContentView(listView);
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // Focusable, so the popup takes key and touch input while it is shown and the back key
        // closes it.
        setFocusable(true);
        setOutsideTouchable(true);
        // The background drawable is set together with outside-touchable so that a touch outside
        // the popup dismisses it.
        setBackgroundDrawable(new ColorDrawable(Color.WHITE));
    }

    public void refreshData(List<AddCustomerModel.DataBodyBean.JsonDataBean.ChildBean> list) {
        mAdapter.refreshData(list);
        mAdapter.notifyDataSetChanged();
    }

    public void setItemListener(AbstractSpinerAdapter.IOnItemSelectListener listener) {
        mItemSelectListener = listener;
    }

    public AliasListAdapter getAdapter() {
        return mAdapter;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Dismissed first, so the popup closes even when no listener is set.
        dismiss();
        if (mItemSelectListener != null) {
            mItemSelectListener.onItemClick(position);
        }
    }
}
