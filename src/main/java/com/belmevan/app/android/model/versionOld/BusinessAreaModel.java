/*
 * Describes one business area together with its administrative district. The codes and names are
 * fixed at construction and have getters only, while the selection flag and distance stay mutable.
 * toString returns just the area name, so anything that prints the object shows only that name.
 */
package com.belmevan.app.android.model.versionOld;

public class BusinessAreaModel {
	private String mAdminCode;
	private String mAdminName;
	private String mBACode;
	private String mBAName;
	private boolean mIsSelected;
	private int distance;
	

	public int getDistance() {
		return distance;
	}
	public void setDistance(int distance) {
		this.distance = distance;
	}
	/**
	 * daCode and daName fill the admin fields and baCode and baName fill the area fields.
	 * mIsSelected starts false and distance starts 0 until their setters run.
	 */
	public BusinessAreaModel(String daCode,String daName,String baCode ,String baName){
		super();
		mAdminCode=daCode;
		mAdminName=daName;
		mBACode=baCode;
		mBAName=baName;
	}
	public String getBACode() {
		return mBACode;
	}
	public String getBAName() {
		return mBAName;
	}
	public String getAdminCode() {
		return mAdminCode;
	}
	public String getAdminName() {
		return mAdminName;
	}
	
	public boolean isIsSelected() {
		return mIsSelected;
	}
	public void setIsSelected(boolean isSelected) {
		mIsSelected = isSelected;
	}
	@Override
	public String toString() {
		return mBAName;
	}
	

}
