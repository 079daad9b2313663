/*
 * Opens the shared SQLite file mydatabase at version 1, with each helper bound to one table name
 * given at construction. onCreate builds that table from five known schemas. onOpen runs it again
 * on every open, so the table exists even when another helper created the file. onUpgrade drops
 * and rebuilds only the bound table.
 */
package com.belmevan.app.android.dbHelper;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DBHelper_Gym_backup extends SQLiteOpenHelper {
	private SQLiteDatabase sqldb;
	private String TABLE_NAME;
	private static final String DATABASE_NAME = "mydatabase";
	private static final int DATABASE_VERSION = 1; // 数据库版本

	/**
	 * TABLE_NAME must not be null, since onCreate calls equals on it.
	 */
	public DBHelper_Gym_backup(Context context, String TABLE_NAME) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
		this.TABLE_NAME = TABLE_NAME;

	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		if (TABLE_NAME.equals("FAVORITE")) {
			// IF NOT EXISTS keeps the repeated call from onOpen from failing once the table
			// exists.
			db.execSQL("CREATE TABLE IF NOT EXISTS "
					+ TABLE_NAME
					+ "(gymID INTEGER PRIMARY KEY ,gymName VARCHAR(20), gymHeaderImgUrl VARCHAR(100),gymBArea VARCHAR(20),gymType INTEGER)");
		} else if (TABLE_NAME.equals("APPOINTMENT_COURSE")) {
			db.execSQL("CREATE TABLE IF NOT EXISTS "
					+ TABLE_NAME
					+ "(orderId INTEGER PRIMARY KEY AUTOINCREMENT,courseId VARCHAR(20), orderDate VARCHAR(20), startTime VARCHAR(20), duration VARCHAR(20))");
		} else if (TABLE_NAME.equals("SEARCH_GYM")) {
			db.execSQL("CREATE TABLE IF NOT EXISTS "
					+ TABLE_NAME
					+ "(gymID INTEGER PRIMARY KEY ,gymName VARCHAR(20), cityCode VARCHAR(20), gymType VARCHAR(20), baName VARCHAR(20), baCode VARCHAR(20), gymImg VARCHAR(100), longitude DOUBLE(20), latitude DOUBLE(20), typeName VARCHAR(20))");
		} else if (TABLE_NAME.equals("COURSE_SIGN_STATE")) {
			db.execSQL("CREATE TABLE IF NOT EXISTS " + TABLE_NAME + "(orderId INTEGER PRIMARY KEY ,state INTEGER)");
		} else if (TABLE_NAME.equals("SEARCH_HISTORY")) {
			db.execSQL("CREATE TABLE IF NOT EXISTS " + TABLE_NAME + "(historyId INTEGER PRIMARY KEY AUTOINCREMENT ,keyword VARCHAR(20))");
		}
		// This prints even when the name matched no branch and nothing was created.
		System.out.println("create " + TABLE_NAME + " success");

	}

	// 多个表共用一个数据库文件，onCreate只在建库时运行一次，每次打开时建好本表
	@Override
	public void onOpen(SQLiteDatabase db) {
		onCreate(db);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

		// Only the bound table is dropped, losing its rows; other tables in the file are left
		// untouched.
		String sql = " DROP TABLE IF EXISTS " + TABLE_NAME;
		db.execSQL(sql);
		onCreate(db);

	}

}
