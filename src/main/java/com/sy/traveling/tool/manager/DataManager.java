/*
 * Builds fixed in-memory lists for the home-page channel bar and the "my" screen entries. Each
 * call creates a new ArrayList, so a caller may change what it gets back without affecting later
 * calls. Entries appear in the order they are added.
 */
package com.sy.traveling.tool.manager;

import com.sy.traveling.R;
import com.sy.traveling.bean.ChannelInfo;
import com.sy.traveling.bean.MyTaskInfo;

import java.util.ArrayList;

public class DataManager {
	//添加首页顶部导航数据
	public static ArrayList<ChannelInfo> getChannelData(){
		ArrayList<ChannelInfo> list = new ArrayList<ChannelInfo>();
		ChannelInfo info1 = new ChannelInfo(1, "推荐", "recommend", 10, 0);
		list.add(info1);
		ChannelInfo info2 = new ChannelInfo(32, "旅讯", "旅讯", 10, 0);
		list.add(info2);
		ChannelInfo info3 = new ChannelInfo(3, "景区", "scenic", 10, 0);
		list.add(info3);
		// Two entries share the name 景区: this one has id -3 and last argument 1, the earlier one
		// id 3 and last argument 0. Ids here include negative values and 999.
		ChannelInfo info4 = new ChannelInfo(-3, "景区", " ", 10, 1);
		list.add(info4);
		ChannelInfo info5 = new ChannelInfo(999, "直播", "直播", 10, 3);
		list.add(info5);
		ChannelInfo info6 = new ChannelInfo(8, "视频", "视频", 10, 8);
		list.add(info6);
		ChannelInfo info7 = new ChannelInfo(-1, "旅游号", "旅游号", 10, 2);
		list.add(info7);
		ChannelInfo info8 = new ChannelInfo(5, "住宿", "hotel", 10, 0);
		list.add(info8);
		ChannelInfo info9 = new ChannelInfo(35, "旅游局", "旅游局", 10, 0);
		list.add(info9);
		ChannelInfo info10 = new ChannelInfo(28, "周边游", "周边游", 10, 0);
		list.add(info10);
		ChannelInfo info11 = new ChannelInfo(29, "国内游", "国内游", 10, 0);
		list.add(info11);
		return list;
	}
	
	//我的界面
	public static ArrayList<MyTaskInfo> getMyInfoData(){
		ArrayList<MyTaskInfo> list = new ArrayList<MyTaskInfo>();
		// Each entry pairs a mipmap icon resource with a label. List order follows the add calls,
		// not the variable numbers, so info6 comes before info5.
		MyTaskInfo info1 = new MyTaskInfo(R.mipmap.myinfo_read, "我的待续");
		list.add(info1);
		MyTaskInfo info2 = new MyTaskInfo(R.mipmap.myinfo_collect, "我的收藏");
		list.add(info2);
		MyTaskInfo info4 = new MyTaskInfo(R.mipmap.myinfo_tz, "我的通知");
		list.add(info4);
		MyTaskInfo info6 = new MyTaskInfo(R.mipmap.myinfo_square, "活动广场");
		list.add(info6);
		MyTaskInfo info5 = new MyTaskInfo(R.mipmap.myinfo_set, "设置");
		list.add(info5);
		return list;
	}
}
