/*
 * Hosts the home screen and swaps one of three fragments into R.id.homeContent. onCreate registers
 * the activity with MainApplication, stores itself in the static instance and shows the page named
 * by the Navi extra; other code calls the static setTab to switch pages later. onResume and
 * onDestroy keep instance pointing at the live activity.
 */
package com.belmevan.app.android;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.belmevan.app.android.activity.BaseFragmentActivity;
import com.belmevan.app.android.activity.BrowseFragment;
import com.belmevan.app.android.activity.MyInfoFragment;
import com.belmevan.app.android.activity.PlanFragment;

/**
 * 首页：我的谷(0)、健身计划(1)、游览谷圈(2)，由各页底部的HomeMenuView切换
 * 参数：Navi 初始页
 */
public class HomeActivity extends BaseFragmentActivity {

	/**
	 * Current home activity, or null when none is live, in which case setTab does nothing.
	 */
	private static HomeActivity instance;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		MainApplication.getMainApplication().addActivity(this);
		setContentView(R.layout.activity_home);
		instance = this;
		// Navi defaults to 0, the my-info page, when the extra is missing.
		setTab(getIntent().getIntExtra("Navi", 0));
	}

	@Override
	protected void onResume() {
		super.onResume();
		instance = this;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The reference is cleared only when it still points to this activity, so a newer
		// HomeActivity already stored by its own onCreate or onResume is kept.
		if (instance == this) {
			instance = null;
		}
	}

	/** 切换首页的页面 */
	public static void setTab(int index) {
		if (instance == null) {
			return;
		}
		Fragment fragment;
		// Index 0 picks MyInfoFragment, 1 picks PlanFragment, and any other value, negative ones
		// included, falls to BrowseFragment; e.g. setTab(7) shows the browse page.
		switch (index) {
		case 0:
			fragment = new MyInfoFragment();
			break;
		case 1:
			fragment = new PlanFragment();
			break;
		default:
			fragment = new BrowseFragment();
			break;
		}
		// commitAllowingStateLoss lets the switch go through even after the activity state has
		// been saved, where commit would throw.
		instance.getSupportFragmentManager().beginTransaction()
				.replace(R.id.homeContent, fragment).commitAllowingStateLoss();
	}
}
