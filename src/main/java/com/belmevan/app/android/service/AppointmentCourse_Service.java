/*
 * Keeps a local SQLite copy of booked courses in the APPOINTMENT_COURSE table. The table is
 * created on construction and again before every read, so reads also work after the table has been
 * dropped. Every method after the constructor is synchronized on the service instance and uses the
 * one writable handle fetched in the constructor. Inserts call query first and skip any row whose
 * courseId and orderDate pair is already stored, so that pair acts as a de-duplication key without
 * a database constraint. Reads map the thirteen columns by position into
 * AppointmentCourseDetailModel objects.
 */
package com.belmevan.app.android.service;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.belmevan.app.android.dbHelper.DBHelper;
import com.belmevan.app.android.model.versionOld.AppointmentCourseDetailModel;

import java.util.ArrayList;

public class AppointmentCourse_Service {
	private Context context;
	private DBHelper dbHelper;
	/**
	 * Writable handle obtained once in the constructor and shared by all methods; the insert
	 * methods open their transactions on it.
	 */
	private SQLiteDatabase db;
	private static final String TABLE_NAME = "APPOINTMENT_COURSE";

	public AppointmentCourse_Service(Context context) {
		dbHelper = DBHelper.getInstance(context);
		db = dbHelper.getWritableDatabase();
		// The column order here fixes the cursor indexes 0 to 12 used by the query methods;
		// reordering columns, or adding one before showCheckinFlag, shifts every positional
		// getInt/getString read.
		String sql = "CREATE TABLE IF NOT EXISTS "
				+ TABLE_NAME
				+ "(orderId INTEGER PRIMARY KEY AUTOINCREMENT,"
				+ "courseId VARCHAR(20), orderDate VARCHAR(20), startTime VARCHAR(20), duration VARCHAR(20),"
				+ "coursename VARCHAR(20),gymname VARCHAR(20),checkcode VARCHAR(20),gymId VARCHAR(20),"
				+ "cancelOrderId INTEGER,signcode VARCHAR(20),status INTEGER,showCheckinFlag INTEGER)";
		db.execSQL(sql);
	}

	/**
	 * DELETE keeps the table and its schema; with AUTOINCREMENT, SQLite does not reuse earlier
	 * orderId values, so new rows continue numbering after the removed ones.
	 */
	public synchronized void cleanAppointmentTable() {
		String sql = "DELETE FROM " + TABLE_NAME;
		db.execSQL(sql);
		System.out.println("clean APPOINTMENT_COURSE success");

	}

	/**
	 * Drops and recreates the table, discarding all rows and rebuilding the schema from the
	 * statement below, which matches the one in the constructor.
	 */
	public synchronized void updateAppointmentTable() {
		String sql = " DROP TABLE IF EXISTS " + TABLE_NAME;
		db.execSQL(sql);
		
		String Createsql = "CREATE TABLE IF NOT EXISTS "
				+ TABLE_NAME
				+ "(orderId INTEGER PRIMARY KEY AUTOINCREMENT,"
				+ "courseId VARCHAR(20), orderDate VARCHAR(20), startTime VARCHAR(20), duration VARCHAR(20),"
				+ "coursename VARCHAR(20),gymname VARCHAR(20),checkcode VARCHAR(20),gymId VARCHAR(20),"
				+ "cancelOrderId INTEGER,signcode VARCHAR(20),status INTEGER,showCheckinFlag INTEGER)";
		db.execSQL(Createsql);
		System.out.println("update APPOINTMENT_COURSE success");

	}

	/**
	 * Sets status on every row whose cancelOrderId matches; insert fills that column from the
	 * model's getOrderId(), so bookings are addressed here by that order id. No matching row
	 * leaves the table unchanged.
	 */
	public synchronized void updateStatus(int cancelOrderId, int status) {
		db.execSQL("update " + TABLE_NAME
				+ " set status = " + status + " where cancelOrderId = "
				+ cancelOrderId);
		System.out.println("update APPOINTMENT_COURSE success");
	}

	/**
	 * Runs the existence check and the insert in one transaction. If Integer.parseInt throws on a
	 * non-numeric courseId, endTransaction runs without setTransactionSuccessful, nothing is
	 * written, and the exception reaches the caller.
	 */
	public synchronized void insert(AppointmentCourseDetailModel courseInfo) {
		db.beginTransaction();

		try {
			// The VARCHAR column has text affinity in SQLite, so the parsed int is stored as its
			// decimal text; a courseId of "007" becomes 7 and is stored as "7", which is what
			// query binds through String.valueOf(7).
			if(query(Integer.parseInt(courseInfo.courseId), courseInfo.orderDate) == null)
				db.execSQL(
						"insert into " + TABLE_NAME + "(courseId,orderDate,startTime,duration,coursename,gymname,checkcode,gymId,cancelOrderId,signcode,status,showCheckinFlag) values (?,?,?,?,?,?,?,?,?,?,?,?)",
						new Object[] { 
								Integer.parseInt(courseInfo.getCourseId()), 
								courseInfo.getOrderDate(),
								courseInfo.getStartTime(), 
								courseInfo.getDuration(),
								courseInfo.getCourseName(), 
								courseInfo.getTeacherName(), 
								courseInfo.getCheckinCode(), 
								courseInfo.getTeacherId(),
								courseInfo.getOrderId(),
								courseInfo.checkinCode,
								courseInfo.getStatus(),
								courseInfo.showCheckinFlag
						});

			db.setTransactionSuccessful();

		} finally {
			db.endTransaction();
		}

		System.out.println("insert APPOINTMENT_COURSE success");
	}

	/**
	 * All items share one transaction, so a parse failure on any element rolls back the rows
	 * already inserted for earlier elements, and an empty list commits nothing. Duplicates inside
	 * the same list are also skipped, because query sees rows inserted earlier in the open
	 * transaction on this connection.
	 */
	public synchronized void insert(ArrayList<AppointmentCourseDetailModel> courseInfoList) {
		db.beginTransaction();
		try {
			for(AppointmentCourseDetailModel courseInfo : courseInfoList){
				if(query(Integer.parseInt(courseInfo.courseId), courseInfo.orderDate) == null)
					db.execSQL(
							"insert into " + TABLE_NAME + "(courseId,orderDate,startTime,duration,coursename,gymname,checkcode,gymId,cancelOrderId,signcode,status,showCheckinFlag) values (?,?,?,?,?,?,?,?,?,?,?,?)",
							new Object[] { 
									Integer.parseInt(courseInfo.getCourseId()), 
									courseInfo.getOrderDate(),
									courseInfo.getStartTime(), 
									courseInfo.getDuration(),
									courseInfo.getCourseName(), 
									courseInfo.getTeacherName(), 
									courseInfo.getCheckinCode(), 
									courseInfo.getTeacherId(),
									courseInfo.getOrderId(),
									courseInfo.checkinCode,
									courseInfo.getStatus(),
									courseInfo.showCheckinFlag
							});
			}
			db.setTransactionSuccessful();
		} finally {
			db.endTransaction();
		}

		System.out.println("insert APPOINTMENT_COURSE success");
	}

	/**
	 * Removes every row whose courseId and orderDate equal the arguments; orderTime is compared
	 * against the orderDate column.
	 */
	public synchronized void delete(int courseId, String orderTime) {
		db.execSQL("delete from " + TABLE_NAME + " where courseId = ? and orderDate = ?", new Object[] { courseId, orderTime });
		System.out.println("delete APPOINTMENT_COURSE success");
	}

	/**
	 * Returns the first row matching the courseId/orderDate pair, or null when none exists; both
	 * insert methods rely on that null to decide whether to write.
	 */
	public synchronized AppointmentCourseDetailModel query(int courseId, String orderDate) {
		String sql = "CREATE TABLE IF NOT EXISTS "
				+ TABLE_NAME
				+ "(orderId INTEGER PRIMARY KEY AUTOINCREMENT,"
				+ "courseId VARCHAR(20), orderDate VARCHAR(20), startTime VARCHAR(20), duration VARCHAR(20),"
				+ "coursename VARCHAR(20),gymname VARCHAR(20),checkcode VARCHAR(20),gymId VARCHAR(20),"
				+ "cancelOrderId INTEGER,signcode VARCHAR(20),status INTEGER,showCheckinFlag INTEGER)";
		db.execSQL(sql);

		Cursor cursor = db.rawQuery(
				"select * from " + TABLE_NAME + " where courseId = ? and orderDate= ? ",
				new String[] { String.valueOf(courseId), orderDate });
		AppointmentCourseDetailModel courseInfo = null;
		// Only the first matching row is read, and the cursor is closed on both branches before
		// returning.
		if (cursor.moveToNext()) {
			int ID = cursor.getInt(0);
			int course_Id = cursor.getInt(1);
			String order_Date = cursor.getString(2);
			String startTime = cursor.getString(3);
			String duration = cursor.getString(4);
			String coursename = cursor.getString(5);
			String gymname = cursor.getString(6);
			String checkcode = cursor.getString(7);
			String gymId = cursor.getString(8);
			int cancelOrderId = cursor.getInt(9);
			String signcode = cursor.getString(10);
			int status = cursor.getInt(11);
			int showCheckinFlag = cursor.getInt(12);
			
			cursor.close();

			courseInfo = new AppointmentCourseDetailModel(course_Id, order_Date, startTime, duration, coursename, gymname, checkcode, gymId, cancelOrderId, signcode, status, showCheckinFlag);
		} else {
			cursor.close();
			System.out.println("query APPOINTMENT_COURSE success");
		}

		return courseInfo;
	}

	/**
	 * Returns all bookings whose orderDate equals the argument exactly as text; no match gives an
	 * empty list, never null.
	 */
	public synchronized ArrayList<AppointmentCourseDetailModel> queryAll(
			String orderDate) {
		String sql = "CREATE TABLE IF NOT EXISTS "
				+ TABLE_NAME
				+ "(orderId INTEGER PRIMARY KEY AUTOINCREMENT,"
				+ "courseId VARCHAR(20), orderDate VARCHAR(20), startTime VARCHAR(20), duration VARCHAR(20),"
				+ "coursename VARCHAR(20),gymname VARCHAR(20),checkcode VARCHAR(20),gymId VARCHAR(20),"
				+ "cancelOrderId INTEGER,signcode VARCHAR(20),status INTEGER,showCheckinFlag INTEGER)";
		db.execSQL(sql);
		
		Cursor cursor = db.rawQuery("select * from " + TABLE_NAME + " where orderDate = ? ", new String[] { orderDate });
		ArrayList<AppointmentCourseDetailModel> courses = new ArrayList<AppointmentCourseDetailModel>();
		System.out.println(cursor.getCount());
		System.out.println(cursor.getCount());
		while (cursor.moveToNext()) {
			int ID = cursor.getInt(0);
			int course_Id = cursor.getInt(1);
			String order_Date = cursor.getString(2);
			String startTime = cursor.getString(3);
			String duration = cursor.getString(4);
			String coursename = cursor.getString(5);
			String gymname = cursor.getString(6);
			String checkcode = cursor.getString(7);
			String gymId = cursor.getString(8);
			int cancelOrderId = cursor.getInt(9);
			String signcode = cursor.getString(10);
			int status = cursor.getInt(11);
			int showCheckinFlag = cursor.getInt(12);

			AppointmentCourseDetailModel course = new AppointmentCourseDetailModel(course_Id, order_Date, startTime, duration, coursename, gymname, checkcode, gymId, cancelOrderId, signcode, status, showCheckinFlag);
			courses.add(course);
		}
		
		cursor.close();
		
		return courses;
	}
	
	/**
	 * Returns every row with no ORDER BY, so the list order is whatever SQLite yields; an empty
	 * table gives an empty list.
	 */
	public synchronized ArrayList<AppointmentCourseDetailModel> queryAllOrder(){
		String sql = "CREATE TABLE IF NOT EXISTS "
				+ TABLE_NAME
				+ "(orderId INTEGER PRIMARY KEY AUTOINCREMENT,"
				+ "courseId VARCHAR(20), orderDate VARCHAR(20), startTime VARCHAR(20), duration VARCHAR(20),"
				+ "coursename VARCHAR(20),gymname VARCHAR(20),checkcode VARCHAR(20),gymId VARCHAR(20),"
				+ "cancelOrderId INTEGER,signcode VARCHAR(20),status INTEGER,showCheckinFlag INTEGER)";
		db.execSQL(sql);
		
		Cursor cursor = db.rawQuery("select * from " + TABLE_NAME, new String[] {});
		ArrayList<AppointmentCourseDetailModel> courses = new ArrayList<AppointmentCourseDetailModel>();
		
		while (cursor.moveToNext()) {
			int ID = cursor.getInt(0);
			int course_Id = cursor.getInt(1);
			String order_Date = cursor.getString(2);
			String startTime = cursor.getString(3);
			String duration = cursor.getString(4);
			String coursename = cursor.getString(5);
			String gymname = cursor.getString(6);
			String checkcode = cursor.getString(7);
			String gymId = cursor.getString(8);
			int cancelOrderId = cursor.getInt(9);
			String signcode = cursor.getString(10);
			int status = cursor.getInt(11);
			int showCheckinFlag = cursor.getInt(12);

			AppointmentCourseDetailModel course = new AppointmentCourseDetailModel(course_Id, order_Date, startTime, duration, coursename, gymname, checkcode, gymId, cancelOrderId, signcode, status, showCheckinFlag);
			courses.add(course);
		}
		
		cursor.close();
		
		return courses;
	}
}
