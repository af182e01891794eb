package com.evnovik.bestwealth.inteface;

import android.widget.BaseAdapter;

/**
 * Base of the adapters shown in a spinner popup (ui.widget.SpinerPopWindow).
 */
public abstract class AbstractSpinerAdapter extends BaseAdapter {

    /**
     * Receives the position of the entry picked in the popup.
     */
    public interface IOnItemSelectListener {
        void onItemClick(int pos);
    }
}
