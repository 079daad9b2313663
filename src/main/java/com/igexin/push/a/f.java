/*
 * Task that writes the current k values back through a's row helpers, with the inherited c as the
 * database: ids 4 to 19 and 23 as text, and ids 21 and 22 as blobs produced by
 * com.igexin.a.a.a.a.b with key g.D.
 */
package com.igexin.push.a;

class f extends com.igexin.push.c.d {

  final a configStore;

  f(a configStore) {
    super();
    this.configStore = configStore;
  }

  @Override
  public void a() {
    this.configStore.a(c, 4, String.valueOf(k.j));
    this.configStore.a(c, 5, String.valueOf(k.k));
    this.configStore.a(c, 6, String.valueOf(k.l));
    this.configStore.a(c, 7, String.valueOf(k.m));
    this.configStore.a(c, 8, String.valueOf(k.n));
    this.configStore.a(c, 9, String.valueOf(k.o));
    this.configStore.a(c, 10, String.valueOf(k.r));
    this.configStore.a(c, 11, String.valueOf(k.s));
    this.configStore.a(c, 12, String.valueOf(k.t));
    this.configStore.a(c, 13, String.valueOf(k.p));
    this.configStore.a(c, 14, String.valueOf(k.q));
    this.configStore.a(c, 15, String.valueOf(k.h));
    this.configStore.a(c, 16, String.valueOf(k.i));

    this.configStore.a(c, 17, String.valueOf(k.u));
    this.configStore.a(c, 18, String.valueOf(k.v));
    this.configStore.a(c, 19, String.valueOf(k.w));

    // getBytes here and new String in a.b(db) both use the default charset, so the text matches on
    // reading back as long as that charset stays the same.
    this.configStore.a(c, 21, com.igexin.a.a.a.a.b(k.y.getBytes(), com.igexin.push.core.g.D));
    this.configStore.a(c, 22, com.igexin.a.a.a.a.b(k.z.getBytes(), com.igexin.push.core.g.D));
    this.configStore.a(c, 23, String.valueOf(k.A));
  }
}
