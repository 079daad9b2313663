package com.belmevan.app.android.backend;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.belmevan.app.android.activity.ActivityCover;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * 启动应用（不是测试，名字不匹配 surefire 的默认测试名）：
 *   mvn -q test -Dtest=AppStart -Dsurefire.failIfNoSpecifiedTests=false
 * 启动后台替身，设置 api.server，由 Robolectric 按清单启动 MainApplication 和 LAUNCHER 界面 ActivityCover，打印界面上显示的内容。
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

	@Test
	public void start() throws Exception {
		Backend backend = new Backend();
		String base = backend.start();
		System.setProperty("api.server", base);
		System.out.println("后台替身: " + base);
		try {
			Activity activity = Robolectric.buildActivity(ActivityCover.class).setup().get();
			// 等候可能的网络应答（在工作线程到达），再运行主线程消息
			for (int i = 0; i < 10; i++) {
				Thread.sleep(100);
				shadowOf(Looper.getMainLooper()).idle();
			}
			System.out.println("界面: " + activity.getClass().getName());
			print(activity.getWindow().getDecorView());
		} finally {
			System.clearProperty("api.server");
			backend.stop();
		}
	}

	private static void print(View v) {
		if (!v.isShown()) return;
		if (v instanceof TextView) {
			CharSequence text = ((TextView) v).getText();
			if (text != null && text.toString().trim().length() > 0) {
				System.out.println((v instanceof Button ? "  [按钮] " : "  ") + text.toString().trim());
			}
		}
		if (v instanceof ViewGroup) {
			ViewGroup g = (ViewGroup) v;
			for (int i = 0; i < g.getChildCount(); i++) {
				print(g.getChildAt(i));
			}
		}
	}
}
