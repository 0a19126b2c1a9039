/*
 * Binds each CityDetailInfo to a grid cell that shows its name, its operate title, a marker icon
 * and a blurred big image loaded with Picasso. The marker shows only when the item's label equals
 * one fixed string. Cells are recycled through a ViewHolder stored as the view's tag, so
 * findViewById runs only when a new cell is inflated. The blur is a Picasso Transformation that
 * passes the shared scaleRatio to FastBlurUtil. Tapping the image opens CityDetailActivity with
 * the item's name and id.
 */
package com.sy.traveling.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.Transformation;
import com.sy.traveling.R;
import com.sy.traveling.activity.CityDetailActivity;
import com.sy.traveling.entity.CityDetailInfo;
import com.sy.traveling.util.FastBlurUtil;

public class DestinateGvFirstAdapter extends MyBaseAdapter<CityDetailInfo> {

	/**
	 * Passed to FastBlurUtil as the scale ratio for every image this adapter blurs.
	 */
	private int scaleRatio = 1;
	public DestinateGvFirstAdapter(Context context) {
		super(context);
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		final CityDetailInfo info = myList.get(position);
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.destinate_city_gridview_first_item, null);
			holder.cityName = (TextView) convertView.findViewById(R.id.tv_destinate_gv_first_city_name);
			holder.cityDescribe = (TextView) convertView.findViewById(R.id.tv_destinate_gv_first_city_describe);
			holder.smallImage = (ImageView) convertView.findViewById(R.id.image_net_city_show);
			holder.imageRq = (ImageView) convertView.findViewById(R.id.image_first_rq);
			convertView.setTag(holder);
		}else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		holder.cityName.setText(info.getName());
		holder.cityDescribe.setText(info.getOperateTitle());
		// Both branches set visibility because a recycled cell may still carry the marker state of
		// the item it showed before.
		if (info.getdDroperateLable().equals("人气")) {
			holder.imageRq.setVisibility(View.VISIBLE);
		}else {
			holder.imageRq.setVisibility(View.GONE);
		}
		
		// RGB_565 stores two bytes per pixel instead of four. fit() waits until the ImageView is
		// laid out and resizes to its bounds. The same drawable serves as both placeholder and
		// error image.
		Picasso.with(context).load(info.getBigImageUrl())
		.config(Bitmap.Config.RGB_565)
		.transform(new BlurTransformation())
		.fit()     
		.placeholder(R.drawable.pre_logo)
		.error(R.drawable.pre_logo)
		.into(holder.smallImage);
		
		// A new listener is set on every bind, so a recycled cell opens the item at the position
		// it currently shows.
		holder.smallImage.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context, CityDetailActivity.class);
				intent.putExtra("name", myList.get(position).getName());
				intent.putExtra("city", myList.get(position).getId());
				context.startActivity(intent);
			}
		});
		return convertView;
	}
	
	private class ViewHolder {
		TextView cityName;
		TextView cityDescribe;
		ImageView smallImage;
		ImageView imageRq;
	}
	
	private class BlurTransformation implements Transformation {
		@Override
		public Bitmap transform(Bitmap source) {
			// Picasso expects a transformation that returns a new bitmap to recycle its input, so
			// the source is released once the blurred copy exists.
			Bitmap bitmapBlur = FastBlurUtil.nativeImageWithFastBlur(source, scaleRatio);
			source.recycle();
			return bitmapBlur;
		}

		@Override
		public String key() {
			// Picasso adds this key to its cache key, so every blurred load from this adapter
			// shares the same suffix whatever scaleRatio is.
			return "blur";
		}
	}
	
}
