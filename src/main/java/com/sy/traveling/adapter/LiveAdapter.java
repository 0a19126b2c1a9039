/*
 * Binds each LiveInfo to a row showing its name, formatted begin time, participant count, a state
 * label with icon, and a blurred background image. The state string is compared case-insensitively
 * with "True". A match selects the first label text and the R.mipmap.live icon; any other value
 * selects the second text and R.mipmap.living. Views are cached in a ViewHolder stored as the
 * view's tag.
 */
package com.sy.traveling.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.sy.traveling.R;
import com.sy.traveling.entity.LiveInfo;
import com.sy.traveling.util.BlurTransformation;
import com.sy.traveling.util.CommonUtil;

public class LiveAdapter extends MyBaseAdapter<LiveInfo> {

	public LiveAdapter(Context context) {
		super(context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		LiveInfo info = myList.get(position);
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
		}else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		holder.name.setText(info.getName());
		// The raw begin date goes through CommonUtil.strToDateLong before it is displayed.
		holder.time.setText(CommonUtil.strToDateLong(info.getBeginData()));
		// The count is joined with a fixed suffix. A sum of 12 shows as "12" followed by that
		// suffix.
		holder.sum.setText(info.getSum()+"人参与");
		if (info.getState().equalsIgnoreCase("True")) {
			holder.state.setText("直播回顾");
			holder.stateIcon.setImageResource(R.mipmap.live);
		}else {
			holder.state.setText("直播中");
			holder.stateIcon.setImageResource(R.mipmap.living);
		}
		
		// Uses the shared BlurTransformation from the util package rather than an adapter-local
		// one. No error drawable is configured, only a placeholder.
		Picasso.with(context).load(info.getImageUrl())
		.config(Bitmap.Config.RGB_565)
		.transform(new BlurTransformation())
		.fit()     
		.placeholder(R.drawable.pre_logo)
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
