/*
 * Describes one row of the order list: the order id, type and status codes with the status text,
 * title, subtitle and content strings, plus drawback values, the course id, a check-in code, gym
 * name and image. All members are plain accessors. No method checks a code against the lists in
 * the field notes or links related fields.
 */
package com.belmevan.app.android.model.version3;

public class OrderListItemModel{
	
	  /**
	   * canDrawback and drawbackStatus have no field notes; they are ints that default to 0 and
	   * are stored unchecked.
	   */
	  private int canDrawback;
	  private int drawbackStatus;
	  /**
	   * 商品ID
	   * int
	   */
	  private int courseId;
	  /**
	   * 订单ID
	   * string
	   */
	  private String orderId;
	  /**
	   * 订单类型,1:购买课程 2:购买推广码 3:购买邀请码 4.优惠券
	   * int
	   */
	  private int orderType;
	  /**
	   * 订单状态,0:已下单;1:授权成功; 2:已生效; 3:去评价; 4:已完成; 5:已过期; 6:退款中; 7:已退款
	   * int
	   */
	  private int orderStatus;
	  /**
	   * 订单状态字符串
	   * string 
	   */
	  private String orderStatusString;
	  /**
	   * title
	   * string 
	   */
	  private String orderTitle;
	  /**
	   * 二级title
	   * string 
	   */
	  private String orderSubtitle;
	  /**
	   * 订单内容
	   * string 
	   */
	  private String orderContent;
	  
	  /**
	   * checkinCode, gymName and imgUrl stay null until set, so a reader must handle a row built
	   * without them.
	   */
	  private String checkinCode;
	  
	  private String gymName;
	  
	  private String imgUrl;

	  
	public String getGymName() {
		return gymName;
	}
	public void setGymName(String gymName) {
		this.gymName = gymName;
	}
	public String getImgUrl() {
		return imgUrl;
	}
	public void setImgUrl(String imgUrl) {
		this.imgUrl = imgUrl;
	}
	public int getCanDrawback() {
		return canDrawback;
	}
	public void setCanDrawback(int canDrawback) {
		this.canDrawback = canDrawback;
	}
	public int getDrawbackStatus() {
		return drawbackStatus;
	}
	public void setDrawbackStatus(int drawbackStatus) {
		this.drawbackStatus = drawbackStatus;
	}
	public int getCourseId() {
		return courseId;
	}
	public void setCourseId(int courseId) {
		this.courseId = courseId;
	}
	/**
	 * orderId is a String while courseId is an int, matching their field notes.
	 */
	public String getOrderId() {
		return orderId;
	}
	public void setOrderId(String orderId) {
		this.orderId = orderId;
	}
	public int getOrderType() {
		return orderType;
	}
	public void setOrderType(int orderType) {
		this.orderType = orderType;
	}
	/**
	 * Returns the raw code. For example, an order set to status 6 keeps 6 here, while
	 * orderStatusString holds whatever text was set separately, so the two can differ.
	 */
	public int getOrderStatus() {
		return orderStatus;
	}
	public void setOrderStatus(int orderStatus) {
		this.orderStatus = orderStatus;
	}
	public String getOrderStatusString() {
		return orderStatusString;
	}
	public void setOrderStatusString(String orderStatusString) {
		this.orderStatusString = orderStatusString;
	}
	public String getOrderTitle() {
		return orderTitle;
	}
	public void setOrderTitle(String orderTitle) {
		this.orderTitle = orderTitle;
	}
	public String getOrderSubtitle() {
		return orderSubtitle;
	}
	public void setOrderSubtitle(String orderSubtitle) {
		this.orderSubtitle = orderSubtitle;
	}
	public String getOrderContent() {
		return orderContent;
	}
	public void setOrderContent(String orderContent) {
		this.orderContent = orderContent;
	}
	public String getCheckinCode() {
		return checkinCode;
	}
	public void setCheckinCode(String checkinCode) {
		this.checkinCode = checkinCode;
	}
	  
}
