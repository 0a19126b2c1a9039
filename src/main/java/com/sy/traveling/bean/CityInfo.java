/*
 * One city entry whose seven fields are all set once by the constructor; there are no setters, and
 * only the name is readable from outside.
 */
package com.sy.traveling.bean;

/**
 * 一个城市（切换城市列表）
 */

public class CityInfo {

    private int id;             //城市的id
    private String code;        //城市编码
    private String pcode;       //所属省份的编码
    private String logogram;    //简称
    private String name;        //城市名称
    private String Spell;       //拼音
    private String SpellSX;     //拼音缩写

    public CityInfo(int id, String code, String pcode, String logogram, String name, String Spell, String SpellSX) {
        this.id = id;
        this.code = code;
        this.pcode = pcode;
        this.logogram = logogram;
        this.name = name;
        this.Spell = Spell;
        this.SpellSX = SpellSX;
    }

    public String getName() {
        return name;
    }
}
