/*
 * Stand-in for a Getui push SDK internal (not served by any registry here): the database task behind
 * com.igexin.push.a.a.b(): saves config values 1 and 2 (k.e, k.f).
 */
package com.igexin.push.a;

class b extends com.igexin.push.c.d {

	final a configStore;

	b(a configStore) {
		super();
		this.configStore = configStore;
	}

	@Override
	public void a() {
		this.configStore.a(c, 1, String.valueOf(k.e));
		this.configStore.a(c, 2, String.valueOf(k.f));
	}
}
