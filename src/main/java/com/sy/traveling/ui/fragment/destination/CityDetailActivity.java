/*
 * Shows one city's page: a header with name, description and top image, a subscribe control, and a
 * paged list of articles inside a pull-to-refresh scroll view. initialUI reads the intent extras
 * and preferences, starts the subscription check and the city info request, and builds the first
 * article URL, which onCreate then requests. Articles come 20 per page from a search endpoint
 * keyed by the city name; pull-down restarts at page 1 and pull-up asks for the next page.
 * AsyncHttpClient callbacks handle article and city data, while subscription calls run on plain
 * threads and post their results to a Handler that switches the subscribe and subscribed layouts.
 */
package com.sy.traveling.ui.fragment.destination;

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
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.sy.traveling.R;
import com.sy.traveling.bean.ArticalListShowInfo;
import com.sy.traveling.http.HttpManager;
import com.sy.traveling.tool.parserjson.MyInfoParserJson;
import com.sy.traveling.tool.parserjson.ParserJson;
import com.sy.traveling.tool.util.ListScrollUtil;
import com.sy.traveling.tool.util.PicassoUtil;
import com.sy.traveling.tool.util.PullRefreshStyleUtil;
import com.sy.traveling.ui.ShowArticalWebActivity;
import com.sy.traveling.ui.common.BaseActivity;
import com.sy.traveling.wxapi.MyShare;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 城市无fragement，全部使用ListView
 */
public class CityDetailActivity extends BaseActivity {
    /**
     * Scroll container whose pull gestures drive article paging.
     */
    private PullToRefreshScrollView scroll;
    private ListView listView;
    private ArticalDetailAdapter adapter;
    /**
     * Articles gathered across loaded pages; cleared on pull-down and otherwise passed into the
     * parser with each response.
     */
    private ArrayList<ArticalListShowInfo> list = new ArrayList<ArticalListShowInfo>();
    /**
     * Null until initialUI builds the page-1 URL, then rebuilt on each pull.
     */
    private String urlArtical = null;

    private ImageView preImage;
    String path = null;//文章在线地址
    /**
     * City id from the "city" extra, -1 when absent, used in the subscription URLs.
     */
    private int id = 0;
    private TextView tv_name;
    private TextView tv_describe;
    private LinearLayout subLayout;
    /**
     * Page last requested; starts at 1, goes up on pull-up and back down when that request fails.
     */
    private int pageIndex = 1;
    private LinearLayout shareIcon;
    String name = null;
    private String subscriedUrl;
    //返回是否已经订阅


    private LinearLayout subedLayout;
    /**
     * -1 means no logged-in user, which leaves uid out of the subscription URLs.
     */
    private int userId;
    /**
     * Device code from the "PhoneKey" preferences, empty when not stored, sent as device_id.
     */
    private String codeId;
    private ImageView detail_tops;


    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_city_detail);
        // Must run first: it creates the views and adapter and sets urlArtical, which is null
        // before.
        initialUI();
        PullRefreshStyleUtil.pullInit(scroll);
        asyncGetArtical(urlArtical);
        // The request above is asynchronous, so the adapter is attached before its response
        // arrives.
        listView.setAdapter(adapter);
        // BOTH enables pull-down to reload and pull-up to load more.
        scroll.setMode(PullToRefreshBase.Mode.BOTH);
        scroll.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {

            @Override
            public void onPullDownToRefresh(
                    PullToRefreshBase<ScrollView> refreshView) {
                adapter.updateAdapter();
                // Clearing the list and resetting the page makes the reload start at page 1.
                list.clear();
                pageIndex = 1;
                // Example: page 1 gives ...SearchPaArticle?keyword=<name>&page=1&pageSize=20&v=3.
                urlArtical = "http://api.city-guide.example/CityList/SearchPaArticle?keyword=" + name + "&page=" + pageIndex + "&pageSize=20" + version;
                asyncGetArtical(urlArtical);
                // The indicator closes here right away; the success and failure handlers also call
                // onRefreshComplete when the response arrives.
                scroll.onRefreshComplete();

            }

            @Override
            public void onPullUpToRefresh(
                    PullToRefreshBase<ScrollView> refreshView) {
                // Incremented before the request; onFailure steps it back, so a failed page 3 is
                // asked for again on the next pull-up.
                pageIndex++;
                urlArtical = "http://api.city-guide.example/CityList/SearchPaArticle?keyword=" + name + "&page=" + pageIndex + "&pageSize=20" + version;
                asyncGetArtical(urlArtical);
                adapter.updateAdapter();


            }
        });

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The list view has no header rows here, so the position maps directly to the
                // adapter item.
                ArticalListShowInfo info = adapter.getItem(position);
                Intent intent = new Intent(CityDetailActivity.this, ShowArticalWebActivity.class);
                // Passing the bean as an extra requires it to be Serializable or Parcelable.
                intent.putExtra("info", info);
                intent.putExtra("notiFlag", false);
                startActivity(intent);
            }
        });
    }


    /**
     * Adds the city to the subscriptions, with uid only when logged in; the result returns to the
     * Handler as what 2.
     */
    private void subscribe() {
        if (userId == -1)//未登录
        {
            urlSub = "http://api.city-guide.example/site/AddVip_sub_site?site_id=" + id + "&device_id=" + codeId;

        } else//已经登录
        {
            urlSub = "http://api.city-guide.example/site/AddVip_sub_site?uid=" + userId + "&site_id=" + id + "&device_id=" + codeId;
        }
        // The blocking HTTP call runs off the main thread; a null response sends no message, so
        // the layouts stay as they were.
        new Thread(new Runnable() {

            @Override
            public void run() {
                String jsonData = HttpManager.getUrlContent(urlSub);
                if (jsonData != null) {
                    int result = MyInfoParserJson.getCommentResult(jsonData);
                    Message mes = new Message();
                    mes.obj = result;
                    mes.what = 2;
                    handle.sendMessage(mes);

                }
            }
        }).start();

    }

    private String urlSub = null;
    /**
     * Appended to every article URL.
     */
    private String version = "&v=3";


    /**
     * Created on the main thread, so handleMessage can touch views; what 1 comes from whichUI and
     * what 2 from subscribe.
     */
    Handler handle = new Handler() {
        int result = 0;

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1://检查
                    result = (Integer) msg.obj;
                    // Result 1 means already subscribed; any other value shows the subscribe
                    // control.
                    if (result == 1) {
                        subLayout.setVisibility(View.GONE);
                        subedLayout.setVisibility(View.VISIBLE);
                    } else {
                        subLayout.setVisibility(View.VISIBLE);
                        subedLayout.setVisibility(View.GONE);
                        // The subscribe tap handler is set only here, so until the check answers
                        // not subscribed, the control has no listener from this class.
                        subLayout.setOnClickListener(new View.OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                subscribe();
                            }
                        });
                    }
                    break;
                case 2://订阅
                    result = (Integer) msg.obj;
                    // For a subscribe call, 1 is success, 2 is already subscribed, and any other
                    // value shows the control again with a failure toast.
                    if (result == 1) {
                        subLayout.setVisibility(View.GONE);
                        subedLayout.setVisibility(View.VISIBLE);
                        Toast.makeText(CityDetailActivity.this, "订阅成功", Toast.LENGTH_SHORT).show();
                    } else if (result == 2)//站点已经被订阅
                    {
                        subLayout.setVisibility(View.GONE);
                        subedLayout.setVisibility(View.VISIBLE);
                        Toast.makeText(CityDetailActivity.this, "已订阅", Toast.LENGTH_SHORT).show();
                    } else {
                        subLayout.setVisibility(View.VISIBLE);
                        subedLayout.setVisibility(View.GONE);
                        Toast.makeText(CityDetailActivity.this, "操作失败", Toast.LENGTH_SHORT).show();
                    }
                    break;


                default:
                    break;
            }
        }


    };

    /**
     * Asks the server whether this city is already subscribed for this user or device; the answer
     * returns to the Handler as what 1.
     */
    private void whichUI() {
        if (userId == -1)//未登录
        {
            subscriedUrl = "http://api.city-guide.example/site/GetVip_sub_site?site_id=" + id + "&device_id=" + codeId;

        } else//已经登录
        {
            subscriedUrl = "http://api.city-guide.example/site/GetVip_sub_site?uid=" + userId + "&site_id=" + id + "&device_id=" + codeId;
        }

        // Same threading as subscribe: no message is posted when the response is null.
        new Thread(new Runnable() {

            @Override
            public void run() {
                String jsonData = HttpManager.getUrlContent(subscriedUrl);
                if (jsonData != null) {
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
     * Single path for two endpoints; the response handler tells them apart by the URL prefix of
     * the request.
     */
    private void asyncGetArtical(final String urlPath) {
        AsyncHttpClient client = new AsyncHttpClient();
        Log.d("url", urlPath);
        client.get(urlPath, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                if (urlPath.contains("http://api.city-guide.example/CityList/SearchPaArticle"))//请求文章
                {
                    // Closes the pull indicator once the article page has answered.
                    scroll.onRefreshComplete();
                    super.onSuccess(statusCode, headers, response);
                    if (statusCode == 200) {


                        try {
                            JSONArray array = response.getJSONArray("paList");
                            // The current list is passed in and whatever list comes back is kept
                            // and handed to the adapter.
                            list = ParserJson.getArtical(list, array);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        // This runs even after a JSONException, so the adapter is refreshed with
                        // the unchanged list.
                        adapter.setDataTop(list, true);
                        adapter.updateAdapter();

                        // The ListView sits inside a scroll view, so its height is recomputed from
                        // its rows after each update to show them all.
                        ListScrollUtil.setListViewHeightBasedOnChildren(listView);

                    }
                } else if (urlPath.contains("http://api.city-guide.example/CityList/getcityinfo/")) {
                    if (statusCode == 200) {
                        try {
                            // These locals are captured by the share listener; this id is the one
                            // from the response, not the intent field.
                            final int id = response.getInt("Id");
                            final String title = response.getString("Name");
                            final String imageUrl = response.getString("url");
                            String describe = response.getString("OperateTitle");

                            // The header text from the intent is replaced by the server's name.
                            tv_name.setText(title);
                            tv_describe.setText(describe);
                            //分享操作
                            shareIcon.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // The share object is built on each tap from the values
                                    // captured when city info arrived.
                                    MyShare share = new MyShare(CityDetailActivity.this);
                                    share.setFlag(1);
                                    share.setImageUrl(imageUrl);
                                    share.setTitle(title);
                                    String titleUrl = "http://m.city-guide.example/mobile/destination-city.html?cityid=" + id;
                                    share.setTitleUrl(titleUrl);
                                    share.share();
                                }
                            });

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                super.onFailure(statusCode, headers, throwable, errorResponse);
                // Only article requests affect paging; a failed city info request leaves the
                // header as set from the intent.
                if (urlPath.contains("http://api.city-guide.example/CityList/SearchPaArticle")) {
                    scroll.onRefreshComplete();
                    // The guard keeps pageIndex at 1 or more when a page-1 request fails.
                    if (pageIndex > 1) {
                        pageIndex--;    // 这一页没取到，下次上拉再取
                    }
                }
            }
        });

    }

    private void initialUI() {
        scroll = (PullToRefreshScrollView) findViewById(R.id.pull_refresh_scrollview_city);
        listView = (ListView) findViewById(R.id.city_artical_pull_refresh_list);
        // The adapter gets this Activity as context, which its Transformation's Activity cast
        // relies on.
        adapter = new ArticalDetailAdapter(this);
        tv_name = (TextView) findViewById(R.id.tv_city_detail_name);
        tv_describe = (TextView) findViewById(R.id.tv_city_detail_describe);
        subLayout = (LinearLayout) findViewById(R.id.layout_city_detail_sub);
        shareIcon = (LinearLayout) findViewById(R.id.layout_city_detail_share);

        subedLayout = (LinearLayout) findViewById(R.id.layout_city_detail_subed);

        detail_tops = (ImageView) findViewById(R.id.detail_top);

        Intent intent = getIntent();
        id = intent.getIntExtra("city", -1);
        name = intent.getStringExtra("name");
        // The literal text "null" selects the built-in background; any other value is loaded with
        // ic_nonet as the fallback.
        if (intent.getStringExtra("big_Img").equals("null")) {
            detail_tops.setBackgroundResource(R.mipmap.site_bg);
        } else {
            PicassoUtil.loadImgWithDefault(getBaseContext(), detail_tops, intent.getStringExtra("big_Img"), R.mipmap.ic_nonet);
        }
        tv_name.setText(name);
        setActionBar("", name);
        //判断登录情况
        SharedPreferences save = getSharedPreferences("myInfo", Context.MODE_PRIVATE);
        // Read before whichUI, because the check URL depends on whether a user is logged in.
        userId = save.getInt("userId", -1);
        //获取机器码
        SharedPreferences phoneKey = getSharedPreferences("PhoneKey", Context.MODE_PRIVATE);
        codeId = phoneKey.getString("code", "");

        // Runs after userId and codeId are read, since both go into the check URL.
        whichUI();
        String cityUrl = "http://api.city-guide.example/CityList/getcityinfo/" + id;
        asyncGetArtical(cityUrl);
        // Built last so onCreate can request it; name goes into the query as it is.
        urlArtical = "http://api.city-guide.example/CityList/SearchPaArticle?keyword=" + name + "&page=" + pageIndex
                + "&pageSize=20" + version;
    }

    @Override
    protected void onStart() {
        super.onStart();
    }
}
