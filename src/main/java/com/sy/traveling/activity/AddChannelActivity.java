/*
 * Channel-management screen: the user's channels come from the local channel_table and appear in a
 * draggable grid, while recommended channels are those fetched from the server, plus an optional
 * city channel, whose id is not in the user's list. Each adapter reports deletions or additions
 * back through a listener, and the activity rereads the table and recomputes or hides the
 * recommended section. Both the action-bar back and the hardware back key restart MainActivity
 * before finishing.
 */
package com.sy.traveling.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sy.traveling.R;
import com.sy.traveling.adapter.MyChannelTestAdapter;
import com.sy.traveling.adapter.RecomChannelAdapter;
import com.sy.traveling.api.OnPressListener;
import com.sy.traveling.base.BaseActivity;
import com.sy.traveling.db.DBChannelUtil;
import com.sy.traveling.entity.ChannelInfo;
import com.sy.traveling.http.AsyncHttpClient;
import com.sy.traveling.http.JsonHttpResponseHandler;
import com.sy.traveling.view.DragGridView;
import com.sy.traveling.view.MyGridView;

import java.util.ArrayList;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AddChannelActivity extends BaseActivity {

	private DragGridView myGridView;
	private MyGridView recomGridView;
	private TextView complete;
	private LinearLayout recomLayout;
	private RecomChannelAdapter recomAdapter;
	private MyChannelTestAdapter myAdapter;
	private ArrayList<ChannelInfo> myList = new ArrayList<ChannelInfo>();
	private ArrayList<ChannelInfo> recomList = new ArrayList<ChannelInfo>();
	/**
	 * Filled asynchronously; initData runs before the response arrives, so its first
	 * updateRecomList usually sees an empty list and hides the section, and onSuccess recomputes
	 * it once data exists.
	 */
	private ArrayList<ChannelInfo> allChannelList = new ArrayList<ChannelInfo>();
	private DBChannelUtil db;
	/**
	 * The same full-table query is used by initData, refreshData and refreshUI.
	 */
	String sql = "select * from channel_table";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_add_channel);
		setActionBar("", "频道管理");
		initUI();
		asyncGetChannelList();
		initData();
		myGridView.setAdapter(myAdapter);
		recomGridView.setAdapter(recomAdapter);
		myAdapter.setOnDelectChannelListener(new MyChannelTestAdapter.DelectChannelListener() {
			@Override
			public void onDelectChannelListener() {
				// A removed user channel returns to the pool, so myList is reread and recomList
				// rebuilt from allChannelList.
				refreshUI();
				if (recomList.size() == 1) {
					recomLayout.setVisibility(View.VISIBLE);
				}
			}
		});
		recomAdapter.setOnDelectChannelListener(new RecomChannelAdapter.DelectRecomChannelListener() {

			@Override
			public void onDelectRecomChannelListener() {
				// Only myList is reread here; when it holds every channel known from the server,
				// nothing is left to recommend and the section is hidden.
				refreshData();
				if (myList.size() == allChannelList.size()) {
					recomLayout.setVisibility(View.INVISIBLE);
				}
			}
		});
		myAdapter.setOnItemLongClickListener(new MyChannelTestAdapter.ItemLongClickListener() {

			@Override
			public void onItemLongClickListener() {
				// Long press shows the done button; tapping it calls setModel and hides the button
				// again.
				complete.setVisibility(View.VISIBLE);
			}
		});
	}

	private void initUI() {
		ImageView imageLeft = (ImageView) findViewById(R.id.image_left);
		complete = (TextView) findViewById(R.id.my_channel_complete);
		myGridView = (DragGridView) findViewById(R.id.add_channel_gridview);
		recomGridView = (MyGridView) findViewById(R.id.recom_channel_gridview);
		recomLayout = (LinearLayout) findViewById(R.id.id_grid_recom);
		myAdapter = new MyChannelTestAdapter(this);
		recomAdapter = new RecomChannelAdapter(this);
		db = new DBChannelUtil(this);
		imageLeft.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
			}
		});

		complete.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				myAdapter.setModel();
				complete.setVisibility(View.GONE);
			}
		});

		actionBar.setOnBackPressListener(new OnPressListener() {
			@Override
			public void onPress(View view) {
				Intent intent = new Intent(AddChannelActivity.this, MainActivity.class);
				startActivity(intent);
				finish();
			}
		});
	}

	private void initData() {
		myList = db.selectData(sql);
		myAdapter.setDataTop(myList, true);
		myAdapter.notifyDataSetChanged();
		updateRecomList();// 更新推荐频道
	}

	private void refreshData() {
		myList = db.selectData(sql);
		myAdapter.setDataTop(myList, true);
		myAdapter.notifyDataSetChanged();
	}

	/**
	 * 异步从网络拿数据
	 * 
	 */
	private void asyncGetChannelList() {
		// Cleared before the request so a repeated call does not append duplicates.
		allChannelList.clear();
		AsyncHttpClient client = new AsyncHttpClient();
		client.get("http://api.tourinfo.example/Channel/getRecommend",
				new JsonHttpResponseHandler() {
					@Override
					public void onSuccess(int statusCode, Header[] headers,
							JSONObject response) {
						super.onSuccess(statusCode, headers, response);
						try {
							JSONArray array = response
									.getJSONArray("Channel_List");
							for (int i = 0; i < array.length(); i++) {
								JSONObject jso = array.getJSONObject(i);
								ChannelInfo info = new ChannelInfo();
								info.setId(jso.getInt("id"));
								info.setTitle(jso.getString("title"));
								// A missing key throws inside the loop and ends parsing early;
								// channels already parsed stay, and the city channel and recompute
								// below still run because they come after the catch.
								info.setPage_size(jso.getInt("page_size"));

								info.setTitleEnglish(jso.getString("name"));
								allChannelList.add(info);
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
						String cityInfo = getApplicationContext()
								.getSharedPreferences("HomePager", MODE_PRIVATE)
								.getString("cityInfo", "");
						// The city channel is appended only when a non-empty cityInfo is stored in
						// the HomePager preferences; its id is -3.
						if (!cityInfo.equals("")) {
							ChannelInfo cityChannel = new ChannelInfo(-3, cityInfo,
									" ", 10, 1);
							allChannelList.add(cityChannel);
						}
						updateRecomList();// 更新推荐频道
					}

					@Override
					public void onFailure(int statusCode, Header[] headers,
							Throwable throwable, JSONObject errorResponse) {
						super.onFailure(statusCode, headers, throwable,
								errorResponse);
						// On failure allChannelList stays empty and the recommended section keeps
						// whatever state initData gave it.
						Log.d("zxx", "获取数据失败...");
					}
				});
	}

	private void updateRecomList() {
		recomList.clear();
		// Keeps each server channel whose id matches no id in myList; for example server ids
		// {1,2,3} and user ids {2} give recommendations {1,3}.
		for (int i = 0; i < allChannelList.size(); i++) {
			ChannelInfo info = allChannelList.get(i);
			int count = 0;
			for (int j = 0; j < myList.size(); j++) {
				ChannelInfo cInfo = myList.get(j);
				if (cInfo.getId() == info.getId()) {
					count++;
					break;
				}
			}
			if (count == 0) {
				recomList.add(info);
			}
		}
		// INVISIBLE hides the section but keeps its layout space.
		if (recomList.size() == 0) {
			recomLayout.setVisibility(View.INVISIBLE);
		} else {
			recomAdapter.updateAdapter();
			recomAdapter.setDataTop(recomList, true);
			recomLayout.setVisibility(View.VISIBLE);
		}
	}

	private void refreshUI() {
		myList = db.selectData(sql);
		updateRecomList();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Release the adapter's and the helper's database resources; both are created in initUI.
		if (null != myAdapter) {
			myAdapter.closeData();
		}
		if (null != db) {
			db.closeDb();
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back key restarts MainActivity and finishes; super.onKeyDown is still called afterwards.
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getAction() == KeyEvent.ACTION_DOWN) {
			Intent intent = new Intent(AddChannelActivity.this,
					MainActivity.class);
			startActivity(intent);
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}
}
