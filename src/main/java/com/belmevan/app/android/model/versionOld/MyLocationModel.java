/*
 * Lazily created, process-wide holder for the user's current city code, coordinates and address;
 * every caller that goes through getInstance shares the same object.
 */
package com.belmevan.app.android.model.versionOld;

/**
 * 用户当前位置（单例）：所在城市编码、经纬度和地址
 */
public class MyLocationModel {
	private static MyLocationModel instance;

	private String cityCode = "010";//默认北京
	private double longitude;
	private double latitude;
	private String current_address = "";

	private MyLocationModel() {
		super();
	}

	/**
	 * Synchronized so that two threads calling on first use cannot each create a separate
	 * instance.
	 */
	public static synchronized MyLocationModel getInstance() {
		if (instance == null) {
			instance = new MyLocationModel();
		}
		return instance;
	}

	public String getCityCode() {
		return cityCode;
	}
	public double getLongitude() {
		return longitude;
	}
	public double getLatitude() {
		return latitude;
	}
	public String getCurrent_address() {
		return current_address;
	}
}
