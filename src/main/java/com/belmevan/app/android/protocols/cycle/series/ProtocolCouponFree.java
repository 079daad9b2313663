/*
 * Sends a coupon number to the free-coupon endpoint and reports the JSON reply through the
 * delegate. The server's message text is passed on both success and failure. setDelegate and
 * setData come first, because the request builders read coupon_no and parseProtocol calls the
 * delegate on every path.
 */
package com.belmevan.app.android.protocols.cycle.series;

import android.text.TextUtils;

import com.belmevan.app.android.protocols.cycle.ProtocolBaseRestful;

import java.util.LinkedList;
import java.util.List;

import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class ProtocolCouponFree extends ProtocolBaseRestful {
	final static String CMD = "coupon/free";
	ProtocolCouponFreeDelegate delegate;

	public interface ProtocolCouponFreeDelegate {
		void couponFreeSuccess(String msg);
		void couponFreeFailed(String error);
	}

	private String coupon_no;

	/**
	 * Returns this so it can be chained, e.g. new ProtocolCouponFree().setDelegate(d).setData(no).
	 */
	public ProtocolCouponFree setDelegate(ProtocolCouponFreeDelegate delegate) {
		this.delegate = delegate;
		return this;
	}

	public void setData(String coupon_no){
		this.coupon_no = coupon_no;
	}
	
	@Override
	public String getUrl() {
		return "https://api.service-host.example/rest/v2/coupon/free";
	}

	@Override
	public String packageProtocol() {
		List<BasicNameValuePair> params = new LinkedList<BasicNameValuePair>();
		params.add(new BasicNameValuePair("coupon_no", this.coupon_no));
		String paramString = URLEncodedUtils.format(params, "UTF-8");
		return paramString;
	}

	@Override
	public List<BasicNameValuePair> addPostParams() {
		List<BasicNameValuePair> params = new LinkedList<BasicNameValuePair>();
		params.add(new BasicNameValuePair("coupon_no", this.coupon_no));
		return params;
	}

	@Override
	public boolean parseProtocol(String strResponse) {
		if (!TextUtils.isEmpty(strResponse)) {
			JSONObject joRoot;
			try {
				joRoot = new JSONObject(strResponse);
				// Only code 1 is success; a missing code reads as 0 and a missing message as an
				// empty string.
				int code = joRoot.optInt("code");
				String msg = joRoot.optString("message");
				if (code == 1){
					delegate.couponFreeSuccess(msg);
				}else {
					delegate.couponFreeFailed(msg);
				}

			} catch (JSONException e) {
				// Unparseable text and an empty or null reply each get a fixed message instead of
				// the server's.
				e.printStackTrace();
				delegate.couponFreeFailed("数据解析失败");
			}
		} else {
			delegate.couponFreeFailed("获取失败，请检查您的网络连接");
		}
		// Always false; the delegate carries the outcome.
		return false;
	}

	@Override
	public boolean needAuth() {
		return true;
	}

}
