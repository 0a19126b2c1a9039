/*
 * Builds a two-pane destination screen: a left list of area types and a right list of city groups
 * for the selected type. On view creation, if the network is up, a background thread downloads the
 * type list and posts the raw text to a Handler, which parses it, fills the left adapter and
 * starts the city request for the first type. Tapping a type marks it selected and requests that
 * type's cities through an asynchronous client. The response is parsed into CityListInfo groups in
 * the shared lvList and gvList and pushed to the right adapter, while cityUrl tracks the latest
 * request so that older responses are dropped.
 */
package com.sy.traveling.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import com.sy.traveling.R;
import com.sy.traveling.adapter.DestinateLvFirstAdapter;
import com.sy.traveling.adapter.DestinateTypeAdapter;
import com.sy.traveling.base.BaseFragment;
import com.sy.traveling.entity.CityDetailInfo;
import com.sy.traveling.entity.CityListInfo;
import com.sy.traveling.entity.DestinateTypeInfo;
import com.sy.traveling.http.AsyncHttpClient;
import com.sy.traveling.http.JsonHttpResponseHandler;
import com.sy.traveling.manager.HttpManager;
import com.sy.traveling.parserjson.ParserJson;
import com.sy.traveling.util.JudgeNetworkAvailable;

import java.util.ArrayList;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DestinationFragmentOld extends BaseFragment {
    private LinearLayout layout;
    private ListView listView;
    private DestinateTypeAdapter adapter;
    private ListView rightListView;
    private DestinateLvFirstAdapter lvFirstAdapter;
    /**
     * Replaced wholesale by the parsed result in the handler rather than appended to.
     */
    private ArrayList<DestinateTypeInfo> typeList = new ArrayList<DestinateTypeInfo>();
    private String typeUrl = "http://api.travel-app.example/cityList/RainRowList";
    /**
     * Address of the most recent city request; each call to asyncCityDetailData overwrites it, and
     * responses are checked against it.
     */
    private String cityUrl = null;

    private int id = 0;
    /**
     * Parsed city groups for the selected type; cleared on each tap and refilled only by a
     * matching response.
     */
    ArrayList<CityListInfo> lvList = new ArrayList<CityListInfo>();
    /**
     * Scratch list for the image cities of the group being parsed; copied into that group and then
     * emptied.
     */
    ArrayList<CityDetailInfo> gvList = new ArrayList<CityDetailInfo>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.mdd_fragment, null);
        // 初始化控件
        setActionBar(view, 2);
        layout = (LinearLayout) view.findViewById(R.id.lv_layout);
        listView = (ListView) view.findViewById(R.id.lv_destinate_type);
        adapter = new DestinateTypeAdapter(getActivity());

        rightListView = (ListView) view
                .findViewById(R.id.lv_destinate_city_detail);
        lvFirstAdapter = new DestinateLvFirstAdapter(getActivity());
        lvList.clear();
        // Offline, only a toast is shown; listView then never receives its adapter, so there are
        // no tabs to tap until the view is created again.
        if (JudgeNetworkAvailable.isNetworkAvailable(getActivity())) {
            asyncThread();
        } else {
            Toast.makeText(getActivity(), "网络已断开...", Toast.LENGTH_SHORT).show();

        }

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            //每一个tab的点击监听
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                layout.setBackgroundColor(getActivity().getResources().getColor(R.color.white));
                // Emptied at once so no groups of the previous type remain in lvList while the new
                // request is pending.
                lvList.clear();
                //把这个位置的tab标识为被选中
                adapter.setDefSelect(position);
                //获得每一个tab的id
                int typeId = ((DestinateTypeInfo) adapter.getItem(position)).getId();
                // An offline tap still marks the tab selected, but it clears both lists and leaves
                // the right adapter as it was.
                if (JudgeNetworkAvailable.isNetworkAvailable(getActivity())) {
                    //访问网络获得右侧listView中的内容数据
                    asyncCityDetailData(typeId);
                    //绑定数据给ListView
                    rightListView.setAdapter(lvFirstAdapter);
                } else {
                    Toast.makeText(getActivity(), "网络已断开...", Toast.LENGTH_SHORT).show();
                    lvList.clear();
                    gvList.clear();
                }
            }
        });

        return view;
    }

    public void asyncThread() {
        // The type list is fetched off the main thread with a blocking call; all view updates wait
        // until handle receives the message.
        new Thread(new Runnable() {
            @Override
            public void run() {
                Message mes = new Message();
                String result = HttpManager.getUrlContent(typeUrl);
                // A null result sends no message, so the screen stays empty and no error is shown.
                if (result !=null) {
                    mes.obj = result;
                    mes.what = 1;
                    handle.sendMessage(mes);
                }
            }
        }).start();
    }

    /**
     * Built with the no-argument constructor, so messages run on the looper of the thread that
     * constructs the fragment; only what == 1 is acted on.
     */
    private Handler handle = new Handler() {
        @Override
        public void handleMessage(Message mes) {
            if (mes.what == 1) {
                typeList = ParserJson.getCityDetailData(mes.obj.toString());
                adapter.addDatas(typeList);
                listView.setAdapter(adapter);
                // Logs the count and each area name with its id; it changes no state.
                for (int i =  0;i < typeList.size();i++){
                    Log.d("zxx",String.valueOf(typeList.size()));
                    String title = typeList.get(i).getAreaName();
                    int id = typeList.get(i).getId();
                    Log.d("zxx",title+id);
                }
                // The first type's cities load only when at least one type was parsed.
                if (adapter.getCount() > 0) {
                    int typeId = ((DestinateTypeInfo) adapter.getItem(0)).getId();
                    asyncCityDetailData(typeId);
                    rightListView.setAdapter(lvFirstAdapter);
                }
            }
        }
    };

    //参数：传到接口上的id号
    private void asyncCityDetailData(int id) {
        //1.建立客户端
        AsyncHttpClient client = new AsyncHttpClient();
        //2. 利用异步-->协议访问接口
        cityUrl = "http://api.travel-app.example/cityList/Re_citylist?id=" + id;
        // Captures this request's address, because the next tap overwrites cityUrl before this
        // response may arrive.
        final String url = cityUrl;

        // Cleared before the request is sent; the tap handler has already cleared lvList.
        gvList.clear();
        client.get(cityUrl, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                // Only status 200 fills the lists, and only for the last tapped tab; the lists are
                // refilled from empty, so a late or repeated response adds nothing stale.
                if (statusCode == 200 && url.equals(cityUrl)) {
                    lvList.clear();
                    gvList.clear();
                    try {
                        // Each item must carry id, isShowimg, title and a dt_mag_city array; a
                        // missing key throws JSONException and ends the loop at that point.
                        JSONArray array = response.getJSONArray("re_city_list");
                        for (int i = 0; i < array.length(); i++) {
                            ArrayList<CityDetailInfo> list = new ArrayList<CityDetailInfo>();
                            JSONObject jso = array.getJSONObject(i);
                            CityListInfo cityInfo = new CityListInfo();
                            cityInfo.setId(jso.getInt("id"));
                            // The flag is read from the key isShowimg.
                            cityInfo.setIsShowing(jso.getInt("isShowimg"));
                            cityInfo.setTitle(jso.getString("title"));

                            JSONArray gvArray = jso.getJSONArray("dt_mag_city");
                            for (int j = 0; j < gvArray.length(); j++) {
                                JSONObject gvJso = gvArray.getJSONObject(j);
                                CityDetailInfo detailInfo = new CityDetailInfo();
                                detailInfo.setBigImageUrl(gvJso
                                        .getString("BigUrl"));
                                detailInfo.setdDroperateLable(gvJso
                                        .getString("DdrOperateLable"));
                                detailInfo.setId(gvJso.getInt("Id"));
                                detailInfo.setName(gvJso.getString("Name"));
                                detailInfo.setOperateTitle(gvJso
                                        .getString("OperateTitle"));
                                detailInfo.setPreSmallPic(gvJso
                                        .getString("SmallPic"));
                                // The url key fills smallImageUrl, while SmallPic fills
                                // preSmallPic.
                                detailInfo.setSmallImageUrl(gvJso
                                        .getString("url"));
                                // 确定 右侧数据的个数
                                if (cityInfo.getIsShowing() == 1) {
                                    gvList.add(detailInfo);
                                } else {
                                    list.add(detailInfo);
                                }
                            }
                            cityInfo.setNoImageList(list);
                            // Each group gets a copy of its own image cities; gvList is emptied
                            // for the next group.
                            cityInfo.setList(new ArrayList<CityDetailInfo>(gvList));
                            gvList.clear();
                            lvList.add(cityInfo);

                        }
                    } catch (JSONException e) {
                        // Groups completed before the error stay in lvList and are still handed to
                        // the adapter below.
                        e.printStackTrace();
                    }
                    //数据 加载到 每一个 listView 中
                    lvFirstAdapter.setDataTop(lvList, true);
                    lvFirstAdapter.updateAdapter();
                    lvFirstAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                super.onFailure(statusCode, headers, throwable, errorResponse);
                // A failed request only logs; lvList and gvList stay as they were cleared before
                // the request, and the adapter is not refreshed.
                Log.w("zxx", "网络获取数据失败....");
            }
        });

    }
}
