/*
 * Lists the sites the user has subscribed to in a swipeable list, each row opening
 * SiteDetailActivity with its site id. initUI builds the request from the stored device code and,
 * when one is saved, the stored user id, then fires the asynchronous request whose callback hands
 * the parsed list to the adapter. reload runs next and configures the swipe behaviour, usually
 * before the response has arrived.
 */
package com.sy.traveling.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.widget.LinearLayout;

import com.fortysevendeg.swipelistview.BaseSwipeListViewListener;
import com.fortysevendeg.swipelistview.SwipeListView;
import com.sy.traveling.R;
import com.sy.traveling.adapter.SiteSubManagerAdapter;
import com.sy.traveling.base.BaseActivity;
import com.sy.traveling.entity.SiteInfo;
import com.sy.traveling.http.AsyncHttpClient;
import com.sy.traveling.http.JsonHttpResponseHandler;
import com.sy.traveling.parserjson.ParserJson;
import com.sy.traveling.util.CommonUtil;

import java.util.ArrayList;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/********************
 * 订阅管理界面
 */
public class SubscribeManagerActivity extends BaseActivity {

    private SwipeListView listView;// listView界面
    /**
     * Subscribed sites; replaced by the parse result on each successful response.
     */
    private ArrayList<SiteInfo> list = new ArrayList<SiteInfo>();// 列表界面内容
    private LinearLayout layout;// 列表为空时显示的布局
    private SiteSubManagerAdapter adapter;
    private int deviceWidth;
    /**
     * Request address built in initUI; it carries the user id only when one is stored.
     */
    String url = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_subscribe_manager);
        initUI();
        reload();
    }

    private void initUI() {
        setActionBar("", "订阅管理");
        layout = (LinearLayout) findViewById(R.id.layout_pre_sub);
        listView = (SwipeListView) findViewById(R.id.lv_sub_manager);
        adapter = new SiteSubManagerAdapter(this, listView);
        listView.setEmptyView(layout);
        // The device code defaults to an empty string when nothing is stored under code.
        SharedPreferences sharedInfo = getSharedPreferences("PhoneKey", MODE_PRIVATE);
        String codeId = sharedInfo.getString("code", "");
        // 根据用户id拉取服务器上的site
        int userId = getSharedPreferences("myInfo", MODE_PRIVATE).getInt("userId", -1);
        // A stored user id of -1 means none is saved, so only the device code is sent; with an id
        // of 42 the query starts uid=42 and then adds the device code.
        if (userId == -1) {
            url = "http://api.tourhub.example/site/GetSub_siteListId?device_id=" + codeId;
        } else {
            url = "http://api.tourhub.example/site/GetSub_siteListId?uid=" + userId + "&device_id=" + codeId;
        }
        getSubList(url);
        adapter.notifyDataSetChanged();
        listView.setAdapter(adapter);
        listView.setSwipeListViewListener(new BaseSwipeListViewListener() {
            @Override
            public void onStartOpen(int position, int action, boolean right) {
                super.onStartOpen(position, action, right);
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onClickFrontView(int position) {
                super.onClickFrontView(position);
                adapter.notifyDataSetChanged();
                // Any row left swiped open is closed before the detail screen starts.
                listView.closeOpenedItems();
                SiteInfo info = (SiteInfo) adapter.getItem(position);
                int siteId = info.getSideId();
                Intent intent = new Intent(SubscribeManagerActivity.this, SiteDetailActivity.class);
                // The detail screen receives the site id under the extra key site.
                intent.putExtra("site", siteId);
                startActivity(intent);
            }

            @Override
            public void onDismiss(int[] reverseSortedPositions) {
            }

        });
    }

    private void getSubList(String url) {
        AsyncHttpClient client = new AsyncHttpClient();
        client.get(url, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                if (statusCode == 200) {
                    try {
                        // A missing sub_siteIdList throws, so list keeps its previous content, but
                        // the adapter is still refreshed below.
                        JSONArray jsonArray = response.getJSONArray("sub_siteIdList");
                        // The list returned by ParserJson.getSubedData becomes the new list field.
                        list = ParserJson.getSubedData(list, jsonArray);

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    adapter.setDataTop(list, true);
                    adapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                super.onFailure(statusCode, headers, throwable, errorResponse);
                Log.d("zxx", "获取数据失败...");
            }
        });
    }

    private void reload() {
        deviceWidth = CommonUtil.getDeviceWidth(this);
        Log.d("deviceWidth", "" + deviceWidth);
        listView.setSwipeMode(3);
        listView.setSwipeActionLeft(0);
        // The left offset is the device width less 140, for example 940 on a width of 1080.
        listView.setOffsetLeft(deviceWidth - 140);
        listView.setAnimationTime(0L);
        // Rows open only by swiping, not by a long press.
        listView.setSwipeOpenOnLongPress(false);
    }

}
