/*
 * Holder for a destination category whose three values are set through setters, but nothing in
 * this class reads them back.
 */
package com.sy.traveling.bean;

/**
 * 目的地的一个分类
 */

public class DestinateTypeInfo {

    private int id;             //分类的id
    private String areaName;    //分类的名称
    private int guideType;      //分类的类型

    public DestinateTypeInfo() {
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setAreaName(String areaName) {
        this.areaName = areaName;
    }

    public void setGuideType(int guideType) {
        this.guideType = guideType;
    }
}
