/*
 * Stand-in for a Getui push SDK internal (not served by any registry here): the SDK's runtime data — b(version)
 * records the SDK version the stored data belongs to (com.igexin.push.core.g.P), f(time) the time of the last
 * plug-in check (0 asks for a new check).
 */
package com.igexin.push.core.c;

public class f {

	private static f instance;

	private long extensionCheckTime;

	public static f a() {
		if (instance == null) instance = new f();
		return instance;
	}

	public void b(String version) {
		com.igexin.push.core.g.P = version;
	}

	public void f(long value) {
		this.extensionCheckTime = value;
	}
}
