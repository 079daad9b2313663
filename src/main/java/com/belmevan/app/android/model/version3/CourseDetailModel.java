/*
 * Holds one course listing: its name, gym, four price strings, start and end times, district,
 * distance, rank, image, content, type, expiry flag and a nested property model. The price strings
 * are stored as given, with no conversion between the raw and display forms. Several fields have
 * setters but no getters.
 */
package com.belmevan.app.android.model.version3;

/**
 * 课程列表项
 */
public class CourseDetailModel {
	/**
	 * courseId has a setter and no getter, so the id cannot be read back through this class.
	 */
	private int courseId;
	private String courseName = "";
	private String courseGym = "";
	/**
	 * price, displayPrice, costPrice and displayCostPrice are independent strings. Nothing here
	 * derives a display value from its raw value, so each must be set separately.
	 */
	private String price = "";
	private String displayPrice = "";
	private String costPrice = "";
	private String displayCostPrice = "";
	private String startTime = "";
	private String endTime = "";
	private String commercialDistrict = "";
	/**
	 * distance, needInstructor, content and type have only setters. Each stays "" until set.
	 */
	private String distance = "";
	private String needInstructor = "";
	/**
	 * The rank is text here, while the comment summary keeps its average as a double.
	 */
	private String rank = "";
	private String courseImage = "";
	private String content = "";
	private String type = "";
	/**
	 * Reads 0 when never set.
	 */
	private int isExpired;
	/**
	 * The only field without a default. It stays null until setCoursePropertyModel runs, so
	 * callers of the getter must handle null.
	 */
	private CoursePropertyModel coursePropertyModel;

	public void setCourseId(int courseId) {
		this.courseId = courseId;
	}
	public String getCourseName() {
		return courseName;
	}
	public void setCourseName(String courseName) {
		this.courseName = courseName;
	}
	public String getCourseGym() {
		return courseGym;
	}
	public void setCourseGym(String courseGym) {
		this.courseGym = courseGym;
	}
	public String getPrice() {
		return price;
	}
	public void setPrice(String price) {
		this.price = price;
	}
	public String getDisplayPrice() {
		return displayPrice;
	}
	public void setDisplayPrice(String displayPrice) {
		this.displayPrice = displayPrice;
	}
	public String getCostPrice() {
		return costPrice;
	}
	public void setCostPrice(String costPrice) {
		this.costPrice = costPrice;
	}
	public String getDisplayCostPrice() {
		return displayCostPrice;
	}
	public void setDisplayCostPrice(String displayCostPrice) {
		this.displayCostPrice = displayCostPrice;
	}
	public String getStartTime() {
		return startTime;
	}
	public void setStartTime(String startTime) {
		this.startTime = startTime;
	}
	public String getEndTime() {
		return endTime;
	}
	public void setEndTime(String endTime) {
		this.endTime = endTime;
	}
	public String getCommercialDistrict() {
		return commercialDistrict;
	}
	public void setCommercialDistrict(String commercialDistrict) {
		this.commercialDistrict = commercialDistrict;
	}
	public void setDistance(String distance) {
		this.distance = distance;
	}
	public void setNeedInstructor(String needInstructor) {
		this.needInstructor = needInstructor;
	}
	public String getRank() {
		return rank;
	}
	public void setRank(String rank) {
		this.rank = rank;
	}
	public String getCourseImage() {
		return courseImage;
	}
	public void setCourseImage(String courseImage) {
		this.courseImage = courseImage;
	}
	public void setContent(String content) {
		this.content = content;
	}
	public void setType(String type) {
		this.type = type;
	}
	public int getIsExpired() {
		return isExpired;
	}
	public void setIsExpired(int isExpired) {
		this.isExpired = isExpired;
	}
	public CoursePropertyModel getCoursePropertyModel() {
		return coursePropertyModel;
	}
	public void setCoursePropertyModel(CoursePropertyModel coursePropertyModel) {
		this.coursePropertyModel = coursePropertyModel;
	}
}
