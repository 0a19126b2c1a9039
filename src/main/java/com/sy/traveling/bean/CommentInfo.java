/*
 * One comment, with the user's avatar held as a decoded Bitmap rather than an address, so each
 * instance keeps that image's pixel memory reachable for as long as it is referenced. userId and
 * addTime can only be set here.
 */
package com.sy.traveling.bean;

import android.graphics.Bitmap;

/**
 * 一条评论
 */

public class CommentInfo {

    private int userId;         //评论用户的id
    private String userName;    //评论用户的昵称
    /**
     * Null until setUserBitmap is called, so display code must handle a missing avatar.
     */
    private Bitmap userBitmap;  //评论用户的头像
    private String content;     //评论内容
    private String addTime;     //评论时间

    public CommentInfo() {
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public Bitmap getUserBitmap() {
        return userBitmap;
    }

    public void setUserBitmap(Bitmap userBitmap) {
        this.userBitmap = userBitmap;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setAddTime(String addTime) {
        this.addTime = addTime;
    }
}
