/*
 * Tests the settings screen. One test saves push notification choices and reloads them from a new
 * page, checking each list separately. The other test, with no user signed in, checks the login
 * prompt, cache size and clearing, and the about and terms pages. openNotifications waits for the
 * saved settings to load, clickRow toggles an option through its row view, and item reads the
 * option model straight from the adapter.
 */
package com.belmevan.app.android.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;
import android.webkit.WebView;

import com.belmevan.app.android.AppTestBase;
import com.belmevan.app.android.R;
import com.belmevan.app.android.model.versionOld.SelectTypeCodeModel;
import com.belmevan.app.android.views.UISwitchButton;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.Callable;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class ExtraSettingsTest extends AppTestBase {

	/** 打开推送设置并等待读取完毕（版本更新开关在读取后为开） */
	private ActivityNotificationSetting openNotifications(Intent intent) throws Exception {
		final ActivityNotificationSetting page = start(ActivityNotificationSetting.class, intent);
		waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				// Once loading finishes, the version switch is on, so a checked switch marks the
				// point where the lists hold the loaded data.
				return ((UISwitchButton) page.findViewById(R.id.notifyVersion)).isChecked();
			}
		});
		return page;
	}

	/**
	 * Reads the adapter's model rather than the row view, so the check needs no layout and sees
	 * the stored checked state.
	 */
	private static SelectTypeCodeModel item(ActivityNotificationSetting page, int list, int i) {
		return (SelectTypeCodeModel) ((ListView) page.findViewById(list)).getAdapter().getItem(i);
	}

	private static void clickRow(ActivityNotificationSetting page, int list, int i) {
		ListView lv = (ListView) page.findViewById(list);
		lv.measure(0, 0);
		lv.layout(0, 0, 480, 2000);
		lv.getChildAt(i).performClick();
	}

	@Test
	public void notificationChoicesAreSavedEachUnderItsOwnName() throws Exception {
		signup();
		ActivityMySetting settings = start(ActivityMySetting.class);
		// With a user signed in, the tap goes straight to notification settings and no login
		// dialog appears.
		settings.findViewById(R.id.notificationSetting).performClick();
		Intent next = nextStarted(settings);
		assertEquals(ActivityNotificationSetting.class.getName(), next.getComponent().getClassName());

		ActivityNotificationSetting page = openNotifications(next);
		clickRow(page, R.id.lvCoupon, 0); // 好友使用优惠券：关
		clickRow(page, R.id.lvOrder, 2); // 消费完成确认：关
		page.findViewById(R.id.btnSave).performClick();
		waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				return "设置成功".equals(ShadowToast.getTextOfLatestToast());
			}
		});

		// A second, new page loads the choices again, so the asserts below see what was saved, not
		// the first page's state in memory.
		page = openNotifications(new Intent());
		// Each list is checked on its own: the clicked row is off and row 1 of each list stays on,
		// so saving one list did not change the other.
		assertFalse(item(page, R.id.lvCoupon, 0).isChecked());
		assertTrue(item(page, R.id.lvCoupon, 1).isChecked());
		assertFalse(item(page, R.id.lvOrder, 2).isChecked());
		assertTrue(item(page, R.id.lvOrder, 1).isChecked());
	}

	@Test
	public void clearCacheAboutAndTerms() throws Exception {
		ActivityMySetting settings = start(ActivityMySetting.class);
		// 未登录时推送设置先要求登录
		settings.findViewById(R.id.notificationSetting).performClick();
		// No user is signed in, so the tap shows a dialog. Its button leads to the login activity.
		Dialog login = ShadowDialog.getLatestDialog();
		login.findViewById(R.id.dialog_button).performClick();
		assertEquals(ActivityLogin.class.getName(), nextStarted(settings).getComponent().getClassName());

		// Writes 4096 bytes into a subfolder of the cache so the settings page has a known cache
		// size to show.
		File junk = new File(settings.getCacheDir(), "img/cached.jpg");
		junk.getParentFile().mkdirs();
		FileOutputStream out = new FileOutputStream(junk);
		out.write(new byte[4096]);
		out.close();
		// The activity is started again so that it measures the cache after the file was written.
		settings = start(ActivityMySetting.class);
		TextView size = (TextView) settings.findViewById(R.id.cleanMemory).findViewById(R.id.itemInfoTV);
		// 4096 bytes / 1024 = 4.00KB. After clearing, the page shows "0KB" with no decimals.
		assertEquals("4.00KB", size.getText().toString());
		settings.findViewById(R.id.cleanMemory).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.dialog_button).performClick();
		assertFalse(junk.exists());
		assertEquals("0KB", size.getText().toString());

		settings.findViewById(R.id.aboutApp).performClick();
		Intent about = nextStarted(settings);
		// nextStarted only returns the intent, so the about activity is started by hand with it to
		// check the title and the URL the WebView loaded.
		ActivityShowWebview web = start(ActivityShowWebview.class, about);
		assertTrue(texts(web.getWindow().getDecorView()).contains("关于热炼"));
		assertEquals("http://static.fitness.example/about/aboutApp.html",
				shadowOf((WebView) web.findViewById(R.id.show_webView)).getLastLoadedUrl());

		settings.findViewById(R.id.protocolService).performClick();
		ActivityServiceProtocol terms = start(ActivityServiceProtocol.class, nextStarted(settings));
		assertTrue(texts(terms.getWindow().getDecorView()).contains("服务条款"));
	}
}
