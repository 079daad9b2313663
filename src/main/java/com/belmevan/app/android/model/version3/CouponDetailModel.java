/*
 * Holds one coupon's display data as strings plus an int status, and a selection flag for use in
 * lists. Accessors only store and return values.
 */
package com.belmevan.app.android.model.version3;

/**
 * 优惠券
 */
public class CouponDetailModel {
	/**
	 * Every String field starts as "", so its getter returns null only if a setter was passed
	 * null.
	 */
	private String couponId = "";
	/**
	 * The status is an int and reads 0 when unset.
	 */
	private int status;
	private String couponName = "";
	private String couponDescription = "";
	private String validDateDescription = "";
	/**
	 * validDate and isUsed have setters but no getters in this class.
	 */
	private String validDate = "";
	private String isUsed = "";
	private String ticketMoney = "";
	/**
	 * The only boolean, and it defaults to false. The getter is isSelected() and the setter is
	 * setIsSelected(), so callers must use these exact names.
	 */
	private boolean isSelected;

	public String getCouponId() {
		return couponId;
	}
	public void setCouponId(String couponId) {
		this.couponId = couponId;
	}
	public int getStatus() {
		return status;
	}
	public void setStatus(int status) {
		this.status = status;
	}
	public String getCouponName() {
		return couponName;
	}
	public void setCouponName(String couponName) {
		this.couponName = couponName;
	}
	public String getCouponDescription() {
		return couponDescription;
	}
	public void setCouponDescription(String couponDescription) {
		this.couponDescription = couponDescription;
	}
	public String getValidDateDescription() {
		return validDateDescription;
	}
	public void setValidDateDescription(String validDateDescription) {
		this.validDateDescription = validDateDescription;
	}
	public void setValidDate(String validDate) {
		this.validDate = validDate;
	}
	public void setIsUsed(String isUsed) {
		this.isUsed = isUsed;
	}
	public String getTicketMoney() {
		return ticketMoney;
	}
	public void setTicketMoney(String ticketMoney) {
		this.ticketMoney = ticketMoney;
	}
	public boolean isSelected() {
		return isSelected;
	}
	public void setIsSelected(boolean isSelected) {
		this.isSelected = isSelected;
	}
}
