/*
 * Lazily created shared holder for a list of photo strings; getPhotos returns the live list
 * itself, so whatever one caller adds or clears is what every other caller sees.
 */
package com.belmevan.app.android.uitl;

import java.util.ArrayList;

/**
 * 场馆图片列表，供ActivityShowImage翻页浏览
 */
public class GymPhotos {

	private static GymPhotos instance;

	private ArrayList<String> photos = new ArrayList<String>();

	private GymPhotos() {
	}

	public static synchronized GymPhotos getInstance() {
		if (instance == null) {
			instance = new GymPhotos();
		}
		return instance;
	}

	public ArrayList<String> getPhotos() {
		return photos;
	}
}
