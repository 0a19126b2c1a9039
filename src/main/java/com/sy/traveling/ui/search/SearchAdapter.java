/*
 * Search result adapter that reuses item_travel rows. Every result shows a title and a logo, the
 * summary is hidden, and the subscriber count appears only for category 3. Each row caches its
 * views in a ViewHolder tag.
 */
package com.sy.traveling.ui.search;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.sy.traveling.R;
import com.sy.traveling.bean.SiteInfo;
import com.sy.traveling.ui.common.MyBaseAdapter;

/**
 * 搜索结果：关键词、城市、站点(categroy_id 0/2/3)，站点另显示订阅人数
 */
public class SearchAdapter extends MyBaseAdapter<SiteInfo> {

    public SearchAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        SiteInfo info = myList.get(position);
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.item_travel, null);
            holder.icon = (ImageView) convertView.findViewById(R.id.image_channel_travel_icon);
            holder.title = (TextView) convertView.findViewById(R.id.tv_channel_travel_title);
            holder.count = (TextView) convertView.findViewById(R.id.tv_channel_travel_count);
            // The summary is hidden once, at inflation. Nothing here shows it again, so recycled
            // rows keep it hidden.
            convertView.findViewById(R.id.tv_channel_travel_summary).setVisibility(View.GONE);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.title.setText(info.getTitle());
        // Category 3 shows, for example, "40人订阅". Other categories get an empty string, which also
        // clears text left over from a recycled category-3 row.
        holder.count.setText(info.getCategroyId() == 3 ? info.getFanCount() + "人订阅" : "");
        Picasso.with(context)
                .load(TextUtils.isEmpty(info.getSiteLogo()) ? null : info.getSiteLogo())
                .placeholder(R.mipmap.pre_logo)
                .error(R.mipmap.pre_logo)
                .fit()
                .centerCrop()
                .into(holder.icon);
        return convertView;
    }

    private class ViewHolder {
        ImageView icon;
        TextView title;
        TextView count;
    }
}
