/*
 * Drives the refund page for bought packages through the real refund flow and checks the result in
 * the wallet. Each test buys credits, opens the refund page for that order, picks options by
 * clicking list rows, submits, waits for the confirmation toast and then reads the balance from a
 * freshly started wallet. One test pays with a coupon to check that fractional amounts survive.
 * Another refunds to the paying account and then confirms that the same order cannot be refunded a
 * second time.
 */
package com.belmevan.app.android.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.belmevan.app.android.R;
import com.belmevan.app.android.booking.BookingTestBase;
import com.belmevan.app.android.protocols.cycle.series.ProtocolPurchaseCourse;
import com.belmevan.app.android.tools.NetworkNew;

import java.util.concurrent.Callable;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class ExtraOrderRefundTest extends BookingTestBase {

	/**
	 * The page loads the order asynchronously, so this waits until the course name has text before
	 * any other view is read.
	 */
	private ActivityOrderRefund openRefund(String orderId) throws Exception {
		final ActivityOrderRefund page = start(ActivityOrderRefund.class, new Intent().putExtra("orderId", orderId));
		waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				return ((TextView) page.findViewById(R.id.courseName)).getText().length() > 0;
			}
		});
		return page;
	}

	/**
	 * Rows exist only after layout, so the list is laid out with a tall 2000 height to hold every
	 * option before row i is clicked.
	 */
	private static void clickRow(ActivityOrderRefund page, int list, int i) {
		ListView lv = (ListView) page.findViewById(list);
		lv.measure(0, 0);
		lv.layout(0, 0, 480, 2000);
		lv.getChildAt(i).performClick();
	}

	/**
	 * Polls until the latest toast equals the given text, because submit results come back
	 * asynchronously.
	 */
	private static void waitToast(final String text) throws Exception {
		waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				return text.equals(ShadowToast.getTextOfLatestToast());
			}
		});
	}

	@Test
	public void refundPackageToBalance() throws Exception {
		String orderId = buyCredits(signup(), "2");
		final ActivityOrderRefund page = openRefund(orderId);
		String shown = texts(page.getWindow().getDecorView());
		assertTrue(shown, shown.contains("10节常规套餐") && shown.contains("全部场馆通用") && shown.contains("450元"));

		page.findViewById(R.id.rlRefundReason).performClick();
		assertEquals(View.VISIBLE, page.findViewById(R.id.lvRefundReason).getVisibility());
		// Clicking the reason row first shows the reason list, which must be visible before one of
		// its rows can be clicked.
		clickRow(page, R.id.lvRefundReason, 2); // 场馆取消课程
		page.findViewById(R.id.btnSubmit).performClick();
		waitToast("退款申请已提交");
		assertTrue(page.isFinishing());

		final ActivityMyWallet wallet = start(ActivityMyWallet.class);
		waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				return "450.00".equals(((TextView) wallet.findViewById(R.id.myBalance)).getText().toString());
			}
		});
	}

	/** 800 元的套餐用 50 元优惠券买下、上过一节后退到余额：712.50 元，退款页和钱包都不丢角分 */
	@Test
	public void refundWithCentsShowsThemOnRefundPageAndInWallet() throws Exception {
		String phone = signup();
		// A one-slot array holds the order id, because the anonymous delegate can only write into
		// an effectively final local.
		final String[] orderId = new String[1];
		ProtocolPurchaseCourse buy = new ProtocolPurchaseCourse();
		// Per the doc comment above, 75000 goes with the 800 price less the 50 coupon "GU50",
		// which is 750.00 counted in hundredths.
		buy.setData("3", 1, 75000, "GU50");
		buy.setDelegate(new ProtocolPurchaseCourse.ProtocolPurchaseCourseDelegate() {
			public void rechargeSuccess(String url, String alitradeno) {
				orderId[0] = alitradeno;
			}
			public void rechargeWXSuccess(String sign, String timestamp, String noncestr, String partnerid,
					String prepayid, String packag, String appid, String tradeNO) {
			}
			public void rechargeNoPaySuccess() {
			}
			public void rechargeFailed(String msg) {
			}
		});
		new NetworkNew().send(buy, NetworkNew.POST);
		// The purchase call returns the trade number through rechargeSuccess, so the test waits
		// for it. No real payment happens, so the order is then marked paid on the backend.
		waitUntil(() -> orderId[0] != null);
		assertTrue(backend.markPaid(phone));
		// Booking a class uses one credit, which makes the refund less than the amount paid: 712.5
		// in the doc comment's example.
		book("105");

		ActivityOrderRefund page = openRefund(orderId[0]);
		assertTrue(texts(page.getWindow().getDecorView()).contains("712.5元"));
		page.findViewById(R.id.btnSubmit).performClick();
		waitToast("退款申请已提交");
		final ActivityMyWallet wallet = start(ActivityMyWallet.class);
		waitUntil(() -> ((TextView) wallet.findViewById(R.id.myBalance)).getText().length() > 0);
		assertEquals("712.50", ((TextView) wallet.findViewById(R.id.myBalance)).getText().toString());
	}

	@Test
	public void refundToPayingAccountLeavesBalanceAndOnlyOnce() throws Exception {
		String orderId = buyCredits(signup(), "1");
		ActivityOrderRefund page = openRefund(orderId);
		// Refund type is a single choice, so clicking row 1 (paying account) clears the balance
		// option. The refund therefore must not reach the wallet.
		clickRow(page, R.id.lvRefundType, 1); // 付款账户（单选：余额账户随之取消）
		page.findViewById(R.id.btnSubmit).performClick();
		waitToast("退款申请已提交");

		final ActivityMyWallet wallet = start(ActivityMyWallet.class);
		waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				return ((TextView) wallet.findViewById(R.id.myBalance)).getText().length() > 0;
			}
		});
		assertEquals("0.00", ((TextView) wallet.findViewById(R.id.myBalance)).getText().toString());

		// 已退款的订单不能再退
		start(ActivityOrderRefund.class, new Intent().putExtra("orderId", orderId));
		waitToast("数据参数不对");
	}
}
