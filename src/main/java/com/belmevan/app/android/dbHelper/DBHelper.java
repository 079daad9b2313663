/*
 * Opens the app's local SQLite database through one shared helper. getInstance is synchronized and
 * builds the helper from the application context on first use, so all callers share one instance.
 * onCreate defines four tables for favorite gyms, booked courses, searched gyms and search
 * history, and onUpgrade drops all four and recreates them, discarding stored rows.
 */
package com.belmevan.app.android.dbHelper;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * 本地数据库，各service共用一个实例
 */
public class DBHelper extends SQLiteOpenHelper {
	private static final String DATABASE_NAME = "mydatabase";
	/**
	 * Raising this number makes SQLiteOpenHelper call onUpgrade on devices holding an older
	 * database, which here deletes all local data.
	 */
	private static final int DATABASE_VERSION = 1; // 数据库版本

	private static DBHelper instance;

	private DBHelper(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
	}

	public static synchronized DBHelper getInstance(Context context) {
		if (instance == null) {
			// Using the application context keeps the shared helper from holding on to the
			// Activity that first asked for it.
			instance = new DBHelper(context.getApplicationContext());
		}
		return instance;
	}

	/**
	 * Runs when the database file is first created and again from onUpgrade after the drops; IF
	 * NOT EXISTS avoids an error when a table is already there.
	 */
	@Override
	public void onCreate(SQLiteDatabase db) {
		// 收藏场馆
		db.execSQL("CREATE TABLE IF NOT EXISTS FAVORITE"
				+ "(gymID INTEGER PRIMARY KEY ,gymName VARCHAR(20), gymHeaderImgUrl VARCHAR(100),"
				+ "gymBArea VARCHAR(20),gymType VARCHAR(20),vipTag INTEGER)");
		// 预约课程
		db.execSQL("CREATE TABLE IF NOT EXISTS APPOINTMENT_COURSE"
				+ "(orderId INTEGER PRIMARY KEY AUTOINCREMENT,"
				+ "courseId VARCHAR(20), orderDate VARCHAR(20), startTime VARCHAR(20), duration VARCHAR(20),"
				+ "coursename VARCHAR(20),gymname VARCHAR(20),checkcode VARCHAR(20),gymId VARCHAR(20),"
				+ "cancelOrderId INTEGER,signcode VARCHAR(20),status INTEGER,showCheckinFlag INTEGER)");
		// 搜索场馆
		db.execSQL("CREATE TABLE IF NOT EXISTS SEARCH_GYM"
				+ "(gymID INTEGER PRIMARY KEY ,gymName VARCHAR(20), cityCode VARCHAR(20), gymType VARCHAR(20), baName VARCHAR(20), baCode VARCHAR(20), gymImg VARCHAR(100), longitude DOUBLE(20), latitude DOUBLE(20), typeName VARCHAR(20),promotFlag INTEGER,vipTag INTEGER)");
		// 搜索历史
		db.execSQL("CREATE TABLE IF NOT EXISTS SEARCH_HISTORY"
				+ "(historyId INTEGER PRIMARY KEY AUTOINCREMENT ,keyword VARCHAR(20),longitude DOUBLE(20), latitude DOUBLE(20),gymId INTEGER)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Every table is dropped before onCreate rebuilds them, so an upgrade keeps no old rows.
		db.execSQL(" DROP TABLE IF EXISTS FAVORITE");
		db.execSQL(" DROP TABLE IF EXISTS APPOINTMENT_COURSE");
		db.execSQL(" DROP TABLE IF EXISTS SEARCH_GYM");
		db.execSQL(" DROP TABLE IF EXISTS SEARCH_HISTORY");
		onCreate(db);
	}

}
