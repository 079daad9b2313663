/*
 * Walks from the home screen's settings link to the settings page, waits for the signed-up user's
 * name, then clicks each of the five list rows. Each row must launch its screen, in the order
 * given.
 */
package com.belmevan.app.android.account;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.belmevan.app.android.AppTestBase;
import com.belmevan.app.android.HomeActivity;
import com.belmevan.app.android.R;
import com.belmevan.app.android.activity.ActivityHistoryCourse;
import com.belmevan.app.android.activity.ActivityPayInfo;
import com.belmevan.app.android.activity.ActivitySetting;
import com.belmevan.app.android.activity.ActivitySettingsSubmitFeedback;
import com.belmevan.app.android.activity.ActivityShowWebview;

import java.util.concurrent.Callable;

import org.junit.Test;

public class AccountSettingTest extends AppTestBase {

	/** 我的 › 设置：显示后台的用户名，列表打开历史课程、支付信息、意见反馈、常见问题、服务条款 */
	@Test
	public void accountPageShowsNameAndOpensItsList() throws Exception {
		signup();
		HomeActivity home = start(HomeActivity.class, new Intent().putExtra("Navi", 0));
		home.findViewById(R.id.tvSetting).performClick();
		// Consuming this intent leaves the queue empty, so each later nextStarted call in the loop
		// sees only that row's launch.
		Intent toSetting = nextStarted(home);
		assertEquals(ActivitySetting.class.getName(), toSetting.getComponent().getClassName());

		final ActivitySetting setting = start(ActivitySetting.class, toSetting);
		waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				// The name set during signup; the page shows it only after the backend reply
				// arrives.
				return "测试用户".equals(((TextView) setting.findViewById(R.id.tvName)).getText().toString());
			}
		});
		ListView list = (ListView) setting.findViewById(R.id.lvSetting);
		Class<?>[] opens = { ActivityHistoryCourse.class, ActivityPayInfo.class, ActivitySettingsSubmitFeedback.class,
				ActivityShowWebview.class, ActivityShowWebview.class };
		for (int i = 0; i < opens.length; i++) {
			list.getAdapter().getView(i, null, list).performClick();
			assertEquals(opens[i].getName(), nextStarted(setting).getComponent().getClassName());
		}
	}
}
