/*
 * Drives the coach screens end to end: from the home coach grid into a coach's detail page, then
 * favouriting, sharing and the coach's own timetable. It also opens that timetable screen directly
 * and steps through its date strip. Both tests rely on coach id 1 (张敏) and on class names that
 * also appear in the plan timetable. Each test waits for asynchronously loaded lists before
 * asserting.
 */
package com.belmevan.app.android.activity;

import static com.belmevan.app.android.activity.BrowseCityTest.rows;
import static com.belmevan.app.android.activity.BrowseCityTest.waitRows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import com.belmevan.app.android.AppTestBase;
import com.belmevan.app.android.HomeActivity;
import com.belmevan.app.android.R;
import com.belmevan.app.android.views.FavoriteAreaView;
import com.belmevan.app.android.views.RecommenFriendDialog;

import java.util.concurrent.Callable;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** 教练详情与课程表（工作 12、13） */
public class BrowseCoachTest extends AppTestBase {

	/**
	 * Builds the detail intent for coach id 1, the same coach that the grid's first row opens, so
	 * a second detail screen can be checked against the first.
	 */
	private static Intent coachIntent() {
		return new Intent(RuntimeEnvironment.getApplication(), ActivityCoachDetail.class).putExtra("coachId", 1);
	}

	@Test
	public void instructorDetailShowsBioClassesAndOffersFavouriteShareAndAllClasses() throws Exception {
		signup();
		// Extra "Navi" 2 makes the home screen show the coach grid, whose rows the next wait
		// expects.
		HomeActivity home = start(HomeActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), HomeActivity.class).putExtra("Navi", 2));
		AbsListView coaches = (AbsListView) home.findViewById(R.id.gvCoachList);
		waitRows(coaches, "张敏|李强|");
		// Clicking row 0 (张敏) queues the detail intent that nextStarted returns on the next line.
		coaches.getAdapter().getView(0, null, coaches).performClick();
		final ActivityCoachDetail detail = start(ActivityCoachDetail.class, nextStarted(home));
		final ListView next = (ListView) detail.findViewById(R.id.lvWillStart);
		// The upcoming-class list fills after a load, so the test waits for one class before
		// asserting on the other.
		waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				return rows(next).contains("节奏骑行");
			}
		});
		assertTrue(rows(next).contains("初级动感单车"));
		assertEquals("张敏", ((TextView) detail.findViewById(R.id.coachName)).getText().toString());
		assertEquals("关于张敏", ((TextView) detail.findViewById(R.id.tvAboutCoach)).getText().toString());
		assertEquals("国家一级单车教练，执教六年。", ((TextView) detail.findViewById(R.id.tvCoachDescribe)).getText().toString());

		detail.findViewById(R.id.favoriteArea).findViewById(R.id.rlFav).performClick();
		waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				return "收藏教练成功".equals(ShadowToast.getTextOfLatestToast());
			}
		});
		// A fresh detail screen for the same coach must load a favourite flag of 1. That shows the
		// favourite was stored and read back, not only toggled in the first screen's view.
		final FavoriteAreaView again = (FavoriteAreaView) start(ActivityCoachDetail.class, coachIntent())
				.findViewById(R.id.favoriteArea);
		waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				return again.getFavFlag() == 1;
			}
		});

		detail.findViewById(R.id.ivShare).performClick();
		Dialog share = ShadowDialog.getLatestDialog();
		assertTrue(share instanceof RecommenFriendDialog && share.isShowing());

		// The all-classes entry must hand over type 2 with the coach's id and name; the second
		// test builds exactly this intent.
		detail.findViewById(R.id.rlCoachCourse).performClick();
		Intent classes = nextStarted(detail);
		assertEquals(ActivityCourseMain.class.getName(), classes.getComponent().getClassName());
		assertEquals(2, classes.getIntExtra("type", 0));
		assertEquals(1, classes.getIntExtra("insId", 0));
		assertEquals("张敏", classes.getStringExtra("insName"));
	}

	@Test
	public void instructorTimetableByDate() throws Exception {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), ActivityCourseMain.class)
				.putExtra("type", 2).putExtra("insName", "张敏").putExtra("insId", 1);
		ActivityCourseMain main = start(ActivityCourseMain.class, intent);
		assertTrue(texts(main.findViewById(R.id.head_title_view)).contains("张敏的课程"));
		final View none = main.findViewById(R.id.llNoneCourse);
		// 今天没有张敏的课
		waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				return none.getVisibility() == View.VISIBLE;
			}
		});
		ListView list = (ListView) main.findViewById(R.id.lvCourse);
		ViewGroup dates = (ViewGroup) main.findViewById(R.id.llDates);
		// Date children count days from today. Child 1 holds the 08:00 class and child 3 the 16:00
		// class, matching this coach's classes on days 1 and 3 of the plan timetable.
		dates.getChildAt(1).performClick();
		waitRows(list, "收藏\n08:00\n张敏\n初级动感单车\n预约|");
		dates.getChildAt(3).performClick();
		waitRows(list, "收藏\n16:00\n张敏\n节奏骑行\n预约|");
		// Once a date has classes, the empty-state view must be hidden again.
		assertEquals(View.GONE, none.getVisibility());
	}
}
