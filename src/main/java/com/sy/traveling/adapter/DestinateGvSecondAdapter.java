/*
 * Binds each CityDetailInfo to a text-only grid cell with the city name and a marker icon, visible
 * only when the item's label equals one fixed string. Views are cached in a ViewHolder set as the
 * view's tag. Tapping the name starts CityDetailActivity with the item's name under "name" and its
 * id under "city".
 */
package com.sy.traveling.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.sy.traveling.R;
import com.sy.traveling.activity.CityDetailActivity;
import com.sy.traveling.entity.CityDetailInfo;

public class DestinateGvSecondAdapter extends MyBaseAdapter<CityDetailInfo> {

	
	public DestinateGvSecondAdapter(Context context) {
		super(context);
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.destinate_city_gridview_second_item, null);
			holder = new ViewHolder();
			holder.cityName = (TextView) convertView.findViewById(R.id.tv_destinate_gv_second_city_name);
			holder.imageRq = (ImageView) convertView.findViewById(R.id.image_second_rq);
			convertView.setTag(holder);
		}else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.cityName.setText(myList.get(position).getName());
		// Visibility is set in both branches because a recycled cell keeps the previous item's
		// marker state.
		if (myList.get(position).getdDroperateLable().equals("人气")) {
			holder.imageRq.setVisibility(View.VISIBLE);
		}else {
			holder.imageRq.setVisibility(View.GONE);
		}
		// The listener is replaced on every bind, so it reads the position of the item this cell
		// now shows.
		holder.cityName.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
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
		ImageView imageRq;
	}
}
