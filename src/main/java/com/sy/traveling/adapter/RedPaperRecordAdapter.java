/*
 * Binds red paper record entries to rows showing date, theme name and money amount. Inflated rows
 * are reused through a ViewHolder kept in the view tag.
 */
package com.sy.traveling.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sy.traveling.R;
import com.sy.traveling.entity.MessageInfo;

public class RedPaperRecordAdapter extends MyBaseAdapter<MessageInfo>{
	public RedPaperRecordAdapter(Context context){
		super(context);
	}
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		MessageInfo info = myList.get(position);
		ViewHolder holder;
		if(convertView==null){
			convertView = inflater.inflate(R.layout.item_red_paper_record,null);
			holder = new ViewHolder();
			holder.time = (TextView)convertView.findViewById(R.id.tv_red_paper_record_time);
			holder.title= (TextView)convertView.findViewById(R.id.tv_red_paper_record_title);
			holder.money = (TextView)convertView.findViewById(R.id.tv_red_paper_record_money);
			
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder)convertView.getTag();
		}
		
		// String.valueOf turns the amount into text; passing an int straight to setText would be
		// read as a string resource id.
		holder.money.setText(String.valueOf(info.getMoney()));
		holder.title.setText(info.getThemeName());
		holder.time.setText(info.getDate());
		
		return convertView;
	}

	private class ViewHolder{
		private TextView time;
		private TextView title;
		private TextView money;
	}
}
