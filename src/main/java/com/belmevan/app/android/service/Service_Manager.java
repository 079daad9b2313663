/*
 * Holds one instance of each of the four table services behind a lazily created singleton, and
 * decides at startup whether to rebuild their tables or just empty them. init creates any service
 * not yet present and reads the stored database version into phoneDBV. updateDatabase calls init
 * first and then compares that value with databaseVersion. Setters let callers replace a service.
 */
package com.belmevan.app.android.service;

import android.content.Context;

import com.belmevan.app.android.uitl.SharePreferenceTools;

public class Service_Manager {
	private static Service_Manager service_Manager;
	/**
	 * Raising this constant makes the next updateDatabase drop and recreate all four tables.
	 */
	public static final int databaseVersion = 35;
	/**
	 * Version stored on the device, read from preferences on each init. It stays 0 until init
	 * runs.
	 */
	public static int phoneDBV = 0;
	private static SharePreferenceTools pref;

	private AppointmentCourse_Service appointmentCourse_Service;
	private FavoriteGym_Service favoriteGym_Service;
	private SearchGym_Service searchGym_Service;
	private SearchHistory_Service searchHistory_Service;

	/**
	 * Services are created only when null, so repeated calls keep the existing instances, while
	 * pref and phoneDBV are refreshed on every call.
	 */
	public void init(Context context) {
		if (context != null) {
			if (appointmentCourse_Service == null) {
				appointmentCourse_Service = new AppointmentCourse_Service(
						context);
			}

			if (favoriteGym_Service == null) {
				favoriteGym_Service = new FavoriteGym_Service(context);
			}
			if (searchGym_Service == null) {
				searchGym_Service = new SearchGym_Service(context);
			}
			if (searchHistory_Service == null) {
				searchHistory_Service = new SearchHistory_Service(context);
			}
		}

		pref = new SharePreferenceTools(context);
		phoneDBV = pref.getDatabaseVersion();
	}

	public void updateDatabase(Context context) {
		init(context);
		// The new version is saved before the tables are rebuilt, so later starts take the
		// clearing branch until the constant changes again.
		if (phoneDBV != databaseVersion) {
			pref.setDatabaseVersion(databaseVersion);
			// 将数据库更新内容写入此处//

			appointmentCourse_Service.updateAppointmentTable();
			favoriteGym_Service.updateFavoriteTable();
			searchGym_Service.updateSEARCH_GYMTable();
			searchHistory_Service.updateSEARCH_HISTORYTable();

		} else {
			// With matching versions, the appointment, favorite and search gym tables are emptied,
			// but search history is kept.
			appointmentCourse_Service.cleanAppointmentTable();
			favoriteGym_Service.cleanFavoriteTable();
			searchGym_Service.cleanSEARCH_GYMTable();
		}
	}

	/**
	 * Lazily creates the shared instance on first call. clearInstance resets it, so the next call
	 * builds a fresh manager with no services until init runs.
	 */
	public static Service_Manager getInstance() {
		if (service_Manager == null) {
			service_Manager = new Service_Manager();
		}
		return service_Manager;
	}

	public void clearInstance() {
		service_Manager = null;
	}

	public AppointmentCourse_Service getAppointmentCourse_Service() {
		return appointmentCourse_Service;
	}

	public void setAppointmentCourse_Service(
			AppointmentCourse_Service appointmentCourse_Service) {
		this.appointmentCourse_Service = appointmentCourse_Service;
	}

	public FavoriteGym_Service getGym_Service() {
		return favoriteGym_Service;
	}

	public void setGym_Service(FavoriteGym_Service gym_Service) {
		this.favoriteGym_Service = gym_Service;
	}

	public SearchGym_Service getSearchGym_Service() {
		return searchGym_Service;
	}

	public void setSearchGym_Service(SearchGym_Service searchGym_Service) {
		this.searchGym_Service = searchGym_Service;
	}

	public SearchHistory_Service getSearchHistory_Service() {
		return searchHistory_Service;
	}

	public void setSearchHistory_Service(
			SearchHistory_Service searchHistory_Service) {
		this.searchHistory_Service = searchHistory_Service;
	}

}
