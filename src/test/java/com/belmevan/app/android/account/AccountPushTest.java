/*
 * Exercises the push receiver by sending the push SDK's broadcast with crafted extras. It checks
 * four cases: a push while the app is in front, a push while it is in the background, a news-link
 * payload and a client-id message. The faked running-task list decides foreground or background.
 * Results are read from started intents, posted notification 1 and MainApplication static fields.
 */
package com.belmevan.app.android.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import com.belmevan.app.android.AppTestBase;
import com.belmevan.app.android.MainApplication;
import com.belmevan.app.android.activity.ActivityServiceProtocol;
import com.belmevan.app.android.activity.ActivitySetting;
import com.belmevan.app.android.activity.ActivityShowWebview;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class AccountPushTest extends AppTestBase {

	/**
	 * Query parameters are URL-encoded; the tests expect them decoded into the title and web_url
	 * extras.
	 */
	private static final String PUSH = "push?text=%E6%96%B0%E8%AF%BE%E4%B8%8A%E7%BA%BF&url=http%3A%2F%2Fwww.spinstudio.example%2Fnews.html";

	/** 应用在前台时收到 push：通知栏出现消息，网页界面打开该网址 */
	@Test
	public void pushOpensWebPageAndNotification() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		// The app's package is the only task and so is first, which makes the app count as in the
		// foreground.
		tasks(app.getPackageName());
		deliver(message(PUSH));
		Intent web = shadowOf(app).getNextStartedActivity();
		assertEquals(ActivityShowWebview.class.getName(), web.getComponent().getClassName());
		assertEquals("新课上线", web.getStringExtra("title"));
		assertEquals("http://www.spinstudio.example/news.html", web.getStringExtra("web_url"));
		Notification n = notification();
		assertEquals("新课上线", n.extras.getString(Notification.EXTRA_TITLE));
		// Tapping the notification is expected to open the settings screen.
		assertEquals(new ComponentName(app, ActivitySetting.class),
				shadowOf(n.contentIntent).getSavedIntent().getComponent());
	}

	/** 在后台收到 push 只记下标记，下一个界面恢复时打开网页；新闻链接的通知打开该链接；10002 记下 clientId */
	@Test
	public void backgroundPushNewsLinkAndClientId() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		// The launcher task comes first, so the app counts as in the background.
		tasks("com.android.launcher", app.getPackageName());
		deliver(message(PUSH));
		// In the background nothing is launched; only show_webView_flag is set, for the next
		// screen that resumes.
		assertNull(shadowOf(app).getNextStartedActivity());
		assertEquals(1, MainApplication.show_webView_flag);
		Intent web = nextStarted(start(ActivityServiceProtocol.class));
		assertEquals(ActivityShowWebview.class.getName(), web.getComponent().getClassName());
		assertEquals("http://www.spinstudio.example/news.html", web.getStringExtra("web_url"));
		// Opening the web page clears the flag, so the page opens only once.
		assertEquals(0, MainApplication.show_webView_flag);

		// A payload that is a bare URL is treated as a news link: its content query parameter
		// becomes the notification text and tapping opens the URL with ACTION_VIEW.
		deliver(message("http://news-link.example/a?title=News&content=Body"));
		Notification n = notification();
		assertEquals("Body", n.extras.getString(Notification.EXTRA_TEXT));
		Intent view = shadowOf(n.contentIntent).getSavedIntent();
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		assertEquals("http://news-link.example/a?title=News&content=Body", view.getDataString());

		// Action 10002 carries no payload; only the clientid extra is read and stored.
		deliver(new Intent().putExtra("action", 10002).putExtra("clientid", "cid-42"));
		assertEquals("cid-42", MainApplication.clientId);
	}

	/** 个推的透传消息 */
	private static Intent message(String payload) {
		// Action 10001 marks a pass-through message; the payload is sent as bytes in the
		// platform's default charset, and the task and message ids are fixed.
		return new Intent().putExtra("action", 10001).putExtra("payload", payload.getBytes())
				.putExtra("taskid", "t1").putExtra("messageid", "m1");
	}

	/** 像个推那样发出广播，交给清单里登记的接收器 */
	private static void deliver(Intent extras) throws Exception {
		Intent i = new Intent("com.igexin.sdk.action.YOUR_GETUI_APPID").putExtras(extras);
		RuntimeEnvironment.getApplication().sendBroadcast(i);
		// The receiver's work is followed by a short settle, because this path has no single
		// condition to wait on.
		settle();
	}

	/** 正在运行的任务，第一个在最前 */
	private static void tasks(String... packages) {
		Context app = RuntimeEnvironment.getApplication();
		List<ActivityManager.RunningTaskInfo> list = new ArrayList<ActivityManager.RunningTaskInfo>();
		for (String p : packages) {
			ActivityManager.RunningTaskInfo t = new ActivityManager.RunningTaskInfo();
			// The app's own entry uses ActivitySetting as its top activity; other packages get a
			// made-up ".Home" component.
			t.topActivity = t.baseActivity = new ComponentName(p, p.equals(app.getPackageName())
					? ActivitySetting.class.getName() : p + ".Home");
			list.add(t);
		}
		shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(list);
	}

	private static Notification notification() {
		NotificationManager nm = (NotificationManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.NOTIFICATION_SERVICE);
		// The receiver is expected to post under notification id 1; null here means nothing was
		// posted.
		return shadowOf(nm).getNotification(1);
	}
}
