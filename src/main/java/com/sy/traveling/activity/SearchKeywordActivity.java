/*
 * Lists articles matching a keyword passed from the search screen and shows the subscription state
 * for the id passed with it. initUI reads the "keyWorld" and "id" extras plus the stored userId
 * and device code, then loads page 1. getArtical parses each response's paList and appends it to
 * the shared list shown by ChannelDetailAdapter. Pull-down restarts at page 1 and pull-up asks for
 * the next page. whichUI and subscribe fetch on background threads and post the parsed result to
 * the handler, which updates the subscribe icon and label.
 */
package com.sy.traveling.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.sy.traveling.R;
import com.sy.traveling.adapter.ChannelDetailAdapter;
import com.sy.traveling.base.BaseActivity;
import com.sy.traveling.entity.ArticalListShowInfo;
import com.sy.traveling.http.AsyncHttpClient;
import com.sy.traveling.http.JsonHttpResponseHandler;
import com.sy.traveling.manager.HttpManager;
import com.sy.traveling.parserjson.MyInfoParserJson;
import com.sy.traveling.util.CommonUtil;
import com.sy.traveling.util.ListScrollUtil;
import com.sy.traveling.util.PullRefreshStyleUtil;

import java.util.ArrayList;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SearchKeywordActivity extends BaseActivity 
{
    private PullToRefreshScrollView scroll = null;
    
    private ListView listView;
    private ChannelDetailAdapter adapter;
    
    /**
     * Accumulates articles across pages; only pull-down clears it.
     */
    private ArrayList<ArticalListShowInfo> list = new ArrayList<ArticalListShowInfo>();
    
    /**
     * Page requested last: starts at 1, pull-down resets it, and pull-up increments it.
     */
    private int pageIndex = 1;
    
    private String url;
    
    private TextView nameText,subText;

    private ImageView subIcon, shareIcon;

    private String keyword;
    private int id;
    
    /**
     * -1 when no user is stored; the uid parameter is then left out of both subscription urls.
     */
    private int userId;
    
    /**
     * Device code from the "PhoneKey" preferences, sent as device_id; empty when nothing is
     * stored.
     */
    private String codeId;
  
    private String subscriedUrl;
    
    private String urlSub = null;
    
    
    // what 1: current subscription state, what 2: result of a subscribe request
    Handler handle = new Handler(){
    // Holds the last parsed result; each message overwrites it.
    int result = 0;
    @Override
    public void handleMessage(Message msg) {
        switch (msg.what)
        {
        // Result 1 means already subscribed and hides the button; any other value shows it and
        // attaches a listener that calls subscribe().
        case 1:
            result = (Integer)msg.obj;
            if (result == 1)
            {
                subIcon.setVisibility(View.GONE);
                subText.setText("已订阅");
            } else
            {
                subIcon.setVisibility(View.VISIBLE);
                subText.setText("订阅");
                subIcon.setOnClickListener(new View.OnClickListener(){
                    @Override
                    public void onClick(View arg0)
                    {
                        subscribe();
                    }
                });
            }
            break;
        case 2:
            result = (Integer)msg.obj;
            // Result 1 (newly subscribed) and 2 (already subscribed) both show the subscribed
            // state with different toasts; any other value is reported as failure and re-enables
            // the button.
            if (result == 1)
            {
                subIcon.setVisibility(View.GONE);
                subText.setText("已订阅");
                Toast.makeText(SearchKeywordActivity.this, "订阅成功", Toast.LENGTH_SHORT).show();
            } else if (result == 2)
            {
                subIcon.setVisibility(View.GONE);
                subText.setText("已订阅");
                Toast.makeText(SearchKeywordActivity.this, "已订阅", Toast.LENGTH_SHORT).show();
            } else
            {
                subIcon.setVisibility(View.VISIBLE);
                subText.setText("订阅");
                Toast.makeText(SearchKeywordActivity.this, "操作失败", Toast.LENGTH_SHORT).show();
            }
            break;
        default:
            break;
        }
    }
};
    
   
    protected void onCreate(Bundle savedInstanceState) 
    {
        // initUI must run first, since it assigns scroll, listView and adapter and reads the
        // userId, codeId and id that whichUI needs.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_result);
        setActionBar("","");
        initUI();
        PullRefreshStyleUtil.pullInit(scroll);
        whichUI();
        
        scroll.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {

            @Override
            public void onPullDownToRefresh(
                    PullToRefreshBase<ScrollView> refreshView)
            {
                // Pull-down empties the list and reloads page 1; the indicator is ended here at
                // once and getArtical ends it again when a response succeeds.
                list.clear();
                pageIndex = 1;
                url = "http://api.wanderguide.example/SearchAjax/SearchPaArticle?keyword="+keyword+"&page="+pageIndex+"&pageSize=10";
                getArtical(url);
                scroll.onRefreshComplete();
            }

            @Override
            public void onPullUpToRefresh(
                    PullToRefreshBase<ScrollView> refreshView)
            {
                // Example: after the first load pageIndex is 1, so the first pull-up requests
                // page=2 and its rows are added after those of page 1.
                pageIndex = pageIndex +1;
                url = "http://api.wanderguide.example/SearchAjax/SearchPaArticle?keyword="+keyword+"&page="+pageIndex+"&pageSize=10";
                getArtical(url); 
                adapter.notifyDataSetChanged();
            }
        });
        
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() 
        {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                    int position, long id) {
                // The whole ArticalListShowInfo goes in the "info" extra, so the type must be
                // Serializable or Parcelable for putExtra to accept it.
                ArticalListShowInfo info = (ArticalListShowInfo)adapter.getItem(position);
                Intent intent = new Intent(SearchKeywordActivity.this,ShowArticalWebActivity.class);
                intent.putExtra("info", info);
                startActivity(intent);
            }
        });
    }
	private void initUI() 
	{
	    scroll = (PullToRefreshScrollView) findViewById(R.id.pull_refresh_scrollview_search);
        listView = (ListView)findViewById(R.id.search_artical_pull_refresh_list);
        subIcon = (ImageView)findViewById(R.id.image_search_detail_sub);
        shareIcon = (ImageView)findViewById(R.id.image_search_detail_share);
        nameText = (TextView)findViewById(R.id.tv_search_detail_name);
        subText = (TextView)findViewById(R.id.tv_search_detail_subs);
        adapter = new ChannelDetailAdapter(this);
        Intent intent = getIntent();
        keyword = intent.getStringExtra("keyWorld");
        // id falls back to -1 when the extra is absent; that value is then sent as site_id.
        id = intent.getIntExtra("id", -1);
        nameText.setText(keyword);
        actionBar.setTitle(keyword);
        Log.d("keyword", keyword);
        // userId comes from the "myInfo" preferences and defaults to -1 when no user has been
        // saved.
        SharedPreferences sp = getSharedPreferences("myInfo",
                Context.MODE_PRIVATE);
        userId = sp.getInt("userId", -1);
        SharedPreferences phoneKeySp = getSharedPreferences("PhoneKey",
                Context.MODE_PRIVATE);
        codeId = phoneKeySp.getString("code", "");
        url = "http://api.wanderguide.example/SearchAjax/SearchPaArticle?keyword="+keyword+"&page="+pageIndex+"&pageSize=10";
        getArtical(url);
        listView.setAdapter(adapter);
	}
	/**
	 * Every article parsed from the response is appended to list and the whole accumulated list
	 * goes to the adapter, so each page adds to what earlier pages loaded.
	 */
	private void getArtical(String url)
	{
	    AsyncHttpClient asyncHttpClient = new AsyncHttpClient();
        Log.d("url", url);
        asyncHttpClient.get(url, new JsonHttpResponseHandler()
        {
            @Override
            public void onSuccess(int statusCode, Header[] headers,
                    JSONObject response)
            {
                // Ends the refresh indicator on any successful response, before the status code is
                // checked.
                scroll.onRefreshComplete();
                super.onSuccess(statusCode, headers, response);
                if (statusCode == 200)
                {
                    try {
                        JSONArray jsonArray = response.getJSONArray("paList");
                        for (int i = 0; i < jsonArray.length(); i++)
                        {
                            JSONObject jso = jsonArray.getJSONObject(i);
                            ArticalListShowInfo artical = new ArticalListShowInfo();
                            artical.setApp_image(jso.getString("Appimg_url"));
                            artical.setArticalId(jso.getInt("id"));
                            artical.setCategoryId(jso.getInt("category_id"));
                            artical.setSource(jso.getString("source").trim());
                            artical.setTitle(jso.getString("title").trim());
                            // update_time is expected as a date and a time joined by 'T'; the two
                            // parts are passed separately to getTimeDifference to build the
                            // displayed relative time.
                            String[] updateTime = jso.getString("update_time").split("T");
                            artical.setUpdate_time(CommonUtil.getTimeDifference(updateTime[0], updateTime[1]));
                            artical.setLinkUrl(jso.getString("link_url"));
                            artical.setSiteId(jso.getInt("site_id"));
                            list.add(artical);
                        }
                    } catch (JSONException e) 
                    {
                        e.printStackTrace();
                    }
                    adapter.setDataTop(list, true);
                    adapter.notifyDataSetChanged();
                    // The list height is recomputed after each change because the ListView sits
                    // inside the pull-to-refresh ScrollView.
                    ListScrollUtil.setListViewHeightBasedOnChildren(listView);
                }   
            }

            @Override
            public void onFailure(int statusCode, Header[] headers,
                    Throwable throwable, JSONObject errorResponse)
            {
                // Failures are only logged; this path does not end the refresh indicator or change
                // the list.
                super.onFailure(statusCode, headers, throwable, errorResponse);
                Log.d("zxx", "获取数据失败....");
            }
        });
	}
	
	/**
	 * Builds the status url, leaving out uid when no user is stored, and fetches it on a new
	 * thread; the parsed result reaches the handler as message 1.
	 */
	private void whichUI()
    {
        if(userId == -1){
           subscriedUrl = "http://api.wanderguide.example/site/GetVip_sub_site?site_id="+id+"&device_id="+codeId;
        } else {
           subscriedUrl  = "http://api.wanderguide.example/site/GetVip_sub_site?uid="+userId+"&site_id="+id+"&device_id="+codeId; 
        }
        new Thread(new Runnable()
        {
            @Override
            public void run()
            {
                String jsonData = HttpManager.getUrlContent(subscriedUrl);
                // A null response sends no message, so the icon and label keep the state set by
                // the layout.
                if(jsonData != null)
                {
                    int result = MyInfoParserJson.getCommentResult(jsonData);
                    Message mes = new Message();
                    mes.obj = result;
                    mes.what = 1;
                    handle.sendMessage(mes);
                }
            }
        }).start();
    }
    
	/**
	 * Same flow as whichUI but against the AddVip_sub_site url, reporting as message 2; urlSub is
	 * rebuilt on each call before the thread reads it.
	 */
	private void subscribe()
    {
        if(userId == -1){
           urlSub = "http://api.wanderguide.example/site/AddVip_sub_site?site_id="+id+"&device_id="+codeId;
        } else {
           urlSub  = "http://api.wanderguide.example/site/AddVip_sub_site?uid="+userId+"&site_id="+id+"&device_id="+codeId; 
        }
        new Thread(new Runnable()
        {
            @Override
            public void run()
            {
                String jsonData = HttpManager.getUrlContent(urlSub);
                if(jsonData != null)
                {
                    int result = MyInfoParserJson.getCommentResult(jsonData);
                    Message mes = new Message();
                    mes.obj = result;
                    mes.what = 2;
                    handle.sendMessage(mes);
                }
            }
        }).start();
    }
}
