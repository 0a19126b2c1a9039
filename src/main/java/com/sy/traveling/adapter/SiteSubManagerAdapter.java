/*
 * Lists subscribed sites in a SwipeListView with title, summary, fan count and a 32-by-32 icon. A
 * delete click reads the row position from the button's tag and animates and closes the swiped
 * rows. It then starts a background request to cancel the subscription by site id and removes the
 * site from myList without waiting. When the request returns content, the parsed result is posted
 * through handle. Result 1 shows one toast and anything else another, while a null response shows
 * none.
 */
package com.sy.traveling.adapter;

import android.content.Context;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.fortysevendeg.swipelistview.SwipeListView;
import com.squareup.picasso.Picasso;
import com.sy.traveling.R;
import com.sy.traveling.entity.SiteInfo;
import com.sy.traveling.manager.HttpManager;
import com.sy.traveling.parserjson.MyInfoParserJson;

/**
 * Subscribed sites; deleting cancels the subscription on the server.
 */
public class SiteSubManagerAdapter extends MyBaseAdapter<SiteInfo>{
	private SwipeListView swipeListView;

	public SiteSubManagerAdapter(Context context,SwipeListView swipeListView) {
		super(context);
		this.swipeListView = swipeListView;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		SiteInfo info = myList.get(position);
		ViewHolder holder;
		if(convertView==null){
			holder =new ViewHolder();
			convertView = inflater.inflate(R.layout.item_sub_manager, null);
			holder.delete = (TextView)convertView.findViewById(R.id.tv_sub_delete);
			holder.title = (TextView)convertView.findViewById(R.id.tv_sub_manager_title);
			holder.summary = (TextView)convertView.findViewById(R.id.tv_sub_manager_summary);
			holder.icon = (ImageView)convertView.findViewById(R.id.image_sub_manager_icon);
			holder.num = (TextView)convertView.findViewById(R.id.tv_sub_num);
			// Attached once per inflated view; the tag, refreshed in getView, gives the row
			// currently shown.
			holder.delete.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					int index = (Integer) v.getTag();
					swipeListView.closeAnimate(index);
					swipeListView.dismiss(index);
					swipeListView.closeOpenedItems();
					// The site id is read before removal, since myList.remove shifts later entries
					// down.
					Integer id = new Integer (myList.get(index).getId());
					cancelSub(id);
					myList.remove(index);
					Log.d("position", index + "");
					notifyDataSetChanged();
				}
			});
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder)convertView.getTag();
		}
		
		holder.summary.setText(info.getSummary());
		holder.title.setText(info.getTitle());
		// Concatenation turns the fan count into text with a fixed suffix appended.
		holder.num.setText(info.getFanCount()+"\u4eba");
		holder.delete.setTag(position);
		// Picasso resizes and centre-crops to 32 by 32 pixels and cancels any earlier load still
		// aimed at the same recycled ImageView.
		Picasso.with(context).load(info.getImageUrl()).resize(32, 32).centerCrop().into(holder.icon);
		Log.d("imageUrl",info.getImageUrl());
		return convertView;
	}

	private class ViewHolder{
		TextView title,summary,delete,num;
		ImageView icon;
	}
	
	/**
	 * Bound to the looper of the thread that builds the adapter; cancelSub posts its toast through
	 * it because the worker thread cannot show one.
	 */
	Handler handle = new Handler();
	/**
	 * The request runs on a new thread because Android forbids network access on the main thread.
	 */
	private void cancelSub(final int id){
		new Thread(new Runnable() {
			
			@Override
			public void run() {
				String url = "http://api.app-backend.example/site/DelVip_sub_site?id=" + id;
				String jsonData = HttpManager.getUrlContent(url);
				if (jsonData!=null) {
					// Declared final so the posted Runnable can capture the result.
					final int result = MyInfoParserJson.getCommentResult(jsonData);
					handle.post(new Runnable() {
						
						@Override
						public void run() {
							if (result == 1) {
								Toast.makeText(context, "\u5df2\u53d6\u6d88", Toast.LENGTH_SHORT).show();
							}else{
								Toast.makeText(context, "\u64cd\u4f5c\u5931\u8d25", Toast.LENGTH_SHORT).show();
							}
						}
					});
				}
			}
		}).start();
	} 
}
