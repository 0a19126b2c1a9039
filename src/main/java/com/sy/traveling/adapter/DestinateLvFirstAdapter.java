/*
 * Renders a list whose rows each hold a title and a nested GridView of cities, using two row
 * layouts. getItemViewType picks the layout from getIsShowing. The value 1 gives type 0, which
 * shows getList() through a DestinateGvFirstAdapter with images. Any other value gives type 1,
 * which shows getNoImageList() through a text-only DestinateGvSecondAdapter. Each bind builds a
 * fresh inner adapter, fills it with setDataTop(..., true), notifies it and attaches it to the
 * row's grid.
 */
package com.sy.traveling.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import com.sy.traveling.R;
import com.sy.traveling.entity.CityListInfo;

public class DestinateLvFirstAdapter extends MyBaseAdapter<CityListInfo> {

	/**
	 * Each field holds only the adapter created by the latest bind of its type, because every row
	 * gets its own new instance.
	 */
	DestinateGvFirstAdapter firstAdapter;
	DestinateGvSecondAdapter secondAdapter;
	/**
	 * This must match the number of distinct values getItemViewType returns, so the list recycles
	 * each layout only into rows of the same type.
	 */
	@Override
	public int getViewTypeCount() {
		return 2;
	}
	
	@Override
	public int getItemViewType(int position) {
		CityListInfo info = getItem(position);
		if (info.getIsShowing() == 1) {
			return 0;
		}else {
			return 1;
		}
	}
	public DestinateLvFirstAdapter(Context context) {
		super(context);
	}
	
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// The list reuses a convertView only for a row of the same view type, so the tag cast
		// below gets the holder class created for that type.
		int flag = getItemViewType(position);
		FirstViewHolder firstHolder = null;
		SecondViewHolder secondHolder = null;
		if (convertView==null) {
			if (flag == 0) {
				convertView = inflater.inflate(R.layout.destinate_city_listview_first_item, null);
				firstHolder = new FirstViewHolder();
				firstHolder.firstCityDetail = (TextView) convertView.findViewById(R.id.tv_destinate_first_item_city_detail);
				firstHolder.firstGridView = (GridView) convertView.findViewById(R.id.des_first_gridview);
				convertView.setTag(firstHolder);
			}else {
				convertView = inflater.inflate(R.layout.destinate_city_listview_second_item, null);
				secondHolder = new SecondViewHolder();
				secondHolder.secondCityDetail = (TextView) convertView.findViewById(R.id.tv_destinate_second_item_city_detail);
				secondHolder.secondGridView = (GridView) convertView.findViewById(R.id.des_second_gridview);
				convertView.setTag(secondHolder);
			}
		}else {
			if (flag == 0) {
				firstHolder = (FirstViewHolder) convertView.getTag();
			}else {
				secondHolder = (SecondViewHolder) convertView.getTag();
			}
			
		}
		if (flag == 0) {
			firstHolder.firstCityDetail.setText(myList.get(position).getTitle());
			// setDataTop with true clears the new adapter's list before copying the row's cities
			// in. A row with 6 cities yields a grid of 6 cells.
			firstAdapter = new DestinateGvFirstAdapter(context);
			firstAdapter.setDataTop(myList.get(position).getList(), true);
			firstAdapter.updateAdapter();
			firstHolder.firstGridView.setAdapter(firstAdapter);
		}else {
			secondHolder.secondCityDetail.setText(myList.get(position).getTitle());
			secondAdapter = new DestinateGvSecondAdapter(context);
			secondAdapter.setDataTop(myList.get(position).getNoImageList(), true);
			secondAdapter.updateAdapter();
			secondHolder.secondGridView.setAdapter(secondAdapter);
		}
		return convertView;
	}
	
	private class FirstViewHolder {
		TextView firstCityDetail;
		GridView firstGridView;
	}
	
	private class SecondViewHolder {
		TextView secondCityDetail;
		GridView secondGridView;
	}

}
