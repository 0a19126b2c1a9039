/*
 * Response envelope: Head says whether the call succeeded, and Body and Code carry the message and
 * code. List, UserInfo and RecordInfo are each null unless that response includes them. The
 * capitalised field names are kept as they are, and the field named UserInfo shares its name with
 * its type, which Java separates by context.
 */
package com.sy.traveling.bean;

import java.util.ArrayList;

/**
 * 接口返回的Head、Body、Code，以及随之返回的用户数据
 */

public class UserKeyInfo {

    /**
     * 0 when unset, so a response without Head reads as a failure; check it before using the other
     * fields.
     */
    private int Head;           //1为成功
    private String Body;        //返回的提示信息
    private String Code;        //返回的编码
    /**
     * This field is named List, which hides the name java.util.List inside this class, so that
     * interface would have to be written fully qualified here.
     */
    private ArrayList<MessageInfo> List;    //消息列表
    private UserInfo UserInfo;              //用户的账户信息
    private RedPaperRecordInfo RecordInfo;  //红包领取记录

    public UserKeyInfo() {
    }

    public int getHead() {
        return Head;
    }

    public void setHead(int head) {
        Head = head;
    }

    public String getBody() {
        return Body;
    }

    public void setBody(String body) {
        Body = body;
    }

    public String getCode() {
        return Code;
    }

    public void setCode(String code) {
        Code = code;
    }

    public ArrayList<MessageInfo> getList() {
        return List;
    }

    public void setList(ArrayList<MessageInfo> list) {
        List = list;
    }

    public UserInfo getUserInfo() {
        return UserInfo;
    }

    public void setUserInfo(UserInfo userInfo) {
        UserInfo = userInfo;
    }

    public RedPaperRecordInfo getRecordInfo() {
        return RecordInfo;
    }

    public void setRecordInfo(RedPaperRecordInfo recordInfo) {
        RecordInfo = recordInfo;
    }
}
