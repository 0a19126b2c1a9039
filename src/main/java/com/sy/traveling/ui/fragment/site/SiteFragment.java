/*
 * Shows a channel list beside a pull-to-refresh list of sites for the chosen channel. Channels are
 * fetched on a background thread and reach handler, which fills the channel list and loads the
 * recommend sites. After that, channel taps, pulls and onResume each rebuild sideUrl and call
 * getSiteType. sideUrl marks the latest request, so a response for an older URL is ignored.
 * Channel id 1 means the recommend list, which is not paged; other channels load ten sites a page,
 * and pull-up appends the next page. A site tap opens SiteDetailActivity, and the drop control
 * opens a popup that dims the window.
 */
package com.sy.traveling.ui.fragment.site;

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
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.sy.traveling.R;
import com.sy.traveling.bean.ChannelInfo;
import com.sy.traveling.bean.SiteInfo;
import com.sy.traveling.http.HttpManager;
import com.sy.traveling.tool.api.OnPressListener;
import com.sy.traveling.tool.parserjson.ParserJson;
import com.sy.traveling.tool.util.PullRefreshStyleUtil;
import com.sy.traveling.ui.SiteDetailActivity;
import com.sy.traveling.ui.common.BaseFragment;
import com.sy.traveling.widget.SiteSubscribePopu;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 站点
 */
public class SiteFragment extends BaseFragment {

    /**
     * The inflated root is kept, so onCreateView returns the same view, with its adapters and
     * listeners, when the fragment's view is created again.
     */
    private View view;
    private SiteChannelAdapter channelAdapter;
    private ListView channelListView;
    /**
     * Channels from the last handler message; the channel adapter receives the same entries.
     */
    private ArrayList<ChannelInfo> channelList;
    private PullToRefreshListView typeListView;
    /**
     * Sites shown in the right-hand list. It is cleared on channel change, pull-down, resume and
     * before each recommend response, and appended to on each accepted response.
     */
    private ArrayList<SiteInfo> typeList=new ArrayList<>();
    private SiteTypeAdapter typeAdapter;
    private SiteSubscribePopu popu;
    /**
     * The current channel. The value 1 selects the recommend URL and turns off requests in the
     * pull handlers.
     */
    private int channelId ;
    /**
     * URL of the most recent site request; responses for any other URL are ignored.
     */
    private String sideUrl=null;
    /**
     * 1-based page for GetSiteChannelId. It is reset to 1 on pull-down, a channel tap and resume, and incremented on pull-up.
     */
    private int pageIndex=1;
    private int total;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Setup runs only on the first call, so listeners and the channel request are not
        // registered twice.
        if (view==null){
            view=inflater.inflate(R.layout.fragment_site, container, false);
            setActionBar(view,3);
            initiaiUI(view);
        }
        return view;

    }

    /**
     * 初始化UI
     * @param view
     */
    public void  initiaiUI(View view){
        channelListView= (ListView) view.findViewById(R.id.lv_site_channel);
        typeListView= (PullToRefreshListView) view.findViewById(R.id.lv_site_type);
        channelAdapter=new SiteChannelAdapter(getActivity());
        typeAdapter=new SiteTypeAdapter(getActivity());
        PullRefreshStyleUtil.pullInit(typeListView);
        channelListView.setAdapter(channelAdapter);
        typeListView.setAdapter(typeAdapter);
        // Starts on the recommend channel, so onResume, which can run before channels arrive,
        // requests the recommend list.
        channelId=1;
        getSiteChannel();

        channelListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                channelAdapter.setSelect(position);
                // getItem(position) matches the tapped row because the channel list has no header.
                channelId= channelAdapter.getItem(position).getId();
                Log.d("channelId",channelId+"");
                // Old rows are cleared before the request, so results from the previous channel
                // are not mixed in; a response still in flight from that channel is dropped in
                // getSiteType.
                typeList.clear();
                pageIndex=1;
                // For example, tapping a channel with id 4 sets sideUrl to
                // GetSiteChannelId?industry=4&page=1&pageSize=10, while id 1 uses getRecommend.
                if (channelId==1){
                    sideUrl="http://api.travelsite.example/site/getRecommend";

                }else {
                    sideUrl = "http://api.travelsite.example/site/GetSiteChannelId?industry="+channelId+"&page=1&pageSize=10";
                }
                getSiteType(sideUrl);
                // Refreshes the list right away, so the cleared rows disappear before the response
                // arrives.
                typeAdapter.updateAdapter();
            }
        });

        typeListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // PullToRefreshListView adds a header, so the adapter index is position - 1.
                int siteId= typeAdapter.getItem(position - 1).getId();
                Intent intent=new Intent(getActivity(), SiteDetailActivity.class);
                intent.putExtra("big_Img","nulll");
                intent.putExtra("site",siteId);
                startActivity(intent);
            }
        });
        // The drop control in the action bar opens the subscribe popup under the pressed view.
        actionBar.setOnDropPressListener(new OnPressListener() {
            @Override
            public void onPress(View view) {
                showPopu(view);
            }
        });

        typeListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Pull-down goes back to page 1. For the recommend channel nothing is requested
                // and the indicator is simply closed.
                pageIndex=1;
                if (channelId!=1){
                    typeList.clear();
                    sideUrl="http://api.travelsite.example/site/GetSiteChannelId?industry="+channelId+"&page="+pageIndex+"&pageSize=10";
                    getSiteType(sideUrl);
                    typeAdapter.notifyDataSetChanged();
                }
                // onRefreshComplete is called at once rather than in the response callback, so the
                // indicator closes before the new rows load.
                typeListView.onRefreshComplete();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // For example, from page 1 a pull-up on channel 4 requests page=2 and appends up
                // to ten more sites after the first page. pageIndex is increased even on channel
                // 1, where no request is made, until a pull-down, channel tap or resume resets it.
                pageIndex++;
                if (channelId!=1){
                    sideUrl="http://api.travelsite.example/site/GetSiteChannelId?industry="+channelId+"&page="+pageIndex+"&pageSize=10";
                    getSiteType(sideUrl);
                    typeAdapter.notifyDataSetChanged();
                }
                typeListView.onRefreshComplete();
            }
        });
    }


    private void getSiteChannel() {
      // getUrlContent blocks, so it runs off the main thread. The parsed channels go to handler,
      // which runs on the main thread where adapters may be changed.
      new Thread(new Runnable() {
          @Override
          public void run() {
              String url="http://api.travelsite.example/Channel/getRecommend";
              String jsonData= HttpManager.getUrlContent(url);
              // A null body sends no message, so the channel list stays empty and sites come only
              // from onResume's request.
              if (jsonData!=null){
                  ArrayList<ChannelInfo> list= ParserJson.getChannel(jsonData);
                  Message mes=new Message();
                  mes.what=1;
                  mes.obj=list;
                  handler.sendMessage(mes);
              }
          }
      }).start();
    }

    /**
     * Bound to the main looper because the fragment is constructed there; message 1 carries the
     * channel list.
     */
    Handler handler=new Handler(){
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what){
                case 1:
                    channelList= (ArrayList<ChannelInfo>) msg.obj;
                    // A null or empty list leaves both lists unchanged.
                    if (channelList!=null && channelList.size()>0){
                        channelAdapter.addDatas(channelList);
                        // The adapter is set again after the channels are added. With currentItem
                        // at 0, the first channel is drawn highlighted, matching channelId.
                        channelListView.setAdapter(channelAdapter);
                        // The first channel becomes current, and recommend data is loaded
                        // regardless of its id.
                        channelId=channelList.get(0).getId();
                        Log.d("channelId",channelId+"tjy");
                        sideUrl="http://api.travelsite.example/site/getRecommend";
                        getSiteType(sideUrl);
                        // Setting the adapter on the site list again makes it redraw from
                        // typeAdapter's current data.
                        typeListView.setAdapter(typeAdapter);
                    }
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Starts an async fetch and appends the parsed siteList entries to typeList. For the recommend
     * list it is cleared first, because recommend results replace rather than page. An answer to
     * any other request than the latest (sideUrl) is dropped.
     */
    private void getSiteType(final String url) {
        // The final url parameter is captured by the callback and compared there against sideUrl.
        AsyncHttpClient client=new AsyncHttpClient();
        client.get(url,new JsonHttpResponseHandler(){
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                if (statusCode==200 && url.equals(sideUrl)){
                    if (url.contains("getRecommend")){
                        typeList.clear();
                    }
                    try {
                        // Each siteList entry must have fans_count, Id, industry, summary,
                        // wxtx_name and title. The first missing key throws and ends the loop,
                        // keeping only the earlier entries.
                        JSONArray array=response.getJSONArray("siteList");

                        for (int i=0;i<array.length();i++){
                            JSONObject jso=array.getJSONObject(i);
                            SiteInfo info=new SiteInfo();
                            info.setFanCount(jso.getInt("fans_count"));
                            info.setId(jso.getInt("Id"));
                            Log.d("setId",info.getId()+"");
                            info.setIndustry(jso.getString("industry"));
                            Log.d("setIndustry",info.getIndustry());
                            info.setSummary(jso.getString("summary"));
                            // The logo is taken from the wxtx_name key.
                            info.setSiteLogo(jso.getString("wxtx_name"));
                            Log.d("wxtx_name",info.getSiteLogo());
                            info.setTitle(jso.getString("title"));
                            Log.d("siteTitle",info.getTitle());
                            typeList.add(info);
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    // This runs after a parse error too, so a partly read page is still shown.
                    typeAdapter.setDataTop(typeList ,true);
                    typeAdapter.updateAdapter();

                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                super.onFailure(statusCode, headers, throwable, errorResponse);
                // A failed request is only logged; typeList keeps whatever was already loaded or
                // cleared.
                Log.d("zxx","获取数据失败...");
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Every resume reloads page 1 of the current channel, discarding any extra pages loaded
        // before. pageIndex is reset with it.
        typeList.clear();
        pageIndex=1;
        if (channelId==1){
            sideUrl="http://api.travelsite.example/site/getRecommend";

        }else {
            sideUrl = "http://api.travelsite.example/site/GetSiteChannelId?industry="+channelId+"&page=1&pageSize=10";
        }
        getSiteType(sideUrl);
        // Redraws the channel list so the highlight matches the adapter's current selection after
        // returning to the fragment.
        channelAdapter.notifyDataSetChanged();
        typeAdapter.updateAdapter();

    }

    private void showPopu(View v){
        popu=new SiteSubscribePopu(getActivity());
        // The window's attributes are changed and set back, so the whole activity dims to 30
        // percent alpha behind the popup.
        final WindowManager.LayoutParams layoutParams=getActivity().getWindow().getAttributes();
        layoutParams.alpha=0.3f;
        getActivity().getWindow().setAttributes(layoutParams);
        popu.showAsDropDown(v,0,0);

        popu.setOnSubscribeClickListener(new SiteSubscribePopu.SubscribeClickListener() {
            @Override
            public void onClickFind(View v) {
                showFind();
                cancel(popu);
            }

            @Override
            public void onClickManager(View view) {
                Intent intent=new Intent(getActivity(),SubscribeManagerActivity.class);
                startActivity(intent);
                cancel(popu);
            }
        });

        // A back key press dismisses the popup and undims the window. Returning false lets the key
        // event continue to other handlers.
        popu.myLayout.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if(event.getAction() == KeyEvent.ACTION_DOWN  && keyCode == KeyEvent.KEYCODE_BACK){
                    cancel(popu);
                }
                return false;
            }
        });

        // Any other dismissal also runs cancel, so the window's alpha is restored however the
        // popup closes.
        popu.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                cancel(popu);
            }
        });
    }

    /**
     * Dismisses the popup and resets the window alpha to fully opaque, undoing the dimming done in
     * showPopu.
     */
    private void cancel(SiteSubscribePopu popu) {
        popu.dismiss();
        WindowManager.LayoutParams layoutParams=getActivity().getWindow().getAttributes();
        layoutParams.alpha=1f;
        getActivity().getWindow().setAttributes(layoutParams);
    }


    private void showFind(){
        // Switches the action bar to its find mode; its back control switches back to the site top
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
