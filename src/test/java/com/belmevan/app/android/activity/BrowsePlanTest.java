/*
 * Covers the plan tab of the home screen: a timetable grouped under date headers, reserve,
 * wait-list and favourite actions on rows, and the filter screens for studio, time band and
 * weekday. The filters feed the timetable through the shared FilterConditionModel singleton.
 * Filter results travel back through startActivityForResult, which open and giveBack replay by
 * hand. The plan screen reloads on pause and resume. Static state in FilterConditionModel and
 * MainApplication outlives each test, so resetFilter clears it first. Expected timetable text is
 * built from today's date by header and all.
 */
package com.belmevan.app.android.activity;

import static com.belmevan.app.android.activity.BrowseCityTest.rows;
import static com.belmevan.app.android.activity.BrowseCityTest.waitRows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.belmevan.app.android.AppTestBase;
import com.belmevan.app.android.HomeActivity;
import com.belmevan.app.android.MainApplication;
import com.belmevan.app.android.R;
import com.belmevan.app.android.adapter.StickyHeaderAdapter;
import com.belmevan.app.android.model.cycle.ClassItemModel;
import com.belmevan.app.android.model.cycle.FilterConditionModel;
import com.belmevan.app.android.views.FavoriteCycleClassView;
import com.velvanex.stickylistheader.stickylistheaders.StickyListHeadersListView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;
import java.util.concurrent.Callable;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

/** 健身计划：按日期分组的课表、行内预约/排队/收藏、筛选（工作 14、15） */
public class BrowsePlanTest extends AppTestBase {

	/**
	 * Controller for the home screen on the plan tab, kept so tests can pause and resume it to
	 * trigger a reload.
	 */
	private ActivityController<HomeActivity> plan;

	@Before
	public void resetFilter() {
		// Without this reset, a filter left by an earlier test would narrow the timetable and
		// break the expected rows.
		FilterConditionModel.getInstance().clearInstance();
		FilterConditionModel.getInstance().setDoFilterFlag(0);
		MainApplication.planFavFlag = 0;
		MainApplication.logoutRefreshFlag = 0;
	}

	/** 今天起第 day 天的分组标题，如“12月24日 周四” */
	private static String header(int day) {
		Calendar c = Calendar.getInstance(Locale.CHINA);
		c.add(Calendar.DAY_OF_MONTH, day);
		String[] weeks = { "周日", "周一", "周二", "周三", "周四", "周五", "周六" };
		// Calendar.MONTH is zero-based, hence the +1. DAY_OF_WEEK runs from 1 (Sunday) to 7, so
		// weeks[DAY_OF_WEEK - 1] maps Sunday to 周日.
		return (c.get(Calendar.MONTH) + 1) + "月" + c.get(Calendar.DAY_OF_MONTH) + "日 " + weeks[c.get(Calendar.DAY_OF_WEEK) - 1];
	}

	private ListView openPlan() {
		// "Navi" 1 selects the plan tab; setup() runs the activity through create, start and
		// resume.
		plan = Robolectric.buildActivity(HomeActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), HomeActivity.class).putExtra("Navi", 1)).setup();
		// StickyListHeadersListView 内的列表
		return (ListView) ((ViewGroup) plan.get().findViewById(R.id.stickyListHeader)).getChildAt(0);
	}

	/**
	 * All five classes in their expected order: two on day 1, two on day 2 and one on day 3. Each
	 * %s is a date header, which appears only in the first row of its group. Row 1 (李强 19:30)
	 * shows 排队 because it is full; the others show 预约.
	 */
	private static final String ALL = "%s\n收藏\n08:00 - 三里屯店\n张敏\n初级动感单车\n预约|收藏\n19:30 - 三里屯店\n李强\n燃脂间歇骑行\n排队|"
			+ "%s\n收藏\n12:00 - 国贸店\n李强\n午间快骑\n预约|收藏\n20:00 - 静安店\n王芳\n燃脂骑行\n预约|%s\n收藏\n16:00 - 国贸店\n张敏\n节奏骑行\n预约|";

	private static String all() {
		// Headers for days 1 to 3 after today; the expected timetable has nothing today.
		return String.format(ALL, header(1), header(2), header(3));
	}

	@Test
	public void timetableGroupedByDateWithReserveWaitAndFavouriteOnRows() throws Exception {
		signup();
		final ListView list = openPlan();
		HomeActivity home = plan.get();
		waitRows(list, all());

		// Row 0 is bookable, so its button opens seat selection for course 101.
		button(list.getAdapter().getView(0, null, list)).performClick();
		Intent seats = nextStarted(home);
		assertEquals(ActivitySelectSeats.class.getName(), seats.getComponent().getClassName());
		assertEquals("101", seats.getStringExtra("courseId"));

		// Row 1 is full: the first click joins the wait list, and a second click is refused as
		// already queued.
		View full = button(list.getAdapter().getView(1, null, list));
		full.performClick();
		waitToast("已加入候补");
		full.performClick();
		waitToast("课程已排队");

		// Row 3 is the 20:00 王芳 class.
		list.getAdapter().getView(3, null, list).findViewById(R.id.favoriteCycleClassView)
				.findViewById(R.id.rlFav).performClick();
		waitToast("收藏成功");
		// 收藏后又点了筛选的“搜索”（条件不变）：回到本页时两处都要求刷新，两个应答都到后课表仍只有一份
		start(ActivityFilter.class).findViewById(R.id.btnSearch).performClick();
		// Pausing and resuming makes the plan screen act on the pending refresh requests.
		plan.pause().resume();
		// Waits for both the full list of five and the favourite flag on row 3, which proves the
		// reload included the new favourite.
		waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				return list.getAdapter().getCount() == 5 && ((FavoriteCycleClassView) list.getAdapter()
						.getView(3, null, list).findViewById(R.id.favoriteCycleClassView)).getFavFlag() == 1;
			}
		});
		// After any late reply has landed, the count must still be 5 rather than 10.
		settle();
		assertEquals(5, list.getAdapter().getCount());
	}

	/** 取消分组头的点击回调后，复用的行里的分组头被点：什么也不做 */
	@Test
	public void headerTappedAfterClickListenerCleared() throws Exception {
		ListView list = openPlan();
		waitRows(list, all());
		// Row 0 is first built fresh so the next call can pass it back as convertView, which takes
		// the reuse path.
		View row = list.getAdapter().getView(0, null, list);
		((StickyListHeadersListView) plan.get().findViewById(R.id.stickyListHeader)).setOnHeaderClickListener(null);
		row = list.getAdapter().getView(0, row, list);
		// The header is the row's first child; the click only has to complete without throwing.
		View head = ((ViewGroup) row).getChildAt(0);
		assertEquals(header(1) + "\n", texts(head));
		head.performClick();
	}

	/** 行内“预约/排队”按钮（ReserveWaitButton 里的 Button） */
	private static View button(View row) {
		// btnStatus wraps a layout whose first child is the actual button, hence two getChildAt(0)
		// steps.
		ViewGroup status = (ViewGroup) row.findViewById(R.id.btnStatus);
		return ((ViewGroup) status.getChildAt(0)).getChildAt(0);
	}

	/**
	 * Toasts appear after asynchronous replies, so the latest one is checked until it matches.
	 */
	private static void waitToast(final String text) throws Exception {
		waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				return text.equals(ShadowToast.getTextOfLatestToast());
			}
		});
	}

	/** 从 from 打开的下一个界面（startActivityForResult） */
	private static <T extends Activity> T open(Activity from, Class<T> cls, ShadowActivity.IntentForResult[] req) {
		// req is a one-slot holder so the caller keeps the request for giveBack. Each call
		// overwrites req[0], so giveBack must run before the next open.
		req[0] = shadowOf(from).getNextStartedActivityForResult();
		assertEquals(cls.getName(), req[0].intent.getComponent().getClassName());
		return start(cls, req[0].intent);
	}

	/** 结果交回上一界面 */
	private static void giveBack(Activity to, ShadowActivity.IntentForResult req, Activity from) {
		// The chosen screen must have finished itself; its result code and intent are then
		// delivered to the opener as onActivityResult would receive them.
		assertTrue(from.isFinishing());
		shadowOf(to).receiveResult(req.intent, shadowOf(from).getResultCode(), shadowOf(from).getResultIntent());
	}

	@Test
	public void filterByStudioTimeAndWeekdayKeepsOnlyMatchingClasses() throws Exception {
		ListView list = openPlan();
		waitRows(list, all());
		ShadowActivity.IntentForResult[] req = new ShadowActivity.IntentForResult[1];
		plan.get().findViewById(R.id.ivFilter).performClick();
		ActivityFilter filter = open(plan.get(), ActivityFilter.class, req);

		filter.findViewById(R.id.rlStudioFilter).performClick();
		ActivityFilterStudios studios = open(filter, ActivityFilterStudios.class, req);
		ListView lv = (ListView) studios.findViewById(R.id.lvStudios);
		waitRows(lv, "全部场馆|三里屯店|国贸店|");
		// Row 0 (全部场馆) is clicked before row 2, leaving only 国贸店 selected, as the summary text
		// shows.
		lv.getAdapter().getView(0, null, lv).performClick();
		lv.getAdapter().getView(2, null, lv).performClick();
		studios.findViewById(R.id.btnConfirm).performClick();
		giveBack(filter, req[0], studios);
		assertEquals("国贸店", ((TextView) filter.findViewById(R.id.tvStudios)).getText().toString());

		filter.findViewById(R.id.rlTimeFilter).performClick();
		ActivityFilterTimes times = open(filter, ActivityFilterTimes.class, req);
		lv = (ListView) times.findViewById(R.id.lvTimes);
		// Same pattern for time bands: row 0, then row 3, leaving a single afternoon band.
		lv.getAdapter().getView(0, null, lv).performClick();
		lv.getAdapter().getView(3, null, lv).performClick();
		times.findViewById(R.id.btnConfirm).performClick();
		giveBack(filter, req[0], times);
		assertEquals("下午 14:30-18:30", ((TextView) filter.findViewById(R.id.tvTimes)).getText().toString());

		// Searching finishes the filter screen. The plan reloads on resume, and only the 16:00 国贸店
		// class on day 3 matches.
		filter.findViewById(R.id.btnSearch).performClick();
		assertTrue(filter.isFinishing());
		plan.pause().resume();
		waitRows(list, header(3) + "\n收藏\n16:00 - 国贸店\n张敏\n节奏骑行\n预约|");

		// 再去掉那一天（星期）：没有符合的课程
		plan.get().findViewById(R.id.btnGoFilter).performClick();
		filter = open(plan.get(), ActivityFilter.class, req);
		Calendar day3 = Calendar.getInstance();
		day3.add(Calendar.DAY_OF_MONTH, 3);
		((ViewGroup) filter.findViewById(R.id.llWeeks)).getChildAt((day3.get(Calendar.DAY_OF_WEEK) + 5) % 7).performClick();
		filter.findViewById(R.id.btnSearch).performClick();
		plan.pause().resume();
		final View none = plan.get().findViewById(R.id.llNoResult);
		waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				return none.getVisibility() == View.VISIBLE;
			}
		});
		assertEquals("", rows(list));

		// 重置：全部课程
		plan.get().findViewById(R.id.rlFilter).performClick();
		filter = open(plan.get(), ActivityFilter.class, req);
		// Reset clears every condition, so the full timetable returns with the 全部课程 summary and
		// the no-result view hidden.
		filter.findViewById(R.id.btnReset).performClick();
		filter.findViewById(R.id.btnSearch).performClick();
		plan.pause().resume();
		waitRows(list, all());
		assertEquals("全部课程", ((TextView) plan.get().findViewById(R.id.filterResult)).getText().toString());
		assertEquals(View.GONE, none.getVisibility());
	}

	@Test
	public void weekdayIdsRunFromSundayZeroAndAllSelectedMeansNoLimit() throws Exception {
		ActivityFilter filter = start(ActivityFilter.class);
		ViewGroup weeks = (ViewGroup) filter.findViewById(R.id.llWeeks);
		assertEquals("周一", ((TextView) weeks.getChildAt(0).findViewById(R.id.tvWeek)).getText().toString());
		// Every weekday starts selected, so these clicks drop Monday and Sunday. With ids counted
		// from Sunday as 0, the rest are 2 to 6.
		weeks.getChildAt(0).performClick(); // 周一
		weeks.getChildAt(6).performClick(); // 周日
		filter.findViewById(R.id.btnSearch).performClick();
		FilterConditionModel model = FilterConditionModel.getInstance();
		assertEquals("2,3,4,5,6", model.getDateIds());
		// Flag 1 tells the plan screen a filter is in force.
		assertEquals(1, model.getDoFilterFlag());
		// 重新打开：只选周日
		filter = start(ActivityFilter.class);
		weeks = (ViewGroup) filter.findViewById(R.id.llWeeks);
		for (int i = 1; i < 6; i++) {
			weeks.getChildAt(i).performClick();
		}
		weeks.getChildAt(6).performClick();
		filter.findViewById(R.id.btnSearch).performClick();
		assertEquals("0", model.getDateIds());

		// 时段全选即不限：编号为空
		ActivityFilterTimes times = start(ActivityFilterTimes.class);
		ListView lv = (ListView) times.findViewById(R.id.lvTimes);
		// Clicking row 1 twice returns the bands to where they started. With all bands selected,
		// the result carries empty ids and the name 全天.
		lv.getAdapter().getView(1, null, lv).performClick();
		lv.getAdapter().getView(1, null, lv).performClick();
		times.findViewById(R.id.btnConfirm).performClick();
		assertEquals("", shadowOf(times).getResultIntent().getStringExtra("timeIds"));
		assertEquals("全天", shadowOf(times).getResultIntent().getStringExtra("timeNames"));
		times = start(ActivityFilterTimes.class);
		lv = (ListView) times.findViewById(R.id.lvTimes);
		// Rows 2 and 3 on a fresh screen yield ids "1,4", so an id is not its row index.
		lv.getAdapter().getView(2, null, lv).performClick();
		lv.getAdapter().getView(3, null, lv).performClick();
		times.findViewById(R.id.btnConfirm).performClick();
		assertEquals("1,4", shadowOf(times).getResultIntent().getStringExtra("timeIds"));
	}

	@Test
	public void classesGroupUnderTheirDate() {
		// A bare adapter (null second argument) is enough because only grouping is tested, not a
		// list view.
		StickyHeaderAdapter adapter = new StickyHeaderAdapter(RuntimeEnvironment.getApplication(), null);
		ArrayList<ClassItemModel> list = new ArrayList<ClassItemModel>();
		// Six classes on three dates: two on 2030-01-01, one on 01-02 and three on 01-05.
		String[] times = { "2030-01-01 08:00:00", "2030-01-01 19:00:00", "2030-01-02 12:00:00", "2030-01-05 09:00:00",
				"2030-01-05 10:00:00", "2030-01-05 20:00:00" };
		for (String t : times) {
			ClassItemModel m = new ClassItemModel();
			m.setClassTime(t);
			list.add(m);
		}
		adapter.setData(list);
		// updateData derives the sections from the data given to setData, so it must run before
		// any section query.
		adapter.updateData();
		assertEquals(3, adapter.getSections().length);
		// Header ids number the dates in order, so each class carries the index of its date group.
		long[] expected = { 0, 0, 1, 2, 2, 2 };
		for (int i = 0; i < times.length; i++) {
			assertEquals(expected[i], adapter.getHeaderId(i));
		}
		// Section 2 (01-05) starts at position 3, the first class on that date.
		assertEquals(3, adapter.getPositionForSection(2));
		// Position 5 falls in the 01-05 group, so its header shows that date with its weekday.
		assertEquals("1月5日 周六", ((TextView) adapter.getHeaderView(5, null, new android.widget.FrameLayout(
				RuntimeEnvironment.getApplication())).findViewById(R.id.tvTitle)).getText().toString());
	}
}
