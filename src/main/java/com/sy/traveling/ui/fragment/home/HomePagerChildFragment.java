/*
 * One page of the home pager that shows a single kind of list, chosen by the "flag" argument: 0
 * for channel or recommended articles, 1 for a keyword city search, 2 for subscribed sites, 3 for
 * live streams and 8 for a separate video list. onCreateView reads the arguments, builds the
 * adapters and either shows cached articles from the local database or requests the first page.
 * onActivityCreated then binds the matching adapter and installs the refresh, scroll and click
 * listeners. Each network method fills shared list fields in its asynchronous callback, hands them
 * to an adapter and ends the refresh animation, and article pages are also written to the
 * database. lastId and startId persist in the "HomePagerChildFragment" preferences and are sent
 * with recommended-list requests.
 */
package com.sy.traveling.ui.fragment.home;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.example.videoplayer.list.MediaPlayerManager;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.sy.traveling.MainActivity;
import com.sy.traveling.R;
import com.sy.traveling.bean.ArticalListShowInfo;
import com.sy.traveling.bean.LiveInfo;
import com.sy.traveling.bean.SiteInfo;
import com.sy.traveling.tool.db.DBNewsUtil;
import com.sy.traveling.tool.getcolor.ColorManager;
import com.sy.traveling.tool.parserjson.ParserJson;
import com.sy.traveling.tool.util.PullRefreshStyleUtil;
import com.sy.traveling.ui.ShowArticalWebActivity;
import com.sy.traveling.ui.ShowOtherWebActivity;
import com.sy.traveling.ui.SiteDetailActivity;
import com.sy.traveling.ui.common.BaseFragment;
import com.sy.traveling.ui.fragment.destination.ArticalDetailAdapter;
import com.sy.traveling.widget.VideoListView;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Lint flags fragments that declare a non-default constructor; this annotation silences that check
 * for the one-argument constructor below.
 */
@SuppressLint("ValidFragment")
public class HomePagerChildFragment extends BaseFragment {

    private static final String TAG = "HomePagerChildFragment";
    private PullToRefreshListView listView;
    VideoListView videoListView;
    private View view;

    private int newsType = 0;
    private ArticalDetailAdapter articalAdapter = null;
    private LiveAdapter liveAdapter;
    private ChannelTravelAdapter subAdapter;
    /**
     * One-based page number sent to the server; pull-down resets it to 1 and every pull-up adds
     * one, whatever the flag.
     */
    private int pageIndex = 1;
    private int channel_id = 0;
    private int pageSize = 0;
    /**
     * Selects the list kind and drives every branch in this class: 0 channel or recommended, 1
     * city keyword search, 2 subscribed sites, 3 live, 8 video list.
     */
    private int flag = 0;
    private String keyWord = null;
    private String url = null;
    /**
     * Articles shown for flag 0; it is handed to the parsers and replaced by what they return, and
     * it is cleared before page 1 is fetched again on pull-down.
     */
    private ArrayList<ArticalListShowInfo> list = new ArrayList<ArticalListShowInfo>();
    private ArrayList<ArticalListShowInfo> cityList = new ArrayList<ArticalListShowInfo>();
    private ArrayList<SiteInfo> subList = new ArrayList<SiteInfo>();
    private ArrayList<LiveInfo> liveList = new ArrayList<LiveInfo>();
    private LinearLayout layout;
    private LinearLayout moreSubLayout;
    private TextView addSub;
    private SharedPreferences sharedPreferences;
    /**
     * Article id of the first non-top, category-1 item found by getAndSetLastId, saved in
     * preferences and sent as "lastid" with recommended requests.
     */
    private String lastId;
    /**
     * Stored as "0" until the first successful article load sets it to "1"; getChannelList
     * computes lastId only while it is still "0".
     */
    private String startId;
    /**
     * "networkInfo" preferences; its "isdbData" key is true when the shown articles came from the
     * database and false once a network load starts.
     */
    private SharedPreferences save;
    private SharedPreferences.Editor edit;
    private ColorManager changeColor;
    /**
     * Suffix appended to the channel, recommended and city article URLs.
     */
    private String version = "&v=3";
    private DBNewsUtil newsDb;
    private ArrayList<ArticalListShowInfo> dbList = null;
    private ArrayList<ArticalListShowInfo> dbCityList = null;
    /**
     * Holds only the page fetched by the current request: each fetch method clears it first, and
     * the success callbacks write it to the database, while list keeps accumulating.
     */
    private ArrayList<ArticalListShowInfo> listTemp = new ArrayList<ArticalListShowInfo>();

    public HomePagerChildFragment() {
    }

    /**
     * Factory that stores the arguments in a Bundle; onCreateView reads them back under the same
     * keys "id", "flag", "title" and "page_size", so the keys in both places must stay in step.
     */
    public static HomePagerChildFragment getInstance(int id, int flag, String title, int page_size) {
        HomePagerChildFragment tabContentFragment = new HomePagerChildFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("id", id);
        bundle.putInt("flag", flag);
        bundle.putString("title", title);
        bundle.putInt("page_size", page_size);
        tabContentFragment.setArguments(bundle);
        return tabContentFragment;
    }


    /**
     * Sets only newsType and leaves the arguments unset; getInstance is the path that supplies the
     * Bundle that onCreateView reads.
     */
    public HomePagerChildFragment(int newsType) {
        this.newsType = newsType;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        // Runs after onCreateView, so flag, the adapters and the preferences already exist when
        // setAdapter and the listeners below use them.
        super.onActivityCreated(savedInstanceState);
        changeColor = new ColorManager(getContext());
        Log.i("smzq", "onActivityCreated: title : " + keyWord);
        listView = (PullToRefreshListView) getView().findViewById(R.id.channel_artical_pull_refresh_list);
        videoListView = (VideoListView) getView().findViewById(R.id.newsListViewS);
        layout = (LinearLayout) getView().findViewById(R.id.layout_pre_load_sub);
        moreSubLayout = (LinearLayout) getView().findViewById(R.id.layout_pre_more_sub);
        addSub = (TextView) getView().findViewById(R.id.tv_more_sub);
        PullRefreshStyleUtil.pullInit(listView);  //对下拉刷新的样式设置
        // The views must be looked up before this call, because setAdapter attaches to listView or
        // videoListView depending on flag.
        setAdapter();
        refreshListView(listView);
        ShowArtical(listView);
        // Both the empty-subscription area and the "more" text switch the host pager to page 2 and
        // tint that tab's text and icon; the cast requires the host activity to be MainActivity
        // with its public viewPager, textViews and imageViews arrays.
        moreSubLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MainActivity activity = (MainActivity) getActivity();
                activity.viewPager.setCurrentItem(2);
                activity.textViews[2].setTextColor(changeColor.getChangeColors());
                activity.imageViews[2].setColorFilter(changeColor.getChangeColors());


            }
        });
        addSub.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MainActivity activity = (MainActivity) getActivity();
                activity.viewPager.setCurrentItem(2);
                activity.textViews[2].setTextColor(changeColor.getChangeColors());
                activity.imageViews[2].setColorFilter(changeColor.getChangeColors());

            }
        });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The inflated view is cached across calls, so the arguments are parsed only on first
        // inflation, while the adapters, preferences and firstLoadData below run on every call.
        if (view == null) {
            view = inflater.inflate(R.layout.fragment_home_pager_item, container, false);
            Bundle buddle = getArguments();
            Log.d("bundle", buddle.toString());
            channel_id = buddle.getInt("id");
            pageSize = buddle.getInt("page_size");
            flag = buddle.getInt("flag");
            keyWord = buddle.getString("title");
        }
        Log.i("smzq", "onCreate: title : " + keyWord);
        Log.d("getActivity()", "" + getActivity());
        articalAdapter = new ArticalDetailAdapter(getActivity());
        subAdapter = new ChannelTravelAdapter(getActivity());
        liveAdapter = new LiveAdapter(getActivity());
        sharedPreferences = getContext().getSharedPreferences("HomePagerChildFragment", Context.MODE_PRIVATE);
        // Both ids default to "0" when nothing has been stored yet.
        lastId = sharedPreferences.getString("lastId", "0");
        startId = sharedPreferences.getString("startId", "0");
        Log.i(TAG, "onCreate: ++++++++++++++++lastId:" + lastId);
        save = getActivity().getSharedPreferences("networkInfo", Context.MODE_PRIVATE);
        edit = save.edit();
        newsDb = new DBNewsUtil(getActivity());

        // Uses the adapters, the preferences editor and newsDb created just above, so it must stay
        // after them.
        firstLoadData();
        // On a repeat call the cached view may still be attached to its previous container; it is
        // detached here because adding a view that already has a parent throws
        // IllegalStateException.
        ViewGroup parent = (ViewGroup) view.getParent();
        if (parent != null) {
            parent.removeView(view);
        }

        return view;
    }

    /**
     * 第一次加载数据
     */
    private void firstLoadData() {
        // Reads the cached rows for this channel. When there are any, it shows them and marks
        // isdbData true; otherwise flag 0 requests the channel list and flag 1 the city search,
        // and other flags load nothing here because onResume loads flags 2 and 3.
        dbList = newsDb.selectData(channel_id);                   // 查询出数据库中的list

        Log.d("dbList.size", "" + dbList.size());
        for (int i = 0; i < dbList.size(); i++) {
            Log.d("dbList" + i, dbList.get(i).toString());
        }

        if (dbList.size() > 0) {                                //检查数据库是否为空

            edit.putBoolean("isdbData", true);               //存储标志为，数据加载的数据库中的数据
            edit.commit();
            articalAdapter.setDataTop(dbList, true);                //展示数据库中的数据


        } else {
            if (flag == 0) {                                //数据库为空，就从网络上获取
                getChannelList(channel_id, pageIndex, pageSize);
                newsDb.insertData(listTemp);
                Log.d("dbList", dbList.toString());

            } else if (flag == 1) {
                getCityList(keyWord, pageIndex);
            }

        }
    }

    /**
     * 获取网络
     * 推荐 或者 栏目
     */
    private void getChannelList(final int id, int pageIndex, int pageSize) {
        // Builds the recommended URL (with lastId and startId) when id is 1, or the channel URL
        // when flag is 0. On success it parses "reList" or "paList", refreshes the adapter, stores
        // the page in the database and re-reads dbList.
        AsyncHttpClient client = new AsyncHttpClient();
        // Cleared so that listTemp ends up holding just this page, which is what gets inserted
        // into the database.
        listTemp.clear();
        // Marks the data as coming from the network from this request on.
        edit.putBoolean("isdbData", false);
        edit.commit();

        // This local url shadows the field of the same name.
        String url = null;
        if (id == 1) {
            url = "http://api.traveling.example/re/testgetloadrelist?page=" + pageIndex + "&" +
                    "pageSize=" + pageSize + "&lastid=" + lastId + "&startid=" + startId + version;
            Log.d("推荐页url", url);
        } else {    //当id不为1的时候，通过服务器获取所有的list，并存储到数据库
            if (flag == 0) {
                url = "http://api.traveling.example/Channel/TestGetList?channel_id=" + id + "&page=" + pageIndex + "&" +
                        "pageSize=" + pageSize + version;
                Log.d("其他栏目url", url);
            }

        }
        client.get(url, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                // Ends the pull-to-refresh animation before parsing, so the header retracts even
                // when the JSON below fails to parse.
                listView.onRefreshComplete();   // pullToRefresh停留的关键所在；
                super.onSuccess(statusCode, headers, response);
                // The handler reports any 2xx code as success; only 200 is parsed, and other codes
                // are just logged.
                if (statusCode == 200) {
                    try {
                        Log.d("getChannelList", "getChannelList");
                        if (id == 1) {                     //判断是否为推荐页  推荐页和栏目结果不同
                            JSONArray array = response.getJSONArray("reList");
                            list = ParserJson.getRecommentArtical(list, array, id);
                            listTemp = ParserJson.getRecommentArtical(listTemp, array, id);
                        } else {
                            JSONArray array = response.getJSONArray("paList");
                            list = ParserJson.getArtical(list, array, id);
                            listTemp = ParserJson.getArtical(listTemp, array, id);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // Runs even after a JSONException, so the adapter is refreshed with list as it
                    // stands.
                    articalAdapter.setDataTop(list, true);
                    articalAdapter.notifyDataSetChanged();

                    newsDb.insertData(listTemp);
                    dbList = newsDb.selectData(channel_id);
                    Log.d("listTemp.size", "" + listTemp.size());

                    for (int i = 0; i < list.size(); i++) {
                        Log.d("list" + i, list.get(i).toString());
                    }


                    // Only the first successful load, while startId is still "0", records lastId
                    // from the fresh list and then flips startId to "1".
                    if (sharedPreferences.getString("startId", "0").equals("0")) {
                        getAndSetLastId();
                        SharedPreferences.Editor edit = sharedPreferences.edit();
                        edit.putString("startId", "1");
                        edit.commit();
                    }
                } else {
                    Log.d("jsonStatus", "" + statusCode);

                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                super.onFailure(statusCode, headers, throwable, errorResponse);
                Log.d("zxx", "获取数据失败...");
                listView.onRefreshComplete();
            }
        });


    }

    /**
     * 获取网络
     * 上拉加载
     */
    private void pullUpToLoadData(final int id, int pageIndex, int pageSize) {
        // Loads the next recommended page with the saved lastId. Parsing and the database insert
        // happen only when id is 1, and they use getArtical instead of getRecommentArtical.
        AsyncHttpClient client = new AsyncHttpClient();
        listTemp.clear();
        String url = "http://api.traveling.example/re/TestGetPageReList?page=" + pageIndex + "&pageSize=" + pageSize +
                "&lastid=" + lastId;

        Log.d("上拉url", url);

        client.get(url, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                listView.onRefreshComplete();   // pullToRefresh停留的关键所在；
                super.onSuccess(statusCode, headers, response);
                try {
                    Log.d("getChannelList", "getChannelList");
                    if (id == 1) {
                        JSONArray array = response.getJSONArray("reList");
                        // getJSONObject(0) throws JSONException on an empty array, and the catch
                        // below then skips parsing and storing this page.
                        Log.i(TAG, "onSuccess: response" + array.getJSONObject(0).toString());
                        list = ParserJson.getArtical(list, array, id);
                        listTemp = ParserJson.getArtical(listTemp, array, id);
                        newsDb.insertData(listTemp);

                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                articalAdapter.setDataTop(list, true);
                articalAdapter.notifyDataSetChanged();

                // Unlike getChannelList, this sets startId to "1" without recomputing lastId.
                if (sharedPreferences.getString("startId", "0").equals("0")) {
                    SharedPreferences.Editor edit = sharedPreferences.edit();
                    edit.putString("startId", "1");
                    edit.commit();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                super.onFailure(statusCode, headers, throwable, errorResponse);
                Log.d("zxx", "获取数据失败...");
                listView.onRefreshComplete();
            }
        });

    }

    /**
     * 从服务器按关键字获取城市文章列表
     */
    private void getCityList(String keyword, int pageIndex) {

        // Keyword search for city articles, with a fixed page size of 20; the parsed result is
        // shown through cityList, and listTemp is stored in the database.
        AsyncHttpClient client = new AsyncHttpClient();
        listTemp.clear();
        edit.putBoolean("isdbData", false);
        edit.commit();

        String url = "http://api.traveling.example/citylist/SearchPaArticle?keyword=" + keyword + "&page=" + pageIndex +
                "&pageSize=" + "20" + version;
        client.get(url, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                listView.onRefreshComplete();   // pullToRefresh停留的关键所在；
                super.onSuccess(statusCode, headers, response);
                try {
                    Log.i(TAG, "onSuccess: city:" + response.toString());
                    JSONArray array = response.getJSONArray("paList");
                    // The two-argument parser is given list, and its return value becomes
                    // cityList, which the adapter shows below.
                    cityList = ParserJson.getArtical(list, array);
                    listTemp = ParserJson.getArtical(listTemp, array);
                    Log.i(TAG, "onSuccess: array : " + array.length());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                Log.i(TAG, "onSuccess: cityList : " + cityList.size());
                articalAdapter.setDataTop(cityList, true);
                articalAdapter.notifyDataSetChanged();

                newsDb.insertData(listTemp);

            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                super.onFailure(statusCode, headers, throwable, errorResponse);
                Log.d("zxx", "获取数据失败...");
                listView.onRefreshComplete();
            }
        });
    }

    /**
     * 出游页（我的栏目）的订阅数据
     */
    private void getTravelData() {
        // Loads the sites the device has subscribed to, and also the user's when one is logged in,
        // then refreshes subAdapter and toggles the "more" text.
        AsyncHttpClient client = new AsyncHttpClient();
        Log.d("subList.size", "" + subList.size());
        // Cleared before the request so the callback's parser starts from an empty list.
        subList.clear();
        Log.d("subList.size", "" + subList.size());

        // -1 means no saved user, in which case only device_id is sent; an unknown code is sent as
        // an empty device_id.
        int userId = getActivity().getSharedPreferences("myInfo", Context.MODE_PRIVATE).getInt("userId", -1);
        String codeId = getActivity().getSharedPreferences("PhoneKey", Context.MODE_PRIVATE).getString("code", "");
        String urlPath;
        if (userId == -1) {
            urlPath = "http://api.traveling.example/site/GetSub_siteListId?device_id=" + codeId;
        } else {
            urlPath = "http://api.traveling.example/site/GetSub_siteListId?uid=" + userId + "&device_id=" + codeId;
        }

        Log.d("urlPath", urlPath);
        client.get(urlPath, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                listView.onRefreshComplete();   // pullToRefresh停留的关键所在；
                super.onSuccess(statusCode, headers, response);
                try {
                    // Any exception here, including a missing key, is caught, and the list is then
                    // shown with whatever was parsed before the failure.
                    JSONArray array = response.getJSONArray("sub_siteIdList");
                    subList = ParserJson.getSubedData(subList, array);

                } catch (Exception e) {
                    e.printStackTrace();
                }

                // With no subscriptions the "more" text is hidden, and with some it is shown;
                // layout is made invisible in both branches, even though setAdapter registered it
                // as the list's empty view.
                if (subList.size() == 0) {
                    addSub.setVisibility(View.GONE);
                    layout.setVisibility(View.INVISIBLE);
                } else {
                    addSub.setVisibility(View.VISIBLE);
                    layout.setVisibility(View.INVISIBLE);
                }
                subAdapter.setDataTop(subList, true);
                subAdapter.notifyDataSetChanged();
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                super.onFailure(statusCode, headers, throwable, errorResponse);
                Log.d("zxx", "获取数据失败...");
                listView.onRefreshComplete();
            }
        });

    }

    /**
     * 直播页
     *
     */
    private void getLiveData() {
        // Always requests page 1, so a pull-up reloads the same page instead of paging.
        AsyncHttpClient client = new AsyncHttpClient();
        String urlPath = "http://active.traveling.example/interface/LiveInterface/LiveList?page=1";
        liveList.clear();
        client.get(urlPath, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                listView.onRefreshComplete();   // pullToRefresh停留的关键所在；

                try {
                    // Head equal to 1 marks a usable body; for any other value liveList stays
                    // cleared but the adapter is not updated, so it keeps showing the previous
                    // rows.
                    int head = response.getInt("Head");
                    String code = response.getString("Code");
                    Log.d("hand直播结果", head + "直播结果");
                    Log.d("code直播结果", code + "直播结果");
                    if (head == 1) {
                        JSONArray array = response.getJSONArray("Body");
                        Log.d("array直播结果", array.toString());
                        liveList = ParserJson.getLiveData(liveList, array);
                        liveAdapter.setDataTop(liveList, true);
                        liveAdapter.notifyDataSetChanged();
                    }


                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                super.onFailure(statusCode, headers, throwable, errorResponse);
                Log.d("zxx", "获取数据失败...");
                listView.onRefreshComplete();

            }
        });
    }

    /**
     * 刷新listview的相关操作
     */
    private void refreshListView(final PullToRefreshListView listView) {


        // BOTH enables pull-down to reload and pull-up to load the next page.
        listView.setMode(PullToRefreshBase.Mode.BOTH);     // 设置pullRef可以上拉和下拉。
        Log.d("refreshListView", "refreshListView");

        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                Log.d("refreshListView", "onPullDownToRefresh");
                if (flag == 0) {                    //判断现在的页面是否为推荐页（推荐页的下拉刷新不同）
                    // For the recommended channel, getAndSetLastId reads list, so it must run
                    // before list.clear(); otherwise no candidate is found and the previous lastId
                    // is written again.
                    if (channel_id == 1) {
                        newsDb.deleteAll(channel_id);
                        getAndSetLastId();
                        list.clear();
                        pageIndex = 1;
                        getChannelList(channel_id, pageIndex, pageSize);
                    } else {
                        // Other channels drop their cached rows and reload page 1 without touching
                        // lastId.
                        newsDb.deleteAll(channel_id);
                        list.clear();
                        pageIndex = 1;
                        getChannelList(channel_id, pageIndex, pageSize);
                        Log.d("listTemp.size", "" + listTemp.size());
                    }


                } else if (flag == 1) {
                    list.clear();
                    pageIndex = 1;
                    getCityList(keyWord, pageIndex);


                } else if (flag == 2) {
                    // Notifying before getTravelData only redraws the old data, because the
                    // request is asynchronous and its callback updates the adapter later.
                    subAdapter.notifyDataSetChanged();
                    getTravelData();
                    subAdapter.notifyDataSetChanged();
                } else if (flag == 3) {
                    liveList.clear();
                    getLiveData();
                }
                // Called right after the requests start; each callback calls onRefreshComplete
                // again when its response arrives.
                listView.onRefreshComplete();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Incremented for every flag, even 2 and 3, whose loaders ignore the page number.
                pageIndex += 1;
                if (flag == 0) {
                    if (channel_id == 1) {
                        pullUpToLoadData(channel_id, pageIndex, pageSize);
                    } else {
                        // Non-recommended channels page through getChannelList with the
                        // incremented pageIndex.
                        getChannelList(channel_id, pageIndex, pageSize);
                        Log.d("adapterSize", "" + articalAdapter.getData().size());
                        Log.d("listSize", "" + list.size());
                    }
                } else if (flag == 1) {
                    getCityList(keyWord, pageIndex);

                } else if (flag == 2) {
                    getTravelData();
                    subAdapter.notifyDataSetChanged();
                } else if (flag == 3) {
                    getLiveData();
                }
            }

        });

        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Stops video playback once no visible row is a category-8 item; the scan is
                // skipped until the article list has content.
                if (list.size() > 0) {
                    // This local flag shadows the field flag within this method only.
                    boolean flag = false;
                    // Walks every visible position; for example, with firstVisibleItem 3 and
                    // visibleItemCount 4 it checks positions 3 to 6.
                    for (int i = firstVisibleItem; i <= firstVisibleItem + visibleItemCount - 1; i++) {
                        Object row = view.getItemAtPosition(i);   //下拉刷新的头部和底部不是文章
                        // A non-null row is cast to ArticalListShowInfo, so this check assumes the
                        // adapter holds articles.
                        if (row != null && ((ArticalListShowInfo) row).getCategoryId() == 8) {
                            flag = true;
                        }
                    }
                    if (!flag) {
                        MediaPlayerManager.getsInstance(getContext()).stopPlayer("");
                    }
                }
            }
        });
    }

    /**
     * 页面内容详情
     */
    private void ShowArtical(PullToRefreshListView listView) {

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                position -= ((ListView) parent).getHeaderViewsCount();   //下拉刷新的头部占第0行
                if (flag == 0) {   //栏目和推荐栏目(需要对推荐栏目进行过滤)  推荐栏目为第一个 否则为其他栏目
                    if (channel_id == 1) {
                        // The recommended channel opens every row; after the header shift, raw
                        // position 1 becomes index 0 of the adapter data.
                        ArticalListShowInfo info = articalAdapter.getData().get(position);
                        turnToPager(info);
                    } else {
                        ArticalListShowInfo info = articalAdapter.getData().get(position);
                        // In other channels, category-8 rows (the rows onScroll treats as playing
                        // video) do not open a page.
                        if (info.getCategoryId() != 8) {
                            turnToPager(info);
                        }
                    }
                } else if (flag == 1) {          //关键字方式打开的上拉刷新
                    ArticalListShowInfo info = articalAdapter.getData().get(position);
                    turnToPager(info);
                } else if (flag == 2) {          //我的栏目（出游页）
                    // Opens the subscribed site's detail screen, passing its id under "site".
                    SiteInfo subInfo = subAdapter.getData().get(position);
                    int siteId = subInfo.getSideId();
                    Intent intentTravel = new Intent(getActivity(), SiteDetailActivity.class);
                    intentTravel.putExtra("big_Img", "nulll");
                    intentTravel.putExtra("site", siteId);
                    startActivity(intentTravel);
                } else if (flag == 3) {
                    // Opens the live screen with flag 1 and the stream's name and link URL.
                    LiveInfo liveInfo = liveAdapter.getData().get(position);

                    Intent intent = new Intent(getActivity(), ShowLiveActivity.class);
                    intent.putExtra("flag", 1);
                    intent.putExtra("title", liveInfo.getName());
                    intent.putExtra("url", liveInfo.getLinkUrl());
                    startActivity(intent);
                }
            }
        });

    }

    /**
     * Flags 0 and 1 share articalAdapter, flag 2 uses the subscription adapter with layout as the
     * empty view, and flag 3 uses the live adapter. Flag 8 hides the pull list and shows the video
     * list. Any other value shows the pull list and hides the video list, while flags 0 to 3 leave
     * visibility as the layout defines it.
     */
    public void setAdapter() {
        if (flag == 0) {//栏目
            Log.i("myTest", "===============flag:0");
            Log.d("channel_id", "" + channel_id);
            listView.setAdapter(articalAdapter);
        }//城市搜索方式刷新
        else if (flag == 1) {
            Log.i("myTest", "===============flag:1");
            listView.setAdapter(articalAdapter);
        }
        //我的栏目
        else if (flag == 2) {
            listView.setEmptyView(layout);
            listView.setAdapter(subAdapter);
        }
        //直播
        else if (flag == 3) {
            Log.i("myTest", "===============flag:3");
            listView.setAdapter(liveAdapter);
        } else if (flag == 8) {
            Log.i("myTest", "===============flag:3");
            listView.setVisibility(View.GONE);
            videoListView.setVisibility(View.VISIBLE);
            // Posting defers autoRefresh until the view has been attached and laid out.
            videoListView.post(new Runnable() {
                @Override
                public void run() {
                    videoListView.autoRefresh();
                }
            });
        } else {
            listView.setVisibility(View.VISIBLE);
            videoListView.setVisibility(View.GONE);
        }
    }

    /**
     * Takes the first article that is not pinned to the top and has category 1. For example, with
     * items (top, cat 1, id 50), (non-top, cat 9, id 49) and (non-top, cat 1, id 48), lastId
     * becomes "48". When none matches, the previous lastId is kept and saved again.
     */
    private void getAndSetLastId() {
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).getIs_top() == 0 && list.get(i).getCategoryId() == 1) {
                Log.i(TAG, "onPullDownToRefresh: =============" + list.get(i).getArticalId());
                lastId = list.get(i).getArticalId() + "";
                break;
            }
        }
        SharedPreferences.Editor edit = sharedPreferences.edit();
        edit.putString("lastId", lastId);
        edit.commit();
    }

    /**
     * pager的页面跳转
     */
    private void turnToPager(ArticalListShowInfo info) {
        // Category 9 marks an advertisement. A URL containing "ctrip" opens in whatever app
        // handles ACTION_VIEW, and any other ad opens in ShowOtherWebActivity with its url, title
        // and flag false.
        if (info.getCategoryId() == 9) {         //广告的页面跳转

            Intent intent;

            // 如果广告的连接是长得有点像携程的  那么就直接跳进手机浏览器
            if (info.getSourceUrl().contains("ctrip")) {
                intent = new Intent(Intent.ACTION_VIEW, Uri.parse(info.getSourceUrl()));

            } else {
                intent = new Intent(getActivity(), ShowOtherWebActivity.class);
                intent.putExtra("url", info.getSourceUrl());
                intent.putExtra("title", info.getTitle());
                intent.putExtra("flag", false);
            }


            getActivity().startActivity(intent);

        } else {
            // Every other category opens ShowArticalWebActivity with the whole info object as an
            // extra, which requires ArticalListShowInfo to be Serializable or Parcelable.
            Intent intent = new Intent(getActivity(), ShowArticalWebActivity.class);
            intent.putExtra("info", info);
            Log.d("fragmentSiteID", "" + info.getSiteId());
            //通知日报
            intent.putExtra("notiFlag", false);

            getActivity().startActivity(intent);
        }
    }

    /**
     * 切换回这个Fragment的时候，实时更新我的栏目和直播的数据
     */
    @Override
    public void onResume() {
        Log.d("HPCF", "onResume");
        Log.i("smzq", "onResume: title : " + keyWord);

        // Runs on every resume, including the first one, which is why firstLoadData leaves flags 2
        // and 3 to this method.
        super.onResume();
        if (flag == 2) {
            getTravelData();
            // Notifying here only redraws the current data; the asynchronous callbacks notify
            // again once new data arrives.
            subAdapter.notifyDataSetChanged();
        } else if (flag == 3) {
            getLiveData();
            liveAdapter.notifyDataSetChanged();
        }

    }

}
