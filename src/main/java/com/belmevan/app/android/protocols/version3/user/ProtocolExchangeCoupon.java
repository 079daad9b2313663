/*
 * Sends a coupon code for the signed-in user to the server and reports the outcome to a delegate.
 * packageProtocol builds a JSON body from the values stored by setData. parseProtocol reads only
 * the reply's code and message and chooses one of the two delegate callbacks. Set the delegate
 * before parsing, because every branch of parseProtocol calls it.
 */
package com.belmevan.app.android.protocols.version3.user;

import android.text.TextUtils;

import com.belmevan.app.android.protocols.version1.ProtocolBase;

import org.json.JSONException;
import org.json.JSONObject;

public class ProtocolExchangeCoupon extends ProtocolBase{
	
	final static String CMD = "user/coupon";
	
	ProtocolExchangeCouponDelegate delegate;
	private String userId;
	private String token;
	private String couponId;
	
	public ProtocolExchangeCoupon setDelegate(ProtocolExchangeCouponDelegate delegate) {
		this.delegate = delegate;
		return this;
	}
	
	public void setData(String _userId, String _token, String _couponId) {
		this.userId = _userId;
		this.token = _token;
		this.couponId = _couponId;
	}
	
	@Override
	public String getUrl() {
		return "https://api.service.example/user/coupon";
	}

	@Override
	public String packageProtocol() {
		JSONObject _joRequest = new JSONObject();
		try {
			_joRequest.put("userId", userId);
			_joRequest.put("token", token);
			// The stored couponId goes out under the key couponCode. With Android's org.json,
			// putting a null value removes the key, so a null id leaves couponCode out of the
			// body.
			_joRequest.put("couponCode", couponId);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return _joRequest.toString();
	}

	@Override
	public boolean parseProtocol(String strResponse) {
		if (!TextUtils.isEmpty(strResponse)) {
			try {
				JSONObject _joRoot = new JSONObject(strResponse);
				final int _code = _joRoot.optInt("code");
				final String msg = _joRoot.optString("message");
				final JSONObject responseObject = _joRoot.optJSONObject("responseObject");
				// optInt returns 0 when code is missing or not numeric, so only a code of 1, or
				// the string "1", reaches the success callback.
				if (_code == 1) {
					delegate.exchangeCouponSuccess(msg);
				} else {
					delegate.exchangeCouponFailed(msg);
				}
			} catch (JSONException e) {
				e.printStackTrace();
				delegate.exchangeCouponFailed("数据解析失败");
			}
		} else {
			delegate.exchangeCouponFailed("获取失败，请检查您的网络连接");
		}
		return false;
	}
	
	public interface ProtocolExchangeCouponDelegate {
		public void exchangeCouponSuccess(String msg);
		public void exchangeCouponFailed(String err);
	}

}
