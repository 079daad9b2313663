/*
 * Tests the wallet's gift card redemption and the recharge page's back button. openWallet waits
 * until the balance has loaded. redeem types a card code, presses redeem and returns the message
 * of the result dialog. lastMessageDialog finds that dialog among all shown dialogs and skips
 * non-CustomDialog ones such as the loading box. The tests check a balance raise with a history
 * row, and the refusals for an unknown card and for a used card.
 */
package com.belmevan.app.android.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.belmevan.app.android.AppTestBase;
import com.belmevan.app.android.R;
import com.belmevan.app.android.views.CustomDialog;

import java.util.concurrent.Callable;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

public class ExtraWalletTest extends AppTestBase {

	private ActivityMyWallet openWallet() throws Exception {
		final ActivityMyWallet wallet = start(ActivityMyWallet.class);
		waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				return ((TextView) wallet.findViewById(R.id.myBalance)).getText().length() > 0;
			}
		});
		return wallet;
	}

	/** 输入礼品卡卡号并兑换，返回结果对话框里的文字 */
	private String redeem(ActivityMyWallet wallet, String code) throws Exception {
		// The dialog shown before the click is remembered, so redeeming twice with the same
		// message still waits for the new dialog instead of matching the old one.
		final Dialog before = lastMessageDialog();
		((EditText) wallet.findViewById(R.id.etGiftCard)).setText(code);
		wallet.findViewById(R.id.btnGiftCard).performClick();
		waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				return lastMessageDialog() != before;
			}
		});
		return ((TextView) lastMessageDialog().findViewById(R.id.dialog_message)).getText().toString();
	}

	/** 最近显示的提示对话框（不算加载中的进度框） */
	private static Dialog lastMessageDialog() {
		// Returns null when no CustomDialog has been shown. Otherwise it returns the last one in
		// shown order.
		Dialog last = null;
		for (Dialog d : ShadowDialog.getShownDialogs()) {
			if (d instanceof CustomDialog) {
				last = d;
			}
		}
		return last;
	}

	@Test
	public void giftCardRaisesBalanceAndShowsInHistory() throws Exception {
		signup();
		final ActivityMyWallet wallet = openWallet();
		final TextView balance = (TextView) wallet.findViewById(R.id.myBalance);
		assertEquals("0.00", balance.getText().toString());

		// The pay button opens the gift card panel, which must be visible before a code is
		// entered.
		wallet.findViewById(R.id.btnPay).performClick();
		assertEquals(View.VISIBLE, wallet.findViewById(R.id.llGiftCard).getVisibility());
		assertEquals("兑换成功", redeem(wallet, "GIFT100"));
		final ListView history = (ListView) wallet.findViewById(R.id.balanceDetail);
		waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				// Balance and history reload separately, so both are polled together before the
				// history row is read.
				return "100.00".equals(balance.getText().toString()) && history.getAdapter().getCount() == 1;
			}
		});
		history.measure(0, 0);
		history.layout(0, 0, 480, 2000);
		// The row text is joined with newlines, so the trailing "\n" makes sure the label is a
		// whole line.
		assertTrue(texts(history).contains("礼品卡充值\n"));
		assertTrue(texts(history).contains("+100.00"));
		assertEquals(View.GONE, wallet.findViewById(R.id.llNoneBalanceDetail).getVisibility());
	}

	@Test
	public void giftCardRefusesUnknownAndUsedCards() throws Exception {
		signup();
		ActivityMyWallet wallet = openWallet();
		assertEquals(View.VISIBLE, wallet.findViewById(R.id.llNoneBalanceDetail).getVisibility());
		wallet.findViewById(R.id.btnPay).performClick();
		// The order matters: an unknown code is refused, the first use of GIFT100 succeeds and the
		// second use of the same card is refused as already redeemed.
		assertEquals("该数据不存在", redeem(wallet, "NOCARD"));
		assertEquals("兑换成功", redeem(wallet, "GIFT100"));
		assertEquals("该礼品卡已兑换", redeem(wallet, "GIFT100"));
	}

	@Test
	public void rechargePageGoesBack() throws Exception {
		ActivityRecharge page = start(ActivityRecharge.class);
		assertTrue(texts(page.getWindow().getDecorView()).contains("充值"));
		page.findViewById(R.id.rlBack).performClick();
		assertTrue(page.isFinishing());
	}
}
