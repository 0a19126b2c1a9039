/*
 * Holds one city entry for the destination screen: an id, a name, two image addresses, a preview
 * picture, a title and a label string, filled either by setters after the no-argument constructor
 * or by the six-argument constructor.
 */
package com.sy.traveling.entity;

public class CityDetailInfo {
	private int id;
	private String name;
	private String smallImageUrl;
	private String BigImageUrl;
	private String preSmallPic;
	private String operateTitle;
	/**
	 * Not taken by the six-argument constructor, so it stays null until setdDroperateLable runs;
	 * the destination fragment fills it from the DdrOperateLable key.
	 */
	private String dDroperateLable;
	
	public String getdDroperateLable() {
		return dDroperateLable;
	}
	public void setdDroperateLable(String dDroperateLable) {
		this.dDroperateLable = dDroperateLable;
	}
	public CityDetailInfo(){}
	/**
	 * The bigImageUrl argument is stored in the capitalised field BigImageUrl, which
	 * getBigImageUrl and setBigImageUrl also use.
	 */
	public CityDetailInfo(int id, String name, String smallImageUrl,
			String bigImageUrl, String preSmallPic, String operateTitle) {
		super();
		this.id = id;
		this.name = name;
		this.smallImageUrl = smallImageUrl;
		BigImageUrl = bigImageUrl;
		this.preSmallPic = preSmallPic;
		this.operateTitle = operateTitle;
	}
	public int getId() {
		return id;
	}
	public void setId(int id) {
		this.id = id;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getSmallImageUrl() {
		return smallImageUrl;
	}
	public void setSmallImageUrl(String smallImageUrl) {
		this.smallImageUrl = smallImageUrl;
	}
	public String getBigImageUrl() {
		return BigImageUrl;
	}
	public void setBigImageUrl(String bigImageUrl) {
		BigImageUrl = bigImageUrl;
	}
	public String getPreSmallPic() {
		return preSmallPic;
	}
	public void setPreSmallPic(String preSmallPic) {
		this.preSmallPic = preSmallPic;
	}
	public String getOperateTitle() {
		return operateTitle;
	}
	public void setOperateTitle(String operateTitle) {
		this.operateTitle = operateTitle;
	}
	
}
