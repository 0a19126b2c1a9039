/*
 * Builds the home screen: a scrollable tab strip over a ViewPager with one child fragment per
 * channel, a city picker and a button that opens channel editing. The channel list comes from JSON
 * saved after drag sorting, or from GetTabTitle when nothing is saved, and tab colours are
 * reapplied from ColorManager on each resume. On first creation a short background delay posts
 * message 2 to the handler. That message starts a network fetch whose result comes back as message
 * 1 and may show a promotional popup. Messages that arrive after the fragment has lost its
 * activity are ignored.
 */
package com.sy.traveling.ui.fragment.home;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewCompat;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.example.videoplayer.list.MediaPlayerManager;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.sy.traveling.R;
import com.sy.traveling.bean.ActiveInfo;
import com.sy.traveling.bean.ChannelInfo;
import com.sy.traveling.http.HttpManager;
import com.sy.traveling.tool.db.DBChannelUtil;
import com.sy.traveling.tool.getcolor.ColorManager;
import com.sy.traveling.tool.parserjson.MyInfoParserJson;
import com.sy.traveling.tool.util.CommonUtil;
import com.sy.traveling.ui.common.BaseFragment;
import com.sy.traveling.ui.common.MyApplication;
import com.sy.traveling.widget.MyPopupWindow;
import com.sy.traveling.widget.newDragGrid.ChannelBean;
import com.sy.traveling.widget.newDragGrid.ChannelInfos;
import com.sy.traveling.widget.newDragGrid.GetTabTitle;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class HomePagerFragment extends BaseFragment implements View.OnClickListener, ViewPager.OnPageChangeListener {

    /**
     * Views are looked up once in initiaiUI and reused for the life of the cached root view.
     */
    private TabLayout mTabTl;
    private ViewPager mViewPager;
    private ImageView imageView;
    private ViewPagerTabAdapter mAdapter;
    private LinearLayout ll_city;
    /**
     * Root view kept across view re-creation so the layout and pager are built only once.
     */
    private View view;
    private String city;
    private Intent intent;
    private String localCityInfo;

    /**
     * Filled by GetTabTitle in onCreateView and used as the default channel list when no
     * drag-sorted list was saved.
     */
    ArrayList<ChannelInfos.ChannelListBean> userChannelList = new ArrayList<>();
    ArrayList<ChannelInfo> userChannelListFlag = new ArrayList<>();

    SharedPreferences sharedPreferences;
    private SharedPreferences.Editor editor;
    DBChannelUtil db;
    private ArrayList<ChannelInfo>listChannel = null;
    List<ChannelBean> savedChannelList = new ArrayList<ChannelBean>();
    private ArrayList<Fragment> fragList = new ArrayList<Fragment>();
    private ArrayList<String> titleList = new ArrayList<String>();

    String sql="select * from channel_table" ;
    SharedPreferences  mPreferences;
    /**
     * Either the drag-sorted channel JSON read from the "DragGridView" preferences or "None" when
     * nothing was saved; initiaiUI sets it and initContent and the add-channel button read it.
     */
    String NewDragItem;

    Gson gson;

    private SharedPreferences.Editor edit;
    private SharedPreferences save;
    private ActiveInfo activeInfo;
    private MyPopupWindow popuWindow;
    ColorManager changeColor;

    /**
     * Set by handler message 2 and the lifecycle callbacks; onCreateView sets it to true just
     * before testing it, so the delay always starts on first creation.
     */
    boolean []flagArray;

    boolean openFlag;
    boolean flag = false;
    int childCount = 0;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // When the fragment's view is re-created, the cached view is returned unchanged and none
        // of this setup runs again.
        if (view == null) {
            //读取用户设置的颜色
            changeColor = new ColorManager(getContext());
            view = inflater.inflate(R.layout.fragment_homepager, container, false);

            setActionBar(view, 1);
            GetTabTitle.getChannelTitle(userChannelList);
          /* 判断用户自定义是否开启*/
            sharedPreferences =getActivity().getSharedPreferences("HomePager", Context.MODE_PRIVATE);
            editor = sharedPreferences.edit();
            // The preferences have to be opened before initiaiUI, which reads the saved channel
            // list from mPreferences, and before initContent, which reads the city from
            // sharedPreferences.
            mPreferences = getContext().getSharedPreferences("DragGridView", Context.MODE_MULTI_PROCESS);
            save = getActivity().getSharedPreferences("tabPager", Context.MODE_PRIVATE);
            edit = save.edit();
            flag = save.getBoolean("positionSelect",false);
            // initiaiUI has to run before initContent, because initContent needs mViewPager and
            // NewDragItem, which it sets.
            initiaiUI(view);
            initContent();
            //颜色选择准备
            initTab(changeColor.getChangeColors());
            openFlag = true;
            Log.d("openFlag",""+openFlag);
            if(openFlag){
                //每次打开会由启动页进入主页面需要进行页面跳转到红包界面
                delay();
            }

        }
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Log.d("HomePagerFragment","onActivityCreated");
        //颜色选择
        initTab(changeColor.getChangeColors());
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // 编译成json对象并调转页面
                Gson gson = new Gson();
                String strJson = gson.toJson(userChannelList);
                intent =  new Intent(getActivity(), AddChannelActivity.class);
                // The edit screen gets the same channel list the tabs were built from: the saved
                // drag JSON if there is one, otherwise userChannelList as JSON.
                if (NewDragItem.equals("None")){
                    intent.putExtra("DragItem",strJson);
                }else{
                    intent.putExtra("DragItem",NewDragItem);
                }
                startActivity(intent);
            }
        });
    }
    /**
     * Builds one HomePagerChildFragment and one tab title per channel, in list order, so the two
     * lists line up index by index for the adapter. For example, three saved channels give three
     * fragments and titles 0 to 2.
     */
    private void initContent() {
        db =new DBChannelUtil(getActivity());
        //查询本地数据库中保存的城市名称并存储在sp中
        initCity();
        listChannel = db.selectData(sql);
        gson = new Gson();
        fragList = new ArrayList<Fragment>();
        titleList = new ArrayList<String>();
        fragList.clear();
        fragList = new ArrayList<>() ;
        if (NewDragItem.equals("None")){

            for (int i = 0 ; i <userChannelList.size();i++){
                int flag = userChannelList.get(i).getFlag() ;
                HomePagerChildFragment fragment = HomePagerChildFragment.getInstance((userChannelList.get(i).getId()),flag,userChannelList.get(i).getTitle(),userChannelList.get(i).getPage_size());
                fragList.add(fragment);
                titleList.add(userChannelList.get(i).getTitle());
            }
        }else {
            //获取值
            //1. 创建一个TypeToken的匿名子类
            Type type = new TypeToken<ArrayList<ChannelBean>>(){}.getType();//得到list泛型的type
            //2.调用fromJson()返回想要的类型
            savedChannelList = gson.fromJson(NewDragItem, type);
            for (int i = 0 ; i <savedChannelList.size();i++){
                int flag = savedChannelList.get(i).getFlag() ;
                HomePagerChildFragment fragment = HomePagerChildFragment.getInstance((savedChannelList.get(i).getId()),flag,savedChannelList.get(i).getTitle(),savedChannelList.get(i).getPage_size());
                fragList.add(fragment);
                titleList.add(savedChannelList.get(i).getTitle());
            }
        }
        mAdapter = new ViewPagerTabAdapter(getActivity().getSupportFragmentManager(), fragList, titleList);
        mViewPager.setAdapter(mAdapter);
        mAdapter.notifyDataSetChanged();
    }

    /**
     * Called several times; each call sets the colours again and reconnects the tabs to the pager,
     * so the titles come from the adapter's current list.
     */
    private void initTab(int color) {
        //设置是否横滑显示TAB
        mTabTl.setTabMode(TabLayout.MODE_SCROLLABLE);
        //设置TAB字体颜色：当前选择的TAB和未选择的TAB的字体颜色
        mTabTl.setTabTextColors(Color.BLACK, color);
        imageView.setColorFilter(color);
        //设置指示条的颜色
        mTabTl.setSelectedTabIndicatorColor(ContextCompat.getColor(getContext(), R.color.white));
        //设置Y轴方向阴影的高度
        ViewCompat.setElevation(mTabTl, 10);
        mTabTl.setupWithViewPager(mViewPager);
    }

     /**
      * Does nothing when the application has no city name. Otherwise it drops the name's last
      * character, so a three-character name keeps its first two. The database row and preference
      * are updated only when the result differs from the stored city, which defaults to a fixed
      * city.
      */
     private void initCity() {
        city = ((MyApplication) getActivity().getApplication()).cityName;
        Log.d("city_end_get",city+"home城市");
        if(city!=null){
          city= city.substring(0, city.length() - 1);
            Log.d("city",city);
            ChannelInfo info = new ChannelInfo(0,city,city,10,1);
            Log.d("city",""+city);
            //直接将对应的数据进行数据库更新操作
            localCityInfo  = sharedPreferences.getString("cityInfo","常州");
            Log.d("localCityInfo",localCityInfo+"测试地理位置");
            if(!localCityInfo.equals("")){
                //不相同的时候才进行更新
                 if(!city.equals(localCityInfo)){
                     //更新数据
                     db.updateData(city,new String[]{localCityInfo});
                     editor.putString("cityInfo",city);
                     editor.commit();
                 }
            }else{
                // Reached only when the stored value is the empty string; the database row is then
                // updated using that empty value as the key.
                db.updateData(city,new String[]{localCityInfo});
                editor = sharedPreferences.edit();
                editor.putString("cityInfo",city);
                editor.commit();
            }
        }
    }
    public void initiaiUI(View view){
        mTabTl = (TabLayout) view.findViewById(R.id.tl_tab);
        imageView = (ImageView) view.findViewById(R.id.image_hlv_row_choice_cloumn);
        mViewPager = (ViewPager) view.findViewById(R.id.id_pager);
        ll_city = (LinearLayout) view.findViewById(R.id.ll_city);
        ll_city.setOnClickListener(this);

        imageView.setColorFilter(changeColor.getChangeColors());

        //读取拖动排序后保存的频道数据
        NewDragItem = mPreferences.getString("DragItem","None");
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent();
        intent.setClass(getActivity(), ChooseCityActivity.class);
        startActivity(intent);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {

    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }
    @Override
    public void onStart() {
        super.onStart();
        openFlag = false;
        Log.d("HomePagerFragment","onStart");
    }

    @Override
    public void onResume() {
        super.onResume();
        openFlag = false;
        Log.d("HomePagerFragment","onResume");
        initTab(changeColor.getChangeColors());
        MediaPlayerManager.getsInstance(getContext()).onResume();
    }

    @Override
    public void onPause() {
        Log.d("HomePagerFragment","onPause");
        super.onPause();
        openFlag = false;
        MediaPlayerManager.getsInstance(getContext()).onPause();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ((ViewGroup)view.getParent()).removeView(view);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Called from onDestroy, which is the last lifecycle step; onResume and onPause only
        // resume and pause the player.
        MediaPlayerManager.getsInstance(getContext()).removeAllListeners();
    }
    /**
     * 取消popupwindow
     *
     * @param popup
     */
    private void cancelPopu(MyPopupWindow popup) {
        // Restores full opacity, which was lowered to 0.3 when the popup opened.
        CommonUtil.setBackgroundAlpha(getActivity(), 1f);
        popup.dismiss();//popup消失
    }
    //逻辑部分开始===================================================================================================
    /**
     * 加载红包信息
     * 页面加载获取红包信息isOpen:0关闭，isOpen:1开启
     */
    private void loadRedPaper() {
        // The network call runs off the main thread; only the parsed result goes back through the
        // handler. A null response only logs, and a null parse sends nothing.
        new Thread(new Runnable() {
            @Override
            public void run() {
                String url="http://api.trips.example/re/AndroidOpenActive";
                String jsonData = HttpManager.getUrlContent(url);
                if(jsonData!=null){
                    ActiveInfo activeInfo= MyInfoParserJson.getActiveInfo(jsonData);
                    if(activeInfo!=null){
                        Message mes = new Message();
                        mes.obj = activeInfo;
                        mes.what = 1;
                        handle.sendMessage(mes);
                    }
                }else{
                    Log.d("jsonData", "请确保网络连接");
                }
            }
        }).start();
    }
    /**
     * Runs on the thread that created the fragment. Message 2 starts the fetch and message 1
     * carries the fetched ActiveInfo; any other value is ignored.
     */
    private Handler handle = new Handler(){
        public void handleMessage(Message mes){
            // 页面已离开时不再处理
            if(getActivity() == null){
                return;
            }
            switch(mes.what){
                case 1:
                    activeInfo = (ActiveInfo)mes.obj;
                    // The popup appears only when the fetched isOpen flag is 1.
                    if(activeInfo.getIsOpen()==1){
                        // 弹窗挂在已显示的窗口上
                        View view = getActivity().getWindow().getDecorView();
                        popuWindow = new MyPopupWindow(getActivity(),activeInfo.getUrl());
                        WindowManager manager = getActivity().getWindowManager();
                        Display display = manager.getDefaultDisplay();
                        int borderWidth = (int) (display.getWidth() * 0.08);// 定义popupWindow的边框
                        // The popup is placed 18% of the screen height from the top; for example,
                        // a 1920 pixel display gives (int)345.6 = 345.
                        int topOffset = (int) (display.getHeight() * 0.18);
                        CommonUtil.setBackgroundAlpha(getActivity(), 0.3f);// 设置背景的透明度
                        // 设置popupWindow弹出在布局文件的位置
                        // popupWindow在弹窗的时候背景半透明
                        popuWindow.showAtLocation(view, Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0, topOffset);
                        // 按下返回键时先关闭popupWindow
                        popuWindow.showLayout.setOnKeyListener(new View.OnKeyListener() {
                            @Override
                            public boolean onKey(View v, int keyCode, KeyEvent event) {
                                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                                    if (keyCode == KeyEvent.KEYCODE_BACK) {
                                        cancelPopu(popuWindow);
                                    }
                                }
                                // Returning false lets the back key keep going after the popup has
                                // been closed.
                                return false;
                            }
                        });
                        // 销毁弹出框的接口
                        popuWindow.setOnDelectButtonClickListener(new MyPopupWindow.OnDelectButtonClickListener() {
                            @Override
                            public void onDelectButtonClick(View view) {
                                cancelPopu(popuWindow);
                            }
                        });
                        // 设置PopupWindow消失监听器，使背景由半透明变不透明
                        popuWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                            @Override
                            public void onDismiss() {
                                // Every way of closing ends here, so the background opacity is
                                // restored however the popup is dismissed.
                                cancelPopu(popuWindow);
                            }
                        });
                    }
                    break;
                case 2:
                    loadRedPaper();
                    openFlag = false;
                    Log.d("openFlag",""+openFlag);
                    break;
            }

        }
    };
    //逻辑部分结束===================================================================================================
    //启动延时
    private void delay(){
        // The 10 ms sleep and the message post run on a separate thread; if the sleep is
        // interrupted, no message is sent and the popup check never happens.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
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

}
