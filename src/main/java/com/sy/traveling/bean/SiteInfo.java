/*
 * Describes one site: ids for the site, its user and its parent, display text, images, a fan
 * count, a total, a link and a category id. It is a mutable holder; values go in through the
 * setters or the five-argument constructor and come out of the getters unchanged.
 */
package com.sy.traveling.bean;

/**
 * 一个站的信息
 */

public class SiteInfo {


    private int uid;    //用户的id
    private int id;     //站的id
    private int sideId;     //这个公众号的隶属的id
    private String title;       //站的标题
    private String siteLogo;    //这个站的logo，再公众号那里面是主页面添加订阅的图片
    private String industry;    //这个站的行业，这里面是代理的话就是返回品牌信息
    private int fanCount;       //这个站的粉丝数量
    private String imageUrl;    //文章和公众号列表的时候使用             //替代siteLogo来进行命名
    private String time;        //时间
    private String summary;     //摘要
    private int total;           //总体的数量
    private String LinkUrl;
    private int categroyId;

    public int getUid() {
        return uid;
    }

    public void setUid(int uid) {
        this.uid = uid;
    }

    public int getSideId() {
        return sideId;
    }

    public void setSideId(int sideId) {
        this.sideId = sideId;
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

    public String getSummary() {
        return summary;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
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

    public String getSiteLogo() {
        return siteLogo;
    }

    public void setSiteLogo(String siteLogo) {
        this.siteLogo = siteLogo;
    }

    public String getIndustry() {
        return industry;
    }

    public void setIndustry(String industry) {
        this.industry = industry;
    }

    public int getFanCount() {
        return fanCount;
    }

    public void setFanCount(int fanCount) {
        this.fanCount = fanCount;
    }

    public SiteInfo() {
    }

    /**
     * Sets only id, title, siteLogo, industry and fanCount. uid, sideId, total and categroyId stay
     * 0, and imageUrl, time, summary and LinkUrl stay null.
     */
    public SiteInfo(int id, String title, String siteLogo, String industry, int fanCount) {
        this.id = id;
        this.title = title;
        this.siteLogo = siteLogo;
        this.industry = industry;
        this.fanCount = fanCount;
    }

    /**
     * Prints only id, title, siteLogo, industry, fanCount and total, so two sites that differ in
     * uid, imageUrl, summary, LinkUrl or other fields can print the same text. For example, new
     * SiteInfo(3, "A", null, null, 0) gives SiteInfo{id=3, title='A', siteLogo='null',
     * industry='null', fanCount=0, total=0}.
     */
    @Override
    public String toString() {
        return "SiteInfo{" +
                "id=" + id +
                ", title='" + title + '\'' +
                ", siteLogo='" + siteLogo + '\'' +
                ", industry='" + industry + '\'' +
                ", fanCount=" + fanCount +
                ", total=" + total +
                '}';
    }

    public String getLinkUrl() {
        return LinkUrl;
    }

    /**
     * The parameter linkUrl is lower-case, so it does not hide the field LinkUrl and the
     * assignment needs no "this."
     */
    public void setLinkUrl(String linkUrl) {
        LinkUrl = linkUrl;
    }

    public int getCategroyId() {
        return categroyId;
    }

    public void setCategroyId(int categroyId) {
        this.categroyId = categroyId;
    }
}
