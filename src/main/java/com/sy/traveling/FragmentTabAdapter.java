/*
 * Supplies one fragment per page of a NoScrollViewPager and, after each pager update, recolors
 * four tab labels and icons. The tab at the current page gets the ColorManager color and the other
 * three get black. The fragment list, text views and image views are shared with the caller, and
 * both arrays must hold at least four entries because indexes 0 to 3 are used directly.
 */
package com.sy.traveling;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.sy.traveling.tool.getcolor.ColorManager;
import com.sy.traveling.widget.NoScrollViewPager;

import java.util.List;

public class FragmentTabAdapter extends FragmentStatePagerAdapter {

    List<Fragment> fragments; // 一个tab页面对应一个Fragment
    ColorManager changeColor;
    ImageView[] imageViews;
    TextView[] textViews;
    NoScrollViewPager viewPager;
    public FragmentTabAdapter(Context context, FragmentManager fm, List<Fragment> fragments,
                              NoScrollViewPager viewPager,ImageView[] imageViews,TextView[] textViews){
            super(fm);
            this.fragments = fragments;
            this.viewPager=viewPager;
            this.imageViews=imageViews;
            this.textViews=textViews;
            changeColor=new ColorManager(context);
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }


    /**
     * Starts at -1 so the first finishUpdate never matches the pager's item and paints all four
     * tabs; after that, tabs are repainted only when the page actually changes.
     */
    int currenttab=-1;
    @Override
    public void finishUpdate(ViewGroup container) {
        super.finishUpdate(container);
        // The pager calls finishUpdate after each batch of page work. For example, moving from
        // page 0 to page 2 sets currenttab to 2, highlights tab 2 and turns tabs 0, 1 and 3 black.
        if (viewPager.getCurrentItem()!=currenttab){
            currenttab = viewPager.getCurrentItem();

            // Each of the four blocks tests one fixed index, so exactly one tab is highlighted
            // while currenttab is 0 to 3.
            if (currenttab==0){
                textViews[0].setTextColor(changeColor.getChangeColors());
                imageViews[0].setColorFilter(changeColor.getChangeColors());
            }else{
                textViews[0].setTextColor(Color.BLACK);
                imageViews[0].setColorFilter(Color.BLACK);
            }

            if (currenttab==1){
                textViews[1].setTextColor(changeColor.getChangeColors());
                imageViews[1].setColorFilter(changeColor.getChangeColors());
            }else{
                textViews[1].setTextColor(Color.BLACK);
                imageViews[1].setColorFilter(Color.BLACK);
            }

            if (currenttab==2){
                textViews[2].setTextColor(changeColor.getChangeColors());
                imageViews[2].setColorFilter(changeColor.getChangeColors());
            }else{
                textViews[2].setTextColor(Color.BLACK);
                imageViews[2].setColorFilter(Color.BLACK);
            }

            if (currenttab==3){
                textViews[3].setTextColor(changeColor.getChangeColors());
                imageViews[3].setColorFilter(changeColor.getChangeColors());
            }else{
                textViews[3].setTextColor(Color.BLACK);
                imageViews[3].setColorFilter(Color.BLACK);
            }

        }
    }
}
