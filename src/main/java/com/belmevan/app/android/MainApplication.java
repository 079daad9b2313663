/*
 * Process-wide entry point. On start it stores itself for getMainApplication, sets up the image
 * loader with its default configuration and copies the saved user fields into the UserInfoModel
 * singleton. It also holds static values that screens read and write to share data and flags, and
 * a list of registered activities that exit finishes together. getMainApplication returns null
 * until onCreate has run.
 */
package com.belmevan.app.android;

import android.app.Activity;
import android.app.Application;

import com.belmevan.app.android.model.cycle.PurchaseTypeModel;
import com.belmevan.app.android.model.cycle.UserInfoModel;
import com.belmevan.app.android.model.versionOld.CityDistrictAreaMapModel;
import com.belmevan.app.android.model.versionOld.SelectTypeCodeModel;
import com.belmevan.app.android.tools.AccessUserInfoKeeper;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * 应用入口，保存全局状态
 */
public class MainApplication extends Application {

	private static MainApplication mainApplication;

	// 已打开的Activity，退出时统一关闭
	private List<Activity> activityList = new LinkedList<Activity>();

	// 剩余课时，-1表示尚未获取
	public static int remain_count = -1;
	// 套餐列表
	public static ArrayList<PurchaseTypeModel> series = new ArrayList<PurchaseTypeModel>();
	// 课程类型
	public static ArrayList<SelectTypeCodeModel> courseTypes = new ArrayList<SelectTypeCodeModel>();
	// 城市商圈
	public static ArrayList<CityDistrictAreaMapModel> cityMaps = new ArrayList<CityDistrictAreaMapModel>();

	// 当前兑换的优惠券
	public static String couponCode = "";
	// 输入的优惠券码
	public static String add_coupon_code = "";

	// 广告轮播间隔（毫秒）
	public static int adCycleInterval = 5000;

	// 个推clientId
	public static String clientId = "";

	/**
	 * Integer flags shared between screens; they start at 0 and are neither read nor changed
	 * anywhere in this class.
	 */
	public static int logout_flag = 0;
	public static int logoutRefreshFlag = 0;
	public static int planFavFlag = 0;
	public static int wechat_finish_flag = 0;

	// 推送打开网页
	public static int show_webView_flag = 0;
	/**
	 * Title and address for the web page opened from a push, paired with show_webView_flag; both
	 * start empty.
	 */
	public static String web_title = "";
	public static String web_url = "";

	// 推送打开链接
	public static int push_flag = 0;
	public static String push_url = "";

	public static MainApplication getMainApplication() {
		return mainApplication;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		mainApplication = this;

		// 初始化图片加载
		ImageLoader.getInstance().init(
				ImageLoaderConfiguration.createDefault(this));

		// 恢复已保存的用户信息
		UserInfoModel saved = AccessUserInfoKeeper.readUserInfo(this);
		// The saved values are copied field by field onto the object returned by getInstance; only
		// these eight fields are restored.
		UserInfoModel user = UserInfoModel.getInstance();
		user.token = saved.token;
		user.mobile = saved.mobile;
		user.password = saved.password;
		user.headImg = saved.headImg;
		user.setUserId(saved.getUserId());
		user.gender = saved.gender;
		user.signature = saved.signature;
		user.hxKey = saved.hxKey;
	}

	// 添加Activity
	public void addActivity(Activity activity) {
		// The list accepts duplicates and is emptied only by exit.
		activityList.add(activity);
	}

	// 关闭所有Activity
	public void exit() {
		// Finishes every registered activity, then clears the list so a later exit does not finish
		// the same ones again.
		for (Activity activity : activityList) {
			activity.finish();
		}
		activityList.clear();
	}
}
