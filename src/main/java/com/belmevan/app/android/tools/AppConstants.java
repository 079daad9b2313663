/*
 * Holds shared constants: a network-failure message for users, type codes used as query
 * conditions, and two sign-in marker strings.
 */
package com.belmevan.app.android.tools;

public class AppConstants {
	public static String net_connect_tip = "当前网络连接失败，请检查网络";
	// type条件
	public static final String TYPE_COURSE = "01";// 课程
	/**
	 * Codes compare as strings, so "1" differs from "01".
	 */
	public static final String TYPE_PRODUCT = "1";// 产品
	public static final String TYPE_MAGZINE = "0";// 杂志
	public static final String TYPE_PRODUCT_CATEGORY = "2";// 产品类型

	public static final String TYPE_ACTION = "03";// 优惠活动

	public static final String SINGNIN_STRING = "6am签到专用";
	public static final String SINGNIN_STRING_1 = "全城热炼签到专用";
}
