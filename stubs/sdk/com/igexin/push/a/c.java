/*
 * Stand-in for a Getui push SDK internal (not served by any registry here): the database task behind
 * com.igexin.push.a.a.c(): saves config value 3 (k.g).
 */
package com.igexin.push.a;

class c extends com.igexin.push.c.d {

	final a configStore;

	c(a configStore) {
		super();
		this.configStore = configStore;
	}

	@Override
	public void a() {
		this.configStore.a(c, 3, String.valueOf(k.g));
	}
}
