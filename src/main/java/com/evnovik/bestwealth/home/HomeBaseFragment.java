/*
 * Abstract base for home tab fragments that must refresh, sort by an int tag, and report their
 * current sort tag.
 */
package com.evnovik.bestwealth.home;

import com.evnovik.bestwealth.ui.BaseFragment;

public abstract class HomeBaseFragment extends BaseFragment {

    /**
     * 刷新
     */
    public abstract void onRefresh();

    /**
     * 排序
     */
    public abstract void onSort(int tag);

    /**
     * 获取排序Tag
     */
    public abstract int getSortTag();
}
