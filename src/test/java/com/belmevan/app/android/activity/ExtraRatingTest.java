/*
 * Covers the course rating page and the comments page that reads ratings back. openRating fills
 * the intent extras the page needs, submit clicks submit and confirms the result dialog, and
 * comments opens the list of comments for that course and returns its text. One test rates a class
 * (order type 1) with five stars. The other rates a group buy (order type 2) with two stars,
 * anonymously, after opening the complaint page.
 */
package com.belmevan.app.android.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.belmevan.app.android.AppTestBase;
import com.belmevan.app.android.R;
import com.belmevan.app.android.views.CustomDialog;

import java.util.concurrent.Callable;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

public class ExtraRatingTest extends AppTestBase {

	/**
	 * The order id is "9" followed by the course id, so course 100 gives order "9100". The order
	 * type picks which kind of item is rated.
	 */
	private static ActivityRatingCourse openRating(int orderType, int id, String name) {
		Intent intent = new Intent().putExtra("orderId", "9" + id).putExtra("courseId", id)
				.putExtra("orderType", orderType).putExtra("courseDate", "2026-12-09 19:00").putExtra("courseName", name);
		return start(ActivityRatingCourse.class, intent);
	}

	/** 提交评价，等结果对话框，点确定 */
	private static void submit(final ActivityRatingCourse page) throws Exception {
		page.findViewById(R.id.rating_submit).performClick();
		// Submitting is asynchronous, so the test waits until a CustomDialog is showing. The
		// loading dialog does not count.
		waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				Dialog d = ShadowDialog.getLatestDialog();
				return d instanceof CustomDialog && d.isShowing();
			}
		});
		Dialog d = ShadowDialog.getLatestDialog();
		assertEquals("评价成功", ((TextView) d.findViewById(R.id.dialog_message)).getText().toString());
		d.findViewById(R.id.dialog_button).performClick();
		// Confirming the success dialog must close the rating page.
		assertTrue(page.isFinishing());
	}

	/** 用评论页读回评论，返回列表上的文字 */
	private static String comments(String id, int type) throws Exception {
		Intent intent = new Intent().putExtra("courseId", id).putExtra("comments_type", type);
		ActivityShowComments page = start(ActivityShowComments.class, intent);
		final ListView list = (ListView) page.findViewById(R.id.comments);
		waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				// The list counts one extra row after the comments, so a count above 1 means at
				// least one comment has arrived.
				return list.getAdapter().getCount() > 1; // 一条评论加上“更多”
			}
		});
		// The list is laid out tall enough for all rows so that texts sees every comment.
		list.measure(0, 0);
		list.layout(0, 0, 480, 2000);
		return texts(list);
	}

	@Test
	public void rateClassWithStarsAndComment() throws Exception {
		signup();
		ActivityRatingCourse page = openRating(1, 100, "初级动感单车");
		String shown = texts(page.getWindow().getDecorView());
		assertTrue(shown, shown.contains("初级动感单车") && shown.contains("2026-12-09 19:00") && shown.contains("4分"));
		// The coach rating row stays hidden for order type 1.
		assertEquals(View.GONE, page.findViewById(R.id.ll_coach_rating).getVisibility());

		((RatingBar) page.findViewById(R.id.course_rating)).setRating(5);
		EditText comment = (EditText) page.findViewById(R.id.course_comment);
		// The hint follows the star rating: at 5 stars it asks what was good, and at 2 stars
		// (second test) it asks what went wrong.
		assertEquals("非常感谢!哪里让您觉得很赞呢?", comment.getHint().toString());
		comment.setText("教练很专业，节奏感强");
		// The counter shows the characters left out of 100. The comment is 10 characters long, so
		// 100 - 10 = 90.
		assertEquals("90/100", ((TextView) page.findViewById(R.id.text_num)).getText().toString());
		submit(page);

		String list = comments("100", 1);
		assertTrue(list, list.contains("教练很专业，节奏感强") && list.contains("5分") && list.contains("用户：测试用户"));
	}

	@Test
	public void rateGrouponAnonymouslyAndComplain() throws Exception {
		signup();
		ActivityRatingCourse page = openRating(2, 7, "燃脂团购");
		((RatingBar) page.findViewById(R.id.course_rating)).setRating(2);
		assertEquals("哎呀,哪里不好和大家说说吧!", ((EditText) page.findViewById(R.id.course_comment)).getHint().toString());
		((EditText) page.findViewById(R.id.course_comment)).setText("音乐太吵");
		((CheckBox) page.findViewById(R.id.cbAnonymous)).setChecked(true);

		page.findViewById(R.id.ivComplaint).performClick();
		// The complaint icon starts the feedback activity without leaving the rating page, so
		// submit can still run on it afterwards.
		assertEquals(ActivitySettingsSubmitFeedback.class.getName(), nextStarted(page).getComponent().getClassName());
		submit(page);

		String list = comments("7", 2);
		assertTrue(list, list.contains("音乐太吵") && list.contains("2分") && list.contains("匿名用户"));
		// An anonymous comment shows the bare anonymous label without the user prefix and never
		// shows the real user name.
		assertTrue(list, !list.contains("测试用户") && !list.contains("用户：匿名用户"));
	}
}
