/*
 * Lists notifications kept in the local DBJpushUtil database, without any network access.
 * initialUI opens the database, loads its rows into list and binds the adapter and the empty view.
 * createButton then attaches a single red delete item to each row's swipe menu. A swipe deletes
 * the database row whose pushId matches the item's channel id and removes the item from list.
 * Tapping an item opens ShowArticalWebActivity only for category 1, and other categories do
 * nothing.
 */
package com.sy.traveling.ui.fragment.myinfo.notification;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;

import com.baoyz.swipemenulistview.SwipeMenu;
import com.baoyz.swipemenulistview.SwipeMenuCreator;
import com.baoyz.swipemenulistview.SwipeMenuItem;
import com.baoyz.swipemenulistview.SwipeMenuListView;
import com.sy.traveling.R;
import com.sy.traveling.bean.ArticalListShowInfo;
import com.sy.traveling.tool.db.DBJpushUtil;
import com.sy.traveling.ui.ShowArticalWebActivity;
import com.sy.traveling.ui.common.BaseActivity;

import java.util.ArrayList;

/**
 * 我的通知界面
 * 
 * @ClassName: NotificationActivity
 * 
 */
public class NotificationActivity extends BaseActivity {
	/** 标记布局对象 */
	private LinearLayout preLayout;
	/** 标记列表格式对象 */
	private SwipeMenuListView listView;
	/** 通知数据列表 */
	private ArrayList<ArticalListShowInfo> list = null;
	private NotificationAdapter adapter;
	private SwipeMenuCreator creator;
	/** 操作极光推送数据库对象 */
	private DBJpushUtil db = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_notification);
		setActionBar("", "我的通知");
		initialUI();
		// createButton uses listView, so initialUI must run first.
		createButton();
		listView.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
			@Override
			public boolean onMenuItemClick(int position, SwipeMenu menu, int index) {
				// The channel id serves as the database key. Channel 42 gives whereArgs {"42"},
				// which deletes rows where pushId equals 42. The delete runs synchronously on the
				// main thread before the row is removed from the list.
				Integer pushId = new Integer(list.get(position).getChannelId());
				String whereClause = "pushId=?";
				String[] whereArgs = { String.valueOf(pushId) };
				db.deleteData(whereClause, whereArgs);
				list.remove(position);
				adapter.notifyDataSetChanged();
				// Returning false lets the swipe menu close after the delete.
				return false;
			}
		});
		/** 文章列表通知的点击事件 */
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				ArticalListShowInfo info = adapter.getItem(position);
				int category = info.getCategoryId();
				Intent intent = null;
				if (category == 1) {
					intent = new Intent(NotificationActivity.this, ShowArticalWebActivity.class);
					intent.putExtra("info", info); // 内部使用传值
					// notiFlag tells the article screen that it was opened from a notification.
					intent.putExtra("notiFlag", true); // 内部使用传值
				}
				if (intent != null) {
					startActivity(intent);
				}
			}
		});

	}

	/**
	 * 创建删除按钮
	 */
	public void createButton() {
		creator = new SwipeMenuCreator() {
			@Override
			public void create(SwipeMenu menu) {
				SwipeMenuItem openItem = new SwipeMenuItem(getApplicationContext());
				openItem.setBackground(new ColorDrawable(Color.rgb(0xF9, 0x3F, 0x25)));
				openItem.setWidth(dp2px(90));
				openItem.setTitle("删除");
				openItem.setTitleSize(15);
				openItem.setTitleColor(Color.WHITE);
				menu.addMenuItem(openItem);
			}
		};
		listView.setMenuCreator(creator);
	}

	private int dp2px(int dp) {
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources()
				.getDisplayMetrics());
	}

	/**
	 * 初始化布局
	 */
	public void initialUI() {
		preLayout = (LinearLayout) findViewById(R.id.layout_pre_notification);
		listView = (SwipeMenuListView) findViewById(R.id.lv_my_info_notification);
		/** 获取通知数据并初始化适配器 */
		db = new DBJpushUtil(this);
		// The query runs synchronously on the main thread, and list shares the adapter's data as
		// long as no reassignment follows.
		list = db.selectData();
		adapter = new NotificationAdapter(list, getBaseContext());
		listView.setAdapter(adapter);
		listView.setEmptyView(preLayout);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The database is closed only if initialUI got as far as creating the adapter.
		if (adapter != null && db != null)
			db.closeDb();
	}
}
