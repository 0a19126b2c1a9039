/*
 * Shows recommended channels as a list of names. A tap on a name inserts that channel into the
 * channel database, removes it from myList, redraws and then calls the DelectRecomChannelListener.
 * A listener must be registered before any tap, because it is called without a null check.
 */
package com.sy.traveling.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sy.traveling.R;
import com.sy.traveling.db.DBChannelUtil;
import com.sy.traveling.entity.ChannelInfo;

/**
 * Recommended channels; tapping one adds it to the database and removes it from this list.
 */
public class RecomChannelAdapter extends MyBaseAdapter<ChannelInfo>{
	private DelectRecomChannelListener listener;
	private DBChannelUtil db;

	
	public RecomChannelAdapter(Context context) {
		super(context);
		// One channel database helper per adapter, used by every tap.
		db = new DBChannelUtil(context);
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final ChannelInfo info = myList.get(position);
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.recom_channel_item, null);
			holder.channelName = (TextView) convertView.findViewById(R.id.tv_channel_recom);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		holder.channelName.setText(info.getTitle());
		// A new listener replaces the old one on each bind, so the captured info and position
		// belong to the row now shown even on a recycled view.
		holder.channelName.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The channel is stored before it leaves this list, and the redraw follows so the
				// row vanishes before the listener runs.
				db.insertData(info);
				myList.remove(position);
				notifyDataSetChanged();
				listener.onDelectRecomChannelListener();
			}
		});
		return  convertView;
	}
	
	public interface DelectRecomChannelListener{
		public void onDelectRecomChannelListener();
	}
	public void setOnDelectChannelListener(DelectRecomChannelListener listener){
		this.listener = listener;
	}
	private class ViewHolder{
		TextView channelName;
	}
}
