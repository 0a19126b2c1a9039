/*
 * Holds an icon resource id and a title, both set once in the constructor, with no getters here.
 */
package com.sy.traveling.bean;

/**
 * 我的页面中的一项：图标和标题
 */

public class MyTaskInfo {

    private int iconResId;      //图标的资源id
    private String title;       //标题

    public MyTaskInfo(int iconResId, String title) {
        this.iconResId = iconResId;
        this.title = title;
    }
}
