/*
 * Links one city's name and code to its list of districts, where each district carries its own
 * areas.
 */
package com.belmevan.app.android.model.versionOld;

import java.util.ArrayList;

/**
 * 城市-区域-商圈
 */
public class CityDistrictAreaMapModel {
	/**
	 * Both strings start as "", and only the code has a getter.
	 */
	private String cityName = "";
	private String cityCode = "";
	/**
	 * Starts as an empty list. getDistricts returns the stored list itself, so callers who add to
	 * it change this object.
	 */
	private ArrayList<DistrictAreaMapModel> districts = new ArrayList<DistrictAreaMapModel>();

	public void setCityName(String cityName) {
		this.cityName = cityName;
	}
	public String getCityCode() {
		return cityCode;
	}
	public void setCityCode(String cityCode) {
		this.cityCode = cityCode;
	}
	public ArrayList<DistrictAreaMapModel> getDistricts() {
		return districts;
	}
	public void setDistricts(ArrayList<DistrictAreaMapModel> districts) {
		this.districts = districts;
	}
}
