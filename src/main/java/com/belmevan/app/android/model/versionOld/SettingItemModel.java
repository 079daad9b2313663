/*
 * Settings row data: an icon resource id, a name, an info text and a type id, all set by the
 * constructor; the name, info and type id can be read back.
 */
package com.belmevan.app.android.model.versionOld;

/**
 * 设置项
 */
public class SettingItemModel {
	private int iconResId;
	private String name;
	private String info;
	private int typeId;

	public SettingItemModel(int iconResId, String name, String info, int typeId) {
		this.iconResId = iconResId;
		this.name = name;
		this.info = info;
		this.typeId = typeId;
	}
	public String getName() {
		return name;
	}
	public String getInfo() {
		return info;
	}
	public int getTypeId() {
		return typeId;
	}
}
