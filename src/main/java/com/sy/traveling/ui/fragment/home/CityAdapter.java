/*
 * List adapter that shows each CityInfo's name in the platform's single-text row layout and reuses
 * recycled rows.
 */
package com.sy.traveling.ui.fragment.home;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sy.traveling.bean.CityInfo;
import com.sy.traveling.ui.common.MyBaseAdapter;

/**
 * 城市列表：每行显示城市名称
 */
public class CityAdapter extends MyBaseAdapter<CityInfo> {

    public CityAdapter(Context context) {
        super(context);
    }

    public void add(CityInfo info) {
        // Only appends the city. Nothing here refreshes the list, so the caller has to notify the
        // adapter for the new city to appear.
        myList.add(info);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // With attachToRoot false the ListView attaches the row itself, while parent still
            // supplies the layout params.
            convertView = inflater.inflate(android.R.layout.simple_list_item_1, parent, false);
        }
        ((TextView) convertView.findViewById(android.R.id.text1)).setText(myList.get(position).getName());
        return convertView;
    }
}
