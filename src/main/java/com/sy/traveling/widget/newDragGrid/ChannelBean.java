package com.sy.traveling.widget.newDragGrid;

/**
 * 从"DragItem"读出的一个频道（Gson解析），即存入时的ChannelInfos.ChannelListBean
 */
public class ChannelBean extends ChannelInfos.ChannelListBean {
}
