package com.belmevan.app.android.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.belmevan.app.android.AppTestBase;
import com.belmevan.app.android.R;

import java.util.concurrent.Callable;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class ExtraOrderRefundTest extends AppTestBase {

	private ActivityOrderRefund openRefund(String orderId) throws Exception {
		final ActivityOrderRefund page = start(ActivityOrderRefund.class, new Intent().putExtra("orderId", orderId));
		waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				return ((TextView) page.findViewById(R.id.courseName)).getText().length() > 0;
			}
		});
		return page;
	}

	private static void clickRow(ActivityOrderRefund page, int list, int i) {
		ListView lv = (ListView) page.findViewById(list);
		lv.measure(0, 0);
		lv.layout(0, 0, 480, 2000);
		lv.getChildAt(i).performClick();
	}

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

	@Test
	public void refundToPayingAccountLeavesBalanceAndOnlyOnce() throws Exception {
		String orderId = buyCredits(signup(), "1");
		ActivityOrderRefund page = openRefund(orderId);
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
