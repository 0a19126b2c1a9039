/*
 * Hosts the four-tab main screen. initialUI binds the tab views, opens the "PhoneKey" preferences,
 * builds the four fragments and hands them to FragmentTabAdapter, and tab clicks switch pages. On
 * first use (preference "save" missing or true) it reads the device ID, through a permission
 * request if needed, and posts device details as JSON on a background thread. The handler then
 * stores the returned code and sets "save" to false. Pressing back twice within two seconds goes
 * to the home screen and ends the process.
 */
package com.sy.traveling;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.flyco.tablayout.listener.CustomTabEntity;
import com.sy.traveling.bean.UserKeyInfo;
import com.sy.traveling.http.HttpManager;
import com.sy.traveling.tool.getcolor.ColorManager;
import com.sy.traveling.tool.manager.MobileManager;
import com.sy.traveling.tool.parserjson.MyInfoParserJson;
import com.sy.traveling.ui.fragment.destination.DestinationFragment;
import com.sy.traveling.ui.fragment.home.HomePagerFragment;
import com.sy.traveling.ui.fragment.myinfo.MyInfoFragment;
import com.sy.traveling.ui.fragment.site.SiteFragment;
import com.sy.traveling.widget.NoScrollViewPager;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class MainActivity extends FragmentActivity implements View.OnClickListener {
    public ImageView[] imageViews = new ImageView[4];
    public TextView[] textViews = new TextView[4];
    public LinearLayout[] linearLayouts = new LinearLayout[4];

    FragmentTabAdapter fragmentTabAdapter;
    private List<Fragment> fragments = new ArrayList<Fragment>();
    private ArrayList<CustomTabEntity> mTabEntities = new ArrayList<>();
    public NoScrollViewPager viewPager;

    boolean openFlag;

    /**
     * Overwritten in onCreate from the "save" preference, so this default only matters before that
     * read.
     */
    boolean isFirst = true;
    private String SP_NAME = "PhoneKey";
    private SharedPreferences save;
    private SharedPreferences.Editor edit;
    private int REQUEST_PHONE_STATE=1;
    ColorManager changeColor;
    /**
     * Created while the activity is constructed on the main thread, so messages from the upload
     * thread are handled on the main thread. what 1 carries the server response string.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message message) {
            switch (message.what) {
                case 1:
                    String result = message.obj.toString();
                    Log.d("result", result);
                    // The response is parsed into head, body and code; head 1 is treated as
                    // success.
                    UserKeyInfo userKeyInfo = MyInfoParserJson.getCode(result);
                    int head = userKeyInfo.getHead();
                    String body = userKeyInfo.getBody();
                    String code = userKeyInfo.getCode();
                    Log.d("Handler", "start");
                    Log.d("head", "" + head);
                    Log.d("body", "" + body);
                    Log.d("code", "" + code);
                    // On success the code is stored and "save" becomes false, so later launches
                    // skip registration. On failure "save" stays unset and registration runs again
                    // next launch.
                    if (head == 1) {
                        Log.d("获取用户设备信息", body);
                        edit.putString("code", code);
                        edit.putBoolean("save", false);
                        edit.commit();
                    } else
                        Log.d("获取用户设备信息", "失败");
                // Case 1 has no break and runs into default, which does nothing more.
                default:
                    break;

            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // Must run before the preference read below, because initialUI assigns save and edit.
        initialUI();
        // A missing key yields true, so a fresh install counts as first use.
        isFirst = save.getBoolean("save", true);
        Log.d("是否是第一次使用", isFirst + "");
        if (isFirst) {
            getPhoneMessage();
        }


        openFlag = true;
        Log.d("openFlag", openFlag + "");
        if (openFlag)
        {
        }
    }
    private void getPhoneMessage() {
        // Without READ_PHONE_STATE this only asks for the permission; onRequestPermissionsResult
        // registers once it is granted.
        if (ActivityCompat.checkSelfPermission(this, android.Manifest.permission.READ_PHONE_STATE)!= PackageManager.PERMISSION_GRANTED)
        {
            ActivityCompat.requestPermissions(this, new String[]{android.Manifest.permission.READ_PHONE_STATE}, REQUEST_PHONE_STATE);
        }
        else
            {
            TelephonyManager telephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
            // Reached only when READ_PHONE_STATE is already granted, which getDeviceId needs.
            final String Imei = telephonyManager.getDeviceId();
            getData(Imei);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the first result is checked because a single permission was requested. A denial
        // does nothing, so "save" stays unset and the flow repeats on the next launch.
        if (requestCode == REQUEST_PHONE_STATE && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            getPhoneMessage();
        }
    }
    /**
     * Collects device name and version details from MobileManager and packs them with the device
     * ID into the JSON body. member_id is always sent as 0.
     */
    private void getData(String deviceId)
    {
        MobileManager manager=MobileManager.getPhoneManager(this);
        MobileManager.DeviceManager deviceManager= manager.getDeviceManager();
        final String name=deviceManager.getDeviceName();
        final String systemname=deviceManager.getDeviceVersion();
        final String systemversion=deviceManager.getDeviceSdkVersion();
        final String systemtype=deviceManager.getSystemType();
        JSONObject jsonObject=new JSONObject();
        try {
            jsonObject.put("number", deviceId);
            jsonObject.put("name", name);
            jsonObject.put("systemname", systemname);

            jsonObject.put("member_id", 0);
            jsonObject.put("systemversion", systemversion);
            jsonObject.put("systemtype", systemtype);
            Log.d("json", jsonObject.toString());
        } catch (JSONException e) {

            // The exception is only printed, so the upload still runs with whatever fields were
            // added before the failure.
            e.printStackTrace();
        }
        //开启线程提交数据
        // The network call runs off the main thread. A null result sends no message, so the
        // preference flag stays unset.
        new Thread(new Runnable() {
            @Override
            public void run() {
                String urlpath = "https://api.travelapp.example/PublicInterFace/PostDevice";
                String result = HttpManager.submitPostData(urlpath, jsonObject, "utf-8");
                if (result != null) {
                    Message m = new Message();
                    m.obj = result;
                    m.what = 1;
                    // Hands the response to the main-thread handler, which does the preference
                    // writes.
                    handler.sendMessage(m);
                }
            }
        }).start();
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
    /**
     * Starting at 0 makes the first back press always more than 2000 ms after firstTime, so it
     * shows the toast.
     */
    private long firstTime = 0;

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getAction() == KeyEvent.ACTION_DOWN)) {
            // Example: a press at time t shows the toast and records t. A second press at t+1500
            // exits, while one at t+2500 shows the toast again and records the new time.
            if (System.currentTimeMillis() - firstTime > 2000) {
                Toast.makeText(this, "再按一次退出登录并退出程序", Toast.LENGTH_SHORT).show();
                firstTime = System.currentTimeMillis();
                return true;
            } else {
                // Brings up the home screen, finishes this activity and then kills the app's own
                // process.
                Intent intent = new Intent(Intent.ACTION_MAIN);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.addCategory(Intent.CATEGORY_HOME);
                startActivity(intent);
                finish();
                android.os.Process.killProcess(android.os.Process.myPid());
                return false;
            }
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    /**
     * The order sets the page indexes that onClick and the adapter's recoloring both use: 0 home,
     * 1 destination, 2 site, 3 my info.
     */
    public void addFragment() {
        fragments = new ArrayList<>();
        fragments.add(new HomePagerFragment());
        fragments.add(new DestinationFragment());
        fragments.add(new SiteFragment());
        fragments.add(new MyInfoFragment());

    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Restarts this activity with CLEAR_TOP, then builds a new ColorManager and applies its
        // color to the current tab's text and icon.
        refresh();
        changeColor=new ColorManager(getBaseContext());
        textViews[viewPager.getCurrentItem()].setTextColor(changeColor.getChangeColors());
        imageViews[viewPager.getCurrentItem()].setColorFilter(changeColor.getChangeColors());
    }

    private void changeView(int desTab) {
        viewPager.setCurrentItem(desTab,true);
    }

    public void initialUI() {
        // Assigns save and edit, which onCreate and the handler use later.
        save = getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
        edit = save.edit();

        linearLayouts[0] = (LinearLayout) findViewById(R.id.Tab_main);
        linearLayouts[1] = (LinearLayout) findViewById(R.id.Tab_select);
        linearLayouts[2] = (LinearLayout) findViewById(R.id.Tab_zd);
        linearLayouts[3] = (LinearLayout) findViewById(R.id.Tab_myinfo);
        imageViews[0] = (ImageView) findViewById(R.id.Tab_main_imageView);
        imageViews[1] = (ImageView) findViewById(R.id.Tab_select_imageView);
        imageViews[2] = (ImageView) findViewById(R.id.Tab_zd_imageView);
        imageViews[3] = (ImageView) findViewById(R.id.Tab_myinfo_imageView);
        textViews[0] = (TextView) findViewById(R.id.Tab_main_textView);
        textViews[1] = (TextView) findViewById(R.id.Tab_select_textView);
        textViews[2] = (TextView) findViewById(R.id.Tab_zd_textView);
        textViews[3] = (TextView) findViewById(R.id.Tab_myinfo_textView);
        viewPager = (NoScrollViewPager) findViewById(R.id.viewPager);
        // A limit of 4 keeps every one of the four pages alive next to the current one.
        viewPager.setOffscreenPageLimit(4);
        linearLayouts[0].setOnClickListener(this);
        linearLayouts[1].setOnClickListener(this);
        linearLayouts[2].setOnClickListener(this);
        linearLayouts[3].setOnClickListener(this);

        addFragment();
        // The adapter gets these same arrays and pager, so its recoloring changes the views bound
        // above.
        fragmentTabAdapter = new FragmentTabAdapter(getBaseContext(), getSupportFragmentManager(), fragments, viewPager,imageViews,textViews);
        viewPager.setAdapter(fragmentTabAdapter);

    }

    @Override
    public void onClick(View view) {
        // Each tab container ID maps to its page index 0 to 3; other IDs are ignored.
        switch (view.getId())
        {
            case R.id.Tab_main:
                changeView(0);
                break;
            case R.id.Tab_select:
                changeView(1);
                break;
            case R.id.Tab_zd:
                changeView(2);
                break;
            case R.id.Tab_myinfo:
                changeView(3);
                break;
            default:
                break;
        }
    }

    public void refresh()
    {
        // Built from the base context and started with CLEAR_TOP, targeting this same activity
        // class.
        Intent intent=new Intent(getBaseContext(),MainActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
    }
}
