/*
 * A dropdown popup with find and manage entries, sized to its content on the pop_bg background.
 * The constructor finds the two entries and wires them to this class's onClick, which routes each
 * tap to the matching method of one SubscribeClickListener. setOnSubscribeClickListener must run
 * before either entry is tapped, because the listeners are called without checks.
 */
package com.sy.traveling.widget;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.sy.traveling.R;

public class SiteSubscribePopu extends PopupWindow implements View.OnClickListener{

    private SubscribeClickListener findListener;
    private SubscribeClickListener managerListener;
    public LinearLayout myLayout;
    public LinearLayout findLayout;
    public LinearLayout managerLayout;
    private Activity context;

    public SiteSubscribePopu(Activity context){
        this.context = context;
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.sub_listview_popu, null);
        setContentView(view);

        myLayout = (LinearLayout) view.findViewById(R.id.layout_popu_myinfo);
        findLayout = (LinearLayout)view.findViewById(R.id.layout_sub_top_find);
        managerLayout = (LinearLayout)view.findViewById(R.id.layout_sub_top_manager);
        findLayout.setOnClickListener(this);
        managerLayout.setOnClickListener(this);

        // Sized only after the entries are wired, once the content view is set.
        popuUI();
    }

    private void popuUI(){
        // The popup is sized to its content, so its size comes from the layout.
        setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
        setWidth(WindowManager.LayoutParams.WRAP_CONTENT);
        setOutsideTouchable(false);
        // Focusable with outside touches off, so the popup stays open on outside taps and can take
        // key input.
        setFocusable(true);
        setBackgroundDrawable(context.getResources().getDrawable(R.drawable.pop_bg));
        update();
    }

    @Override
    public void onClick(View v) {
        // Dispatches by entry id; taps from other views are ignored.
        switch (v.getId()){
            case R.id.layout_sub_top_find:
                findListener.onClickFind(v);
                break;
            case R.id.layout_sub_top_manager:
                managerListener.onClickManager(v);
                break;
        }
    }

    /**
     * One listener fills both fields, so find and manage taps always go to the same object.
     */
    public void setOnSubscribeClickListener(SubscribeClickListener listener){
        findListener = listener;
        managerListener = listener;
    }


    /**
     * Implemented by the host screen to respond to the find or manage entry.
     */
    public interface SubscribeClickListener{
        void onClickFind(View v);
        void onClickManager(View v);
    }
}
