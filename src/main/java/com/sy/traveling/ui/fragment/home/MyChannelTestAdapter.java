/*
 * Grid adapter for the user's own channels, with a normal mode and a delete mode. A long press on
 * any title switches to delete mode, notifies the long-click listener and redraws, which shows
 * delete buttons on every item except the first. Pressing a delete button removes the channel from
 * the database and from the list, then notifies the delete listener. setModel returns to normal
 * mode and closeData closes the database helper.
 */
package com.sy.traveling.ui.fragment.home;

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

public class MyChannelTestAdapter extends MyBaseAdapter<ChannelInfo> {

    private DBChannelUtil db;
    private Mode mMode = Mode.NORMAL;
    private DelectChannelListener listener;
    private ItemLongClickListener  itemLongClickListener;

    /**
     * Holds only the holder from the most recent getView call, not one per row; setModel and the
     * delete click both use this field.
     */
    ViewHolder holder;

    public MyChannelTestAdapter(Context context) {
        super(context);
        db = new DBChannelUtil(context);
    }

    @Override
    public View getView(final int position, View convertView, final ViewGroup parent) {
        if (convertView == null) {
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

        // Each bind saves the item's current position in the item, so after a deletion the index
        // values follow the new order.
        myList.get(position).setIndex(position);

        if (mMode == Mode.NORMAL) {
            holder.deleteIcon.setVisibility(View.GONE);
        } else {
            //第一个item不显示删除按钮
            if(position!=0){
                holder.deleteIcon.setVisibility(View.VISIBLE);
           }
        }


        holder.channelName.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                mMode = Mode.DEL;
                //点击长按接口
                itemLongClickListener.onItemLongClickListener();
                notifyDataSetChanged();
                return true;
            }
        });


        holder.deleteIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(position!=0){
                    holder.deleteIcon.setVisibility(View.GONE);
                    //删除数据库的数据
                    String where = "channel_id=?";
                    // The database row is matched by channel_id using the item's id, before the
                    // item is removed from the list.
                    String[] whereValue = {String.valueOf(myList.get(position).getId())};
                    db.deleteData(where,whereValue);
                    myList.remove(position);
                    notifyDataSetChanged();
                }
                // The delete listener is called on every press, including position 0, where
                // nothing is deleted; it must be set before the grid is shown.
                listener.onDelectChannelListener();
            }
        });

        return convertView;
    }


    //退出删除状态，恢复普通模式
    public void setModel() {
        mMode = Mode.NORMAL;
        holder.deleteIcon.setVisibility(View.GONE);
        //初始化adapter
        notifyDataSetChanged();
    }

    //删除频道的监听
    public interface DelectChannelListener {
        public void onDelectChannelListener();
    }


    public void setOnDelectChannelListener(DelectChannelListener listener) {
        this.listener = listener;
    }

    /**
     * 长按频道时的回调
     */
    public interface ItemLongClickListener {
        public void  onItemLongClickListener();
    }

    public void setOnItemLongClickListener(ItemLongClickListener itemLongClickListener) {
        this.itemLongClickListener = itemLongClickListener;
    }

    /**
     * Closes the helper created in the constructor; later delete clicks use the same helper.
     */
    public void closeData() {
        if (db != null)
            db.closeDb();
    }

    private enum Mode {
        DEL, NORMAL
    }

    private class ViewHolder {
        TextView channelName;
        ImageButton deleteIcon;
        FrameLayout layout;
    }
}
