/*
 * Stores favourite gyms in a local FAVORITE table keyed by gymID, creating it on construction and
 * again before each lookup. Both insert methods call query inside a transaction and write only
 * gyms whose id is not stored yet, so an existing entry is kept unchanged rather than updated. All
 * database methods share the writable handle from the constructor and are synchronized on the
 * instance. getInStatement is a separate string helper that touches no database.
 */
package com.belmevan.app.android.service;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.belmevan.app.android.dbHelper.DBHelper;
import com.belmevan.app.android.model.versionOld.FavGymModel;

import java.util.ArrayList;

public class FavoriteGym_Service {
	private Context context;
	private DBHelper dbHelper;
	private SQLiteDatabase db;
	private static final String TABLE_NAME = "FAVORITE";

	public FavoriteGym_Service(Context context) {
		dbHelper = DBHelper.getInstance(context);
		db = dbHelper.getWritableDatabase();
		// gymID INTEGER PRIMARY KEY makes the gym id the row key itself, so a second row with the
		// same id would be rejected; the query check in insert keeps inserts from reaching that.
		String sql = "CREATE TABLE IF NOT EXISTS "
				+ TABLE_NAME
				+ "(gymID INTEGER PRIMARY KEY ,gymName VARCHAR(20), gymHeaderImgUrl VARCHAR(100),"
				+ "gymBArea VARCHAR(20),gymType VARCHAR(20),vipTag INTEGER)";
		db.execSQL(sql);

	}

	public synchronized void cleanFavoriteTable() {
		String sql = "DELETE FROM " + TABLE_NAME;
		db.execSQL(sql);
		System.out.println("clean FAVORITE success");
	}

	public synchronized void updateFavoriteTable() {
		String sql = " DROP TABLE IF EXISTS " + TABLE_NAME;
		db.execSQL(sql);
		
		String sql2 = "CREATE TABLE IF NOT EXISTS "
				+ TABLE_NAME
				+ "(gymID INTEGER PRIMARY KEY ,gymName VARCHAR(20), gymHeaderImgUrl VARCHAR(100),"
				+ "gymBArea VARCHAR(20),gymType VARCHAR(20),vipTag INTEGER)";
		db.execSQL(sql2);
		System.out.println("update FAVORITE success");
	}

	public synchronized void insert(FavGymModel gymFavorite) {
		db.beginTransaction();

		try {
			if(query(gymFavorite.getGymId()) == null)
				db.execSQL(
						"insert into " + TABLE_NAME + "(gymID, gymName,gymHeaderImgUrl,gymBArea,gymType,vipTag) values (?,?,?,?,?,?)",
						new Object[] { 
								gymFavorite.getGymId(), 
								gymFavorite.getGymName(),
								gymFavorite.getGymFavImg(), 
								gymFavorite.getBaName(),
								gymFavorite.getGymType(),
								gymFavorite.getVipTag()
						});

			db.setTransactionSuccessful();

		} finally {
			db.endTransaction();
		}

		System.out.println("insert FAVORITE success");
	}

	/**
	 * One transaction covers the whole list, so if any insert throws, rows from earlier items are
	 * rolled back. Repeated ids within the list are written once, because query sees uncommitted
	 * rows on the same connection.
	 */
	public synchronized void insert(ArrayList<FavGymModel> gymFavoriteList) {
		db.beginTransaction();

		try {
			for(FavGymModel gymFavorite : gymFavoriteList){
				if(query(gymFavorite.getGymId()) == null)
					db.execSQL(
							"insert into " + TABLE_NAME + "(gymID, gymName,gymHeaderImgUrl,gymBArea,gymType,vipTag) values (?,?,?,?,?,?)",
							new Object[] { 
									gymFavorite.getGymId(), 
									gymFavorite.getGymName(),
									gymFavorite.getGymFavImg(), 
									gymFavorite.getBaName(),
									gymFavorite.getGymType(),
									gymFavorite.getVipTag()
							});
			}

			db.setTransactionSuccessful();

		} finally {
			db.endTransaction();
		}

		System.out.println("insert FAVORITE success");
	}
	
	/**
	 * Removes the favourite with this id; an unknown id deletes nothing.
	 */
	public synchronized void delete(int id) {
		db.execSQL("delete from " + TABLE_NAME + " where gymID = "+id);
		System.out.println("delete FAVORITE success");
	}

	/**
	 * Returns the stored gym or null; FavGymModel receives an empty string as its last argument.
	 */
	public synchronized FavGymModel query(int id) {
		String sql = "CREATE TABLE IF NOT EXISTS "
				+ TABLE_NAME
				+ "(gymID INTEGER PRIMARY KEY ,gymName VARCHAR(20), gymHeaderImgUrl VARCHAR(100),"
				+ "gymBArea VARCHAR(20),gymType VARCHAR(20),vipTag INTEGER)";
		db.execSQL(sql);

		Cursor cursor = db.rawQuery("select * from " + TABLE_NAME	+ " where gymID = ? ", new String[] { String.valueOf(id) });
		FavGymModel gymFavorite = null;
		if (cursor.moveToNext()) {
			int gymID = cursor.getInt(0);
			String gymName = cursor.getString(1);
			String gymHeaderImgUrl = cursor.getString(2);
			String gymBArea = cursor.getString(3);
			String gymType = cursor.getString(4);
			int viptag = cursor.getInt(5);
			System.out.println("query FAVORITE success");
			cursor.close();
			gymFavorite = new FavGymModel(gymID, gymName, gymHeaderImgUrl, gymBArea, gymType, viptag, "");
		} else {
			cursor.close();
		}
		return gymFavorite;

	}
	
	/**
	 * Wraps comma-separated values in single quotes inside parentheses: "3,5,8" gives
	 * "('3','5','8')" and "" gives "('')". A trailing comma is dropped by split, so "3,5," gives
	 * "('3','5')".
	 */
	public String getInStatement(String input) {
		String result = "('";
		String[] s = input.split(",");
		for (int i = 0; i < s.length; i++) {
			result += s[i];
			if (i < s.length - 1) {
				result += "','";
			}
		}
		result += "')";
		return result;
	}
}
