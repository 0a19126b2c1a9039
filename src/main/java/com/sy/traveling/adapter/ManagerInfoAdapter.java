/*
 * Binds each MyTaskInfo to a two-line row, putting its category and message into cached TextViews.
 * The ViewHolder is stored as the view's tag, so later binds skip findViewById.
 */
package com.sy.traveling.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sy.traveling.R;
import com.sy.traveling.entity.MyTaskInfo;

public class ManagerInfoAdapter extends MyBaseAdapter<MyTaskInfo> {

	public ManagerInfoAdapter(Context context) {
		super(context);
	}

	public class ViewHolder {
		TextView describe;
		TextView category;

	}
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		MyTaskInfo bean = myList.get(position);
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.lv_manager_info_item, null);
			holder = new ViewHolder();
			holder.describe = (TextView) convertView.findViewById(R.id.tv_lv_manager_describe);
			holder.category = (TextView) convertView.findViewById(R.id.tv_lv_manager_category);
			
			convertView.setTag(holder);
		}else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		// Both texts are set on every bind, so a recycled row never keeps the previous task's
		// text.
		holder.category.setText(bean.getCategory());
		holder.describe.setText(bean.getMessage());
		
		return convertView;
	}

}
