/*
 * Grid adapter for recommended channels: tapping a title inserts that channel into the database,
 * removes it from this list, redraws the grid and notifies the registered listener so the caller
 * can refresh its own channel list.
 */
package com.sy.traveling.ui.fragment.home;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sy.traveling.R;
import com.sy.traveling.bean.ChannelInfo;
import com.sy.traveling.tool.db.DBChannelUtil;
import com.sy.traveling.ui.common.MyBaseAdapter;

public class RecomChannelAdapter extends MyBaseAdapter<ChannelInfo>  {

    private DBChannelUtil db;
    private DelectRecomChannelListener listener;

    public RecomChannelAdapter(Context context) {
        super(context);
        db = new DBChannelUtil(context);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // The item is read before the click handler is created, so the handler inserts the exact
        // channel shown in this row.
        final ChannelInfo info = myList.get(position);
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.recom_channel_item, null);
            holder.channelName = (TextView) convertView.findViewById(R.id.tv_channel_recom);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        holder.channelName.setText(info.getTitle());
        holder.channelName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //插入数据库
                db.insertData(info);
                // Removing by the bound position changes the positions of later items;
                // notifyDataSetChanged rebinds them so their handlers get the new positions.
                myList.remove(position);
                //更新adapter
                notifyDataSetChanged();
                // The listener is called without a null check, so setOnDelectChannelListener must
                // be called before any title is tapped.
                listener.onDelectRecomChannelListener();
            }
        });
        return convertView;
    }

    public interface  DelectRecomChannelListener{
        public void onDelectRecomChannelListener();
    }

    public void setOnDelectChannelListener(DelectRecomChannelListener listener){
          this.listener = listener;
    }
    private class ViewHolder {
        TextView channelName;
    }
}
