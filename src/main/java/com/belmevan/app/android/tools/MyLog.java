/*
 * Offers log-style methods whose bodies are empty, so each call returns without output.
 */
package com.belmevan.app.android.tools;

public class MyLog {
	public static void v(String logTag, String logMessage) {

	}

	public static void d(String logTag, String logMessage) {

	}

	public static void i(String logTag, String logMessage) {
	}

	public static void e(String logTag, String logMessage) {
	}
}
