/*
 * Draws the channel list with the selected row highlighted. The selected position gets a white
 * background and the ColorManager text colour; every other row gets light gray with black text.
 */
package com.sy.traveling.ui.fragment.site;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sy.traveling.R;
import com.sy.traveling.bean.ChannelInfo;
import com.sy.traveling.tool.getcolor.ColorManager;
import com.sy.traveling.ui.common.MyBaseAdapter;

public class SiteChannelAdapter extends MyBaseAdapter<ChannelInfo> {

    /**
     * Defaults to 0, so the first row is drawn as selected until setSelect is called.
     */
    private int currentItem;
    ColorManager colorManager;
    public SiteChannelAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ChannelInfo info=myList.get(position);
        // A fresh row is inflated on every call and convertView is not reused, so background and
        // text colour are always set from scratch.
        View view=inflater.inflate(R.layout.item_site_channel,null);
        TextView name= (TextView) view.findViewById(R.id.tv_site_channel);
        colorManager = new ColorManager(context);
        name.setTextColor(colorManager.getChangeColors());
        if (currentItem==position){
            view.setBackgroundResource(R.color.white);
            name.setTextColor(colorManager.getChangeColors());
        }else {
            view.setBackgroundResource(R.color.light_gray);
            name.setTextColor(context.getResources().getColor(R.color.black));
        }

        name.setText(info.getTitle());
        return view;
    }

    /**
     * Redraws every row, so the old selection loses its highlight and the new one gains it.
     */
    public void setSelect(int position) {
        currentItem=position;
        notifyDataSetChanged();
    }
}
