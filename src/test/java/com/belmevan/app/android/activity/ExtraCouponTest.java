/*
 * Tests coupons: redeeming a code on the my-coupons page, the messages for unknown and repeated
 * codes, picking a coupon for an order, and the rules and invite pages. Redeem results are read
 * from the CustomDialog the page shows. List rows are read only after the list has been laid out
 * by hand.
 */
package com.belmevan.app.android.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.belmevan.app.android.AppTestBase;
import com.belmevan.app.android.R;
import com.belmevan.app.android.adapter.AdapterCoupon;
import com.belmevan.app.android.model.version3.CouponDetailModel;
import com.belmevan.app.android.views.CustomDialog;

import java.util.ArrayList;
import java.util.concurrent.Callable;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

public class ExtraCouponTest extends AppTestBase {

	/** 打开我的优惠券，等列表读到 */
	private ActivityMyCouponInfo openMyCoupons() throws Exception {
		final ActivityMyCouponInfo page = start(ActivityMyCouponInfo.class);
		// The adapter is set once the coupon list reply arrives, so a non-null adapter means
		// loading has finished.
		waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				return ((ListView) page.findViewById(R.id.coupon_list)).getAdapter() != null;
			}
		});
		return page;
	}

	/** 在兑换框输入兑换码并兑换，返回结果对话框里的文字 */
	private String redeem(ActivityMyCouponInfo page, String code) throws Exception {
		// Recorded before the click so the wait can tell a new dialog from one an earlier redeem
		// left. Comparing identity catches a new dialog even when its message repeats.
		final Dialog before = lastMessageDialog();
		((EditText) page.findViewById(R.id.etExchangeCoupon)).setText(code);
		page.findViewById(R.id.btnExchangeCoupon).performClick();
		waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				return lastMessageDialog() != before;
			}
		});
		return ((TextView) lastMessageDialog().findViewById(R.id.dialog_message)).getText().toString();
	}

	/** 最近显示的提示对话框（不算加载中的进度框） */
	private static Dialog lastMessageDialog() {
		Dialog last = null;
		// Keeps the last CustomDialog in shown order and skips other dialogs such as the loading
		// one; returns null if none was shown.
		for (Dialog d : ShadowDialog.getShownDialogs()) {
			if (d instanceof CustomDialog) {
				last = d;
			}
		}
		return last;
	}

	private static String listTexts(ListView list) {
		// A ListView creates child rows only on layout, so it is measured and laid out at 480 by
		// 2000 before texts reads them.
		list.measure(0, 0);
		list.layout(0, 0, 480, 2000);
		return texts(list);
	}

	@Test
	public void redeemCodeThenListIt() throws Exception {
		signup();
		final ActivityMyCouponInfo page = openMyCoupons();
		// A new user has no coupons, so the empty view shows.
		assertEquals(View.VISIBLE, page.findViewById(R.id.no_coupon).getVisibility());

		// add_coupon opens the exchange box that redeem fills in.
		page.findViewById(R.id.add_coupon).performClick();
		assertEquals(View.VISIBLE, page.findViewById(R.id.llExchangeCoupon).getVisibility());
		assertEquals("兑换成功", redeem(page, "GU50"));
		final ListView list = (ListView) page.findViewById(R.id.coupon_list);
		waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				return list.getAdapter().getCount() == 1;
			}
		});
		String shown = listTexts(list);
		// The row must show the coupon name and 50 followed by a newline.
		assertTrue(shown, shown.contains("新人优惠券") && shown.contains("50\n"));
		assertTrue(texts(page.findViewById(R.id.couponListTitle)).contains("1张可用优惠券"));
		assertEquals(View.GONE, page.findViewById(R.id.no_coupon).getVisibility());
	}

	@Test
	public void redeemRefusesUnknownAndRepeatedCodes() throws Exception {
		signup();
		ActivityMyCouponInfo page = openMyCoupons();
		page.findViewById(R.id.add_coupon).performClick();
		// An unknown code is refused; GU50 succeeds once, and a second redeem reports that it
		// already exists.
		assertEquals("优惠券不存在", redeem(page, "NOPE"));
		assertEquals("兑换成功", redeem(page, "GU50"));
		assertEquals("该数据已经存在", redeem(page, "GU50"));
	}

	@Test
	public void pickCouponForOrderRulesAndInvite() throws Exception {
		signup();
		ActivityMyCouponInfo mine = openMyCoupons();
		mine.findViewById(R.id.add_coupon).performClick();
		redeem(mine, "GU50");

		ActivityController<ActivityPackageCoupon> c = Robolectric.buildActivity(ActivityPackageCoupon.class,
				new Intent().putExtra("orderAmount", "45000")).setup();
		final ActivityPackageCoupon pick = c.get();
		final ListView list = (ListView) pick.findViewById(R.id.coupon_list);
		waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				return list.getAdapter() != null && list.getAdapter().getCount() == 1;
			}
		});
		// Laid out here only so getChildAt(0) returns a row to click.
		listTexts(list);
		list.getChildAt(0).performClick();
		pick.findViewById(R.id.button_confirm).performClick();
		// Confirming returns RESULT_OK with the coupon id and its value of 50.
		assertEquals(Activity.RESULT_OK, shadowOf(pick).getResultCode());
		Intent result = shadowOf(pick).getResultIntent();
		assertEquals("GU50", result.getStringExtra("couponId"));
		assertEquals(50, result.getIntExtra("couponMoney", 0));

		// 滚动时可用券的行复用给一张不可用的券：点它不会选中先前那张券
		ArrayList<CouponDetailModel> two = new ArrayList<CouponDetailModel>();
		// Status 1 and status 2 give one coupon of each kind on a fresh adapter.
		for (int status = 1; status <= 2; status++) {
			CouponDetailModel coupon = new CouponDetailModel();
			coupon.setTicketMoney("5000");
			coupon.setStatus(status);
			two.add(coupon);
		}
		AdapterCoupon rows = new AdapterCoupon(pick);
		rows.setData(two);
		// Row 0's view goes back in as convertView for row 1, which is what exercises the reuse
		// path.
		rows.getView(1, rows.getView(0, null, list), list).performClick();
		assertFalse(two.get(0).isSelected());

		pick.findViewById(R.id.coupon_protocol).performClick();
		// The rules screen is started from whatever intent the click queued.
		ActivityCouponProtocol rules = start(ActivityCouponProtocol.class, nextStarted(pick));
		assertTrue(texts(rules.getWindow().getDecorView()).contains("优惠券使用规则"));

		// aboutCoupon on the my-coupons page opens the invite page, which fills in the code and
		// the text after a load.
		mine.findViewById(R.id.aboutCoupon).performClick();
		final ActivityShare share = start(ActivityShare.class, nextStarted(mine));
		waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				return ((TextView) share.findViewById(R.id.tvInviteCode)).getText().length() > 0
						&& ((TextView) share.findViewById(R.id.tvShareText)).getText().length() > 0;
			}
		});
		// A new user has invited nobody.
		assertTrue(texts(share.findViewById(R.id.tvShareInfo)).contains("已邀请0位好友"));
	}
}
