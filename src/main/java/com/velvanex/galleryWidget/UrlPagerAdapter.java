/*
 * Shows one page per image url: when the pager asks for a position, a new ImageView loads that url
 * through Glide and is added to the pager. The view itself is the page key, so removal and
 * matching work on that same object.
 */
package com.velvanex.galleryWidget;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

import java.util.List;

/**
 * 按图片url显示的PagerAdapter
 */
public class UrlPagerAdapter extends PagerAdapter {

	private final Context mContext;
	private final List<String> mResources;

	public UrlPagerAdapter(Context context, List<String> resources) {
		this.mContext = context;
		this.mResources = resources;
	}

	@Override
	public int getCount() {
		// A null list gives zero pages instead of failing.
		return mResources == null ? 0 : mResources.size();
	}

	@Override
	public Object instantiateItem(ViewGroup collection, int position) {
		ImageView imageView = new ImageView(mContext);
		imageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
		// FIT_CENTER shows the whole image scaled inside the page, so nothing is cropped.
		imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
		Glide.with(mContext).load(mResources.get(position)).into(imageView);
		collection.addView(imageView, 0);
		return imageView;
	}

	@Override
	public void destroyItem(ViewGroup collection, int position, Object view) {
		collection.removeView((View) view);
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// Identity comparison works because instantiateItem returns the view itself as the key.
		return view == object;
	}
}
