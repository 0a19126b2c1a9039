/*
 * Builds the channel lists for the tab editor. getChannelTitle appends a fixed default set of ten
 * user channels. getOtherlTitle adds three fixed local channels to the full list passed in, then
 * removes every title the user already has, which leaves the channels offered for adding. The
 * flags set here for ids -3, -1, 999 and 8 match those DragAdapter.addItem assigns, so a channel
 * keeps its flag when it moves between the two grids.
 */
package com.sy.traveling.widget.newDragGrid;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.List;

public class GetTabTitle {
    /**
     * Appends without clearing, so a second call on the same list adds ten duplicates. Every entry
     * gets page size 10 and a name equal to its title.
     */
    public static void getChannelTitle(List<ChannelInfos.ChannelListBean> userChannelList){
        // Each pass builds one bean and picks its fields by loop index, so the list order is the
        // index order: id 1 comes first and id 29 last.
        for (int i = 0; i < 10; i++) {
            ChannelInfos.ChannelListBean user = new ChannelInfos.ChannelListBean();
            if(i == 0){
                user.setId(1);
                user.setTitle("推荐");
                user.setPage_size(10);
                user.setName("推荐");
                user.setFlag(0);
            }else if(i == 1){
                user.setId(32);
                user.setTitle("旅讯");
                user.setPage_size(10);
                user.setName("旅讯");
                user.setFlag(0);
            }else if(i == 2){
                user.setId(-3);
                user.setTitle("常州");
                user.setPage_size(10);
                user.setName("常州");
                user.setFlag(1);
            }else if(i == 3){
                user.setId(999);
                user.setTitle("直播");
                user.setPage_size(10);
                user.setName("直播");
                user.setFlag(3);
            }else if(i == 4){
                user.setId(8);
                user.setTitle("视频");
                user.setPage_size(10);
                user.setName("视频");
                user.setFlag(8);
            }else if(i == 5){
                user.setId(-1);
                user.setTitle("旅游号");
                user.setPage_size(10);
                user.setName("旅游号");
                user.setFlag(2);
            }else if(i == 6){
                user.setId(5);
                user.setTitle("住宿");
                user.setPage_size(10);
                user.setName("住宿");
                user.setFlag(0);
            }else if(i == 7){
                user.setId(35);
                user.setTitle("旅游局");
                user.setPage_size(10);
                user.setName("旅游局");
                user.setFlag(0);
            }else if(i == 8){
                user.setId(28);
                user.setTitle("周边游");
                user.setPage_size(10);
                user.setName("周边游");
                user.setFlag(0);
            }else if(i == 9){
                user.setId(29);
                user.setTitle("国内游");
                user.setPage_size(10);
                user.setName("国内游");
                user.setFlag(0);
            }
            userChannelList.add(user);
        }
    }

    /**
     * Mutates allChannelList and returns that same list; the empty ArrayList made first is
     * replaced by it before the return.
     */
    public static List<ChannelInfos.ChannelListBean> getOtherlTitle(List<ChannelInfos.ChannelListBean> allChannelList, List<ChannelInfos.ChannelListBean> userChannelList, Context context){
        List<ChannelInfos.ChannelListBean> otherChannelList = new ArrayList<>();
        //常州子频道 本地固定位置
        SharedPreferences sp = context.getApplicationContext().getSharedPreferences("HomePager", context.MODE_PRIVATE);
        String cityInfo = sp.getString("cityInfo", "");
        ChannelInfos.ChannelListBean localChannel = new ChannelInfos.ChannelListBean();
        if(cityInfo.equals("")){
            localChannel.setId(-3);
            localChannel.setTitle("常州");
            localChannel.setName("常州");
            localChannel.setPage_size(10);
            localChannel.setFlag(1);
            // The id -3 channel always goes to the front of the list.
            allChannelList.add(0, localChannel);
        }else{
            localChannel.setId(-3);
            localChannel.setTitle(cityInfo);
            localChannel.setName("");
            localChannel.setPage_size(10);
            localChannel.setFlag(1);
            allChannelList.add(0, localChannel);
        }

        //本地固定  视频
        ChannelInfos.ChannelListBean videoChannel = new ChannelInfos.ChannelListBean();
        videoChannel.setId(8);
        videoChannel.setTitle("视频");
        videoChannel.setName("视频");
        videoChannel.setPage_size(10);
        videoChannel.setFlag(8);
        // The video channel goes in at 3, and the id -1 channel, also added at 3, then pushes it
        // to 4. After the front insert each add(3) needs at least three items, so allChannelList
        // must hold two or more on entry or add throws IndexOutOfBoundsException. Example with
        // S1,S2: L,S1,S2 becomes L,S1,S2,V and then L,S1,S2,T,V.
        allChannelList.add(3, videoChannel);

        //本地固定  旅游号
        ChannelInfos.ChannelListBean siteChannel = new ChannelInfos.ChannelListBean();
        siteChannel.setId(-1);
        siteChannel.setTitle("旅游号");
        siteChannel.setPage_size(10);
        siteChannel.setName("旅游号");
        siteChannel.setFlag(2);
        allChannelList.add(3,siteChannel);
        otherChannelList = allChannelList;
        // Entries are matched by title, not by id, so a user channel removes any entry in the list
        // that has the same title.
        for (int i = 0; i < userChannelList.size(); i++) {
            for (int j = 0; j < otherChannelList.size(); j++) {
                if(userChannelList.get(i).getTitle().equals(otherChannelList.get(j).getTitle())){
                    otherChannelList.remove(j);
                }
            }
        }
        return otherChannelList;
    }
}
