/*
 * Registers a client id for a user with the server and reports the result through a delegate. The
 * caller passes userId, token, clientId and osType to setData and sets a delegate. packageProtocol
 * sends all four as one flat JSON object, and parseProtocol makes exactly one delegate call per
 * reply.
 */
package com.belmevan.app.android.protocols.version3.user;

import android.text.TextUtils;

import com.belmevan.app.android.protocols.version1.ProtocolBase;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 注册客户端
 *
 */
public class ProtocolRegisterClient extends ProtocolBase{
	static final String CMD = "user/registerClient";
	/**
	 * Must be set before parseProtocol, since every branch there calls it.
	 */
	ProtocolRegisterClientDelegate delegate;
	private String osType;
	private String userId;
	private String token;
	private String clientId;
	
	public ProtocolRegisterClient setDelegate(ProtocolRegisterClientDelegate delegate) {
		this.delegate = delegate;
		return this;
	}
	
	public static interface ProtocolRegisterClientDelegate {
		public void registerClientSuccess(String msg);
		
		public void registerClientFailed(String msg);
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
				// A missing or non-numeric code reads as 0 and is treated as failure.
				int _code = _joRoot.optInt("code");
				String msg = _joRoot.optString("message");
				
				if (_code == 1){
					delegate.registerClientSuccess(msg);
				}else{
					delegate.registerClientFailed(msg);
				}
			} catch (JSONException e){
				e.printStackTrace();
				delegate.registerClientFailed("数据解析失败");
			}
		}else{
			// A null or empty reply is never parsed and is reported as a network failure.
			delegate.registerClientFailed("获取失败，请检查您的网络连接");
		}
		// Always false; the result is delivered only through the delegate callbacks.
		return false;
	}
}
