/*
 * Holds three int facility flags (wifi, shower and lock), each 0 until set. Only setters exist.
 */
package com.belmevan.app.android.model.version3;

/**
 * 场馆设施
 */
public class EquipmentModel {
	private int wifi;
	private int shower;
	private int lock;

	public void setWifi(int wifi) {
		this.wifi = wifi;
	}
	public void setShower(int shower) {
		this.shower = shower;
	}
	public void setLock(int lock) {
		this.lock = lock;
	}
}
