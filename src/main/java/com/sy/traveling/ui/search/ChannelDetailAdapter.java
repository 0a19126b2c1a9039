/*
 * Binds article-list rows for a ListView. Each item's category picks the layout: a wide promotion
 * banner (view type 0, category 9) or a text row with an optional thumbnail (type 1). When no
 * recycled view is given, getView inflates a layout and keeps its child views in a holder stored
 * as the view's tag. It then fills in the title, source, time and image, and loads images with
 * Picasso. Whether thumbnails load is decided from the saved showPicture setting and from whether
 * Wi-Fi was active when the adapter was built.
 */
package com.sy.traveling.ui.search;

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
import com.sy.traveling.bean.ArticalListShowInfo;
import com.sy.traveling.tool.util.JudgeNetworkAvailable;
import com.sy.traveling.ui.common.MyBaseAdapter;

public class ChannelDetailAdapter extends MyBaseAdapter<ArticalListShowInfo> {
	// 图片加载方式布尔值
	private boolean isWifi, dataSource, showPicture;
	// 本地获取shareprefence信息
	private SharedPreferences save;

	public ChannelDetailAdapter(Context context) {
		super(context);

		// 读取图片显示设置及数据来源,默认显示图片
		save = context.getSharedPreferences("networkInfo", context.MODE_PRIVATE);
		showPicture = save.getBoolean("showPicture", true);
		isWifi = JudgeNetworkAvailable.isWifiActive(context);
		dataSource = save.getBoolean("isdbData", false);

	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// The list hands back a convertView only for the same view type, so the tag cast below
		// matches the holder class created for that type.
		final int flag = getItemViewType(position);
		ViewHolder holder = null;
		// 推广banner图片广告

		TgViewHolder tgHolder = null;

		ArticalListShowInfo info = myList.get(position);

		if (convertView == null) {
			if (flag == 0) {
				convertView = inflater.inflate(R.layout.xlv_cloumn_tg_item, null);
				tgHolder = new TgViewHolder();
				tgHolder.tgTitle = (TextView) convertView.findViewById(R.id.tv_sy_tg_title);
				tgHolder.imageView = (ImageView) convertView.findViewById(R.id.image_sy_tg);
				final ImageView imageView = tgHolder.imageView;
				// Posted so it runs after layout, when getWidth is known; the banner then gets a
				// 2:1 box, e.g. a width of 720 px gives a height of 360. It runs only when the row
				// is first inflated, so recycled banners keep the size set then.
				tgHolder.imageView.post(new Runnable() {
					@Override
					public void run() {
						ViewGroup.LayoutParams layoutParams = imageView.getLayoutParams();
						layoutParams.height = imageView.getWidth() / 2;
						layoutParams.width = imageView.getWidth();
						imageView.setLayoutParams(layoutParams);
					}
				});
				convertView.setTag(tgHolder);
				Log.d("tg", "初始化");
			} else if (flag == 1) {
				convertView = inflater.inflate(R.layout.artical_list_item, null);
				holder = new ViewHolder();
				holder.newsTitle = (TextView) convertView.findViewById(R.id.tv_site_artical_title);
				holder.newsSource = (TextView) convertView.findViewById(R.id.tv_site_artical_source);
				holder.newsTime = (TextView) convertView.findViewById(R.id.tv_site_artical_time);
				holder.imageViewNet = (ImageView) convertView.findViewById(R.id.image_site_artical_icon);
				convertView.setTag(holder);
			}
		} else {
			if (flag == 0) {

				tgHolder = (TgViewHolder) convertView.getTag();
				Log.d("tg", "加载数据");

			} else if (flag == 1) {
				holder = (ViewHolder) convertView.getTag();
			}
		}
		if (flag == 0) {
			tgHolder.tgTitle.setText(info.getTitle());
			// RGB_565 uses two bytes per pixel instead of four, and fit() scales the bitmap to the
			// view's measured size, which relies on the size set above.
			Picasso.with(context).load(info.getApp_image()).config(Bitmap.Config.RGB_565).fit()
					.into(tgHolder.imageView);
		} else if (flag == 1) {
			holder.newsTime.setText(info.getUpdate_time());
			holder.newsTitle.setText(info.getTitle());
			holder.newsSource.setText(info.getSource());

			// The data carries the literal text "null" for a missing source, and that is shown as
			// an empty label.
			if (!info.getSource().equals("null")) {
				holder.newsSource.setText(info.getSource());
			} else {
				holder.newsSource.setText("");
			}
			// With showPicture on, any row with an image URL shows it. With it off, a thumbnail is
			// still loaded, but only when Wi-Fi was active at construction. Rows without an image
			// set the view to GONE so it takes no space.
			if (showPicture) {
				if (!info.getApp_image().equals("null")) {
					holder.imageViewNet.setVisibility(View.VISIBLE);
					Picasso.with(context).load(info.getApp_image()).config(Bitmap.Config.RGB_565).fit()
							.placeholder(R.mipmap.pre_logo).error(R.mipmap.pre_logo).into(holder.imageViewNet);
				} else {
					holder.imageViewNet.setVisibility(View.GONE);

				}

			} else if ((!info.getApp_image().equals("null")) && isWifi) {

				holder.imageViewNet.setVisibility(View.VISIBLE);
				Picasso.with(context).load(info.getApp_image()).config(Bitmap.Config.RGB_565).fit()
						.placeholder(R.mipmap.pre_logo).error(R.mipmap.pre_logo).into(holder.imageViewNet);
			} else {
				holder.imageViewNet.setVisibility(View.GONE);

			}
		}
		return convertView;
	}

	@Override
	public int getViewTypeCount() {
		// 推广、自媒、视频三种类型,类型用int来表示
		return 3;
	}

	/**
	 * Maps category 9 to 0; 1, 8 and any other category to 1, the article row (there is no video
	 * row here).
	 */
	@Override
	public int getItemViewType(int position) {

		int flag = 1;

		ArticalListShowInfo info = getItem(position);
		if (info.getCategoryId() == 9) {
			// 如果是推广
			flag = 0;
			Log.d("tg ", "检测flag");
		} else if (info.getCategoryId() == 1) {
			// 如果是自媒用户发布信息
			flag = 1;
		} else if (info.getCategoryId() == 8) {
			// 视频，按自媒的布局显示
			flag = 1;
		}
		return flag;
	}

	public class TgViewHolder {
		TextView tgTitle;
		ImageView imageView;
	}

	public class ViewHolder {

		TextView newsTitle;
		TextView newsSource;
		TextView newsTime;
		ImageView imageViewNet;
	}

}
