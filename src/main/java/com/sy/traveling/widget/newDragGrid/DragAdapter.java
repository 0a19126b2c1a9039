/*
 * Drives a grid of the user's chosen channels, drawing each ChannelInfos.ChannelListBean as a
 * title with a delete button. A long press shows the delete buttons on every cell but the first.
 * Tapping a delete button removes that channel, hands it to the paired OtherAdapter and saves the
 * remaining list as JSON under "DragItem" in the "DragGridView" shared preferences. exchange
 * reorders the list for dragging and marks the drop cell, and setVisible and setRemove blank the
 * text of the last cell or of a marked cell on the next redraw. The list passed in is used
 * directly, not copied.
 */
package com.sy.traveling.widget.newDragGrid;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.TextView;

import com.google.gson.Gson;
import com.sy.traveling.R;

import java.util.List;

public class DragAdapter extends BaseAdapter {

    private static final String TAG = "DragAdapter";
    /** 是否显示底部的ITEM */
    private boolean isItemShow = false;
    private int holdPosition;
    ViewHolder holder;
    private boolean isChanged = false;
    boolean isVisible = true;
    public int remove_position = -1;
    private Context context;
    /**
     * The caller's list is held directly, so additions and removals here change the caller's list
     * too.
     */
    public List<ChannelInfos.ChannelListBean> channelList;
    OtherAdapter otherAdapter;
    private SharedPreferences mPreferences;
    private Gson gson;
    public DragAdapter(Context context,  List<ChannelInfos.ChannelListBean> channelList, OtherAdapter otherAdapter) {
        this.context = context;
        this.channelList = channelList;
        this.otherAdapter = otherAdapter;
    }

    @Override
    public int getCount() {
        // A null list counts as empty.
        return (channelList == null) ? 0 : channelList.size();
    }

    @Override
    public ChannelInfos.ChannelListBean getItem(int position) {
        // Returns null for a null or empty list. Otherwise an out-of-range position still throws
        // from List.get.
        if (channelList != null && channelList.size() != 0) {
            return channelList.get(position) ;
        }
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }
    private boolean isShowDelete;
    public void setIsShowDelete(boolean isShowDelete){
        this.isShowDelete = isShowDelete;
        notifyDataSetChanged();
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Every call inflates a fresh cell, ignores convertView, and recreates gson and
        // mPreferences, so holder always points at the newest cell.
        gson = new Gson();
        mPreferences= context.getSharedPreferences("DragGridView", Context.MODE_MULTI_PROCESS);
        holder = new ViewHolder();
        convertView = LayoutInflater.from(context).inflate(R.layout.add_channel_item, null);
        holder.item_text = (TextView) convertView.findViewById(R.id.tv_channel_manager);
        holder.deleteIcon = (ImageButton) convertView.findViewById(R.id.image_channel_delete);
        holder.deleteIcon.setVisibility(isShowDelete? View.VISIBLE : View.GONE);
        holder.item_text.setText(channelList.get(position).getTitle());
        // Cell 0 keeps its delete button hidden even in delete mode, so the first channel cannot
        // be removed from here.
        if (position == 0) {
            holder.deleteIcon.setVisibility(View.GONE);
        }
        // After exchange, the drop cell is drawn once with empty, selected text. isChanged is then
        // cleared so later redraws show the title again. While isItemShow is set, this blanking
        // does not happen.
        if (isChanged && (position == holdPosition) && !isItemShow) {
            holder.item_text.setText("");
            holder.item_text.setSelected(true);
            holder.item_text.setEnabled(true);
            isChanged = false;
        }
        // While setVisible(false) is in effect, the last cell is blanked on every redraw until
        // setVisible(true).
        if (!isVisible && (position == -1 + channelList.size())) {
            holder.item_text.setText("");
            holder.item_text.setSelected(true);
            holder.item_text.setEnabled(true);
        }
        // remove_position blanks one cell. It stays -1, matching no cell, until setRemove is
        // called, and remove(int) does not reset it.
        if (remove_position == position) {
            holder.item_text.setText("");
        }
        // Returning false leaves the long press unconsumed, so other long-press handling on the
        // view still runs after delete mode is turned on.
        holder.item_text.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                setIsShowDelete(true);
                return false;
            }
        });

        holder.deleteIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int[] startLocation = new int[2];
                holder.deleteIcon.getLocationInWindow(startLocation);
                // The channel is read before removal, because remove shifts the later items down.
                ChannelInfos.ChannelListBean channel = getItem(position);

                remove(position);
                otherAdapter.addItem(channel);
                mPreferences = context.getSharedPreferences("DragGridView", Context.MODE_MULTI_PROCESS);
                String strJson = gson.toJson(getChannnelLst());
                // commit writes synchronously, so the saved list matches the grid by the time the
                // tap handler returns.
                mPreferences.edit().putString("DragItem", strJson).commit();
            }
        });
        return convertView;
    }


    private class ViewHolder {
        TextView item_text;
        ImageButton deleteIcon;
    }

    /**
     * Appends a fresh copy, not the bean passed in, with a flag chosen from the id: -3 gives 1, -1
     * gives 2, 999 gives 3, 8 gives 8 and any other id gives 0. GetTabTitle assigns the same flags
     * to those ids. Every branch copies title, id, page size and name in the same way.
     */
    public void addItem(ChannelInfos.ChannelListBean channel) {
        ChannelInfos.ChannelListBean copy = new ChannelInfos.ChannelListBean();
        if(channel.getId() == -3){       //常州
            copy.setFlag(1);
            copy.setTitle(channel.getTitle());
            copy.setId(channel.getId());
            copy.setPage_size(channel.getPage_size());
            copy.setName(channel.getName());
        }else if(channel.getId() == -1){  // 旅游号
            copy.setFlag(2);
            copy.setTitle(channel.getTitle());
            copy.setId(channel.getId());
            copy.setPage_size(channel.getPage_size());
            copy.setName(channel.getName());
        }else if(channel.getId() == 999){  // 直播
            copy.setFlag(3);
            copy.setTitle(channel.getTitle());
            copy.setId(channel.getId());
            copy.setPage_size(channel.getPage_size());
            copy.setName(channel.getName());
        }else if(channel.getId() == 8){    //视频
            copy.setFlag(8);
            copy.setTitle(channel.getTitle());
            copy.setId(channel.getId());
            copy.setPage_size(channel.getPage_size());
            copy.setName(channel.getName());
        }else{
            copy.setTitle(channel.getTitle());
            copy.setId(channel.getId());
            copy.setPage_size(channel.getPage_size());
            copy.setName(channel.getName());
            copy.setFlag(0);
        }

        channelList.add(copy);
        notifyDataSetChanged();
    }

    /** 拖动后交换两个位置的频道 */
    public void exchange(int dragPostion, int dropPostion) {
        holdPosition = dropPostion;
        ChannelInfos.ChannelListBean dragItem = getItem(dragPostion);
        Log.d(TAG, "startPostion=" + dragPostion + ";endPosition=" + dropPostion);
        if (dragPostion < dropPostion) {
            channelList.add(dropPostion + 1, dragItem);
            channelList.remove(dragPostion);
        } else {
            channelList.add(dropPostion, dragItem);
            channelList.remove(dragPostion + 1);
        }
        isChanged = true;
        notifyDataSetChanged();
    }

    public List<ChannelInfos.ChannelListBean> getChannnelLst() {
        return channelList ;
    }

    /** 设置删除的position */
    public void setRemove(int position) {
        remove_position = position;
        notifyDataSetChanged();
    }

    public void remove(int remove_position) {
        channelList.remove(remove_position);
        notifyDataSetChanged();
    }

    /**
     * Replaces the list without notifying, so the grid shows it only after a later refresh.
     */
    public void setListDate(List<ChannelInfos.ChannelListBean> list) {
        channelList = list;
    }

    public boolean isVisible() {
        return isVisible;
    }

    public void setVisible(boolean visible) {
        isVisible = visible;
    }

    public void setShowDropItem(boolean show) {
        isItemShow = show;
    }

}
