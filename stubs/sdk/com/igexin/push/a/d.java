/*
 * Stand-in for a Getui push SDK internal (not served by any registry here): the database task behind
 * com.igexin.push.a.a.d(): saves config values 15 and 16 (k.h, k.i).
 */
package com.igexin.push.a;

class d extends com.igexin.push.c.d {

	final a configStore;

	d(a configStore) {
		super();
		this.configStore = configStore;
	}

	@Override
	public void a() {
		this.configStore.a(c, 15, String.valueOf(k.h));
		this.configStore.a(c, 16, String.valueOf(k.i));
	}
}
