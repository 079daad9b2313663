/*
 * Stand-in for a Getui push SDK internal (not served by any registry here): the SDK's config values, loaded from and
 * saved to the config table by com.igexin.push.a.a (ids 1-23). Unset values are null (numbers) or false (switches);
 * y and z, stored encrypted, start empty.
 */
package com.igexin.push.a;

class k {

	static Integer e;
	static Integer f;
	static Long g;
	static Integer h;
	static Integer i;
	static boolean j;
	static boolean k;
	static boolean l;
	static boolean m;
	static boolean n;
	static boolean o;
	static boolean p;
	static boolean q;
	static boolean r;
	static boolean s;
	static Long t;
	static boolean u;
	static boolean v;
	static boolean w;
	static com.igexin.push.core.bean.f x;
	static String y = "";
	static String z = "";
	static boolean A;
}
