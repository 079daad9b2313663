/*
 * Saves one user's profile fields to a private SharedPreferences file, reads them back into a new
 * UserInfoModel with defaults for missing keys, and wipes that file. The three static methods
 * share the file name and key strings, so a key renamed in one method must be renamed in the
 * others, and each returns early when the context is null.
 */
package com.belmevan.app.android.tools;

import android.content.Context;
import android.content.SharedPreferences;

import com.belmevan.app.android.model.cycle.UserInfoModel;

public class AccessUserInfoKeeper {

	private static final String PREFERENCES_NAME = "useinfo";
	private static final String KEY_TOKEN = "token";
	private static final String KEY_USERNAME = "userName";
	private static final String KEY_PASSWORD = "password";
	private static final String KEY_USERID = "userId";
	private static final String KEY_userHeadimg = "userHeadimg";
	private static final String KEY_GENDER = "gender";
	private static final String KEY_MOBILE = "mobile";
	private static final String KEY_SIGN = "sign";
	private static final String KEY_HX = "hxKey";

	public static void writeUserInfo(Context context, UserInfoModel userinfo) {
		if (context == null) {
			return;
		}

		SharedPreferences.Editor editor = context.getSharedPreferences(
				PREFERENCES_NAME, Context.MODE_PRIVATE).edit();
		editor.putString(KEY_TOKEN, userinfo.token);
		// The userName entry receives the mobile number, the same value as the mobile entry.
		editor.putString(KEY_USERNAME, userinfo.mobile);
		editor.putString(KEY_PASSWORD, userinfo.password);
		editor.putString(KEY_userHeadimg, userinfo.headImg);
		editor.putString(KEY_USERID, userinfo.getUserId());
		editor.putString(KEY_GENDER, userinfo.gender);
		editor.putString(KEY_MOBILE, userinfo.mobile);
		editor.putString(KEY_SIGN, userinfo.signature);
		editor.putString(KEY_HX, userinfo.hxKey);
		// commit writes synchronously, so the values are stored before this method returns.
		editor.commit();

	}

	public static UserInfoModel readUserInfo(Context context) {
		if (context == null) {
			return null;
		}

		UserInfoModel userinfo = new UserInfoModel();

		SharedPreferences pref = context.getSharedPreferences(PREFERENCES_NAME,
				Context.MODE_PRIVATE);
		userinfo.token = pref.getString(KEY_TOKEN, "");
		// mobile is first set from userName, then replaced by the mobile entry below; both entries
		// were written from the same field.
		userinfo.mobile = pref.getString(KEY_USERNAME, "");
		userinfo.password = pref.getString(KEY_PASSWORD, "");
		userinfo.headImg = pref.getString(KEY_userHeadimg, "");
		userinfo.setUserId(pref.getString(KEY_USERID, ""));
		// Gender falls back to "0" when absent, unlike the empty-string default of the other
		// fields.
		userinfo.gender = pref.getString(KEY_GENDER, "0");
		userinfo.mobile = pref.getString(KEY_MOBILE, "");
		userinfo.signature = pref.getString(KEY_SIGN, "");
		userinfo.hxKey = pref.getString(KEY_HX, "");
		return userinfo;

	}

	public static void clearUserInfo(Context context) {
		if (context == null) {
			return;
		}
		SharedPreferences.Editor editor = context.getSharedPreferences(
				PREFERENCES_NAME, Context.MODE_PRIVATE).edit();
		// clear removes every key in this file, so a later readUserInfo returns a model holding
		// only the defaults.
		editor.clear();
		editor.commit();
	}

}
