/*
 * Checks that each web-page screen loads its expected address. Settings rows 3 and 4 open the web
 * view with the FAQ and terms titles. The service-terms and coupon-rules screens load their own
 * fixed URLs. The loaded helper reads the last URL a WebView was asked to load from its
 * Robolectric shadow.
 */
package com.belmevan.app.android.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.webkit.WebView;
import android.widget.ListView;

import com.belmevan.app.android.AppTestBase;
import com.belmevan.app.android.R;
import com.belmevan.app.android.activity.ActivityCouponProtocol;
import com.belmevan.app.android.activity.ActivityServiceProtocol;
import com.belmevan.app.android.activity.ActivitySetting;
import com.belmevan.app.android.activity.ActivityShowWebview;

import org.junit.Test;

public class AccountWebPageTest extends AppTestBase {

	/** 设置 › 常见问题 / 服务条款：网页界面显示标题并载入网址；服务条款、优惠券规则界面载入各自的网址 */
	@Test
	public void webPagesLoadTheirUrls() throws Exception {
		ActivitySetting setting = start(ActivitySetting.class);
		ListView list = (ListView) setting.findViewById(R.id.lvSetting);
		list.getAdapter().getView(3, null, list).performClick();
		Activity faq = start(ActivityShowWebview.class, nextStarted(setting));
		assertTrue(texts(faq.findViewById(R.id.head_title_view)).contains("常见问题"));
		// Compared exactly, so the URL the app builds from its base address must match character
		// for character.
		assertEquals("http://www.spinstudio.example//faq.html", loaded(faq, R.id.show_webView));
		list.getAdapter().getView(4, null, list).performClick();
		Activity terms = start(ActivityShowWebview.class, nextStarted(setting));
		assertTrue(texts(terms.findViewById(R.id.head_title_view)).contains("服务条款"));
		assertEquals("http://www.spinstudio.example//TermOfUse.html", loaded(terms, R.id.show_webView));

		// Service terms load into their own service_protocol WebView, not show_webView.
		assertEquals("http://www.app-site.example/about/TermOfUse.html",
				loaded(start(ActivityServiceProtocol.class), R.id.service_protocol));
		assertEquals("http://www.fitnessapp.example/about/couponusage.html",
				loaded(start(ActivityCouponProtocol.class), R.id.show_webView));
	}

	private static String loaded(Activity a, int id) {
		// Returns null if the view was never asked to load anything.
		return shadowOf((WebView) a.findViewById(id)).getLastLoadedUrl();
	}
}
