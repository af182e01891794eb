/*
 * Hands out one listener for the swipe items of a list and tracks which items are open. Whenever
 * an item opens, every other tracked item is closed, so at most one stays open; closeAllLayout
 * shuts all tracked items and empties the list.
 */
package com.evnovik.bestwealth.util;

import com.evnovik.bestwealth.ui.widget.SlideItemLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 管理一个列表中的滑动条目：同一时间只保留一个条目处于打开状态
 */
public class SlidingManager {

    private List<SlideItemLayout> mOpenedLayouts = new ArrayList<>();

    private SlideItemLayout.OnSlidingItemListener mOnSlidingItemListener = new SlideItemLayout.OnSlidingItemListener() {
        @Override
        public void onOpened(SlideItemLayout layout) {
            // 打开一个条目时关闭其他已打开的条目
            for (SlideItemLayout opened : mOpenedLayouts) {
                if (opened != layout) {
                    opened.close(true, false);
                }
            }
            // The list is rebuilt after the loop instead of during it, so it ends up holding only
            // the newly opened item and is not modified while being iterated.
            mOpenedLayouts.clear();
            mOpenedLayouts.add(layout);
        }

        @Override
        public void onClosed(SlideItemLayout layout) {
            mOpenedLayouts.remove(layout);
        }
    };

    public SlideItemLayout.OnSlidingItemListener getOnSlidingItemListener() {
        return mOnSlidingItemListener;
    }

    /**
     * 关闭所有已打开的条目
     */
    public void closeAllLayout() {
        for (SlideItemLayout opened : mOpenedLayouts) {
            opened.close(true, false);
        }
        // Clearing after the loop makes the list empty no matter how the close calls report back.
        mOpenedLayouts.clear();
    }
}
