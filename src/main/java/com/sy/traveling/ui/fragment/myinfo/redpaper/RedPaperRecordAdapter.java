/*
 * Binds red-packet records to rows showing each entry's date, theme name and amount. The record
 * list and the inflater come from MyBaseAdapter as myList and inflater.
 */
package com.sy.traveling.ui.fragment.myinfo.redpaper;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sy.traveling.R;
import com.sy.traveling.bean.MessageInfo;
import com.sy.traveling.ui.common.MyBaseAdapter;

/**
 * @description: 红包记录
 */
public class RedPaperRecordAdapter extends MyBaseAdapter<MessageInfo> {

    public RedPaperRecordAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Reads straight from the superclass's myList, so position must fall within its current
        // size.
        MessageInfo info = myList.get(position);
        // New rows are inflated and their three text views are cached in a ViewHolder tag.
        // Recycled rows reuse that holder and only rebind the text.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_red_paper_record, null);
            holder = new ViewHolder();
            holder.time = (TextView) convertView.findViewById(R.id.tv_red_paper_record_time);
            holder.title = (TextView) convertView.findViewById(R.id.tv_red_paper_record_title);
            holder.money = (TextView) convertView.findViewById(R.id.tv_red_paper_record_money);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // String.valueOf turns the amount into text before it is set on the view.
        holder.money.setText(String.valueOf(info.getMoney()));
        holder.title.setText(info.getThemeName());
        holder.time.setText(info.getDate());
        return convertView;
    }

    private class ViewHolder {
        private TextView time;
        private TextView title;
        private TextView money;
    }
}
