/*
 * The fields for both uses sit in one class, so whichever group a caller does not fill stays null,
 * or 0.0 for money. Plain getters and setters only; redPacketType can be set but is read back only
 * through toString.
 */
package com.sy.traveling.bean;

/**
 * 一条消息，也用作一条红包领取记录
 */

public class MessageInfo {

    private String title;           //标题
    private String content;         //内容
    private String date;            //时间
    private String themeName;       //红包的主题
    /**
     * A binary double, so sums can print as 0.30000000000000004 for 0.1 + 0.2; round or format
     * before showing an amount.
     */
    private double money;           //红包的金额
    private String redPacketType;   //红包的类型

    public MessageInfo() {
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

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getThemeName() {
        return themeName;
    }

    public void setThemeName(String themeName) {
        this.themeName = themeName;
    }

    public double getMoney() {
        return money;
    }

    public void setMoney(double money) {
        this.money = money;
    }

    /**
     * No getter exists for this field; toString is the only place it appears again.
     */
    public void setRedPacketType(String redPacketType) {
        this.redPacketType = redPacketType;
    }

    @Override
    public String toString() {
        // Unset String fields print as 'null' and an unset money prints as 0.0.
        return "MessageInfo{" +
                "title='" + title + '\'' +
                ", content='" + content + '\'' +
                ", date='" + date + '\'' +
                ", themeName='" + themeName + '\'' +
                ", money=" + money +
                ", redPacketType='" + redPacketType + '\'' +
                '}';
    }
}
