/*
 * Pairs an int type with display text and a key id. Both strings default to "", and type defaults
 * to 0.
 */
package com.belmevan.app.android.model.version3;

/**
 * 关键字搜索结果
 */
public class SearchResultModel {
	private int type;
	private String displayName = "";
	private String keyId = "";

	public int getType() {
		return type;
	}
	public void setType(int type) {
		this.type = type;
	}
	public String getDisplayName() {
		return displayName;
	}
	public void setDisplayName(String displayName) {
		this.displayName = displayName;
	}
	public String getKeyId() {
		return keyId;
	}
	public void setKeyId(String keyId) {
		this.keyId = keyId;
	}
}
