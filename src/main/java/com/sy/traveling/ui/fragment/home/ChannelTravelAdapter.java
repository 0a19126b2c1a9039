/*
 * Binds SiteInfo items to travel channel rows with a title, a summary, a subscriber count and a
 * small icon loaded through Picasso. Views are found once per inflated row and kept in a holder
 * stored in the tag, so recycled rows skip findViewById.
 */
package com.sy.traveling.ui.fragment.home;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.sy.traveling.R;
import com.sy.traveling.bean.SiteInfo;
import com.sy.traveling.ui.common.MyBaseAdapter;

public class ChannelTravelAdapter extends MyBaseAdapter<SiteInfo> {

    public ChannelTravelAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        SiteInfo siteInfo = myList.get(position);
        ViewHolder holder = null;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.item_travel, null);

            holder.icon = (ImageView) convertView
                    .findViewById(R.id.image_channel_travel_icon);
            holder.title = (TextView) convertView
                    .findViewById(R.id.tv_channel_travel_title);
            holder.summary = (TextView) convertView
                    .findViewById(R.id.tv_channel_travel_summary);
            holder.count = (TextView) convertView
                    .findViewById(R.id.tv_channel_travel_count);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        holder.title.setText(siteInfo.getTitle());
        holder.summary.setText(siteInfo.getSummary());
        // The fan count is followed by the suffix "人订阅"; a count of 120 shows as "120人订阅".
        holder.count.setText(siteInfo.getFanCount()+"人订阅");

        // The icon is decoded at 32×32 pixels and center-cropped, so images of any aspect ratio
        // fill the square without distortion.
        Picasso.with(context).load(siteInfo.getImageUrl()).resize(32, 32).centerCrop().into(holder.icon);
        Log.d("imageUrl", siteInfo.getImageUrl());

        return convertView;
    }

    private class ViewHolder {
        ImageView icon;
        TextView title;
        TextView summary;
        TextView count;
    }

}
