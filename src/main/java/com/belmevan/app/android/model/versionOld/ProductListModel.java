/*
 * Describes one product in a list: selection state, an integer rating, name, alias, extra name
 * text, description, reminder, city range and city tag, plus a list of its packages. Every field
 * is a plain get/set pair with no initial values, so the strings and pkgList are null until set
 * and the rating starts at 0.
 */
package com.belmevan.app.android.model.versionOld;

import java.util.ArrayList;

public class ProductListModel {
	private boolean isSelected;
	private int productRating;
	private String productName;
	private String productAlias;
	private String productNameExtra;
	private String productDesc;
	
	/**
	 * The getter returns and the setter stores the very same list object, so changes made through
	 * either reference are seen by both; a null list stays null.
	 */
	private ArrayList<PkgListModel> pkgList;
	private String useCityRange;
	private String cityNameTag;
	private String reminder;
	
	public String getReminder() {
		return reminder;
	}
	public void setReminder(String reminder) {
		this.reminder = reminder;
	}
	public String getUseCityRange() {
		return useCityRange;
	}
	public String getCityNameTag() {
		return cityNameTag;
	}
	/**
	 * Defaults to false and changes only through setSelected.
	 */
	public boolean isSelected() {
		return isSelected;
	}
	public void setSelected(boolean isSelected) {
		this.isSelected = isSelected;
	}
	public void setCityNameTag(String cityNameTag) {
		this.cityNameTag = cityNameTag;
	}
	public void setUseCityRange(String useCityRange) {
		this.useCityRange = useCityRange;
	}
	public int getProductRating() {
		return productRating;
	}
	public void setProductRating(int productRating) {
		this.productRating = productRating;
	}
	public String getProductName() {
		return productName;
	}
	public void setProductName(String productName) {
		this.productName = productName;
	}
	public String getProductAlias() {
		return productAlias;
	}
	public void setProductAlias(String productAlias) {
		this.productAlias = productAlias;
	}
	public String getProductNameExtra() {
		return productNameExtra;
	}
	public void setProductNameExtra(String productNameExtra) {
		this.productNameExtra = productNameExtra;
	}
	public String getProductDesc() {
		return productDesc;
	}
	public void setProductDesc(String productDesc) {
		this.productDesc = productDesc;
	}
	public ArrayList<PkgListModel> getPkgList() {
		return pkgList;
	}
	public void setPkgList(ArrayList<PkgListModel> pkgList) {
		this.pkgList = pkgList;
	}
	
	
}
