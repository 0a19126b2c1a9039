/*
 * Shows the user's channels in a grid and switches between a normal mode and a delete mode, which
 * is held in mMode. A long press on any channel name sets delete mode, calls the
 * ItemLongClickListener and redraws, so each cell except position 0 shows its delete button.
 * Tapping that button deletes the matching channel_id row, drops the channel from myList and calls
 * the DelectChannelListener. Both listeners must be registered before the user interacts, because
 * they are invoked without a null check. setModel returns to normal mode.
 */
package com.sy.traveling.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.TextView;

import com.sy.traveling.R;
import com.sy.traveling.db.DBChannelUtil;
import com.sy.traveling.entity.ChannelInfo;

/**
 * Channel grid adapter; long press enters delete mode, deleting removes the channel from the database.
 */
public class MyChannelTestAdapter extends MyBaseAdapter<ChannelInfo>{
	private DelectChannelListener listener;
	private ItemLongClickListener itemLongClickListener;
	private enum Mode {
		DEL,NORMAL
	}
	/**
	 * Starts as NORMAL. Only the long-press handler sets DEL and only setModel sets it back;
	 * getView reads it to decide whether delete buttons show.
	 */
	private Mode mMode = Mode.NORMAL;
	private DBChannelUtil db;
	/**
	 * Refers to the holder of whichever cell getView bound last, and setModel and the delete
	 * handler act on that one.
	 */
	ViewHolder holder;
	public MyChannelTestAdapter(Context context) {
		super(context);
		// Created once per adapter, shared by every delete click and released through closeData.
		db	= new DBChannelUtil(context);
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
	
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.add_channel_item, null);
			holder.channelName = (TextView) convertView.findViewById(R.id.tv_channel_manager);
			holder.deleteIcon = (ImageButton) convertView.findViewById(R.id.image_channel_delete);
			holder.layout = (FrameLayout) convertView.findViewById(R.id.fragment_grid);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder)  convertView.getTag();
		}
		
		holder.channelName.setText(myList.get(position).getTitle());
		// Writes the current grid position back into the channel. For example, after deleting
		// position 2 of 5, the channel that sat at 3 is stored as index 2 on the next redraw.
		myList.get(position).setIndex(position);
		if (mMode == Mode.NORMAL) {
				holder.deleteIcon.setVisibility(View.GONE);
		} else {
			// the first channel can never be deleted
			if (position != 0){
				holder.deleteIcon.setVisibility(View.VISIBLE);
			}
		}
		
		holder.channelName.setOnLongClickListener(new View.OnLongClickListener() {
			
			@Override
			public boolean onLongClick(View v) {
				mMode = Mode.DEL;
				itemLongClickListener.onItemLongClickListener();
				// Redrawing rebinds every visible cell under DEL, which is what reveals the delete
				// buttons.
				notifyDataSetChanged();
				return true;
			}
		});	
		
		holder.deleteIcon.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Position 0 is never deleted here, yet the delete listener below is still
				// notified.
				if (position != 0){
					holder.deleteIcon.setVisibility(View.GONE);
					String whereClause= "channel_id=?";
					// The channel id becomes the single bound argument for the channel_id=?
					// placeholder, so only that channel's row is deleted.
					String[] whereArgs = {String.valueOf(myList.get(position).getId())};
					db.deleteData(whereClause, whereArgs);
					// Removing from myList after the database delete keeps the grid in step with
					// the stored channels; later positions shift down by one.
					myList.remove(position);
					notifyDataSetChanged();
				}
				listener.onDelectChannelListener();
			}	
		});	
		return  convertView;
	}
	/**
	 * Needs getView to have run at least once, since it dereferences holder. The redraw then hides
	 * every delete button through the NORMAL branch of getView.
	 */
	public void setModel(){
		mMode = Mode.NORMAL;
		holder.deleteIcon.setVisibility(View.GONE);
		notifyDataSetChanged();
	}
	public interface DelectChannelListener{
		public void onDelectChannelListener();
	}
	public void setOnDelectChannelListener(DelectChannelListener listener){
		this.listener = listener;
	}

	private class ViewHolder{
		TextView channelName;
		ImageButton deleteIcon;
		FrameLayout layout;
	}
	
	public interface ItemLongClickListener{
		public void onItemLongClickListener();
	}
	public void setOnItemLongClickListener(ItemLongClickListener itemLongClickListener){
		this.itemLongClickListener = itemLongClickListener;
	}
	/**
	 * Releases the database helper; nothing in the adapter recreates it.
	 */
	public void closeData(){
		if (db!=null) {
			db.closeDb();
		}
	}
}
