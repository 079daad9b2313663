/*
 * Exercises local storage code directly, without any screen. It covers two SQLite helpers that
 * share one database file and the VIP filter of the gym search table. It also covers a background
 * config save in the push library, checked by queueing a read of the config table behind the save.
 */
package com.belmevan.app.android.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.belmevan.app.android.dbHelper.DBHelper_Gym_backup;
import com.belmevan.app.android.model.versionOld.CityGymModel;

import java.util.ArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** 没有界面走到的本地存储：共用数据库文件的表、场馆的 VIP 筛选、个推配置的后台保存 */
@RunWith(RobolectricTestRunner.class)
public class LocalStoreTest {

	/** 两个表名的 DBHelper_Gym_backup 共用一个数据库文件：后建的表也能查询 */
	@Test
	public void backupHelperCreatesEachTable() {
		Context context = RuntimeEnvironment.getApplication();
		// The first helper opens the shared file; the query on the second helper's table succeeds
		// only if that table was created as well.
		new DBHelper_Gym_backup(context, "FAVORITE").getWritableDatabase();
		Cursor cursor = new DBHelper_Gym_backup(context, "COURSE_SIGN_STATE").getWritableDatabase()
				.rawQuery("select * from COURSE_SIGN_STATE", null);
		assertEquals(0, cursor.getCount());
		cursor.close();
	}

	/** 按 VIP 标记筛选场馆只返回带该标记的场馆；标记 0 不筛选 */
	@Test
	public void gymFilterByVipTag() {
		SearchGym_Service service = new SearchGym_Service(RuntimeEnvironment.getApplication());
		// Starts from an empty table so that only the two rows below can match "阳光".
		service.cleanSEARCH_GYMTable();
		ArrayList<CityGymModel> gyms = new ArrayList<CityGymModel>();
		gyms.add(new CityGymModel(1, "阳光单车馆", "010", "", "1", "朝阳", 101, "", 116.4, 39.9, "单车", 0, 0, ""));
		// The two gyms differ in id, name and the second-to-last int, 0 for gym 1 and 1 for gym 2;
		// filtering with tag 1 must return only gym 2.
		gyms.add(new CityGymModel(2, "阳光单车会所", "010", "", "1", "朝阳", 101, "", 116.4, 39.9, "单车", 0, 1, ""));
		service.insert(gyms);
		ArrayList<CityGymModel> vip = service.query_gyms_filter("阳光", "", "", 1);
		assertEquals(1, vip.size());
		assertEquals(2, vip.get(0).getGymId());
		assertEquals(2, service.query_gyms_filter("阳光", "", "", 0).size());
	}

	/** 个推的后台保存配置任务把配置项 16 存下（重启时据此读回） */
	@Test
	public void getuiConfigTaskSavesKey16() throws Exception {
		// An in-memory database whose config table holds key 16 with the value '7'.
		SQLiteDatabase saved = SQLiteDatabase.create(null);
		saved.execSQL("create table config (id integer primary key, value)");
		saved.execSQL("insert into config values (16, '7')");
		com.igexin.push.a.a.a().b(saved); // 读入配置：配置项 16 为 7
		com.igexin.push.a.a.a().f();
		final String[] value = new String[1];
		// The read runs on a background thread, so its result is passed back through the array and
		// the latch.
		final CountDownLatch read = new CountDownLatch(1);
		com.igexin.a.a.b.d.c().a(new com.igexin.push.c.d() { // 排在保存任务之后读配置表
			public void a() {
				Cursor cursor = c.rawQuery("select value from config where id = 16", null);
				// null when key 16 is missing, which fails the final assertion.
				value[0] = cursor.moveToNext() ? cursor.getString(0) : null;
				cursor.close();
				read.countDown();
			}
		}, false, true);
		// Waits at most 10 seconds for the queued read before comparing.
		assertTrue(read.await(10, TimeUnit.SECONDS));
		assertEquals("7", value[0]);
	}
}
