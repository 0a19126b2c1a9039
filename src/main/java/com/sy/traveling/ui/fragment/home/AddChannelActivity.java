/*
 * Channel editor. The user's channels arrive as JSON in the DragItem extra and fill the top grid.
 * The lower grid starts empty and fills when the recommend request returns. Tapping a lower
 * channel moves it into the top adapter and saves the top list at once. initData runs before
 * initUI, but its callback reads otherAdapter, so initUI must have created the adapter before the
 * response is handled.
 */
package com.sy.traveling.ui.fragment.home;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.TextHttpResponseHandler;
import com.sy.traveling.R;
import com.sy.traveling.ui.common.BaseActivity;
import com.sy.traveling.widget.newDragGrid.ChannelInfos;
import com.sy.traveling.widget.newDragGrid.DragAdapter;
import com.sy.traveling.widget.newDragGrid.GetTabTitle;
import com.sy.traveling.widget.newDragGrid.OtherAdapter;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;
import java.util.List;

/**
 * 频道管理：上面是用户频道（extra "DragItem"，DragGridView/DragAdapter：长按拖动排序，长按后点删除移到下面），下面是其余频道（OtherAdapter：点击移到上面）；
 * 用户频道保存到 "DragGridView":"DragItem"，返回后 MainActivity 重建首页时读取。
 */
public class AddChannelActivity extends BaseActivity {

    private GridView userGridView;
    private GridView otherGridView;
    private DragAdapter userAdapter;
    private OtherAdapter otherAdapter;
    /**
     * Parsed from the intent. The same list is given to DragAdapter as its data and to GetTabTitle
     * as the set of channels to leave out of the lower grid.
     */
    private List<ChannelInfos.ChannelListBean> userChannelList;
    /**
     * Created empty up front so OtherAdapter can hold it before any data arrives. The response
     * callback adds into this same list and then notifies the adapter.
     */
    private List<ChannelInfos.ChannelListBean> otherChannelList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_channel);
        setActionBar("", "频道管理");
        initData();
        initUI();
    }

    private void initData() {
        // If the extra is missing, Gson returns null for a null string, which leaves
        // userChannelList null.
        userChannelList = new Gson().fromJson(getIntent().getStringExtra("DragItem"),
                new TypeToken<ArrayList<ChannelInfos.ChannelListBean>>(){}.getType());
        // 其余频道：服务器的频道列表加上本地的城市、视频、旅游号，去掉用户已有的（GetTabTitle.getOtherlTitle）
        new AsyncHttpClient().get("http://api.traveling.example/Channel/getRecommend", new TextHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                ChannelInfos channels = new Gson().fromJson(responseString, ChannelInfos.class);
                // Filtering uses the user list as it stands when the response arrives. Later moves
                // between the grids are handled by the adapters, not by filtering again.
                otherChannelList.addAll(GetTabTitle.getOtherlTitle(channels.getChannel_List(), userChannelList, AddChannelActivity.this));
                otherAdapter.notifyDataSetChanged();
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                // On failure the lower grid stays empty, and the request is not retried.
                Log.d("AddChannelActivity", "获取频道失败");
            }
        });
    }

    private void initUI() {
        userGridView = (GridView) findViewById(R.id.add_channel_gridview);
        otherGridView = (GridView) findViewById(R.id.other_channel_gridview);
        // otherAdapter has to exist first because DragAdapter takes it as a constructor argument.
        otherAdapter = new OtherAdapter(this, otherChannelList);
        userAdapter = new DragAdapter(this, userChannelList, otherAdapter);
        userGridView.setAdapter(userAdapter);
        otherGridView.setAdapter(otherAdapter);
        otherGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The item is read before it is removed, because removal shifts the later
                // positions.
                ChannelInfos.ChannelListBean channel = otherAdapter.getItem(position);
                otherAdapter.remove(position);
                userAdapter.addItem(channel);
                // Saving after every move keeps the stored list matching the top grid even if the
                // user leaves without doing anything else.
                saveChannel();
            }
        });
    }

    private void saveChannel() {
        // Writes the top grid's list as JSON under the same file and key that DragGridView writes
        // after a drag. commit writes synchronously.
        getSharedPreferences("DragGridView", MODE_MULTI_PROCESS).edit()
                .putString("DragItem", new Gson().toJson(userAdapter.getChannnelLst())).commit();
    }
}
