/*
 * Stand-in for a Getui push SDK internal (not served by any registry here): the SDK's global state — D the key of the
 * encrypted config values, P the SDK version the stored data was written by, ag the folder of the plug-in APKs.
 * They stay unset until something sets them (no Getui service starts on this host).
 */
package com.igexin.push.core;

public class g {

	public static String D;

	public static String P;

	public static String ag;
}
