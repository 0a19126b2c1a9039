/*
 * Binds ActiveInfo entries to rows that show a description, a time range, a title and a
 * Picasso-loaded image. Recycled rows are reused through a ViewHolder stored in each row's tag.
 */
package com.sy.traveling.ui.fragment.myinfo.square;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.sy.traveling.R;
import com.sy.traveling.bean.ActiveInfo;
import com.sy.traveling.ui.common.MyBaseAdapter;

/**
 * 活动广场适配器
 */
public class SquareActiveAdapter extends MyBaseAdapter<ActiveInfo>{
    public SquareActiveAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // myList comes from MyBaseAdapter and holds the data given to it, so position must be
        // within its size.
        ActiveInfo info=myList.get(position);
        ViewHolder holder;

        // A new row is inflated only when none is offered for reuse. The four view lookups are
        // then cached in the holder, so rebinding a recycled row skips findViewById.
        if (convertView==null){
            holder=new ViewHolder();
            convertView=inflater.inflate(R.layout.item_myinfo_active_square,null);
            holder.describe= (TextView) convertView.findViewById(R.id.tv_item_square_describe);
            holder.title= (TextView) convertView.findViewById(R.id.tv_item_square_title);
            holder.time= (TextView) convertView.findViewById(R.id.tv_item_square_time);
            holder.icon= (ImageView) convertView.findViewById(R.id.image_item_square_icon);
            convertView.setTag(holder);
        }else {
            holder=(ViewHolder)convertView.getTag();
        }

        // Every field is set on each bind, because a reused row still carries the text of the
        // entry it showed before.
        holder.describe.setText(info.getContent());
        holder.time.setText(info.getTime());
        holder.title.setText(info.getTitle());

        // The image is loaded for every bind. Picasso retargets a reused ImageView, so a stale
        // request does not overwrite the new row; an entry without a picture loads nothing.
        Picasso.with(context).load(TextUtils.isEmpty(info.getImageUrl()) ? null : info.getImageUrl()).into(holder.icon);
        return convertView;
    }

    private class ViewHolder {
        TextView title;
        TextView describe;
        TextView time;
        ImageView icon;
    }
}
