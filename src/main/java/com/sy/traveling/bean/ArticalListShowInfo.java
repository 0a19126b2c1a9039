/*
 * Holder for one article, made Serializable so the whole object can go into an Intent or Bundle
 * extra; every field is a primitive or a String, so default serialization covers all of it. No
 * serialVersionUID is declared, so the JVM derives one from the class shape, and adding or
 * removing a field makes copies written by the old shape fail to read back. memberId can be set
 * but has no getter here, and toString omits memberId, is_top and sourceUrl.
 */
package com.sy.traveling.bean;

import java.io.Serializable;

/**
 * 文章列表中一条文章的信息，通过Intent的"info"在页面之间传递
 */

public class ArticalListShowInfo implements Serializable {

    /**
     * keyId is the local row id and articalId is the server's id; the same article can carry a
     * different keyId in each local copy.
     */
    private int keyId;          //本地数据库的id
    private int articalId;      //文章的id
    private int channelId;      //频道的id
    private int categoryId;     //文章的类型
    private int siteId;         //站的id
    private int memberId;       //收藏用户的id
    /**
     * An int flag, not a boolean, and 0 when unset.
     */
    private int is_top;         //是否置顶
    private String title;       //标题
    /**
     * Splitting needs an escaped pattern, split("\\|"), because a bare "|" is a regex alternation:
     * "a.jpg|b.jpg" gives two entries, and a value with no "|" gives one.
     */
    private String app_image;   //图片地址，多张图片用"|"分开
    private String linkUrl;     //文章的链接
    private String source;      //来源
    private String sourceUrl;   //来源的地址
    private String update_time; //更新时间

    /**
     * All ints start at 0 and all Strings at null until the setters run.
     */
    public ArticalListShowInfo() {
    }

    public int getKeyId() {
        return keyId;
    }

    public void setKeyId(int keyId) {
        this.keyId = keyId;
    }

    public int getArticalId() {
        return articalId;
    }

    public void setArticalId(int articalId) {
        this.articalId = articalId;
    }

    public int getChannelId() {
        return channelId;
    }

    public void setChannelId(int channelId) {
        this.channelId = channelId;
    }

    public int getCategoryId() {
        return categoryId;
    }

    public void setCategoryId(int categoryId) {
        this.categoryId = categoryId;
    }

    public int getSiteId() {
        return siteId;
    }

    public void setSiteId(int siteId) {
        this.siteId = siteId;
    }

    /**
     * This is write-only here: no getter reads memberId back and toString leaves it out.
     */
    public void setMemberId(int memberId) {
        this.memberId = memberId;
    }

    public int getIs_top() {
        return is_top;
    }

    public void setIs_top(int is_top) {
        this.is_top = is_top;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getApp_image() {
        return app_image;
    }

    public void setApp_image(String app_image) {
        this.app_image = app_image;
    }

    public String getLinkUrl() {
        return linkUrl;
    }

    public void setLinkUrl(String linkUrl) {
        this.linkUrl = linkUrl;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public String getSourceUrl() {
        return sourceUrl;
    }

    public void setSourceUrl(String sourceUrl) {
        this.sourceUrl = sourceUrl;
    }

    public String getUpdate_time() {
        return update_time;
    }

    public void setUpdate_time(String update_time) {
        this.update_time = update_time;
    }

    @Override
    public String toString() {
        // Unset String fields print as 'null' inside the quotes, so a missing title shows as
        // title='null'.
        return "ArticalListShowInfo{" +
                "keyId=" + keyId +
                ", articalId=" + articalId +
                ", channelId=" + channelId +
                ", categoryId=" + categoryId +
                ", siteId=" + siteId +
                ", title='" + title + '\'' +
                ", app_image='" + app_image + '\'' +
                ", linkUrl='" + linkUrl + '\'' +
                ", source='" + source + '\'' +
                ", update_time='" + update_time + '\'' +
                '}';
    }
}
