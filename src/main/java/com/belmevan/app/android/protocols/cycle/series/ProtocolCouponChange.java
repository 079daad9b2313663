/*
 * Sends a series id and coupon number to the coupon-change endpoint and turns the JSON reply into
 * a callback on the delegate. The caller sets the delegate and calls setData before the request
 * runs. packageProtocol and addPostParams both read those two fields: the first returns them as a
 * URL-encoded string, the second as name/value pairs. On success, parseProtocol passes the amount,
 * discount and coupon number from the reply's data object to the delegate; otherwise it passes a
 * failure message.
 */
package com.belmevan.app.android.protocols.cycle.series;

import android.text.TextUtils;

import com.belmevan.app.android.protocols.cycle.ProtocolBaseRestful;
import com.belmevan.app.android.uitl.Utils_6am;

import java.util.LinkedList;
import java.util.List;

import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class ProtocolCouponChange extends ProtocolBaseRestful {
	final static String CMD = "coupon/change";
	ProtocolCouponChangeDelegate delegate;

	public interface ProtocolCouponChangeDelegate {
		void couponChangeSuccess(int amount, String discount, String couponNo);
		void couponChangeFailed(String error);
	}

	private String seriesId;
	private String coupon_no;

	/**
	 * Returns this so it can be chained, e.g. new
	 * ProtocolCouponChange().setDelegate(d).setData(id, no).
	 */
	public ProtocolCouponChange setDelegate(ProtocolCouponChangeDelegate delegate) {
		this.delegate = delegate;
		return this;
	}

	public void setData(String seriesId, String coupon_no){
		this.seriesId = seriesId;
		this.coupon_no = coupon_no;
	}
	
	@Override
	public String getUrl() {
		return "https://api.service-host.example/rest/v2/coupon/change";
	}

	@Override
	public String packageProtocol() {
		List<BasicNameValuePair> params = new LinkedList<BasicNameValuePair>();
		params.add(new BasicNameValuePair("seriesId", this.seriesId));
		params.add(new BasicNameValuePair("coupon_no", this.coupon_no));
		// Example: seriesId "12" and coupon_no "A B" format to seriesId=12&coupon_no=A+B.
		String paramString = URLEncodedUtils.format(params, "UTF-8");
		return paramString;
	}

	@Override
	public List<BasicNameValuePair> addPostParams() {
		List<BasicNameValuePair> params = new LinkedList<BasicNameValuePair>();
		params.add(new BasicNameValuePair("seriesId", this.seriesId));
		params.add(new BasicNameValuePair("coupon_no", this.coupon_no));
		return params;
	}

	@Override
	public boolean parseProtocol(String strResponse) {
		if (!TextUtils.isEmpty(strResponse)) {
			JSONObject joRoot;
			try {
				joRoot = new JSONObject(strResponse);
				// A missing or non-numeric code reads as 0, so only an explicit 1 counts as
				// success.
				int code = joRoot.optInt("code");
				// The failure text comes from the code through Utils_6am.getCodeString, not from
				// the reply's message field.
				String _message = Utils_6am.getCodeString(code);
				JSONObject data = joRoot.optJSONObject("data");
				if (code == 1){
					// Missing amount reads as 0 and missing discount or coupon_no as empty
					// strings, all still reported as success.
					int amount = data.optInt("amount");
					String discount = data.optString("discount");
					String coupon_no = data.optString("coupon_no");
					delegate.couponChangeSuccess(amount, discount, coupon_no);
				}
				else {
					delegate.couponChangeFailed(_message);
				}

			} catch (JSONException e) {
				e.printStackTrace();
				delegate.couponChangeFailed("数据解析失败");
			}
		} else {
			delegate.couponChangeFailed("获取失败，请检查您的网络连接");
		}
		// The result is false on every path; outcomes reach the caller only through the delegate.
		return false;
	}

	@Override
	public boolean needAuth() {
		return true;
	}

}
