/*
 * Holds one gym's detail view: id, name, rank, address and coordinate text, phone and image lists,
 * and nested equipment flags. All of these are set through setters only.
 */
package com.belmevan.app.android.model.version3;

import java.util.ArrayList;

/**
 * 场馆详情
 */
public class GymDetailModel {
	private String gymId;
	private String name;
	private String rank;
	private String address;
	/**
	 * The coordinates are Strings here, unlike the double fields in NearbyGymModel, so numeric use
	 * needs parsing.
	 */
	private String longitude;
	private String latitude;
	/**
	 * The list fields start as null and keep the caller's list by reference, so later changes to
	 * that list show through.
	 */
	private ArrayList<String> gymTelephone;
	private ArrayList<String> images;
	/**
	 * Stays null until setEquipmentModel runs.
	 */
	private EquipmentModel equipmentModel;

	public void setGymId(String gymId) {
		this.gymId = gymId;
	}
	public void setName(String name) {
		this.name = name;
	}
	public void setRank(String rank) {
		this.rank = rank;
	}
	public void setAddress(String address) {
		this.address = address;
	}
	public void setLongitude(String longitude) {
		this.longitude = longitude;
	}
	public void setLatitude(String latitude) {
		this.latitude = latitude;
	}
	public void setGymTelephone(ArrayList<String> gymTelephone) {
		this.gymTelephone = gymTelephone;
	}
	public void setImages(ArrayList<String> images) {
		this.images = images;
	}
	public void setEquipmentModel(EquipmentModel equipmentModel) {
		this.equipmentModel = equipmentModel;
	}
}
