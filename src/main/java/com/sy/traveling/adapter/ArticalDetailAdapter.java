/*
 * Renders a mixed article feed in a ListView, choosing one of four row layouts for each item from
 * its category id: a wide highlight image row, a news row with a thumbnail, a video view and a
 * three-image gallery row. getView first asks getItemViewType for the row's type. It then either
 * inflates a fresh row and stores a holder in its tag, or takes the holder back from a recycled
 * row, and finally binds the item's fields. Every getView call rereads the picture and data-source
 * switches from the "networkInfo" preferences and the current Wi-Fi state, so a changed setting
 * applies to the next rows bound.
 */
package com.sy.traveling.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.Transformation;
import com.sy.traveling.R;
import com.sy.traveling.entity.ArticalListShowInfo;
import com.sy.traveling.util.JudgeNetworkAvailable;
import com.sy.traveling.view.HomeFragmentChildVideoView;

import java.util.Arrays;

public class ArticalDetailAdapter extends MyBaseAdapter<ArticalListShowInfo> {

    /**
     * Preferences file "networkInfo", read again on each getView so toggles apply without
     * rebuilding the adapter.
     */
    private SharedPreferences save;
    /**
     * These three flags are overwritten at the top of every getView, so between calls they hold
     * the values seen for the last row bound, not fixed adapter settings.
     */
    private boolean isWifi;
    private boolean showPicture;
    private boolean dataSource;

    public ArticalDetailAdapter(Context context) {
        super(context);
        save = context.getSharedPreferences("networkInfo", Context.MODE_PRIVATE);

    }

    @Override
    public int getViewTypeCount() {
        // Must be greater than the largest value getItemViewType returns (3). ListView keeps a
        // separate recycle pool per type, which is what makes the casts of a reused row's tag in
        // getView match its holder class. Adding a type means raising this count.
        return 4;
    }

    // 动态设置type的值
    @Override
    public int getItemViewType(int position) {
        // Category ids 9 and 2 map to type 0, ids 1 and 0 to type 1, id 8 to type 2 and id 3 to
        // type 3. Any other id falls back to type 1, the news row, so getView always has a layout.
        int type = 1;
        ArticalListShowInfo showInfo = getItem(position);
        if (showInfo.getCategoryId() == 9 || showInfo.getCategoryId() == 2) {
            type = 0;
            Log.d("tg ", "检测flag");
        } else if (showInfo.getCategoryId() == 1 || showInfo.getCategoryId() == 0) {
            type = 1;
        } else if (showInfo.getCategoryId() == 8) {
            type = 2;
        } else if (showInfo.getCategoryId() == 3) {
            type = 3;
        }
        return type;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // The type is worked out first because it decides both which layout is inflated and which
        // holder class a recycled view's tag is cast to.
        final int flag = getItemViewType(position);
        // Defaults apply when the keys were never written: pictures on, database data off.
        showPicture = save.getBoolean("showPicture", true);
        Log.d("showPicture", "" + showPicture);
        dataSource = save.getBoolean("isdbData", false);
        isWifi = JudgeNetworkAvailable.isWifiActive(context);
        ViewHolder holder = null;
        // 集锦/直播
        TgViewHolder holderTg = null;
        ThreeImgViewHolder threeImgViewHolder = null;
        final ArticalListShowInfo info = myList.get(position);
        if (convertView == null) {
            if (flag == 0) {
                // 集锦
                convertView = inflater.inflate(R.layout.xlv_cloumn_tg_item, null);
                holderTg = new TgViewHolder();
                holderTg.tgTitle = (TextView) convertView.findViewById(R.id.tv_sy_tg_title);
                holderTg.imageView = (ImageView) convertView.findViewById(R.id.image_sy_tg);
                holderTg.tv_channel_tgOrNews_source = (TextView) convertView.findViewById(R.id.tv_channel_tgOrNews_source);
                holderTg.tv_channel_tgOrNews_time = (TextView) convertView.findViewById(R.id.tv_channel_tgOrNews_time);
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
                // The holder rides on the row so that a recycled row can be rebound without
                // calling findViewById again.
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
            } else if (flag == 2) {
                // 视频
                convertView = new HomeFragmentChildVideoView(context);
            } else if (flag == 3) {
                // 图集
                convertView = inflater.inflate(R.layout.channel_has_three_img_item, null);
                threeImgViewHolder = new ThreeImgViewHolder();
                threeImgViewHolder.tv_channel_hasThreeImg_title = (TextView) convertView.findViewById(R.id.tv_channel_hasThreeImg_title);
                threeImgViewHolder.tv_channel_hasThreeImg_source = (TextView) convertView.findViewById(R.id.tv_channel_hasThreeImg_source);
                threeImgViewHolder.tv_channel_hasThreeImg_time = (TextView) convertView.findViewById(R.id.tv_channel_hasThreeImg_time);
                threeImgViewHolder.iv_channel_hasThreeImg_one = (ImageView) convertView.findViewById(R.id.iv_channel_hasThreeImg_one);
                threeImgViewHolder.iv_channel_hasThreeImg_two = (ImageView) convertView.findViewById(R.id.iv_channel_hasThreeImg_two);
                threeImgViewHolder.iv_channel_hasThreeImg_three = (ImageView) convertView.findViewById(R.id.iv_channel_hasThreeImg_three);
                threeImgViewHolder.layout = (LinearLayout) convertView.findViewById(R.id.layout_channel_three_image);
                convertView.setTag(threeImgViewHolder);
            }
        } else {
            // Reused rows already carry their holder. The video row keeps none, since the view
            // itself is bound through setEntity, so type 2 needs no branch here.
            if (flag == 0) {
                // 集锦
                holderTg = (TgViewHolder) convertView.getTag();
                Log.d("tg", "加载数据");
            } else if (flag == 1) {
                // 新闻
                holder = (ViewHolder) convertView.getTag();
            } else if (flag == 3) {
                // 图集
                threeImgViewHolder = (ThreeImgViewHolder) convertView.getTag();
            }
        }
        if (flag == 0) {
            holderTg.tgTitle.setText(info.getTitle());
            Picasso.with(context).load(info.getApp_image())
                    .config(Bitmap.Config.RGB_565)
                    .fit().into(holderTg.imageView);
            // 设置时间可见性，并清空复用行上一条的来源
            holderTg.tv_channel_tgOrNews_time.setVisibility(View.INVISIBLE);
            // Both fields are reset before the category check. Without this, a recycled highlight
            // row that last showed a category 2 item would keep that item's source and time for a
            // category 9 item.
            holderTg.tv_channel_tgOrNews_source.setText("");
            // Only category 2 items show source and update time; category 9 items leave the time
            // hidden and the source empty.
            if (info.getCategoryId() == 2) {
                holderTg.tv_channel_tgOrNews_source.setText(info.getSource());
                holderTg.tv_channel_tgOrNews_time.setText(info.getUpdate_time());
                holderTg.tv_channel_tgOrNews_time.setVisibility(View.VISIBLE);
            }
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

            // Category 0 rows never show a thumbnail. For other categories the image shows if the
            // picture switch is on, else if Wi-Fi is active, else if isdbData is true. With the
            // switch off, mobile data and isdbData false, the image is GONE.
            if (info.getCategoryId() == 0) {
                holder.imageViewNet.setVisibility(View.GONE);
            } else {
                Log.d("showPicture", "" + showPicture);
                if (showPicture) {
                    holder.imageViewNet.setVisibility(View.VISIBLE);
                    // The placeholder is set at once, so a recycled row does not keep the previous
                    // item's picture while the new one loads.
                    Picasso.with(context).load(info.getApp_image()).config(Bitmap.Config.RGB_565).fit()
                            .placeholder(R.drawable.pre_logo)// 图片加载出来前，预显示的图片
                            .error(R.drawable.pre_logo).into(holder.imageViewNet);
                } else {
                    if (isWifi) {
                        holder.imageViewNet.setVisibility(View.VISIBLE);
                        Picasso.with(context).load(info.getApp_image()).config(Bitmap.Config.RGB_565).fit()
                                .placeholder(R.drawable.pre_logo)// 图片加载出来前，预显示的图片
                                .error(R.drawable.pre_logo).into(holder.imageViewNet);
                    } else {
                        dataSource = save.getBoolean("isdbData", false);
                        if (dataSource) {
                            holder.imageViewNet.setVisibility(View.VISIBLE);
                            Picasso.with(context).load(info.getApp_image()).config(Bitmap.Config.RGB_565).fit()
                                    .placeholder(R.drawable.pre_logo)// 图片加载出来前，预显示的图片
                                    .error(R.drawable.pre_logo).into(holder.imageViewNet);
                        } else {
                            holder.imageViewNet.setVisibility(View.GONE);
                        }
                    }

                }
            }


        } else if (flag == 2) {
            ((HomeFragmentChildVideoView) convertView).setEntity(getItem(position));
        } else if (flag == 3) {
            threeImgViewHolder.tv_channel_hasThreeImg_title.setText(info.getTitle());
            threeImgViewHolder.tv_channel_hasThreeImg_source.setText(info.getSource());
            threeImgViewHolder.tv_channel_hasThreeImg_time.setText(info.getUpdate_time());
            // The image field holds paths separated by '|', for example "a.jpg|b.jpg|c.jpg".
            // Indexes 0 to 2 are read; missing parts are padded with null, which Picasso shows as
            // the placeholder.
            String path = info.getApp_image();
            String[] split = Arrays.copyOf(path.split("\\|"), 3);
            // Unlike the news row, the gallery row does not look at isdbData. The whole
            // three-image layout shows only when the picture switch is on or Wi-Fi is active, and
            // is hidden otherwise.
            if (showPicture) {
                threeImgViewHolder.layout.setVisibility(View.VISIBLE);
                Picasso.with(context).load(split[0]).config(Bitmap.Config.RGB_565).fit()
                        .placeholder(R.drawable.pre_logo)// 图片加载出来前，预显示的图片
                        .error(R.drawable.pre_logo).into(threeImgViewHolder.iv_channel_hasThreeImg_one);
                Picasso.with(context).load(split[1]).config(Bitmap.Config.RGB_565).fit()
                        .placeholder(R.drawable.pre_logo)// 图片加载出来前，预显示的图片
                        .error(R.drawable.pre_logo).into(threeImgViewHolder.iv_channel_hasThreeImg_two);
                Picasso.with(context).load(split[2]).config(Bitmap.Config.RGB_565).fit()
                        .placeholder(R.drawable.pre_logo)// 图片加载出来前，预显示的图片
                        .error(R.drawable.pre_logo).into(threeImgViewHolder.iv_channel_hasThreeImg_three);
            } else {
                if (isWifi) {
                    threeImgViewHolder.layout.setVisibility(View.VISIBLE);
                    Picasso.with(context).load(split[0]).config(Bitmap.Config.RGB_565).fit()
                            .placeholder(R.drawable.pre_logo)// 图片加载出来前，预显示的图片
                            .error(R.drawable.pre_logo).into(threeImgViewHolder.iv_channel_hasThreeImg_one);
                    Picasso.with(context).load(split[1]).config(Bitmap.Config.RGB_565).fit()
                            .placeholder(R.drawable.pre_logo)// 图片加载出来前，预显示的图片
                            .error(R.drawable.pre_logo).into(threeImgViewHolder.iv_channel_hasThreeImg_two);
                    Picasso.with(context).load(split[2]).config(Bitmap.Config.RGB_565).fit()
                            .placeholder(R.drawable.pre_logo)// 图片加载出来前，预显示的图片
                            .error(R.drawable.pre_logo).into(threeImgViewHolder.iv_channel_hasThreeImg_three);
                } else {
                    threeImgViewHolder.layout.setVisibility(View.GONE);
                }
            }

        }
        return convertView;
    }

    /**
     * Views of the news row, found once at inflation.
     */
    private class ViewHolder {
        TextView newsTitle;
        TextView newsTime;
        ImageView imageViewNet;
        TextView newsSource;
    }

    /**
     * 集锦
     */
    private class TgViewHolder {
        TextView tgTitle;
        ImageView imageView;
        /**
         * Filled only for category 2 items; see the reset in getView.
         */
        TextView tv_channel_tgOrNews_source;
        TextView tv_channel_tgOrNews_time;
    }

    /**
     * layout is the container of the three images, shown or hidden as a unit.
     */
    private class ThreeImgViewHolder {
        TextView tv_channel_hasThreeImg_title;
        ImageView iv_channel_hasThreeImg_one;
        ImageView iv_channel_hasThreeImg_two;
        ImageView iv_channel_hasThreeImg_three;
        TextView tv_channel_hasThreeImg_source;
        TextView tv_channel_hasThreeImg_time;
        LinearLayout layout;
    }


    /**
     * Picasso transformation that stretches a bitmap to the full display width and a fixed height
     * of 50 pixels, without filtering. It recycles the source, as Picasso expects when a new
     * bitmap is returned. The cast means it only works when the adapter was built with an Activity
     * context.
     */
    public class MyTransformation implements Transformation {

        @Override
        public Bitmap transform(Bitmap source) {
            WindowManager wm = ((Activity) context).getWindowManager();
            int width = wm.getDefaultDisplay().getWidth();
            int height = 50;
            Bitmap result = Bitmap.createScaledBitmap(source, width, height, false);
            source.recycle();
            return result;
        }

        @Override
        public String key() {
            // Picasso puts this key into its cache key, so any transformation that returns the
            // same key shares cached results with this one.
            return "1/2";
        }

    }
}
