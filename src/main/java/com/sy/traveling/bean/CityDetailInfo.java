/*
 * Holds one city's id, name, two image addresses, a preview picture, and an operation title and
 * label, as a plain mutable value object. Every field is read and written through its paired
 * getter and setter with no checks, so null or empty strings pass through unchanged.
 */
package com.sy.traveling.bean;

/**
 * 一个城市的详细info
 */

public class CityDetailInfo {


    private int id;

    private String name;           //一个城市的名字
    private String smallImageUrl;       //小图标的地址
    private String BigImageUrl;          //大图标的地址
    private String preSmallPic;
    private String operateTitle;

    /**
     * The six-argument constructor does not set this field, so it stays null until
     * setdDroperateLable is called.
     */
    private String dDroperateLable;

    public String getdDroperateLable() {
        return dDroperateLable;
    }

    public void setdDroperateLable(String dDroperateLable) {
        this.dDroperateLable = dDroperateLable;
    }

    public CityDetailInfo() {
    }

    /**
     * Fills every field except dDroperateLable. The bigImageUrl parameter goes into the
     * capitalised BigImageUrl field, which getBigImageUrl and setBigImageUrl also use.
     */
    public CityDetailInfo(int id, String name, String smallImageUrl, String bigImageUrl, String preSmallPic, String operateTitle) {
        this.id = id;
        this.name = name;
        this.smallImageUrl = smallImageUrl;
        this.BigImageUrl = bigImageUrl;
        this.preSmallPic = preSmallPic;
        this.operateTitle = operateTitle;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getSmallImageUrl() {
        return smallImageUrl;
    }

    public void setSmallImageUrl(String smallImageUrl) {
        this.smallImageUrl = smallImageUrl;
    }

    public String getBigImageUrl() {
        return BigImageUrl;
    }

    public void setBigImageUrl(String bigImageUrl) {
        BigImageUrl = bigImageUrl;
    }

    public String getPreSmallPic() {
        return preSmallPic;
    }

    public void setPreSmallPic(String preSmallPic) {
        this.preSmallPic = preSmallPic;
    }

    public String getOperateTitle() {
        return operateTitle;
    }

    public void setOperateTitle(String operateTitle) {
        this.operateTitle = operateTitle;
    }
}
