/*
 * Starts a package purchase and relays the outcome to a PayDelegate on the main thread. performPay
 * sends a purchase request with this object as the request's delegate, and the reply is expected
 * through the four recharge methods, which implement that delegate interface. Those methods either
 * run an Alipay payment on a worker thread, hand a WeChat payment request to the WeChat app,
 * report success when nothing is owed, or report the server's error. The Activity and delegate
 * given to the constructor serve the whole flow.
 */
package com.belmevan.app.android.uitl;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.alipay.sdk.app.PayTask;
import com.belmevan.app.android.protocols.cycle.series.ProtocolPurchaseCourse;
import com.belmevan.app.android.tools.NetworkNew;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * 购买套餐：向服务器下单，再交给支付宝或微信支付
 */
public class PayManager_new implements ProtocolPurchaseCourse.ProtocolPurchaseCourseDelegate {

	private static final String WECHAT_APP_ID = "YOUR_WECHAT_APP_ID";

	// 支付宝返回码
	private static final String ALIPAY_SUCCESS = "9000";
	private static final String ALIPAY_CONFIRMING = "8000";
	private static final String ALIPAY_CANCELLED = "6001";

	/**
	 * Outcome callbacks; every call this class makes to them is posted to the main thread through
	 * the handler.
	 */
	public interface PayDelegate {
		void paySuccess();

		void payResultConfiming();

		void payFailed(String errorMsg);
	}

	private Activity activity;
	private PayDelegate delegate;
	// 回调在主线程执行
	private Handler handler = new Handler(Looper.getMainLooper());

	public PayManager_new(Activity activity, PayDelegate delegate) {
		this.activity = activity;
		this.delegate = delegate;
	}

	/**
	 * 下单并支付
	 * @param id 套餐id
	 * @param payType 1 支付宝，2 微信
	 * @param amount 金额（分）
	 * @param couponCode 优惠券编号，可为空
	 */
	public void performPay(String id, int payType, int amount, String couponCode) {
		ProtocolPurchaseCourse protocol = new ProtocolPurchaseCourse().setDelegate(this);
		// A null coupon code is sent as an empty string.
		protocol.setData(id, payType, amount, couponCode == null ? "" : couponCode);
		NetworkNew network = new NetworkNew();
		network.send(protocol, NetworkNew.POST);
	}

	// 服务器下单成功，需要支付宝支付
	@Override
	public void rechargeSuccess(final String url, String alitradeno) {
		// PayTask.pay waits until the Alipay flow ends, so it runs on its own thread; the outcome
		// goes back through the notify helpers, which post to the main thread.
		Thread payThread = new Thread() {
			public void run() {
				PayTask alipay = new PayTask(activity);
				String result = alipay.pay(url, true);
				// ALIPAY_SUCCESS maps to success, ALIPAY_CONFIRMING to a pending result and
				// ALIPAY_CANCELLED to a cancelled message; any other status, including an empty
				// one, becomes a generic failure.
				String resultStatus = getResultStatus(result);
				if (ALIPAY_SUCCESS.equals(resultStatus)) {
					notifySuccess();
				} else if (ALIPAY_CONFIRMING.equals(resultStatus)) {
					notifyConfirming();
				} else if (ALIPAY_CANCELLED.equals(resultStatus)) {
					notifyFailed("支付已取消");
				} else {
					notifyFailed("支付失败");
				}
			}
		};
		payThread.start();
	}

	// 服务器下单成功，需要微信支付
	@Override
	public void rechargeWXSuccess(final String sign, final String timestamp,
			final String noncestr, final String partnerid, final String prepayid,
			final String packag, final String appid, final String tradeNO) {
		// Runs on the main thread because the delegate is called directly inside this runnable.
		handler.post(new Runnable() {
			public void run() {
				IWXAPI api = WXAPIFactory.createWXAPI(activity, WECHAT_APP_ID);
				// When the WeChat app is missing, no payment request is built or sent.
				if (!api.isWXAppInstalled()) {
					delegate.payFailed("请您先安装微信");
					return;
				}
				api.registerApp(appid);
				PayReq req = new PayReq();
				req.appId = appid;
				req.partnerId = partnerid;
				req.prepayId = prepayid;
				req.packageValue = packag;
				req.nonceStr = noncestr;
				req.timeStamp = timestamp;
				req.sign = sign;
				// The trade number is attached as extData on the request.
				req.extData = tradeNO;
				// 支付结果由WXPayEntryActivity接收
				if (!api.sendReq(req)) {
					// sendReq returning false means the request could not be handed to WeChat; a
					// true result reports nothing here, because the payment result arrives
					// elsewhere.
					delegate.payFailed("调起微信支付失败");
				}
			}
		});
	}

	// 无需支付（如优惠券已抵扣全部金额）
	@Override
	public void rechargeNoPaySuccess() {
		notifySuccess();
	}

	@Override
	public void rechargeFailed(String error) {
		// A null or empty server message is replaced by a generic failure text.
		notifyFailed(TextUtils.isEmpty(error) ? "支付失败" : error);
	}

	// 从支付宝返回结果中取resultStatus，格式：resultStatus={9000};memo={};result={...}
	private static String getResultStatus(String result) {
		if (result == null) {
			return "";
		}
		// For "resultStatus={9000};memo={};result={...}" the first item gives "{9000}" and the
		// braces are stripped to "9000"; with no resultStatus item the result is an empty string,
		// which falls into the generic failure branch.
		String[] items = result.split(";");
		for (String item : items) {
			if (item.startsWith("resultStatus=")) {
				String value = item.substring("resultStatus=".length());
				if (value.startsWith("{") && value.endsWith("}")) {
					value = value.substring(1, value.length() - 1);
				}
				return value;
			}
		}
		return "";
	}

	/**
	 * The notify helpers post to the main thread so that the delegate is never called from the
	 * Alipay worker thread.
	 */
	private void notifySuccess() {
		handler.post(new Runnable() {
			public void run() {
				delegate.paySuccess();
			}
		});
	}

	private void notifyConfirming() {
		handler.post(new Runnable() {
			public void run() {
				delegate.payResultConfiming();
			}
		});
	}

	private void notifyFailed(final String msg) {
		handler.post(new Runnable() {
			public void run() {
				delegate.payFailed(msg);
			}
		});
	}
}
