/*
 * Holds one shared carousel controller that copies advertisement entries into its own list and
 * builds an image view for each entry, plus a wrap-around view at each end. It then hands both
 * lists to a cycle view pager. Callers set the activity, which inflates the carousel layout, the
 * ad list and the pager before calling initialize. The pager is set up only when it and its
 * handler, view pager and indicator layout all exist. Tapping an image opens a web view screen
 * showing that ad's title and link.
 */
package com.belmevan.app.android.views;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import com.belmevan.app.android.MainApplication;
import com.belmevan.app.android.R;
import com.belmevan.app.android.activity.ActivityShowWebview;
import com.velvanex.cycleViewPager.ADInfo;
import com.velvanex.cycleViewPager.CycleViewPager;
import com.velvanex.cycleViewPager.ViewFactory;

import java.util.ArrayList;
import java.util.List;

public class CoverADView {

	/**
	 * Created lazily by getInstance; after clearInstance, the next getInstance builds a new
	 * instance with empty lists.
	 */
	private static CoverADView coverADView;

	private List<ImageView> views = new ArrayList<ImageView>();
	private List<ADInfo> infos = new ArrayList<ADInfo>();
	private ArrayList<ADInfo> ads = new ArrayList<ADInfo>();
	private CycleViewPager cycleViewPager;

	private Activity activity;
	private Context context;
	private View cycleView;

	public static CoverADView getInstance() {
		if (coverADView == null) {
			coverADView = new CoverADView();
		}
		return coverADView;
	}

	public void clearInstance() {
		coverADView = null;
	}

	public void setActivity(Activity activity, Context context) {
		this.activity = activity;
		this.context = context;
		// The layout is inflated only on the first call; later calls keep the existing view even
		// when a different activity is passed.
		if (cycleView == null) {
			cycleView = activity.getLayoutInflater().inflate(
					R.layout.cycle_view_layout, null);
		}
	}

	public View getCycleView() {
		return cycleView;
	}

	public void setCycleView(View cycleView) {
		this.cycleView = cycleView;
	}
	
	@SuppressLint("NewApi")
	public void initialize() {
		// Each call rebuilds infos from ads, copying the image URL, link URL and title of every
		// entry.
		infos.clear();
		for(int i=0;i<ads.size();i++){
			ADInfo info = new ADInfo();
			info.setAdImgUrl(ads.get(i).getAdImgUrl());
			info.setAdLinkUrl(ads.get(i).getAdLinkUrl());
			info.setTitle(ads.get(i).getTitle());
			infos.add(info);
		}
		
		views.clear();
		
		// last item first and first item last so the pager can wrap around
		if(infos.size() > 0){
			// With ads A, B and C, views become C, A, B, C, A, which is five views for three
			// entries; with no ads, views stays empty.
			views.add(ViewFactory.getImageView(activity, infos.get(infos.size()-1).getAdImgUrl()));
			for(int i=0;i<infos.size();i++){
				views.add(ViewFactory.getImageView(activity, infos.get(i).getAdImgUrl()));
			}
			views.add(ViewFactory.getImageView(activity, infos.get(0).getAdImgUrl()));
		}
		
		if(cycleViewPager != null && cycleViewPager.getHandler() != null && cycleViewPager.getViewPager() != null && cycleViewPager.getIndicatorLayout() != null){
			cycleViewPager.setCycle(true);
			cycleViewPager.setData(views, infos, mAdCycleViewListener);
			cycleViewPager.setWheel(true);
			cycleViewPager.setTime(MainApplication.adCycleInterval);
			cycleViewPager.setScrollable(true);
			cycleViewPager.setIndicatorCenter();
			
			// With zero or one ad, scrolling and auto-advance are switched off and the interval is
			// made very large, overriding the values set just above.
			if(ads.size() < 2){
				cycleViewPager.setScrollable(false);
				cycleViewPager.setWheel(false);
				cycleViewPager.setTime(9999999);
			}
		}
	}

	public List<ImageView> getViews() {
		return views;
	}

	public void setViews(List<ImageView> views) {
		this.views = views;
	}

	public List<ADInfo> getInfos() {
		return infos;
	}

	public void setInfos(List<ADInfo> infos) {
		this.infos = infos;
	}

	public ArrayList<ADInfo> getAds() {
		return ads;
	}

	public void setAds(ArrayList<ADInfo> ads) {
		this.ads = ads;
	}

	public CycleViewPager getCycleViewPager() {
		return cycleViewPager;
	}

	public void setCycleViewPager(CycleViewPager cycleViewPager) {
		this.cycleViewPager = cycleViewPager;
	}

	private CycleViewPager.ImageCycleViewListener mAdCycleViewListener = new CycleViewPager.ImageCycleViewListener() {
		public void onImageClick(ADInfo info, int position, View imageView) {
			// A tap is handled only while cycling is on and an activity is set; it passes the ad's
			// title and link as intent extras.
			if (cycleViewPager.isCycle()&&activity!=null) {
				position = position - 1;
				Intent ad_intent = new Intent(activity, ActivityShowWebview.class);
				ad_intent.putExtra("title", info.getTitle());
				ad_intent.putExtra("web_url", info.getAdLinkUrl());
				activity.startActivity(ad_intent);
			}
		}
	};

	public CycleViewPager.ImageCycleViewListener getmAdCycleViewListener() {
		return mAdCycleViewListener;
	}

	public void setmAdCycleViewListener(
			CycleViewPager.ImageCycleViewListener mAdCycleViewListener) {
		this.mAdCycleViewListener = mAdCycleViewListener;
	}
}
