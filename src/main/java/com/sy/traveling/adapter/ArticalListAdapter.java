/*
 * Binds article items to a single news-row layout with title, source, update time and an optional
 * thumbnail. The picture switch comes from the "switchSet" preferences, and it and the Wi-Fi state
 * are read once in the constructor. A change in either therefore only reaches a newly created
 * adapter. A thumbnail appears when the image field is not the literal text "null" and either the
 * picture switch is on or Wi-Fi was active at construction.
 */
package com.sy.traveling.adapter;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.sy.traveling.R;
import com.sy.traveling.entity.ArticalListShowInfo;
import com.sy.traveling.util.JudgeNetworkAvailable;

public class ArticalListAdapter extends MyBaseAdapter<ArticalListShowInfo> {
	Bitmap image = null, bit = null;
	private SharedPreferences save;
	private boolean showPicture;
	private boolean isWifi;
	public ArticalListAdapter(Context context) {
		super(context);
		save = context.getSharedPreferences("switchSet",
				Context.MODE_PRIVATE);
		// Defaults to showing pictures when the key was never written.
		showPicture = save.getBoolean("showPicture", true);
		isWifi = JudgeNetworkAvailable.isWifiActive(context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ArticalListShowInfo articalInfo = myList.get(position);
		ViewHolder hold = null;

		// A fresh row gets a holder stored in its tag; a recycled row returns that same holder.
		if (convertView == null) {
			hold = new ViewHolder();
			convertView = inflater.inflate(R.layout.artical_list_item, null);
			hold.articalTitle = (TextView) convertView
					.findViewById(R.id.tv_site_artical_title);
			hold.articalSource = (TextView) convertView
					.findViewById(R.id.tv_site_artical_source);
			hold.articalTime = (TextView) convertView
					.findViewById(R.id.tv_site_artical_time);
			hold.articalIcon = (ImageView) convertView
					.findViewById(R.id.image_site_artical_icon);
			convertView.setTag(hold);
		} else {
			hold = (ViewHolder) convertView.getTag();
		}
		hold.articalTitle.setText(articalInfo.getTitle());
		hold.articalSource.setText(articalInfo.getSource());
		hold.articalTime.setText(articalInfo.getUpdate_time());
		// 判断是否可以显示图片（流量模式）
		if (showPicture) {
			// Even with pictures allowed, the literal "null" image value hides the icon instead of
			// loading it.
			if (!articalInfo.getApp_image().equals("null")) {
				hold.articalIcon.setVisibility(View.VISIBLE);
				Picasso.with(context).load(articalInfo.getApp_image())
						.placeholder(R.drawable.pre_logo)// 图片加载出来前，预显示的图片

						.error(R.drawable.pre_logo).into(hold.articalIcon);
			} else {
				hold.articalIcon.setVisibility(View.GONE);
			}
		} else {
			// 判断是否为wifi模式，可以显示，不能显示话不显示
			if (!articalInfo.getApp_image().equals("null") && isWifi) {
				hold.articalIcon.setVisibility(View.VISIBLE);
				// This path sets no placeholder or error image, unlike the branch above.
				Picasso.with(context).load(articalInfo.getApp_image())
						.into(hold.articalIcon);
			} else {
				hold.articalIcon.setVisibility(View.GONE);
			}
		}

		return convertView;
	}

	private class ViewHolder {
		TextView articalTitle;
		TextView articalTime;
		ImageView articalIcon;
		TextView articalSource;
	}

}
