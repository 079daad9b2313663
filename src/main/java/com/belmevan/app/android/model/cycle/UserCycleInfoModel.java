/*
 * Holds the user's riding profile: contact text, birthday text, gender code and four bike-fit
 * measurements. Values are stored and returned without conversion.
 */
package com.belmevan.app.android.model.cycle;

/**
 * 用户骑行资料（users/info）
 */
public class UserCycleInfoModel {
	private String name;
	/**
	 * No age in years is computed from this text here, so a caller needing years must parse it.
	 */
	private String age;// 生日 yyyy-MM
	private String mail;
	private String phone;
	/**
	 * Starts as "", so a new object matches neither listed code until setGender runs.
	 */
	private String gender = "";// "0" 男 "1" 女
	/**
	 * The four fit measurements are ints. Each reads 0 when unset, so a stored zero cannot be told
	 * apart from a missing value.
	 */
	private int seatHeight;
	private int seatDistance;
	private int handleBarHeight;
	private int cycleShoeSize;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getAge() {
		return age;
	}

	public void setAge(String age) {
		this.age = age;
	}

	public String getMail() {
		return mail;
	}

	public void setMail(String mail) {
		this.mail = mail;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public String getGender() {
		return gender;
	}

	public void setGender(String gender) {
		this.gender = gender;
	}

	public int getSeatHeight() {
		return seatHeight;
	}

	public void setSeatHeight(int seatHeight) {
		this.seatHeight = seatHeight;
	}

	public int getSeatDistance() {
		return seatDistance;
	}

	public void setSeatDistance(int seatDistance) {
		this.seatDistance = seatDistance;
	}

	public int getHandleBarHeight() {
		return handleBarHeight;
	}

	public void setHandleBarHeight(int handleBarHeight) {
		this.handleBarHeight = handleBarHeight;
	}

	public int getCycleShoeSize() {
		return cycleShoeSize;
	}

	public void setCycleShoeSize(int cycleShoeSize) {
		this.cycleShoeSize = cycleShoeSize;
	}
}
