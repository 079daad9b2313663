/*
 * A choosable option pairing a display name with a code, both fixed at construction, plus a
 * checked flag that starts false and is the only field that can change afterwards.
 */
package com.belmevan.app.android.model.versionOld;

/**
 * 可选项（名称+编码）
 */
public class SelectTypeCodeModel {
	private String typeName;
	private String typeCode;
	private boolean isChecked;

	public SelectTypeCodeModel(String typeName, String typeCode) {
		this.typeName = typeName;
		this.typeCode = typeCode;
	}
	public String getTypeName() {
		return typeName;
	}
	public String getTypeCode() {
		return typeCode;
	}
	public boolean isChecked() {
		return isChecked;
	}
	public void setIsChecked(boolean isChecked) {
		this.isChecked = isChecked;
	}
}
