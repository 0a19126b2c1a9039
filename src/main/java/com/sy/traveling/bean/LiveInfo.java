/*
 * One live broadcast as received, with every value kept in the form it arrives in; endData can be
 * set but has no getter here.
 */
package com.sy.traveling.bean;

/**
 * 一场直播的信息
 */

public class LiveInfo {

    private String name;        //直播的名称
    /**
     * Kept as raw text, never parsed to a date, so ordering or comparing times needs parsing
     * first.
     */
    private String beginData;   //开始时间
    private String endData;     //结束时间
    private String imageUrl;    //图片地址
    private String linkUrl;     //直播页面的地址
    /**
     * Text, not a boolean: a check has to compare strings, the comparison is case-sensitive, and
     * the value is null when unset.
     */
    private String state;       //"True"为已结束
    /**
     * Participant count, 0 until set.
     */
    private int sum;            //参与人数

    public LiveInfo() {
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getBeginData() {
        return beginData;
    }

    public void setBeginData(String beginData) {
        this.beginData = beginData;
    }

    /**
     * endData has no getter in this class.
     */
    public void setEndData(String endData) {
        this.endData = endData;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getLinkUrl() {
        return linkUrl;
    }

    public void setLinkUrl(String linkUrl) {
        this.linkUrl = linkUrl;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public int getSum() {
        return sum;
    }

    public void setSum(int sum) {
        this.sum = sum;
    }
}
