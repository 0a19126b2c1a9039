/*
 * Runs once at each process start, before any screen, to set up shared services. These are push
 * messaging, two image loaders (Universal Image Loader and a Picasso singleton with a disk cache
 * on external storage), session tracking, and a location client whose listener stores the latest
 * city name. It also reseeds the channel table in a local database whenever the installed version
 * code differs from the one saved in preferences. As a result, fresh installs and upgrades both
 * start from the bundled channel list.
 */
package com.sy.traveling.ui.common;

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
import com.squareup.picasso.Picasso;
import com.sy.traveling.bean.ChannelInfo;
import com.sy.traveling.tool.db.DBChannelUtil;
import com.sy.traveling.tool.getcolor.MyPreference;
import com.sy.traveling.tool.manager.DataManager;
import com.zxinsight.Session;

import java.io.File;
import java.util.ArrayList;

public class MyApplication extends Application {


    /**
     * Static so other classes can reach it without the Application instance; it is assigned in
     * onCreate.
     */
    public static MyPreference mPreference;
    private SharedPreferences save;
    private SharedPreferences.Editor edit;
    private DBChannelUtil db;
    public LocationClient mLocationClient = null;
    public MyLocationListener myListener = new MyLocationListener();
    /**
     * Written by the location callback and null until the first result arrives.
     */
    public String cityName;
    /**
     * Package name used to look up this app's own version code.
     */
    private static final String PROCESS_NAME = "com.sy.traveling";

    public void onCreate() {

        super.onCreate();
        mPreference = new MyPreference(getApplicationContext());
        JPushInterface.setDebugMode(true);
        JPushInterface.init(this);
        initImageLoader(getApplicationContext());
        Session.setAutoSession(this);
        String registerId = JPushInterface.getRegistrationID(getApplicationContext());
        Log.d("registerId", registerId);
        //预加载 AsyncTask 类
        try {
            // Forces AsyncTask to be loaded and initialized here, on the main thread, before any
            // other code touches it.
            Class.forName("android.os.AsyncTask");
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
        // The "version" file holds the version code the channel table was last built for; it must
        // be opened before getChannelData reads it.
        save = getSharedPreferences("version", Context.MODE_PRIVATE);
        edit = save.edit();
        getChannelData();

        // The listener is registered and the options are applied before start, so the first result
        // already reaches myListener with these settings.
        mLocationClient = new LocationClient(getApplicationContext());     //声明LocationClient类
        mLocationClient.registerLocationListener(myListener);    //注册监听函数
        initLocation();
        mLocationClient.start();

        // Picasso's HTTP cache goes to NetImage/files on external storage, capped at 209715200
        // bytes (200 MiB). A Picasso singleton can be set only once per process, and onCreate runs
        // only once per process.
        File file = new File(Environment.getExternalStorageDirectory().getPath()+ File.separator + "NetImage" + File.separator + "files");
        Picasso picasso = new Picasso.Builder(getApplicationContext()).downloader(new OkHttp3Downloader(file,209715200)).build();
        Picasso.setSingletonInstance(picasso);


    }

    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
    }


    private void initLocation() {
        // Asks for GPS, full address detail (which getCity in the listener reads), up to 10 points
        // of interest, and no cached fixes.
        LocationClientOption option = new LocationClientOption();
        option.setOpenGps(true);
        option.setServiceName("com.baidu.location.service_v2.9");
        option.setPoiExtraInfo(true);
        option.setAddrType("all"); //all 返回当前地址所在城市
        option.setPriority(2);
        option.setPriority(1);
        option.setPoiNumber(10); //兴趣点
        option.disableCache(true); //禁止启用缓存定位
        mLocationClient.setLocOption(option);
    }

    /**
     * Inner non-static class, so the callback can write the application's cityName field.
     */
    public class MyLocationListener implements BDLocationListener {

        //主动请求
        @Override
        public void onReceiveLocation(BDLocation bdLocation) {
            // Each new result overwrites the previously stored city.
            cityName = bdLocation.getCity();
            Log.d("cityName_application", cityName + "123");
        }

        // poi 位置
        @Override
        public void onReceivePoi(BDLocation bdLocation) {

        }
    }

    /**
     * 初始化配置
     *
     * @param context
     */
    public static void initImageLoader(Context context) {
        // ImageLoader的配置类
        ImageLoaderConfiguration.Builder config = new ImageLoaderConfiguration.Builder(context);
        // 设置线程数量
        config.threadPoolSize(5);
        // 设置线程的优先级
        config.threadPriority(Thread.NORM_PRIORITY - 2);
        //缓存配置
        config.memoryCache(new LargestLimitedMemoryCache(10 * 1024 * 1024));
        // 设置内存缓存的大小
        config.memoryCacheSize(10 * 1024 * 1024);
        // 不缓存多种尺寸的图片片文件到内存中
        config.denyCacheImageMultipleSizesInMemory();
        // 使用u-imagrloader默认的图片名称生成方式 通过 MD5 加密
        config.diskCacheFileNameGenerator(new Md5FileNameGenerator());
        // 设置缓存的文件的大小
        config.diskCacheSize(50 * 1024 * 1024); // 50 MiB
        // 设置缓存文件的数量
        config.diskCacheFileCount(100);
        // 设置内存缓存的占用率
        config.memoryCacheSizePercentage(13);
        // 设置任务的组织方式
        config.tasksProcessingOrder(QueueProcessingType.LIFO);
        config.tasksProcessingOrder(QueueProcessingType.FIFO);
        // 初始化配置
        ImageLoader.getInstance().init(config.build());
    }

    /**
     * 第一次打开软件时进行数据库初始化 版本更新时进行数据更新
     */
    private void getChannelData() {
        // Built on the application context so the helper outlives any single screen.
        db = new DBChannelUtil(getApplicationContext());
        // -1 when nothing has been saved yet, so a first run fills the table.
        int visonCode = save.getInt("version", -1);
        //升级新的版本生成新的版本号
        PackageManager packageManager = getPackageManager();
        try {
            PackageInfo packageInfo = packageManager.getPackageInfo(PROCESS_NAME, 0);
            int versionCode = packageInfo.versionCode;
            // Example: if 3 is saved and 4 is installed, the old rows are deleted, the bundled
            // list is inserted and 4 is saved. On the next launch 4 equals 4, so the table is left
            // alone. The code is saved only after the insert, so if the process dies before the
            // commit, the seeding runs again.
            if (visonCode != versionCode) {
                //ChannelInfo 表格初始化
                db.deleteAllData();
                ArrayList<ChannelInfo> channels = DataManager.getChannelData();
                db.insertData(channels);
                edit.putInt("version", versionCode);
                edit.commit();
            }
        } catch (PackageManager.NameNotFoundException e) {
            // Reached only when the package name does not match an installed package; the table is
            // then left untouched.
            e.printStackTrace();
        }
    }




}
