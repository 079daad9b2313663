/*
 * Holds one gym's listing data, including its name, city, address text, contacts, main picture,
 * coordinates, status and favorite flag, as private fields with getter and setter pairs only.
 */
package com.belmevan.app.android.model.cycle;

/**
 * 场馆
 */
public class GymInfoModel {
	/**
	 * The gym id is an int and reads 0 until set.
	 */
	private int gymId;
	private String name;
	private String cityName;
	private String locationName;
	private String phone;
	private String mail;
	private String location;
	/**
	 * mainPic and the other Strings have no initializer, so they return null until set.
	 */
	private String mainPic;
	/**
	 * The field and its accessors are spelled longtitude, so callers use getLongtitude and
	 * setLongtitude, while latitude keeps its usual spelling.
	 */
	private double longtitude;
	private double latitude;
	/**
	 * The status is an int here, whereas the course and coach models keep their status as a
	 * String.
	 */
	private int status;
	/**
	 * Reads 0 when never set, which is not the favorited value.
	 */
	private int isFav;// 1 已收藏

	public int getGymId() {
		return gymId;
	}

	public void setGymId(int gymId) {
		this.gymId = gymId;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getCityName() {
		return cityName;
	}

	public void setCityName(String cityName) {
		this.cityName = cityName;
	}

	public String getLocationName() {
		return locationName;
	}

	public void setLocationName(String locationName) {
		this.locationName = locationName;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public String getMail() {
		return mail;
	}

	public void setMail(String mail) {
		this.mail = mail;
	}

	public String getLocation() {
		return location;
	}

	public void setLocation(String location) {
		this.location = location;
	}

	public String getMainPic() {
		return mainPic;
	}

	public void setMainPic(String mainPic) {
		this.mainPic = mainPic;
	}

	public double getLongtitude() {
		return longtitude;
	}

	public void setLongtitude(double longtitude) {
		this.longtitude = longtitude;
	}

	public double getLatitude() {
		return latitude;
	}

	public void setLatitude(double latitude) {
		this.latitude = latitude;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public int getIsFav() {
		return isFav;
	}

	public void setIsFav(int isFav) {
		this.isFav = isFav;
	}
}
