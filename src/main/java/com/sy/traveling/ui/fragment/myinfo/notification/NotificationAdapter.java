package com.sy.traveling.ui.fragment.myinfo.notification;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.baoyz.swipemenulistview.BaseSwipListAdapter;
import com.squareup.picasso.Picasso;
import com.sy.traveling.R;
import com.sy.traveling.bean.ArticalListShowInfo;

import java.util.ArrayList;

/**
 * @description: 我的通知
 */
public class NotificationAdapter extends BaseSwipListAdapter {

    private Context context;
    private ArrayList<ArticalListShowInfo> mAppList;
    private LayoutInflater inflater;

    public NotificationAdapter(ArrayList<ArticalListShowInfo> mAppList, Context context) {
        this.context = context;
        this.mAppList = mAppList;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return mAppList.size();
    }

    @Override
    public ArticalListShowInfo getItem(int position) {
        return mAppList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ArticalListShowInfo info = mAppList.get(position);
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.my_artical_show_item, null);
            holder.articalTitle = (TextView) convertView.findViewById(R.id.tv_my_artical_title);
            holder.articalSource = (TextView) convertView.findViewById(R.id.tv_my_artical_source);
            holder.articalTime = (TextView) convertView.findViewById(R.id.tv_my_artical_time);
            holder.imageUrl = (ImageView) convertView.findViewById(R.id.image_my_artical_icon);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.articalTitle.setText(info.getTitle());
        holder.articalSource.setText(info.getSource());
        holder.articalTime.setText(info.getUpdate_time());
        String image = info.getApp_image();
        if (!TextUtils.isEmpty(image) && !image.equals("null")) {
            holder.imageUrl.setVisibility(View.VISIBLE);
            Picasso.with(context)
                    .load(image)
                    .config(Bitmap.Config.RGB_565)
                    .placeholder(R.mipmap.pre_logo)
                    .error(R.mipmap.pre_logo)
                    .fit()
                    .into(holder.imageUrl);
        } else {
            holder.imageUrl.setVisibility(View.GONE);
        }
        return convertView;
    }

    private class ViewHolder {
        TextView articalTitle;
        TextView articalSource;
        TextView articalTime;
        ImageView imageUrl;
    }
}
