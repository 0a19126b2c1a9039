/*
 * Describes one site entry: user and site ids, an image, a time, a summary, a total, an id, a
 * title, a logo, an industry, a fan count, a link and an added category id. Objects are built
 * empty or with the five-argument constructor, and every other field is filled through its setter.
 * toString gives a short text form for logging that shows only part of the state.
 */
package com.sy.traveling.entity;

public class SiteInfo {
	private int uid;
	private int sideId;
	private String imageUrl;
	private String time;
	private String summary;
	private int total;
	private int id;
	private String title;
	private String siteLogo;
	private String industry;
	private int fanCount;
	private String LinkUrl;
	// 附加字段 记录网站所属分类ID
	private int categroyId;

	public int getUid() {
		return uid;
	}

	public void setUid(int uid) {
		this.uid = uid;
	}

	public int getSideId() {
		return sideId;
	}

	public void setSideId(int sideId) {
		this.sideId = sideId;
	}

	public String getImageUrl() {
		return imageUrl;
	}

	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public String getSummary() {
		return summary;
	}

	public void setSummary(String summary) {
		this.summary = summary;
	}

	public int getTotal() {
		return total;
	}

	public void setTotal(int total) {
		this.total = total;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getSiteLogo() {
		return siteLogo;
	}

	public void setSiteLogo(String siteLogo) {
		this.siteLogo = siteLogo;
	}

	public String getIndustry() {
		return industry;
	}

	public void setIndustry(String industry) {
		this.industry = industry;
	}

	public int getFanCount() {
		return fanCount;
	}

	public void setFanCount(int fanCount) {
		this.fanCount = fanCount;
	}

	public SiteInfo() {
	}

	/**
	 * Sets only id, title, siteLogo, industry and fanCount; uid, sideId, total and categroyId stay
	 * 0 and the other strings stay null until set.
	 */
	public SiteInfo(int id, String title, String siteLogo, String industry,
			int fanCount) {
		super();
		this.id = id;
		this.title = title;
		this.siteLogo = siteLogo;
		this.industry = industry;
		this.fanCount = fanCount;
	}

	@Override
	public String toString() {
		// Example: new SiteInfo(3, "A", "L", "I", 10) prints SiteInfo{id=3, title='A',
		// siteLogo='L', industry='I', fanCount=10, total=0}; a null string prints as 'null' inside
		// the quotes, and imageUrl, time, summary, uid, sideId, LinkUrl and categroyId never
		// appear.
		return "SiteInfo{" + "id=" + id + ", title='" + title + '\''
				+ ", siteLogo='" + siteLogo + '\'' + ", industry='" + industry
				+ '\'' + ", fanCount=" + fanCount + ", total=" + total + '}';
	}

	public String getLinkUrl() {
		return LinkUrl;
	}

	public void setLinkUrl(String linkUrl) {
		LinkUrl = linkUrl;
	}

	public int getCategroyId() {
		return categroyId;
	}

	public void setCategroyId(int categroyId) {
		this.categroyId = categroyId;
	}
}
