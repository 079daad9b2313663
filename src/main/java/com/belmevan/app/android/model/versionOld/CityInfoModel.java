/*
 * Uses public fields alongside accessors, so callers can read and write either way. The
 * two-argument constructor fills the name and code and leaves both flags false.
 */
package com.belmevan.app.android.model.versionOld;

/**
 * 城市信息（也用来保存选中的场馆：名称+编号）
 */
public class CityInfoModel {
	/**
	 * Public and defaulting to "". Setting it directly skips the setter, which has no extra logic
	 * anyway.
	 */
	public String city_name = "";
	public String city_code = "";
	/**
	 * isFavorited has a setter but no getter, so reading it means direct field access.
	 */
	public boolean isFavorited;
	/**
	 * The getter is isSelected() and the setter is setIsSelected(). The flag is false in both
	 * constructors.
	 */
	public boolean isSelected;

	public CityInfoModel() {
		super();
	}

	public CityInfoModel(String city_name, String city_code) {
		super();
		this.city_name = city_name;
		this.city_code = city_code;
	}

	public String getCity_name() {
		return city_name;
	}
	public void setCity_name(String city_name) {
		this.city_name = city_name;
	}
	public String getCity_code() {
		return city_code;
	}
	public void setCity_code(String city_code) {
		this.city_code = city_code;
	}
	public void setIsFavorited(boolean isFavorited) {
		this.isFavorited = isFavorited;
	}
	public boolean isSelected() {
		return isSelected;
	}
	public void setIsSelected(boolean isSelected) {
		this.isSelected = isSelected;
	}
}
