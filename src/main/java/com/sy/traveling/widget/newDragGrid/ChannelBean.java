package com.sy.traveling.widget.newDragGrid;

/**
 * 从"DragItem"读出的一个频道（Gson解析），字段名与ChannelInfos.ChannelListBean相同
 */
public class ChannelBean {

    private int id;
    private String title;
    private String name;
    private int page_size;
    private int flag;

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public int getPage_size() {
        return page_size;
    }

    public int getFlag() {
        return flag;
    }
}
