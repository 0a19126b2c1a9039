/*
 * Shows notifications stored locally through DBJpushUtil in a swipe list, without any network
 * request. initUI reads every stored row into the adapter at creation. Tapping a row opens
 * ShowArticalWebActivity only when its category id is 1, passing notiFlag true; rows of other
 * categories do nothing. On destroy, cleanup goes through the adapter's closeData.
 */
package com.sy.traveling.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.widget.LinearLayout;

import com.fortysevendeg.swipelistview.BaseSwipeListViewListener;
import com.fortysevendeg.swipelistview.SwipeListView;
import com.sy.traveling.R;
import com.sy.traveling.adapter.NotificationAdapter;
import com.sy.traveling.base.BaseActivity;
import com.sy.traveling.db.DBJpushUtil;
import com.sy.traveling.entity.ArticalListShowInfo;
import com.sy.traveling.util.CommonUtil;

import java.util.ArrayList;

/**
 * 我的信息-我的通知
 */
public class NotificationActivity extends BaseActivity {
	// 声明一个适配器
	private NotificationAdapter adapter;
	private LinearLayout preLayout;
	private SwipeListView listView;
	private int  deviceWidth;
	private ArrayList<ArticalListShowInfo> list = null;

	private DBJpushUtil db = null;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_notification);
		setActionBar("", "我的通知");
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
					// 通过category来区分，1，跳转到文章webview
					int category = info.getCategoryId();
					Intent intent = null;
					if (category == 1) {
						 intent = new Intent(NotificationActivity.this,ShowArticalWebActivity.class);
						 intent.putExtra("info", info);
						 // 增加一个flag，用于识别用户是通过通知界面进入webview,此时不增加浏览记录
						 intent.putExtra("notiFlag", true);
					}
					// This guard is what lets non-article categories ignore taps.
					if (intent != null) {
						startActivity(intent);
					}
			}

			@Override
			public void onDismiss(int[] reverseSortedPositions) {
				super.onDismiss(reverseSortedPositions);
			}
		});
	}

	private void initUI() {
		preLayout = (LinearLayout) findViewById(R.id.layout_pre_notification);
		// 找到控件
		listView = (SwipeListView) findViewById(R.id.lv_my_info_notification);
		// 初始化适配器
		adapter = new NotificationAdapter(this,listView);
		listView.setEmptyView(preLayout);
		db = new DBJpushUtil(this);
		// Loaded synchronously on the main thread. An empty result leaves preLayout showing, but
		// the loop below needs a non-null list.
		list = db.selectData();
		for (int i = 0; i < list.size(); i++) {
			 Log.d("通知内容数据库数据检测",list.get(i).toString());
		}
		// Data is added before setAdapter, so the first layout pass already has the rows.
		adapter.addDatas(list);
		listView.setAdapter(adapter);

	}
	private void reload() {
		deviceWidth = CommonUtil.getDeviceWidth(this);
		listView.setSwipeMode(3);
		listView.setSwipeActionLeft(0);
		// For example, a 720-pixel-wide screen gives an offset of 570.
		listView.setOffsetLeft(deviceWidth - 150);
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
