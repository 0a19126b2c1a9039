/*
 * Holds a claim record: the minimum amount, a link, a list of messages, and the count and total of
 * what was claimed. It is a mutable holder with no logic.
 */
package com.sy.traveling.bean;

import java.util.ArrayList;

/**
 * 领取记录的bean
 */

public class RedPaperRecordInfo {


    private String miniMoney;       //最小金额

    public String getMiniMoney() {
        return miniMoney;
    }

    public void setMiniMoney(String miniMoney) {
        this.miniMoney = miniMoney;
    }

    private String LinkUrl;             //链接的地址，通过跳转的方式跳转

    public String getLinkUrl() {
        return LinkUrl;
    }

    public void setLinkUrl(String linkUrl) {
        LinkUrl = linkUrl;
    }

    /**
     * MessageInfo comes from this package, since no import names it. The list is null until
     * setList is called.
     */
    private ArrayList<MessageInfo> list;

    private int redPaketCount;      //领取数

    /**
     * totalMoney is a double while miniMoney is a String, so comparing the two needs parsing
     * first.
     */
    private double totalMoney;      //总金额

    public ArrayList<MessageInfo> getList() {
        return list;
    }

    public void setList(ArrayList<MessageInfo> list) {
        this.list = list;
    }

    public int getRedPaketCount() {
        return redPaketCount;
    }

    public void setRedPaketCount(int redPaketCount) {
        this.redPaketCount = redPaketCount;
    }

    public double getTotalMoney() {
        return totalMoney;
    }

    public void setTotalMoney(double totalMoney) {
        this.totalMoney = totalMoney;
    }
}
