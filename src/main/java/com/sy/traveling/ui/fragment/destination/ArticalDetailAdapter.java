/*
 * Builds list rows for article items in one of three layouts picked from each item's category id:
 * a wide-image row for categories 9 and 2, a three-image row for category 3, and a text row with
 * one optional image for every other category. getItemViewType maps the category to a layout flag.
 * getView inflates that layout and stores a holder in its tag when no recycled view is given, then
 * binds text and starts Picasso image loads. Whether images load is decided again on every getView
 * call from the "networkInfo" preferences and whether Wi-Fi is active. A nested Picasso
 * Transformation scales a bitmap to the display width and a fixed height.
 */
package com.sy.traveling.ui.fragment.destination;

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
import com.sy.traveling.bean.ArticalListShowInfo;
import com.sy.traveling.tool.util.JudgeNetworkAvailable;
import com.sy.traveling.ui.common.MyBaseAdapter;

import java.util.Arrays;

/**
 * Rows come from the base adapter's list, and each row's layout and holder type follow the flag
 * from getItemViewType.
 */
public class ArticalDetailAdapter extends MyBaseAdapter<ArticalListShowInfo> {
    /**
     * Re-read from preferences at the start of every getView, defaulting to true, so a change to
     * the setting applies on the next bind.
     */
    private boolean showPicture;
    private SharedPreferences save;
    private boolean isWifi;
    /**
     * Read from the "isdbData" preference with default false; it only matters for single-image
     * rows when showPicture is off and Wi-Fi is not active.
     */
    private boolean dataSource;//false  正常加载   ture  数据消耗

    public ArticalDetailAdapter(Context context) {
        super(context);
        // Only the preference handle is kept; values are read per row, so the adapter never caches
        // a stale setting.
        save = context.getSharedPreferences("networkInfo", Context.MODE_PRIVATE);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // ListView recycles views per type, so a non-null convertView always came from a row with
        // the same flag, which keeps the tag casts below valid.
        int flag = getItemViewType(position);
        showPicture = save.getBoolean("showPicture", true);
        Log.d("showPicture", showPicture + "");
        dataSource = save.getBoolean("isdbData", false);
        // Checked per row, so rows bound after a network change use the new state.
        isWifi = JudgeNetworkAvailable.isWifiActive(context);
        ViewHolder holder = null;//有图片的
        TgViewHolder tgHolder = null;//团购的
        ThreeImgViewHolder threeImgViewHolder = null;
        ArticalListShowInfo info = myList.get(position);
        // getItemViewType only returns 0, 1 or 3, so one of these branches always builds the view
        // and its holder.
        if (convertView == null) {
            if (flag == 0) {//团购
                convertView = inflater.inflate(R.layout.xlv_cloumn_tg_item, null);
                tgHolder = new TgViewHolder();
                tgHolder.tgTitle = (TextView) convertView.findViewById(R.id.tv_sy_tg_title);
                tgHolder.imageView = (ImageView) convertView.findViewById(R.id.image_sy_tg);
                tgHolder.tv_channel_tgOrNews_source = (TextView) convertView.findViewById(R.id.tv_channel_tgOrNews_source);
                tgHolder.tv_channel_tgOrNews_time = (TextView) convertView.findViewById(R.id.tv_channel_tgOrNews_time);
                final ImageView imageView = tgHolder.imageView;
                // Deferred with post because the width is still 0 before layout; once measured,
                // the height is set to half the width, e.g. 720 px wide gives 360 px high. This
                // runs only when the view is created, and recycled views keep these params.
                tgHolder.imageView.post(new Runnable() {

                    @Override
                    public void run() {
                        ViewGroup.LayoutParams layoutParams = imageView.getLayoutParams();
                        layoutParams.height = imageView.getWidth() / 2;
                        layoutParams.width = imageView.getWidth();
                        imageView.setLayoutParams(layoutParams);

                    }
                });
                // The holder goes in the tag so that later binds skip the findViewById lookups.
                convertView.setTag(tgHolder);
                Log.d("tg", "初始化");
            } else if (flag == 1) {//文章带图布局
                convertView = inflater.inflate(R.layout.artical_list_item, null);
                holder = new ViewHolder();
                holder.newsTitle = (TextView) convertView.findViewById(R.id.tv_site_artical_title);
                holder.newsSource = (TextView) convertView.findViewById(R.id.tv_site_artical_source);
                holder.newsTime = (TextView) convertView.findViewById(R.id.tv_site_artical_time);
                holder.imageViewNet = (ImageView) convertView.findViewById(R.id.image_site_artical_icon);
                convertView.setTag(holder);
                //使其缓存两个对象的标识
            } else if (flag == 3) {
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
            // Recycled view: only the holder is fetched here, and all text and images are set
            // again below.
            if (flag == 0)//团购
            {
                tgHolder = (TgViewHolder) convertView.getTag();
                Log.d("tg", "加载数据");
            } else if (flag == 1) {
                holder = (ViewHolder) convertView.getTag();
            } else if (flag == 3) {
                threeImgViewHolder = (ThreeImgViewHolder) convertView.getTag();
            }
        }

        if (flag == 0) {
            tgHolder.tgTitle.setText(info.getTitle());
            // fit() resizes to the view's measured size, and RGB_565 uses 2 bytes per pixel
            // instead of ARGB_8888's 4.
            Picasso.with(context).load(info.getApp_image()).config(Bitmap.Config.RGB_565).fit().into(tgHolder.imageView);
            // The time is hidden on every bind so a recycled row does not keep a time from an
            // earlier category-2 item; only category 2 shows it again.
            tgHolder.tv_channel_tgOrNews_time.setVisibility(View.INVISIBLE);
            if (info.getCategoryId() == 2) {
                tgHolder.tv_channel_tgOrNews_source.setText(info.getSource());
                tgHolder.tv_channel_tgOrNews_time.setText(info.getUpdate_time());
                tgHolder.tv_channel_tgOrNews_time.setVisibility(View.VISIBLE);
            }
        } else if (flag == 1) {
            holder.newsTime.setText(info.getUpdate_time());
            holder.newsTitle.setText(info.getTitle());
            holder.newsSource.setText(info.getSource());
            // A source equal to the literal text "null" is shown as an empty label.
            if (!info.getSource().equals("null"))
            {
                holder.newsSource.setText(info.getSource());
            } else {
                holder.newsSource.setText("");
            }
            // Category 0 has no picture, so the image view is removed from the layout and the text
            // takes the row.
            if (info.getCategoryId() == 0)//无图片
            {
                holder.imageViewNet.setVisibility(View.GONE);
            } else//有图片
            {
                Log.d("showPicture", showPicture + "");
                // The image loads if showPicture is on, else if Wi-Fi is active, else if isdbData
                // is on; otherwise it is hidden. Example: showPicture false, mobile data, isdbData
                // false leads to GONE.
                if (showPicture) {
                    holder.imageViewNet.setVisibility(View.VISIBLE);
                    Picasso.with(context).load(info.getApp_image()).config(Bitmap.Config.RGB_565).fit()
                            .placeholder(R.mipmap.pre_logo).error(R.mipmap.pre_logo).into(holder.imageViewNet);
                } else//不优先加载图片
                {
                    if (isWifi)//wifi下加载
                    {
                        holder.imageViewNet.setVisibility(View.VISIBLE);
                        Picasso.with(context).load(info.getApp_image()).config(Bitmap.Config.RGB_565).fit()
                                .placeholder(R.mipmap.pre_logo).error(R.mipmap.pre_logo).into(holder.imageViewNet);
                    } else//no-wifi
                    {
                        dataSource = save.getBoolean("isdbData", false);
                        if (dataSource)//流量环境加载
                        {
                            holder.imageViewNet.setVisibility(View.VISIBLE);
                            Picasso.with(context).load(info.getApp_image()).config(Bitmap.Config.RGB_565).fit()
                                    .placeholder(R.mipmap.pre_logo).error(R.mipmap.pre_logo).into(holder.imageViewNet);
                        } else//不加载图片
                        {

                            // GONE rather than INVISIBLE so the row collapses to the text only.
                            holder.imageViewNet.setVisibility(View.GONE);
                        }
                    }


                }
            }
        } else if (flag == 3) {//三张图片
            // Source and time are set with no check for the "null" text, unlike the single-image
            // row.
            threeImgViewHolder.tv_channel_hasThreeImg_title.setText(info.getTitle());
            threeImgViewHolder.tv_channel_hasThreeImg_source.setText(info.getSource());
            threeImgViewHolder.tv_channel_hasThreeImg_time.setText(info.getUpdate_time());
            // app_image holds up to three URLs joined by '|'. All three indexes are read below, so
            // missing parts are null, which loads only the placeholder.
            String[] imageArray = Arrays.copyOf(info.getApp_image().split("\\|"), 3);
            // These rows don't consult isdbData: with showPicture off and no Wi-Fi, the whole
            // image strip is hidden whatever the data setting.
            if (showPicture) {
                threeImgViewHolder.layout.setVisibility(View.VISIBLE);
                Picasso.with(context).load(imageArray[0]).config(Bitmap.Config.RGB_565).fit().placeholder(R.mipmap.pre_logo).error(R.mipmap.pre_logo).into(threeImgViewHolder.iv_channel_hasThreeImg_one);
                Picasso.with(context).load(imageArray[1]).config(Bitmap.Config.RGB_565).fit().placeholder(R.mipmap.pre_logo).error(R.mipmap.pre_logo).into(threeImgViewHolder.iv_channel_hasThreeImg_two);
                Picasso.with(context).load(imageArray[2]).config(Bitmap.Config.RGB_565).fit().placeholder(R.mipmap.pre_logo).error(R.mipmap.pre_logo).into(threeImgViewHolder.iv_channel_hasThreeImg_three);
            } else if (isWifi) {
                threeImgViewHolder.layout.setVisibility(View.VISIBLE);
                Picasso.with(context).load(imageArray[0]).config(Bitmap.Config.RGB_565).fit().placeholder(R.mipmap.pre_logo).error(R.mipmap.pre_logo).into(threeImgViewHolder.iv_channel_hasThreeImg_one);
                Picasso.with(context).load(imageArray[1]).config(Bitmap.Config.RGB_565).fit().placeholder(R.mipmap.pre_logo).error(R.mipmap.pre_logo).into(threeImgViewHolder.iv_channel_hasThreeImg_two);
                Picasso.with(context).load(imageArray[2]).config(Bitmap.Config.RGB_565).fit().placeholder(R.mipmap.pre_logo).error(R.mipmap.pre_logo).into(threeImgViewHolder.iv_channel_hasThreeImg_three);

            } else {

                // Hiding the container removes all three images at once, and the next bind that
                // shows it reloads all three.
                threeImgViewHolder.layout.setVisibility(View.GONE);
            }

        }
        return convertView;
    }

    /**
     * ListView keeps one recycle pool per type index 0 to 3, and index 2 is never returned, so its
     * pool stays empty.
     */
    @Override
    public int getViewTypeCount() {
        // Must stay greater than the largest value getItemViewType returns (3).
        return 4;
    }

    @Override
    public int getItemViewType(int position) {
        // Example: categoryId 3 gives 3, 2 or 9 gives 0, and 0, 1, 8 or any other value gives 1.
        ArticalListShowInfo info = getItem(position);
        // 其他类别按文章带图布局显示
        int flag = 1;
        // Both categories share the wide-image layout; getView then shows source and time only for
        // category 2.
        if (info.getCategoryId() == 9 || info.getCategoryId() == 2)//团购
        {

            Log.d("tg ", "检测flag");
            flag = 0;
        } else if (info.getCategoryId() == 1 || info.getCategoryId() == 0) {
            flag = 1;
        } else if (info.getCategoryId() == 8) {
            flag = 1;    // 这里没有视频布局，视频也按文章带图布局显示
        } else if (info.getCategoryId() == 3) {
            flag = 3;
        }
        return flag;
    }

    /**
     * Views of the wide-image layout, filled once when the row is inflated.
     */
    private class TgViewHolder {
        TextView tgTitle;
        ImageView imageView;
        TextView tv_channel_tgOrNews_source;
        TextView tv_channel_tgOrNews_time;
    }

    /**
     * Views of the three-image layout; layout is the container hidden when pictures are not
     * loaded.
     */
    private class ThreeImgViewHolder {
        private TextView tv_channel_hasThreeImg_title;
        private TextView tv_channel_hasThreeImg_source;
        private TextView tv_channel_hasThreeImg_time;
        private ImageView iv_channel_hasThreeImg_one;
        private ImageView iv_channel_hasThreeImg_two;
        private ImageView iv_channel_hasThreeImg_three;
        private LinearLayout layout;
    }

    /**
     * Views of the single-image article layout; imageViewNet may be VISIBLE or GONE depending on
     * the item and settings.
     */
    private class ViewHolder {
        TextView newsTitle;
        TextView newsSource;
        TextView newsTime;
        ImageView imageViewNet;
    }


    /**
     * Stretches each bitmap to the full display width and 50 px high, ignoring its aspect ratio.
     */
    public class MyTransformation implements Transformation {

        @Override
        public Bitmap transform(Bitmap source) {
            int width;
            // The adapter's context must be an Activity here, otherwise the cast throws.
            WindowManager windowManager = ((Activity) context).getWindowManager();
            width = windowManager.getDefaultDisplay().getWidth();

            int targetHeight = 50;
            // filter false skips bilinear filtering; the source is recycled because Picasso
            // requires it when a transformation returns a new bitmap.
            Bitmap result = Bitmap.createScaledBitmap(source, width, targetHeight,
                    false);
            source.recycle();
            return result;
        }

        @Override
        public String key() {
            // Picasso uses this key in the cache key of the transformed image.
            return "1/2";
        }

    }

}
