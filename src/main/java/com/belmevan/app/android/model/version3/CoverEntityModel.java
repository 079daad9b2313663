/*
 * A setter-only holder for one cover entry: int type and id, title and content texts, a background
 * URL, course-style price and distance strings and a favorite flag.
 */
package com.belmevan.app.android.model.version3;

/**
 * 封面页条目
 */
public class CoverEntityModel {
	private int type;
	private int id;
	private String title;
	private String subTitle;
	private String content;
	private String bgUrl;
	/**
	 * needInstructor is an int here, while the course listing model stores it as a String.
	 */
	private int needInstructor;
	private String commercialDistrict;
	private String price;
	private String costPrice;
	private String distance;
	/**
	 * Reads 0 when never set.
	 */
	private int isFavorite;

	public void setType(int type) {
		this.type = type;
	}
	public void setId(int id) {
		this.id = id;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public void setSubTitle(String subTitle) {
		this.subTitle = subTitle;
	}
	public void setContent(String content) {
		this.content = content;
	}
	public void setBgUrl(String bgUrl) {
		this.bgUrl = bgUrl;
	}
	public void setNeedInstructor(int needInstructor) {
		this.needInstructor = needInstructor;
	}
	public void setCommercialDistrict(String commercialDistrict) {
		this.commercialDistrict = commercialDistrict;
	}
	public void setPrice(String price) {
		this.price = price;
	}
	public void setCostPrice(String costPrice) {
		this.costPrice = costPrice;
	}
	public void setDistance(String distance) {
		this.distance = distance;
	}
	public void setIsFavorite(int isFavorite) {
		this.isFavorite = isFavorite;
	}
}
