/*
 * Backs an editable channel grid in which each ChannelInfo shows its title and a delete button
 * whose visibility follows the adapter's mode. A long press on any title switches to DEL mode and
 * redraws every cell with its icon; setModel returns to NORMAL. Tapping a delete icon at any
 * position except 0 removes that channel from the channel table by channel_id and from the list.
 * The DelectChannelListener is told of every delete tap. exchange moves a dragged item to its drop
 * position, and setRemove followed by remove deletes a stored position.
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

import java.util.ArrayList;
import java.util.List;

public class MyChannelAdapter extends MyBaseAdapter<ChannelInfo> {

	private TextView complete; // 完成按钮
	private boolean isItemShow = false;
	private int holdPosition;
	private boolean isChanged = false;
	boolean isVisible = true;
	/**
	 * -1 means no position is pending for remove().
	 */
	public int remove_position = -1;
	private static final String TAG = "DragAdapter";
	private int currentPosition; // 选定的TextView下标
	/**
	 * Overwritten on every getView call, so it refers to the most recently bound cell. setModel
	 * acts on this holder.
	 */
	ViewHolder holder;
	private int currentItem=0;
	private Mode mMode = Mode.NORMAL;
	private DBChannelUtil db;
	DelectChannelListener listener;
	
	
	public void refreshUI() {
		notifyDataSetChanged();
	}

	public MyChannelAdapter(Context context) {
		super(context);
		db = new DBChannelUtil(context);
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// Records the last position bound, which getPosition returns.
		currentItem = position;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.add_channel_item, null);
			holder.channelName = (TextView) convertView.findViewById(R.id.tv_channel_manager);
			holder.deleteIcon = (ImageButton) convertView.findViewById(R.id.image_channel_delete);
			holder.layout = (FrameLayout) convertView.findViewById(R.id.fragment_grid);
			convertView.setTag(holder);
		}else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		holder.channelName.setText(myList.get(position).getTitle());
		// Keeps each item's index equal to its current list position, refreshed whenever its cell
		// is drawn.
		myList.get(position).setIndex(position);
		holder.channelName.setOnLongClickListener(new View.OnLongClickListener() {
			
			@Override
			public boolean onLongClick(View v) {
				mMode = Mode.DEL;
				refreshUI();
				return true;
			}
		});
		// Both branches are needed because recycled cells keep the previous icon visibility.
		if(mMode==Mode.NORMAL){
			holder.deleteIcon.setVisibility(View.GONE);
		}
		else{
			holder.deleteIcon.setVisibility(View.VISIBLE);
		}
		
		holder.deleteIcon.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Position 0 can never be deleted, but the listener below is still notified for
				// it.
				if (position!=0) {
					holder.deleteIcon.setVisibility(View.GONE);
					String whereClause = "channel_id=?";
					String [] whereArgs = {String.valueOf(myList.get(position).getId())};
					db.deleteData(whereClause,whereArgs );
					myList.remove(position);
					notifyDataSetChanged();
				}
				listener.onDelectChannelListener();  
			}
		});
		return convertView;
	}
	
	private class ViewHolder {
		TextView channelName;
		FrameLayout layout;
		ImageButton deleteIcon;

		
	}
	public void getRemove(int position) {
		myList.remove(position);
		notifyDataSetChanged();
	}

	public void setSelect(int position) {
		currentPosition = position;
		notifyDataSetChanged();
	}

	// 互换位置数据
	public void exchange(int dragPostion, int dropPostion) {
		holdPosition = dropPostion;
		ChannelInfo dragItem = getItem(dragPostion);
		// Inserting before removing shifts indices, which is why the offsets differ. Dragging 1 to
		// 3 in [A,B,C,D,E] adds B at 4, giving [A,B,C,D,B,E], then removes index 1, giving
		// [A,C,D,B,E]. Dragging 3 to 1 adds D at 1, giving [A,D,B,C,D,E], then removes index 4,
		// giving [A,D,B,C,E].
		if (dragPostion < dropPostion) {
			myList.add(dropPostion + 1, dragItem);
			myList.remove(dragPostion);
		} else {
			myList.add(dropPostion, dragItem);
			myList.remove(dragPostion + 1);
		}
		isChanged = true;
		notifyDataSetChanged();
	}

	// 添加新的频道
	public void addItem(ChannelInfo channel) {
		myList.add(channel);
		notifyDataSetChanged();
	}
	
	// 获取频道列表
	public List<ChannelInfo> getChannnelLst() {
		return myList;
	}

	// 设置删除的position
	public void setRemove(int position) {
		remove_position = position;
		notifyDataSetChanged();
	}

	// 删除频道列表
	public void remove() {
		// Expects setRemove to have stored a valid position first. The marker is reset to -1
		// afterwards.
		myList.remove(remove_position);
		remove_position = -1;
		notifyDataSetChanged();
	}

	// 设置频道列表
	public void setListDate(ArrayList<ChannelInfo> list) {
		// Replaces the list reference itself, so later changes made through the caller's list show
		// in the adapter. No notify is sent.
		myList = list;
	}

	public boolean isVisible() {
		return isVisible;
	}

	// 设置是否可见
	public void setVisible(boolean visible) {
		isVisible = visible;
	}

	public void setShowDropItem(boolean show) {
		isItemShow = show;
	}

	public void setModel() {
		mMode=Mode.NORMAL;
		// Hides the icon on the cached holder at once, before the redraw resets every cell.
		holder.deleteIcon.setVisibility(View.GONE);
		notifyDataSetChanged();
	}

	public void hideModel() {
		mMode=Mode.DEL;
		notifyDataSetChanged();
	}

	/**
	 * showComplete and hideComplete always return opposite values, both read from mMode.
	 */
	public boolean showComplete() {
		return mMode==Mode.NORMAL;
	}
	public boolean hideComplete() {
		return mMode!=Mode.NORMAL;
	}
	public int getPosition() {
		return currentItem;
	}
    
	/**
	 * NORMAL hides the delete icons and DEL shows them. The adapter starts in NORMAL.
	 */
	private enum Mode {
		DEL, NORMAL;
	}

	/**
	 * 定义删除频道监听事件
	 */
	public interface DelectChannelListener {
		void onDelectChannelListener();
	}
	public void setOnDelectChannelListener(DelectChannelListener listener) {
		this.listener = listener;
	}


}
