/*
 * Shows one city's header, a paged list of articles found by searching the city's name, and a
 * subscribe control. initUI reads the city id and name from the intent, along with the saved user
 * id and device code. It then starts the subscription check and the city-info request, and builds
 * the page-1 search URL that onCreate fetches. asyncGetArtical serves both the article search and
 * the city-info request and tells them apart by URL. Subscription calls run on plain threads and
 * report back through the handler, and pageIndex, list and urlArtical are shared by the refresh
 * callbacks and the response handler.
 */
package com.sy.traveling.activity;

import android.content.Intent;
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
import com.sy.traveling.R;
import com.sy.traveling.adapter.ArticalDetailAdapter;
import com.sy.traveling.base.BaseActivity;
import com.sy.traveling.entity.ArticalListShowInfo;
import com.sy.traveling.http.AsyncHttpClient;
import com.sy.traveling.http.JsonHttpResponseHandler;
import com.sy.traveling.manager.HttpManager;
import com.sy.traveling.parserjson.MyInfoParserJson;
import com.sy.traveling.parserjson.ParserJson;
import com.sy.traveling.util.ListScrollUtil;
import com.sy.traveling.util.PullRefreshStyleUtil;
import com.sy.traveling.wxapi.MyShare;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CityDetailActivity extends BaseActivity {
    private PullToRefreshScrollView scroll;
    private ListView listView;
    private ArticalDetailAdapter adapter;
    private TextView tv_describe;
    private TextView tv_name;
    private LinearLayout shareIcon;
    private LinearLayout subLayout;
    private LinearLayout subedLayout;

    private ImageView preImage;
    /**
     * Accumulated article rows. They are passed to the parser on each search response and then to
     * the adapter, and only a pull-down refresh clears them.
     */
    private ArrayList<ArticalListShowInfo> list = new ArrayList<>();
    private String urlArtical = null;
    String path = null;
    /**
     * City id from the "city" intent extra, -1 when absent; used in the city-info and subscription
     * URLs.
     */
    private int id = 0;
    /**
     * 1-based search page. Pull-up advances it before requesting, and a failed or non-200 search
     * response steps it back, never below 1.
     */
    private int pageIndex = 1;
    String name = null;
    /**
     * -1 when no user id is saved in "myInfo", which makes the subscription URLs leave out the uid
     * parameter.
     */
    private int userId;
    /**
     * Device code from the "PhoneKey" preferences, empty when absent; sent as device_id with every
     * subscription request.
     */
    private String codeId;
    /**
     * Built on the main thread and read by the worker thread started right after it is set.
     */
    private String subscriedUrl;
    private String urlSub = null;
    /**
     * Appended to every article search URL.
     */
    private String version = "&v=3";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_city_detail);
        initUI();
        PullRefreshStyleUtil.pullInit(scroll);
        // Fetches page 1 with the URL initUI built, so initUI must run first.
        asyncGetArtical(urlArtical);
        listView.setAdapter(adapter);
        // BOTH lets pull-down reload from page 1 and pull-up fetch the next page.
        scroll.setMode(PullToRefreshBase.Mode.BOTH);
        scroll.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                adapter.updateAdapter();
                // Clearing the rows makes page 1 replace them instead of being added after older
                // pages.
                list.clear();
                pageIndex = 1;
                urlArtical = "http://api.citytrip.example/CityList/SearchPaArticle?keyword=" + encodeParam(name) + "&page=" + pageIndex + "&pageSize=20"+version;
                asyncGetArtical(urlArtical);
                // Ends the refresh indicator right away; the search response handler ends it again
                // when the reply arrives.
                scroll.onRefreshComplete();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                // Advanced before the request and stepped back by the response handlers if this
                // page fails. For example, a pull-up from 2 makes it 3, a failure returns it to 2,
                // and the next pull-up asks for page 3 again.
                pageIndex = pageIndex + 1;
                urlArtical = "http://api.citytrip.example/CityList/SearchPaArticle?keyword=" + encodeParam(name) + "&page=" + pageIndex + "&pageSize=20"+version;
                asyncGetArtical(urlArtical);
                adapter.updateAdapter();
            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The tapped row is passed whole to the article web screen, with notiFlag set to
                // false.
                ArticalListShowInfo info = (ArticalListShowInfo) adapter.getItem(position);
                Intent intent = new Intent(CityDetailActivity.this, ShowArticalWebActivity.class);
                intent.putExtra("info", info);
                intent.putExtra("notiFlag", false);
                startActivity(intent);
            }
        });


    }

    /**
     * Created with the activity on the main thread, so messages from the subscription threads are
     * handled there and may touch views. what 1 carries the status check result and what 2 the
     * subscribe result, each as an Integer in obj.
     */
    Handler handle = new Handler() {
        int result = 0;

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    result = (int) msg.obj;
                    // 1 means already subscribed, so the subscribe button is hidden and the
                    // subscribed marker shown. Any other value offers the button, whose click
                    // starts subscribe().
                    if (result == 1) {
                        subLayout.setVisibility(View.GONE);
                        subedLayout.setVisibility(View.VISIBLE);
                    } else {
                        subLayout.setVisibility(View.VISIBLE);
                        subedLayout.setVisibility(View.GONE);
                        subLayout.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                subscribe();
                            }
                        });
                    }
                    break;
                case 2:
                    result = (int) msg.obj;
                    // 1 is a new subscription and 2 an existing one; both are shown as subscribed,
                    // with different toasts. Anything else restores the button and reports
                    // failure.
                    if (result == 1) {
                        subLayout.setVisibility(View.GONE);
                        subedLayout.setVisibility(View.VISIBLE);
                        Toast.makeText(CityDetailActivity.this, "订阅成功", Toast.LENGTH_SHORT).show();
                    } else if (result == 2) {
                        subLayout.setVisibility(View.GONE);
                        subedLayout.setVisibility(View.VISIBLE);
                        Toast.makeText(CityDetailActivity.this, "已订阅", Toast.LENGTH_SHORT).show();
                    } else {
                        subLayout.setVisibility(View.VISIBLE);
                        subedLayout.setVisibility(View.GONE);
                        Toast.makeText(CityDetailActivity.this, "操作失败", Toast.LENGTH_SHORT).show();
                    }
                    break;
            }
        }
    };

    private void initUI() {
        scroll = (PullToRefreshScrollView) findViewById(R.id.pull_refresh_scrollview_city);
        listView = (ListView) findViewById(R.id.city_artical_pull_refresh_list);
        adapter = new ArticalDetailAdapter(this);
        tv_name = (TextView) findViewById(R.id.tv_city_detail_name);
        tv_describe = (TextView) findViewById(R.id.tv_city_detail_describe);
        subLayout = (LinearLayout) findViewById(R.id.layout_city_detail_sub);
        shareIcon = (LinearLayout) findViewById(R.id.layout_city_detail_share);
        subedLayout= (LinearLayout) findViewById(R.id.layout_city_detail_subed);
        Intent intent = getIntent();
        id = intent.getIntExtra("city", -1);
        name = intent.getStringExtra("name");
        tv_name.setText(name);
        setActionBar("", name);
        userId = getSharedPreferences("myInfo",MODE_PRIVATE).getInt("userId",-1);
        codeId = getSharedPreferences("PhoneKey",MODE_PRIVATE).getString("code","");
        // Starts the subscription status check in the background; it needs id, userId and codeId,
        // which are set above.
        whichUI();

        String cityUrl = "http://api.citytrip.example/CityList/getcityinfo/" + id;
        // The city-info request shares asyncGetArtical, which recognises it by the getcityinfo
        // path.
        asyncGetArtical(cityUrl);

        // Page-1 search URL with the city name as keyword; onCreate fetches it after initUI
        // returns.
        urlArtical = "http://api.citytrip.example/CityList/SearchPaArticle?keyword=" + encodeParam(name) + "&page=" + pageIndex + "&pageSize=20"+version;
    }

    /**
     * URL-encodes a query value as UTF-8. String.valueOf turns null into the text "null", so a
     * missing name is sent as that word. If the charset were unavailable, the raw value is
     * returned unencoded.
     */
    private static String encodeParam(String value) {
        try {
            return URLEncoder.encode(String.valueOf(value), "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return String.valueOf(value);
        }
    }


    private void asyncGetArtical(final String urlPath) {
        // 创建异步请求客户端对象
        AsyncHttpClient client = new AsyncHttpClient();
        Log.d("url", urlPath);
        client.get(urlPath, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                // Dispatches on the request URL because one handler serves both the article search
                // and the city-info request; responses for any other URL are ignored.
                if (urlPath.contains("http://api.citytrip.example/CityList/SearchPaArticle")) {
                    // Ends the pull refresh on every search response, whatever its status.
                    scroll.onRefreshComplete();
                    super.onSuccess(statusCode, headers, response);
                    if (statusCode == 200) {
                        try {
                            JSONArray jsonArray = response.getJSONArray("paList");
                            // The parser receives the current list together with the new paList
                            // array, and its result becomes the list. If paList is missing, the
                            // list stays as it was and the adapter is still refreshed.
                            list = ParserJson.getArtical(list, jsonArray);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        adapter.setDataTop(list, true);
                        adapter.updateAdapter();
                        // Recomputes the list view's height from its rows after each data change,
                        // since the list sits inside the scroll view.
                        ListScrollUtil.setListViewHeightBasedOnChildren(listView);
                    } else if (pageIndex > 1) {
                        // 上拉加载没有拿到数据，退回页码
                        pageIndex = pageIndex - 1;
                    }
                } else if (urlPath.contains("http://api.citytrip.example/CityList/getcityinfo/")) {
                    if (statusCode == 200) {
                        try {
                            // This local Id, not the id field, goes into the share link built
                            // below.
                            final int id = response.getInt("Id");
                            final String title = response.getString("Name");
                            final String imageUrl = response.getString("url");
                            String describe = response.getString("OperateTitle");
                            tv_name.setText(title);
                            tv_describe.setText(describe);
                            // The share listener is attached only after city info arrives,
                            // capturing its image, title and id. Before that, or after a JSON
                            // error, this code sets no listener on the share icon.
                            shareIcon.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    MyShare share = new MyShare(CityDetailActivity.this);
                                    share.setFlag(1);
                                    share.setImageUrl(imageUrl);
                                    share.setTitle(title);
                                    String url = "http://m.citytrip.example/mobile/destination-city.html?cityid="+id;
                                    share.setTitleUrl(url);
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
                // Only search failures are handled; a failed city-info request leaves the header
                // with the name from the intent.
                if (urlPath.contains("http://api.citytrip.example/CityList/SearchPaArticle")) {
                    // 加载失败：结束上拉刷新，退回上拉时加的页码
                    scroll.onRefreshComplete();
                    if (pageIndex > 1) {
                        pageIndex = pageIndex - 1;
                    }
                }
            }
        });
    }

    @Override
    protected void onStart() {
        super.onStart();
    }



    private void whichUI() {
        // userId -1 means no saved user, so the uid parameter is left out and only site and device
        // are sent.
        if (userId==-1){
            subscriedUrl = "http://api.citytrip.example/site/GetVip_sub_site?site_id="+id+"&device_id="+codeId;
        }else {
            subscriedUrl = "http://api.citytrip.example/site/GetVip_sub_site?uid="+userId+"&site_id="+id+"&device_id="+codeId;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                String jsonData = HttpManager.getUrlContent(subscriedUrl);
                // A null body sends no message, leaving both subscribe views as the layout defines
                // them.
                if (jsonData!=null){
                    int result = MyInfoParserJson.getCommentResult(jsonData);
                    Message mes = new Message();
                    mes.obj=result;
                    // what 1 routes the result to the status branch of the handler.
                    mes.what =1;
                    handle.sendMessage(mes);
                }

            }
        }).start();


    }

    /**
     * Called from the subscribe button. It builds the add URL the same way whichUI builds the
     * check URL, then posts the parsed result as what 2.
     */
    private void subscribe() {
        if (userId==-1){
            urlSub = "http://api.citytrip.example/site/AddVip_sub_site?site_id="+id+"&device_id="+codeId;
        }else {
            urlSub = "http://api.citytrip.example/site/AddVip_sub_site?uid="+userId+"&site_id="+id+"&device_id="+codeId;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                String jsonData = HttpManager.getUrlContent(urlSub);
                if (jsonData!=null){
                    int result = MyInfoParserJson.getCommentResult(jsonData);
                    Message mes = new Message();
                    mes.obj=result;
                    mes.what =2;
                    handle.sendMessage(mes);
                }

            }
        }).start();

    }
}
