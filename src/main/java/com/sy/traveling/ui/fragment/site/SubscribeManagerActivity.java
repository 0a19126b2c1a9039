/*
 * Screen listing the sites subscribed by the stored user, or by the device alone when no user id
 * is saved. onCreate builds the UI, starts the list download, adds a one-button swipe menu and
 * wires two handlers. The delete button removes the row at once and sends the cancel request in
 * the background. A tap on a row opens SiteDetailActivity for that site. Until a download succeeds
 * and sets an adapter, the placeholder layout serves as the empty view, and cancel results come
 * back through handle only as toasts.
 */
package com.sy.traveling.ui.fragment.site;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.baoyz.swipemenulistview.SwipeMenu;
import com.baoyz.swipemenulistview.SwipeMenuCreator;
import com.baoyz.swipemenulistview.SwipeMenuItem;
import com.baoyz.swipemenulistview.SwipeMenuListView;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.sy.traveling.R;
import com.sy.traveling.bean.SiteInfo;
import com.sy.traveling.http.HttpManager;
import com.sy.traveling.tool.parserjson.MyInfoParserJson;
import com.sy.traveling.tool.parserjson.ParserJson;
import com.sy.traveling.ui.SiteDetailActivity;
import com.sy.traveling.ui.common.BaseActivity;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SubscribeManagerActivity extends BaseActivity {
    private LinearLayout layout;
    private SwipeMenuCreator creator;
    private SwipeMenuListView listView;
    private ArrayList<SiteInfo> list;
    private SiteSubManagerAdapter adapter;
    String url = null;
    /**
     * Created with the activity, so it posts to the main thread; cancelSub's worker uses it to
     * show toasts.
     */
    Handler handle = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_subscribe_manager);
        initialUI();
        createButton();
        listView.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(int position, SwipeMenu menu, int index) {
                // index is not checked because the menu built in createButton has a single item.
                SiteInfo psi = list.get(position);
                cancelSub(psi.getId());
                // The row goes at once, without waiting for cancelSub's reply; the outcome of the
                // cancel is only reported by its toast.
                list.remove(position);
                Log.d("position", "" + position);
                adapter.notifyDataSetChanged();
                return false;
            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The detail screen gets getSideId(), while the delete handler sends getId() to
                // the cancel request.
                SiteInfo psi = adapter.getItem(position);
                Intent intent = new Intent(SubscribeManagerActivity.this, SiteDetailActivity.class);
                intent.putExtra("site", psi.getSideId());
                intent.putExtra("big_Img", "nulll");
                startActivity(intent);
            }
        });
    }

    private void initialUI() {
        setActionBar("", "订阅管理");

        layout = (LinearLayout) findViewById(R.id.layout_pre_sub);
        listView = (SwipeMenuListView) findViewById(R.id.lv_sub_manager);
        // An empty device code and a user id of -1 are the defaults when nothing is stored; with
        // -1 the uid parameter is left out of the query.
        SharedPreferences spKey = getSharedPreferences("PhoneKey", Context.MODE_PRIVATE);
        String codeId = spKey.getString("code", "");
        SharedPreferences sp = getSharedPreferences("myInfo", Context.MODE_PRIVATE);
        int uid = sp.getInt("userId", -1);
        if (uid == -1) {
            url = "http://api.siteguide.example/site/GetSub_siteListId?device_id=" + codeId;
        } else {
            url = "http://api.siteguide.example/site/GetSub_siteListId?uid=" + uid + "&device_id=" + codeId;
        }
        // getSubList returns before the reply arrives; with no adapter set yet, the list shows
        // layout as its empty view.
        getSubList(url);
        listView.setEmptyView(layout);

    }

    public void createButton() {
        // create a menuCreator
        creator = new SwipeMenuCreator() {
            @Override
            public void create(SwipeMenu menu) {
                SwipeMenuItem openItem = new SwipeMenuItem(getApplicationContext());
                openItem.setBackground(new ColorDrawable(Color.rgb(0xF9,
                        0x3F, 0x25)));
                // Width is converted with dp2px so the delete button keeps the same physical size
                // on every screen density.
                openItem.setWidth(dp2px(90));
                openItem.setTitle("删除");
                openItem.setTitleSize(15);
                openItem.setTitleColor(Color.WHITE);
                menu.addMenuItem(openItem);
            }
        };
        //set creator
        listView.setMenuCreator(creator);
    }


    /**
     * Sends the cancel request for the given record id on a worker thread and posts the result
     * back through handle. State 1 shows the deleted toast and any other state shows the failure
     * toast; a null response shows nothing.
     */
    private void cancelSub(final int id) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                String url = "http://api.siteguide.example/site/DelVip_sub_site?id=" + id;
                String jsonData = HttpManager.getUrlContent(url);
                if (jsonData != null) {
                    final int state = MyInfoParserJson.getCommentResult(jsonData);
                    handle.post(new Runnable() {
                        @Override
                        public void run() {
                            if (state == 1) {
                                Toast.makeText(getBaseContext(), "已删除", Toast.LENGTH_SHORT).show();
                            } else {
                                Toast.makeText(getBaseContext(), "删除失败", Toast.LENGTH_SHORT).show();

                            }
                        }
                    });
                }


            }
        }).start();

    }

    private void getSubList(String url) {

        AsyncHttpClient client = new AsyncHttpClient();
        // AsyncHttpClient delivers these callbacks on the thread that made the request, here the
        // main thread, so the views can be set directly.
        client.get(url, new JsonHttpResponseHandler() {

            @Override
            public void onSuccess(int statusCode,
                                  Header[] headers, JSONObject response) {

                super.onSuccess(statusCode, headers, response);

                // Only status 200 rebuilds the adapter; a JSONException is printed and the adapter
                // is still built from whatever list then holds.
                if (statusCode == 200) {
                    try {

                        JSONArray array = response.getJSONArray("sub_siteIdList");

                        list = ParserJson.getSubedData(list, array);

                    } catch (JSONException e) {

                        e.printStackTrace();
                    }
                    // A new adapter is made on each success instead of updating the old one, and
                    // the empty view is set again for it.
                    adapter = new SiteSubManagerAdapter(list, getBaseContext());
                    listView.setAdapter(adapter);
                    listView.setEmptyView(layout);
                    adapter.notifyDataSetChanged();
                }
            }

            // Failures are only logged; the list keeps its previous state.
            @Override
            public void onFailure(int statusCode, Header[] headers,
                                  Throwable throwable, JSONObject errorResponse) {
                super.onFailure(statusCode, headers, throwable, errorResponse);
                Log.d("zxx", "获取数据失败...");

            }
        });

    }


    private int dp2px(int dp) {
        // applyDimension multiplies by the display density and the cast drops any fraction, so
        // 90dp gives 180 pixels at density 2.0 and 247 at density 2.75.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                getResources().getDisplayMetrics());
    }

}
