/*
 * Shows the coupon usage rules as a web page in a full-screen WebView, under a header bar that
 * carries the page title.
 */
package com.belmevan.app.android.activity;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;

import com.belmevan.app.android.R;
import com.belmevan.app.android.views.CustomProgressDialog;
import com.belmevan.app.android.views.HeaderTitleView;

public class ActivityCouponProtocol extends BaseActivity implements
		View.OnClickListener {

	private HeaderTitleView header_title;
	private CustomProgressDialog progDialog;
	private WebView web_view;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_web_view);

		header_title = (HeaderTitleView) findViewById(R.id.head_title_view);
		header_title.setActivity(this);
		header_title.setTitle("优惠券使用规则");
		web_view = (WebView) findViewById(R.id.show_webView);
		// JavaScript is switched on so that scripts on the rules page run.
		web_view.getSettings().setJavaScriptEnabled(true);
		web_view.loadUrl("http://www.fitnessapp.example/about/couponusage.html");

	}

	/**
	 * Only the default branch exists, so a click on any view does nothing here.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		default:
			break;
		}

	}
}
