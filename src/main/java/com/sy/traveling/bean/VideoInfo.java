/*
 * One video as parsed by Gson. There are only getters and no setters or constructor, so values
 * arrive only through direct field writes, as Gson does, and field names must match the JSON keys.
 */
package com.sy.traveling.bean;

/**
 * 视频列表的一条视频（Gson解析），字段名与返回的json一致
 */

public class VideoInfo {

    private int id;             //视频的id
    private String title;       //标题
    /**
     * The capital A matches the key in the response; the getter is getAppimg_url.
     */
    private String Appimg_url;  //预览图片
    private String authorimg;   //作者头像
    private String author;      //作者
    private int playnum;        //播放次数
    /**
     * The same address serves both for playback and as the shared link.
     */
    private String flashurl;    //视频地址，也是分享的链接

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getAppimg_url() {
        return Appimg_url;
    }

    public String getAuthorimg() {
        return authorimg;
    }

    public String getAuthor() {
        return author;
    }

    public int getPlaynum() {
        return playnum;
    }

    public String getFlashurl() {
        return flashurl;
    }
}
