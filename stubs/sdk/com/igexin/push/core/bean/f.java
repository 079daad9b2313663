/*
 * Stand-in for a Getui push SDK internal (not served by any registry here): the plug-in config, the plug-ins by id
 * (b()). It keeps the JSON it was read from, which toString() gives back for storing.
 */
package com.igexin.push.core.bean;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class f {

	private final Map<String, e> extensions = new HashMap<String, e>();

	private final JSONObject json;

	public f(JSONObject json) {
		this.json = json;
	}

	public Map<String, e> b() {
		return extensions;
	}

	@Override
	public String toString() {
		return json.toString();
	}
}
