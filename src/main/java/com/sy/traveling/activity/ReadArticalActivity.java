/*
 * Shows the reading list kept locally through DBMyReaderUtil in a swipe list, loaded synchronously
 * in initUI. Tapping a row's front opens that article in ShowArticalWebActivity. initUI computes
 * deviceWidth from the display metrics before reload uses it for the swipe offset, so the two
 * calls must stay in that order. On destroy, the adapter's closeData is called.
 */
package com.sy.traveling.activity;

import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.widget.LinearLayout;

import com.fortysevendeg.swipelistview.BaseSwipeListViewListener;
import com.fortysevendeg.swipelistview.SwipeListView;
import com.sy.traveling.R;
import com.sy.traveling.adapter.MyReadArticalAdapter;
import com.sy.traveling.base.BaseActivity;
import com.sy.traveling.db.DBMyReaderUtil;
import com.sy.traveling.entity.ArticalListShowInfo;

import java.util.ArrayList;

/**
 * 我的信息--我的待读
 */
public class ReadArticalActivity extends BaseActivity {
	
	private SwipeListView listView;
	private MyReadArticalAdapter adapter;
	/**
	 * Static, so it holds the width computed by the most recent instance and is readable from
	 * other classes.
	 */
	public static int deviceWidth;
	private LinearLayout preLayout;
	private ArrayList<ArticalListShowInfo> list = null;
	private DBMyReaderUtil db;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_read_artical);
		setActionBar("", "我的待读");
		// 初始化UI
		initUI();
		reload();
		listView.setSwipeListViewListener(new BaseSwipeListViewListener() {
			@Override
			public void onStartOpen(int position, int action, boolean right) {
				super.onStartOpen(position, action, right);
				adapter.notifyDataSetChanged();
			}

			@Override
			public void onClickFrontView(int position) {
				super.onClickFrontView(position);
				// 获取点击的item
				ArticalListShowInfo info = (ArticalListShowInfo) adapter.getItem(position); 
				        Intent intent = new Intent(ReadArticalActivity.this,ShowArticalWebActivity.class);
						intent.putExtra("info", info);
							
						startActivity(intent);

			}
			@Override
			public void onDismiss(int[] reverseSortedPositions) {
			}

		});
	}
	private void initUI() {
		listView = (SwipeListView) findViewById(R.id.lv_my_read);
		adapter = new MyReadArticalAdapter(this, listView);
		db = new DBMyReaderUtil(this);
		deviceWidth = getDeviceWidth();
		preLayout = (LinearLayout) findViewById(R.id.layout_pre_read);
		listView.setEmptyView(preLayout);
		// The database is read on the main thread; an empty result leaves preLayout visible.
		list = db.selectData();
		adapter.addDatas(list);
		adapter.notifyDataSetChanged();
		listView.setAdapter(adapter);
		adapter.notifyDataSetChanged();
		
	}
	private int getDeviceWidth() {
		//获得手机屏宽度
		Resources resources = getResources();
		DisplayMetrics dm = resources.getDisplayMetrics();
		// Width in pixels for the current orientation.
		return dm.widthPixels;
	}
	private void reload() {
		listView.setSwipeMode(3);
		listView.setSwipeActionLeft(0);
		// For example, 1080 pixels gives 970. Run before initUI, deviceWidth would still be 0 (or
		// a previous instance's value), giving -110.
		listView.setOffsetLeft(deviceWidth - 110);
		listView.setAnimationTime(0);
		listView.setSwipeOpenOnLongPress(false);
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (adapter != null) {
			adapter.closeData();
		}
	}
}
