/*
 * Groups the cities shown under one titled heading, keeping cities with images and cities without
 * images in separate lists, plus a nested list of lists; all lists are supplied through setters.
 */
package com.sy.traveling.entity;

import java.util.ArrayList;

public class CityListInfo {
	private int id;
	private ArrayList<CityDetailInfo> list;
	/**
	 * The destination fragment treats 1 as sending a city to list and any other value as sending
	 * it to noImageList.
	 */
	private int isShowing;
	private String title;
	private ArrayList<CityDetailInfo> noImageList;
	private ArrayList<ArrayList<CityDetailInfo>> secondList;
	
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
	public ArrayList<CityDetailInfo> getList() {
		return list;
	}
	public void setList(ArrayList<CityDetailInfo> list) {
		this.list = list;
	}
	public int getIsShowing() {
		return isShowing;
	}
	public void setIsShowing(int isShowing) {
		this.isShowing = isShowing;
	}
	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public CityListInfo(){}
	/**
	 * Sets no list, so getList, getNoImageList and getSecondList return null until their setters
	 * are called.
	 */
	public CityListInfo(int id, int isShowing, String title) {
		super();
		this.id = id;
		this.isShowing = isShowing;
		this.title = title;
	}

}
