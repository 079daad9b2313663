/*
 * Holds nine int settings, one for each notification event named in the field notes: order events,
 * coupon code arrivals and system version releases. Each pair of accessors reads or writes one
 * field directly; no method ties the settings together or checks their values.
 */
package com.belmevan.app.android.model.version3;

public class NotificationModel {
	/**
	 * 下单成功
	 */
	private int orderSuccessConf;
	/**
	 * 即将开课
	 */
	private int orderStartingConf;
	/**
	 * 订单完成
	 */
	private int orderPurchaseCompleteConf;
	/**
	 * 即将过期
	 */
	private int orderOutdatingConf;
	/**
	 * 已经过期
	 */
	private int orderOutdatedConf;
	/**
	 * 退订成功
	 */
	private int orderDrawbackConf;
	/**
	 * 邀请码到账
	 */
	private int couponInvitecodeConf;
	/**
	 * 推广码到账
	 */
	private int couponPromotionConf;
	/**
	 * 系统版本发布
	 */
	private int systemVersionConf;
	
	
	
	/**
	 * Every setting starts at 0 until its setter runs. Setters store any int as given, not only 0
	 * or 1, so callers that treat a value as on or off must agree on what each number means.
	 */
	public int getOrderSuccessConf() {
		return orderSuccessConf;
	}

	public void setOrderSuccessConf(int orderSuccessConf) {
		this.orderSuccessConf = orderSuccessConf;
	}

	public int getOrderStartingConf() {
		return orderStartingConf;
	}

	public void setOrderStartingConf(int orderStartingConf) {
		this.orderStartingConf = orderStartingConf;
	}

	public int getOrderPurchaseCompleteConf() {
		return orderPurchaseCompleteConf;
	}

	public void setOrderPurchaseCompleteConf(int orderPurchaseCompleteConf) {
		this.orderPurchaseCompleteConf = orderPurchaseCompleteConf;
	}

	public int getOrderOutdatingConf() {
		return orderOutdatingConf;
	}

	public void setOrderOutdatingConf(int orderOutdatingConf) {
		this.orderOutdatingConf = orderOutdatingConf;
	}

	public int getOrderOutdatedConf() {
		return orderOutdatedConf;
	}

	public void setOrderOutdatedConf(int orderOutdatedConf) {
		this.orderOutdatedConf = orderOutdatedConf;
	}

	public int getOrderDrawbackConf() {
		return orderDrawbackConf;
	}

	public void setOrderDrawbackConf(int orderDrawbackConf) {
		this.orderDrawbackConf = orderDrawbackConf;
	}

	public int getCouponInvitecodeConf() {
		return couponInvitecodeConf;
	}

	public void setCouponInvitecodeConf(int couponInvitecodeConf) {
		this.couponInvitecodeConf = couponInvitecodeConf;
	}

	public int getCouponPromotionConf() {
		return couponPromotionConf;
	}

	public void setCouponPromotionConf(int couponPromotionConf) {
		this.couponPromotionConf = couponPromotionConf;
	}

	public int getSystemVersionConf() {
		return systemVersionConf;
	}

	public void setSystemVersionConf(int systemVersionConf) {
		this.systemVersionConf = systemVersionConf;
	}
}
