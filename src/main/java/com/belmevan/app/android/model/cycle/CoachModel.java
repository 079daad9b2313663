/*
 * Carries one coach's profile as private fields behind getter and setter pairs, with no logic
 * beyond storing and returning values.
 */
package com.belmevan.app.android.model.cycle;

/**
 * 教练
 */
public class CoachModel {
	/**
	 * The id is numeric here, unlike the String id of the course row model, and reads 0 if never
	 * set.
	 */
	private int id;
	private String name;
	private String cityName;
	private String gender;
	private String slogan;
	private String phone;
	/**
	 * Only avatar has an initializer, so getAvatar() returns "" until it is set, while name, phone
	 * and the other String fields return null.
	 */
	private String avatar = "";
	private String status;
	private String describe;
	/**
	 * Reads 0 when never set, which is not the favorited value.
	 */
	private int isFav;// 1 已收藏

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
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

	public String getGender() {
		return gender;
	}

	public void setGender(String gender) {
		this.gender = gender;
	}

	public String getSlogan() {
		return slogan;
	}

	public void setSlogan(String slogan) {
		this.slogan = slogan;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public String getAvatar() {
		return avatar;
	}

	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getDescribe() {
		return describe;
	}

	public void setDescribe(String describe) {
		this.describe = describe;
	}

	public int getIsFav() {
		return isFav;
	}

	public void setIsFav(int isFav) {
		this.isFav = isFav;
	}
}
