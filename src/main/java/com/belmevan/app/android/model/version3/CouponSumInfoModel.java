/*
 * Keeps the total, valid and invalid coupon counts as strings defaulting to "". Only valid has a
 * getter, so it is the one count readable through this class.
 */
package com.belmevan.app.android.model.version3;

/**
 * 优惠券数量汇总
 */
public class CouponSumInfoModel {
	private String total = "";
	private String valid = "";
	private String invalid = "";

	public void setTotal(String total) {
		this.total = total;
	}
	public String getValid() {
		return valid;
	}
	public void setValid(String valid) {
		this.valid = valid;
	}
	public void setInvalid(String invalid) {
		this.invalid = invalid;
	}
}
