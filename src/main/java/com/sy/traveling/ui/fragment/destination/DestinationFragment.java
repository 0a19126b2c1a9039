/*
 * Loads hot-destination data on a background thread and fills the screen with it on the Handler's
 * thread. onCreateView inflates the layout, binds the views and starts asyncThread, and the button
 * starts it again. asyncThread posts the fetched JSON to handle as a what==1 message. handle
 * parses it with Gson into a ReMagCityBean, then calls gridviewTop before listviewTop. Group 0 of
 * re_city_list feeds the top grid and its heading, and each later group adds a title, a lead city
 * and further cities to the list adapter's data.
 */
package com.sy.traveling.ui.fragment.destination;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.sy.traveling.R;
import com.sy.traveling.bean.ReMagCityBean;
import com.sy.traveling.http.HttpManager;
import com.sy.traveling.ui.common.BaseFragment;
import com.sy.traveling.widget.Scroll.GrideViewScroll;
import com.sy.traveling.widget.Scroll.ListViewScroll;

import java.util.ArrayList;
import java.util.List;

public class DestinationFragment extends BaseFragment {
    private GrideViewScroll gridView;       //自定义控件
    private ListViewScroll  listView;       //自定义控件
    private Button          button;         //重新获取数据按钮
    private TextView        textView;       //热门目的地

    Gson                              gson;
    /**
     * Scratch references reused by the copy loops; each iteration assigns a fresh bean before
     * adding it, so list entries never share an instance.
     */
    ReMagCityBean.ReCityListBean      beans;              //新建的实例
    ReMagCityBean.ReCityListBean.MagCityBean magCityListBeangvList; //新建的实例
    ReMagCityBean.ReCityListBean.MagCityBean magCityListBeanlvList;
    ReMagCityBean.ReCityListBean.MagCityBean magCityListBeanlgvList;

    //解析Json数据用的几个集合
    List<ReMagCityBean.ReCityListBean.MagCityBean> gvList  = new ArrayList<ReMagCityBean.ReCityListBean.MagCityBean>();
    List<ReMagCityBean.ReCityListBean.MagCityBean> lvList  = new ArrayList<ReMagCityBean.ReCityListBean.MagCityBean>();
    List<ReMagCityBean.ReCityListBean.MagCityBean> lgvList = new ArrayList<ReMagCityBean.ReCityListBean.MagCityBean>();
    List<ReMagCityBean.ReCityListBean> list_title = new ArrayList<ReMagCityBean.ReCityListBean>();

    private DestinationGridViewAdapter destinationGridViewAdapter;
    private DestinationListViewAdapter destinationListViewAdapter;
    //异步处理数据
    private Handler                        handle        = new Handler() {
        @Override
        public void handleMessage(Message mes) {
            if (mes.what == 1) {
                String JsonText = (String) mes.obj;    //获取数据
                gson = new Gson();
                // These three are emptied before parsing so that a repeated fetch (button press)
                // does not append to earlier results; if parsing fails they stay empty, while
                // gvList is only cleared inside gridviewTop.
                lvList.clear();
                lgvList.clear();
                list_title.clear();
                ReMagCityBean info;
                try {
                    info = gson.fromJson(JsonText, ReMagCityBean.class); //解析Json
                } catch (JsonSyntaxException e) {
                    // Malformed JSON is dropped silently; the views keep their earlier adapters,
                    // and the button can fetch again.
                    return;
                }
                if (info == null) {    // 空的返回
                    return;
                }
                // gridviewTop runs first and reads group 0, while listviewTop skips group 0 and
                // starts at index 1.
                gridviewTop(info); //最顶部gridview数据处理
                listviewTop(info);
            }
        }
    };

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_destination, null);
        setActionBar(view, 2);
        initiaiUI(view);        //初始化控件
        // Called after initiaiUI because the handler later writes into the views it binds.
        asyncThread();          //获得数据
        button.setOnClickListener(new View.OnClickListener() {  //点击按钮重新获取数据
            @Override
            public void onClick(View view) {
                asyncThread();  //获得数据
            }
        });
        return view;
    }

    public void asyncThread() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Blocking network call, kept off the UI thread; a null result sends no message,
                // so nothing on screen changes.
                String jsonData = HttpManager.getUrlContent("http://api.citytrip.example/CityList/ReMagCityList");//子线程中获取数据
                Message msg     = Message.obtain();
                if (jsonData != null) {
                    msg.obj = jsonData;
                    msg.what = 1;
                    handle.sendMessage(msg);
                }
            }
        }).start();
    }

    //最顶部gridview数据处理
    public void gridviewTop(ReMagCityBean info) {
        // Example: if group 0 holds 6 cities, gvList ends with 6 new copies carrying name, operate
        // title, url, big url and id, and the top grid adapter reports 6 cells.
        gvList.clear();
        for (int i = 0; i < info.getRe_city_list().get(0).getMagCity().size(); i++) {
            magCityListBeangvList = new ReMagCityBean.ReCityListBean.MagCityBean();
            magCityListBeangvList.setName(info.getRe_city_list().get(0).getMagCity().get(i).getName());
            magCityListBeangvList.setOperateTitle(info.getRe_city_list().get(0).getMagCity().get(i).getOperateTitle());
            magCityListBeangvList.setUrl(info.getRe_city_list().get(0).getMagCity().get(i).getUrl());
            magCityListBeangvList.setBigUrl(info.getRe_city_list().get(0).getMagCity().get(i).getBigUrl());
            magCityListBeangvList.setId(info.getRe_city_list().get(0).getMagCity().get(i).getId());
            gvList.add(magCityListBeangvList);
        }
        textView.setText(info.getRe_city_list().get(0).getTitle());  //设置热门目的地标题
        destinationGridViewAdapter = new DestinationGridViewAdapter(gvList, getActivity());
        gridView.setAdapter(destinationGridViewAdapter);
    }

    /**
     * Walks groups 1 to n-1, adding each group's title to list_title, its first city to lvList
     * (without url, since the list row loads bigUrl) and its other cities to lgvList. Example:
     * groups 1 and 2 with 4 cities each give 2 titles, 2 lead cities and 6 grid cities, so list
     * row 1 shows grid cities 3 to 5.
     */
    public void listviewTop(ReMagCityBean info){
        //listview数据处理
        for (int i = 1; i < info.getRe_city_list().size(); i++) {
            beans = new ReMagCityBean.ReCityListBean();
            beans.setTitle(info.getRe_city_list().get(i).getTitle());
            list_title.add(beans);
            for (int j = 0; j < info.getRe_city_list().get(i).getMagCity().size(); j++) { //设置listview数据
                if (j==0){
                    magCityListBeanlvList = new ReMagCityBean.ReCityListBean.MagCityBean();
                    magCityListBeanlvList.setName(info.getRe_city_list().get(i).getMagCity().get(j).getName());
                    magCityListBeanlvList.setOperateTitle(info.getRe_city_list().get(i).getMagCity().get(j).getOperateTitle());
                    magCityListBeanlvList.setBigUrl(info.getRe_city_list().get(i).getMagCity().get(j).getBigUrl());
                    magCityListBeanlvList.setId(info.getRe_city_list().get(i).getMagCity().get(j).getId());
                    lvList.add(magCityListBeanlvList);
                }else {
                    magCityListBeanlgvList = new ReMagCityBean.ReCityListBean.MagCityBean();
                    magCityListBeanlgvList.setName(info.getRe_city_list().get(i).getMagCity().get(j).getName());
                    magCityListBeanlgvList.setOperateTitle(info.getRe_city_list().get(i).getMagCity().get(j).getOperateTitle());
                    magCityListBeanlgvList.setUrl(info.getRe_city_list().get(i).getMagCity().get(j).getUrl());
                    magCityListBeanlgvList.setBigUrl(info.getRe_city_list().get(i).getMagCity().get(j).getBigUrl());
                    magCityListBeanlgvList.setId(info.getRe_city_list().get(i).getMagCity().get(j).getId());
                    lgvList.add(magCityListBeanlgvList);
                }

            }
            // The adapter is rebuilt after every group over the same growing lists, so the one
            // left after the loop covers all groups; with only group 0 present, no list adapter is
            // set.
            destinationListViewAdapter = new DestinationListViewAdapter(lvList, getActivity(), lgvList, list_title);
            listView.setAdapter(destinationListViewAdapter);
        }
    }

    public void initiaiUI(View view) {
        gridView = (GrideViewScroll) view.findViewById(R.id.destination_GridView);
        listView = (ListViewScroll) view.findViewById(R.id.destination_ListView);
        button = (Button) view.findViewById(R.id.button_choose);
        textView = (TextView) view.findViewById(R.id.tv_destinate_item_citys);
    }

}
