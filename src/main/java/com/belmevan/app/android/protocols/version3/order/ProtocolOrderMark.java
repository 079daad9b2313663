/*
 * Sends an order mark request that carries the order id and scanned QR code content, and reports
 * the server's verdict to a delegate. setData fills the request fields, packageProtocol serializes
 * them as a JSON object body, and parseProtocol turns the reply into one success or failure
 * callback. The delegate must therefore be set before parsing.
 */
package com.belmevan.app.android.protocols.version3.order;

import android.text.TextUtils;

import com.belmevan.app.android.protocols.version1.ProtocolBase;

import org.json.JSONException;
import org.json.JSONObject;

public class ProtocolOrderMark extends ProtocolBase {

	static final String CMD = "order/mark";

	private String userId;
	private String token;
	private String orderId;
	private String qrCodeContent;
	
	public static interface ProtocolOrderMarkDelegate {

		public void orderMarkSuccess(String message);

		public void orderMarkFailed(String strMessage);

	}

	ProtocolOrderMarkDelegate delegate;

	public ProtocolOrderMark setDelegate(ProtocolOrderMarkDelegate delegate) {
		this.delegate = delegate;
		return this;
	}
	
	public void setData(String userId, String token, String orderId, String qrCodeContent){
	    this.userId = userId;
	    this.token = token;
	    this.orderId = orderId;
	    this.qrCodeContent = qrCodeContent;
    }

	public ProtocolOrderMark() {
		super();
	}

	@Override
	public String getUrl() {
		return "https://api.app-server.example/order/mark";
	}

	@Override
	public String packageProtocol() {
		
		// The fields become a JSON object; org.json drops a key whose value is null, so any field
		// left unset is simply absent from the body.
		JSONObject _joRequest = new JSONObject();
		try {
			_joRequest.put("userId", userId);
			_joRequest.put("token", token);
			_joRequest.put("orderId", orderId);
			_joRequest.put("qrCodeContent", qrCodeContent);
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
				// Both callbacks receive the server's message; a reply without "code" reads as 0
				// and counts as a failure.
				if (_code == 1) {
					delegate.orderMarkSuccess(msg);
				} else {
					delegate.orderMarkFailed(msg);
				}
			} catch (JSONException e) {
				e.printStackTrace();
				// Unparseable JSON is reported with a fixed parse-failure message.
				delegate.orderMarkFailed("数据解析失败");
			}
		} else {
			// An empty response is reported as a network failure with a fixed message.
			delegate.orderMarkFailed("获取失败，请检查您的网络连接");
		}
		return false;
	}
}
