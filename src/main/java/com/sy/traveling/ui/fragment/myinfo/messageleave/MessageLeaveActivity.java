/*
 * Shows system messages for the stored user in a list with an empty-state layout. initUI creates
 * the adapter, registers the empty view and starts an asynchronous GET request. On a 200 response,
 * each entry of the "Body" array becomes a MessageInfo added to list. The adapter is then given
 * that list, and its size is saved as "count" in the "message" preferences.
 */
package com.sy.traveling.ui.fragment.myinfo.messageleave;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.sy.traveling.R;
import com.sy.traveling.bean.MessageInfo;
import com.sy.traveling.bean.UserKeyInfo;
import com.sy.traveling.ui.common.BaseActivity;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 消息页面
 * 
 * @ClassName: MessageLeaveActivity
 * 
 */
public class MessageLeaveActivity extends BaseActivity {
	private ListView listView;
	private RelativeLayout preLayout;
	private MessageAdapter adapter;
	private SharedPreferences.Editor edit;
	private SharedPreferences save;
	/** 网络请求返回的消息列表 */
	private ArrayList<MessageInfo> list = new ArrayList<MessageInfo>();

	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (msg.what == 1) {
				UserKeyInfo info = (UserKeyInfo) msg.obj;
				list = info.getList();
				Log.d("list", list.toString());
				adapter.setDataTop(list, true);
				adapter.notifyDataSetChanged();
				int length = list.size();
				edit.putInt("count", length);
				edit.commit();
				Log.d("length", length + "信息数量");
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_message_leave);

		// edit is created before initUI starts the request, because the response callback writes
		// through it.
		save = getSharedPreferences("message", MODE_PRIVATE);
		edit = save.edit();

		setActionBar("", "系统管理员");
		initUI();

	}

	private void initUI() {
		listView = (ListView) findViewById(R.id.lv_myinfo_leave_message);
		preLayout = (RelativeLayout) findViewById(R.id.layout_pre_message);

		adapter = new MessageAdapter(this);

		listView.setEmptyView(preLayout);

		// The request is asynchronous, so the adapter is attached below before any response can
		// reach it.
		getMessageData();

		listView.setAdapter(adapter);

	}

	private void getMessageData() {
		AsyncHttpClient client = new AsyncHttpClient();
		// -1 is used when no user id is stored, and the request is still sent with uid=-1.
		int uid = getSharedPreferences("myInfo", MODE_PRIVATE).getInt("userId", -1);
		String url = "http://active.travelapp.example/interface/MessageInterface/Message?uid=" + uid + "&page=1";

		Log.d("url", url);
		client.get(url, new JsonHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
				super.onSuccess(statusCode, headers, response);

				if (statusCode == 200) {
					JSONArray array;
					try {
						Log.i("siteE", "AsyncHttpClient : " + response.toString());
						array = response.getJSONArray("Body");
						// If a JSONException occurs partway through, the entries parsed so far
						// stay in list and are still shown and counted. For example, when the
						// third entry lacks "createDate", two messages are kept.
						for (int i = 0; i < array.length(); i++) {
							JSONObject jso = array.getJSONObject(i);
							MessageInfo info = new MessageInfo();
							info.setTitle(jso.getString("messageName"));
							info.setContent(">> " + jso.getString("messageContent"));
							info.setDate(jso.getString("createDate"));
							list.add(info);
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}

					adapter.setDataTop(list, true);
					adapter.notifyDataSetChanged();
					
					int length = list.size();
					// The stored count equals the number of messages kept; five entries store
					// "count"=5. commit writes synchronously.
					edit.putInt("count", length);
					edit.commit();
					Log.d("zxx", "SUCESS...");
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, Throwable throwable,
					JSONObject errorResponse) {
				super.onFailure(statusCode, headers, throwable, errorResponse);

				// A failure is only logged, so list stays empty and the empty view remains
				// visible.
				Log.d("zxx", "获取数据失败...");
			}
		});
	}
}
