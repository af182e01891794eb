// Stand-in for SwipeMenuListView (com.baoyz.swipemenulistview), which no package registry serves here: fills the menu of a row.
package com.baoyz.swipemenulistview;

/**
 * Called once for each new row, with an empty menu of that row's view type.
 */
public interface SwipeMenuCreator {
    void create(SwipeMenu menu);
}
