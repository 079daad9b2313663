/*
 * Stand-in for a Getui push SDK internal (not served by any registry here): the interface of a table handler of the
 * SDK's database — a(db) creates, b(db) loads, c(db) saves. com.igexin.push.a.a (the config table) implements it.
 */
package com.igexin.push.core.c;

import android.database.sqlite.SQLiteDatabase;

public interface a {

	void a(SQLiteDatabase db);

	void b(SQLiteDatabase db);

	void c(SQLiteDatabase db);
}
