/*
 * Lists stored push notifications in a SwipeListView, showing each entry's title as the content
 * together with its update time. A delete click reads the row position from the button's tag and
 * animates the row away. It then deletes the matching pushId row from the push database and
 * removes the entry from myList before redrawing. closeData releases the database helper.
 */
package com.sy.traveling.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fortysevendeg.swipelistview.SwipeListView;
import com.sy.traveling.R;
import com.sy.traveling.db.DBJpushUtil;
import com.sy.traveling.entity.ArticalListShowInfo;

public class NotificationAdapter extends MyBaseAdapter<ArticalListShowInfo> {

	private SwipeListView swipeListView;
	private DBJpushUtil db;
	
	public NotificationAdapter(Context context, SwipeListView swipeListView) {
		super(context);
		this.swipeListView = swipeListView;
		// One helper per adapter, used by every delete click and released by closeData.
		db = new DBJpushUtil(context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final ArticalListShowInfo info = myList.get(position);
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.notification_item, null);
			holder.time = (TextView) convertView.findViewById(R.id.tv_noti_time);
			holder.content = (TextView) convertView.findViewById(R.id.tv_noti_content);
			holder.delete = (TextView) convertView.findViewById(R.id.tv_noti_delete);
			holder.delete.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					int index = (Integer) v.getTag();
					swipeListView.closeAnimate(index);
					swipeListView.dismiss(index);
					// The entity's channel id is the value matched against the pushId column, and
					// it must be read before the entry is removed from myList.
					Integer id = new Integer (myList.get(index).getChannelId());
					String whereClause= "pushId=?";
					String[] whereArgs = {String.valueOf(id)};
					db.deleteData(whereClause, whereArgs);
					myList.remove(index);
					notifyDataSetChanged();
				}
			});
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		// Set on each bind because the click listener is attached once and the view is recycled
		// across rows.
		holder.delete.setTag(position);
		
		holder.content.setText(info.getTitle());
		holder.time.setText(info.getUpdate_time());

		return convertView;
	}

	private class ViewHolder {
		TextView time,content,delete;
	}
	public void closeData(){
		if (db!=null) {
			db.closeDb();
		}
	}
}
