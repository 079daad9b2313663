/*
 * Stand-in for a Getui push SDK internal (not served by any registry here): the database task behind
 * com.igexin.push.a.a.g(): saves the plug-in config k.x as config value 20, encrypted with com.igexin.push.core.g.D (removed when k.x is null).
 */
package com.igexin.push.a;

class g extends com.igexin.push.c.d {

	final a configStore;

	g(a configStore) {
		super();
		this.configStore = configStore;
	}

	@Override
	public void a() {
		if (k.x == null) {
			this.configStore.a(c, 20);
		} else {
			this.configStore.a(c, 20, com.igexin.a.a.a.a.b(k.x.toString().getBytes(), com.igexin.push.core.g.D));
		}
	}
}
