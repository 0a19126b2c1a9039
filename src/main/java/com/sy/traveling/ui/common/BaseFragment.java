/*
 * Shared base for fragments. It keeps the host activity from onAttach for toasts, offers snackbar
 * and screen-opening helpers, and configures the MyActionBarView found in the fragment's inflated
 * view. The setActionBar overloads must be given a root view that contains view_title_bar_top.
 */
package com.sy.traveling.ui.common;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.design.widget.Snackbar;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.sy.traveling.R;
import com.sy.traveling.tool.HPrefenceHelp;
import com.sy.traveling.widget.MyActionBarView;

public class BaseFragment extends Fragment {
    public Activity mActivity;
    /**
     * Simple class name of the runtime subclass, so each fragment gets its own tag.
     */
    public String TAG = getClass().getSimpleName();

    protected MyActionBarView actionBar;
    public void onAttach(Context context) {

        super.onAttach(context);
        // Set only here, so showToast relies on the fragment having been attached first.
        mActivity = getActivity();

    }

    public void showSnackbar(View v, CharSequence str) {
        Snackbar.make(v, str, Snackbar.LENGTH_SHORT).show();
    }

    protected void openActivity(Class<?> cls) {

        Intent intent = new Intent(getActivity(), cls);
        startActivity(intent);
    }

    public void showToast(CharSequence str) {
        Toast.makeText(mActivity, str, Toast.LENGTH_SHORT).show();
    }
    protected void setActionBar(View view,int id,String rightText,String title) {
        actionBar = (MyActionBarView)view.findViewById(R.id.view_title_bar_top);
        actionBar.setTitleBar(id,rightText,title);
    }
    /**
     * pageTag chooses the bar style: 1, 2 and 4 share the fragment top style, 3 gets the site
     * style, and 5 gets a plain bar with a fixed title and -1 as its id. Any other value applies
     * only the margin and the window flag.
     */
    protected void setActionBar(View view, int pageTag) {
        actionBar = (MyActionBarView)view.findViewById(R.id.view_title_bar_top);
        // Lets the fragment content draw under the status bar; the top margin set below keeps the
        // bar clear of it.
        getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        LinearLayout.LayoutParams param = (LinearLayout.LayoutParams) this.actionBar.getLayoutParams();
        param.setMargins(0, HPrefenceHelp.marginTopLength(getContext()), 0, 0);
        this.actionBar.setLayoutParams(param);
        switch (pageTag) {
            case 1 : //getFragment
            case 2 : //scenic Fragment
            case 4 : //brex
                actionBar.shiftToFragmentTopUI();
                break;
            case 3 : //site
                actionBar.shiftToSiteTop();
                break;
            case 5 : //favoirte
                actionBar.setTitleBar(-1,"","我的旅讯");
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }




}
