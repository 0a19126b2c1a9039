/*
 * Swipe-menu list adapter over a SiteInfo list owned by the caller. Each row shows the site's
 * icon, title, summary and subscriber count in an item_travel layout. The count and items are read
 * straight from the caller's list, so changes the caller makes appear once the list is notified.
 */
package com.sy.traveling.ui.fragment.site;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.baoyz.swipemenulistview.BaseSwipListAdapter;
import com.squareup.picasso.Picasso;
import com.sy.traveling.R;
import com.sy.traveling.bean.SiteInfo;

import java.util.ArrayList;

/**
 * @description: 订阅管理，每行显示站点的图标、名称、简介和订阅人数
 */
public class SiteSubManagerAdapter extends BaseSwipListAdapter {

    private Context context;
    /**
     * The adapter keeps the caller's list reference, and every count and lookup reads that list
     * directly.
     */
    private ArrayList<SiteInfo> mAppList;
    private LayoutInflater inflater;

    public SiteSubManagerAdapter(ArrayList<SiteInfo> mAppList, Context context) {
        this.context = context;
        this.mAppList = mAppList;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return mAppList.size();
    }

    @Override
    public SiteInfo getItem(int position) {
        return mAppList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are simply positions, so an item's id changes when items above it are removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        SiteInfo info = mAppList.get(position);
        ViewHolder holder;
        // Child views are found once when the row is inflated and kept in the tag. Recycled rows
        // reuse them.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.item_travel, null);
            holder.icon = (ImageView) convertView.findViewById(R.id.image_channel_travel_icon);
            holder.title = (TextView) convertView.findViewById(R.id.tv_channel_travel_title);
            holder.summary = (TextView) convertView.findViewById(R.id.tv_channel_travel_summary);
            holder.count = (TextView) convertView.findViewById(R.id.tv_channel_travel_count);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.title.setText(info.getTitle());
        holder.summary.setText(info.getSummary());
        // Appends the subscriber suffix to the fan count: 12 becomes "12人订阅".
        holder.count.setText(info.getFanCount() + "人订阅");
        // An empty URL is turned into null, because load(null) makes Picasso just show the
        // placeholder while an empty path string would be rejected. fit waits for the ImageView's
        // size, and centerCrop fills that size and crops the overflow.
        Picasso.with(context)
                .load(TextUtils.isEmpty(info.getImageUrl()) ? null : info.getImageUrl())
                .placeholder(R.mipmap.pre_logo)
                .error(R.mipmap.pre_logo)
                .fit()
                .centerCrop()
                .into(holder.icon);
        return convertView;
    }

    /**
     * Holds the four child views of one row.
     */
    private class ViewHolder {
        ImageView icon;
        TextView title;
        TextView summary;
        TextView count;
    }
}
