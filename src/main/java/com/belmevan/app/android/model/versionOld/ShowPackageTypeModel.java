/*
 * Read-only name and code of a package category, both defaulting to empty strings rather than
 * null.
 */
package com.belmevan.app.android.model.versionOld;

/**
 * 套餐类别
 */
public class ShowPackageTypeModel {
	private String typeName = "";
	private String typeCode = "";

	public String getTypeName() {
		return typeName;
	}
	public String getTypeCode() {
		return typeCode;
	}
}
