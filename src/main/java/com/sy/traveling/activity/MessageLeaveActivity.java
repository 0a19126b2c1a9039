/*
 * Shows the signed-in user's system messages as a list. On create it reads the user id from the
 * "myInfo" preferences and asynchronously requests page 1 of the message interface. Each element
 * of the response's Body array becomes a MessageInfo holding a title, the content prefixed with
 * ">> " and a date. The item is appended to the shared list, which is then handed to the adapter.
 * After each load the list size is written as "count" to the "message" preferences. A Handler
 * offers the same update from a UserKeyInfo posted with what 1, replacing the list instead of
 * appending to it.
 */
package com.sy.traveling.activity;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.sy.traveling.R;
import com.sy.traveling.adapter.MessageAdapter;
import com.sy.traveling.base.BaseActivity;
import com.sy.traveling.entity.MessageInfo;
import com.sy.traveling.entity.UserKeyInfo;
import com.sy.traveling.http.AsyncHttpClient;
import com.sy.traveling.http.JsonHttpResponseHandler;
import com.sy.traveling.parserjson.ParserJson;

import java.util.ArrayList;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我的信息-消息-- 系统留言
 */
public class MessageLeaveActivity extends BaseActivity {
	// 初始化控件
	private RelativeLayout preLayout;
	private ListView listView;
	// 默认化内容集合
	private ArrayList<MessageInfo> list = new ArrayList<MessageInfo>();
	/**
	 * Preferences file "message"; its "count" key receives the number of messages currently in the
	 * list.
	 */
	private SharedPreferences save;
	// 适配器
	private MessageAdapter adapter;
	private  SharedPreferences.Editor edit;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_message_leave);
		// 初始化UI
		initUI();
	}
	/**
	 * 初始化UI
	 */
	private void initUI() {
		save = getSharedPreferences("message", MODE_PRIVATE);
		edit = save.edit();
		setActionBar("系统管理员", R.mipmap.right_action);
		// 找到控件
		listView = (ListView) findViewById(R.id.lv_myinfo_leave_message);
		preLayout = (RelativeLayout) findViewById(R.id.layout_pre_message);
		// adapter赋值
		adapter = new MessageAdapter(this);
		// preLayout stays visible while the adapter has no rows, which covers the wait for the
		// request and the case where it fails.
		listView.setEmptyView(preLayout);
		// This only starts the request and rows arrive later in the callback, so setting the
		// adapter afterwards still works: the callback calls notifyDataSetChanged on this same
		// adapter.
		getMessageData();
		listView.setAdapter(adapter);
		
	}
	/**
	 * The Handler is created with the activity, so handleMessage runs on the main thread where the
	 * adapter may be touched.
	 */
	Handler handler = new Handler(){
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			if (msg.what == 1) {
				UserKeyInfo userKeyInfo= (UserKeyInfo) msg.obj;
				userKeyInfo.getHead();
				userKeyInfo.getCode();
				// Replaces the list rather than adding to it, so the stored count reflects only
				// this UserKeyInfo's list.
				list = userKeyInfo.getList();
				Log.d("list", list.toString());
				adapter.setDataTop(list, true);
				adapter.notifyDataSetChanged();
				int length = list.size();
				// For example, three messages store count 3.
				edit.putInt("count", length);
				edit.commit();
				Log.d("length", length+ "信息数量");
			}
		};
	};
	private void getMessageCount() {
		SharedPreferences save = getSharedPreferences("myInfo", MODE_PRIVATE);
		int uid = save.getInt("userId", -1);
		// uid falls back to -1 when no user id is stored, so the URL then carries uid=-1.
		String url = "http://active.host.example/interface/MessageInterface/Message" + "?uid=" + uid + "&page=" + 1;
		// The handler and what code 1 are passed so the parsed result lands in the what == 1
		// branch above.
		ParserJson.getLeaveMessage(handler, url, 1);
	}
	// 获取消息数据
	private void getMessageData() {
		AsyncHttpClient client = new AsyncHttpClient();
		// Same -1 fallback as above when no user id is stored.
		int uid = getSharedPreferences("myInfo", MODE_PRIVATE).getInt("userId", -1);
		String url = "http://active.host.example/interface/MessageInterface/Message" + "?uid=" + uid + "&page=" + 1;
		Log.d("url", url);
		client.get(url, new JsonHttpResponseHandler(){
			@Override
			public void onSuccess(int statusCode, Header[] headers,
					org.json.JSONObject response) {
				super.onSuccess(statusCode, headers, response);
				// Only status 200 is parsed; any other status reaching onSuccess leaves the list
				// and count unchanged.
				if (statusCode == 200) {
					try {
						Log.i("siteE", "AsyncHttpClient : " + response.toString());
						// Head and Code must be present: a missing key throws JSONException, which
						// skips the whole Body loop.
						int head = response.getInt("Head");
						int code = response.getInt("Code");
						JSONArray jsonArray = response.getJSONArray("Body");
						// Items parsed before a malformed element stay in the list. If the third
						// of five lacks createDate, two are kept.
						for (int i = 0; i < jsonArray.length(); i++) {
							JSONObject jso = jsonArray.getJSONObject(i);
							MessageInfo info = new MessageInfo();
							info.setTitle(jso.getString("messageName"));
							info.setContent(">> " + jso.getString("messageContent"));
							info.setDate(jso.getString("createDate"));
							// Appends to the field, so calling getMessageData twice would list the
							// same messages twice.
							list.add(info);
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
					// Runs even after a JSONException, so whatever was parsed is still shown and
					// counted.
					adapter.setDataTop(list, true);
					adapter.notifyDataSetChanged();
					int length = list.size();
					edit.putInt("count", length);
					edit.commit();
					Log.d("zxx", "SUCESS...");
				}
			}
			
			@Override
			public void onFailure(int statusCode, Header[] headers,
					Throwable throwable, JSONObject errorResponse) {
				// A failure only logs, and the list and stored count keep their previous values.
				super.onFailure(statusCode, headers, throwable, errorResponse);
				Log.d("zxx", "获取数据失败...");
			}
		});
	}
}
