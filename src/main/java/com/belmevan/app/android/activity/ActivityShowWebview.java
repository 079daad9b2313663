/*
 * Shows a page in an in-app WebView: the header shows the title extra and the view loads the
 * web_url extra with JavaScript turned on.
 */
package com.belmevan.app.android.activity;

import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.belmevan.app.android.R;
import com.belmevan.app.android.views.HeaderTitleView;

/**
 * 网页显示(常见问题、服务条款、推送消息等)
 * 参数：title 标题，web_url 网址
 */
public class ActivityShowWebview extends BaseActivity {

	private HeaderTitleView header_title;
	private WebView web_view;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_web_view);

		header_title = (HeaderTitleView) findViewById(R.id.head_title_view);
		header_title.setActivity(this);
		header_title.setTitle(getIntent().getStringExtra("title"));
		web_view = (WebView) findViewById(R.id.show_webView);
		web_view.getSettings().setJavaScriptEnabled(true);
		// A plain WebViewClient makes links open inside this WebView instead of being handed to an
		// external browser.
		web_view.setWebViewClient(new WebViewClient());
		web_view.loadUrl(getIntent().getStringExtra("web_url"));
	}
}
