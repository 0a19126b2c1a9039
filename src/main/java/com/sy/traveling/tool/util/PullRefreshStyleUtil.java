/*
 * Sets the texts of the pull-to-refresh widgets. getLoadingLayoutProxy(true, false) reaches only
 * the pull-down header and (false, true) only the pull-up footer. Both pullInit overloads give the
 * header its pull, loading and release texts plus a last-updated label from
 * HPrefenceHelp.getSystime, and give the footer loading texts. pullMoreData sets the same header
 * but footer texts saying no more data is left, and a later pullInit call restores the loading
 * texts.
 */
package com.sy.traveling.tool.util;

import com.handmark.pulltorefresh.library.ILoadingLayout;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.sy.traveling.tool.HPrefenceHelp;

/**
 * PullToRefresh样式工具类
 */
public class PullRefreshStyleUtil {

	// 下拉刷新/上拉加载样式
	public static void pullInit(PullToRefreshListView lv_send_artical) {
		String time = HPrefenceHelp.getSystime();// 得到程序的系统时间
		// 下拉部分的文字
		ILoadingLayout startLabels = lv_send_artical.getLoadingLayoutProxy(
				true, false);

		startLabels.setPullLabel("下拉刷新. . .");
		startLabels.setRefreshingLabel("正在载入. . .");
		startLabels.setReleaseLabel("松开加载更多. . .");
		startLabels.setLastUpdatedLabel(time);// 设置上次更新的时间
		// 上拉部分的文字
		ILoadingLayout endLabels = lv_send_artical.getLoadingLayoutProxy(
				false, true);
		// No pull label is set for the footer, so its idle text stays whatever the widget already
		// shows.
		endLabels.setRefreshingLabel("正在载入. . .");
		endLabels.setReleaseLabel("松开加载更多. . .");
	}

	// 下拉刷新/上拉加载样式(已无更多数据)
	public static void pullMoreData(PullToRefreshListView lv_send_artical) {
		String time = HPrefenceHelp.getSystime();// 得到程序的系统时间
		// 下拉部分的文字
		ILoadingLayout startLabels = lv_send_artical.getLoadingLayoutProxy(
				true, false);

		startLabels.setPullLabel("下拉刷新. . .");
		startLabels.setRefreshingLabel("正在载入. . .");
		startLabels.setReleaseLabel("松开加载更多. . .");
		startLabels.setLastUpdatedLabel(time);// 设置上次更新的时间
		// 上拉部分的文字
		ILoadingLayout endLabels = lv_send_artical.getLoadingLayoutProxy(false,
				true);
		endLabels.setRefreshingLabel("数据加载完成. . .");
		endLabels.setReleaseLabel("已无更多数据. . .");
	}

	/**
	 * ScrollView的下拉刷新/上拉加载样式
	 */
	public static void pullInit(PullToRefreshScrollView sv_main) {
		String time = HPrefenceHelp.getSystime();// 得到程序的系统时间
		// 下拉部分的文字
		ILoadingLayout startLabels = sv_main.getLoadingLayoutProxy(true, false);
		// Pulling下拉刷新,Refreshing正在载入,Releasing松开加载
		startLabels.setPullLabel("下拉刷新. . .");
		startLabels.setRefreshingLabel("正在载入. . .");
		startLabels.setReleaseLabel("松开加载更多. . .");
		startLabels.setLastUpdatedLabel(time);// 设置上次更新的时间
		ILoadingLayout endLabels = sv_main.getLoadingLayoutProxy(false, true);
		endLabels.setRefreshingLabel("正在载入. . .");
		endLabels.setReleaseLabel("松开加载更多. . .");
	}

}
