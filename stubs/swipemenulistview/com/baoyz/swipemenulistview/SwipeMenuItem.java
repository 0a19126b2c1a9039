// Stands in for SwipeMenuListView's com.baoyz.swipemenulistview.SwipeMenuItem (library not served):
// one button of a row's menu.
package com.baoyz.swipemenulistview;

import android.content.Context;
import android.graphics.drawable.Drawable;

public class SwipeMenuItem {
    String title;
    int titleColor;
    int titleSize;
    Drawable background;
    int width;

    public SwipeMenuItem(Context context) {
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTitleColor(int titleColor) {
        this.titleColor = titleColor;
    }

    /** 字号，单位 sp */
    public void setTitleSize(int titleSize) {
        this.titleSize = titleSize;
    }

    public void setBackground(Drawable background) {
        this.background = background;
    }

    /** 宽度，单位 px */
    public void setWidth(int width) {
        this.width = width;
    }
}
