/*
 * Checks the remaining-credits badge on the appointments screen. After buying the 10-class
 * package, the badge must show 10 once the package list has loaded. Tapping it opens a dialog that
 * lists the three packages in order with their validity and price, and its buy button starts the
 * package selection page.
 */
package com.belmevan.app.android.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.belmevan.app.android.AppTestBase;
import com.belmevan.app.android.MainApplication;
import com.belmevan.app.android.R;
import com.belmevan.app.android.views.RemainCountView;

import java.time.Duration;
import java.util.concurrent.Callable;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/** 剩余课时标记与在售套餐（job 25） */
public class PurchaseCreditsTest extends AppTestBase {

	@Test
	public void badgeShowsCreditsAndOpensPackagesForSale() throws Exception {
		String phone = signup();
		buyCredits(phone, "2");
		ActivityMyAppointment screen = start(ActivityMyAppointment.class);
		final RemainCountView badge = (RemainCountView) screen.findViewById(R.id.remainCountView);
		final TextView count = (TextView) badge.findViewById(R.id.tvReserveCounts);
		waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				// The badge count and the package list load separately, so both are polled: the
				// count 10 and all three packages.
				return count.getVisibility() == View.VISIBLE && "10".equals(count.getText().toString())
						&& MainApplication.series.size() == 3;
			}
		});
		badge.getChildAt(0).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		// The dialog fills its rows on the main looper, so the looper is run 50 ms ahead before
		// the dialog text is read.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
		String shown = texts(dialog.getWindow().getDecorView());
		assertTrue(shown, shown.contains("剩余课时\n10\n"));
		// Packages appear in this order: 1 class for 50, 10 for 450, 20 for 800, each with its
		// validity line.
		assertTrue(shown, shown.contains("1节\n有效期30天\n¥ 50.0\n10节\n有效期90天\n¥ 450.0\n20节\n有效期180天\n¥ 800.0"));
		dialog.findViewById(R.id.btnBuy).performClick();
		Intent next = nextStarted(screen);
		assertEquals(ActivityOrderSelect.class.getName(), next.getComponent().getClassName());
	}
}
