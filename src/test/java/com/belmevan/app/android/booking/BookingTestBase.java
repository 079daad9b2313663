/*
 * Helpers for booking tests that work through real views. They walk the window's view tree to find
 * a course row and its first button. They open the seat screen and wait for its adapter to fill,
 * find a grid position by seat number, tap cells, and wait for the toast that follows. Seat state
 * is read from the SeatInfoModel items in the grid adapter, not from drawn views. Toast helpers
 * reset the recorded toasts before clicking, so the toast they return is the one the click caused.
 */
package com.belmevan.app.android.booking;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.TextView;

import com.belmevan.app.android.AppTestBase;
import com.belmevan.app.android.R;
import com.belmevan.app.android.activity.ActivitySelectSeats;
import com.belmevan.app.android.model.cycle.SeatInfoModel;
import com.belmevan.app.android.views.RemainCountView;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** 约课测试共用：找列表里的课程行、在选座页点座位、读课时数与提示 */
public abstract class BookingTestBase extends AppTestBase {

	/** 界面上列表中课程名含 name 的那一行（由列表自己的适配器生成；没有则为 null） */
	protected static View row(Activity a, String name) {
		return row(a.getWindow().getDecorView(), name);
	}

	/**
	 * Depth-first search: an adapter-backed view has every row rebuilt from its adapter and
	 * checked for a courseName text containing name; any other view group recurses into its
	 * children, and the first hit wins.
	 */
	private static View row(View v, String name) {
		if (v instanceof AdapterView && ((AdapterView<?>) v).getAdapter() != null) {
			AdapterView<?> list = (AdapterView<?>) v;
			for (int i = 0; i < list.getAdapter().getCount(); i++) {
				// A null convertView makes the adapter build a new row, so the result is not the
				// view shown on screen.
				View r = list.getAdapter().getView(i, null, list);
				TextView course = (TextView) r.findViewById(R.id.courseName);
				if (course != null && course.getText().toString().contains(name)) {
					// 课程名可能嵌在行内的容器里：向上找到该行（吸顶列表的行外还包着 WrapperView）
					View row = course;
					// Climbing stops at a WrapperView, or where the parent is not a View, which is
					// the top of a freshly built row.
					while (row.getParent() instanceof View
							&& !row.getParent().getClass().getSimpleName().equals("WrapperView")) {
						row = (View) row.getParent();
					}
					return row;
				}
			}
		}
		if (v instanceof ViewGroup) {
			ViewGroup g = (ViewGroup) v;
			for (int i = 0; i < g.getChildCount(); i++) {
				View r = row(g.getChildAt(i), name);
				if (r != null) return r;
			}
		}
		return null;
	}

	/** 一行里的第一个按钮（课程行里即“预约/排队”） */
	protected static Button button(View v) {
		// Depth-first in child order; returns null when the tree holds no Button.
		if (v instanceof Button) return (Button) v;
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				Button b = button(((ViewGroup) v).getChildAt(i));
				if (b != null) return b;
			}
		}
		return null;
	}

	/** 选座页：ReserveWaitButton 写的参数打开，等座位图到达 */
	protected static ActivitySelectSeats openSeats(Intent intent) throws Exception {
		final ActivitySelectSeats a = start(ActivitySelectSeats.class, intent);
		final GridView grid = (GridView) a.findViewById(R.id.gvSeats);
		// The grid is filled asynchronously; without this wait, position and freeSeat would find
		// no items and throw.
		waitUntil(() -> grid.getAdapter() != null && grid.getAdapter().getCount() > 0);
		return a;
	}

	/** 座位号 number 的格子在座位图中的状态（0 空，1 他人已订，2 我的） */
	protected static int seat(ActivitySelectSeats a, int number) {
		// The grid position is found first, then the status is read from that adapter item.
		return ((SeatInfoModel) grid(a).getAdapter().getItem(position(a, number))).getStatus();
	}

	/** 选座页的参数，与 ReserveWaitButton 写的一样 */
	protected static Intent seatsOf(String classId) {
		return new Intent(RuntimeEnvironment.getApplication(), ActivitySelectSeats.class).putExtra("courseId", classId);
	}

	/** 点座位号 number 的格子，等到出现提示，返回提示文字 */
	protected static String tapSeat(ActivitySelectSeats a, int number) throws Exception {
		tap(a, number);
		return toast();
	}

	protected static void tap(ActivitySelectSeats a, int number) {
		GridView grid = grid(a);
		// Reset before clicking so toast() waits for a toast from this tap and not an earlier one.
		ShadowToast.reset();
		// Clicks a cell freshly built for that position, so the seat need not be on screen.
		grid.getAdapter().getView(position(a, number), null, grid).performClick();
	}

	/** 在该课的座位图上订下第一个空座位（后台为整个运行共用，别的测试也在订座），返回座位号 */
	protected static int book(String classId) throws Exception {
		ActivitySelectSeats a = openSeats(seatsOf(classId));
		int seat = freeSeat(a, 0);
		org.junit.Assert.assertEquals("预约成功", tapSeat(a, seat));
		return seat;
	}

	/** 座位图上第 n 个（从 0 起）空座位的座位号 */
	protected static int freeSeat(ActivitySelectSeats a, int n) {
		GridView grid = grid(a);
		for (int i = 0; i < grid.getAdapter().getCount(); i++) {
			SeatInfoModel s = (SeatInfoModel) grid.getAdapter().getItem(i);
			// n is decremented only on free seats: with n = 1, the first free seat turns n into 0
			// and the second free seat is returned.
			if (s.getStatus() == 0 && n-- == 0) return s.getSeatNumber();
		}
		// Thrown when there are fewer than n + 1 free seats; other tests booking on the shared
		// backend can use seats up.
		throw new AssertionError("没有空座位");
	}

	/** 点一下 v，等到出现提示，返回它 */
	protected static String click(View v) throws Exception {
		ShadowToast.reset();
		v.performClick();
		return toast();
	}

	/** 等到出现一个提示，返回它 */
	protected static String toast() throws Exception {
		waitUntil(() -> ShadowToast.shownToastCount() > 0);
		return ShadowToast.getTextOfLatestToast();
	}

	/** 界面上课时徽章显示的数 */
	protected static String credits(Activity a) throws Exception {
		final RemainCountView v = (RemainCountView) a.findViewById(R.id.remainCountView);
		// The figure is read only once its text view is visible.
		waitUntil(() -> v.findViewById(R.id.tvReserveCounts).getVisibility() == View.VISIBLE);
		return v.getTvReserveCounts();
	}

	private static GridView grid(ActivitySelectSeats a) {
		return (GridView) a.findViewById(R.id.gvSeats);
	}

	private static int position(ActivitySelectSeats a, int number) {
		GridView grid = grid(a);
		for (int i = 0; i < grid.getAdapter().getCount(); i++) {
			SeatInfoModel s = (SeatInfoModel) grid.getAdapter().getItem(i);
			// Cells with status above 2 are skipped, so a number matches only a free, taken or own
			// seat.
			if (s.getSeatNumber() == number && s.getStatus() <= 2) return i;
		}
		throw new AssertionError("没有座位 " + number);
	}
}
