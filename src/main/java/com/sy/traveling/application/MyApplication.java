/*
 * Starts process-wide services once at app launch: push messaging, two image loaders, session
 * tracking, the channel table and a location client. onCreate opens the "version" preferences
 * before getChannelData, which compares the stored version code with the installed one and reloads
 * channels only when they differ. The location listener writes the city into the public cityName
 * field, which stays null until the first fix arrives. The Picasso singleton is installed last,
 * and later Picasso.with calls, such as the list adapter's, get that instance.
 */
package com.sy.traveling.application;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.util.Log;

import cn.jpush.android.api.JPushInterface;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.jakewharton.picasso.OkHttp3Downloader;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.cache.memory.impl.LargestLimitedMemoryCache;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.squareup.leakcanary.RefWatcher;
import com.squareup.picasso.Picasso;
import com.sy.traveling.db.DBChannelUtil;
import com.sy.traveling.entity.ChannelInfo;
import com.sy.traveling.manager.DataManager;
import com.zxinsight.Session;

import java.io.File;
import java.util.ArrayList;

public class MyApplication extends Application {

    public LocationClient mLocationClient = null;
    public MyLocationListener myListener = new MyLocationListener();
    public String cityName;
    private SharedPreferences save;
    private SharedPreferences.Editor edit;
    private DBChannelUtil db;
    private RefWatcher refWatcher;
    private static final String PROCESS_NAME = "com.sy.traveling";

    public class MyLocationListener implements BDLocationListener {
        @Override
        public void onReceiveLocation(BDLocation bdLocation) {
            cityName = bdLocation.getCity();
            Log.d("cityName_application", cityName + "123");
        }

        @Override
        public void onReceivePoi(BDLocation bdLocation) {

        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        JPushInterface.setDebugMode(true);
        JPushInterface.init(this);
        initImageLoader(getApplicationContext());
        Session.setAutoSession(this);
        String registerId = JPushInterface.getRegistrationID(getApplicationContext());
        Log.d("registerId", registerId);
        try {
            // Loading AsyncTask by name here runs its static initialization on the main thread
            // during startup.
            Class.forName("android.os.AsyncTask");
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
        save = getSharedPreferences("version", Context.MODE_PRIVATE);
        edit = save.edit();
        getChannelData();
        // The client has to exist before initLocation sets its options, and start comes after both
        // so the first request uses those options.
        mLocationClient = new LocationClient(getApplicationContext());     //声明LocationClient类
        mLocationClient.registerLocationListener(myListener);    //注册监听函数
        initLocation();
        mLocationClient.start();

        // Picasso's downloaded images are cached in a NetImage/files folder on external storage,
        // capped at 200*1024*1024 = 209,715,200 bytes.
        File cacheFile = new File(Environment.getExternalStorageDirectory().getPath() + File.separator + "NetImage" + File.separator + "files");
        Picasso picasso = new Picasso.Builder(getApplicationContext())
                .downloader(new OkHttp3Downloader(cacheFile,200*1024*1024))
                .build();
        // Picasso throws if a singleton already exists, so no Picasso.with call may run before
        // this line.
        Picasso.setSingletonInstance(picasso);
    }

    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
    }


    /**
     * Asks for GPS, full address data (the source of the city that getCity returns), up to 10
     * points of interest, and no cached fix.
     */
    private void initLocation() {
        LocationClientOption option = new LocationClientOption();

        option.setOpenGps(true);//打开gps
        option.setServiceName("com.baidu.location.service_v2.9");
        option.setPoiExtraInfo(true);
        option.setAddrType("all");                  //可选，设置定位结果包含地址信息，设置不包含地址信息，速度会快一些。
        option.setPriority(2);  //可选，设置网络优先。
        option.setPriority(1);      //可选，设置gps优先。
        option.setPoiNumber(10);
        option.disableCache(true);
        mLocationClient.setLocOption(option);
    }

    /**
     * Configures Universal Image Loader with five loading threads at priority NORM_PRIORITY - 2 =
     * 3, a 10 MB memory cache that evicts the largest bitmap first and keeps one decoded size per
     * image, and a disk cache of up to 50 MB or 100 files named by MD5 hash.
     */
    public static void initImageLoader(Context context) {
        ImageLoaderConfiguration.Builder config = new ImageLoaderConfiguration.Builder(context);
        config.threadPoolSize(5);
        config.threadPriority(Thread.NORM_PRIORITY - 2);
        config.memoryCache(new LargestLimitedMemoryCache(10 * 1024 * 1024));
        config.memoryCacheSize(10 * 1024 * 1024);
        config.denyCacheImageMultipleSizesInMemory();
        config.diskCacheFileNameGenerator(new Md5FileNameGenerator());
        config.diskCacheSize(50 * 1024 * 1024); // 50 Mb
        config.diskCacheFileCount(100);
        config.memoryCacheSizePercentage(13);
        config.tasksProcessingOrder(QueueProcessingType.LIFO);
        config.tasksProcessingOrder(QueueProcessingType.FIFO);
        ImageLoader.getInstance().init(config.build());
    }

    /**
     * Reseeds the channel table when the installed version code differs from the stored one, which
     * defaults to -1 so a first run always reseeds. For example, with stored 3 and installed 4,
     * all rows are deleted, DataManager's channel list is inserted and 4 is committed, so the next
     * launch skips the reload. If the package lookup fails, nothing is reloaded and the stored
     * code stays.
     */
    private void getChannelData() {
        db = new DBChannelUtil(getApplicationContext());
        int visonCode = save.getInt("version", -1);
        PackageManager packageManager = getPackageManager();
        try {
            PackageInfo info = packageManager.getPackageInfo("com.sy.traveling", 0);
            int code = info.versionCode;
            if (visonCode != code) {
                db.deleteAllData();
                ArrayList<ChannelInfo> list = DataManager.getChannelData();
                db.insertData(list);
                edit.putInt("version", code);
                edit.commit();
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }
}
