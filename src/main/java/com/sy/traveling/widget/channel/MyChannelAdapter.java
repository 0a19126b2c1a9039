/*
 * Adapts a list of ChannelInfo items to a grid whose cells show a channel title and a delete
 * button, and keeps deletions in step with a channel database. The adapter is in NORMAL or DEL
 * mode: a long press on any title switches to DEL and redraws so every cell shows its delete
 * button, and setModel returns to NORMAL. A delete tap removes the database row by channel id,
 * then removes the item from the list, then notifies the registered DelectChannelListener.
 * exchange, remove, getRemove and addItem all edit the same myList that getView draws from.
 */
package com.sy.traveling.widget.channel;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.TextView;

import com.sy.traveling.R;
import com.sy.traveling.bean.ChannelInfo;
import com.sy.traveling.tool.db.DBChannelUtil;
import com.sy.traveling.ui.common.MyBaseAdapter;

import java.util.ArrayList;
import java.util.List;

public class MyChannelAdapter extends MyBaseAdapter<ChannelInfo> {

    private static final String TAG = "DragAdapter";
    /** 是否显示底部的ITEM */
    private boolean isItemShow = false;
    /**
     * DEL shows the delete button on every cell and NORMAL hides it. getView reads the mode per
     * cell, so a mode change shows only after a refresh.
     */
    private enum  Mode{
        DEL,NORMAL
    };
    /** 控制显示模式 */
    private Mode mMode = Mode.NORMAL   ;
    private TextView complete;
    private int holdPosition;

    private int currentPosition;
    private int currentItem = 0;
    private boolean isChanged = false;
    boolean isVisible = true;
    /**
     * Index marked by setRemove for a later remove() call; -1 means no index is marked.
     */
    public int remove_position = -1;
    private DBChannelUtil db;

    public MyChannelAdapter(Context context) {
        super(context);
        db = new DBChannelUtil(context);
    }

    /** 更新列表 */
    public void refreshUI() {
        notifyDataSetChanged();
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // currentItem ends up as the position of the last cell drawn, which is the value
        // getPosition returns.
        currentItem = position;
        // Rows are recycled: a view and holder are built only when convertView is null, and the
        // holder is stored in the view's tag for reuse.
        if(convertView==null){
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.add_channel_item, null);
            holder.channelName = (TextView) convertView.findViewById(R.id.tv_channel_manager);
            holder.deleteIcon = (ImageButton) convertView.findViewById(R.id.image_channel_delete);
            holder.layout = (FrameLayout) convertView.findViewById(R.id.fragment_grid);
            convertView.setTag(holder);
        }else{
            holder = (ViewHolder) convertView.getTag();
        }

        holder.channelName.setText(myList.get(position).getTitle());
        // Each item's index is rewritten to its current list position on every draw, so indexes
        // follow drags and removals once the grid redraws.
        myList.get(position).setIndex(position);

        //长按点击事件的处理
        holder.channelName.setOnLongClickListener(new View.OnLongClickListener(){
                @Override
                public boolean onLongClick(View v)
                {
                    mMode = Mode.DEL   ;
                    refreshUI();
                    return true;
                }
            });
        if(mMode == Mode.NORMAL  ){
            holder.deleteIcon.setVisibility(View.GONE);
        }else{
            holder.deleteIcon.setVisibility(View.VISIBLE);
        }

        // position is captured for each cell. The first channel is never deleted, but the listener
        // is still notified for every tap, including one at position 0.
        holder.deleteIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(position !=0){
                    holder.deleteIcon.setVisibility(View.GONE);
                   //从数据库和列表中删除该频道
                    String whereClause = "channel_id=?";
                    // The id is read from the item at position, so the database delete has to come
                    // before the list removal.
                    String[] whereArgs = {String.valueOf(myList.get(position).getId())};
                    db.deleteData(whereClause, whereArgs);
                    myList.remove(position);
                    notifyDataSetChanged();
                }
                listener.onDelectChannelListener();
            }
        });

        return convertView;
    }

    public void getRemove(int position) {
        myList.remove(position);
        notifyDataSetChanged();
    }

    /** 设置选择项的数据 */
    public void setSelect(int position) {
        currentPosition = position;
        notifyDataSetChanged();
    }

    /** 拖动后交换两个位置的频道 */
    public void exchange(int dragPostion, int dropPostion) {
        holdPosition = dropPostion;
        ChannelInfo dragItem = getItem(dragPostion);
        if (dragPostion < dropPostion) {
            myList.add(dropPostion + 1, dragItem);
            myList.remove(dragPostion);
        } else {
            myList.add(dropPostion, dragItem);
            myList.remove(dragPostion + 1);
        }
        isChanged = true;
        notifyDataSetChanged();
    }

    public void addItem(ChannelInfo channel) {
        myList.add(channel);
        notifyDataSetChanged();
    }

    public List<ChannelInfo> getChannnelLst() {
        return myList ;
    }

    /** 设置删除的position */
    public void setRemove(int position) {
        remove_position = position;
        notifyDataSetChanged();
    }

    /**
     * Removes the index last set by setRemove and resets it to -1, so a valid setRemove call must
     * come first.
     */
    public void remove() {
        myList.remove(remove_position);
        remove_position = -1;
        notifyDataSetChanged();
    }

    /**
     * Replaces the list without notifying, so the grid shows the new list only after a later
     * refresh.
     */
    public void setListDate(ArrayList<ChannelInfo> list) {
        myList = list;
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

    /**
     * Turns delete mode off through the holder of the last drawn cell, so getView must have run at
     * least once before this call.
     */
    public void setModel(){
        mMode = Mode.NORMAL;
        holder.deleteIcon.setVisibility(View.GONE);
        notifyDataSetChanged();
    }
    public void hideModel(){
        mMode = Mode.DEL;
        notifyDataSetChanged();
    }

    /**
     * showComplete and hideComplete are exact opposites: the first is true in NORMAL mode and the
     * second in DEL mode.
     */
    public boolean showComplete() {
        return mMode == Mode.NORMAL ;
    }

    public boolean hideComplete() {
        return mMode != Mode.NORMAL ;
    }

    public int getPosition() {
        return currentItem;
    }

    private class ViewHolder
    {
        TextView channelName;
        FrameLayout layout;
        ImageButton deleteIcon;
    }

    public interface DelectChannelListener{
        public void  onDelectChannelListener();
    }
    DelectChannelListener listener;

    public void setOnDelectChannelListener(DelectChannelListener listener){
        this.listener = listener;
    }
    ViewHolder holder;
}
