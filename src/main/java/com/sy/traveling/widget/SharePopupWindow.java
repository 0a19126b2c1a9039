/*
 * A full-width share popup with seven action icons and a close text, sized to its content on a
 * white background. initUI wires all eight views to this class's onClick, which routes each icon
 * tap to the matching method of one OnShareClickListener. The close tap goes to a separate
 * OnButtonClickListener. Both setters must run before the matching view is tapped, because onClick
 * calls the listeners without checks.
 */
package com.sy.traveling.widget;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.sy.traveling.R;

public class SharePopupWindow extends PopupWindow implements View.OnClickListener{

    private TextView cancel;
    private ImageView shareWx;
    private ImageView sharePyq;
    private ImageView shareSina;
    private ImageView shareQQ;
    private ImageView shareZone;
    private ImageView collect;
    private ImageView copyLink;
    private Activity context;
    public LinearLayout layout;
    private OnButtonClickListener listener;
    private OnShareClickListener shareWxListener;
    private OnShareClickListener sharePyqListerner;
    private OnShareClickListener shareSinaListener;
    private OnShareClickListener shareQqListerner;
    private OnShareClickListener shareZoneListerner;
    private OnShareClickListener collectListener;
    private OnShareClickListener copyLinkWxListener;

    public SharePopupWindow(Activity context){
        this.context = context;
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.share_popu_window, null);
        setContentView(view);
        // Views are wired before popuUI sizes the window.
        initUI(view);

        popuUI();
    }

    /**
     * The root layout is kept public so callers can reach it; only the eight buttons get the click
     * handler.
     */
    private void initUI(View view){
        cancel = (TextView)view.findViewById(R.id.popu_share_close);
        shareWx = (ImageView)view.findViewById(R.id.popu_share_wx);
        sharePyq = (ImageView)view.findViewById(R.id.popu_share_pyq);
        shareSina = (ImageView)view.findViewById(R.id.popu_share_sina);
        shareQQ = (ImageView)view.findViewById(R.id.popu_share_qq);
        shareZone = (ImageView)view.findViewById(R.id.popu_share_qqzone);
        collect = (ImageView)view.findViewById(R.id.popu_share_collect);
        copyLink = (ImageView)view.findViewById(R.id.popu_share_copyLink);
        layout = (LinearLayout)view.findViewById(R.id.layout_share_popu);

        cancel.setOnClickListener(this);
        shareWx.setOnClickListener(this);
        sharePyq.setOnClickListener(this);
        shareSina.setOnClickListener(this);
        shareQQ.setOnClickListener(this);
        shareZone.setOnClickListener(this);
        collect.setOnClickListener(this);
        copyLink.setOnClickListener(this);
    }

    public void setOnButtonClickListener(OnButtonClickListener listener){
        this.listener = listener;
    }

    /**
     * One listener fills all seven share fields; each icon still reaches its own interface method
     * through onClick.
     */
    public void setOnShareClickListener(OnShareClickListener listener){
        shareQqListerner = listener;
        shareWxListener = listener;
        sharePyqListerner = listener;
        shareSinaListener = listener;
        shareZoneListerner = listener;
        copyLinkWxListener = listener;
        collectListener = listener;
    }


    private void popuUI(){
        int height = context.getWindowManager().getDefaultDisplay().getHeight();
        int width = context.getWindowManager().getDefaultDisplay().getWidth();

        // The popup is as wide as its anchor's window and as tall as its content; the display size
        // read above does not affect it.
        setHeight(LinearLayout.LayoutParams.WRAP_CONTENT);
        setWidth(LinearLayout.LayoutParams.MATCH_PARENT);
        setOutsideTouchable(false);
        setFocusable(true);
        setBackgroundDrawable(context.getResources().getDrawable(R.color.white));
        update();

    }

    @Override
    public void onClick(View v) {
        // The close text is the only view routed to the separate button listener; every other case
        // goes to the share listener.
        switch (v.getId()){
            case R.id.popu_share_wx:
                shareWxListener.onShareWxClick(v);
                break;
            case R.id.popu_share_pyq:
                sharePyqListerner.onSharePyqClick(v);
                break;
            case R.id.popu_share_sina:
                shareSinaListener.onShareSinaClick(v);
                break;
            case R.id.popu_share_qq:
                shareQqListerner.onShareQqClick(v);
                break;
            case R.id.popu_share_qqzone:
                shareZoneListerner.onShareZoneClick(v);
                break;
            case R.id.popu_share_collect:
                collectListener.onCollectClick(v);
                break;
            case R.id.popu_share_copyLink:
                copyLinkWxListener.onCopyLinkClick(v);
                break;
            case R.id.popu_share_close:
                listener.onButtonClick(v);
                break;
        }
    }

    /**
     * One implementation handles every share target and the collect and copy-link actions.
     */
    public interface OnShareClickListener{
        void onShareQqClick(View v);
        void onShareWxClick(View v);
        void onSharePyqClick(View v);
        void onShareSinaClick(View v);
        void onShareZoneClick(View v);
        void onCollectClick(View v);
        void onCopyLinkClick(View v);
    }

    /**
     * Receives only the close tap, so the caller decides how the popup is dismissed.
     */
    public interface OnButtonClickListener{
        void onButtonClick(View v);
    }
}
