/*
 * Binds each SiteInfo to a SiteTypeItemView, creating a view only when no recycled one is offered
 * and otherwise rebinding the reused view.
 */
package com.sy.traveling.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.sy.traveling.entity.SiteInfo;
import com.sy.traveling.view.SiteTypeItemView;

public class SiteTypeAdapter extends MyBaseAdapter<SiteInfo>{

	public SiteTypeAdapter(Context context) {
		super(context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		SiteInfo info = myList.get(position);
		// This adapter creates only SiteTypeItemView, so any recycled convertView it receives is
		// one, and the cast that follows holds.
		if (convertView == null) {
			convertView = new SiteTypeItemView(context);
		}
		((SiteTypeItemView)convertView).bindData(info);
		return convertView;
	}

}
