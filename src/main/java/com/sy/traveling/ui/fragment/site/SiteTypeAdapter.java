/*
 * Supplies SiteInfo rows to the site list. Each row is drawn by a SiteTypeItemView that is reused
 * when recycled and refilled through bindData.
 */
package com.sy.traveling.ui.fragment.site;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.sy.traveling.bean.SiteInfo;
import com.sy.traveling.ui.common.MyBaseAdapter;

public  class SiteTypeAdapter extends MyBaseAdapter<SiteInfo> {

    public SiteTypeAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        SiteInfo info=myList.get(position);
        // The cast below relies on every row of this adapter being a SiteTypeItemView, which holds
        // because this method creates all of them.
        if (convertView==null){
            convertView=new SiteTypeItemView(context);
        }
        ((SiteTypeItemView)convertView).bindData(info);
        return convertView;
    }
}
