/*
 * Tests the booking-management flows. They cover the next-class card on the My tab, the bookings
 * list, the detail dialog, and cancelling a booking or a waitlist entry with the credit returned.
 * They also cover a cancel refused on an outdated screen and a past class appearing in history
 * from settings. Each test signs up, buys credits and books through BookingTestBase helpers, then
 * waits on screens whose data arrives asynchronously. myTab waits for the card, and confirmCancel
 * goes through the detail dialog's button and the bottom popup.
 */
package com.belmevan.app.android.booking;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.belmevan.app.android.HomeActivity;
import com.belmevan.app.android.R;
import com.belmevan.app.android.activity.ActivityHistoryCourse;
import com.belmevan.app.android.activity.ActivityMyAppointment;
import com.belmevan.app.android.activity.ActivitySetting;
import com.belmevan.app.android.views.CoverBackgroundView;
import com.belmevan.app.android.views.ReserveWaitButton;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/** 我的预约（19）、预约详情（20）、取消预约或候补（21）、历史课程（22） */
public class BookingOrdersTest extends BookingTestBase {

	@Test
	public void myTabShowsNextClassAndOpensMyBookings() throws Exception {
		String phone = signup();
		buyCredits(phone, "2");
		int later = book("104");
		// book returns the seat number. The card is expected to show the class 101 booking, even
		// though 104 was booked first.
		int next = book("101");
		HomeActivity home = myTab();
		String card = texts(home.findViewById(R.id.llOrderDetail));
		assertTrue(card, card.contains("三里屯店") && card.contains("张敏") && card.contains("Bike " + next + " | 初级动感单车"));
		// The appointments tile shows the two bookings as the string "2".
		assertEquals("2", ((CoverBackgroundView) home.findViewById(R.id.myAppointment)).getItemNumber());
		home.findViewById(R.id.myAppointment).performClick();
		ActivityMyAppointment mine = start(ActivityMyAppointment.class, nextStarted(home));
		waitUntil(() -> row(mine, "Bike " + next + " | 初级动感单车") != null);
		assertTrue(texts(row(mine, "Bike " + later + " | 节奏骑行")).contains("国贸店"));
	}

	@Test
	public void bookingDetailFromCardAndRow() throws Exception {
		String phone = signup();
		buyCredits(phone, "1");
		int seat = book("101");
		HomeActivity home = myTab();
		home.findViewById(R.id.llOrderDetail).performClick();
		String detail = texts(ShadowDialog.getLatestDialog().getWindow().getDecorView());
		// The detail text uses upper-case "BIKE", while the card uses "Bike". The card's dialog
		// shows the phone number and the add-to-calendar entry.
		assertTrue(detail, detail.contains("三里屯店") && detail.contains("BIKE " + seat + " | 初级动感单车")
				&& detail.contains("010-64160001") && detail.contains("添加到日历"));
		ActivityMyAppointment mine = start(ActivityMyAppointment.class);
		waitUntil(() -> row(mine, "初级动感单车") != null);
		row(mine, "初级动感单车").performClick();
		detail = texts(ShadowDialog.getLatestDialog().getWindow().getDecorView());
		// Opened from a list row, the detail dialog offers the cancel action instead.
		assertTrue(detail, detail.contains("三里屯店") && detail.contains("BIKE " + seat + " | 初级动感单车") && detail.contains("取消预约"));
	}

	@Test
	public void cancelFromCardGivesCreditBack() throws Exception {
		String phone = signup();
		buyCredits(phone, "1");
		book("101");
		HomeActivity home = myTab();
		// The one credit bought is spent on the booking, so 0 remains, and cancelling brings it
		// back to 1.
		assertEquals("0", credits(home));
		home.findViewById(R.id.llOrderDetail).performClick();
		assertEquals("取消成功", confirmCancel());
		// Once the cancel lands, the card switches from the booked view to the no-booking view.
		waitUntil(() -> home.findViewById(R.id.llNoneReserve).getVisibility() == View.VISIBLE);
		assertEquals(View.GONE, home.findViewById(R.id.llHasReserved).getVisibility());
		assertEquals("1", credits(home));
	}

	@Test
	public void cancelBookingAndLeaveQueueFromMyBookings() throws Exception {
		String phone = signup();
		buyCredits(phone, "1");
		int seat = book("101");
		// This screen is opened before any cancel, so later it still lists the cancelled booking.
		// It also hosts the waitlist button.
		ActivityMyAppointment stale = start(ActivityMyAppointment.class);
		ReserveWaitButton wait = new ReserveWaitButton(stale);
		wait.setActivity(stale);
		// Status 1 with class "102" makes the button's click join the waitlist.
		wait.setStatus(1, "102");
		assertEquals("已加入候补", click(button(wait)));
		ActivityMyAppointment mine = start(ActivityMyAppointment.class);
		waitUntil(() -> row(mine, "燃脂间歇骑行") != null && row(mine, "初级动感单车") != null);
		// Joining the waitlist costs no credit: the balance stays 0 with one booking and one
		// waitlist entry.
		assertEquals("0", credits(mine));

		row(mine, "初级动感单车").performClick();
		assertEquals("取消成功", confirmCancel());
		assertNull(row(mine, "初级动感单车"));
		assertEquals("1", credits(mine));
		assertEquals(0, seat(openSeats(seatsOf("101")), seat));

		row(mine, "燃脂间歇骑行").performClick();
		assertEquals("已取消候补", confirmCancel());
		assertNull(row(mine, "燃脂间歇骑行"));

		// 另一页还显示着已取消的预约：再取消被拒绝，行留着，课时不变
		waitUntil(() -> row(stale, "初级动感单车") != null);
		// A cancel from the outdated screen is refused. The row stays, and a fresh screen still
		// shows 1 credit.
		row(stale, "初级动感单车").performClick();
		assertEquals("无效预约无法取消", confirmCancel());
		assertTrue(row(stale, "初级动感单车") != null);
		assertEquals("1", credits(start(ActivityMyAppointment.class)));
	}

	@Test
	public void pastClassShowsInHistoryFromSettings() throws Exception {
		String phone = signup();
		buyCredits(phone, "1");
		book("100");
		ActivitySetting settings = start(ActivitySetting.class);
		ListView list = (ListView) settings.findViewById(R.id.lvSetting);
		// The first row is built straight from the settings adapter and checked to be the history
		// entry before it is clicked.
		View history = list.getAdapter().getView(0, null, list);
		assertTrue(texts(history).contains("历史课程"));
		history.performClick();
		ActivityHistoryCourse past = start(ActivityHistoryCourse.class, nextStarted(settings));
		waitUntil(() -> row(past, "初级动感单车") != null);
		assertTrue(texts(row(past, "初级动感单车")).contains("三里屯店"));
	}

	/** 我的谷：等到下一节课的卡片到达 */
	private static HomeActivity myTab() throws Exception {
		HomeActivity home = start(HomeActivity.class, new Intent().putExtra("Navi", 0));
		// llNoneReserve turning GONE means the next-class data has arrived.
		waitUntil(() -> home.findViewById(R.id.llNoneReserve).getVisibility() == View.GONE);
		return home;
	}

	/** 详情对话框的取消按钮 → 底部确认弹窗 → 确认，返回提示 */
	private static String confirmCancel() throws Exception {
		// The confirm button is not in the dialog. It is looked up in the latest popup window that
		// btnOrder opens.
		ShadowDialog.getLatestDialog().findViewById(R.id.btnOrder).performClick();
		return click(org.robolectric.Shadows.shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.btnCancelOrder));
	}
}
