/*
 * Fills a list of MyTaskInfo rows, each showing an icon from the entry's drawable resource id next
 * to its category label.
 */
package com.sy.traveling.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.sy.traveling.R;
import com.sy.traveling.entity.MyTaskInfo;

public class PersonalInfoAdapter extends MyBaseAdapter<MyTaskInfo>{

	
	public PersonalInfoAdapter(Context context) {
		super(context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		MyTaskInfo info = getItem(position);
		// A fresh view is inflated on every call and convertView is ignored, so no row view is
		// reused while scrolling.
		View view = inflater.inflate(R.layout.myinfo_listview_item, null);
		ImageView icon = (ImageView) view.findViewById(R.id.image_lv_myinfo_icon);
		TextView infoKind = (TextView) view.findViewById(R.id.tv_lv_category);
		icon.setImageResource(info.getImageId());
		infoKind.setText(info.getCategory());
		return view;
	}

	
}
