/*
 * Holds one package option's name, price and discounted price as read-only values, plus a selected
 * flag that the caller can toggle.
 */
package com.belmevan.app.android.model.versionOld;

/**
 * 套餐有效期选项
 */
public class PkgListModel {
	private String packageName = "";
	private int packagePrice;
	private int discountPrice;
	private boolean selected;

	public String getPackageName() {
		return packageName;
	}
	public int getPackagePrice() {
		return packagePrice;
	}
	public int getDiscountPrice() {
		return discountPrice;
	}
	public boolean isSelected() {
		return selected;
	}
	public void setSelected(boolean selected) {
		this.selected = selected;
	}
}
