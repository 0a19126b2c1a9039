/*
 * Shows an activity square screen: a banner of ads across the top and a list of activities below,
 * each opening ShowOtherWebActivity with its link, title and a flag of 1. The ad list is fetched
 * on a plain background thread and passed to the main thread through the handler, which fills the
 * banner and starts its auto paging. The activity list is fetched with the asynchronous client and
 * parsed inside its success callback. Banner paging follows the lifecycle: onResume starts it when
 * idle and onStop halts it, with isStart recording whether a start was already issued.
 */
package com.sy.traveling.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.bigkoo.convenientbanner.ConvenientBanner;
import com.bigkoo.convenientbanner.holder.CBViewHolderCreator;
import com.bigkoo.convenientbanner.holder.Holder;
import com.bigkoo.convenientbanner.listener.OnItemClickListener;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.sy.traveling.R;
import com.sy.traveling.adapter.SquareActiveAdapter;
import com.sy.traveling.base.BaseActivity;
import com.sy.traveling.entity.ActiveInfo;
import com.sy.traveling.entity.ArticalListShowInfo;
import com.sy.traveling.http.AsyncHttpClient;
import com.sy.traveling.http.JsonHttpResponseHandler;
import com.sy.traveling.manager.HttpManager;
import com.sy.traveling.parserjson.ParserJson;
import com.sy.traveling.util.CommonUtil;

import java.util.ArrayList;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SquareActiveActivity extends BaseActivity {
    private ConvenientBanner banner;// 广告栏
    private ListView listView;// 列表界面
    /**
     * Parsed activities, appended to by a successful list response and then handed to the adapter
     * as a whole.
     */
    private ArrayList<ActiveInfo> list = new ArrayList<ActiveInfo>();// 列表界面list
    private SquareActiveAdapter adapter;// 适配器
    /**
     * Image addresses for the banner pages, filled in the same order as adList, so a clicked page
     * position also indexes adList.
     */
    private ArrayList<String> pic = new ArrayList<String>();
    // 广告栏数据
    private ArrayList<ArticalListShowInfo> adList;

    /**
     * Set true once auto paging has been started by the handler or onResume, and cleared in onStop
     * so the next onResume restarts it.
     */
    private boolean isStart;
    /**
     * Shown by the list as its empty view while the adapter holds no items, for example before the
     * first response arrives.
     */
    private RelativeLayout preLayout;

    private DisplayImageOptions options;

    /**
     * Runs on the thread that created the activity, so it may touch the banner; it reads msg.obj
     * as the parsed ad list and ignores msg.what.
     */
    Handler handler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            adList = (ArrayList<ArticalListShowInfo>) msg.obj;
            for (int i = 0; i < adList.size(); i++) {
                ArticalListShowInfo adInfo = adList.get(i);
                pic.add(adInfo.getApp_image());
            }

            // Each page gets its own NetworkImageHolderView, and pic supplies one image address
            // per page.
            banner.setPages(new CBViewHolderCreator<NetworkImageHolderView>() {

                @Override
                public NetworkImageHolderView createHolder() {
                    return new NetworkImageHolderView();
                }
            }, pic)
                    // 设置两个点图片作为翻页指示器
                    .setPageIndicator(new int[]{R.drawable.adware_style_default, R.drawable.adware_style_selected})
                    .setOnItemClickListener(new OnItemClickListener() {
                        @Override
                        public void onItemClick(int position) {
                            // The page position indexes adList directly, which holds because pic
                            // was built from adList item by item.
                            ArticalListShowInfo adInfo = adList.get(position);
                            Intent intent = new Intent(SquareActiveActivity.this, ShowOtherWebActivity.class);
                            intent.putExtra("url", adInfo.getLinkUrl());
                            Log.d("url", adInfo.getLinkUrl());
                            intent.putExtra("title", adInfo.getTitle());
                            intent.putExtra("flag", 1);
                            startActivity(intent);
                        }
                    });
            // Auto paging at a 3000 ms interval; setting isStart afterwards keeps onResume from
            // issuing a second start.
            banner.startTurning(3000);

            isStart = true;

        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_square_active);
        // initOption must run before any banner page loads an image, because every holder reads
        // options.
        initOption();
        initAd();
        // initUI replaces the adapter created in initAd, so the list and the success callback both
        // use this later instance.
        initUI();
        // The call returns at once; the list is filled later in the callback, and until then the
        // empty view is shown.
        getSquareData();
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                ActiveInfo info = (ActiveInfo) adapter.getItem(position);
                // 跳转至web界面
                Intent intent = new Intent(SquareActiveActivity.this, ShowOtherWebActivity.class);
                intent.putExtra("url", info.getLinckUrl());
                Log.d("url", info.getLinckUrl());
                intent.putExtra("title", info.getTitle());
                intent.putExtra("flag", 1);
                startActivity(intent);
            }
        });

    }

    // 跳转到web界面
    private void intentToWeb() {

    }

    // 初始化UI界面
    private void initUI() {
        setActionBar("活动广场", R.mipmap.right_action);
        listView = (ListView) findViewById(R.id.lv_square);
        preLayout = (RelativeLayout) findViewById(R.id.layout_pre_square);
        adapter = new SquareActiveAdapter(this);
        listView.setEmptyView(preLayout);
    }

    private void initOption() {
        // Images are cached in memory and on disk, decoded as RGB_565 at two bytes per pixel
        // instead of four, and faded in over 500 ms; an empty address shows the pre_logo drawable.
        options = new DisplayImageOptions.Builder()
                // 设置图片Uri为空时显示的图片
                .showImageForEmptyUri(R.drawable.pre_logo)
                        // 图片缓存在内存和SD卡中
                .cacheInMemory(true).cacheOnDisk(true).considerExifParams(true).bitmapConfig(Bitmap.Config.RGB_565)
                .displayer(new FadeInBitmapDisplayer(500)).build();
    }

    // 获取活动广场列表数据
    private void getSquareData() {
        AsyncHttpClient client = new AsyncHttpClient();
        Log.d("url","http://active.tourhub.example/interface/ActivityInterface/ActivitySquare?page=1");
        client.get("http://active.tourhub.example/interface/ActivityInterface/ActivitySquare?page=1",
                new JsonHttpResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                        super.onSuccess(statusCode, headers, response);
                        // Only status 200 parses the body; any other success status leaves the
                        // list and adapter untouched.
                        if (statusCode == 200) {
                            try {
                                Log.i("siteE", "AsyncHttpClient : " + response.toString());
                                // The Head and Code values are read but not kept; if either is
                                // missing or not an integer, the JSONException skips the whole
                                // Body loop, yet the adapter is still refreshed below.
                                response.getInt("Head");
                                response.getInt("Code");
                                JSONArray jSArray = response.getJSONArray("Body");
                                // A missing key in any item throws and ends the loop, keeping only
                                // the items parsed before it.
                                for (int i = 0; i < jSArray.length(); i++) {
                                    JSONObject jso = jSArray.getJSONObject(i);
                                    ActiveInfo sInfo = new ActiveInfo();
                                    sInfo.setImageUrl(jso.getString("squarePic"));
                                    sInfo.setContent(jso.getString("squareRule").trim());
                                    sInfo.setTitle(jso.getString("squareName"));
                                    sInfo.setLinckUrl(jso.getString("squareLink"));
                                    String from = jso.getString("fromDate");
                                    String to = jso.getString("endDate");
                                    String fromDate = CommonUtil.getDate(from);
                                    String endData = CommonUtil.getDate(to);
                                    // The period is the two converted dates joined by a tilde, so
                                    // a start A and an end B display as A~B.
                                    sInfo.setTime(fromDate + "~" + endData);
                                    list.add(sInfo);
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            // Runs whether or not parsing failed, so after a 200 response the
                            // adapter always receives the current list.
                            adapter.setDataTop(list, true);
                            adapter.notifyDataSetChanged();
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

    // 初始化广告栏
    private void initAd() {
        banner = (ConvenientBanner) findViewById(R.id.banner);
        adapter = new SquareActiveAdapter(SquareActiveActivity.this);


        banner.setFocusable(true);
        banner.setFocusableInTouchMode(true);
        banner.requestFocus();
        // HttpManager.getUrlContent runs off the main thread; its result reaches the UI only
        // through handler.
        new Thread(new Runnable() {
            @Override
            public void run() {
                String url = "http://api.tourhub.example/ad/Ad_List?ad_location=36";
                String result = HttpManager.getUrlContent(url);

                // A null body or a null parse result ends the thread quietly, leaving the banner
                // without pages.
                if (result != null) {
                    ArrayList<ArticalListShowInfo> list = ParserJson.getAdData(result);

                    if (list != null) {
                        Message mes = new Message();
                        mes.obj = list;
                        mes.what = 1;
                        handler.sendMessage(mes);
                    }
                }
            }
        }).start();
    }

    // 开始自动翻页
    @Override
    public void onResume() {
        // Starts paging only when the banner is idle and no start is recorded; after onStop has
        // cleared isStart, returning to the screen restarts it.
        if (!banner.isTurning() && !isStart) {
            banner.startTurning(3000);
            isStart = true;
        }
        super.onResume();
    }

    // 停止自动翻页
    @Override
    public void onStop() {
        // Paging halts whenever the screen stops being visible, and isStart is cleared so onResume
        // can restart it.
        banner.stopTurning();
        isStart = false;
        super.onStop();
    }

    /**
     * 网络图片加载
     */
    class NetworkImageHolderView implements Holder<String> {
        /**
         * One ImageView per holder, created in createView and reused by every UpdateUI call for
         * that holder.
         */
        private ImageView imageView;

        @Override
        public View createView(Context context) {
            imageView = new ImageView(context);
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            return imageView;
        }

        @Override
        public void UpdateUI(Context context, int position, String data) {

            // The placeholder is set first so a reused page does not keep showing its previous
            // image while the new one loads asynchronously.
            imageView.setImageResource(R.drawable.pre_logo);
            ImageLoader.getInstance().displayImage(data, imageView, options);
        }
    }

}
