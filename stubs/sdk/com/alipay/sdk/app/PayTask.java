/*
 * Stand-in for the Alipay client SDK (not served by any registry here): the real PayTask hands the signed order to the
 * Alipay app or its H5 cashier and blocks until the user has finished. There is no Alipay app on this host, so pay()
 * answers what the SDK answers when the user leaves the cashier without paying: resultStatus 6001 (cancelled, not paid).
 * Only a test may make the next call answer 9000 (paid) or 8000 (being confirmed), through setNextResultStatus.
 */
package com.alipay.sdk.app;

import android.app.Activity;

public class PayTask {

	public static final String STATUS_CANCELLED = "6001";

	private static String nextResultStatus = STATUS_CANCELLED;

	private final Activity activity;

	public PayTask(Activity activity) {
		this.activity = activity;
	}

	/**
	 * Same form as the SDK's answer: resultStatus={...};memo={...};result={...}
	 */
	public String pay(String orderInfo, boolean showLoading) {
		// showLoading is ignored; the Alipay SDK shows a loading view when it is true.
		String status;
		synchronized (PayTask.class) {
			status = nextResultStatus;
			nextResultStatus = STATUS_CANCELLED;
		}
		String memo;
		String result = "";
		if ("9000".equals(status)) {
			memo = "";
			result = orderInfo + "&success=\"true\"";
		} else if ("8000".equals(status)) {
			memo = "正在处理中";
		} else {
			memo = "用户取消";
		}
		return "resultStatus={" + status + "};memo={" + memo + "};result={" + result + "}";
	}

	/** Test hook: the next pay() answers this resultStatus ("9000" or "8000"), later ones 6001 again. */
	public static synchronized void setNextResultStatus(String resultStatus) {
		nextResultStatus = resultStatus;
	}
}
