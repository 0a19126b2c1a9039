// Stands in for SwipeMenuListView's com.baoyz.swipemenulistview.BaseSwipListAdapter (library not served).
package com.baoyz.swipemenulistview;

import android.widget.BaseAdapter;

public abstract class BaseSwipListAdapter extends BaseAdapter {
}
