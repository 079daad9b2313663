/*
 * Shows a swipeable gallery of the photo URLs held by the GymPhotos singleton, starting at the
 * page given by the "index" intent extra (0 when absent). The back area view is handed this
 * activity, and the pager's child views are removed when the activity is destroyed.
 */
package com.belmevan.app.android.activity;

import android.os.Bundle;

import com.belmevan.app.android.R;
import com.belmevan.app.android.uitl.GymPhotos;
import com.belmevan.app.android.views.BackAreaView;
import com.velvanex.galleryWidget.GalleryViewPager;
import com.velvanex.galleryWidget.UrlPagerAdapter;

import java.util.ArrayList;

public class ActivityShowImage extends BaseActivity{

	private GalleryViewPager mViewPager;

	private BackAreaView backAreaView;
	
	private ArrayList<String> imageUrls;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_photo_entry);
		
		this.imageUrls = new ArrayList<String>();
		// The empty list made just above is replaced by the singleton's list, so the adapter pages
		// over whatever that list holds.
		this.imageUrls = GymPhotos.getInstance().getPhotos();
		int select = getIntent().getIntExtra("index", 0);

		backAreaView = (BackAreaView) this.findViewById(R.id.back_Image_View);
		backAreaView.setActivity(this);

		// 图片展示
		final UrlPagerAdapter pagerAdapter = new UrlPagerAdapter(this, imageUrls);
		mViewPager = (GalleryViewPager) findViewById(R.id.viewer);
		// Keeps up to three pages on each side of the current one built, so nearby photos are
		// ready when swiped to.
		mViewPager.setOffscreenPageLimit(3);
		mViewPager.setAdapter(pagerAdapter);
		mViewPager.setCurrentItem(select);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		mViewPager.removeAllViews();
	}
}
