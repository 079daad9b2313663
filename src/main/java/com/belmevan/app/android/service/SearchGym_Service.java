/*
 * Keeps a local SQLite cache of gyms in the SEARCH_GYM table and searches it by name, type, area
 * code and VIP tag. Each instance takes the database from DBHelper.getInstance and creates the
 * table when constructed. Every method that runs a query first repeats CREATE TABLE IF NOT EXISTS,
 * so a dropped table is recreated before it is read. Rows enter through insert, which skips ids
 * already present by calling query. Full rows are read by getGyms, or by an identical loop in
 * query_gyms, which map the twelve columns by position into CityGymModel.
 */
package com.belmevan.app.android.service;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.belmevan.app.android.dbHelper.DBHelper;
import com.belmevan.app.android.model.versionOld.CityGymModel;

import java.util.ArrayList;

public class SearchGym_Service {
	private DBHelper dbHelper;
	private SQLiteDatabase db;

	private static final String TABLE_NAME = "SEARCH_GYM";
	private Context context;

	/**
	 * Opens the shared writable database once and keeps it in db for all later calls. getGyms
	 * reads columns by index in the order created here, so columns must not be reordered or
	 * inserted in between.
	 */
	public SearchGym_Service(Context context) {
		dbHelper = DBHelper.getInstance(context);
		db = dbHelper.getWritableDatabase();
		db.execSQL("CREATE TABLE IF NOT EXISTS "
				+ TABLE_NAME
				+ "(gymID INTEGER PRIMARY KEY ,gymName VARCHAR(20), cityCode VARCHAR(20), gymType VARCHAR(20), baName VARCHAR(20), baCode VARCHAR(20), gymImg VARCHAR(100), longitude DOUBLE(20), latitude DOUBLE(20), typeName VARCHAR(20),promotFlag INTEGER,vipTag INTEGER)");
	}

	/**
	 * Removes every row but keeps the table and its schema, unlike updateSEARCH_GYMTable, which
	 * drops and recreates it.
	 */
	public synchronized void cleanSEARCH_GYMTable() {
		String sql = "DELETE FROM " + TABLE_NAME;
		db.execSQL(sql);
		Log.d("database", "clean SEARCH_GYM success");
	}

	/**
	 * Dropping first means a change to the CREATE statement takes effect, at the cost of losing
	 * all cached gyms.
	 */
	public synchronized void updateSEARCH_GYMTable() {
		String sql = " DROP TABLE IF EXISTS " + TABLE_NAME;
		db.execSQL(sql);
		db.execSQL("CREATE TABLE IF NOT EXISTS "
				+ TABLE_NAME
				+ "(gymID INTEGER PRIMARY KEY ,gymName VARCHAR(20), cityCode VARCHAR(20), gymType VARCHAR(20), baName VARCHAR(20), baCode VARCHAR(20), gymImg VARCHAR(100), longitude DOUBLE(20), latitude DOUBLE(20), typeName VARCHAR(20),promotFlag INTEGER,vipTag INTEGER)");
		Log.d("database", "update SEARCH_GYM success");
	}

	/**
	 * Runs all inserts in one transaction, so either every new gym is written or, if a call throws
	 * before setTransactionSuccessful, endTransaction rolls them all back.
	 */
	public synchronized void insert(ArrayList<CityGymModel> gymList) {
		try {
			db.beginTransaction();
			for (CityGymModel gym : gymList) {
				// query is synchronized on this same object, which the thread already holds. It
				// runs on the same connection inside the open transaction, so it also sees rows
				// inserted earlier in this loop: an id repeated in the list is stored once, and
				// existing ids are left unchanged rather than updated.
				if (query(gym.getGymId()) == null) {
					// Values map to columns in order: gymType takes getTypeCode, baCode is stored
					// as the string of getBaCode, and vipTag takes getPkgRating.
					db.execSQL(
							"insert into "
									+ TABLE_NAME
									+ "(gymID,gymName,cityCode,gymType,baName,baCode,gymImg,longitude,latitude,typeName,promotFlag,vipTag) values (?,?,?,?,?,?,?,?,?,?,?,?)",
							new Object[] { gym.getGymId(), gym.getGymName(),
									gym.getCityCode(), gym.getTypeCode(),
									gym.getBaName(),
									String.valueOf(gym.getBaCode()),
									gym.getGymImg(), gym.getLongitude(),
									gym.getLatitude(), gym.getTypeName(), 
									gym.getPromotFlag(), gym.getPkgRating()});
				}
			}
			db.setTransactionSuccessful();
		} finally {
			db.endTransaction();
		}
		Log.d("database", "insert " + TABLE_NAME + " success");
	}

	/**
	 * The int id is concatenated into the SQL. An id that matches no row deletes nothing.
	 */
	public synchronized void delete(int id) {
		db.execSQL("delete from " + TABLE_NAME + " where gymID = " + id);
		System.out.println("delete " + TABLE_NAME + " success");
	}
	
	/**
	 * Linear scan comparing ids only, used to merge the results of several queries without
	 * duplicates. An empty list returns false.
	 */
	public boolean contain_gym(ArrayList<CityGymModel> gyms, CityGymModel gym){
		for (CityGymModel g : gyms) {
			if (g.getGymId() == gym.getGymId()) {
				return true;
			}
		}
		return false;
	}
	
	/**
	 * Returns gyms whose name contains gym_name, narrowed by comma-separated types and baCodes. An
	 * empty types or baCodes string means no filter on that field, and a nonzero vipTag keeps only
	 * that tag through getGyms.
	 */
	public ArrayList<CityGymModel> query_gyms_filter(String gym_name, String types, String baCodes, int vipTag) {
		db.execSQL("CREATE TABLE IF NOT EXISTS " + TABLE_NAME + "(gymID INTEGER PRIMARY KEY ,gymName VARCHAR(20), cityCode VARCHAR(20), gymType VARCHAR(20), baName VARCHAR(20), baCode VARCHAR(20), gymImg VARCHAR(100), longitude DOUBLE(20), latitude DOUBLE(20), typeName VARCHAR(20),promotFlag INTEGER,vipTag INTEGER)");
		ArrayList<CityGymModel> result_gyms;
		// Splitting an empty string yields one empty element, so bas.length is at least 1 and code
		// is never "()". code is used only in the branches where baCodes is non-empty.
		String[] tps = types.split(",");
		String[] bas = baCodes.split(",");
		String code = getInPlaceholders(bas.length);

		// Four branches: no filters, area codes only, types only, or both.
		if(types.isEmpty() && baCodes.isEmpty()){
			Cursor cursor = db.rawQuery("select * from " + TABLE_NAME + " where gymName like ? order by promotFlag desc", new String[] { "%"+gym_name+"%" });
			result_gyms =getGyms(cursor, vipTag);

		}else if(types.isEmpty()) {
			// Example: gym_name "fit" with baCodes "3,7" gives baCode IN (?,?) with args
			// ["%fit%","3","7"].
			Cursor cursor = db.rawQuery("select * from " + TABLE_NAME + " where gymName like ? AND baCode IN " + code + " order by promotFlag desc", joinArgs(new String[] { "%"+gym_name+"%"}, bas));
			result_gyms = getGyms(cursor, vipTag);
		}else if (baCodes.isEmpty()){

			result_gyms = new ArrayList<CityGymModel>();
			// One query per type, because each type is a LIKE substring match rather than an IN
			// list. Rows from the first type come first, each query ordered by promotFlag, and
			// later types only add gyms not yet collected, so the merged list is not re-sorted as
			// a whole.
			for(int i = 0; i < tps.length; i++){
				Cursor cursor = db.rawQuery("select * from " + TABLE_NAME + " where gymName like ? AND gymType like ? order by promotFlag desc", new String[] { "%"+ gym_name + "%" , "%" + tps[i] + "%"});
				for(CityGymModel gym : getGyms(cursor, vipTag)){
					if(!contain_gym(result_gyms, gym)){
						result_gyms.add(gym);
					}
				}
			}
		}else{
			result_gyms = new ArrayList<CityGymModel>();
			// Example: gym_name "n", types "a,b" and baCodes "3" run two queries with args
			// ["%n%","%a%","3"] and ["%n%","%b%","3"]. A gym matching both types appears once.
			for(int i = 0; i < tps.length; i++){
				Cursor cursor = db.rawQuery("select * from " + TABLE_NAME + " where gymName like ? AND gymType like ? AND baCode IN " + code+ "order by promotFlag desc", joinArgs(new String[] { "%"+gym_name+"%", "%" +tps[i] + "%" }, bas));
				for(CityGymModel gym : getGyms(cursor, vipTag)){
					if(!contain_gym(result_gyms, gym)){
						result_gyms.add(gym);
					}
				}
			}
		}
		return result_gyms;
	}
	
	
	/**
	 * Exact name match with vTag 0, so no VIP filtering is applied. Returns the row with the
	 * highest promotFlag, or null when no row matches.
	 */
	public CityGymModel search_gym_by_name(String gym_name) {		
		db.execSQL("CREATE TABLE IF NOT EXISTS " + TABLE_NAME + "(gymID INTEGER PRIMARY KEY ,gymName VARCHAR(20), cityCode VARCHAR(20), gymType VARCHAR(20), baName VARCHAR(20), baCode VARCHAR(20), gymImg VARCHAR(100), longitude DOUBLE(20), latitude DOUBLE(20), typeName VARCHAR(20),promotFlag INTEGER,vipTag INTEGER)");
		Cursor cursor = db.rawQuery("select * from " + TABLE_NAME + " where gymName = ? order by promotFlag desc", new String[] { String
						.valueOf(gym_name) });
		// getGyms consumes and closes the cursor, so read it only once
		ArrayList<CityGymModel> gyms = getGyms(cursor, 0);
		return gyms.size()>0 ? gyms.get(0): null;
	}
	
	
	/**
	 * Reads columns by position in the order of the CREATE statement and closes the cursor when
	 * done, so callers must not reuse it.
	 */
	public synchronized ArrayList<CityGymModel> getGyms(Cursor cursor, int vTag) {
		ArrayList<CityGymModel> gyms = new ArrayList<CityGymModel>();
		while (cursor.moveToNext()) {

			int gymID = cursor.getInt(0);
			String gymName = cursor.getString(1);
			String cityCode = cursor.getString(2);
			String gymType = cursor.getString(3);
			String baName = cursor.getString(4);
			// The column is text, so a null or non-numeric stored value makes Integer.parseInt
			// throw NumberFormatException.
			int baCode = Integer.parseInt(cursor.getString(5));
			String gymImg = cursor.getString(6);
			double longitude = cursor.getDouble(7);
			double latitude = cursor.getDouble(8);
			String typeName = cursor.getString(9);
			int promotFlag = cursor.getInt(10);
			int vipTag = cursor.getInt(11);
			CityGymModel gym = new CityGymModel(gymID, gymName, cityCode, "",
					gymType, baName, baCode, gymImg, longitude, latitude,
					typeName, promotFlag, vipTag,"");

			// vTag 0 keeps every row. Any other value keeps only rows whose vipTag equals it; for
			// example, vTag 2 drops rows with vipTag 0 or 1.
			if (vTag == 0 || vipTag == vTag)
				gyms.add(gym);
		}
		cursor.close();
		return gyms;
	}

	/**
	 * Builds an SQL IN list of count placeholders, for example 3 gives "(?,?,?)" and 0 gives "()".
	 */
	private static String getInPlaceholders(int count) {
		StringBuilder sb = new StringBuilder("(");
		for (int i = 0; i < count; i++) {
			if (i > 0)
				sb.append(',');
			sb.append('?');
		}
		sb.append(')');
		return sb.toString();
	}

	/**
	 * Concatenates argument arrays in placeholder order: first fills the LIKE parameters and rest
	 * fills the IN list. For example, ["%x%"] and ["1","2"] give ["%x%","1","2"].
	 */
	private static String[] joinArgs(String[] first, String[] rest) {
		String[] args = new String[first.length + rest.length];
		System.arraycopy(first, 0, args, 0, first.length);
		System.arraycopy(rest, 0, args, first.length, rest.length);
		return args;
	}

	/**
	 * Wraps each comma-separated value in single quotes, for example "a,b" gives "('a','b')".
	 */
	public String getInStatement(String input) {
		String result = "('";
		String[] s = input.split(",");
		for (int i = 0; i < s.length; i++) {
			result += s[i];
			if (i < s.length - 1)
				result += "','";
		}
		result += "')";
		return result;
	}

	/**
	 * Substring name match without VIP filtering. It repeats the getGyms column loop, so a
	 * column-order change must be made in both places.
	 */
	public synchronized ArrayList<CityGymModel> query_gyms(String gym_name) {
		db.execSQL("CREATE TABLE IF NOT EXISTS " + TABLE_NAME + "(gymID INTEGER PRIMARY KEY ,gymName VARCHAR(20), cityCode VARCHAR(20))");
		ArrayList<CityGymModel> gyms = new ArrayList<CityGymModel>();
		Cursor cursor = db.rawQuery("select * from " + TABLE_NAME + " where gymName like ? order by promotFlag desc", new String[] { "%" + gym_name+"%" });
		while (cursor.moveToNext()) {
			int gymID = cursor.getInt(0);
			String gymName = cursor.getString(1);
			String cityCode = cursor.getString(2);
			String gymType = cursor.getString(3);
			String baName = cursor.getString(4);
			int baCode = Integer.parseInt(cursor.getString(5));
			String gymImg = cursor.getString(6);
			double longitude = cursor.getDouble(7);
			double latitude = cursor.getDouble(8);
			String typeName = cursor.getString(9);
			int promotFlag = cursor.getInt(10);
			int vipTag = cursor.getInt(11);
			CityGymModel gym = new CityGymModel(gymID, gymName, cityCode, "",
					gymType, baName, baCode, gymImg, longitude, latitude,
					typeName, promotFlag, vipTag,"");

			gyms.add(gym);
		}
		cursor.close();
		return gyms;
	}

	/**
	 * Reads only id, name and city code. Returns null when no row has the id, which insert takes
	 * to mean the gym is absent.
	 */
	public synchronized CityGymModel query(int id) {
		CityGymModel cityGymModel = null;
		db.execSQL("CREATE TABLE IF NOT EXISTS " + TABLE_NAME + "(gymID INTEGER PRIMARY KEY ,gymName VARCHAR(20), cityCode VARCHAR(20))");
		Cursor cursor = db.rawQuery("select * from " + TABLE_NAME + " where gymID = ? ", new String[] { String.valueOf(id) });
		if (cursor.moveToNext()) {
			int gymID = cursor.getInt(0);
			String gymName = cursor.getString(1);
			String cityCode = cursor.getString(2);
			cityGymModel = new CityGymModel(gymID, gymName, cityCode);
			cursor.close();
		} else {
			cursor.close();
		}
		return cityGymModel;
	}
}
