/*
 * Drives the seat-selection screen end to end against the backend shared by the whole run. Each
 * test signs up a fresh user through the base class and may buy credits. It then opens the seat
 * map, either from a course row on the home screen or directly by class id. It taps grid cells and
 * checks the toast text, the seat status held in the adapter item, and the credit badge. The
 * second test swaps the token held in the UserInfoModel singleton to act as two users, so the
 * order of setToken calls decides who each request is made as.
 */
package com.belmevan.app.android.booking;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import com.belmevan.app.android.HomeActivity;
import com.belmevan.app.android.R;
import com.belmevan.app.android.activity.ActivitySelectSeats;
import com.belmevan.app.android.model.cycle.UserInfoModel;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** 选座约课（17）：从课程行进入座位图，点空位约课、点自己的座位取消、缩放；被占的座位，没有课时 */
public class BookingSeatTest extends BookingTestBase {

	@Test
	public void reserveFromRowBooksAndCancelsSeatAndZooms() throws Exception {
		String phone = signup();
		buyCredits(phone, "2");
		// Opens HomeActivity with the Navi extra set to 1, then polls until the course row exists,
		// because the list is filled only after its data arrives.
		HomeActivity home = start(HomeActivity.class, new Intent().putExtra("Navi", 1));
		waitUntil(() -> row(home, "初级动感单车") != null);
		button(row(home, "初级动感单车")).performClick();
		// Clicking the row's button starts the seat screen; the intent from nextStarted is handed
		// to openSeats, which launches it and waits for the grid to fill.
		ActivitySelectSeats seats = openSeats(nextStarted(home));
		// The package bought with buyCredits(phone, "2") shows as 10 here; a booking takes one (10
		// → 9) and a cancel gives it back (9 → 10).
		assertEquals("10", credits(seats));
		int seat = freeSeat(seats, 0);
		// Status goes 0 → 2 on booking, and tapping the same cell again cancels it back to 0.
		assertEquals("预约成功", tapSeat(seats, seat));
		assertEquals(2, seat(seats, seat));
		assertEquals("9", credits(seats));
		assertEquals("取消成功", tapSeat(seats, seat));
		assertEquals(0, seat(seats, seat));
		assertEquals("10", credits(seats));

		View grid = seats.findViewById(R.id.gvSeats);
		seats.findViewById(R.id.btn3).performClick();
		// btn3 must set the grid width to 56 × 2 × 1.2 × 10 = 1344 pixels.
		assertEquals((int) (56 * 2 * 1.2 * 10), grid.getLayoutParams().width);
		seats.findViewById(R.id.btn1).performClick();
		// Two fingers spread from 200 to 450 pixels apart; after btn1 the pinch must leave a width
		// of 84 × 1.2 × 10 = 1008 pixels.
		pinch(grid);
		assertEquals((int) (84 * 1.2 * 10), grid.getLayoutParams().width);
	}

	@Test
	public void takenSeatCannotBeBooked() throws Exception {
		String other = signup();
		buyCredits(other, "1");
		// Her token is kept so the test can later act as her again.
		String hers = UserInfoModel.getInstance().getToken();
		// She books the first free seat of class 104, so the second user must see that seat with
		// status 1.
		int taken = book("104");
		String phone = signup();
		buyCredits(phone, "2");
		String mine = UserInfoModel.getInstance().getToken();
		ActivitySelectSeats seats = openSeats(seatsOf("104"));
		assertEquals(1, seat(seats, taken));
		tap(seats, taken);
		// settle lets pending work run, so the zero toast count is checked after any reply would
		// have arrived.
		settle();
		assertEquals(0, ShadowToast.shownToastCount());
		// 另一台手机上，她在我看着座位图时换订了另一个座位
		UserInfoModel.getInstance().setToken(hers);
		// Acting as her on a freshly opened map; the second user's map in seats is not reloaded
		// and still shows the old state.
		assertEquals("取消成功", tapSeat(openSeats(seatsOf("104")), taken));
		ActivitySelectSeats her = openSeats(seatsOf("104"));
		// Index 1 skips the first free seat, so she moves to a different seat.
		int changed = freeSeat(her, 1);
		assertEquals("预约成功", tapSeat(her, changed));
		UserInfoModel.getInstance().setToken(mine);
		// Back as the second user, the stale map still offers that seat as free; the server
		// refuses and the cell stays 0.
		assertEquals("该座位已被预约", tapSeat(seats, changed));
		assertEquals(0, seat(seats, changed));
		int first = freeSeat(seats, 1);
		assertEquals("预约成功", tapSeat(seats, first));
		// first now has status 2, so index 1 again picks a free seat other than first; the server
		// allows only one active booking per class.
		int second = freeSeat(seats, 1);
		assertEquals("有效预约订单已存在", tapSeat(seats, second));
		assertEquals(0, seat(seats, second));
		// A freshly loaded map shows the server's state: one seat is mine and exactly one credit
		// was spent.
		ActivitySelectSeats again = openSeats(seatsOf("104"));
		assertEquals(2, seat(again, first));
		assertEquals("9", credits(again));
	}

	@Test
	public void noCreditsIsToldToBuyPackage() throws Exception {
		signup();
		ActivitySelectSeats seats = openSeats(seatsOf("103"));
		// No package was bought, so the badge reads 0 and booking is refused without changing the
		// seat or the count.
		assertEquals("0", credits(seats));
		int seat = freeSeat(seats, 0);
		assertEquals("需要购买套餐", tapSeat(seats, seat));
		assertEquals(0, seat(seats, seat));
		assertEquals("0", credits(seats));
	}

	/** 滚动座位图时教练格的视图复用给座位：座位回到一格大小、没有教练格的左边距 */
	@Test
	public void recycledInstructorCellBecomesPlainSeat() throws Exception {
		signup();
		ActivitySelectSeats seats = openSeats(seatsOf("103"));
		GridView grid = (GridView) seats.findViewById(R.id.gvSeats);
		// Passing the instructor cell back as convertView for another position imitates the grid
		// recycling it while scrolling.
		View cell = grid.getAdapter().getView(4, null, grid); // 教练格：占 4 列 3 行
		// 168 pixels, 56 per row.
		assertEquals(56 * 3, cell.getLayoutParams().height);
		cell = grid.getAdapter().getView(11, cell, grid); // 1 号座位
		// The adapter must undo the wide cell's height and its left margin when it reuses the
		// view.
		assertEquals(ViewGroup.LayoutParams.WRAP_CONTENT, cell.getLayoutParams().height);
		assertEquals(0, ((ViewGroup.MarginLayoutParams) cell.findViewById(R.id.bgSeat).getLayoutParams()).leftMargin);
	}

	/** 两指张开：ScaleGridview 把比例交给选座页 */
	private static void pinch(View v) {
		// All events share one timestamp; only y differs, and event fixes x at 100.
		long t = SystemClock.uptimeMillis();
		v.dispatchTouchEvent(event(t, MotionEvent.ACTION_DOWN, 200));
		// The second pointer goes down; its index 1 is packed into the action's pointer-index
		// bits.
		v.dispatchTouchEvent(event(t, MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 200, 400));
		// The distance between the fingers grows from 200 to 300 and then to 450 pixels.
		v.dispatchTouchEvent(event(t, MotionEvent.ACTION_MOVE, 150, 450));
		v.dispatchTouchEvent(event(t, MotionEvent.ACTION_MOVE, 75, 525));
		v.dispatchTouchEvent(event(t, MotionEvent.ACTION_POINTER_UP | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 75, 525));
		v.dispatchTouchEvent(event(t, MotionEvent.ACTION_UP, 75));
	}

	/**
	 * Builds a finger event with one pointer per y value, pointer ids 0 to n-1, precision 1 and no
	 * meta state, buttons, device, edge flags, source or flags.
	 */
	private static MotionEvent event(long t, int action, int... ys) {
		MotionEvent.PointerProperties[] props = new MotionEvent.PointerProperties[ys.length];
		MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[ys.length];
		for (int i = 0; i < ys.length; i++) {
			props[i] = new MotionEvent.PointerProperties();
			props[i].id = i;
			props[i].toolType = MotionEvent.TOOL_TYPE_FINGER;
			coords[i] = new MotionEvent.PointerCoords();
			coords[i].x = 100;
			coords[i].y = ys[i];
		}
		return MotionEvent.obtain(t, t, action, ys.length, props, coords, 0, 0, 1, 1, 0, 0, 0, 0);
	}
}
