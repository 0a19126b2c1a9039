/*
 * Lists the articles the signed-in user has collected, in a swipe list. initUI finds the views and
 * opens the "myInfo" preferences, and reload configures swipe behaviour. Then, only if "isLogin"
 * is true, the collection is fetched on a background thread with the stored userId as member_id.
 * The parsed list is posted with what 1 to the main-thread handler, which puts it into the
 * adapter. Tapping the front of a row opens that article in ShowArticalWebActivity. initUI must
 * run before reload and before save is read, because both use fields it assigns.
 */
package com.sy.traveling.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.fortysevendeg.swipelistview.BaseSwipeListViewListener;
import com.fortysevendeg.swipelistview.SwipeListView;
import com.sy.traveling.R;
import com.sy.traveling.adapter.MyCollectArticalAdapter;
import com.sy.traveling.base.BaseActivity;
import com.sy.traveling.db.DBMyinfoUtil;
import com.sy.traveling.entity.ArticalListShowInfo;
import com.sy.traveling.entity.MyInfo;
import com.sy.traveling.manager.HttpManager;
import com.sy.traveling.parserjson.ParserJson;
import com.sy.traveling.util.CommonUtil;

import java.util.ArrayList;

/**
 * 我的信息--我的收藏
 */
public class MyCollectActivity extends BaseActivity {

	private SwipeListView listView;
	private MyCollectArticalAdapter adapter;
	private LinearLayout preLayout;
	private ArrayList<ArticalListShowInfo> list = null;
	/**
	 * Sent as member_id; 0 if the user is logged in but no userId is stored.
	 */
	private int memeberId = 0;
	private SharedPreferences save;
	private  SharedPreferences.Editor edit;
	boolean loginFlag = false;
	private DBMyinfoUtil db;
	private int deviceWidth;
	// 接口返回数据；关注删除动作
	private MyInfo info;
	private int deleteResult = 0;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_collect);
		setActionBar("", "我的收藏");
		// 初始化UI
		initUI();
		reload();
		// save is assigned in initUI, so this read must come after it.
		loginFlag = save.getBoolean("isLogin", false);
		if (loginFlag) {
			db = new DBMyinfoUtil(MyCollectActivity.this);
			info = db.selectData();
			memeberId = save.getInt("userId", 0);
			showCollectArtical(memeberId);
		} else {
			// When not logged in, no request is made and the empty view stays.
			Toast.makeText(this, "请先登录", Toast.LENGTH_SHORT).show();
		}
		listView.setEmptyView(preLayout);
		listView.setAdapter(adapter);
		listView.setSwipeListViewListener(new BaseSwipeListViewListener() {
			@Override
			public void onStartOpen(int position, int action, boolean right) {
				super.onStartOpen(position, action, right);
				// Redraws the rows as soon as a swipe starts opening one.
				adapter.notifyDataSetChanged();
			}

			// 单击进入网页 文章
			@Override
			public void onClickFrontView(int position) {
				super.onClickFrontView(position);
				// The item is passed as an Intent extra, so ArticalListShowInfo has to be
				// Serializable or Parcelable.
				ArticalListShowInfo info = (ArticalListShowInfo) adapter.getItem(position);
				Intent intent = new Intent(MyCollectActivity.this,ShowArticalWebActivity.class);
				intent.putExtra("info", info);
				startActivity(intent);
			}

			@Override
			public void onDismiss(int[] reverseSortedPositions) {
			}

		});
	}

	// 初始化UI
	private void initUI() {
		listView = (SwipeListView) findViewById(R.id.lv_my_collect);
		adapter = new MyCollectArticalAdapter(this, listView);
		db = new DBMyinfoUtil(this);
		preLayout = (LinearLayout) findViewById(R.id.layout_pre_collect);
		save = getSharedPreferences("myInfo", MODE_PRIVATE);
		edit = save.edit();
		
		
	}
	private void showCollectArtical(final int userId) {
		new Thread(new Runnable() {
			
			@Override
			public void run() {
				String url = "http://api.host.example/collect/SelCollect" + "?member_id=" + userId;
				// The request blocks, which is why it runs on this worker thread. A null result
				// posts nothing, so the list stays empty.
				String jsonData = HttpManager.getUrlContent(url);
				if (jsonData != null) {
					ArrayList<ArticalListShowInfo> collectList = ParserJson.getArticalList(jsonData);
					if (collectList != null) {
						Message mes = new Message();
						mes.obj = collectList;
						mes.what = 1;
						// The handler was created on the main thread with the activity, so the
						// adapter update in handleMessage runs there.
						handle.sendMessage(mes);
					}
				}
				
			}
		}).start();
		
	}
	private Handler handle = new Handler() {
		public void handleMessage(Message mes) {
			if (mes.what == 1) {
				// Replaces the field with the posted list; the thread only posts a non-null list.
				list = (ArrayList<ArticalListShowInfo>) mes.obj;
				if (list != null) {
					Log.d("list", "" + String.valueOf(list));
				}
				adapter.setDataTop(list, true);
				adapter.notifyDataSetChanged();
			} 
		};
	};
	private void reload() {
		deviceWidth = CommonUtil.getDeviceWidth(this);
		listView.setSwipeMode(3);
		listView.setSwipeActionLeft(0);
		// For example, a 1080-pixel-wide screen gives an offset of 970.
		listView.setOffsetLeft(deviceWidth - 110);
		// Zero animation time makes swipes open and close without animating.
		listView.setAnimationTime(0);
		listView.setSwipeOpenOnLongPress(false);
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (db != null) {
			db.closeDb();
		}
	}
}
