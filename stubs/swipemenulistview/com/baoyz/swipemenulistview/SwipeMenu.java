// Stand-in for SwipeMenuListView (com.baoyz.swipemenulistview), which no package registry serves here: the buttons behind one row.
package com.baoyz.swipemenulistview;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/**
 * The buttons revealed when a row is swiped to the left, in the order they were added. The view
 * type is the adapter's getItemViewType of the row, so each type can have its own buttons.
 */
public class SwipeMenu {
    private final Context context;
    private final List<SwipeMenuItem> items = new ArrayList<SwipeMenuItem>();
    private int viewType;

    public SwipeMenu(Context context) {
        this.context = context;
    }

    public Context getContext() {
        return context;
    }

    public void addMenuItem(SwipeMenuItem item) {
        items.add(item);
    }

    public List<SwipeMenuItem> getMenuItems() {
        return items;
    }

    public int getViewType() {
        return viewType;
    }

    public void setViewType(int viewType) {
        this.viewType = viewType;
    }
}
