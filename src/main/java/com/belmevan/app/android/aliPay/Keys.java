/*
 * Holds fixed string constants for the aliPay package; the final class has only static fields, so
 * callers read them without creating an instance.
 */
package com.belmevan.app.android.aliPay;

public final class Keys {
	// 合作者身份ID
	public static final String DEFAULT_PARTNER = "YOUR_PARTNER_ID";
	// 收款支付宝账号
	public static final String DEFAULT_SELLER = "YOUR_PARTNER_ID";
	public static final String PUBLIC = "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQCnxj/9qwVfgoUh/y2W89L6BkRAFljhNhgPdyPuBV64bfQNN1PjbCzkIM6qRdKBoLPXmKKMiFYnkd6rAoprih3/PrQEB/VsW8OoM8fxn67UDYuyBTqA23MML9q1+ilIZwBC2AQ2UBVOrFXfFl75p6/B5KsiNG9zpgmLCUYuLkxpLQIDAQAB";


}
