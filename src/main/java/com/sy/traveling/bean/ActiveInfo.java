/*
 * Mutable holder for one activity, with a no-arg constructor and a getter and setter for each of
 * its seven fields, so it is filled one field at a time.
 */
package com.sy.traveling.bean;

/**
 * 活动信息：首页的活动弹窗和活动广场的一条活动
 */

public class ActiveInfo {

    /**
     * An int rather than a boolean, and 0 until it is set, so a freshly built object reads as not
     * open.
     */
    private int isOpen;         //1为开启活动
    private String url;         //活动页面的地址
    private String title;       //标题
    private String content;     //内容
    private String imageUrl;    //图片地址
    private String time;        //时间
    private String linckUrl;    //点击跳转的地址

    /**
     * Until the setters run, every String field is null and isOpen is 0, so callers must check for
     * null before using text.
     */
    public ActiveInfo() {
    }

    public int getIsOpen() {
        return isOpen;
    }

    public void setIsOpen(int isOpen) {
        this.isOpen = isOpen;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getLinckUrl() {
        return linckUrl;
    }

    public void setLinckUrl(String linckUrl) {
        this.linckUrl = linckUrl;
    }
}
