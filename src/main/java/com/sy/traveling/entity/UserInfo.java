/*
 * Holds one user's account data: two int ids, the earnings amount as text, a points total, two
 * external account identifiers, a message count, two page addresses and an isPay string. An object
 * is either built empty and filled field by field through setters, or built at once by the
 * ten-argument constructor; each getter returns its field unchanged.
 */
package com.sy.traveling.entity;

public class UserInfo {
    private int id;//用户id
    private int uid;
    /**
     * Kept as a String rather than a number, so any arithmetic on it needs parsing first.
     */
    private String money;//收益金额.总共能赚多少钱
    private int integral;//积分总数
    private String aliPayNo;//支付宝账号
    private String wxOPenid;//微信的openid
    private int messageCount;// 用户消息数
    private String integralUrl;// 用户积分页面地址
    private String redPacketUrl;// 用户红包页面地址
    private String isPay;

    /**
     * Leaves the ints at 0 and the strings at null.
     */
    public UserInfo() {
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getUid() {
        return uid;
    }

    public void setUid(int uid) {
        this.uid = uid;
    }

    public String getMoney() {
        return money;
    }

    public void setMoney(String money) {
        this.money = money;
    }

    public int getIntegral() {
        return integral;
    }

    public void setIntegral(int integral) {
        this.integral = integral;
    }

    public String getAliPayNo() {
        return aliPayNo;
    }

    public void setAliPayNo(String aliPayNo) {
        this.aliPayNo = aliPayNo;
    }

    public String getWxOPenid() {
        return wxOPenid;
    }

    public void setWxOPenid(String wxOPenid) {
        this.wxOPenid = wxOPenid;
    }

    public String getIntegralUrl() {
        return integralUrl;
    }

    public void setIntegralUrl(String integralUrl) {
        this.integralUrl = integralUrl;
    }

    public int getMessageCount() {
        return messageCount;
    }

    public void setMessageCount(int messageCount) {
        this.messageCount = messageCount;
    }

    public String getRedPacketUrl() {
        return redPacketUrl;
    }

    public void setRedPacketUrl(String redPacketUrl) {
        this.redPacketUrl = redPacketUrl;
    }

    public String getIsPay() {
        return isPay;
    }

    public void setIsPay(String isPay) {
        this.isPay = isPay;
    }

    /**
     * Assigns all ten fields in declaration order; id and uid are both int, as are integral and
     * messageCount, so swapping either pair of arguments still compiles and silently stores the
     * wrong values.
     */
    public UserInfo(int id, int uid, String money, int integral, String aliPayNo,
                    String wxOPenid, int messageCount, String integralUrl,
                    String redPacketUrl, String isPay) {
        super();
        this.id = id;
        this.uid = uid;
        this.money = money;
        this.integral = integral;
        this.aliPayNo = aliPayNo;
        this.wxOPenid = wxOPenid;
        this.messageCount = messageCount;
        this.integralUrl = integralUrl;
        this.redPacketUrl = redPacketUrl;
        this.isPay = isPay;
    }

}
