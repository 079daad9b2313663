/*
 * Tests how the app handles a "logout" push delivered through PushDemoReceiver. When the app's own
 * screen is the top task, ActivityDuplicateLogin is started at once; when another app is in front,
 * MainApplication.logout_flag is set and the re-login prompt appears on the next resume. Each
 * scenario signs up, fakes the running-task list with setTopTask, delivers the push and answers
 * the prompt, expecting ActivityLogin. Both the in-memory token and the saved user info must be
 * empty afterwards. The foreground query is also checked against an empty task list.
 */
package com.belmevan.app.android.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import com.belmevan.app.android.AppTestBase;
import com.belmevan.app.android.HomeActivity;
import com.belmevan.app.android.MainApplication;
import com.belmevan.app.android.R;
import com.belmevan.app.android.model.cycle.UserInfoModel;
import com.belmevan.app.android.tools.AccessUserInfoKeeper;
import com.belmevan.app.android.views.CustomProgressDialog;
import com.getui.demo.PushDemoReceiver;

import java.util.Arrays;
import java.util.Collections;
import java.util.concurrent.Callable;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

public class SessionForcedLogoutTest extends AppTestBase {

	@Test
	public void logoutPushInForegroundShowsDuplicateLogin() throws Exception {
		signup();
		Application app = RuntimeEnvironment.getApplication();
		start(HomeActivity.class);
		// The faked top task is what makes this push count as arriving in the foreground.
		setTopTask(app, new ComponentName(app, HomeActivity.class));
		deliverLogoutPush(app);

		// The intent is read from the application shadow, because the receiver is given the
		// application context.
		Intent shown = shadowOf(app).getNextStartedActivity();
		assertEquals(ActivityDuplicateLogin.class.getName(), shown.getComponent().getClassName());
		ActivityDuplicateLogin duplicate = start(ActivityDuplicateLogin.class, shown);
		assertTrue(UserInfoModel.getInstance().getToken().isEmpty());
		assertTrue(AccessUserInfoKeeper.readUserInfo(app).getToken().isEmpty());
		assertEquals(ActivityLogin.class.getName(), answerYes(duplicate).getComponent().getClassName());
	}

	@Test
	public void logoutPushInBackgroundAsksOnReturn() throws Exception {
		signup();
		Application app = RuntimeEnvironment.getApplication();
		ActivityController<HomeActivity> home = Robolectric.buildActivity(HomeActivity.class).setup();
		// Pausing and stopping the home screen before the push puts it in the background. The
		// foreign top task on the next line then marks the app as not in front.
		home.pause().stop();
		setTopTask(app, new ComponentName("com.other.app", "com.other.app.Main")); // 别的应用在前台
		deliverLogoutPush(app);
		// A flag value of 1 records a logout still waiting to be shown.
		assertEquals(1, MainApplication.logout_flag);

		// The re-login dialog is expected to appear when the home screen resumes.
		home.restart().start().resume();
		assertTrue(UserInfoModel.getInstance().getToken().isEmpty());
		assertTrue(AccessUserInfoKeeper.readUserInfo(app).getToken().isEmpty());
		assertEquals(ActivityLogin.class.getName(), answerYes(home.get()).getComponent().getClassName());
	}

	/** 优惠券页面也要提示重新登录（它们添加优惠券的对话框不顶替这一提示） */
	@Test
	public void logoutPushAsksOnReturnToCouponScreens() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		// Both coupon screens run the same cycle. signup() is repeated on each pass because the
		// previous pass left the user logged out.
		for (Class<? extends BaseActivity> screen : Arrays.asList(ActivityMyCouponInfo.class, ActivityPackageCoupon.class)) {
			signup();
			ActivityController<? extends BaseActivity> coupons = Robolectric.buildActivity(screen).setup();
			coupons.pause().stop();
			setTopTask(app, new ComponentName("com.other.app", "com.other.app.Main"));
			deliverLogoutPush(app);
			coupons.restart().start().resume();
			assertEquals(ActivityLogin.class.getName(), answerYes(coupons.get()).getComponent().getClassName());
			// The loop ends only when no CustomProgressDialog is still showing.
			waitUntil(new Callable<Boolean>() { // 等优惠券列表的应答到达，不留给下一个测试
				public Boolean call() {
					for (Dialog shown : ShadowDialog.getShownDialogs()) {
						if (shown instanceof CustomProgressDialog && shown.isShowing()) {
							return false;
						}
					}
					return true;
				}
			});
		}
	}

	/** 系统不报告正在运行的任务时（新版系统可以如此），“应用是否在前台”答否而不崩溃 */
	@Test
	public void foregroundQueryAnswersWithoutTaskList() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		ActivityRecharge page = start(ActivityRecharge.class);
		setTopTask(app, new ComponentName("com.other.app", "com.other.app.Main"));
		// With a foreign top task the answer is false. With an empty task list it must also be
		// false, and must not throw.
		assertFalse(page.isAppOnForeground());
		shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE))
				.setTasks(Collections.<ActivityManager.RunningTaskInfo>emptyList());
		assertFalse(page.isAppOnForeground());
	}

	/**
	 * Replaces the whole faked task list with one task whose top and base activity are both the
	 * given component.
	 */
	private static void setTopTask(Context context, ComponentName top) {
		ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
		task.topActivity = top;
		task.baseActivity = top;
		shadowOf((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE))
				.setTasks(Collections.singletonList(task));
	}

	/** 像个推那样投递透传消息 */
	private static void deliverLogoutPush(Context context) {
		// Action 10001, with the bytes of "logout" as payload, is the message shape these tests
		// expect the receiver to treat as a forced logout.
		Intent push = new Intent("com.igexin.sdk.action.YOUR_GETUI_APPID");
		push.putExtra("action", 10001);
		push.putExtra("payload", "logout".getBytes());
		push.putExtra("taskid", "task-1");
		push.putExtra("messageid", "msg-1");
		new PushDemoReceiver().onReceive(context, push);
	}

	/** 在“是否重新登录”对话框（进度框之外）上点“是”，返回随后启动的界面 */
	private static Intent answerYes(android.app.Activity activity) {
		// Keeps the last showing dialog that has a dialog_message view, which skips progress
		// dialogs. If none is found, dialog stays null and the next lookup throws
		// NullPointerException.
		Dialog dialog = null;
		for (Dialog shown : ShadowDialog.getShownDialogs()) {
			if (shown.isShowing() && shown.findViewById(R.id.dialog_message) != null) {
				dialog = shown;
			}
		}
		String message = ((TextView) dialog.findViewById(R.id.dialog_message)).getText().toString();
		assertTrue(message, message.startsWith("检测到您在其他地方登"));
		dialog.findViewById(R.id.dialog_button).performClick();
		// The started intent is taken from the activity passed in, not from the application.
		return nextStarted(activity);
	}
}
