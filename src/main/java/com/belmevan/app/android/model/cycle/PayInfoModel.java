/*
 * Groups the payment summary for an order, namely title, amount, course validity and course
 * address, all kept as plain strings, so the amount is neither parsed nor checked here.
 */
package com.belmevan.app.android.model.cycle;

public class PayInfoModel {
	private String orderName; //订单标题
	private String sumAmount;//支付金额
	private String courseValidate; //课程有效期
	private String courseAddress; //课程地址

	/**
	 * Only calls Object's constructor, so every field stays null until set.
	 */
	public PayInfoModel() {
		super();
	}
	public String getOrderName() {
		return orderName;
	}
	public void setOrderName(String orderName) {
		this.orderName = orderName;
	}
	public String getSumAmount() {
		return sumAmount;
	}
	public void setSumAmount(String sumAmount) {
		this.sumAmount = sumAmount;
	}
	public String getCourseValidate() {
		return courseValidate;
	}
	public void setCourseValidate(String courseValidate) {
		this.courseValidate = courseValidate;
	}
	public String getCourseAddress() {
		return courseAddress;
	}
	public void setCourseAddress(String courseAddress) {
		this.courseAddress = courseAddress;
	}

}
