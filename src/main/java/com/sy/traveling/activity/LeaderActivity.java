/*
 * Shows a three-page introduction pager with indicator dots before MainActivity. Each page is
 * inflated from the same item layout and given its own decoded bitmap. Selecting the last page
 * reveals a start text, and tapping it opens MainActivity with "gps" set to true and closes this
 * screen. onDestroy recycles the bitmaps, closes the channel database if a background load created
 * it, and logs the elapsed time since onCreate.
 */
package com.sy.traveling.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.sy.traveling.R;
import com.sy.traveling.adapter.LeaderAdapter;
import com.sy.traveling.db.DBChannelUtil;
import com.sy.traveling.entity.ChannelInfo;
import com.sy.traveling.manager.DataManager;
import com.sy.traveling.util.BitmapUtil;

import io.vov.vitamio.utils.Log;

import java.util.ArrayList;

public class LeaderActivity extends Activity implements ViewPager.OnPageChangeListener,View.OnClickListener{
	
	private ViewPager viewPager;

	private LeaderAdapter adapter;
	
	private LayoutInflater layout;
	
	/**
	 * The dots map one-to-one to pager positions 0..2, and onPageSelected indexes this array by
	 * position, so the page count must not exceed its length.
	 */
	private ImageView[] image = new ImageView[3];
	
	private TextView text;
	
	private DBChannelUtil db;
	
	private SharedPreferences save;
	
	private SharedPreferences.Editor edit;
	
	/**
	 * The bitmaps are kept in fields so onDestroy can recycle them.
	 */
	Bitmap bit1,bit2,bit3;
	
	long time1,time2;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_leader);
		// Paired with time2 in onDestroy to log how long the screen lived.
		time1 = System.currentTimeMillis();
		Log.d("time", "time1" + time1 + "");
		// initUI must run first, because initAdapter uses the inflater and adapter it creates.
		initUI();
		initAdapter();
	}

	private void initUI() {
		image[0] = (ImageView) findViewById(R.id.port1);
		image[1] = (ImageView) findViewById(R.id.port2);
		image[2] = (ImageView) findViewById(R.id.port3);
		// The first dot starts as selected because the pager opens on page 0.
		image[0].setImageResource(R.drawable.adware_style_selected);
		text = (TextView) findViewById(R.id.start_ty);
		text.setVisibility(View.GONE);
		viewPager = (ViewPager) findViewById(R.id.lead_view);
		// With three pages, an offscreen limit of 2 keeps every page attached from any position.
		viewPager.setOffscreenPageLimit(2);
		layout = LayoutInflater.from(this);
		adapter = new LeaderAdapter();
		viewPager.setOnPageChangeListener(this);
		text.setOnClickListener(this);
	}

	public void initAdapter() {
		View view = layout.inflate(R.layout.viewpager_item, null);
		ImageView image = (ImageView)view.findViewById(R.id.viewpage_image);
		bit1 = BitmapUtil.getBitmap(this, R.drawable.leaderfirst);
		image.setImageBitmap(bit1);
		adapter.addView(view);
		
		View view2 = layout.inflate(R.layout.viewpager_item, null);
		ImageView image2 = (ImageView)view2.findViewById(R.id.viewpage_image);
		bit2 = BitmapUtil.getBitmap(this, R.drawable.leadersecond);
		image2.setImageBitmap(bit2);
		adapter.addView(view2);
		
		View view3 = layout.inflate(R.layout.viewpager_item, null);
		ImageView image3 = (ImageView)view3.findViewById(R.id.viewpage_image);
		bit3 = BitmapUtil.getBitmap(this, R.drawable.leaderthird);
		image3.setImageBitmap(bit3);
		adapter.addView(view3);
		
		// The adapter is set only after all three views are added, so the pager sees its full page
		// count from the start.
		viewPager.setAdapter(adapter);
	}
	@Override
	public void onPageScrollStateChanged(int arg0) {
		
	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {
		
	}

	@Override
	public void onPageSelected(int position) {
		// All dots are reset and then the current one is highlighted; for example, position 1
		// leaves dots 0 and 2 default and dot 1 selected.
		for(int i = 0;i <image.length;i++){
			image[i].setImageResource(R.drawable.adware_style_default);
		}
		image[position].setImageResource(R.drawable.adware_style_selected);
		// Once revealed, the start text stays visible when swiping back to earlier pages.
		if(position == 2){
			text.setVisibility(View.VISIBLE);
		}
		
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.start_ty:
			Intent intent = new Intent(LeaderActivity.this, MainActivity.class);
			intent.putExtra("gps", true);
			startActivity(intent);
			finish();
			break;

		default:
			break;
		}
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		time2 = System.currentTimeMillis();
		Log.d("time", "time2" + time2 + "");
		// The guards skip any bitmap that is null or already recycled.
		if(bit1 != null && !bit1.isRecycled()){
			bit1.recycle();
		}
		if(bit2 != null && !bit2.isRecycled()){
			bit2.recycle();
		}
		if(bit3 != null && !bit3.isRecycled()){
			bit3.recycle();
		}
		// db is only assigned inside asyncInitChannelData's thread, so it stays null unless that
		// load ran.
		if (db != null) {
			db.closeDb();
		}
		// Lifetime in milliseconds; for example, time1 = 1000 and time2 = 4500 give 3500.
		long time3 = time2 - time1;
		Log.d("time", "time3" + time3 + "");
		System.gc();
	}
	/**
	 * 异步初始化频道数据
	 */
	private void asyncInitChannelData() {
		// Builds the channel database helper on a worker thread and inserts the channel list from
		// DataManager, keeping that work off the UI thread.
		new Thread(new Runnable() {
			public void run() {
				db = new DBChannelUtil(LeaderActivity.this);
				ArrayList<ChannelInfo> array = DataManager.getChannelData();
				db.insertData(array);
			}
		}).start();
	}
}
