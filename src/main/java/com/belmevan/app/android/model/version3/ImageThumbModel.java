/*
 * Pairs a full image string with its thumbnail string. Both start as null, and only setters exist.
 */
package com.belmevan.app.android.model.version3;

/**
 * 图片及缩略图
 */
public class ImageThumbModel {
	private String image;
	private String thumbnailImage;

	public void setImage(String image) {
		this.image = image;
	}
	public void setThumbnailImage(String thumbnailImage) {
		this.thumbnailImage = thumbnailImage;
	}
}
