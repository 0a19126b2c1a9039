/*
 * Binds each saved ArticalListShowInfo to a swipeable row with title, source, update time and an
 * optional icon. Tapping the row's delete view removes the item from the in-memory list and
 * refreshes the adapter. It then closes and dismisses the swiped row in the SwipeListView and
 * deletes the matching database row by artical_id, so the list and storage stay in step.
 */
package com.sy.traveling.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.fortysevendeg.swipelistview.SwipeListView;
import com.squareup.picasso.Picasso;
import com.sy.traveling.R;
import com.sy.traveling.db.DBMyReaderUtil;
import com.sy.traveling.entity.ArticalListShowInfo;

public class MyArticalShowAdapter extends MyBaseAdapter<ArticalListShowInfo> {

	private SwipeListView swipeListView;
	/**
	 * Created from the adapter's context and used only by the delete handler.
	 */
	private DBMyReaderUtil db;
	public MyArticalShowAdapter(Context context,
			SwipeListView swipeListView) {
		super(context);
		this.swipeListView = swipeListView;
		db = new DBMyReaderUtil(context);
		
	}
	
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final ArticalListShowInfo info = myList.get(position);
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.my_artical_show_item, null);
			holder.articalTitle = (TextView) convertView.findViewById(R.id.tv_my_artical_title);
			holder.articalSource = (TextView) convertView.findViewById(R.id.tv_my_artical_source);
			holder.articalTime = (TextView) convertView.findViewById(R.id.tv_my_artical_time);
			holder.articalIcon = (ImageView) convertView.findViewById(R.id.image_my_artical_icon);
			holder.detete = (TextView) convertView.findViewById(R.id.tv_artical_delete);
			convertView.setTag(holder);
		}else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		holder.articalTitle.setText(info.getTitle());
		holder.articalSource.setText(info.getSource());
		holder.articalTime.setText(info.getUpdate_time());
		// The image value is compared with the four-character text "null", not with a null
		// reference. On a match the icon is set to GONE so it takes no space.
		if(!info.getApp_image().equals("null")){
			holder.articalIcon.setVisibility(View.VISIBLE);
			Picasso.with(context).load(info.getApp_image())
			.config(Bitmap.Config.RGB_565).fit()
			.placeholder(R.drawable.pre_logo)
			.error(R.drawable.pre_logo)
			.into(holder.articalIcon);
		}else {
			holder.articalIcon.setVisibility(View.GONE);
		}
		holder.detete.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Log.d("position", position+"");
				// The list entry is removed and the adapter notified before the SwipeListView is
				// told to close and dismiss the same position.
				myList.remove(position);
				notifyDataSetChanged();
				swipeListView.closeAnimate(position);
				swipeListView.dismiss(position);
				// The id comes from the captured info rather than from myList, so it still names
				// the tapped article after the removal above.
				int articalId = info.getArticalId();
				String whereClause = "artical_id=?";
				String[] whereArgs = {String.valueOf(articalId)};
				db.deleteData(whereClause, whereArgs);
			}
		});
		return convertView;
	}
	
	private class ViewHolder {
		TextView articalTitle;
		TextView articalSource;
		TextView articalTime;
		ImageView articalIcon;
		TextView detete;
	}

}
