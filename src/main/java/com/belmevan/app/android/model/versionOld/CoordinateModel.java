/*
 * Plain mutable holder for one searched place: a display name, longitude, latitude and a gym id,
 * each read and written through its own getter and setter with no checks.
 */
package com.belmevan.app.android.model.versionOld;

/**
 * 搜索历史中的地点坐标
 */
public class CoordinateModel {
	/**
	 * Starts as an empty string rather than null, so a name that was never set can be shown or
	 * compared without a null check.
	 */
	private String locationName = "";
	private double longitude;
	private double latitude;
	private int gymId;

	public String getLocationName() {
		return locationName;
	}
	public void setLocationName(String locationName) {
		this.locationName = locationName;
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
	public int getGymId() {
		return gymId;
	}
	public void setGymId(int gymId) {
		this.gymId = gymId;
	}
}
