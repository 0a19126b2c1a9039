/*
 * Groups cities under one numbered, titled heading and holds them three ways: a list with images,
 * a list without images, and rows whose slots each carry several cities. It has no logic of its
 * own; callers fill the lists through setters and read them back through getters.
 */
package com.sy.traveling.bean;

import java.util.ArrayList;

/**
 * 城市列表的bean
 */

public class CityListInfo {

    /**
     * All three lists start null and neither constructor creates them, so a caller must set a list
     * before reading from it. Each getter returns the stored list itself, so edits made through it
     * change this object.
     */
    private ArrayList<CityDetailInfo> list;             //城市列表   图片库
    private ArrayList<CityDetailInfo> noImageList;      //无图片的城市列表
    private ArrayList<ArrayList<CityDetailInfo>> secondList;        //一行的一个位置可以存放很多城市的list


    public ArrayList<CityDetailInfo> getNoImageList() {
        return noImageList;
    }

    public void setNoImageList(ArrayList<CityDetailInfo> noImageList) {
        this.noImageList = noImageList;
    }

    public ArrayList<ArrayList<CityDetailInfo>> getSecondList() {
        return secondList;
    }

    public void setSecondList(ArrayList<ArrayList<CityDetailInfo>> secondList) {
        this.secondList = secondList;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    private int id;             //城市分组的id

    public ArrayList<CityDetailInfo> getList() {
        return list;
    }

    public void setList(ArrayList<CityDetailInfo> list) {
        this.list = list;
    }

    private int isShowing;      //是否显示在表格内

    public int getIsShowing() {
        return isShowing;
    }

    public void setIsShowing(int isShowing) {
        this.isShowing = isShowing;
    }

    private String title;       //分组标题


    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public CityListInfo() {
    }

    public CityListInfo(int id, int isShowing, String title) {
        this.id = id;
        this.isShowing = isShowing;
        this.title = title;
    }
}
