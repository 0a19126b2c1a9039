/*
 * Shows a list of activities fetched from one JSON endpoint, with an auto-rotating image banner
 * above it fed by a second request. onCreate sets up image options, starts the banner fetch on a
 * background thread, builds the list, then issues the async list request. The banner result
 * reaches the main thread through handler, and the list result through the HTTP client's callback.
 * Tapping a list row or a banner page opens ShowOtherWebActivity with that entry's link and title.
 * isStart, checked together with the banner's own turning flag, keeps the three-second rotation
 * from being started twice across onStop and onResume.
 */
package com.sy.traveling.ui.fragment.myinfo.square;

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
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.sy.traveling.R;
import com.sy.traveling.bean.ActiveInfo;
import com.sy.traveling.bean.ArticalListShowInfo;
import com.sy.traveling.http.HttpManager;
import com.sy.traveling.tool.parserjson.ParserJson;
import com.sy.traveling.tool.util.CommonUtil;
import com.sy.traveling.ui.ShowOtherWebActivity;
import com.sy.traveling.ui.common.BaseActivity;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 活动广场
 */
public class SquareActiveActivity extends BaseActivity {

    /**
     * Rows parsed from the list response. Entries are only ever appended, and the list is handed
     * to the adapter after each 200 response.
     */
    private ArrayList<ActiveInfo> list = new ArrayList<>();
    private ListView listView;
    private SquareActiveAdapter adapter;
    private RelativeLayout preLayout;

    /**
     * Display settings shared by every banner page load. They are built in initOption before
     * initAd, so they exist before any page is bound.
     */
    private DisplayImageOptions options;
    private ConvenientBanner banner;
    /**
     * Banner entries from the last handler message. Banner clicks index into it by page position,
     * so it must stay in step with pic.
     */
    private ArrayList<ArticalListShowInfo> adList;
    /**
     * Image URLs in the same order as adList, used as the banner's page data.
     */
    private ArrayList<String> pic = new ArrayList<>();
    /**
     * True once this activity has started rotation and onStop has not yet stopped it; onResume
     * checks it before starting rotation again.
     */
    private boolean isStart;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_square_active);
        setActionBar("","活动广场");
        // initOption must run first because NetworkImageHolderView reads options. The adapter
        // finally set on the list is the one created in initUI, which replaces the one made in
        // initAd.
        initOption();
        initAd();
        initUI();

        // The request is asynchronous, so setting the adapter right after it is in time. Rows
        // arrive later through the callback and notifyDataSetChanged.
        getSquareData();
        listView.setAdapter(adapter);



        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // This list has no header, so the position maps directly onto the adapter.
                ActiveInfo info= adapter.getItem(position);
                Intent intent=new Intent(SquareActiveActivity.this, ShowOtherWebActivity.class);
                intent.putExtra("url",info.getLinckUrl());
                Log.d("url",info.getLinckUrl());
                intent.putExtra("title",info.getTitle());
                // Banner clicks send the same three extras, so both entry points open the web page
                // the same way.
                intent.putExtra("flag",1);
                startActivity(intent);
            }
        });
    }

    private void initUI() {
        listView= (ListView) findViewById(R.id.lv_square);
        preLayout= (RelativeLayout) findViewById(R.id.layout_pre_square);
        adapter= new SquareActiveAdapter(this);
        // While the adapter holds no rows, the ListView shows preLayout instead. The placeholder
        // stays up until the first response is parsed, or for good if the request fails.
        listView.setEmptyView(preLayout);

    }

    /**
     * 初始化图片加载
     */
    private void initOption() {
        // An empty URI falls back to pre_logo, and images are cached in memory and on disk.
        // RGB_565 takes two bytes a pixel instead of four, and each image fades in over 500 ms.
        options = new DisplayImageOptions.Builder()
                .showImageForEmptyUri(R.mipmap.pre_logo)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .considerExifParams(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .displayer(new FadeInBitmapDisplayer(500))
                .build();
    }


    /**
     * 获取广场信息
     */
    private void getSquareData() {
        AsyncHttpClient client=new AsyncHttpClient();
        // Only page 1 is requested; this screen does no paging.
        String url="http://active.travelsite.example/interface/ActivityInterface/ActivitySquare?page=1";
        Log.d("url",url);
        client.get(url,new JsonHttpResponseHandler(){
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                // A status other than 200 inside onSuccess is ignored, leaving the list and its
                // empty view as they were.
                if (statusCode==200){
                    try {
                        Log.i("siteE","AsyncHttpClient : "+response.toString());
                        // Each element of Body becomes one ActiveInfo. A missing key throws
                        // JSONException, which ends the loop, but the entries already added stay
                        // in list.
                        JSONArray array=response.getJSONArray("Body");
                        for (int i=0;i<array.length();i++){
                            JSONObject jso=array.getJSONObject(i);
                            ActiveInfo info= new ActiveInfo();
                            info.setImageUrl(jso.getString("squarePic"));
                            info.setContent(jso.getString("squareRule").trim());
                            info.setTitle(jso.getString("squareName"));
                            info.setLinckUrl(jso.getString("squareLink"));
                            String from=jso.getString("fromDate");
                            String to=jso.getString("endDate");
                            // Both dates are reformatted by CommonUtil.getDate and joined with a
                            // tilde, so the row shows a range of the form start~end.
                            String fromDate= CommonUtil.getDate(from);
                            String endData=CommonUtil.getDate(to);
                            info.setTime(fromDate +"~"+endData);
                            list.add(info);

                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    // This runs even after a parse error, so a partly parsed Body still reaches
                    // the adapter.
                    adapter.setDataTop(list ,true);
                    adapter.notifyDataSetChanged();

                    Log.d("zxx","SUCESS...");
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                super.onFailure(statusCode, headers, throwable, errorResponse);
                // Failures are only logged, and the empty view remains visible.
                Log.d("zxx","获取数据失败...");
            }
        });

    }

    /**
     * 初始化广告位
     */
    private void initAd() {
        banner= (ConvenientBanner) findViewById(R.id.banner);
        adapter=new SquareActiveAdapter(this);
        // The banner takes focus at startup, ahead of the list.
        banner.setFocusable(true);
        banner.setFocusableInTouchMode(true);
        banner.requestFocus();
        // HttpManager.getUrlContent blocks, so it runs on a plain thread. The result goes to the
        // UI through handler, because views may only be touched on the main thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                String adString= HttpManager.getUrlContent("http://api.travelsite.example/ad/Ad_List?ad_location=36");
                // A null body or a null parse result sends no message, so the banner is never
                // given pages.
                if (adString!=null){
                    ArrayList<ArticalListShowInfo> result= ParserJson.getAdData(adString);

                    if (result!=null){
                        Message mes=new Message();
                        mes.obj=result;
                        // what is set to 1, but handleMessage does not check it, so any message
                        // sent to handler is treated as ad data.
                        mes.what=1;
                        handler.sendMessage(mes);
                    }
                }
            }
        }).start();

    }

    /**
     * Created on the main thread while the activity is constructed, so it is bound to the main
     * looper and handleMessage runs there.
     */
    Handler handler=new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            adList= (ArrayList<ArticalListShowInfo>) msg.obj;
            // An empty ad list hides the banner entirely, and this branch never starts rotation.
            if (adList.size()==0){
                banner.setVisibility(View.GONE);
            }else {
                // Each call appends to pic without clearing it. initAd sends at most one message,
                // so pic is filled once.
                for (int i=0;i<adList.size();i++){
                    ArticalListShowInfo info=adList.get(i);
                    pic.add(info.getApp_image());
                }
                //设置图片集合
                banner.setPages(new CBViewHolderCreator<NetworkImageHolderView>() {
                    @Override
                    public NetworkImageHolderView createHolder()  {
                        return new NetworkImageHolderView();
                    }
                }, pic)
                        //设置小圆点
                        .setPageIndicator(new int[]{R.mipmap.adware_style_default, R.mipmap.adware_style_selected})
                        .setOnItemClickListener(new OnItemClickListener() {
                            @Override
                            public void onItemClick(int position) {
                                // position indexes adList directly, because pic was built from
                                // adList in the same order.
                                ArticalListShowInfo adInfo=adList.get(position);
                                    Intent intent =new Intent(SquareActiveActivity.this, ShowOtherWebActivity.class);
                                    intent.putExtra("url",adInfo.getLinkUrl());
                                Log.d("url",adInfo.getLinkUrl());
                                    intent.putExtra("title",adInfo.getTitle());
                                intent.putExtra("flag",1);
                                    startActivity(intent);

                            }
                        });

                //自动轮播延迟时间
                banner.startTurning(3000);
                // Marks rotation as started, so the following onResume does not start it a second
                // time.
                isStart = true;
            }
        }
    };


    @Override
    public void onStop() {
        // 停止滚动
        banner.stopTurning();
        // Cleared so that onResume restarts rotation when the activity returns to the foreground.
        isStart = false;
        super.onStop();
    }

    @Override
    public void onResume() {
        // 页面展示轮播
        if (!banner.isTurning()&&!isStart) {
            // Rotation starts only when the banner is not turning and this class has not started
            // it. After onStop both hold, so coming back from the web page resumes the
            // three-second rotation.
            banner.startTurning(3000);
            isStart = true;
        }
        super.onResume();
    }
    /**
     * 广告位数据绑定
     */
    class NetworkImageHolderView implements Holder<String> {
        /**
         * Each holder has one ImageView. createView runs before UpdateUI, so the field is set by
         * the time UpdateUI uses it.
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
            // The placeholder is set first, so a reused page does not show its previous image
            // while the new one loads.
            imageView.setImageResource(R.mipmap.pre_logo);

            ImageLoader.getInstance().displayImage(data,imageView,options);
        }
    }
}
