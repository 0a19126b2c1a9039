/*
 * One home-page channel, built either with the five-argument constructor or empty and then filled
 * by setters. Neither path sets index, so it stays 0 unless setIndex is called, and no getter
 * reads it back here.
 */
package com.sy.traveling.bean;

/**
 * 首页的一个频道
 */

public class ChannelInfo {

    private int id;                 //频道的id
    private String title;           //频道的标题
    private String titleEnglish;    //频道的名称，数据库和json里面的name
    /**
     * Items per requested page; 0 when the no-arg constructor is used and the setter is never
     * called.
     */
    private int page_size;          //每页的数量
    /**
     * Stored as a plain int, so any value outside the listed codes passes through unchecked.
     */
    private int flag;               //频道的类型：0文章 1本地 2旅游号 3直播 8视频
    private int index;              //频道的排序位置

    public ChannelInfo() {
    }

    /**
     * Leaves index at 0.
     */
    public ChannelInfo(int id, String title, String titleEnglish, int page_size, int flag) {
        this.id = id;
        this.title = title;
        this.titleEnglish = titleEnglish;
        this.page_size = page_size;
        this.flag = flag;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTitleEnglish() {
        return titleEnglish;
    }

    public void setTitleEnglish(String titleEnglish) {
        this.titleEnglish = titleEnglish;
    }

    public int getPage_size() {
        return page_size;
    }

    public void setPage_size(int page_size) {
        this.page_size = page_size;
    }

    public int getFlag() {
        return flag;
    }

    public void setFlag(int flag) {
        this.flag = flag;
    }

    /**
     * index has no getter in this class; only the setter touches it.
     */
    public void setIndex(int index) {
        this.index = index;
    }
}
