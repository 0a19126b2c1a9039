/*
 * Lists site channels and highlights one selected row. The row at currentItem gets a white
 * background and green text, and every other row gets light gray with black text. setSelect stores
 * the new position and redraws. Until it is first called, position 0 is highlighted because the
 * int field starts at 0.
 */
package com.sy.traveling.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sy.traveling.R;
import com.sy.traveling.entity.ChannelInfo;

public class SiteChannelAdapter extends MyBaseAdapter<ChannelInfo>{
	
	private int currentItem;
	public SiteChannelAdapter(Context context) {
		super(context);
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ChannelInfo info = myList.get(position);
		// Inflated anew on every call, so colors from an earlier row never carry over to a reused
		// view.
		View view = inflater.inflate(R.layout.item_site_channel, null);
		TextView name = (TextView)view.findViewById(R.id.tv_site_channel);
		if (currentItem == position) {
			view.setBackgroundResource(R.color.white);
			name.setTextColor(context.getResources().getColor(R.color.green));
		}else {
			view.setBackgroundResource(R.color.light_gray);
			name.setTextColor(context.getResources().getColor(R.color.black));
		}
		name.setText(info.getTitle());
		return view;
	}
	
	/**
	 * Any position works, and one outside the list simply leaves no row highlighted.
	 */
	public void setSelect(int position){
		currentItem = position;
		notifyDataSetChanged();
	}
	
}
