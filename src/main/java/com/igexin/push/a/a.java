/*
 * Keeps the static fields of k in a SQLite table named config, with one row per numeric id and its
 * value in a single column. The instance is a lazily created singleton obtained through a(). b(db)
 * reads every row in id order and copies each into its k field, and c(db) writes ids 1 to 19 back
 * as text through the a(db, ...) row helpers. Ids 20 to 22 are read as blobs and passed with the
 * key com.igexin.push.core.g.D through com.igexin.a.a.a.a.a. b() to h() each hand a task object
 * built around this store to com.igexin.a.a.b.d.c().
 */
package com.igexin.push.a;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.io.File;
import java.util.Iterator;

import org.json.JSONObject;

public class a implements com.igexin.push.core.c.a {

  private static a instance;

  public static a a() {
    // Created on the first call and returned on every later call.
    if (instance == null) instance = new a();

    return instance;
  }

  @Override
  public void a(SQLiteDatabase db) {
  }

  @Override
  public void b(SQLiteDatabase db) {
    Cursor cursor = null;
    try {
      // Ordering by id applies rows in ascending order, so when one row throws, every lower id has
      // already been loaded.
      cursor = db.rawQuery("select id, value from config order by id", null);
      if (cursor != null) {
        while (cursor.moveToNext()) {
          int id = cursor.getInt(0);

          String value = null;
          byte[] encryptedValue = null;
          if (id == 20 || id == 21 || id == 22) {
            // 加密存储的值
            encryptedValue = cursor.getBlob(1);
          } else {
            value = cursor.getString(1);
          }

          // Ids outside 1 to 23 match no case and are ignored.
          switch (id) {
            // For ids 1 to 3, the text "null", which c(db) writes for a null field, becomes null
            // again; any other text is parsed, so "300" for id 1 gives Integer 300.
            case 1:
              k.e = value.equals("null") ? null : Integer.valueOf(value);
              break;
            case 2:
              k.f = value.equals("null") ? null : Integer.valueOf(value);
              break;
            case 3:
              k.g = value.equals("null") ? null : Long.valueOf(value);
              break;
            case 4:
              // From id 4 on, a "null" row is skipped with continue, so the field keeps whatever
              // value it held before loading.
              if (value.equals("null")) continue;
              k.j = Boolean.valueOf(value);
              break;
            case 5:
              if (value.equals("null")) continue;
              k.k = Boolean.valueOf(value);
              break;
            case 6:
              if (value.equals("null")) continue;
              k.l = Boolean.valueOf(value);
              break;
            case 7:
              if (value.equals("null")) continue;
              k.m = Boolean.valueOf(value);
              break;
            case 8:
              if (value.equals("null")) continue;
              k.n = Boolean.valueOf(value);
              break;
            case 9:
              if (value.equals("null")) continue;
              k.o = Boolean.valueOf(value);
              break;
            case 10:
              if (value.equals("null")) continue;
              k.r = Boolean.valueOf(value);
              break;
            case 11:
              if (value.equals("null")) continue;
              k.s = Boolean.valueOf(value);
              break;
            case 12:
              if (value.equals("null")) continue;
              // As with every parse here, bad text throws and ends the whole loop through the
              // catch; a row for id 12 holding "abc" leaves ids 13 to 23 unread.
              k.t = Long.valueOf(value);
              break;
            case 13:
              if (value.equals("null")) continue;
              k.p = Boolean.valueOf(value);
              break;
            case 14:
              if (value.equals("null")) continue;
              k.q = Boolean.valueOf(value);
              break;
            case 15:
              if (value.equals("null")) continue;
              k.h = value.equals("null") ? null : Integer.valueOf(value);
              break;
            case 16:
              if (value.equals("null")) continue;
              k.i = value.equals("null") ? null : Integer.valueOf(value);
              break;
            case 17:
              if (value.equals("null")) continue;
              k.u = Boolean.valueOf(value);
              break;
            case 18:
              if (value.equals("null")) continue;
              k.v = Boolean.valueOf(value);
              break;
            case 19:
              if (value.equals("null")) continue;
              k.w = Boolean.valueOf(value);
              break;
            case 20:
              // The bytes that com.igexin.a.a.a.a.a returns for key g.D are read as a JSON object
              // and passed to com.igexin.push.core.a.f.a().a, whose result becomes k.x; malformed
              // JSON stops the loop just as a bad number does.
              if (encryptedValue != null) {
                String json = new String(com.igexin.a.a.a.a.a(encryptedValue, com.igexin.push.core.g.D));
                if (json != null) {
                  k.x = com.igexin.push.core.a.f.a().a(new JSONObject(json));
                }
              }
              break;
            case 21:
              if (encryptedValue != null) {
                k.y =
                    new String(com.igexin.a.a.a.a.a(encryptedValue, com.igexin.push.core.g.D));
              }
              break;
            case 22:
              if (encryptedValue != null) {
                k.z =
                    new String(com.igexin.a.a.a.a.a(encryptedValue, com.igexin.push.core.g.D));
              }
              break;
            case 23:
              if (value.equals("null")) continue;
              k.A = Boolean.valueOf(value);
              break;
          }
        }
      }
    } catch (Exception e) {
      // 读取失败时保留已加载的值
    } finally {
      if (cursor != null) cursor.close();
    }

    // 保存的版本不是2.4.1.0时，清空旧的插件数据
    if (!"2.4.1.0".equals(com.igexin.push.core.g.P)) {
      if (k.x != null) {
        if (k.x.b().size() > 0) {
          // For each entry of k.x.b(), the file named by the entry's c() under g.ag is deleted if
          // present; with g.ag "/d" and c() "x.apk" the path is "/d/x.apk".
          Iterator iter = k.x.b().keySet().iterator();
          while (iter.hasNext()) {
            com.igexin.push.core.bean.e bean = (com.igexin.push.core.bean.e) k.x.b().get(iter.next());
            // 删除对应的文件
            String apkName = bean.c();
            String path = com.igexin.push.core.g.ag + "/" + apkName;
            File file = new File(path);
            if (file.exists()) {
              file.delete();
            }
          }
        }
        // 清空插件配置
        k.x = null;
        // k.x is cleared before h() is called, whether or not the map had entries.
        h();
      }

      // Both calls run whenever the version differs, even when k.x was already null.
      com.igexin.push.core.c.f.a().b("2.4.1.0");
      com.igexin.push.core.c.f.a().f(0L);
    }
  }

  @Override
  public void c(SQLiteDatabase db) {
    // String.valueOf writes a null field as the text "null", which b(db) reads back as null for
    // ids 1 to 3 and skips for the rest; ids 20 to 23 are not written here.
    a(db, 1, String.valueOf(k.e));
    a(db, 2, String.valueOf(k.f));
    a(db, 3, String.valueOf(k.g));
    a(db, 4, String.valueOf(k.j));
    a(db, 5, String.valueOf(k.k));
    a(db, 6, String.valueOf(k.l));
    a(db, 7, String.valueOf(k.m));
    a(db, 8, String.valueOf(k.n));
    a(db, 9, String.valueOf(k.o));
    a(db, 10, String.valueOf(k.r));
    a(db, 11, String.valueOf(k.s));
    a(db, 12, String.valueOf(k.t));
    a(db, 13, String.valueOf(k.p));
    a(db, 14, String.valueOf(k.q));
    a(db, 15, String.valueOf(k.h));
    a(db, 16, String.valueOf(k.i));
    a(db, 17, String.valueOf(k.u));
    a(db, 18, String.valueOf(k.v));
    a(db, 19, String.valueOf(k.w));
  }

  public void b() {
    // b() to f() pass false, true as the two flags, while g() and h() pass true, false.
    com.igexin.a.a.b.d.c().a(new b(this), false, true);
  }

  public void c() {
    com.igexin.a.a.b.d.c().a(new c(this), false, true);
  }

  public void d() {
    com.igexin.a.a.b.d.c().a(new d(this), false, true);
  }

  public void e() {
    com.igexin.a.a.b.d.c().a(new e(this), false, true);
  }

  public void f() {
    com.igexin.a.a.b.d.c().a(new f(this), false, true);
  }

  public void g() {
    com.igexin.a.a.b.d.c().a(new g(this), true, false);
  }

  public void h() {
    com.igexin.a.a.b.d.c().a(new h(this), true, false);
  }

  void a(SQLiteDatabase db, int key, String value) {
    ContentValues values = new ContentValues();
    values.put("id", key);
    values.put("value", value);
    // replace inserts the row and first removes any existing row it conflicts with on a unique
    // column, so with a unique id each key holds a single value.
    db.replace("config", null, values);
  }

  /**
   * Blob overload, used by f for ids 21 and 22.
   */
  void a(SQLiteDatabase db, int key, byte[] value) {
    ContentValues values = new ContentValues();
    values.put("id", key);
    values.put("value", value);
    db.replace("config", null, values);
  }

  final void a(SQLiteDatabase db, int key) {
    // The key is bound as a text selection argument instead of being placed in the SQL.
    db.delete("config", "id = ?", new String[] {String.valueOf(key)});
  }
}
