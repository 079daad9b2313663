/*
 * Holds one item line as an int type plus name, date and amount strings that default to "". The
 * type has a setter but no getter.
 */
package com.belmevan.app.android.model.versionOld;

/**
 * 余额明细/消息条目
 */
public class BalanceDetailModel {
	private int type;
	private String itemName = "";
	private String itemDate = "";
	/**
	 * The amount is kept as text, so any sign or currency formatting comes from whoever sets it.
	 */
	private String itemAmount = "";

	public void setType(int type) {
		this.type = type;
	}
	public String getItemName() {
		return itemName;
	}
	public void setItemName(String itemName) {
		this.itemName = itemName;
	}
	public String getItemDate() {
		return itemDate;
	}
	public void setItemDate(String itemDate) {
		this.itemDate = itemDate;
	}
	public String getItemAmount() {
		return itemAmount;
	}
	public void setItemAmount(String itemAmount) {
		this.itemAmount = itemAmount;
	}
}
