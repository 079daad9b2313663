package com.belmevan.app.android.views;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;

import com.belmevan.app.android.AppTestBase;
import com.belmevan.app.android.MainApplication;
import com.belmevan.app.android.R;
import com.belmevan.app.android.activity.ActivityShowWebview;
import com.velvanex.cycleViewPager.ADInfo;
import com.velvanex.cycleViewPager.CycleViewPager;

import java.util.ArrayList;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.robolectric.Robolectric;

public class DetailAdvertTest extends AppTestBase {

	@Test
	public void popUpAdThenCarouselOpensAdPage() throws Exception {
		signup();
		Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
		final NavigationAdDialog popUp = popUp(screen, "drawable://" + R.drawable.cover1);
		waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				return popUp.findViewById(R.id.ad_layout).getVisibility() == View.VISIBLE;
			}
		});
		assertNotNull(((ImageView) popUp.findViewById(R.id.ad_content)).getDrawable());
		popUp.findViewById(R.id.ad_close).performClick();
		assertFalse(popUp.isShowing());

		FragmentActivity home = Robolectric.buildActivity(FragmentActivity.class).setup().get();
		CoverADView carousel = carousel(home, 2);
		ViewPager pager = carousel.getCycleViewPager().getViewPager();
		assertEquals(4, pager.getAdapter().getCount());
		assertEquals(1, pager.getCurrentItem());
		carousel.getViews().get(1).performClick();
		Intent page = nextStarted(home);
		assertEquals(ActivityShowWebview.class.getName(), page.getComponent().getClassName());
		assertEquals("新人课时包", page.getStringExtra("title"));
		assertEquals("http://www.gucycle.example/ad/1.html", page.getStringExtra("web_url"));
	}

	/** 多条广告按间隔自动翻到下一条；只有一条时不翻；没有广告时轮播隐藏 */
	@Test
	public void carouselTurnsOnlyWithSeveralAds() throws Exception {
		FragmentActivity home = Robolectric.buildActivity(FragmentActivity.class).setup().get();
		ViewPager pager = carousel(home, 2).getCycleViewPager().getViewPager();
		shadowOf(Looper.getMainLooper()).idleFor(MainApplication.adCycleInterval + 100, TimeUnit.MILLISECONDS);
		assertEquals(2, pager.getCurrentItem());

		FragmentActivity other = Robolectric.buildActivity(FragmentActivity.class).setup().get();
		pager = carousel(other, 1).getCycleViewPager().getViewPager();
		assertEquals(3, pager.getAdapter().getCount());
		shadowOf(Looper.getMainLooper()).idleFor(MainApplication.adCycleInterval + 100, TimeUnit.MILLISECONDS);
		assertEquals(1, pager.getCurrentItem());

		FragmentActivity none = Robolectric.buildActivity(FragmentActivity.class).setup().get();
		assertEquals(View.GONE, ((View) carousel(none, 0).getCycleViewPager().getViewPager().getParent()).getVisibility());
	}

	/** 广告图片取不到时不显示弹窗 */
	@Test
	public void popUpClosesWhenImageCannotLoad() throws Exception {
		Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
		final NavigationAdDialog popUp = popUp(screen, System.getProperty("api.server") + "/ads/missing.jpg");
		waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				return !popUp.isShowing();
			}
		});
		assertTrue(popUp.findViewById(R.id.ad_layout).getVisibility() != View.VISIBLE);
	}

	private static NavigationAdDialog popUp(Activity screen, String imageUrl) {
		NavigationAdDialog dialog = new NavigationAdDialog.Builder(screen).setImgUrl(imageUrl)
				.setCloseButton(new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface d, int which) {
						d.dismiss();
					}
				}).create();
		dialog.show();
		return dialog;
	}

	/** 宿主界面的做法：放入轮播视图，交给它布局里的轮播 fragment，再放入广告 */
	private static CoverADView carousel(FragmentActivity host, int count) {
		CoverADView.getInstance().clearInstance();
		CoverADView carousel = CoverADView.getInstance();
		carousel.setActivity(host, host);
		host.setContentView(carousel.getCycleView());
		carousel.setCycleViewPager((CycleViewPager) host.getSupportFragmentManager()
				.findFragmentById(R.id.fragment_cycle_viewpager_content));
		ArrayList<ADInfo> ads = new ArrayList<ADInfo>();
		String[] titles = { "新人课时包", "夜骑派对" };
		for (int i = 0; i < count; i++) {
			ADInfo ad = new ADInfo();
			ad.setTitle(titles[i]);
			ad.setAdImgUrl(System.getProperty("api.server") + "/ad/" + (i + 1) + ".jpg");
			ad.setAdLinkUrl("http://www.gucycle.example/ad/" + (i + 1) + ".html");
			ads.add(ad);
		}
		carousel.setAds(ads);
		carousel.initialize();
		return carousel;
	}
}
