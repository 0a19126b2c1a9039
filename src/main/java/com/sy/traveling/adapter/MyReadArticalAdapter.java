/*
 * Lists locally saved read articles in a SwipeListView, with title, source, update time and an
 * optional image. Each row's delete button carries its current position as a tag. A click closes
 * and dismisses the swiped row, deletes the matching artical_id row from the reading database,
 * then removes the entry from myList and redraws. closeData releases the database helper when the
 * list is no longer used.
 */
package com.sy.traveling.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.fortysevendeg.swipelistview.SwipeListView;
import com.squareup.picasso.Picasso;
import com.sy.traveling.R;
import com.sy.traveling.db.DBMyReaderUtil;
import com.sy.traveling.entity.ArticalListShowInfo;

/**
 * Locally stored read articles; deleting removes them from the database.
 */
public class MyReadArticalAdapter extends MyBaseAdapter<ArticalListShowInfo> {

	private SwipeListView swipeListView;
	private DBMyReaderUtil db;
	public MyReadArticalAdapter(Context context,SwipeListView swipeListView) {
		super(context);
		this.swipeListView = swipeListView;
		// One helper per adapter, used by every delete click and released by closeData.
		db = new DBMyReaderUtil(context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final ArticalListShowInfo info = myList.get(position);
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.my_artical_show_item, null);
			holder.articalTitle = (TextView) convertView
					.findViewById(R.id.tv_my_artical_title);
			holder.articalSource = (TextView) convertView
					.findViewById(R.id.tv_my_artical_source);
			holder.articalTime = (TextView) convertView
					.findViewById(R.id.tv_my_artical_time);
			holder.articalIcon = (ImageView) convertView
					.findViewById(R.id.image_my_artical_icon);
			holder.delete = (TextView) convertView
					.findViewById(R.id.tv_artical_delete);
			// Attached only on first inflation. The position comes from the tag set on each bind,
			// not from a captured variable, because the view is reused across rows.
			holder.delete
					.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							int index = (Integer) v.getTag();
							swipeListView.closeAnimate(index);
							swipeListView.dismiss(index);
							// Must be read before myList.remove, which shifts later entries down
							// by one.
							Integer id = new Integer (myList.get(index).getArticalId());
							String whereClause= "artical_id=?";
							String[] whereArgs = {String.valueOf(id)};
							// The id is bound through the artical_id=? placeholder, so only that
							// article's stored row is deleted.
							db.deleteData(whereClause, whereArgs);
							myList.remove(index);
							notifyDataSetChanged();
						}
					});
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		holder.articalTitle.setText(info.getTitle());
		holder.articalSource.setText(info.getSource());
		holder.articalTime.setText(info.getUpdate_time());
		// Set on every bind so a recycled view's button reports the row it now shows.
		holder.delete.setTag(position);

		// Only the literal text null hides the icon. Otherwise Picasso shows pre_logo while
		// loading and when loading fails, then fits the image in RGB_565.
		if (!info.getApp_image().equals("null")) {
			holder.articalIcon.setVisibility(View.VISIBLE);
			Picasso.with(context).load(info.getApp_image())
					.config(Bitmap.Config.RGB_565).placeholder(R.drawable.pre_logo)
			        .error(R.drawable.pre_logo)
			        .fit()
			        .into(holder.articalIcon);
		} else {
			holder.articalIcon.setVisibility(View.GONE);
		}

		return convertView;
	}

	private class ViewHolder {
		TextView articalTitle, articalSource, articalTime,delete;
		ImageView articalIcon;
	}
	public void closeData(){
		if (db!=null) {
			db.closeDb();
		}
	}
}
