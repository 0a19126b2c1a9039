/*
 * Binds each MessageInfo's title, content and date into an item_message row. The three text views
 * are looked up once per inflated row and kept in a ViewHolder tag, so recycled rows only need
 * their text set again.
 */
package com.sy.traveling.ui.fragment.myinfo.messageleave;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sy.traveling.R;
import com.sy.traveling.bean.MessageInfo;
import com.sy.traveling.ui.common.MyBaseAdapter;

/**
 * @description: 系统消息
 */
public class MessageAdapter extends MyBaseAdapter<MessageInfo> {

    public MessageAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        MessageInfo info = myList.get(position);
        if (convertView == null) {
            // Inflating with a null parent means the layout_ attributes on the XML root are not
            // applied.
            convertView = inflater.inflate(R.layout.item_message, null);
            holder = new ViewHolder();
            holder.title = (TextView) convertView.findViewById(R.id.tv_message_title);
            holder.content = (TextView) convertView.findViewById(R.id.tv_message_content);
            holder.date = (TextView) convertView.findViewById(R.id.tv_message_date);
            convertView.setTag(holder);
        } else {
            // A recycled row carries the holder that was set when the row was first inflated.
            holder = (ViewHolder) convertView.getTag();
        }
        // All three fields are set on every call, so no text is left over from the message a
        // recycled row showed before.
        holder.title.setText(info.getTitle());
        holder.content.setText(info.getContent());
        holder.date.setText(info.getDate());
        return convertView;
    }

    /**
     * Caches a row's three text views so getView does no lookups on reuse.
     */
    private class ViewHolder {
        private TextView title;
        private TextView content;
        private TextView date;
    }
}
