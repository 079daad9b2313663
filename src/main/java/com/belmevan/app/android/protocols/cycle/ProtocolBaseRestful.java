/*
 * Declares the abstract hooks a REST request subclass fills in: target URL, request body, POST
 * parameters, auth flag and a boolean-returning parse of the response text.
 */
package com.belmevan.app.android.protocols.cycle;

import java.util.List;

import org.apache.http.message.BasicNameValuePair;

public abstract class ProtocolBaseRestful {
	/**
	 * Shared base address, which nothing in this class uses itself.
	 */
	public static final String URL = "https://api.fitness-app.example/rest/v2/";

	public abstract String getUrl();

	public abstract String packageProtocol();

	public abstract List<BasicNameValuePair> addPostParams();
	public abstract boolean needAuth();

	public abstract boolean parseProtocol(String strResponse);

}
