/*
 * A popup with one share action for a site. Tapping it configures MyShare with flag 1, a title
 * built from the site title, a link carrying the site id and the image URL, starts the share, then
 * dismisses the popup. Pressing back while the root layout has focus also dismisses it.
 */
package com.sy.traveling.widget;

import android.app.Activity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.sy.traveling.R;
import com.sy.traveling.wxapi.MyShare;

public class SiteSharePopupWindow extends PopupWindow {

    private Activity context;
    public LinearLayout siteSharePopup;
    /**
     * The parameters are final because the anonymous click listener reads them after the
     * constructor returns.
     */
    public SiteSharePopupWindow(final Activity context, final String title, final int siteId, final String imgUrl){
        this.context = context;
        View view = LayoutInflater.from(context).inflate(R.layout.site_share_popup, null);

        TextView share = (TextView)view.findViewById(R.id.popup_share);
        share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MyShare myShare = new MyShare(context);
                myShare.setFlag(1);
                myShare.setTitle("推荐你订阅「"+title+"」旅游号");
                // The site id goes into the siteid query parameter, so siteId 42 gives a link
                // ending in siteid=42.
                myShare.setTitleUrl("http://m.travel-site.example/mobile/Station2.html?siteid="+siteId);
                myShare.setImageUrl(imgUrl);
                myShare.share();
                // Dismisses right after starting the share, so the popup is gone whatever the
                // share does next.
                dismiss();
            }
        });

        setContentView(view);

        siteSharePopup = (LinearLayout)view.findViewById(R.id.siteSharePopup);
        siteSharePopup.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Acting only on ACTION_DOWN keeps the matching key-up from calling dismiss a
                // second time; returning false lets the back event carry on to other handlers.
                if(event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_BACK){
                    dismiss();
                }
                return false;
            }
        });
    }

}
