/*
 * Sends a gift card code with the user id and token as a JSON body and passes the server's verdict
 * to a delegate. setData fills the fields that packageProtocol serialises. parseProtocol then
 * sends the reply's message to the success callback or the failure callback, depending on the
 * code. The delegate must be set before a reply is parsed.
 */
package com.belmevan.app.android.protocols.version3.user;

import android.text.TextUtils;

import com.belmevan.app.android.protocols.version1.ProtocolBase;

import org.json.JSONException;
import org.json.JSONObject;

public class ProtocolExchangeGiftcard extends ProtocolBase{
	
	final static String CMD = "user/giftcard";
	
	ProtocolExchangeGiftcardDelegate delegate;
	private String userId;
	private String token;
	private String giftcardCode;
	
	public ProtocolExchangeGiftcard setDelegate(ProtocolExchangeGiftcardDelegate delegate) {
		this.delegate = delegate;
		return this;
	}
	
	public void setData(String _userId, String _token, String _giftcardCode) {
		this.userId = _userId;
		this.token = _token;
		this.giftcardCode = _giftcardCode;
	}
	
	@Override
	public String getUrl() {
		return "https://api.service.example/user/giftcard";
	}

	@Override
	public String packageProtocol() {
		JSONObject _joRequest = new JSONObject();
		try {
			_joRequest.put("userId", userId);
			_joRequest.put("token", token);
			_joRequest.put("giftcardCode", giftcardCode);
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
				// The server's message is passed through unchanged on both branches, so the
				// delegate shows whatever text the server sent, including an empty string when
				// message is absent.
				if (_code == 1) {
					delegate.exchangeGiftcardSuccess(msg);
				} else {
					delegate.exchangeGiftcardFailed(msg);
				}
			} catch (JSONException e) {
				e.printStackTrace();
				delegate.exchangeGiftcardFailed("数据解析失败");
			}
		} else {
			// An empty or null reply gets a fixed Chinese message asking the user to check the
			// network, which keeps it apart from a reply that arrived but could not be parsed.
			delegate.exchangeGiftcardFailed("获取失败，请检查您的网络连接");
		}
		return false;
	}
	
	public interface ProtocolExchangeGiftcardDelegate {
		public void exchangeGiftcardSuccess(String msg);
		public void exchangeGiftcardFailed(String err);
	}

}
