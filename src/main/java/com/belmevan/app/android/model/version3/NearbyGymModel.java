/*
 * A setter-only record of one nearby gym: id, name, address, numeric coordinates, distance text,
 * city code, phone list, type, district and a nested image pair.
 */
package com.belmevan.app.android.model.version3;

import java.util.ArrayList;

/**
 * 附近场馆
 */
public class NearbyGymModel {
	private int gymId;
	private String gymName;
	private String gymAddress;
	/**
	 * Primitive coordinates, so an unset location reads as 0.0, 0.0.
	 */
	private double longitude;
	private double latitude;
	/**
	 * The distance stays text, so its formatting comes from whoever sets it.
	 */
	private String distance;
	private String cityCode;
	/**
	 * Stored by reference and null until set.
	 */
	private ArrayList<String> gymTelephone;
	private String gymType;
	private String commercialDistrict;
	/**
	 * Stays null until setImageThumbModel runs.
	 */
	private ImageThumbModel imageThumbModel;

	public void setGymId(int gymId) {
		this.gymId = gymId;
	}
	public void setGymName(String gymName) {
		this.gymName = gymName;
	}
	public void setGymAddress(String gymAddress) {
		this.gymAddress = gymAddress;
	}
	public void setLongitude(double longitude) {
		this.longitude = longitude;
	}
	public void setLatitude(double latitude) {
		this.latitude = latitude;
	}
	public void setDistance(String distance) {
		this.distance = distance;
	}
	public void setCityCode(String cityCode) {
		this.cityCode = cityCode;
	}
	public void setGymTelephone(ArrayList<String> gymTelephone) {
		this.gymTelephone = gymTelephone;
	}
	public void setGymType(String gymType) {
		this.gymType = gymType;
	}
	public void setCommercialDistrict(String commercialDistrict) {
		this.commercialDistrict = commercialDistrict;
	}
	public void setImageThumbModel(ImageThumbModel imageThumbModel) {
		this.imageThumbModel = imageThumbModel;
	}
}
