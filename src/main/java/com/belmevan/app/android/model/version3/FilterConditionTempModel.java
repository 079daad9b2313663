/*
 * Keeps a separate copy of the filter settings held by a FilterConditionModel: course type, time
 * range, area, the wifi, lock and shower values, price range, the isAuto, isGroup and isTriger
 * values, and the two UI state flags. The constructor and setData copy the same sixteen fields
 * from a source model. A copy can therefore be taken, edited through the setters, and later reset
 * from the source with setData. Ints are copied by value and Strings are immutable, so later
 * setter calls on the source do not show up here.
 */
package com.belmevan.app.android.model.version3;

public class FilterConditionTempModel {
	/*
	 * 是否过滤选项click数据,默认false
	 */
	private int filterFlag = 0;
	/*
	 * 是否点击过的确定按钮,默认false
	 */
	private int clickFilterButton = 0;
	/*
	 * 课程类型名称
	 */
	private String courseTypeName;
	/*
	 * 课程类型code
	 */
	private String courseTypeCode;
	/*
	 * 课程开始时间
	 */
	private String courseStartTime;
	/*
	 * 课程结束时间
	 */
	private String courseEndTime;
	/*
	 * 区域名称
	 */
	private String courseAreaName;
	/*
	 * 区域ID
	 */
	private String courseAreaCode;
	/*
	 * 课程是否有wifi
	 */
	private int courseWifi;// 0

	/*
	 * 课程是否有储物柜
	 */
	private int courseLock;// 0
	/*
	 * 课程是否有淋浴
	 */
	private int courseShower;// 0

	/*
	 * 课程最小价格
	 */
	private int courseMinPrice;// 0
	/*
	 * 课程最大价格
	 */
	private int courseMaxPrice;// 0
	/*
	 * 是否是智能课程
	 */
	private int isAuto;// 0
	/*
	 * 是否是团课
	 */
	private int isGroup;// 0
	/*
	 * 是否是即用即付
	 */
	private int isTriger;// 0

	/**
	 * Copies every field from conditionModel, including filterFlag and clickFilterButton, so their
	 * 0 initializers never survive construction. With no other constructor, an instance always
	 * starts from a source model, and a null conditionModel throws NullPointerException at the
	 * first getter call.
	 */
	public FilterConditionTempModel(FilterConditionModel conditionModel) {
		this.courseTypeName = conditionModel.getCourseTypeName();
		this.courseTypeCode = conditionModel.getCourseTypeCode();
		this.courseStartTime = conditionModel.getCourseStartTime();
		this.courseEndTime = conditionModel.getCourseEndTime();
		this.courseAreaName = conditionModel.getCourseAreaName();
		this.courseAreaCode = conditionModel.getCourseAreaCode();
		this.courseWifi = conditionModel.getCourseWifi();
		this.courseLock = conditionModel.getCourseLock();
		this.courseShower = conditionModel.getCourseShower();
		// Price bounds are copied as given; neither this copy nor the setters check that the
		// minimum does not exceed the maximum.
		this.courseMinPrice = conditionModel.getCourseMinPrice();
		this.courseMaxPrice = conditionModel.getCourseMaxPrice();
		this.isAuto = conditionModel.getIsAuto();
		this.isGroup = conditionModel.getIsGroup();
		this.isTriger = conditionModel.getIsTriger();
		this.filterFlag = conditionModel.getFilterFlag();
		this.clickFilterButton = conditionModel.getClickFilterButton();
	}

	/**
	 * Performs the same sixteen assignments as the constructor and so overwrites all state,
	 * discarding any edits made through the setters. A field added to the class must be copied
	 * both here and in the constructor, or it would keep a stale value after a reset.
	 */
	public void setData(FilterConditionModel conditionModel) {
		this.courseTypeName = conditionModel.getCourseTypeName();
		this.courseTypeCode = conditionModel.getCourseTypeCode();
		this.courseStartTime = conditionModel.getCourseStartTime();
		this.courseEndTime = conditionModel.getCourseEndTime();
		this.courseAreaName = conditionModel.getCourseAreaName();
		this.courseAreaCode = conditionModel.getCourseAreaCode();
		this.courseWifi = conditionModel.getCourseWifi();
		this.courseLock = conditionModel.getCourseLock();
		this.courseShower = conditionModel.getCourseShower();
		this.courseMinPrice = conditionModel.getCourseMinPrice();
		this.courseMaxPrice = conditionModel.getCourseMaxPrice();
		this.isAuto = conditionModel.getIsAuto();
		this.isGroup = conditionModel.getIsGroup();
		this.isTriger = conditionModel.getIsTriger();
		this.filterFlag = conditionModel.getFilterFlag();
		this.clickFilterButton = conditionModel.getClickFilterButton();
	}

	// ------------------------------getter和setter-------------------------------

	public String getCourseTypeName() {
		return courseTypeName;
	}

	public void setCourseTypeName(String courseTypeName) {
		this.courseTypeName = courseTypeName;
	}

	public String getCourseTypeCode() {
		return courseTypeCode;
	}

	public void setCourseTypeCode(String courseTypeCode) {
		this.courseTypeCode = courseTypeCode;
	}

	public String getCourseStartTime() {
		return courseStartTime;
	}

	public void setCourseStartTime(String courseStartTime) {
		this.courseStartTime = courseStartTime;
	}

	public String getCourseEndTime() {
		return courseEndTime;
	}

	public void setCourseEndTime(String courseEndTime) {
		this.courseEndTime = courseEndTime;
	}

	public String getCourseAreaName() {
		return courseAreaName;
	}

	public void setCourseAreaName(String courseAreaName) {
		this.courseAreaName = courseAreaName;
	}

	public String getCourseAreaCode() {
		return courseAreaCode;
	}

	public void setCourseAreaCode(String courseAreaCode) {
		this.courseAreaCode = courseAreaCode;
	}

	/**
	 * courseWifi, courseLock and courseShower are ints whose field notes show 0 as the value;
	 * every setter stores any int as given.
	 */
	public int getCourseWifi() {
		return courseWifi;
	}

	public void setCourseWifi(int courseWifi) {
		this.courseWifi = courseWifi;
	}

	public int getCourseLock() {
		return courseLock;
	}

	public void setCourseLock(int courseLock) {
		this.courseLock = courseLock;
	}

	public int getCourseShower() {
		return courseShower;
	}

	public void setCourseShower(int courseShower) {
		this.courseShower = courseShower;
	}

	/**
	 * @return the courseMinPrice
	 */
	public int getCourseMinPrice() {
		return courseMinPrice;
	}

	/**
	 * @param courseMinPrice
	 *            the courseMinPrice to set
	 */
	public void setCourseMinPrice(int courseMinPrice) {
		this.courseMinPrice = courseMinPrice;
	}

	/**
	 * @return the courseMaxPrice
	 */
	public int getCourseMaxPrice() {
		return courseMaxPrice;
	}

	/**
	 * @param courseMaxPrice
	 *            the courseMaxPrice to set
	 */
	public void setCourseMaxPrice(int courseMaxPrice) {
		this.courseMaxPrice = courseMaxPrice;
	}

	/**
	 * @return the isAuto
	 */
	public int getIsAuto() {
		return isAuto;
	}

	/**
	 * @param isAuto
	 *            the isAuto to set
	 */
	public void setIsAuto(int isAuto) {
		this.isAuto = isAuto;
	}

	/**
	 * @return the isGroup
	 */
	public int getIsGroup() {
		return isGroup;
	}

	/**
	 * @param isGroup
	 *            the isGroup to set
	 */
	public void setIsGroup(int isGroup) {
		this.isGroup = isGroup;
	}

	/**
	 * @return the isTriger
	 */
	public int getIsTriger() {
		return isTriger;
	}

	/**
	 * @param isTriger
	 *            the isTriger to set
	 */
	public void setIsTriger(int isTriger) {
		this.isTriger = isTriger;
	}

	/**
	 * @return the filterFlag
	 */
	public int getFilterFlag() {
		return filterFlag;
	}

	/**
	 * @param filterFlag
	 *            the filterFlag to set
	 */
	public void setFilterFlag(int filterFlag) {
		this.filterFlag = filterFlag;
	}

	/**
	 * @return the clickFilterButton
	 */
	public int getClickFilterButton() {
		return clickFilterButton;
	}

	/**
	 * @param clickFilterButton
	 *            the clickFilterButton to set
	 */
	public void setClickFilterButton(int clickFilterButton) {
		this.clickFilterButton = clickFilterButton;
	}

}
