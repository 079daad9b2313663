/*
 * Builds a full-size ImageView, starts an asynchronous Glide load of the url into it and returns
 * it at once, before the image arrives.
 */
package com.velvanex.cycleViewPager;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

/**
 * ImageView创建工厂
 */
public class ViewFactory {

	/**
	 * 获取ImageView视图的同时加载显示url
	 */
	public static ImageView getImageView(Context context, String url) {
		ImageView imageView = new ImageView(context);
		imageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
		// CENTER_CROP fills the whole view and trims any edges whose aspect ratio differs.
		imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
		Glide.with(context).load(url).into(imageView);
		return imageView;
	}
}
