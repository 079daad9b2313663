/*
 * Stand-in for a Getui push SDK internal (not served by any registry here): a database task. The executor
 * (com.igexin.a.a.b.d) puts the database in c and then runs a().
 */
package com.igexin.push.c;

import android.database.sqlite.SQLiteDatabase;

public abstract class d {

	public SQLiteDatabase c;

	public d() {
	}

	public abstract void a();
}
