/*
 * Checks that the settings list opens the purchase history, and that after one 10-class purchase
 * the history shows exactly that row and hides the empty-list notice.
 */
package com.belmevan.app.android.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;

import com.belmevan.app.android.AppTestBase;
import com.belmevan.app.android.R;

import java.time.Duration;
import java.util.concurrent.Callable;

import org.junit.Test;

/** 支付信息：购买记录（job 27） */
public class PurchaseHistoryTest extends AppTestBase {

	@Test
	public void settingsOpensPurchaseHistory() throws Exception {
		String phone = signup();
		buyCredits(phone, "2");
		ActivitySetting setting = start(ActivitySetting.class);
		ListView rows = (ListView) setting.findViewById(R.id.lvSetting);
		// Running the main looper for 50 ms lets the settings list create its rows before row 1 is
		// clicked.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
		rows.getChildAt(1).performClick();
		Intent next = nextStarted(setting);
		assertEquals(ActivityPayInfo.class.getName(), next.getComponent().getClassName());

		ActivityPayInfo payInfo = start(ActivityPayInfo.class, next);
		final ListView list = (ListView) payInfo.findViewById(R.id.listView);
		waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				// The looper is run inside the poll so that each check sees rows added by the
				// asynchronous load.
				shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
				return list.getChildCount() == 1;
			}
		});
		String shown = texts(list);
		assertTrue(shown, shown.contains("10节常规套餐\n¥ 450.0\n有效期90天"));
		assertEquals(View.GONE, payInfo.findViewById(R.id.tvNoData).getVisibility());
	}
}
