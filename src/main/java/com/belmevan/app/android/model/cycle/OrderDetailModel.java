/*
 * Carries one order's details for display: coach avatar, gym name, course date and bike number as
 * strings, a longitude/latitude pair, and a list of SettingItemModel entries. Every field starts
 * at its Java default, null or 0.0, until its setter runs, and nothing is checked or converted on
 * the way in or out.
 */
package com.belmevan.app.android.model.cycle;

import com.belmevan.app.android.model.versionOld.SettingItemModel;

import java.util.ArrayList;

public class OrderDetailModel {
	private String coachAvatar;
	private String gymName;
	private String courseDate;
	private String bikeNum;
	/**
	 * Left at 0.0 when never set, which cannot be told apart from a real zero coordinate.
	 */
	private double longitude;
	private double latitude;
	private ArrayList<SettingItemModel> infos;

	public String getCoachAvatar() {
		return coachAvatar;
	}

	public void setCoachAvatar(String coachAvatar) {
		this.coachAvatar = coachAvatar;
	}

	public String getGymName() {
		return gymName;
	}

	public void setGymName(String gymName) {
		this.gymName = gymName;
	}

	public String getCourseDate() {
		return courseDate;
	}

	public void setCourseDate(String courseDate) {
		this.courseDate = courseDate;
	}

	public String getBikeNum() {
		return bikeNum;
	}

	public void setBikeNum(String bikeNum) {
		this.bikeNum = bikeNum;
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

	/**
	 * Stores the caller's list itself, so later edits to that list show up through getInfos.
	 */
	public void setInfos(ArrayList<SettingItemModel> infos) {
		this.infos = infos;
	}

	public ArrayList<SettingItemModel> getInfos() {
		return infos;
	}
}
