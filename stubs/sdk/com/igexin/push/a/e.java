/*
 * Stand-in for a Getui push SDK internal (not served by any registry here): the database task behind
 * com.igexin.push.a.a.e(): saves config value 12 (k.t).
 */
package com.igexin.push.a;

class e extends com.igexin.push.c.d {

	final a configStore;

	e(a configStore) {
		super();
		this.configStore = configStore;
	}

	@Override
	public void a() {
		this.configStore.a(c, 12, String.valueOf(k.t));
	}
}
