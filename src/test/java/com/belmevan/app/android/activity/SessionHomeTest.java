/*
 * Tests the home screen's tab menu and its login gate. A guest tapping tvMyGu stays on
 * BrowseFragment and gets a login dialog leading to ActivityLogin, while a signed-in user gets
 * MyInfoFragment. Other tests cover logging out from settings back to the cover, and a guest home
 * that must still switch tabs after a second, logged-in home is destroyed. The menu ids are looked
 * up inside the current tab's view, so each tap goes through whichever fragment is showing.
 */
package com.belmevan.app.android.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.widget.TextView;

import com.belmevan.app.android.AppTestBase;
import com.belmevan.app.android.HomeActivity;
import com.belmevan.app.android.R;
import com.belmevan.app.android.model.cycle.UserInfoModel;
import com.belmevan.app.android.tools.AccessUserInfoKeeper;

import java.util.concurrent.Callable;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class SessionHomeTest extends AppTestBase {

	@Test
	public void homeMenuSwitchesTabsAndMyNeedsLogin() throws Exception {
		HomeActivity home = start(HomeActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), HomeActivity.class).putExtra("Navi", 2));
		settle();
		tap(home, R.id.tvPlan);
		assertTrue(tab(home) instanceof PlanFragment);
		tap(home, R.id.tvBrowse);
		assertTrue(tab(home) instanceof BrowseFragment);
		tap(home, R.id.tvMyGu);
		// A guest tapping My leaves BrowseFragment in place and only opens the login dialog.
		assertTrue(tab(home) instanceof BrowseFragment);
		assertEquals(ActivityLogin.class.getName(), loginFromDialog(home).getComponent().getClassName());

		signup();
		// The same home instance, without a restart, now opens MyInfoFragment, so the login state
		// is read when the tab is tapped.
		tap(home, R.id.tvMyGu);
		assertTrue(tab(home) instanceof MyInfoFragment);
	}

	@Test
	public void logoutFromSettingsReturnsToCoverAndMyAsksForLogin() throws Exception {
		signup();
		HomeActivity home = start(HomeActivity.class);
		settle();
		// A signed-in start with no Navi extra lands on MyInfoFragment.
		assertTrue(tab(home) instanceof MyInfoFragment);
		home.findViewById(R.id.tvSetting).performClick();
		final ActivitySetting setting = start(ActivitySetting.class, nextStarted(home));
		settle();
		setting.findViewById(R.id.btnLogout).performClick();
		assertEquals("退出登录成功", ShadowToast.getTextOfLatestToast());
		// Logout must queue a new cover, finish the settings screen and clear the token both in
		// memory and in saved user info.
		assertEquals(ActivityCover.class.getName(), nextStarted(setting).getComponent().getClassName());
		assertTrue(setting.isFinishing());
		assertTrue(UserInfoModel.getInstance().getToken().isEmpty());
		assertTrue(AccessUserInfoKeeper.readUserInfo(setting).getToken().isEmpty());

		// The cover is started fresh rather than from the queued intent, to then enter as a guest
		// through find-course.
		ActivityCover cover = start(ActivityCover.class);
		cover.findViewById(R.id.tvFindCourse).performClick();
		HomeActivity guest = start(HomeActivity.class, nextStarted(cover));
		settle();
		tap(guest, R.id.tvMyGu);
		assertTrue(tab(guest) instanceof BrowseFragment);
		assertEquals(ActivityLogin.class.getName(), loginFromDialog(guest).getComponent().getClassName());
	}

	@Test
	public void guestHomeSwitchesTabsAfterTheLoggedInHomeCloses() throws Exception {
		ActivityController<HomeActivity> guest = Robolectric.buildActivity(HomeActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), HomeActivity.class).putExtra("Navi", 2)).setup();
		settle();
		signup();
		// Sequence: the guest home goes to the background and a second home is created and fully
		// destroyed. The guest is then resumed, and its Plan tab must still work.
		guest.pause().stop();
		ActivityController<HomeActivity> second = Robolectric.buildActivity(HomeActivity.class).setup();
		second.pause().stop().destroy();
		guest.restart().start().resume();
		tap(guest.get(), R.id.tvPlan);
		assertTrue(tab(guest.get()) instanceof PlanFragment);
	}

	/**
	 * The id must exist in the current fragment's layout, otherwise findViewById returns null and
	 * the click throws. settle() runs after each tap so the tab has switched before it is read.
	 */
	private static void tap(HomeActivity home, int id) throws Exception {
		tab(home).getView().findViewById(id).performClick();
		settle();
	}

	/**
	 * Returns whichever fragment currently occupies homeContent, or null if none is attached.
	 */
	private static Fragment tab(HomeActivity home) {
		return home.getSupportFragmentManager().findFragmentById(R.id.homeContent);
	}

	/** “请先登录”对话框：点“登录”，返回随后启动的界面 */
	private static Intent loginFromDialog(HomeActivity home) {
		// Only the most recent dialog is examined, and its message must match the guest-login text
		// exactly.
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		assertEquals("您还尚未登录，请先登录",
				((TextView) dialog.findViewById(R.id.dialog_message)).getText().toString());
		dialog.findViewById(R.id.dialog_button).performClick();
		return nextStarted(home);
	}
}
