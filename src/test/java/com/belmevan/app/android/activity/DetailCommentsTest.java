/*
 * Posts comments through the same protocols the rating screen uses. It then opens the comment list
 * for a course or a group deal and checks the average score, the count and the rows. The
 * group-deal test also pages through the comments, including one load-more attempt made offline.
 * The open helper waits for the count text, which appears only once the first page has loaded.
 */
package com.belmevan.app.android.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.belmevan.app.android.AppTestBase;
import com.belmevan.app.android.R;
import com.belmevan.app.android.model.cycle.UserInfoModel;
import com.belmevan.app.android.protocols.version3.course.ProtocolAddCourseComment;
import com.belmevan.app.android.protocols.version3.groupon.ProtocolAddGrouponComment;
import com.belmevan.app.android.tools.AppConstants;
import com.belmevan.app.android.tools.Network;

import java.util.concurrent.Callable;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowConnectivityManager;
import org.robolectric.shadows.ShadowToast;

public class DetailCommentsTest extends AppTestBase {

	@Test
	public void courseCommentsShowAverageMarkCountAndRows() throws Exception {
		// newPhone() supplies the id used both to post the comments and to open them.
		String courseId = newPhone();
		// signup() runs before each comment, so each one is posted by the user signed in at that
		// moment.
		signup();
		comment(courseId, false, 5, "教练很专业");
		signup();
		comment(courseId, false, 4, "音乐很带感");
		ActivityShowComments screen = open(courseId, ActivityShowComments.COMMENT_TYPE_COURSE, "2条评论");
		// Ranks 5 and 4 average to 4.5, shown both in the text and on the rating bar.
		assertEquals("4.5分", text(screen, R.id.gym_score));
		assertEquals(4.5f, ((RatingBar) screen.findViewById(R.id.gym_rating)).getRating(), 0.01);
		String shown = texts(screen.findViewById(R.id.comments));
		assertTrue(shown, shown.contains("教练很专业") && shown.contains("音乐很带感") && shown.contains("5分"));
		screen.findViewById(R.id.llClose).performClick();
		assertTrue(screen.isFinishing());
	}

	/** 团购评论分页：每页15条，“加载更多”取下一页（断网时点的一次不算页）；取到空页时提示没有更多，并停在该页 */
	@Test
	public void grouponCommentsLoadMoreUntilNoMore() throws Exception {
		String grouponId = newPhone();
		signup();
		for (int i = 1; i <= 16; i++) {
			// Every third comment (3, 6, 9, 12, 15) gets rank 5 and the other eleven get rank 2.
			// (25 + 22) / 16 = 2.9375, shown as 2.9分.
			comment(grouponId, true, i % 3 == 0 ? 5 : 2, "第" + i + "条");
		}
		final ActivityShowComments screen = open(grouponId, ActivityShowComments.COMMENT_TYPE_GROUPON, "16条评论");
		assertEquals("2.9分", text(screen, R.id.gym_score));
		final ListView list = (ListView) screen.findViewById(R.id.comments);
		// The adapter holds one item beyond the comments, so every count is reduced by one; the
		// first page holds 15 of the 16.
		assertEquals(15, list.getAdapter().getCount() - 1);
		assertEquals("加载更多", text(screen, R.id.more_comments));
		ConnectivityManager cm = (ConnectivityManager) screen.getSystemService(Context.CONNECTIVITY_SERVICE);
		ShadowConnectivityManager net = shadowOf(cm);
		NetworkInfo online = cm.getActiveNetworkInfo();
		// With no active network, the click is refused with the connection tip before any request,
		// so the next page is still page 2.
		net.setActiveNetworkInfo(null);
		((View) screen.findViewById(R.id.more_comments).getParent()).performClick();
		assertEquals(AppConstants.net_connect_tip, ShadowToast.getTextOfLatestToast());
		net.setActiveNetworkInfo(online);
		((View) screen.findViewById(R.id.more_comments).getParent()).performClick();
		// Page 2 adds the 16th comment.
		waitUntil(rows(list, 16));
		((View) screen.findViewById(R.id.more_comments).getParent()).performClick();
		waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				return "没有更多评论了".equals(text(screen, R.id.more_comments));
			}
		});
		assertEquals(16, list.getAdapter().getCount() - 1);
		assertTrue(texts(list).contains("第1条"));
	}

	/**
	 * comments_type selects course or group-deal comments; the extra is named courseId in both
	 * cases.
	 */
	private ActivityShowComments open(String id, int type, final String count) throws Exception {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), ActivityShowComments.class);
		intent.putExtra("courseId", id);
		intent.putExtra("comments_type", type);
		final ActivityShowComments screen = start(ActivityShowComments.class, intent);
		waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				return count.equals(text(screen, R.id.comments_count));
			}
		});
		return screen;
	}

	/**
	 * Condition for waitUntil that subtracts the one extra adapter item before comparing with n.
	 */
	private static Callable<Boolean> rows(final ListView list, final int n) {
		return new Callable<Boolean>() {
			public Boolean call() {
				return list.getAdapter().getCount() - 1 == n;
			}
		};
	}

	private static String text(ActivityShowComments screen, int id) {
		return ((TextView) screen.findViewById(id)).getText().toString();
	}

	/** 经由评价页所用的协议发表一条评论（当前登录用户） */
	private void comment(String id, boolean groupon, int rank, String content) throws Exception {
		// One-element array so the anonymous delegate can flag success; a local boolean could not
		// be assigned from inside it.
		final boolean[] done = new boolean[1];
		UserInfoModel user = UserInfoModel.getInstance();
		if (groupon) {
			ProtocolAddGrouponComment p = new ProtocolAddGrouponComment();
			// Both protocols take the same argument order: user id, token, target id, content, an
			// empty string, rank, then 2.
			p.setData(user.getUserId(), user.getToken(), id, content, "", rank, 2);
			p.setDelegate(new ProtocolAddGrouponComment.ProtocolAddGrouponCommentDelegate() {
				public void addGrouponCommentSuccess(String message) {
					done[0] = true;
				}
				public void addGrouponCommentFailed(String message) {
				}
			});
			new Network().send(p, Network.POST);
		} else {
			ProtocolAddCourseComment p = new ProtocolAddCourseComment();
			p.setData(user.getUserId(), user.getToken(), id, content, "", rank, 2);
			p.setDelegate(new ProtocolAddCourseComment.ProtocolAddCourseCommentDelegate() {
				public void addCourseCommentSuccess(String result) {
					done[0] = true;
				}
				public void addCourseCommentFailed(String result) {
				}
			});
			new Network().send(p, Network.POST);
		}
		// Blocks until the success callback; a failure leaves done false.
		waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				return done[0];
			}
		});
	}
}
