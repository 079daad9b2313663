/*
 * Stand-in for a Getui push SDK internal (not served by any registry here): reads the plug-in config from its JSON,
 * {"<id>": {"name": "<apk file name>"}, ...}.
 */
package com.igexin.push.core.a;

import java.util.Iterator;

import org.json.JSONObject;

import com.igexin.push.core.bean.e;

public class f {

	private static f instance;

	public static f a() {
		if (instance == null) instance = new f();
		return instance;
	}

	public com.igexin.push.core.bean.f a(JSONObject json) {
		com.igexin.push.core.bean.f config = new com.igexin.push.core.bean.f(json);
		Iterator<String> keys = json.keys();
		while (keys.hasNext()) {
			String id = keys.next();
			JSONObject item = json.optJSONObject(id);
			if (item != null) {
				config.b().put(id, new e(item.optString("name")));
			}
		}
		return config;
	}
}
