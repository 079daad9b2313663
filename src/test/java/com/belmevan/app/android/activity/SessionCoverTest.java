/*
 * Robolectric tests of the cover screen: its three-page pager with a row of indicator dots, its
 * login, register and find-course entries, and the two-press back exit. Each click's queued intent
 * is taken with nextStarted and checked by class name, and the find-course intent is then started
 * for real to see which home tab it opens. The exit test first opens a home screen under the
 * cover, then checks that both screens finish together.
 */
package com.belmevan.app.android.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.belmevan.app.android.AppTestBase;
import com.belmevan.app.android.HomeActivity;
import com.belmevan.app.android.R;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

public class SessionCoverTest extends AppTestBase {

	@Test
	public void coverPagesSwipeAndEachEntryOpensItsScreen() throws Exception {
		ActivityCover cover = start(ActivityCover.class);
		ViewPager pager = (ViewPager) cover.findViewById(R.id.coverViewPager);
		String pages = texts(pager);
		for (int i = 0; i < 3; i++) {
			// Every page's title and subtitle string, paired by index i, must appear somewhere in
			// the pager's combined text.
			assertTrue(pages, pages.contains(cover.getString(TITLES[i])) && pages.contains(cover.getString(SUBTITLES[i])));
		}
		// Worked trace: i=1 moves to item 1 and expects dot 1, i=2 to dot 2, and i=3 moves to item
		// 3 and expects dot 3 % 3 = 0, so item 3 must light the first dot.
		for (int i = 1; i <= 3; i++) { // 向左滑三次，回到第一页
			// Passing false skips the smooth-scroll animation, so the dot state can be read at
			// once.
			pager.setCurrentItem(pager.getCurrentItem() + 1, false);
			assertEquals(i % 3, selectedDot(cover));
		}
		String shown = texts(cover.getWindow().getDecorView());
		assertTrue(shown, shown.contains("登录") && shown.contains("注册") && shown.contains("找课程"));

		// Each nextStarted pops one queued intent, so each assertion sees only the intent from the
		// click just before it.
		cover.findViewById(R.id.btnLogin).performClick();
		assertEquals(ActivityLogin.class.getName(), nextStarted(cover).getComponent().getClassName());
		cover.findViewById(R.id.btnRegister).performClick();
		assertEquals(ActivityRegister.class.getName(), nextStarted(cover).getComponent().getClassName());
		cover.findViewById(R.id.tvFindCourse).performClick();
		Intent find = nextStarted(cover);
		HomeActivity home = start(HomeActivity.class, find);
		// The home content slot is read only after settle().
		settle();
		assertTrue(home.getSupportFragmentManager().findFragmentById(R.id.homeContent) instanceof BrowseFragment);
	}

	@Test
	public void backTwiceOnCoverEndsTheApp() throws Exception {
		// 退出登录后封面开在首页之上（ActivitySetting 启动新的封面）
		HomeActivity home = start(HomeActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), HomeActivity.class).putExtra("Navi", 2));
		ActivityCover cover = start(ActivityCover.class);
		KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
		// The same key event is sent twice: the first press shows the toast and leaves the cover
		// running, the second finishes it.
		cover.onKeyDown(KeyEvent.KEYCODE_BACK, back);
		assertEquals("再按一次退出GU CYCLE", ShadowToast.getTextOfLatestToast());
		assertFalse(cover.isFinishing());
		cover.onKeyDown(KeyEvent.KEYCODE_BACK, back);
		assertTrue(cover.isFinishing());
		// The home screen opened before the cover must also be finishing after the second press.
		assertTrue(home.isFinishing());
	}

	/**
	 * TITLES[i] and SUBTITLES[i] hold the string resources for page i.
	 */
	private static final int[] TITLES = { R.string.cover_title1, R.string.cover_title2, R.string.cover_title3 };
	private static final int[] SUBTITLES = { R.string.cover_subtitle1, R.string.cover_subtitle2, R.string.cover_subtitle3 };

	/** 页面下方小圆点中选中的那个 */
	private static int selectedDot(ActivityCover cover) {
		ViewGroup dots = (ViewGroup) cover.findViewById(R.id.imgNavi);
		int selected = -1;
		for (int i = 0; i < dots.getChildCount(); i++) {
			ImageView dot = (ImageView) dots.getChildAt(i).findViewById(R.id.iv_img);
			if (shadowOf(dot.getDrawable()).getCreatedFromResId() == R.drawable.page_select) {
				selected = i;
			}
		}
		return selected;
	}
}
