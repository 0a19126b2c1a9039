/*
 * Renders a channel feed in a ListView with three row layouts picked from the item's category id:
 * a highlight banner, a news row with an optional thumbnail and a video view. getView asks
 * getItemViewType for the type, inflates the matching layout and stores a holder in the tag, or
 * reuses a recycled row's holder, then binds the item. The picture switch and Wi-Fi state are read
 * from the "networkInfo" preferences once in the constructor, so they stay fixed for the adapter's
 * lifetime.
 */
package com.sy.traveling.adapter;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.sy.traveling.R;
import com.sy.traveling.entity.ArticalListShowInfo;
import com.sy.traveling.util.JudgeNetworkAvailable;
import com.sy.traveling.view.HomeFragmentChildVideoView;

public class ChannelDetailAdapter extends MyBaseAdapter<ArticalListShowInfo> {

    private SharedPreferences save;
    private boolean showPicture;
    private boolean isWifi;
    private boolean dataSource;

    public ChannelDetailAdapter(Context context) {
        super(context);
        // Same preferences file as ArticalDetailAdapter, but read only here, once.
        save = context.getSharedPreferences("networkInfo", Context.MODE_PRIVATE);
        showPicture = save.getBoolean("showPicture", true);
        isWifi = JudgeNetworkAvailable.isWifiActive(context);
        dataSource = save.getBoolean("isdbData",false);
    }

    @Override
    public int getViewTypeCount() {
        // Must be greater than the largest type getItemViewType returns (2), so that ListView's
        // per-type recycling hands each row back a view of its own layout.
        return 3;
    }

    // 动态设置type的值
    @Override
    public int getItemViewType(int position) {
        // Category 9 gives type 0, 1 gives type 1 and 8 gives type 2. Any other id falls back to
        // type 1, the news row, so getView always has a layout.
        int type = 1;
        ArticalListShowInfo showInfo = getItem(position);
        if (showInfo.getCategoryId() == 9) {
            type = 0;
            Log.d("tg ", "检测flag");
        } else if (showInfo.getCategoryId() == 1) {
            type = 1;
        } else if (showInfo.getCategoryId() == 8) {
            type = 2;
        }
        return type;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // The type decides both the layout to inflate and the holder class a recycled tag is cast
        // to.
        final int flag = getItemViewType(position);
        ViewHolder holder = null;
        // 集锦/直播
        TgViewHolder holderTg = null;

        final ArticalListShowInfo info = myList.get(position);
        if (convertView == null) {
            if (flag == 0) {
                // 集锦
                convertView = inflater.inflate(R.layout.xlv_cloumn_tg_item, null);
                holderTg = new TgViewHolder();
                holderTg.tgTitle = (TextView) convertView.findViewById(R.id.tv_sy_tg_title);
                holderTg.imageView = (ImageView) convertView.findViewById(R.id.image_sy_tg);
                final ImageView imageView = holderTg.imageView;
                //动态获取imageview的宽高
                holderTg.imageView.post(new Runnable() {
                    @Override
                    public void run() {
                        android.view.ViewGroup.LayoutParams linearParams = imageView
                                .getLayoutParams(); //取控件imageView当前的布局参数
                        linearParams.height = imageView.getWidth() / 2;// 控件的高设成宽的一半

                        linearParams.width = imageView.getWidth();
                        imageView.setLayoutParams(linearParams); //使设置好的布局参数应用到控件imageView
                    }
                });
                convertView.setTag(holderTg);
                Log.d("tg", "初始化");
            } else if (flag == 1) {
                // 新闻
                convertView = inflater.inflate(R.layout.artical_list_item, null);
                holder = new ViewHolder();
                holder.newsTitle = (TextView) convertView
                        .findViewById(R.id.tv_site_artical_title);
                holder.newsSource = (TextView) convertView
                        .findViewById(R.id.tv_site_artical_source);
                holder.newsTime = (TextView) convertView
                        .findViewById(R.id.tv_site_artical_time);
                holder.imageViewNet = (ImageView) convertView
                        .findViewById(R.id.image_site_artical_icon);
                convertView.setTag(holder);
            }else if (flag == 2) {
                // 视频
                convertView = new HomeFragmentChildVideoView(context);

            }
        } else {
            // The video row keeps no holder; it is bound through setEntity below.
            if (flag == 0) {
                // 集锦
                holderTg = (TgViewHolder) convertView.getTag();
                Log.d("tg", "加载数据");
            } else if (flag == 1) {
                // 新闻
                holder = (ViewHolder) convertView.getTag();
            }
        }
        // Highlight rows bind only the title and image; the layout's source and time fields are
        // not touched.
        if (flag == 0) {
            holderTg.tgTitle.setText(info.getTitle());
            Picasso.with(context).load(info.getApp_image())
                    .config(Bitmap.Config.RGB_565)
                    .fit().into(holderTg.imageView);
        } else if (flag == 1) {
            // 仅Picasso展示加载图片
            holder.newsTime.setText(info.getUpdate_time());
            holder.newsTitle.setText(info.getTitle());
            holder.newsSource.setText(info.getSource());
            // A source equal to the literal text "null" is shown as blank.
            if (!info.getSource().equals("null")) {
                holder.newsSource.setText(info.getSource());

            } else {
                holder.newsSource.setText("");
            }

            // No category is exempted here. A thumbnail shows when the image value is not the
            // literal "null" and either the picture switch is on or Wi-Fi was active at
            // construction; otherwise it is GONE.
            if (showPicture) {
                if (!info.getApp_image().equals("null")) {
                    holder.imageViewNet.setVisibility(View.VISIBLE);
                    // The placeholder replaces a recycled row's old picture at once while the new
                    // one loads.
                    Picasso.with(context).load(info.getApp_image()).config(Bitmap.Config.RGB_565).fit()
                            .placeholder(R.drawable.pre_logo)// 图片加载出来前，预显示的图片
                            .error(R.drawable.pre_logo).into(holder.imageViewNet);
                } else {
                    holder.imageViewNet.setVisibility(View.GONE);
                }
            } else {
                // 判断是否为wifi模式，可以显示，不能显示话不显示
                if (!info.getApp_image().equals("null") && isWifi) {
                    holder.imageViewNet.setVisibility(View.VISIBLE);

                    Picasso.with(context).load(info.getApp_image()).config(Bitmap.Config.RGB_565).fit()
                            .placeholder(R.drawable.pre_logo)// 图片加载出来前，预显示的图片
                            .error(R.drawable.pre_logo).into(holder.imageViewNet);
                } else {
                    holder.imageViewNet.setVisibility(View.GONE);
                }
            }
        } else if (flag == 2) {
                ((HomeFragmentChildVideoView) convertView).setEntity(getItem(position));
        }
        return convertView;
    }

    /**
     * Views of the news row, found once at inflation and reused through the row's tag.
     */
    public class ViewHolder {
        TextView newsTitle;
        TextView newsTime;
        ImageView imageViewNet;
        TextView newsSource;

    }

    /**
     * 集锦
     */
    public class TgViewHolder {
        /**
         * Holder of the highlight row, which binds only a title and a banner image.
         */
        TextView tgTitle;
        ImageView imageView;
    }
}
