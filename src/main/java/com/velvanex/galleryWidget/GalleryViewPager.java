/*
 * A ViewPager for image browsing that adds no behaviour; both constructors pass straight to
 * ViewPager, and the two-argument one lets layouts inflate it.
 */
package com.velvanex.galleryWidget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * 图片浏览用的ViewPager
 */
public class GalleryViewPager extends ViewPager {

	public GalleryViewPager(Context context) {
		super(context);
	}

	public GalleryViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
