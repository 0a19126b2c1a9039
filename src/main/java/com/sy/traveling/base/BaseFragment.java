/*
 * Base for fragments that finds the action bar inside the fragment's own root view, so callers
 * pass the view they inflated. It also opens activities through the host activity.
 */
package com.sy.traveling.base;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;

import com.sy.traveling.R;
import com.sy.traveling.view.MyActionBarView;

public class BaseFragment extends Fragment {
    protected MyActionBarView actionBar;
    protected void setActionBar(View view, int left, String right, String centerTitle) {
        actionBar=(MyActionBarView)view.findViewById(R.id.view_title_bar_top);
        actionBar.setTitleBar(left,right,centerTitle);

    }

    /**
     * Page numbers 1, 2 and 4 share the fragment top style and 3 uses the site top. Page 5 passes
     * -1 for the left icon with empty right text and a title. Any other number leaves the bar as
     * found.
     */
    protected void setActionBar(View view, int pageFragment) {
        actionBar=(MyActionBarView)view.findViewById(R.id.view_title_bar_top);
        switch (pageFragment){
            case 1:
            case 2:
            case 4:
                actionBar.shiftToFragmentTopUI();
                break;
            case 3:
                actionBar.shiftToSiteTop();
                break;
            case 5:
                actionBar.setTitleBar(-1,"","我的旅讯");
                break;

        }

    }
    /**
     * Needs the fragment to be attached, since the intent is built from getActivity().
     */
    protected void openActivity(Class<?> targetActivity) {
        Intent intent = new Intent(getActivity(), targetActivity);
        startActivity(intent);
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
