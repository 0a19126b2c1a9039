/*
 * Runs the launch screen. On the first launch it sets the "isSave" flag in default shared
 * preferences and hands off to LeaderActivity. On later launches it fades in a logo, then swaps to
 * an ad layout with a countdown. It scales the bundled ad image to the screen width and fetches a
 * remote ad on a worker thread, whose result a main-thread Handler shows and makes clickable. The
 * shared jumpFlag records that some exit path has already navigated away. The countdown callback
 * reads it to decide whether to just finish or to set up the link SDK and route the launch intent
 * first.
 */
package com.sy.traveling.ui.FirstShow;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;

import cn.jpush.android.api.JPushInterface;

import com.squareup.picasso.Picasso;
import com.sy.traveling.MainActivity;
import com.sy.traveling.R;
import com.sy.traveling.bean.ArticalListShowInfo;
import com.sy.traveling.http.HttpManager;
import com.sy.traveling.tool.db.DBChannelUtil;
import com.sy.traveling.tool.parserjson.ParserJson;
import com.sy.traveling.tool.util.BitmapUtil;
import com.sy.traveling.ui.ShowArticalWebActivity;
import com.sy.traveling.ui.ShowOtherWebActivity;
import com.sy.traveling.ui.common.BaseActivity;
import com.sy.traveling.widget.CountDownView;
import com.zxinsight.MLink;
import com.zxinsight.MWConfiguration;
import com.zxinsight.MagicWindowSDK;
import com.zxinsight.mlink.MLinkCallback;
import com.zxinsight.mlink.MLinkIntentBuilder;

import java.net.URLDecoder;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class AdActivity extends BaseActivity
{
    private DBChannelUtil db;
    Display display;
    WindowManager manager;
    int width;
    CountDownView jump;
    private ImageView nativeAd;
    private ImageView netAd;
    private ImageView login;
    /**
     * Mirrors the "isSave" preference; false means no earlier launch has stored it, which selects
     * the guide-screen branch.
     */
    boolean isSave = false;
    Bitmap image = null;
    Bitmap bit = null;
    /**
     * Set by the skip button, the ad click, link routing and the link callbacks; once true, the
     * countdown callback only calls finish().
     */
    private boolean jumpFlag = false;
    private SharedPreferences save;
    private SharedPreferences.Editor editor;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                             WindowManager.LayoutParams.FLAG_FULLSCREEN);
        save = PreferenceManager.getDefaultSharedPreferences(this);
        editor = save.edit();
        isSave = save.getBoolean("isSave", false);
        if (isSave)
        {
            // The logo layout stays up only for the 1500 ms fade; the ad views exist only after
            // onAnimationEnd swaps layouts.
            setContentView(R.layout.login);
            login = (ImageView) findViewById(R.id.ad_login);
            AlphaAnimation alphaAnimation = new AlphaAnimation(0, 1);
            alphaAnimation.setDuration(1500);
            alphaAnimation.setAnimationListener(new Animation.AnimationListener()
            {
                @Override
                public void onAnimationStart(Animation animation)
                {

                }

                @Override
                public void onAnimationEnd(Animation animation)
                {
                    // The views are looked up here, after the swap, because they belong to
                    // activity_ad. If the activity closes before the fade ends, jump and bit stay
                    // null, which onDestroy checks for.
                    setContentView(R.layout.activity_ad);
                    manager = getWindowManager();
                    display = manager.getDefaultDisplay();
                    width = display.getWidth();
                    jump = (CountDownView) findViewById(R.id.btn_jump);
                    nativeAd = (ImageView) findViewById(R.id.image_native_ad);
                    netAd = (ImageView) findViewById(R.id.image_net_ad);
                    jump.startCountDown();
                    // The cast needs image_native_ad to hold a bitmap drawable in the layout; any
                    // other drawable type throws ClassCastException here.
                    image = ((BitmapDrawable) nativeAd.getDrawable()).getBitmap();
                    // The result of zoomImg for the current display width replaces the drawable,
                    // so the bundled ad is shown at screen width.
                    bit = BitmapUtil.zoomImg(image, width);
                    nativeAd.setImageBitmap(bit);
                    // The request starts only after netAd is assigned, because the handler writes
                    // into netAd when the response arrives.
                    getAd();
                    jump.setOnClickListener(new View.OnClickListener()
                    {
                        @Override
                        public void onClick(View v)
                        {
                            jumpFlag = true;
                            Intent intent = new Intent(AdActivity.this, MainActivity.class);
                            startActivity(intent);
                            Log.d("adActivity", "finish()");
                            finish();
                        }
                    });
                    jump.setAddCountDownListener(new CountDownView.OnCountDownFinishListener()
                    {
                        @Override
                        public void countDownFinished()
                        {
                            // If true, the skip or ad-click listener has already started the next
                            // screen, so nothing more is opened.
                            if (jumpFlag)
                            {
                                finish();
                            } else
                            {
                                // The link SDK is set up and the launch intent routed only when
                                // the countdown runs out without earlier navigation; intentMW
                                // opens the link's page or home.
                                initMW();
                                intentMW();
                                jump.setVisibility(View.GONE);
                                finish();
                            }
                        }
                    });
                }

                @Override
                public void onAnimationRepeat(Animation animation)
                {

                }
            });
            login.setAnimation(alphaAnimation);
        } else
        {
            isSave = save.getBoolean("isSave", false);
            // commit() writes synchronously, so the flag is stored before the guide starts and
            // every later launch takes the ad branch.
            editor.putBoolean("isSave", true);
            editor.commit();
            Intent intent = new Intent(this, LeaderActivity.class);
            startActivity(intent);
            finish();
        }
    }

    private void getAd()
    {
        // The network call runs off the main thread; its only way back to the UI is the message
        // sent to handle.
        new Thread(new Runnable()
        {
            @Override
            public void run()
            {
                String adPath = "http://api.travelguide.example/ad/Ad_List?ad_location=1";
                String jsonData = HttpManager.getUrlContent(adPath);
                // A null response or a null parse result sends no message, so the bundled ad
                // simply stays in place.
                if (jsonData != null)
                {
                    ArticalListShowInfo info = ParserJson.getAdInfo(jsonData);
                    if(info != null){
                        Message mes = new Message();
                        mes.obj = info;
                        mes.what = 1;
                        handle.sendMessage(mes);
                    }
                }
            }
        }).start();
    }

    /**
     * Built during field initialisation on the main thread, this Handler delivers to the main
     * looper, so handleMessage may update views.
     */
    Handler handle = new Handler()
    {
        @Override
        public void handleMessage(Message msg)
        {
            switch (msg.what)
            {
                case 1:
                    final ArticalListShowInfo info = (ArticalListShowInfo) msg.obj;
                    String imageUrl = info.getApp_image();
                    Log.d("imageUrl", imageUrl);
                    // RGB_565 uses 2 bytes per pixel instead of 4, and fit() resizes the image to
                    // netAd's measured bounds.
                    Picasso.with(AdActivity.this).
                            load(imageUrl).
                            config(Bitmap.Config.RGB_565).
                            fit().
                            into(netAd);
                    final String url = info.getLinkUrl();
                    Log.d("url", url);
                    // Clicking the remote ad opens its link with flag 0. It sets jumpFlag so the
                    // countdown callback will not open a second screen.
                    netAd.setOnClickListener(new View.OnClickListener()
                    {
                        @Override
                        public void onClick(View v)
                        {
                            jumpFlag = true;
                            Intent intent = new Intent(AdActivity.this,
                                                       ShowOtherWebActivity.class);
                            intent.putExtra("url", info.getLinkUrl());
                            intent.putExtra("title", info.getTitle());
                            intent.putExtra("flag", 0);
                            startActivity(intent);
                            finish();
                        }
                    });
                default:
                    break;
            }
        }
    };

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        // The bitmaps stay null if the activity closed before the fade ended. image is the
        // resource's own cached bitmap and stays; only the scaled copy is recycled.
        if (bit != null && bit != image)
        {
            bit.recycle();
        }
        if(jump != null){
            jump.stopAnimator();
        }
        Log.d("adActivity", "onDestroy");
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        // The push SDK's onResume and onPause calls are paired with the activity's own lifecycle
        // callbacks.
        JPushInterface.onResume(this);
        String registerId = JPushInterface.getRegistrationID(getApplicationContext());
        Log.d("registerId", registerId);
    }

    @Override
    protected void onPause()
    {
        super.onPause();
        JPushInterface.onPause(this);
        String registerId = JPushInterface.getRegistrationID(getApplicationContext());
        Log.d("registerId", registerId);
    }


    /**
     * 初始化SDK配置并注册回调
     * */
    private void initMW()
    {
        Log.d("魔窗注册测试", "initMW");
        MWConfiguration config = new MWConfiguration(this);
        // The SDK is configured with debug mode on, fragment page tracking on, and share platform
        // 0 before initialisation.
        config.setDebugModel(true)
                .setPageTrackWithFragment(true)
                .setSharePlatform(0);
        MagicWindowSDK.initSDK(config);
        // The callbacks are registered right after init so that they exist before intentMW asks
        // the SDK to route a URI.
        register(this);

    }

    private void intentMW()
    {
        // A data URI on the launch intent is handed to the SDK router, which runs the registered
        // callback for that link. Without one, checkYYB is called and the home screen opens.
        if (this.getIntent().getData() != null)
        {
            jumpFlag = true;
            MLink.getInstance(this).router(AdActivity.this, this.getIntent().getData());
            finish();
        } else
        {
            MLink.getInstance(this).checkYYB();
            jumpFlag = true;
            gotoHome();
        }
        finish();
    }

    private void gotoHome()
    {
        Intent intent = new Intent(AdActivity.this, MainActivity.class);
        startActivity(intent);
        finish();
    }

    private void register(Context context)
    {
        Log.d("魔窗test", "start");
        // The default callback builds a MainActivity intent from the link parameters. It covers
        // links that match no named key.
        MLink.getInstance(context).registerDefault(new MLinkCallback()
        {
            @Override
            public void execute(Map<String, String> map, Uri uri, Context context)
            {
                Log.d("魔窗测试", "回调到默认界面");
                jumpFlag = true;
                MLinkIntentBuilder.buildIntent(map, context, MainActivity.class);
                finish();
            }
        });
        // Handles the "detailWebViewJsonKey" link by rebuilding an article record from the link's
        // "param" value and opening it in ShowArticalWebActivity.
        MLink.getInstance(context).register("detailWebViewJsonKey", new MLinkCallback()
        {
            @Override
            public void execute(Map<String, String> map, Uri uri, Context context)
            {
                Log.d("魔窗测试", "回调到指定界面");
                Log.d("map", String.valueOf(map));
                ArticalListShowInfo info = new ArticalListShowInfo();
                Intent intent = new Intent(context, ShowArticalWebActivity.class);
                // FLAG_ACTIVITY_NEW_TASK is needed because the callback's context is not
                // guaranteed to be an Activity.
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                if (map != null)
                {
                    // "param" holds URL-encoded JSON. For example, "%7B%22title%22%3A%22+a+%22%7D"
                    // decodes to {"title":" a "}, and the title is stored trimmed as "a".
                    String param = URLDecoder.decode(map.get("param"));
                    Log.d("param", param);
                    try
                    {
                        // getString and getInt throw if any of the eight keys is missing or has
                        // the wrong type. The catch then skips the navigation and this activity
                        // stays open.
                        JSONObject json = new JSONObject(param);
                        info.setLinkUrl(json.getString("url"));
                        info.setApp_image(json.getString("imageUrl"));
                        info.setTitle(json.getString("title").trim());
                        info.setCategoryId(json.getInt("category"));
                        info.setArticalId(json.getInt("articleId"));
                        info.setChannelId(json.getInt("pushID"));
                        info.setSourceUrl(json.getString("Groupids_View"));
                        info.setSiteId(json.getInt("site_id"));
                        intent.putExtra("info", info);
                        intent.putExtra("notiFlag", false);
                        jumpFlag = true;
                        context.startActivity(intent);
                        finish();
                    } catch (JSONException e)
                    {
                        e.printStackTrace();
                    }
                }
            }
        });
    }
}
