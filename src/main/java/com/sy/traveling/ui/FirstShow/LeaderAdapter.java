/*
 * Pager adapter over a list of views that are built in advance. Each page's key object is the view
 * itself. That view is added to the container when the pager instantiates the page and removed
 * when the page is destroyed.
 */
package com.sy.traveling.ui.FirstShow;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

/**
 * 引导页的PagerAdapter，页面由addView按顺序加入
 */
public class LeaderAdapter extends PagerAdapter {
    private ArrayList<View> views = new ArrayList<View>();

    public void addView(View view) {
        views.add(view);
    }

    @Override
    public int getCount() {
        return views.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // This works because instantiateItem returns the page view as its key.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // A view can have only one parent, so destroyItem must remove it before the same position
        // is instantiated again.
        container.addView(views.get(position));
        return views.get(position);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView(views.get(position));
    }
}
