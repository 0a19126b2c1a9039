// Stands in for SwipeMenuListView's com.baoyz.swipemenulistview.SwipeMenuCreator (library not served).
package com.baoyz.swipemenulistview;

public interface SwipeMenuCreator {
    void create(SwipeMenu menu);
}
