/*
 * Turns ActiveInfo items into list rows showing a title, description, time and image. Each row's
 * subviews are looked up once, kept in a ViewHolder stored as the view's tag, and reused when the
 * row is recycled. Images load through Picasso's shared instance, which MyApplication replaces at
 * startup with one backed by a disk cache.
 */
package com.sy.traveling.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.sy.traveling.R;
import com.sy.traveling.entity.ActiveInfo;

public class SquareActiveAdapter extends MyBaseAdapter<ActiveInfo> {
    public SquareActiveAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        ViewHolder holder;
        ActiveInfo info=myList.get(position);
        // A null view means no row is free for reuse, so a new one is inflated and its holder
        // saved as the tag; otherwise that saved holder is read back.
        if (view == null) {
            holder=new ViewHolder();
            view=inflater.inflate(R.layout.item_myinfo_active_square,null);
            holder.describe=(TextView)view.findViewById(R.id.tv_item_square_describe);
            holder.title=(TextView)view.findViewById(R.id.tv_item_square_title);
            holder.time=(TextView)view.findViewById(R.id.tv_item_square_time);
            holder.icon=(ImageView)view.findViewById(R.id.image_item_square_icon);
            view.setTag(holder);
        } else {
            holder=(ViewHolder)view.getTag();
        }
        holder.describe.setText(info.getContent());
        holder.time.setText(info.getTime());
        holder.title.setText(info.getTitle());
        // Picasso drops any earlier request aimed at the same ImageView, so a recycled row does
        // not end up showing the previous item's image.
        Picasso.with(context).load(info.getImageUrl()).into(holder.icon);
        return view;
    }

    private class ViewHolder {
        ImageView icon;
        TextView title;
        TextView describe;
        TextView time;
    }
}
