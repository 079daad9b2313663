/*
 * Describes one distance option: a display name and an integer distance, both set in the
 * constructor, plus a selection flag that starts false and changes only through setmIsSelected.
 */
package com.belmevan.app.android.model.versionOld;

public class FilterDistanceModel {
	private String d_name;
	private int distance;
	
	private boolean mIsSelected;
	
	public FilterDistanceModel(String d_name,int distance){
		this.d_name = d_name;
		this.distance = distance;
	}

	public String getD_name() {
		return d_name;
	}

	public void setD_name(String d_name) {
		this.d_name = d_name;
	}

	public int getDistance() {
		return distance;
	}

	public void setDistance(int distance) {
		this.distance = distance;
	}

	public boolean ismIsSelected() {
		return mIsSelected;
	}

	public void setmIsSelected(boolean mIsSelected) {
		this.mIsSelected = mIsSelected;
	}
	
	
}
