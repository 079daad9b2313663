/*
 * Mutable holder for five values (an order, an ID, an image URL, a link URL and a title), each
 * stored and returned unchanged by a plain getter/setter pair with no checks.
 */
package com.velvanex.cycleViewPager;

public class ADInfo {
	/**
	 * 顺序
	 */
	private int adOrder;
	/**
	 * 广告位ID
	 */
	private int adID;
	/**
	 * 图片URL
	 */
	private String adImgUrl;
	/**
	 * 链接URL
	 */
	private String adLinkUrl;
	/**
	 * 图片标题
	 */
	private String title;

	public int getAdID() {
		return adID;
	}

	public void setAdID(int adID) {
		this.adID = adID;
	}

	/**
	 * Until set, adOrder and adID read as 0 and the string fields as null, since nothing
	 * initialises them.
	 */
	public int getAdOrder() {
		return adOrder;
	}

	public void setAdOrder(int adOrder) {
		this.adOrder = adOrder;
	}

	public String getAdImgUrl() {
		return adImgUrl;
	}

	public void setAdImgUrl(String adImgUrl) {
		this.adImgUrl = adImgUrl;
	}

	public String getAdLinkUrl() {
		return adLinkUrl;
	}

	public void setAdLinkUrl(String adLinkUrl) {
		this.adLinkUrl = adLinkUrl;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}
}
