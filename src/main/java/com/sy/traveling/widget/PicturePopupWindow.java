/*
 * A full-width choice popup, 15% of the display height on a white background, offering share and
 * save actions for a picture. One OnChoiceClickListener receives both actions and has to be set
 * before either is tapped.
 */
package com.sy.traveling.widget;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.sy.traveling.R;

public class PicturePopupWindow extends PopupWindow implements View.OnClickListener{

    private Activity activity;
    private TextView share;
    private TextView save;
    public LinearLayout showLayout;
    private OnChoiceClickListener shareListener;
    private OnChoiceClickListener saveListener;

    public PicturePopupWindow(Activity activity){
        this.activity = activity;
        LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.picture_popu_show, null);
        setContentView(view);
        share = (TextView)view.findViewById(R.id.popu_share_image);
        save = (TextView)view.findViewById(R.id.popu_save_image);
        showLayout = (LinearLayout)view.findViewById(R.id.layout_show_picture);

        share.setOnClickListener(this);
        save.setOnClickListener(this);

        // Sizing runs after the views are wired, once the content view is set.
        popuUI();
    }

    /**
     * The same listener fills both fields, so share and save always go to one object.
     */
    public void setOnChoiceClickListener(OnChoiceClickListener listerner){
        this.shareListener = listerner;
        this.saveListener = listerner;
    }

    private void popuUI(){

        int height = activity.getWindowManager().getDefaultDisplay().getHeight();
        int width = activity.getWindowManager().getDefaultDisplay().getWidth();
        // On a display 1920 pixels tall the popup is 288 pixels high, and the 1.0 factor keeps the
        // full display width.
        int heightBs = (int) (height * 0.15);
        int widthBs = (int) (width * 1.0);
        setHeight(heightBs);
        setWidth(widthBs);
        setFocusable(true);
        setOutsideTouchable(false);
        setBackgroundDrawable(activity.getResources().getDrawable(R.color.white));
        update();

    }

    @Override
    public void onClick(View v) {
        // Checks the id against each action in turn; taps from any other view are ignored.
        if(v.getId() == R.id.popu_share_image){
            shareListener.onShareClick(v);
        }else if(v.getId() == R.id.popu_save_image){
            saveListener.onSaveClick(v);
        }
    }

    public interface OnChoiceClickListener{
        void onShareClick(View v);
        void onSaveClick(View v);
    }
}
