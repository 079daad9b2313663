/*
 * Removes a client id registration for a user and reports the result through a delegate. It sends
 * the same four fields as the registration request and differs only in endpoint and callback
 * names. Call setData before the body is built and setDelegate before parseProtocol. The reply's
 * code decides the callback: 1 means success and anything else means failure.
 */
package com.belmevan.app.android.protocols.version3.user;

import android.text.TextUtils;

import com.belmevan.app.android.protocols.version1.ProtocolBase;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 注销客户端
 *
 */
public class ProtocolUnRegisterClient extends ProtocolBase{
	static final String CMD = "user/unRegisterClient";
	/**
	 * Every branch of parseProtocol calls this, so a null delegate there throws instead of
	 * reporting.
	 */
	ProtocolUnRegisterClientDelegate delegate;
	private String osType;
	private String userId;
	private String token;
	private String clientId;
	
	public ProtocolUnRegisterClient setDelegate(ProtocolUnRegisterClientDelegate delegate) {
		this.delegate = delegate;
		return this;
	}
	
	public static interface ProtocolUnRegisterClientDelegate {
		public void unRegisterClientSuccess(String msg);
		
		public void unRegisterClientFailed(String msg);
	}
	
	public void setData(String userId,String token,String clientId,String osType) {
		this.userId = userId;
		this.token = token;
		this.clientId = clientId;
		this.osType = osType;
	}
	
	@Override
	public String getUrl() {
		return "https://api.service.example/" + CMD;
	}
	
	@Override
	public String packageProtocol() {
		JSONObject _joRequest = new JSONObject();
		try {
			// A null value makes org.json drop the key, so fields never set are missing from the
			// request.
			_joRequest.put("userId", userId);
			_joRequest.put("token", token);
			_joRequest.put("clientId", clientId);
			_joRequest.put("osType", osType);
		}catch(Exception e) {
			e.printStackTrace();
		}

		return _joRequest.toString();
	}
	
	@Override
	public boolean parseProtocol(String strResponse) {
		if (!TextUtils.isEmpty(strResponse)){
			try {
				JSONObject _joRoot = new JSONObject(strResponse);
				// A code that is missing or not numeric becomes 0 and falls to the failure
				// callback.
				int _code = _joRoot.optInt("code");
				String msg = _joRoot.optString("message");
				
				if (_code == 1){
					delegate.unRegisterClientSuccess(msg);
				}else{
					delegate.unRegisterClientFailed(msg);
				}
			} catch (JSONException e){
				e.printStackTrace();
				// A malformed reply is reported with a fixed parse-failure message instead of the
				// server's text.
				delegate.unRegisterClientFailed("数据解析失败");
			}
		}else{
			delegate.unRegisterClientFailed("获取失败，请检查您的网络连接");
		}
		// Always false; the outcome is reported only through the delegate.
		return false;
	}
}
