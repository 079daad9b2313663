/*
 * Sends a request that changes a user's invite code and reports the outcome through a delegate.
 * The caller fills userId, token and the new code with setData and sets a delegate. getUrl and
 * packageProtocol give the endpoint and JSON body, and parseProtocol turns the response into
 * exactly one success or failure callback.
 */
package com.belmevan.app.android.protocols.version3.user;

import android.text.TextUtils;

import com.belmevan.app.android.protocols.version1.ProtocolBase;

import org.json.JSONObject;

/**
 * 修改邀请码
 *
 */
public class ProtocolModifyInviteCode extends ProtocolBase{
	static final String CMD = "user/inviteCode";
	/**
	 * Must be set before parseProtocol runs, because every branch there calls it.
	 */
	ProtocolModifyInviteCodeDelegate delegate;
	private String userId;
	private String inviteCode;
	private String token;
	
	public ProtocolModifyInviteCode setDelegate(ProtocolModifyInviteCodeDelegate delegate) {
		this.delegate = delegate;
		return this;
	}
	
	public static interface ProtocolModifyInviteCodeDelegate {
		public void modifyInviteCodeSuccess(String code);
		
		public void modifyInviteCodeFailed(String msg);
	}
	
	public void setData(String userId,String token,String inviteCode) {
		this.userId = userId;
		this.token = token;
		this.inviteCode = inviteCode;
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
			_joRequest.put("inviteCode", inviteCode);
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
				// optInt yields 0 when "code" is missing or not numeric, so such replies take the
				// failure branch; only 1 counts as success.
				int _code = _joRoot.optInt("code");
				String msg = _joRoot.optString("message");
				JSONObject responseObject = _joRoot.optJSONObject("responseObject");
				
				if (_code == 1){
					//传回的邀请码
					String code = responseObject.optString("code");
					delegate.modifyInviteCodeSuccess(code);
				}else{
					delegate.modifyInviteCodeFailed(msg);
				}
			} catch (Exception e){
				e.printStackTrace();
				delegate.modifyInviteCodeFailed("数据解析失败");
			}
		}else{
			delegate.modifyInviteCodeFailed("获取失败，请检查您的网络连接");
		}
		// Returns false on every path, so the outcome reaches the caller only through the
		// delegate.
		return false;
	}
}
