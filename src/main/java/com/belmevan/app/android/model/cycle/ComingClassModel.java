/*
 * Describes the next upcoming class for the home page: a course name, the place, the time, the
 * instructor, the bike number and the studio's coordinates and contacts. Each value is stored and
 * returned as given, with no parsing of the time text.
 */
package com.belmevan.app.android.model.cycle;

/**
 * 即将开始的课程（users/mainpage 的 coming_class）
 */
public class ComingClassModel {
	/**
	 * The order id is a String with no initializer, so it reads null until setOrderId runs.
	 */
	private String orderId;
	private String name;// 课程名
	private String studioLocationName;
	private String classTime;// yyyy-MM-dd HH:mm:ss
	private String instructorName;
	/**
	 * Starts as "", so the avatar getter never returns null unless a caller passes null.
	 */
	private String instructorAvatar = "";
	/**
	 * An int, so an unset bike number reads as 0.
	 */
	private int cycle_number;// 单车号
	/**
	 * Longitude and latitude are primitives, so an unset location reads as 0.0, 0.0. A caller
	 * cannot tell a missing coordinate from a real value of zero.
	 */
	private double longitude;
	private double latitude;
	/**
	 * The snake-case field names carry into the accessors, getStudio_phone and getStudio_email,
	 * which callers must use as spelled.
	 */
	private String studio_phone;
	private String studio_email;

	public String getOrderId() {
		return orderId;
	}

	public void setOrderId(String orderId) {
		this.orderId = orderId;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getStudioLocationName() {
		return studioLocationName;
	}

	public void setStudioLocationName(String studioLocationName) {
		this.studioLocationName = studioLocationName;
	}

	public String getClassTime() {
		return classTime;
	}

	public void setClassTime(String classTime) {
		this.classTime = classTime;
	}

	public String getInstructorName() {
		return instructorName;
	}

	public void setInstructorName(String instructorName) {
		this.instructorName = instructorName;
	}

	public String getInstructorAvatar() {
		return instructorAvatar;
	}

	public void setInstructorAvatar(String instructorAvatar) {
		this.instructorAvatar = instructorAvatar;
	}

	public int getCycle_number() {
		return cycle_number;
	}

	public void setCycle_number(int cycle_number) {
		this.cycle_number = cycle_number;
	}

	public double getLongitude() {
		return longitude;
	}

	public void setLongitude(double longitude) {
		this.longitude = longitude;
	}

	public double getLatitude() {
		return latitude;
	}

	public void setLatitude(double latitude) {
		this.latitude = latitude;
	}

	public String getStudio_phone() {
		return studio_phone;
	}

	public void setStudio_phone(String studio_phone) {
		this.studio_phone = studio_phone;
	}

	public String getStudio_email() {
		return studio_email;
	}

	public void setStudio_email(String studio_email) {
		this.studio_email = studio_email;
	}
}
