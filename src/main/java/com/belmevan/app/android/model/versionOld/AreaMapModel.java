/*
 * Holds a business area's name and code as two private strings with plain accessors; both are null
 * until they are set.
 */
package com.belmevan.app.android.model.versionOld;

/**
 * 商圈实体类
 *
 */
public class AreaMapModel {
	private String baName;
	private String baCode;
	public String getBaName() {
		return baName;
	}
	public void setBaName(String baName) {
		this.baName = baName;
	}
	public String getBaCode() {
		return baCode;
	}
	public void setBaCode(String baCode) {
		this.baCode = baCode;
	}
}
