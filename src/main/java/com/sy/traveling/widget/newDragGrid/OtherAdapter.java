/*
 * Backs a grid with a list of channel beans, showing each bean's title in a recycled cell. The
 * list is the one the caller passed in and is also reachable through the public field, so addItem
 * and remove change the caller's list too; each then tells the grid to redraw.
 */
package com.sy.traveling.widget.newDragGrid;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

import com.sy.traveling.R;

/**
 * Adapter for the grid of channels not chosen; DragAdapter moves a deleted channel here, and a
 * tap on a cell is handled by the grid's owner (getItem, remove).
 */
public class OtherAdapter extends BaseAdapter {

    private Context context;
    /**
     * Held by reference, not copied: changes made here or by the caller show in both.
     */
    public List<ChannelInfos.ChannelListBean> channelList;

    public OtherAdapter(Context context, List<ChannelInfos.ChannelListBean> channelList) {
        this.context = context;
        this.channelList = channelList;
    }

    @Override
    public int getCount() {
        // A null list reads as an empty grid, so getView is never asked for a cell then.
        return (channelList == null) ? 0 : channelList.size();
    }

    @Override
    public ChannelInfos.ChannelListBean getItem(int position) {
        // Gives null for a null or empty list; a position past the end of a non-empty list still
        // throws from List.get.
        if (channelList != null && channelList.size() != 0) {
            return channelList.get(position);
        }
        return null;
    }

    @Override
    public long getItemId(int position) {
        // The position serves as the id, so a channel's id changes when an earlier channel is
        // removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Inflated only when the grid offers no recycled view; a reused cell just gets its
            // text replaced below.
            convertView = LayoutInflater.from(context).inflate(R.layout.recom_channel_item, null);
        }
        TextView itemText = (TextView) convertView.findViewById(R.id.tv_channel_recom);
        itemText.setText(channelList.get(position).getTitle());
        return convertView;
    }

    /** 添加频道 */
    public void addItem(ChannelInfos.ChannelListBean channel) {
        // Appends at the end, so the new channel shows as the last cell.
        channelList.add(channel);
        notifyDataSetChanged();
    }

    /** 删除频道 */
    public void remove(int position) {
        // Uses the index overload of List.remove, so later channels shift down by one.
        channelList.remove(position);
        notifyDataSetChanged();
    }
}
