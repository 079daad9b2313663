/*
 * Tests buying a package and its payment rules against the backend. Orders are opened through
 * payIntent, which carries id, price in hundredths, class count and duration, or through the
 * package selection page. Coupons are applied with enterCoupon, and results are awaited through
 * the toast and dialog helpers. creditsOnServer and couponStillHeld read the server state through
 * the app's own protocols. Alipay results are primed with PayTask.setNextResultStatus. WeChat
 * results are given to WXPayEntryActivity as an intent built like the one the WeChat client sends.
 */
package com.belmevan.app.android.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.belmevan.app.android.AppTestBase;
import com.belmevan.app.android.HomeActivity;
import com.belmevan.app.android.MainApplication;
import com.belmevan.app.android.R;
import com.belmevan.app.android.protocols.cycle.series.ProtocolCouponFree;
import com.belmevan.app.android.protocols.cycle.series.ProtocolGetSeriesLeft;
import com.belmevan.app.android.tools.NetworkNew;
import com.belmevan.app.android.wxapi.WXPayEntryActivity;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelpay.PayResp;

import java.time.Duration;
import java.util.concurrent.Callable;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** 购买套餐并支付（job 26）及其规则：优惠券兑换、未付款的应答、测试自己设定的已付款、微信支付结果 */
public class PurchasePayTest extends AppTestBase {

	@Test
	public void buyTenClassesWithAlipay() throws Exception {
		String phone = signup();
		final ActivityOrderSelect select = start(ActivityOrderSelect.class);
		final ListView list = (ListView) select.findViewById(R.id.lvPurchaseType);
		waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
				// The selection page must show all three packages before row 1, the 10-class
				// package, is chosen.
				return list.getChildCount() == 3;
			}
		});
		list.getChildAt(1).performClick();
		select.findViewById(R.id.btnSubmit).performClick();
		Intent next = nextStarted(select);
		assertEquals(ActivityOrderPay.class.getName(), next.getComponent().getClassName());

		ActivityOrderPay pay = start(ActivityOrderPay.class, next);
		assertTrue(texts(pay.getWindow().getDecorView()).contains("10节常规套餐\n¥ 450.0\n有效期90天"));
		// Sets the status the next PayTask run reports. With this status the app must show the
		// success dialog.
		PayTask.setNextResultStatus("9000");
		pay.findViewById(R.id.btnSubmit).performClick();
		Dialog result = waitForDialog("支付成功");
		// The order is marked paid on the backend before the dialog is confirmed, because the
		// credits asserted below come from the server.
		assertTrue(backend.markPaid(phone));
		result.findViewById(R.id.dialog_button).performClick();
		Intent home = nextStarted(pay);
		assertEquals(HomeActivity.class.getName(), home.getComponent().getClassName());
		// Confirming the dialog goes home with "Navi" set to 2.
		assertEquals(2, home.getIntExtra("Navi", 0));
		assertEquals(10, MainApplication.remain_count);
		assertEquals(10, creditsOnServer());
	}

	@Test
	public void couponCodeIsRefusedOrLowersTheTotal() throws Exception {
		signup();
		// A price of 45000 in hundredths is shown as 450.0. The 50.00 coupon lowers it to 400.0,
		// which is what the asserts below expect.
		ActivityOrderPay pay = openPay("2", "45000", "10");
		enterCoupon(pay, "NOPE");
		waitForToast("优惠券不存在");
		enterCoupon(pay, "GU50");
		waitForToast("兑换成功");
		assertEquals("优惠券抵扣50.00元", ((TextView) pay.findViewById(R.id.tvCouponInfo)).getText().toString());
		assertEquals("400.0", ((TextView) pay.findViewById(R.id.countSum)).getText().toString());
		assertEquals("GU50", MainApplication.couponCode);
	}

	@Test
	public void unpaidAnswersReleaseTheCouponAndGiveNoCredits() throws Exception {
		signup();
		ActivityOrderPay pay = openPay("2", "45000", "10");
		enterCoupon(pay, "GU50");
		waitForToast("兑换成功");
		// This test sets no Alipay status first, and submitting must end in the cancelled toast.
		pay.findViewById(R.id.btnSubmit).performClick();
		waitForToast("支付已取消");
		settle();
		// The app must give the coupon back after an unpaid answer. Checking also releases it, so
		// this call must come last for the coupon.
		assertFalse(couponStillHeld());
		// 优惠券已释放：页面回到原价，再次支付不再带着它
		assertEquals("450.0", ((TextView) pay.findViewById(R.id.countSum)).getText().toString());
		assertEquals("", MainApplication.couponCode);

		pay.findViewById(R.id.pay_rl_wechat).performClick();
		pay.findViewById(R.id.btnSubmit).performClick();
		// WeChat is not installed in this environment, so paying through it must fail with a
		// toast. The submit button must stay clickable for another try.
		waitForToast("请您先安装微信");
		assertTrue(pay.findViewById(R.id.btnSubmit).isClickable());
		assertEquals(0, creditsOnServer());
	}

	@Test
	public void couponCoveringThePackageNeedsNoPayment() throws Exception {
		signup();
		// 5000 in hundredths is 50.0, and the 50 coupon brings it to 0.0. Submitting then succeeds
		// with no payment step and gives 1 credit.
		ActivityOrderPay pay = openPay("1", "5000", "1");
		enterCoupon(pay, "GU50");
		waitForToast("兑换成功");
		assertEquals("0.0", ((TextView) pay.findViewById(R.id.countSum)).getText().toString());
		pay.findViewById(R.id.btnSubmit).performClick();
		waitForDialog("支付成功");
		assertEquals(1, creditsOnServer());
	}

	@Test
	public void weChatAnswerShowsResultAndReleasesCouponOnFailure() throws Exception {
		signup();
		// The controller is kept so the pay page can be paused and resumed around the WeChat
		// answers, as when the user switches to the WeChat app and back.
		ActivityController<ActivityOrderPay> controller = Robolectric.buildActivity(ActivityOrderPay.class,
				payIntent("2", "45000", "10")).setup();
		enterCoupon(controller.get(), "GU50");
		waitForToast("兑换成功");
		controller.pause();

		// errCode -2 must show the cancel toast, close the entry activity and release the coupon
		// on the server.
		WXPayEntryActivity cancelled = start(WXPayEntryActivity.class, weChatPayAnswer(-2));
		assertEquals("支付取消", ShadowToast.getTextOfLatestToast());
		assertTrue(cancelled.isFinishing());
		settle();
		assertFalse(couponStillHeld());

		start(WXPayEntryActivity.class, weChatPayAnswer(0));
		assertEquals("支付成功", ShadowToast.getTextOfLatestToast());
		// After a success answer, resuming the pay page must bring up its success dialog.
		controller.resume();
		waitForDialog("支付成功");
	}

	private static Intent payIntent(String id, String price, String number) {
		Intent intent = new Intent();
		intent.putExtra("id", id);
		intent.putExtra("price", price);
		intent.putExtra("number", number);
		intent.putExtra("duration", "有效期30天");
		return intent;
	}

	private static ActivityOrderPay openPay(String id, String price, String number) {
		return start(ActivityOrderPay.class, payIntent(id, price, number));
	}

	/** 点“使用优惠券”，在对话框中输入兑换码并确定 */
	private static void enterCoupon(ActivityOrderPay pay, String code) {
		// Old toasts are cleared so that a wait for the same text cannot match a toast from before
		// this coupon.
		ShadowToast.reset();
		pay.findViewById(R.id.rlCoupon).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		((EditText) dialog.findViewById(R.id.etCouponCode)).setText(code);
		dialog.findViewById(R.id.btnExchange).performClick();
	}

	/** 微信客户端支付完成后交给 WXPayEntryActivity 的 Intent */
	private static Intent weChatPayAnswer(int errCode) {
		PayResp resp = new PayResp();
		resp.errCode = errCode;
		Bundle bundle = new Bundle();
		resp.toBundle(bundle);
		String content = "weixin://pay";
		Intent intent = new Intent();
		intent.putExtras(bundle);
		intent.putExtra("wx_token_key", "com.tencent.mm.openapi.token");
		intent.putExtra("_wxapi_command_type", ConstantsAPI.COMMAND_PAY_BY_WX);
		intent.putExtra("_mmessage_content", content);
		intent.putExtra("_mmessage_sdkVersion", 0);
		intent.putExtra("_mmessage_appPackage", "com.tencent.mm");
		intent.putExtra("_mmessage_checksum", com.tencent.mm.opensdk.channel.a.a.a(content, 0, "com.tencent.mm"));
		return intent;
	}

	private static void waitForToast(final String text) throws Exception {
		waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				return text.equals(ShadowToast.getTextOfLatestToast());
			}
		});
	}

	private static Dialog waitForDialog(final String text) throws Exception {
		waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				Dialog d = ShadowDialog.getLatestDialog();
				return d != null && d.isShowing() && texts(d.getWindow().getDecorView()).contains(text);
			}
		});
		return ShadowDialog.getLatestDialog();
	}

	/** 服务器上的剩余课时（经由应用的协议读回） */
	private static int creditsOnServer() throws Exception {
		// -1 marks "no answer yet" because a real count is never negative. A failed request never
		// sets it, so the wait polls on.
		final int[] left = { -1 };
		ProtocolGetSeriesLeft protocol = new ProtocolGetSeriesLeft();
		protocol.setDelegate(new ProtocolGetSeriesLeft.ProtocolGetSeriesLeftDelegate() {
			public void getSeriesLeftSuccess(int n) {
				left[0] = n;
			}
			public void getSeriesLeftFailed(String error) {
			}
		});
		new NetworkNew().send(protocol, NetworkNew.GET);
		waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				return left[0] >= 0;
			}
		});
		return left[0];
	}

	/** 优惠券是否仍被占用：能再释放一次说明应用没有释放它 */
	private static boolean couponStillHeld() throws Exception {
		final Boolean[] held = { null };
		ProtocolCouponFree protocol = new ProtocolCouponFree().setDelegate(new ProtocolCouponFree.ProtocolCouponFreeDelegate() {
			public void couponFreeSuccess(String msg) {
				held[0] = true;
			}
			public void couponFreeFailed(String error) {
				held[0] = false;
			}
		});
		protocol.setData("GU50");
		new NetworkNew().send(protocol, NetworkNew.POST);
		waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				return held[0] != null;
			}
		});
		return held[0];
	}
}
