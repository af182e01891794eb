// Stand-in for the app's fork of Android-PickerView (com.bigkoo.pickerview), which no package registry serves here: a wheel settled on a new item.
package com.bigkoo.pickerview.listener;

public interface OnOptionsRefreshListener {

    /**
     * @param selectIndex   the item the wheel now shows
     * @param wheelViewType the wheel: 0 first, 1 second
     */
    void onOptionsRefresh(int selectIndex, int wheelViewType);
}
