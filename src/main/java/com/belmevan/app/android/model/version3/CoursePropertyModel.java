/*
 * Holds four int values (isLimit, isAuto, isGroup, isTriger), which GrouponModel carries as its
 * coursePropertyModel; each setter stores its argument with no check.
 */
package com.belmevan.app.android.model.version3;

public class CoursePropertyModel {
	/**
	 * Every field starts at 0 until its setter runs.
	 */
	private int isLimit;
	private int isAuto;
	private int isGroup;
	private int isTriger;
	public int getIsLimit() {
		return isLimit;
	}
	public void setIsLimit(int isLimit) {
		this.isLimit = isLimit;
	}
	public int getIsAuto() {
		return isAuto;
	}
	public void setIsAuto(int isAuto) {
		this.isAuto = isAuto;
	}
	public int getIsGroup() {
		return isGroup;
	}
	public void setIsGroup(int isGroup) {
		this.isGroup = isGroup;
	}
	public int getIsTriger() {
		return isTriger;
	}
	public void setIsTriger(int isTriger) {
		this.isTriger = isTriger;
	}
	
}
