/*
 * Takes four version strings through setters only. This class offers no getters for them.
 */
package com.belmevan.app.android.model.version3;

/**
 * 应用版本信息
 */
public class AppVersionModel {
	private String latestVersion;
	private String updateUrl;
	private String updateStrategy;
	private String appType;

	public void setLatestVersion(String latestVersion) {
		this.latestVersion = latestVersion;
	}
	public void setUpdateUrl(String updateUrl) {
		this.updateUrl = updateUrl;
	}
	public void setUpdateStrategy(String updateStrategy) {
		this.updateStrategy = updateStrategy;
	}
	public void setAppType(String appType) {
		this.appType = appType;
	}
}
