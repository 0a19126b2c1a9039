/*
 * Serves pager pages from a fixed list of fragments, with tab titles from a parallel list. The
 * page count comes from the titles, so both lists need the same length or getItem runs past the
 * fragment list.
 */
package com.sy.traveling.ui.fragment.home;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.ArrayList;

public class ViewPagerTabAdapter extends FragmentPagerAdapter {
    ArrayList<Fragment> fragList = new ArrayList<>();
    ArrayList<String> titleList = new ArrayList<>();
    FragmentManager fm;
    boolean flag = false;

    /**
     * Keeps the caller's lists themselves, so changes made to them later show through.
     */
    public ViewPagerTabAdapter(FragmentManager fm, ArrayList<Fragment> fragList, ArrayList<String> titleList) {
        super(fm);
        this.fm = fm;
        this.fragList = fragList;
        this.titleList = titleList;

    }

    @Override
    public Fragment getItem(int position) {
        Fragment fragment = fragList.get(position);
        flag = true;
        return fragment;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titleList.get(position);
    }

    @Override
    public int getCount() {
        return titleList.size();
    }
}
