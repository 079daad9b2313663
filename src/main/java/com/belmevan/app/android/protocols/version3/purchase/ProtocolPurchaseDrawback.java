/*
 * Submits a drawback request for an order, with integer type and reason codes, and reports the
 * server's answer to a delegate. setData stores the fields, packageProtocol serializes them as a
 * JSON object, and parseProtocol calls the delegate's success or failure method. The delegate must
 * be set before a response is parsed.
 */
package com.belmevan.app.android.protocols.version3.purchase;

import android.text.TextUtils;

import com.belmevan.app.android.protocols.version1.ProtocolBase;

import org.json.JSONException;
import org.json.JSONObject;

public class ProtocolPurchaseDrawback extends ProtocolBase {

	static final String CMD = "purchase/drawback";

	private String userId;
	private String token;
	private String orderId;
	private int drawbackType;
	private int drawbackReason;
	
	public static interface ProtocolPurchaseDrawbackDelegate {

		public void getPurchaseDrawbackSuccess(String message);

		public void getPurchaseDrawbackFailed(String strMessage);

	}

	ProtocolPurchaseDrawbackDelegate delegate;

	public ProtocolPurchaseDrawback setDelegate(ProtocolPurchaseDrawbackDelegate delegate) {
		this.delegate = delegate;
		return this;
	}
	
	/**
	 * drawbackType and drawbackReason are primitives, so a caller that never calls setData sends 0
	 * for both, while the null string fields are left out of the body.
	 */
	public void setData(String userId, String token, String orderId, int drawbackType, int drawbackReason){
	    this.userId = userId;
	    this.token = token;
	    this.orderId = orderId;
	    this.drawbackType = drawbackType;
	    this.drawbackReason = drawbackReason;
    }

	public ProtocolPurchaseDrawback() {
		super();
	}

	@Override
	public String getUrl() {
		return "https://api.app-server.example/purchase/drawback";
	}

	@Override
	public String packageProtocol() {
		
		JSONObject _joRequest = new JSONObject();
		try {
			_joRequest.put("userId", userId);
			_joRequest.put("token", token);
			_joRequest.put("orderId", orderId);
			_joRequest.put("drawbackType", drawbackType);
			_joRequest.put("drawbackReason", drawbackReason);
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
				int _code = _joRoot.optInt("code");
				String msg = _joRoot.optString("message");
				JSONObject responseObject = _joRoot.optJSONObject("responseObject");
				// Only code 1 counts as success. The server message is forwarded either way, and
				// the decoded responseObject is not consulted.
				if (_code == 1) {
					delegate.getPurchaseDrawbackSuccess(msg);
				} else {
					delegate.getPurchaseDrawbackFailed(msg);
				}
			} catch (JSONException e) {
				e.printStackTrace();
				// Unparseable JSON is reported with a fixed parse-failure message instead of the
				// server's text.
				delegate.getPurchaseDrawbackFailed("数据解析失败");
			}
		} else {
			// An empty or null response is treated as a network failure.
			delegate.getPurchaseDrawbackFailed("获取失败，请检查您的网络连接");
		}
		// The method returns false on every path, so callers must rely on the delegate for the
		// outcome.
		return false;
	}
}
