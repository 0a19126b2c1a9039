/*
 * Builds the home screen: a tab pager with one child page per channel row in the local database, a
 * city row that opens a city picker, and a promotional popup loaded over the network. onCreateView
 * inflates the layout, opens two preference files and starts a short delay thread; that thread
 * posts message 2 to the handler, which runs loadRedPaper, whose worker thread posts message 1
 * with the parsed ActiveInfo so the handler can show the popup. onActivityCreated then calls
 * getDBData, which first runs initCity to rename the city channel if the location changed, then
 * builds the pages and adapter. Resume, pause and destroy are forwarded to the shared
 * MediaPlayerManager.
 */
package com.sy.traveling.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.example.videoplayer.list.MediaPlayerManager;
import com.sy.traveling.R;
import com.sy.traveling.activity.AddChannelActivity;
import com.sy.traveling.activity.ChooseCityActivity;
import com.sy.traveling.adapter.ViewPagerTabAdapter;
import com.sy.traveling.application.MyApplication;
import com.sy.traveling.base.BaseFragment;
import com.sy.traveling.db.DBChannelUtil;
import com.sy.traveling.entity.ActiveInfo;
import com.sy.traveling.entity.ChannelInfo;
import com.sy.traveling.manager.HttpManager;
import com.sy.traveling.parserjson.MyInfoParserJson;
import com.sy.traveling.util.CommonUtil;
import com.sy.traveling.view.MyPopupWindow;
import com.viewpagerindicator.TabPageIndicator;

import java.util.ArrayList;

/**
 * Hosts the channel tabs and listens for indicator page changes and city-row clicks through the
 * two interfaces it implements.
 */
public class HomePagerFragment extends BaseFragment implements
        ViewPager.OnPageChangeListener, View.OnClickListener {

    private ViewPager mViewPager;
    private TabPageIndicator mIndicator;
    /**
     * Built in getDBData from fragList and titleList each time the activity is created.
     */
    private ViewPagerTabAdapter mAdapter;
    // 初始化栏目
    private ArrayList<ChannelInfo> listChannel = null;
    /**
     * One child fragment per channel row, in the same order as listChannel, so position i matches
     * row i.
     */
    private ArrayList<Fragment> fragList = new ArrayList<Fragment>();

    /**
     * Gets only non-empty titles, so it can hold fewer entries than fragList when a row has no
     * title.
     */
    private ArrayList<String> titleList = new ArrayList<String>();
    private LinearLayout managerChannel;
    private Intent intent;
    DBChannelUtil db;
    /**
     * Selects every row of the channel table; getDBData runs it after initCity so a renamed city
     * channel is already stored.
     */
    String sql = "select * from channel_table";
    private SharedPreferences save;
    private SharedPreferences.Editor edit;
    /**
     * Read from the "positionSelect" key of the "tabPager" preferences in onCreateView, defaulting
     * to false.
     */
    boolean flag = false;
    /**
     * Sized to the channel count in getDBData, one slot per channel page.
     */
    boolean[] flagArray;

    int childCount = 0;
    private View view;
    private ActiveInfo activeInfo;
    private MyPopupWindow popuWindow;
    private String city;

    SharedPreferences sharedPreferences;
    private SharedPreferences.Editor editor;
    private String localCityInfo;

    private LinearLayout ll_city;
    /**
     * Set true in onCreateView and cleared in onStart, onResume, onPause and after message 2 is
     * handled.
     */
    boolean openFlag;

    /**
     * The no-argument Handler binds to the Looper of the thread that creates the fragment, so the
     * worker threads in delay and loadRedPaper hand their results here and the popup is built on
     * that thread. Message 1 carries an ActiveInfo to show; message 2 starts the fetch.
     */
    private Handler handle = new Handler() {

        public void handleMessage(android.os.Message mes) {
            // 界面已离开（fragment已detach）时不再处理
            if (getActivity() == null) {
                return;
            }

            if (mes.what == 1) {

                activeInfo = (ActiveInfo) mes.obj;
                // The popup is shown only when the server marks the activity open with value 1;
                // any other value leaves the screen unchanged.
                if (activeInfo.getIsOpen() == 1) {
                    // 以已显示的窗口为锚点，新inflate的View没有window token
                    View popuView = getActivity().getWindow().getDecorView();

                    popuWindow = new MyPopupWindow(getActivity(), activeInfo.getUrl());

                    WindowManager manager = getActivity().getWindowManager();
                    Display display = manager.getDefaultDisplay();

                    int width = (int) (display.getWidth() * 0.08);
                    // Top offset is 18% of the display height; on a 1920-pixel-tall display 1920 *
                    // 0.18 = 345.6, truncated to 345.
                    int heigth = (int) (display.getHeight() * 0.18);
                    // Dims the window behind the popup to 30% alpha; cancelPopu sets it back to 1.
                    CommonUtil.setBackgroundAlpha(getActivity(), 0.3f);
                    popuWindow.showAtLocation(popuView, Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0, heigth);

                    // Back on the popup content closes it; returning false lets the key event keep
                    // propagating.
                    popuWindow.showLayout.setOnKeyListener(new View.OnKeyListener() {
                        @Override
                        public boolean onKey(View view, int keyCode, KeyEvent event) {
                            if (event.getAction() == KeyEvent.ACTION_DOWN
                                    && keyCode == KeyEvent.KEYCODE_BACK) {
                                cancelPopu(popuWindow);
                            }
                            return false;
                        }
                    });

                    popuWindow.setOnDelectButtonClickListener(new MyPopupWindow.OnDelectButtonClickListener() {
                        @Override
                        public void onDelectButtonClick(View tv) {
                            cancelPopu(popuWindow);
                        }
                    });

                    // Covers dismissals made outside the two listeners above, so the background
                    // alpha is restored however the popup closes.
                    popuWindow
                            .setOnDismissListener(new PopupWindow.OnDismissListener() {
                                @Override
                                public void onDismiss() {
                                    cancelPopu(popuWindow);
                                }
                            });
                }
            } else if (mes.what == 2) {
                // Message 2 comes only from delay, so the network fetch begins after onCreateView
                // has returned.
                loadRedPaper();
                openFlag = false;
                Log.d("openFlag", openFlag + "");
            }
        }
    };

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        Log.d("HomePagerFragment", "onAttach");
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Log.d("HomePagerFragment", "onActivityCreated");
        // Relies on onCreateView having run first: initCity needs sharedPreferences and editor,
        // and the adapter step needs mViewPager and mIndicator.
        getDBData();
        mIndicator.setOnPageChangeListener(this);
        managerChannel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Opens channel management and finishes the host activity, so this fragment is
                // torn down.
                intent = new Intent(getActivity(), AddChannelActivity.class);
                startActivity(intent);
                getActivity().finish();
            }
        });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        Log.d("HomePagerFragment", "onCreateView");
        View view = inflater.inflate(R.layout.home_pager_fragment, null);
        setActionBar(view, 1);
        mIndicator = (TabPageIndicator) view.findViewById(R.id.id_indicator);
        mViewPager = (ViewPager) view.findViewById(R.id.id_pager);
        managerChannel = (LinearLayout) view
                .findViewById(R.id.layout_channel_manager);  //设置管理栏目

        ll_city= (LinearLayout) view.findViewById(R.id.ll_city);
        ll_city.setOnClickListener(this);


        save = getActivity().getSharedPreferences("tabPager", Context.MODE_PRIVATE);
        edit = save.edit();
        flag = save.getBoolean("positionSelect", false);


        sharedPreferences=getActivity().getSharedPreferences("HomePager", Context.MODE_PRIVATE);
        editor=sharedPreferences.edit();

        // The flag is set just before the check, so every view creation starts the delayed popup
        // fetch.
        openFlag = true;
        Log.d("openFlag", openFlag + "");

        if (openFlag) {
            delay();
        }

        // Kept so onDestroyView can detach this same root from its parent.
        this.view = view;
        return view;
    }


    private void getDBData() {
        db = new DBChannelUtil(getActivity());
        // Must run before selectData so the query returns the channel list with the current city
        // name.
        initCity();
        listChannel = db.selectData(sql);
        // 视图重建时重新生成，避免频道页和标题重复
        fragList = new ArrayList<Fragment>();
        titleList = new ArrayList<String>();
        Log.d("listChannel", listChannel + "");
        flagArray = new boolean[listChannel.size()];

        for (int i = 0; i < listChannel.size(); i++) {
            int id = listChannel.get(i).getId();
            int pageSize = listChannel.get(i).getPage_size();
            int flag = listChannel.get(i).getFlag();
            String title = listChannel.get(i).getTitle();
            // The position is passed both to the constructor and as "keyId"; "key", "page", "flag"
            // and "keyworld" carry the row's id, page size, flag and title.
            Fragment fragment = new HomePagerChildFragment(i);
            Bundle bundle = new Bundle();
            bundle.putInt("keyId", i);
            bundle.putInt("key", id);
            bundle.putInt("page", pageSize);
            bundle.putInt("flag", flag);
            bundle.putString("keyworld", title);
            fragment.setArguments(bundle);
            fragList.add(fragment);
            Log.d("title栏目", title);
            if (title != null && title.length() > 0) {
                titleList.add(title);
            }
            Log.i("myTest", "title : " + title + ", flag : " + flag + ", id : " + id);

        }

        // The child fragment manager ties the nested pages to this fragment's lifecycle.
        mAdapter = new ViewPagerTabAdapter(getChildFragmentManager(),
                fragList, titleList);
        mViewPager.setAdapter(mAdapter);
        // The indicator always starts on the first tab after a rebuild.
        mIndicator.setViewPager(mViewPager, 0);

    }


    @Override
    public void onPageScrollStateChanged(int arg0) {

    }

    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {

    }

    @Override
    public void onPageSelected(int arg0) {

    }

    @Override
    public void onStart() {
        super.onStart();
        openFlag = false;
        Log.d("HomePagerFragment", "onStart");

    }


    @Override
    public void onResume() {
        super.onResume();
        openFlag = false;
        Log.d("HomePagerFragment", "onResume");

        // Keeps the shared player in step with the fragment: resumed here, paused in onPause,
        // listeners cleared in onDestroy.
        MediaPlayerManager.getsInstance(getContext()).onResume();

    }

    @Override
    public void onPause() {

        Log.d("HomePagerFragment", "onPause");
        super.onPause();

        openFlag = false;

        MediaPlayerManager.getsInstance(getContext()).onPause();

    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();

        ((ViewGroup) view.getParent()).removeView(view);
    }

    @Override
    public void onDestroy() {

        super.onDestroy();

        MediaPlayerManager.getsInstance(getContext()).removeAllListeners();

    }

    private void city() {
        db.updateData("福州", new String[]{" "});
    }

    /**
     * 首次或者当前地理位置改变，改变频道名
     */
    private void initCity() {
        // The application object supplies the located city name; when it is null the channel table
        // is left as is.
        city = ((MyApplication) (getActivity().getApplication())).cityName;
        Log.d("city_end_get", city + "home城市");
        if (city != null) {
            // Drops the last character, so a three-character name becomes two characters before it
            // is compared and stored.
            city = city.substring(0, city.length() - 1);
            Log.d("city", city);
            new ChannelInfo(0, city, city, 10, 1);
            Log.d("city", city + "");
            // The stored city defaults to the given literal when nothing has been saved under
            // "cityInfo" yet.
            localCityInfo = sharedPreferences.getString("cityInfo", "常州");
            Log.d("localCityInfo", localCityInfo+"测试地理位置");
            if (!localCityInfo.equals("")) {
                // Example: stored A, current B, so the channel named A is updated to B and B is
                // saved; on the next run both match and nothing changes.
                if (!city.equals(localCityInfo)) {
                    db.updateData(city,new String[]{localCityInfo});
                    editor.putString("cityInfo", city);
                    editor.commit();
                }
            } else {
                // Reached only when the stored value is empty; the update still passes that stored
                // value as its argument, then saves the current city.
                db.updateData(city,new String[]{localCityInfo});
                editor = sharedPreferences.edit();
                editor.putString("cityInfo", city);
                editor.commit();
            }
        }

    }

    /***取消弹窗并恢复背景透明度*/
    private void cancelPopu(MyPopupWindow popu) {

        // Alpha is restored before dismissing, so the window is not left dimmed after the popup
        // closes.
        CommonUtil.setBackgroundAlpha(getActivity(), 1f);
        popu.dismiss();
    }

    /***读取弹出红包*/
    private void loadRedPaper() {
        // The blocking HTTP call runs off the handler thread, and its result returns through
        // handle as message 1.
        new Thread(new Runnable() {

            @Override
            public void run() {
                String url = "https://api.travel-host.example/re/AndroidOpenActive";
                String jsonData = HttpManager.getUrlContent(url);
                // A null response only logs a request to check the network; no message is sent and
                // no popup appears.
                if (jsonData != null) {

                    ActiveInfo activeInfo = MyInfoParserJson.getActiveInfo(jsonData);
                    // A response that fails to parse into an ActiveInfo is dropped silently.
                    if (activeInfo != null) {
                        Message mes = new Message();
                        mes.obj = activeInfo;
                        mes.what = 1;
                        handle.sendMessage(mes);
                    }
                } else {
                    Log.d("jsonData", "请确保网络连接");
                }
            }
        }).start();
    }

    /***延迟执行红包加载*/
    private void delay() {

        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // A 10 ms pause before posting message 2, which defers the fetch until after
                    // the current view setup.
                    Thread.sleep(10);

                    Message mes = new Message();
                    mes.what = 2;
                    handle.sendMessage(mes);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }

    @Override
    public void onClick(View v) {
        // Opens the city picker without finishing the host activity, unlike the channel-manager
        // click.
        Intent intent = new Intent();
        intent.setClass(getActivity(), ChooseCityActivity.class);

        startActivity(intent);

    }

}
