/*
 * Sets the text labels of the pull-to-refresh header and footer on a list or scroll view from the
 * handmark library. Each method gets the header's loading layout with getLoadingLayoutProxy(true,
 * false) and the footer's with (false, true). Each also stamps the header's last-updated label
 * with CommonUtil.getSystime() at call time, so calling again refreshes that label. pullMoreData
 * differs from the list pullInit only in its footer texts, which tell the user no more data
 * remains.
 */
package com.sy.traveling.util;

import com.handmark.pulltorefresh.library.ILoadingLayout;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;

/**
 * 下拉刷新的样式
 *
 */
public class PullRefreshStyleUtil {
	/**
	 * 设置下拉刷新和上拉加载的提示文字
	 * @param mPullRefreshListView
	 */
	public static void pullInit(PullToRefreshListView mPullRefreshListView) {
		String label = CommonUtil.getSystime();
		ILoadingLayout startLabels = mPullRefreshListView.getLoadingLayoutProxy(true, false);
		startLabels.setPullLabel("下拉刷新. . .");// 刚下拉时，显示的提示
		// 下拉刷新
		startLabels.setRefreshingLabel("正在载入. . .");// 刷新时
		// 释放
		startLabels.setReleaseLabel("松开加载更多. . .");// 下来达到一定距离时，显示的提示
		startLabels.setLastUpdatedLabel(label);
		//上拉加载更多
		ILoadingLayout endLabels = mPullRefreshListView.getLoadingLayoutProxy(false, true);
		endLabels.setRefreshingLabel("正在载入. . .");// 刷新时
		endLabels.setReleaseLabel("松开加载更多. . .");// 下来达到一定距离时，显示的提示
	}
	
	
	/**
	 * 设置已无更多数据时的提示文字
	 * @param mPullRefreshListView
	 */
	public static void pullMoreData(PullToRefreshListView mPullRefreshListView) {
		String label = CommonUtil.getSystime();
		ILoadingLayout startLabels = mPullRefreshListView.getLoadingLayoutProxy(true, false);
		startLabels.setPullLabel("下拉刷新. . .");// 刚下拉时，显示的提示
		// 下拉刷新
		startLabels.setRefreshingLabel("正在载入. . .");// 刷新时
		// 释放
		startLabels.setReleaseLabel("松开加载更多. . .");// 下来达到一定距离时，显示的提示
		startLabels.setLastUpdatedLabel(label);
		//上拉加载更多
		ILoadingLayout endLabels = mPullRefreshListView.getLoadingLayoutProxy(false, true);
		// Only the footer's refreshing and release texts change here; no method sets the footer's
		// pull label.
		endLabels.setRefreshingLabel("数据加载完成. . .");// 刷新时
		endLabels.setReleaseLabel("已无更多数据. . .");// 下来达到一定距离时，显示的提示
	}


	
	/**
	 * Gives a scroll view the same header and footer labels that the list version sets.
	 */
	public static void pullInit(PullToRefreshScrollView mPullRefreshScrollView) {
		String label = CommonUtil.getSystime();
		ILoadingLayout startLabels = mPullRefreshScrollView.getLoadingLayoutProxy(true, false);
		startLabels.setPullLabel("下拉刷新. . .");// 刚下拉时，显示的提示
		// 下拉刷新
		startLabels.setRefreshingLabel("正在载入. . .");// 刷新时
		// 释放
		startLabels.setReleaseLabel("松开加载更多. . .");// 下来达到一定距离时，显示的提示
		startLabels.setLastUpdatedLabel(label);
		//上拉加载更多
		ILoadingLayout endLabels = mPullRefreshScrollView.getLoadingLayoutProxy(false, true);
		// 刷新时
		endLabels.setRefreshingLabel("正在载入. . .");
		// 下来达到一定距离时，显示的提示
		endLabels.setReleaseLabel("松开加载更多. . .");
	}
}
