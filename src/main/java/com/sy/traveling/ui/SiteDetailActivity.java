/*
 * Shows one travel site: its header (name, logo, subscriber count, share action), a paged list of
 * its articles, and a subscribe button. onCreate calls initUrl to bind views, read the intent
 * extras and preferences, build the request URLs and fetch the header info. It then asks for
 * subscription status and page 1 of articles. Pulling down clears the shared list and reloads page
 * 1, while pulling up appends the next page. Subscription calls go through ParserJson with the
 * Handler and the codes 2 and 3, which are the two cases the Handler handles, and onResume asks
 * for the status again.
 */
package com.sy.traveling.ui;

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
import com.squareup.picasso.Picasso;
import com.sy.traveling.R;
import com.sy.traveling.bean.ArticalListShowInfo;
import com.sy.traveling.tool.parserjson.ParserJson;
import com.sy.traveling.tool.util.BitmapUtil;
import com.sy.traveling.tool.util.CircleImageTransformation;
import com.sy.traveling.tool.util.CommonUtil;
import com.sy.traveling.tool.util.ListScrollUtil;
import com.sy.traveling.tool.util.PullRefreshStyleUtil;
import com.sy.traveling.ui.common.BaseActivity;
import com.sy.traveling.ui.fragment.destination.ArticalDetailAdapter;
import com.sy.traveling.widget.SiteSharePopupWindow;
import com.sy.traveling.wxapi.MyShare;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 *  站点详情页
 *
 */
public class SiteDetailActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Site id from the "site" extra, -1 when that extra is missing; it is used in every request
     * URL and is 0 until initUrl runs.
     */
    private int id = 0;
    private ImageView imageLeft;
    private TextView siteName;
    private ImageView imageLogo;
    private String siteInfoUrl = null;
    private String urlArtical = null;
    private ListView listView;
    private ArticalDetailAdapter adapter;
    String title = null;
    /**
     * One-based page number sent to the article endpoint; pull-up raises it, pull-down resets it
     * to 1, and a failed load of a later page lowers it again.
     */
    private int pageIndex = 1;
    /**
     * Holds every page loaded so far; each successful load appends to it, only pull-down clears
     * it, and the whole list is handed to the adapter each time.
     */
    private ArrayList<ArticalListShowInfo> list = new ArrayList<ArticalListShowInfo>();

    private LinearLayout subIcon, subed, share;
    private ImageView logoIcon;
    private TextView subCount;

    private String url = null;
    /**
     * Appended to every API URL; it starts with '&', so it must follow an existing query
     * parameter.
     */
    private String version = "&v=3";

    /**
     * -1 when no user id is stored, which selects the URL forms without a uid parameter.
     */
    private int userId;
    /**
     * Sent as device_id; it is an empty string when "PhoneKey" has no "code".
     */
    private String codeId;

    private SiteSharePopupWindow siteSharePopupWindow;

    private PullToRefreshScrollView scroll;
    private ImageView site_tops,preImage;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_site_detail);
        setActionBar("","");

        // Must run first: it assigns scroll, listView, adapter, id and urlArtical, which the
        // following lines use.
        initUrl();
        PullRefreshStyleUtil.pullInit(scroll);
        asyncIsSubscribe(id);
        asyncSiteGetArtical(urlArtical);   //获取文章

        listView.setAdapter(adapter);

        scroll.setMode(PullToRefreshBase.Mode.BOTH);  //增加下拉加载功能

     scroll.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {

         @Override
         public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
             // Clearing before the reload makes page 1 replace the list; without it, page 1 would
             // be appended after the items already shown.
             list.clear();
             pageIndex =1;
             urlArtical = "http://api.tourguide.example/site/GetPaSiteId?page="+pageIndex+"&pageSize=10&siteId="+id+version;
             asyncSiteGetArtical(urlArtical);   //获取文章
             // Called at once while the request is still running; the success and failure handlers
             // call it again when the response arrives.
             scroll.onRefreshComplete();
         }

         @Override
         public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
             pageIndex ++;
             urlArtical = "http://api.tourguide.example/site/GetPaSiteId?page="+pageIndex+"&pageSize=10&siteId="+id+version;
             asyncSiteGetArtical(urlArtical);   //获取文章
             // Runs before the new page arrives, so it only refreshes existing data; the new items
             // appear when the success callback updates the adapter.
             adapter.updateAdapter();
         }
     });

      listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
          @Override
          public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
              // Inside this method, id is the long parameter and hides the site id field. The
              // article is passed whole as the "info" extra, which putExtra accepts only for
              // Serializable or Parcelable types.
              ArticalListShowInfo info = adapter.getData().get(position);
              Intent intent = new Intent(SiteDetailActivity.this, ShowArticalWebActivity.class);
              intent.putExtra("info", info);
              intent.putExtra("notiFlag", false);
              startActivity(intent);
          }
      });



    }



    private void initUrl() {
        scroll = (PullToRefreshScrollView)findViewById(R.id.pull_refresh_scrollview_site);
        imageLogo = (ImageView) findViewById(R.id.image_site_detail_logo);
        site_tops = (ImageView)findViewById(R.id.site_top);
        siteName = (TextView) findViewById(R.id.tv_site_detail_name);
        imageLeft = (ImageView) findViewById(R.id.image_left);

        listView = (ListView) findViewById(R.id.site_artical_pull_refresh_list);
        subIcon = (LinearLayout) findViewById(R.id.layout_site_detail_sub);
        subed = (LinearLayout) findViewById(R.id.layout_site_detail_subed);
        share = (LinearLayout) findViewById(R.id.layout_site_detail_share);

        subCount = (TextView) findViewById(R.id.tv_site_subscribe_num);
        logoIcon = (ImageView) findViewById(R.id.iv_site_logo);

        adapter = new ArticalDetailAdapter(this);
        Intent intent = getIntent();
        id = intent.getIntExtra("site", -1);
        // The "big_Img" extra must be present, because getStringExtra returns null when it is
        // absent and equals would then throw. The literal "nulll" selects the default background,
        // and any other string is turned into a bitmap by BitmapUtil.
        if (intent.getStringExtra("big_Img").equals("nulll")){
            site_tops.setBackgroundResource(R.mipmap.site_bg);
        }else{
            site_tops.setImageBitmap(BitmapUtil.stringtoBitmap(intent.getStringExtra("big_Img")));
        }
        SharedPreferences sharedPreferences = getSharedPreferences("myInfo", MODE_PRIVATE);
        userId = sharedPreferences.getInt("userId", -1);
        SharedPreferences preferences  = getSharedPreferences("PhoneKey", MODE_PRIVATE);
        codeId =preferences.getString("code","");
        imageLeft.setOnClickListener(this);
        // First-page URL, built while pageIndex is still 1.
        urlArtical = "http://api.tourguide.example/site/GetPaSiteId?page="+pageIndex+"&pageSize=10&siteId="+id+version;
        Log.i("urlArtical","initUrl: "+urlArtical);
        siteInfoUrl = "http://api.tourguide.example/site/GetListId?id="+id+ version;
        Log.d("imageUrl",siteInfoUrl);
        AsyncHttpClient client = new AsyncHttpClient();
        client.get(siteInfoUrl, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                // Only status 200 is handled; other success codes leave the header empty.
                if (statusCode == 200){
                    try {
                        Log.i("siteE","AsyncHttpClient : "+response.toString());
                        // Uses the first element of siteIdList; an empty array throws
                        // JSONException, which leaves the header unset and the share button
                        // without a listener.
                        JSONObject jso = response.getJSONArray("siteIdList").getJSONObject(0);
                        final String title = jso.getString("title");
                        final String imgUrl = jso.getString("wxtx_name");
                        // For example, fans_count 12 is shown as "12人订阅".
                        subCount.setText(jso.getInt("fans_count")+"人订阅");
                        Picasso.with(getApplicationContext()).load(imgUrl).transform(new CircleImageTransformation()).resize(101,101).into(imageLogo);
                        siteName.setText(title);
                        actionBar.setTitle(title);
                        // Created only after the info loads; onDestroy dismisses it if it exists.
                        siteSharePopupWindow = new SiteSharePopupWindow(SiteDetailActivity.this, title, id, imgUrl);
                        // The share listener is attached only here, so this code gives the share
                        // button no click action until this response succeeds.
                        share.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                MyShare myShare = new MyShare(SiteDetailActivity.this);
                                myShare.setFlag(1);
                                myShare.setTitle("推荐你订阅「"+title+"」旅游号");
                                myShare.setTitleUrl("http://m.tourguide.example/mobile/Station2.html?siteid="+id);
                                myShare.setImageUrl(imgUrl);
                                myShare.share();
                            }
                        });
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    Log.d("zxx", "SUCESS...");
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                super.onFailure(statusCode, headers, throwable, errorResponse);
                Log.d("zxx", "获取数据失败...");
            }
        });

    }


    @Override
    public void onClick(View v) {
        // Only image_left registers this activity as its click listener, so back navigation is the
        // only case.
        switch (v.getId()) {
            case R.id.image_left:
                finish();
                break;
        }

    }


    /**
     * Fetches one page of articles, appends the parsed items to list, then gives the whole list to
     * the adapter and resizes the list view. Success and failure both stop the refresh indicator.
     */
    public void asyncSiteGetArtical(String urlPath) {

        AsyncHttpClient client = new AsyncHttpClient();
        Log.d("urlPath",urlPath);
        client.get(urlPath, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                scroll.onRefreshComplete();
                super.onSuccess(statusCode, headers, response);
              try{
                  JSONArray array = response.getJSONArray("paList");
                  for(int i  = 0; i< array.length(); i ++){
                      JSONObject jso = array.getJSONObject(i);
                      ArticalListShowInfo info = new ArticalListShowInfo();
                      // update_time must contain a 'T' between the date and the time. The two
                      // halves go to CommonUtil.getTimeDifference, and without a 'T' the index 1
                      // access throws, which the JSONException catch does not catch.
                      String[] timeArray = jso.getString("update_time").split("T");
                      info.setArticalId(jso.getInt("id"));
                      info.setApp_image(jso.getString("Appimg_url"));
                      info.setSource(jso.getString("source"));
                      info.setTitle(jso.getString("title"));
                      info.setUpdate_time(CommonUtil.getTimeDifference(timeArray[0], timeArray[1]));
                      info.setLinkUrl(jso.getString("link_url"));
                      info.setSiteId(jso.getInt("site_id"));
                      info.setCategoryId(jso.getInt("category_id"));
                      info.setChannelId(jso.getInt("oldid"));
                      Log.d("oldid", "" + jso.getInt("oldid"));
                      list.add(info);
                  }
              } catch (JSONException e) {
                  e.printStackTrace();
              }
                adapter.setDataTop(list, true);
                adapter.updateAdapter();

                // Re-run after every data change so that ListScrollUtil sizes the list view inside
                // the scroll view to its current items.
                ListScrollUtil.setListViewHeightBasedOnChildren(listView);

            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                super.onFailure(statusCode, headers, throwable, errorResponse);
                Log.d("zxx", "获取数据失败...");
                scroll.onRefreshComplete();
                // Kept at 1 or more. For example, a pull-up from page 2 to 3 that fails sets
                // pageIndex back to 2, so the next pull-up asks for page 3 again.
                if (pageIndex > 1) {
                    pageIndex--;    // 这一页没取到，下次上拉再取
                }
            }
        });

    }



    @Override
    protected void onStart() {
        super.onStart();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if(siteSharePopupWindow != null){
            siteSharePopupWindow.dismiss();
        }
    }


    /**
     * Created on the main thread without a Looper argument, so it is bound to that thread and its
     * handlers can update views. Message what 2 carries a subscribe result and what 3 carries the
     * status check.
     */
    private Handler handle = new Handler() {
        @Override
        public void handleMessage(Message mes) {
            switch (mes.what) {

                case 2:  //订阅
                    // mes.obj must be an Integer. 1 means newly subscribed and shows a toast, 2
                    // shows the subscribed style without a toast, and any other value shows a
                    // failure toast.
                    int subResult = (Integer) mes.obj;
                    if (subResult == 1) {
                        Toast.makeText(SiteDetailActivity.this, "订阅成功", Toast.LENGTH_SHORT).show();
                        styleSubscribed();
                    } else if (subResult == 2){
                        styleSubscribed();
                    }else {
                        Toast.makeText(SiteDetailActivity.this, "订阅失败", Toast.LENGTH_SHORT).show();
                    }
                    break;
                case 3:  //是否订阅
                    int result = (Integer) mes.obj;
                    // Only 1 counts as subscribed; any other value shows the subscribe button.
                    isSubcribe(result);
                    break;
            }
        }
    };

    private void asyncSubscribeSite(int siteId) {
        // Without a stored user, only site_id and device_id are sent; otherwise uid is added in
        // front.
        if (userId == -1){
            url = "http://api.tourguide.example/site/AddVip_sub_site?site_id=" + siteId + "&device_id=" + codeId;
        }else {
            url = "http://api.tourguide.example/site/AddVip_sub_site?uid=" + userId + "&site_id="+ siteId + "&device_id=" + codeId  ;
        }
        // Code 2 sends the reply to the Handler's subscribe-result case.
        ParserJson.getSubscribedMessage(handle, url, 2);
    }

    private String subscriedUrl;

    private void asyncIsSubscribe(int siteId){
        if (userId == -1) {
            subscriedUrl = "http://api.tourguide.example/site/GetVip_sub_site?site_id=" + siteId + "&device_id=" + codeId  ;
        } else {
            subscriedUrl = "http://api.tourguide.example/site/GetVip_sub_site?uid="+userId + "&site_id="+ siteId + "&device_id=" + codeId  ;
        }
        // Code 3 sends the reply to the Handler's status case.
        ParserJson.getSubscribedMessage(handle, subscriedUrl, 3);
    }

    private void isSubcribe(int result){
        if (result == 1){
            styleSubscribed();
        }else {
            styleNotSubscribed();
        }
    }

    private void styleSubscribed(){
        // INVISIBLE keeps the logo's space in the layout, while the subscribe layout is removed
        // with GONE.
        logoIcon.setVisibility(View.INVISIBLE);
        subIcon.setVisibility(View.GONE);
        subed.setVisibility(View.VISIBLE);
    }

    private void styleNotSubscribed(){
        logoIcon.setVisibility(View.VISIBLE);
        subIcon.setVisibility(View.VISIBLE);
        subed.setVisibility(View.GONE);
        // Attached each time the unsubscribed style is applied; each call replaces the previous
        // listener on subIcon.
        subIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                asyncSubscribeSite(id);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs after onCreate on first launch as well as on each return, so at launch the status
        // is requested twice.
        asyncIsSubscribe(id);
    }
}
