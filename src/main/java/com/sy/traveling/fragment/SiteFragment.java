/*
 * Shows a two-pane site browser: a channel list, and a pull-to-refresh list of sites for the
 * selected channel. Channels are fetched once on a worker thread and handed to handler, which
 * selects the first channel and requests its sites. After that, channel taps, pull gestures and
 * onResume each build a URL from channelId and call getSiteType. getSiteType parses the siteList
 * array into typeList and pushes it to typeAdapter. Channel 1 uses an unpaged recommend endpoint,
 * and every other channel uses a paged one driven by pageIndex. The action bar drop-down opens a
 * subscribe popup that dims the window.
 */
package com.sy.traveling.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.sy.traveling.R;
import com.sy.traveling.activity.SiteDetailActivity;
import com.sy.traveling.activity.SubscribeManagerActivity;
import com.sy.traveling.adapter.SiteChannelAdapter;
import com.sy.traveling.adapter.SiteTypeAdapter;
import com.sy.traveling.api.OnPressListener;
import com.sy.traveling.base.BaseFragment;
import com.sy.traveling.entity.ChannelInfo;
import com.sy.traveling.entity.SiteInfo;
import com.sy.traveling.http.AsyncHttpClient;
import com.sy.traveling.http.JsonHttpResponseHandler;
import com.sy.traveling.manager.HttpManager;
import com.sy.traveling.parserjson.ParserJson;
import com.sy.traveling.util.PullRefreshStyleUtil;
import com.sy.traveling.view.SiteSubscribePopu;

import java.util.ArrayList;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 站点fragment
 */

public class SiteFragment extends BaseFragment {

    private ListView channelListView;
    private PullToRefreshListView typeListView;
    private SiteChannelAdapter channelAdapter;
    private SiteTypeAdapter typeAdapter;
    /**
     * Sites shown in the type list. getSiteType appends to it and the callers clear it, so for a
     * paged channel it holds every page loaded so far.
     */
    private ArrayList<SiteInfo> typeList = new ArrayList<>();
    private ArrayList<ChannelInfo> channelList;
    /**
     * Channel whose sites are shown; 1 selects the recommend endpoint. getSiteType compares it
     * with the id captured at request time to discard late responses.
     */
    private int channelId;
    private int total;
    private SiteSubscribePopu popu;
    /**
     * Last URL built. Every path rebuilds it before calling getSiteType, so no value carries over
     * between calls.
     */
    private String sideUrl = null;
    /**
     * Page for the channel endpoint, starting at 1 with 10 per page; pull-down, a channel tap and
     * resume reset it, pull-up advances it.
     */
    private int pageIndex = 1;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.site_fragment, container, false);
        initUI(view);
        return view;
    }

    private void initUI(View view) {
        setActionBar(view, 3);
        channelListView = (ListView) view.findViewById(R.id.lv_site_channel);
        typeListView = (PullToRefreshListView) view.findViewById(R.id.lv_site_type);
        channelAdapter = new SiteChannelAdapter(getActivity());
        typeAdapter = new SiteTypeAdapter(getActivity());
        PullRefreshStyleUtil.pullInit(typeListView);
        channelListView.setAdapter(channelAdapter);
        typeListView.setAdapter(typeAdapter);
        // Starts on channel 1, so the onResume that follows view creation requests the recommend
        // list before the channel response arrives.
        channelId = 1;
        getSiteChannel();

        channelListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                channelAdapter.setSelect(position);
                channelId = ((ChannelInfo) channelAdapter.getItem(position)).getId();
                Log.d("channelId", channelId + "");
                // Clearing before the request lets the paged response append onto an empty list;
                // page 1 is written directly because pageIndex was just reset.
                typeList.clear();
                pageIndex = 1;
                if (channelId == 1) {
                    sideUrl = "http://api.tourguide.example/site/getRecommend";
                } else {
                    sideUrl = "http://api.tourguide.example/site/GetSiteChannelId?industry=" + channelId + "&page=" + 1 + "&pageSize=" + 10;
                }
                getSiteType(sideUrl);
                // Refreshes the now-empty list at once; the sites appear when the response handler
                // updates the adapter.
                typeAdapter.updateAdapter();
            }
        });
        typeListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // PullToRefreshListView adds a header, so the adapter index is position - 1.
                int siteId = ((SiteInfo) typeAdapter.getItem(position - 1)).getId();
                Intent intent = new Intent(getActivity(), SiteDetailActivity.class);
                // SiteDetailActivity receives the site id under the extra key "site".
                intent.putExtra("site", siteId);
                startActivity(intent);
            }
        });
        //点击下拉
        actionBar.setOnDropPressListener(new OnPressListener() {
            @Override
            public void onPress(View view) {
                showPopu(view);
            }
        });
        typeListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                pageIndex = 1;
                // Channel 1 is not reloaded here; the gesture only completes.
                if (channelId != 1) {
                    typeList.clear();
                    sideUrl = "http://api.tourguide.example/site/GetSiteChannelId?industry=" + channelId + "&page=" + pageIndex + "&pageSize=" + 10;
                    getSiteType(sideUrl);
                    typeAdapter.notifyDataSetChanged();
                }
                typeListView.onRefreshComplete();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Advances even on channel 1; a later switch to paging is a channel tap, which
                // starts again from page 1.
                pageIndex++;
                if (channelId != 1) {
                    // Example: on channel 5, page 2, a pull-up makes pageIndex 3 and asks for
                    // page=3&pageSize=10. Those rows are appended to the ones already in typeList.
                    sideUrl = "http://api.tourguide.example/site/GetSiteChannelId?industry=" + channelId + "&page=" + pageIndex + "&pageSize=" + 10;
                    getSiteType(sideUrl);
                    typeAdapter.notifyDataSetChanged();
                }
                // Completes at once as on pull-down; channel 1 sends no request to complete it.
                typeListView.onRefreshComplete();
            }
        });
    }

    private void getSiteChannel() {
        // Runs the blocking fetch off the main thread and passes the parsed list to handler with
        // what 1, so views are touched only in handleMessage. A null body sends nothing and leaves
        // the channel list empty.
        new Thread(new Runnable() {
            @Override
            public void run() {
                String url = "http://api.tourguide.example/Channel/getRecommend";
                String jsonData = HttpManager.getUrlContent(url);
                if (jsonData != null) {
                    ArrayList<ChannelInfo> list = ParserJson.getChannel(jsonData);
                    Message mes = new Message();
                    mes.what = 1;
                    mes.obj = list;
                    handler.sendMessage(mes);
                }
            }
        }).start();
    }

    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    channelList = (ArrayList<ChannelInfo>) msg.obj;
                    if (channelList != null && channelList.size() > 0) {
                        channelAdapter.addDatas(channelList);
                        channelListView.setAdapter(channelAdapter);
                        // Marks the first channel as current; the sites requested next come from
                        // the recommend endpoint whatever that id is.
                        channelId = channelList.get(0).getId();
                        Log.d("channelId", channelId + "" + "tjy");
                        sideUrl = "http://api.tourguide.example/site/getRecommend";
                        getSiteType(sideUrl);
                        typeListView.setAdapter(typeAdapter);
                    }
            }
        }
    };

    private void getSiteType(String url) {
        AsyncHttpClient client = new AsyncHttpClient();
        // Channel 1 replaces its list on every response. Other channels rely on their callers to
        // clear, so paging can append. A response for a channel that is no longer current is
        // dropped.
        final int requestChannelId = channelId;
        client.get(url, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                // Ends the refresh indicator on every success, even when the response is then
                // discarded.
                typeListView.onRefreshComplete();
                super.onSuccess(statusCode, headers, response);
                // Example: a request for channel 3 that answers after a tap on channel 4 fails
                // this check and leaves typeList untouched.
                if (statusCode == 200 && requestChannelId == channelId) {
                    if (channelId == 1) {
                        typeList.clear();
                    }
                    try {
                        // A missing siteList key or field throws JSONException, which is only
                        // printed; rows parsed before it stay in typeList and are still shown.
                        JSONArray array = response.getJSONArray("siteList");
                        for (int i = 0; i < array.length(); i++) {
                            JSONObject jso = array.getJSONObject(i);
                            SiteInfo info = new SiteInfo();
                            info.setFanCount(jso.getInt("fans_count"));
                            info.setId(jso.getInt("Id"));
                            Log.d("setId", info.getId() + "");
                            info.setIndustry(jso.getString("industry"));
                            Log.d("setIndustry", info.getIndustry());
                            info.setSummary(jso.getString("summary"));
                            info.setSiteLogo(jso.getString("wxtx_name"));
                            Log.d("wxtx_name", info.getSiteLogo());
                            info.setTitle(jso.getString("title"));
                            Log.d("siteTitle", info.getTitle());
                            typeList.add(info);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    // Hands the accumulated list to the adapter and redraws, for both the replaced
                    // channel 1 list and an appended page.
                    typeAdapter.setDataTop(typeList, true);
                    typeAdapter.updateAdapter();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                super.onFailure(statusCode, headers, throwable, errorResponse);
                Log.d("zxx", "获取数据失败...");
                // 加载失败：结束刷新，退回上拉时加的页码
                typeListView.onRefreshComplete();
                // Example: a pull-up to page 3 fails, pageIndex goes back to 2, and the next
                // pull-up asks for page 3 again. At page 1 nothing changes.
                if (pageIndex > 1) {
                    pageIndex--;
                }
            }
        });
    }

    /**
     * 重新回到fragment时刷新列表
     */
    @Override
    public void onResume() {
        super.onResume();
        // Reloads page 1 of the current channel each time the fragment returns; pageIndex is
        // reset with it.
        typeList.clear();
        pageIndex = 1;
        if (channelId == 1) {
            sideUrl = "http://api.tourguide.example/site/getRecommend";
        } else {
            sideUrl = "http://api.tourguide.example/site/GetSiteChannelId?industry=" + channelId + "&page=" + 1 + "&pageSize=" + 10;
        }
        getSiteType(sideUrl);
        typeAdapter.updateAdapter();
    }

    private void showPopu(View v) {
        // A new popup is built on each press; popu holds the latest one for the listeners below.
        popu = new SiteSubscribePopu(getActivity());
        WindowManager.LayoutParams layoutParams = getActivity().getWindow().getAttributes();
        // Dims the host window to 30% opacity while the popup is open; cancel brings it back to
        // full opacity.
        layoutParams.alpha = 0.3f;
        getActivity().getWindow().setAttributes(layoutParams);
        popu.showAsDropDown(v, 0, 0);
        popu.setOnSubscribeClickListener(new SiteSubscribePopu.SubscribeClickListener() {
            @Override
            public void onClickFind(View v) {
                showFind();
                cancel(popu);
            }

            @Override
            public void onClickManager(View v) {
                Intent intent = new Intent(getActivity(),SubscribeManagerActivity.class);
                startActivity(intent);
                cancel(popu);
            }
        });
        popu.myLayout.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    switch (keyCode) {
                        case KeyEvent.KEYCODE_BACK:
                            cancel(popu);
                    }
                }
                // Returning false lets the back key event go on to other handlers after the popup
                // is closed.
                return false;
            }
        });
        popu.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // Restores opacity however the popup closes, because cancel resets alpha as well
                // as dismissing.
                cancel(popu);
            }
        });
    }

    /**
     * Closes the popup and sets the window alpha back to 1. Both click handlers, the back key and
     * the dismiss listener go through it.
     */
    private void cancel(SiteSubscribePopu popu) {
        popu.dismiss();
        WindowManager.LayoutParams layoutParams = getActivity().getWindow().getAttributes();
        layoutParams.alpha = 1f;
        getActivity().getWindow().setAttributes(layoutParams);
    }

    private void showFind() {
        // Switches the action bar to find mode, and makes its back button return to the site top
        // bar.
        actionBar.shiftToSubFind();

        actionBar.setOnBackPressListener(new OnPressListener() {
            @Override
            public void onPress(View view) {
                actionBar.shiftToSiteTop();
            }
        });
    }
}
