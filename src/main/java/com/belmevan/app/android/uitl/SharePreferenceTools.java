/*
 * Stores and reads app settings through Android SharedPreferences, spread over several private
 * preference files: "phone" holds UI flags and counters, "config" holds payment and account
 * values, and "city_data" and "gym_data" each hold one name/code pair. Most accessors read or
 * write a single key directly; the city and gym pairs go through a generic map writer and are read
 * back whole with getAll. The constructor must get a non-null Context, or the preference fields
 * stay null and every accessor throws NullPointerException.
 */
package com.belmevan.app.android.uitl;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;

import com.belmevan.app.android.R;
import com.belmevan.app.android.model.versionOld.CityInfoModel;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class SharePreferenceTools {
	/**
	 * File names (SYSTEM_CONFIG, CUSTOM_PHONE_SP, CITY_CONFIG, GYM_CONFIG) pick a preference file;
	 * the KEY_ constants name entries inside those files.
	 */
	private static String SYSTEM_CONFIG = "config";
	private static String KEY_CONFIG_ISINITPAY = "isInitPay_monthly";
	private static String KEY_CONFIG_LEFTCOUNT = "accountValideCount";
	private static String KEY_CONFIG_ACCOUNT_VALIDDATE = "accountValideDate";
	private static String KEY_USER_REGISTER = "user_register";
	private static String KEY_USER_INFO = "user_info";
	private static String CUSTOM_PHONE_SP = "phone";
	private static String KEY_FIRST_SELECT_CITY = "first_select_city";
	private static String KEY_FIRST_START = "firststart";
	private static String KEY_CHECK_CITY = "check_city";
	private static String KEY_AD_FLAG = "ad_index";
	private static String KEY_AD_TIMES ="ad_times";
	private static String KEY_FIRST_GET_CONTACK = "first_get_contact";
	private static String KEY_DATABASE_VERSION =  "databaseVersion";
	private static String KEY_CURRENT_CITY = "is_current_city";
	private static String KEY_MESSAGE_COUNT = "message_count";
	private static String CITY_CONFIG = "city_data";
	private static String GYM_CONFIG = "gym_data";
	
	public static String DEFAULT_CITY_CODE = "010";
	public static String DEFAULT_CITY_NAME = "北京";
	
	private SharedPreferences mSharedPreferences;
	private SharedPreferences mSystemConfigPreference;
	private Context context;

	/**
	 * Opens the two frequently used files once; city and gym files are opened on each call through
	 * the private helpers, which also rely on the stored context.
	 */
	public SharePreferenceTools(Context context) {
		super();
		if (context != null) {
			this.context = context;
			mSharedPreferences = context.getSharedPreferences(
					CUSTOM_PHONE_SP, Activity.MODE_PRIVATE);

			mSystemConfigPreference = context.getSharedPreferences(
					SYSTEM_CONFIG, Activity.MODE_PRIVATE);

		}
	}

	/**
	 * Copies each entry into the named file by runtime type, then commits synchronously and
	 * returns commit's success flag. Values of any other type, such as Double or null, are
	 * silently skipped. Keys already in the file but absent from the map are kept.
	 */
	@SuppressWarnings("unchecked")
	private boolean writeSharedPreference(String fileName,
			Map<String, Object> map) {
		SharedPreferences preferences = context.getSharedPreferences(
				fileName, Activity.MODE_PRIVATE);
		Editor editor = preferences.edit();

		Iterator it = map.entrySet().iterator();
		
		while (it.hasNext()) {
			Map.Entry<String, Object> entry = (Map.Entry<String, Object>) it
					.next();
			String key = entry.getKey();
			Object object = entry.getValue();

			if (object instanceof Boolean) {
				editor.putBoolean(key, (Boolean) object);
			}
			if (object instanceof Float) {
				editor.putFloat(key, (Float) object);
			}
			if (object instanceof Integer) {
				editor.putInt(key, (Integer) object);
			}
			if (object instanceof Long) {
				editor.putLong(key, (Long) object);
			}
			if (object instanceof String) {
				editor.putString(key, (String) object);
			}
		}
		return editor.commit();
	}

	/**
	 * Returns every entry in the file; a file never written gives an empty map, which the getters
	 * below treat as no saved value.
	 */
	private Map<String, ?> readSharedPreference(String fileName) {
		SharedPreferences preferences = context.getSharedPreferences(
				fileName, Activity.MODE_PRIVATE);
		return preferences.getAll();
	}

	/**
	 * Defaults to true until setIsInitPayment stores false.
	 */
	public Boolean isInitPayment() {
		return mSystemConfigPreference.getBoolean(KEY_CONFIG_ISINITPAY, true);
	}

	public void setIsInitPayment(Boolean isInit) {
		mSystemConfigPreference.edit().putBoolean(KEY_CONFIG_ISINITPAY, isInit)
				.commit();
	}
	
	/**
	 * Formats the current moment as year-month-day in the device's default time zone.
	 */
	@SuppressLint("SimpleDateFormat")
	public String getDefaultDateString(){
		Date toDay = new Date();
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
		String todayString = format.format(toDay);
		return todayString;
	}
	
	/**
	 * Compares calendar days only, so two Dates hours apart on the same local day count as equal;
	 * a null date gives false.
	 */
	@SuppressLint("SimpleDateFormat")
	public Boolean isDefaultDate(Date date){
		Boolean b = false;
		if(date != null){
			String defaultString = getDefaultDateString();
			SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
			String dateString = format.format(date);
			b = defaultString.equalsIgnoreCase(dateString);
		}
		return b;
	}

	/**
	 * Returns an empty string until a date has been saved.
	 */
	public String getAccountValidDate() {
		return mSystemConfigPreference.getString(KEY_CONFIG_ACCOUNT_VALIDDATE,
				"");
	}

	public void setAccountValidDate(String validDateString) {
		mSystemConfigPreference.edit()
				.putString(KEY_CONFIG_ACCOUNT_VALIDDATE, validDateString)
				.commit();
	}

	public int getAccountLeftValidCount() {
		return mSystemConfigPreference.getInt(KEY_CONFIG_LEFTCOUNT, 0);
	}

	public void setAccountLeftValidCount(int leftCount) {
		mSystemConfigPreference.edit().putInt(KEY_CONFIG_LEFTCOUNT, leftCount)
				.commit();
	}

	/**
	 * Stores the name under "city" and the code under "city_code"; a null getter value fails the
	 * String check in writeSharedPreference and that key is not written.
	 */
	public void setCityConfig(CityInfoModel info) {
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("city", info.getCity_name());
		map.put("city_code", info.getCity_code());
		writeSharedPreference(CITY_CONFIG, map);
	}
	
	/**
	 * Starts from the localized resource name with code "010". If the file has any entry, both
	 * fields are replaced from it, so a file holding only one of the two keys yields null for the
	 * other.
	 */
	public CityInfoModel getCityConfig() {
		CityInfoModel info = new CityInfoModel(context.getResources().getString(R.string.beijing),DEFAULT_CITY_CODE);
		Map<String, ?> map = readSharedPreference(CITY_CONFIG);
		if(map != null && map.size()>0){
			 info = new CityInfoModel();
			 info.setCity_code((String) map.get("city_code"));
			 info.setCity_name((String) map.get("city"));
		}
		return info;
	}
	
	/**
	 * Reuses CityInfoModel for gym data: its name field is saved as "gym_name" and its code field
	 * as "gym_id".
	 */
	public void setGymConfig(CityInfoModel info) {
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("gym_name", info.getCity_name());
		map.put("gym_id", info.getCity_code());
		writeSharedPreference(GYM_CONFIG, map);
	}
	
	/**
	 * Falls back to empty name and id when nothing has been saved; as with cities, a missing key
	 * reads back as null.
	 */
	public CityInfoModel getGymConfig() {
		CityInfoModel info = new CityInfoModel("","");
		Map<String, ?> map = readSharedPreference(GYM_CONFIG);
		if(map != null && map.size()>0){
			 info = new CityInfoModel();
			 info.setCity_code((String) map.get("gym_id"));
			 info.setCity_name((String) map.get("gym_name"));
		}
		return info;
	}
	
	public void setCheckCityFlag(boolean b){
		Editor editor = mSharedPreferences.edit();
		editor.putBoolean(KEY_CHECK_CITY, b);
		editor.commit();
	}
	
	/**
	 * Defaults to true, so the city check runs until setCheckCityFlag(false) is called.
	 */
	public boolean getCheckCityFlag(){
		return mSharedPreferences.getBoolean(KEY_CHECK_CITY, true);
	}
		
	public void setSelectCityFlag(int flag){
		Editor editor = mSharedPreferences.edit();
		editor.putInt(KEY_FIRST_SELECT_CITY, flag);
		editor.commit();
	}
	
	public int getSelectCityFlag(){
		return mSharedPreferences.getInt(KEY_FIRST_SELECT_CITY, 0);
	}
	
	public void setIsCurrentCityFlag(boolean flag){
		Editor editor = mSharedPreferences.edit();
		editor.putBoolean(KEY_CURRENT_CITY, flag);
		editor.commit();
	}
	
	public boolean getIsCurrentCityFlag(){
		// Defaults to false, unlike the other boolean flags here.
		return mSharedPreferences.getBoolean(KEY_CURRENT_CITY, false);
	}
	
	public void setADFlag(int index){
		Editor editor = mSharedPreferences.edit();
		editor.putInt(KEY_AD_FLAG, index);
		editor.commit();
	}
	
	public int getADFlag(){
		return mSharedPreferences.getInt(KEY_AD_FLAG, 0);
	}
	
	public void setFirstStartFlag(boolean b){
		Editor editor = mSharedPreferences.edit();
		editor.putBoolean(KEY_FIRST_START, b);
		editor.commit();
	}
	
	public boolean getFirstStartFlag(){
		// True on a fresh install; stays true until setFirstStartFlag(false) is committed.
		return mSharedPreferences.getBoolean(KEY_FIRST_START, true);
	}
	
	public void setGetContactFlag(boolean b){
		Editor editor = mSharedPreferences.edit();
		editor.putBoolean(KEY_FIRST_GET_CONTACK, b);
		editor.commit();
	}
	
	public boolean getGetContactFlag(){
		// Defaults to true until the flag is explicitly cleared.
		return mSharedPreferences.getBoolean(KEY_FIRST_GET_CONTACK, true);
	}
	
	public void setDatabaseVersion(int version){
		Editor editor = mSharedPreferences.edit();
		editor.putInt(KEY_DATABASE_VERSION, version);
		editor.commit();
	}
	
	public int getDatabaseVersion(){
		// Zero means no version has been recorded yet.
		return mSharedPreferences.getInt(KEY_DATABASE_VERSION, 0);
	}
	
	public void setAdTimes(int times){
		Editor editor = mSharedPreferences.edit();
		editor.putInt(KEY_AD_TIMES, times);
		editor.commit();
	}
	
	public int getAdTimes(){
		// Defaults to 1 rather than 0, so the first read before any write already reports one.
		return mSharedPreferences.getInt(KEY_AD_TIMES, 1);
	}
	
	public void setFitnessWelcome(int version){
		Editor editor = mSharedPreferences.edit();
		// Uses an inline key literal instead of a constant; getFitnessWelcome must use the same
		// "fitness_welcome" string.
		editor.putInt("fitness_welcome", version);
		editor.commit();
	}
	
	public int getFitnessWelcome(){
		return mSharedPreferences.getInt("fitness_welcome", 0);
	}
	
	public void setMainHint(int version){
		Editor editor = mSharedPreferences.edit();
		// Key "hint_main" is shared only with getMainHint; both must change together.
		editor.putInt("hint_main", version);
		editor.commit();
	}
	
	public int getMainHint(){
		return mSharedPreferences.getInt("hint_main", 0);
	}
	
	public void setMessageCount(int times){
		Editor editor = mSharedPreferences.edit();
		editor.putInt(KEY_MESSAGE_COUNT, times);
		editor.commit();
	}
	
	public int getMessageCount(){
		// Returns 0 when no count has been stored.
		return mSharedPreferences.getInt(KEY_MESSAGE_COUNT, 0);
	}
	
	public void setCourseFavHint(int version){
		Editor editor = mSharedPreferences.edit();
		// Paired with getCourseFavHint through the literal key "course_fav_hint", defaulting to 0.
		editor.putInt("course_fav_hint", version);
		editor.commit();
	}
	
	public int getCourseFavHint(){
		return mSharedPreferences.getInt("course_fav_hint", 0);
	}
	
}
