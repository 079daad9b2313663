/*
 * Stand-in for a Getui push SDK internal (not served by any registry here): the executor of database tasks. It keeps
 * the SDK's config table (id, value) in an in-memory SQLite database opened on first use, and runs each task with it:
 * at once on the calling thread when asked to run now, otherwise queued on one worker thread, one task after another.
 */
package com.igexin.a.a.b;

import android.database.sqlite.SQLiteDatabase;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class d {

	private static d instance;

	private final ExecutorService worker = Executors.newSingleThreadExecutor();

	private SQLiteDatabase db;

	public static synchronized d c() {
		if (instance == null) instance = new d();
		return instance;
	}

	/** 执行数据库任务：now 为 true 时在当前线程立即执行，queued 为 true 时排队到工作线程执行 */
	public boolean a(final com.igexin.push.c.d task, boolean now, boolean queued) {
		if (now) {
			run(task);
			return true;
		}
		if (queued) {
			worker.execute(new Runnable() {
				@Override
				public void run() {
					d.this.run(task);
				}
			});
			return true;
		}
		return false;
	}

	private synchronized void run(com.igexin.push.c.d task) {
		if (db == null) {
			db = SQLiteDatabase.create(null);
			db.execSQL("create table if not exists config (id integer primary key, value)");
		}
		task.c = db;
		task.a();
	}
}
