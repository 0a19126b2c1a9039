/*
 * Holds one user's account data: ids, a cash balance, points, payout account numbers, a message
 * count and two reward links. It is a mutable holder with no logic. The ten-argument constructor
 * sets every field, while the empty constructor leaves the ints at 0 and the strings null.
 */
package com.sy.traveling.bean;

/**
 * 用户信息，存储提现地址
 */

public class UserInfo {

    private int id;         //id
    private int uid;        //用户的uid
    /**
     * Kept as text, so any arithmetic on the balance needs parsing first; for example, "12.50"
     * must be turned into a number before it can be added to.
     */
    private String money;   //现金账户钱数
    private int integral;   //积分
    private String aliPayNo;    //支付宝账号
    private String wxOPenid;    //微信openid
    private int messageCount;   //消息列表数量，这个是红点
    private String integralUrl;     //换取积分的url
    private String redPacketUrl;    //领取红包的url
    /**
     * isPay is a String, not a boolean, so callers compare its text. It is null until set.
     */
    private String isPay;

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
     * The arguments are positional, and several neighbours share a type (money and aliPayNo,
     * integralUrl and redPacketUrl are all Strings). Swapping two of them compiles without error
     * and stores the values in the wrong fields.
     */
    public UserInfo(int id, int uid, String money, int integral, String aliPayNo, String wxOPenid, int messageCount, String integralUrl, String redPacketUrl, String isPay) {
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
