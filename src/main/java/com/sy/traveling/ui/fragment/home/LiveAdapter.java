/*
 * List adapter for live-event rows: each LiveInfo item fills a recycled row with its name,
 * formatted start time, participant count, a state label and icon, and a blurred background image
 * loaded by Picasso.
 */
package com.sy.traveling.ui.fragment.home;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.sy.traveling.R;
import com.sy.traveling.bean.LiveInfo;
import com.sy.traveling.tool.util.BlurTransformation;
import com.sy.traveling.tool.util.CommonUtil;
import com.sy.traveling.ui.common.MyBaseAdapter;

public class LiveAdapter extends MyBaseAdapter<LiveInfo> {

    public LiveAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // myList and inflater come from MyBaseAdapter; position must be within myList.
        final LiveInfo info = myList.get(position);
        ViewHolder holder;
        // Rows are inflated only when there is no view to recycle; a recycled row brings its
        // ViewHolder in its tag, which avoids repeated findViewById lookups.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.item_live, null);
            holder.bgIcon = (ImageView) convertView.findViewById(R.id.image_item_live_bg);
            holder.stateIcon = (ImageView) convertView.findViewById(R.id.image_item_live_state);
            holder.name = (TextView) convertView.findViewById(R.id.tv_item_live_name);
            holder.sum = (TextView) convertView.findViewById(R.id.tv_item_live_sum);
            holder.state = (TextView) convertView.findViewById(R.id.tv_item_live_state);
            holder.time = (TextView) convertView.findViewById(R.id.tv_item_live_time);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.name.setText(info.getName());
        holder.time.setText(CommonUtil.strToDateLong(info.getBeginData()));
        holder.sum.setText(info.getSum() + "人参与");
        // A state of "True" in any letter case shows the replay label and icon; any other value
        // shows the live label. A null state would throw here.
        if (info.getState().equalsIgnoreCase("True")) {
            holder.state.setText("直播回顾");
            holder.stateIcon.setImageResource(R.mipmap.live);
        } else {
            holder.state.setText("直播中");
            holder.stateIcon.setImageResource(R.mipmap.living);
        }
        // RGB_565 uses half the memory of ARGB_8888. The placeholder shows until the blurred image
        // fits into the row.
        Picasso.with(context)
                .load(info.getImageUrl())
                .config(Bitmap.Config.RGB_565)
                .transform(new BlurTransformation())
                .fit()
                .placeholder(R.mipmap.pre_logo)
                .into(holder.bgIcon);
        return convertView;
    }

    private class ViewHolder {
        ImageView bgIcon;
        ImageView stateIcon;
        TextView name;
        TextView sum;
        TextView state;
        TextView time;
    }
}
