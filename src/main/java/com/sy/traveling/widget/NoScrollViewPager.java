/*
 * ViewPager that ignores touch. It neither intercepts nor handles gestures, so pages change only
 * from code such as setCurrentItem, and child pages still receive their touches.
 */
package com.sy.traveling.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * 不能滑动翻页的ViewPager：主页的四个tab只由点击底部按钮的setCurrentItem切换
 */
public class NoScrollViewPager extends ViewPager {

    public NoScrollViewPager(Context context) {
        super(context);
    }

    public NoScrollViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Returning false without calling super drops any swipe that reaches the pager itself.
        return false;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // 不拦截，触摸事件交给子页面
        return false;
    }
}
