/*
 * Carries a summary of accumulated red packets: a link, a list of message entries, the packet
 * count, the total as a double and the minimum withdrawal amount kept as a string.
 */
package com.sy.traveling.entity;

import java.util.ArrayList;

/**
 * 记录 累积红包全部信息类
 * 
 */
public class RedPaperRecordInfo {
	private String LinkUrl;
	/**
	 * MessageInfo is used without an import, so it resolves from this same package.
	 */
	private ArrayList<MessageInfo> list;
	// 总个数
	private int redPaketCount;
	// 总额
	private double totalMoney;
	// 最低提取金额总数
	private String miniMoney;
	public String getLinkUrl() {
		return LinkUrl;
	}
	public void setLinkUrl(String linkUrl) {
		LinkUrl = linkUrl;
	}
	public ArrayList<MessageInfo> getList() {
		return list;
	}
	public void setList(ArrayList<MessageInfo> list) {
		this.list = list;
	}
	public int getRedPaketCount() {
		return redPaketCount;
	}
	public void setRedPaketCount(int redPaketCount) {
		this.redPaketCount = redPaketCount;
	}
	public double getTotalMoney() {
		return totalMoney;
	}
	public void setTotalMoney(double totalMoney) {
		this.totalMoney = totalMoney;
	}
	public String getMiniMoney() {
		return miniMoney;
	}
	public void setMiniMoney(String miniMoney) {
		this.miniMoney = miniMoney;
	}
}
