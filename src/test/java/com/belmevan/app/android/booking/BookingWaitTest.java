/*
 * Checks queueing for a full class from the home list. The row's button must read the queue label,
 * and the first click must join the waiting list. A second click on the row, found anew, is
 * refused as already queued, and the class must then appear in the user's appointments list.
 */
package com.belmevan.app.android.booking;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.Button;

import com.belmevan.app.android.HomeActivity;
import com.belmevan.app.android.activity.ActivityMyAppointment;

import org.junit.Test;

/** 约满的课排队候补（18） */
public class BookingWaitTest extends BookingTestBase {

	@Test
	public void waitForFullClassJoinsQueueOnce() throws Exception {
		signup();
		HomeActivity home = start(HomeActivity.class, new Intent().putExtra("Navi", 1));
		waitUntil(() -> row(home, "燃脂间歇骑行") != null);
		Button wait = button(row(home, "燃脂间歇骑行"));
		assertEquals("排队", wait.getText().toString());
		assertEquals("已加入候补", click(wait));
		// The row is looked up again rather than reusing the earlier button.
		assertEquals("课程已排队", click(button(row(home, "燃脂间歇骑行"))));
		ActivityMyAppointment mine = start(ActivityMyAppointment.class);
		waitUntil(() -> row(mine, "燃脂间歇骑行") != null);
	}
}
