/*
 * Handles broadcasts from the igexin push SDK, choosing the work by the int "action" extra. For a
 * pass-through message it sends a receipt and decodes the payload bytes to a string. It then takes
 * the first branch whose keyword appears in the payload: a forced-logout notice, a web page to
 * open, or a link to view. Each branch increments a stored message count and posts notification id
 * 1. A client-id broadcast stores the id on `MainApplication.clientId`.
 */
package com.getui.demo;

import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;

import com.belmevan.app.android.MainApplication;
import com.belmevan.app.android.R;
import com.belmevan.app.android.activity.ActivityDuplicateLogin;
import com.belmevan.app.android.activity.ActivityShowWebview;
import com.belmevan.app.android.uitl.SharePreferenceTools;
import com.belmevan.app.android.views.CustomDialog;
import com.igexin.sdk.PushManager;

import java.net.URLDecoder;
import java.util.Iterator;
import java.util.List;

public class PushDemoReceiver extends BroadcastReceiver {

	private CustomDialog dialog;

	/**
	 * Overwritten with the receiver's context on every broadcast.
	 */
	private Context context;

	@Override
	public void onReceive(Context context, Intent intent) {
		this.context = context;
		Bundle bundle = intent.getExtras();
		Log.d("GetuiSdkDemo", "onReceive() action=" + bundle.getInt("action"));

		switch (bundle.getInt("action")) {
		case 10001: // 透传消息
			// 获取透传数据
			byte[] payload = bundle.getByteArray("payload");

			String taskid = bundle.getString("taskid");
			String messageid = bundle.getString("messageid");

			// 第三方回执调用接口
			boolean result = PushManager.getInstance().sendFeedbackMessage(context, taskid, messageid, 90001);
			System.out.println("第三方回执接口调用" + (result ? "成功" : "失败"));

			if (payload != null) {
				// Decodes the payload with the platform default charset.
				String data = new String(payload);
				// The branches are checked in order, so a payload containing both "logout" and
				// "push" is handled only as a logout.
				if(data.contains("logout")){
					
					SharePreferenceTools tools=new SharePreferenceTools(context);
					int count=tools.getMessageCount();
					tools.setMessageCount(count+1);

					NotificationManager nm=(NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
				
					String text = "全城热炼";
					String title = "检测到您在其他地方登陆，已经被迫下线";
					// Built only to carry the icon, ticker and time, which the `Builder` below
					// copies into the notification that is actually posted.
					Notification notification = new Notification(
							R.drawable.logo_large, title, System
									.currentTimeMillis());
					notification.flags = Notification.FLAG_AUTO_CANCEL;
					ActivityManager mActivityManager = (ActivityManager) context
							.getSystemService(Context.ACTIVITY_SERVICE);
					// Scans up to 100 tasks and keeps the last one whose top and base activities
					// both belong to this package. If there is none, no notification is posted.
					List<ActivityManager.RunningTaskInfo> rti = mActivityManager
							.getRunningTasks(100);
					ComponentName topActivity = null;
					for (Iterator<ActivityManager.RunningTaskInfo> it = rti
							.iterator(); it.hasNext();) {
						ActivityManager.RunningTaskInfo appInfo = it.next();
						System.out.println("topActivity:"
								+ appInfo.topActivity.getPackageName()
								+ "  baseActivity:"
								+ appInfo.baseActivity.getPackageName());
						Log.d("Getui",appInfo.topActivity.getPackageName()+"|||"+appInfo.baseActivity.getPackageName());
						if (appInfo.topActivity.getPackageName().equals(
								context.getPackageName())
								&& appInfo.baseActivity.getPackageName()
										.equals(
												context.getPackageName())) {
							topActivity = appInfo.topActivity;
						}
					}
					if (topActivity != null) {
						Intent test = new Intent();
						test.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						test.setComponent(topActivity);
						// `NEW_TASK` is needed when starting from a receiver context; `CLEAR_TOP`
						// with `SINGLE_TOP` brings back an existing instance of that activity
						// instead of stacking a new one.
						test.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						test.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
						PendingIntent appIntent = PendingIntent.getActivity(
								context, 0, test, 0);
						notification = new Notification.Builder(context).setSmallIcon(notification.icon).setTicker(notification.tickerText).setWhen(notification.when)
								.setContentTitle(text).setContentText(title).setContentIntent(appIntent).setAutoCancel(true).build();
						// The fixed id 1 makes each new push notification replace the previous
						// one.
						nm.notify(1, notification);
					}
					// In the background the logout is only recorded in a static flag; in the
					// foreground the duplicate-login screen opens at once.
					if(isApplicationBroughtToBackground(context)){
						MainApplication.logout_flag = 1;
					}else{
						Intent i = new Intent(context,
								ActivityDuplicateLogin.class);
						i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						context.startActivity(i);
					}

					
				}else if (data.contains("push")) {
					
					
					SharePreferenceTools tools=new SharePreferenceTools(context);
					int count=tools.getMessageCount();
					tools.setMessageCount(count+1);
					
					// For a payload "...text=A%20B&url=C", the title is "A B" and the url is "C".
					// If either marker is absent, `split` yields one element and [1] throws
					// `ArrayIndexOutOfBoundsException`.
					String title = URLDecoder.decode(data.split("text=")[1].split("&url=")[0]);
					String url = URLDecoder.decode(data.split("&url=")[1]);
					NotificationManager nm=(NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
					String text = title;
					Notification notification = new Notification(
							R.drawable.logo_new, text, System
									.currentTimeMillis());
					notification.flags = Notification.FLAG_AUTO_CANCEL;
					ActivityManager mActivityManager = (ActivityManager) context
							.getSystemService(Context.ACTIVITY_SERVICE);
					List<ActivityManager.RunningTaskInfo> rti = mActivityManager
							.getRunningTasks(100);
					ComponentName topActivity = null;
					for (Iterator<ActivityManager.RunningTaskInfo> it = rti
							.iterator(); it.hasNext();) {
						ActivityManager.RunningTaskInfo appInfo = it.next();
						System.out.println("topActivity:"
								+ appInfo.topActivity.getPackageName()
								+ "  baseActivity:"
								+ appInfo.baseActivity.getPackageName());
						Log.d("Getui",appInfo.topActivity.getPackageName()+"|||"+appInfo.baseActivity.getPackageName());
						if (appInfo.topActivity.getPackageName().equals(
								context.getPackageName())
								&& appInfo.baseActivity.getPackageName()
										.equals(
												context.getPackageName())) {
							topActivity = appInfo.topActivity;
						}
					}
					if (topActivity != null) {
						Intent test = new Intent();
						test.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						test.setComponent(topActivity);
						test.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						test.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
						PendingIntent appIntent = PendingIntent.getActivity(
								context, 0, test, 0);
						// Here the title is the content title and also the content text, because
						// `text` equals `title`.
						notification = new Notification.Builder(context).setSmallIcon(notification.icon).setTicker(notification.tickerText).setWhen(notification.when)
								.setContentTitle(title).setContentText(text).setContentIntent(appIntent).setAutoCancel(true).build();
						nm.notify(1, notification);
					}
					if(isApplicationBroughtToBackground(context)){
						// These statics keep the page title and url on `MainApplication` until
						// later code reads them.
						MainApplication.show_webView_flag = 1;
						MainApplication.web_title = title;
						MainApplication.web_url = url;
					}else{
						Intent i = new Intent(context,
								ActivityShowWebview.class);
						i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						// The extras keys "title" and "web_url" are what `ActivityShowWebview`
						// receives.
						i.putExtra("title",title);
						i.putExtra("web_url",url);
						
						context.startActivity(i);
					}
					
				
				}else if(data.contains("news-link.example")){
					
					SharePreferenceTools tools=new SharePreferenceTools(context);
					int count=tools.getMessageCount();
					tools.setMessageCount(count+1);
					
					// Decodes the whole payload before parsing it as a URI; a missing "title" or
					// "content" query parameter yields null.
					Uri uri = Uri.parse(URLDecoder.decode(data));
					String title = uri.getQueryParameter("title");
					String content = uri.getQueryParameter("content");
					
					NotificationManager nm=(NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
					String text = content;
					Notification notification = new Notification(
							R.drawable.logo_new, text, System
									.currentTimeMillis());
					notification.flags = Notification.FLAG_AUTO_CANCEL;
					ActivityManager mActivityManager = (ActivityManager) context
							.getSystemService(Context.ACTIVITY_SERVICE);
						// A tap opens the link with `ACTION_VIEW`. This branch posts its
						// notification without checking the running tasks or the foreground state.
						Intent test = new Intent(Intent.ACTION_VIEW, uri);
						PendingIntent appIntent = PendingIntent.getActivity(
								context, 0, test, 0);
						notification = new Notification.Builder(context).setSmallIcon(notification.icon).setTicker(notification.tickerText).setWhen(notification.when)
								.setContentTitle(title).setContentText(text).setContentIntent(appIntent).setAutoCancel(true).build();
						nm.notify(1, notification);
				}
			}

			break;
		case 10002: // 获取 clientid
			String cid = bundle.getString("clientid");
			Log.d("clientid", cid);
			// Kept in a static field for other code to read.
			MainApplication.clientId = cid;
			break;
		default:
			break;
		}
	}
	
	/**
	 * Checks only the most recent task. It returns true when that task's top activity belongs to
	 * another package, and false when the app is on top or the list is empty.
	 */
	public static boolean isApplicationBroughtToBackground(Context context) {
		ActivityManager am = (ActivityManager) context
				.getSystemService(Context.ACTIVITY_SERVICE);
		List<ActivityManager.RunningTaskInfo> tasks = am.getRunningTasks(1);
		if (!tasks.isEmpty()) {
			ComponentName topActivity = tasks.get(0).topActivity;
			if (!topActivity.getPackageName().equals(context.getPackageName())) {

				return true;
			}
		}
		return false;
	}
}
