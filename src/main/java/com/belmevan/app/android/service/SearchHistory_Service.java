/*
 * Stores search keywords in the SEARCH_HISTORY table, each with coordinates and a gym id, and
 * lists them newest first. insert adds a keyword only if query finds no row with the same keyword,
 * so each keyword is kept once. queryAll splits the history by whether latitude is zero. The
 * update method drops and recreates the table, losing all history.
 */
package com.belmevan.app.android.service;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.belmevan.app.android.dbHelper.DBHelper;
import com.belmevan.app.android.model.versionOld.CoordinateModel;

import java.util.ArrayList;

public class SearchHistory_Service {
	private DBHelper dbHelper;
	private SQLiteDatabase db;

	private static final String TABLE_NAME = "SEARCH_HISTORY";
	private Context context;

	/**
	 * historyId is AUTOINCREMENT, so ids grow in insertion order, which queryAll relies on to
	 * return the newest entries first.
	 */
	public SearchHistory_Service(Context context) {
		dbHelper = DBHelper.getInstance(context);
		db = dbHelper.getWritableDatabase();
		db.execSQL("CREATE TABLE IF NOT EXISTS " + TABLE_NAME + "(historyId INTEGER PRIMARY KEY AUTOINCREMENT ,keyword VARCHAR(20),longitude DOUBLE(20), latitude DOUBLE(20),gymId INTEGER)");
	}

	public synchronized void updateSEARCH_HISTORYTable() {
		String sql = " DROP TABLE IF EXISTS " + TABLE_NAME;
		db.execSQL(sql);
		db.execSQL("CREATE TABLE IF NOT EXISTS "+ TABLE_NAME+ "(historyId INTEGER PRIMARY KEY AUTOINCREMENT ,keyword VARCHAR(20),longitude DOUBLE(20), latitude DOUBLE(20),gymId INTEGER)");
		Log.d("database", "update SEARCH_HISTORY success");
	}

	public synchronized void insert(CoordinateModel point) {
		// The duplicate check is by keyword alone, so the same keyword with different coordinates
		// or gym id is not stored again and the older row stays.
		if (!query(point)) {
			db.beginTransaction();
			try {
				db.execSQL(
						"insert into "
								+ TABLE_NAME
								+ "(keyword,longitude,latitude,gymId) values (?,?,?,?)",
						new Object[] { point.getLocationName(),
								point.getLongitude(), point.getLatitude(),
								point.getGymId() });
				db.setTransactionSuccessful();
			} finally {
				db.endTransaction();
			}
		}
		Log.d("database", "insert " + TABLE_NAME + " success");
	}

	public synchronized void delete(String keyword) {
		db.execSQL("delete from " + TABLE_NAME + " where keyword = ?", new Object[] { keyword });
		System.out.println("delete " + TABLE_NAME + " success");
	}


	/**
	 * Returns true if any row's keyword equals the point's location name. Coordinates and gym id
	 * are ignored.
	 */
	public synchronized boolean query(CoordinateModel point) {
		db.execSQL("CREATE TABLE IF NOT EXISTS " + TABLE_NAME + "(historyId INTEGER PRIMARY KEY AUTOINCREMENT ,keyword VARCHAR(20),longitude DOUBLE(20), latitude DOUBLE(20),gymId INTEGER)");
		Cursor cursor = db.rawQuery("select * from " + TABLE_NAME + " where keyword = ? ", new String[] { point.getLocationName() });
		if (cursor.moveToNext()) {
			cursor.close();
			return true;
		} else {
			cursor.close();
		}
		return false;
	}

	/**
	 * type 10000 returns only entries with a nonzero latitude, and any other type returns only
	 * entries whose latitude is exactly 0. For example, a row with latitude 0 appears for type 5
	 * but not for 10000.
	 */
	public synchronized ArrayList<CoordinateModel> queryAll(int type) {
		db.execSQL("CREATE TABLE IF NOT EXISTS " + TABLE_NAME + "(historyId INTEGER PRIMARY KEY AUTOINCREMENT ,keyword VARCHAR(20),longitude DOUBLE(20), latitude DOUBLE(20),gymId INTEGER)");
		Cursor cursor = db.rawQuery("select * from " + TABLE_NAME + " order by historyId desc", new String[] {});
		ArrayList<CoordinateModel> points = new ArrayList<CoordinateModel>();
		while (cursor.moveToNext()) {
			// Index 0 is historyId, which is not copied into the model.
			String keyword = cursor.getString(1);
			double longitude = cursor.getDouble(2);
			double latitude = cursor.getDouble(3);
			int gymId = cursor.getInt(4);
			CoordinateModel p = new CoordinateModel();
			if(type == 10000){
				if(latitude!=0){
					p.setLocationName(keyword);
					p.setLatitude(latitude);
					p.setLongitude(longitude);
					p.setGymId(gymId);
					points.add(p);
				}
			}else{
				if(latitude==0){
					p.setLocationName(keyword);
					p.setLatitude(latitude);
					p.setLongitude(longitude);
					p.setGymId(gymId);
					points.add(p);
				}
			}
		}
		cursor.close();
		return points;
	}
}
