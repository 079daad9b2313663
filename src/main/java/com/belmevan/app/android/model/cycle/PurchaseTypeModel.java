/*
 * Describes one package as strings for id, lesson count, price, validity and expiry, plus an int
 * remaining count. No arithmetic or checks happen here.
 */
package com.belmevan.app.android.model.cycle;

/**
 * 套餐（可购买的套餐及购买记录）
 */
public class PurchaseTypeModel {
	private String id;
	private String number;// 节数
	/**
	 * Stored as text, so callers parse it before doing arithmetic. For example, "9900" parsed and
	 * divided by 100 gives 99.00.
	 */
	private String price;// 价格，单位分
	private String duration;// 有效期
	private String expiring_date;
	/**
	 * The only count held as an int. Since number is a String, comparing left_numer with number
	 * needs a parse, and the accessors keep the left_numer spelling.
	 */
	private int left_numer;// 剩余节数

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getNumber() {
		return number;
	}

	public void setNumber(String number) {
		this.number = number;
	}

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public String getDuration() {
		return duration;
	}

	public void setDuration(String duration) {
		this.duration = duration;
	}

	public String getExpiring_date() {
		return expiring_date;
	}

	public void setExpiring_date(String expiring_date) {
		this.expiring_date = expiring_date;
	}

	public int getLeft_numer() {
		return left_numer;
	}

	public void setLeft_numer(int left_numer) {
		this.left_numer = left_numer;
	}
}
