/*
 * Stand-in for a Getui push SDK internal (not served by any registry here): the database task behind
 * com.igexin.push.a.a.h(): removes the plug-in config (config value 20).
 */
package com.igexin.push.a;

class h extends com.igexin.push.c.d {

	final a configStore;

	h(a configStore) {
		super();
		this.configStore = configStore;
	}

	@Override
	public void a() {
		this.configStore.a(c, 20);
	}
}
