/*
 * Stand-in for a Getui push SDK internal (not served by any registry here): a plug-in descriptor; c() is the file
 * name of its APK.
 */
package com.igexin.push.core.bean;

public class e {

	private final String name;

	public e(String name) {
		this.name = name;
	}

	public String c() {
		return name;
	}
}
