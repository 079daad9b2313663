/*
 * Shared base for the Robolectric tests. It starts one in-process backend per test JVM and points
 * the app at it through the api.server system property. Before each test it resets the user
 * singleton and the static MainApplication state. Tests drive the app's own protocol classes
 * against that backend and wait for replies by pumping the main looper. View helpers start
 * activities, read the next started intent and flatten visible text, so assertions can compare
 * plain strings.
 */
package com.belmevan.app.android;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.amap.api.maps2d.MapsInitializer;
import com.belmevan.app.android.backend.Backend;
import com.belmevan.app.android.model.cycle.UserInfoModel;
import com.belmevan.app.android.protocols.cycle.series.ProtocolPurchaseCourse;
import com.belmevan.app.android.protocols.cycle.users.ProtocolSignup;
import com.belmevan.app.android.protocols.version3.user.ProtocolSoundVerification;
import com.belmevan.app.android.tools.Network;
import com.belmevan.app.android.tools.NetworkNew;

import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Assert;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * 测试的共用部分：后台替身（整个运行只启动一次）、等待网络应答、注册登录用户、找界面上的文字。
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

	protected static Backend backend;
	/**
	 * Seeded from the clock modulo 100000, so separate runs against a backend that keeps data are
	 * unlikely to reuse phone numbers; the seed stays far below the 8-digit limit of newPhone.
	 */
	private static final AtomicInteger PHONES = new AtomicInteger((int) (System.currentTimeMillis() % 100000));

	@Before
	public void startBackend() throws Exception {
		// The property is set only on the first start, so every later test talks to the same
		// server address.
		if (backend == null) {
			backend = new Backend();
			System.setProperty("api.server", backend.start());
		}
		MapsInitializer.setNetworkEnable(false); // 地图 SDK 自带的开关：测试中不连高德的服务器
		// Clearing the logged-in user and the static MainApplication flags here keeps one test's
		// login, series list, coupons or push flags from leaking into the next.
		UserInfoModel.getInstance().clearInstance();
		MainApplication.remain_count = -1;
		MainApplication.series.clear();
		MainApplication.couponCode = "";
		MainApplication.add_coupon_code = "";
		MainApplication.logout_flag = 0;
		MainApplication.show_webView_flag = 0;
		MainApplication.push_flag = 0;
	}

	/** 每个测试一个新的手机号 */
	protected static String newPhone() {
		// Zero-padded to 8 digits, so a counter value of 12346 gives "13800012346", always 11
		// digits.
		return "138" + String.format("%08d", PHONES.incrementAndGet());
	}

	/** 反复运行主线程消息，直到条件成立（网络应答在工作线程到达） */
	protected static void waitUntil(Callable<Boolean> condition) throws Exception {
		// Polls up to 600 times with a 25 ms sleep, so the wait is roughly 15 s plus looper work
		// before the test fails with the timeout message.
		for (int i = 0; i < 600; i++) {
			// The main looper is idled before each check, so callbacks posted from network worker
			// threads run and can make the condition true.
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.call()) {
				return;
			}
			Thread.sleep(25);
		}
		Assert.fail("等待超时");
	}

	/** 运行主线程消息一小段时间（等候可能到达的应答） */
	protected static void settle() throws Exception {
		// Fixed wait of about 0.5 s (20 rounds of 25 ms) with no condition; used where nothing
		// observable marks the end, such as after a broadcast.
		for (int i = 0; i < 20; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(25);
		}
	}

	/** 经由应用的验证码和注册协议注册一个用户（注册后已登录），返回手机号 */
	protected String signup() throws Exception {
		final String phone = newPhone();
		// The verification request's own callbacks are ignored; success is detected instead by
		// polling the backend until it has recorded a pin for this phone.
		ProtocolSoundVerification pin = new ProtocolSoundVerification();
		pin.setData(phone, "010", "1", "android");
		pin.setDelegate(new ProtocolSoundVerification.ProtocolSoundVerificationDelegate() {
			public void getSoundVerificationSuccess(String msg) {
			}
			public void getSoundVerificationFailed(String msg) {
			}
		});
		new Network().send(pin, Network.POST);
		waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				return backend.lastPin(phone) != null;
			}
		});
		final boolean[] done = new boolean[1];
		ProtocolSignup signup = new ProtocolSignup();
		// The signup must run after the wait above, because it reads the pin the backend generated
		// for this phone.
		signup.setData(phone, "secret1", backend.lastPin(phone));
		// Later tests expect this display name when the settings page loads the profile.
		signup.setName("测试用户");
		signup.setDelegate(new ProtocolSignup.ProtocolSignupDelegate() {
			public void signupSuccess(String msg) {
				done[0] = true;
			}
			public void signupFailed(String msg) {
				// A refused signup fails the test straight away instead of waiting for the
				// timeout.
				Assert.fail(msg);
			}
		});
		new NetworkNew().send(signup, NetworkNew.POST);
		waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				return done[0];
			}
		});
		return phone;
	}

	/** 经由应用的购买协议下单，再由支付平台（测试自己的调用）通知已付款：用户得到该套餐的课时；返回订单号 */
	protected String buyCredits(String phone, String seriesId) throws Exception {
		final boolean[] done = new boolean[1];
		final String[] tradeNo = new String[1];
		ProtocolPurchaseCourse buy = new ProtocolPurchaseCourse();
		// Orders one unit of the given series; the other arguments are passed exactly as shown.
		buy.setData(seriesId, 1, 0, "");
		buy.setDelegate(new ProtocolPurchaseCourse.ProtocolPurchaseCourseDelegate() {
			public void rechargeSuccess(String url, String alitradeno) {
				// Only this payment path records a trade number; on the other two success paths
				// the method returns null.
				tradeNo[0] = alitradeno;
				done[0] = true;
			}
			public void rechargeWXSuccess(String sign, String timestamp, String noncestr, String partnerid,
					String prepayid, String packag, String appid, String tradeNO) {
				done[0] = true;
			}
			public void rechargeNoPaySuccess() {
				done[0] = true;
			}
			public void rechargeFailed(String msg) {
				Assert.fail(msg);
			}
		});
		new NetworkNew().send(buy, NetworkNew.POST);
		waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				return done[0];
			}
		});
		// Simulates the payment platform's notification after the order exists; markPaid must
		// report success or the credits would never be granted.
		Assert.assertTrue(backend.markPaid(phone));
		return tradeNo[0];
	}

	protected static <T extends Activity> T start(Class<T> cls) {
		// setup() drives the activity through create, start and resume, so views and any loads
		// begun on resume are in place when it returns.
		return Robolectric.buildActivity(cls).setup().get();
	}

	protected static <T extends Activity> T start(Class<T> cls, Intent intent) {
		return Robolectric.buildActivity(cls, intent).setup().get();
	}

	/** 下一个被启动的界面 */
	protected static Intent nextStarted(Activity activity) {
		// Pops the intent from the shadow's queue, so each call returns the next launch, or null
		// when none is left.
		return shadowOf(activity).getNextStartedActivity();
	}

	/** 界面上所有显示的文字，用换行连接 */
	protected static String texts(View v) {
		// Depth-first over the view tree, one line per TextView, including subclasses such as
		// EditText and Button.
		StringBuilder sb = new StringBuilder();
		collect(v, sb);
		return sb.toString();
	}

	private static void collect(View v, StringBuilder sb) {
		// Any non-visible view, GONE or INVISIBLE, is skipped along with its whole subtree; a
		// visible "A" next to a gone group holding "B" yields just "A\n".
		if (v.getVisibility() != View.VISIBLE) {
			return;
		}
		if (v instanceof TextView) {
			sb.append(((TextView) v).getText()).append('\n');
		}
		if (v instanceof ViewGroup) {
			ViewGroup g = (ViewGroup) v;
			for (int i = 0; i < g.getChildCount(); i++) {
				collect(g.getChildAt(i), sb);
			}
		}
	}
}
