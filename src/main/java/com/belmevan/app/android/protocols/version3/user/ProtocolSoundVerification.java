/*
 * Posts a mobile number with city code, OS type and channel to the sound verification endpoint and
 * passes the server's message on to a delegate. Unlike the other requests here, it sends no user
 * id or token. setData must run before packageProtocol, and setDelegate before parseProtocol. A
 * reply with code 1 goes to the success callback. Any other reply, including an empty or
 * unparsable one, goes to the failure callback.
 */
package com.belmevan.app.android.protocols.version3.user;

import android.text.TextUtils;

import com.belmevan.app.android.protocols.version1.ProtocolBase;

import org.json.JSONException;
import org.json.JSONObject;

public class ProtocolSoundVerification extends ProtocolBase{
	static final String CMD = "user/soundVerification";
	/**
	 * Called on every path of parseProtocol, so it must be set beforehand.
	 */
	ProtocolSoundVerificationDelegate delegate;
	private String mobile;
	private String cityCode;
	private String osType;
	private String channel;
	
	public ProtocolSoundVerification setDelegate(ProtocolSoundVerificationDelegate delegate) {
		this.delegate = delegate;
		return this;
	}
	
	public static interface ProtocolSoundVerificationDelegate {
		public void getSoundVerificationSuccess(String msg);
		
		public void getSoundVerificationFailed(String msg);
	}
	
	public void setData(String mobile,String cityCode,String osType, String channel) {
		this.mobile = mobile;
		this.cityCode = cityCode;
		this.osType = osType;
		this.channel = channel;
	}
	
	@Override
	public String getUrl() {
		return "https://api.service.example/" + CMD;
	}
	
	@Override
	public String packageProtocol() {
		JSONObject _joRequest = new JSONObject();
		
		try {
			// org.json removes a key when put receives null, so unset fields are left out of the
			// body instead of being sent as null.
			_joRequest.put("mobile", mobile);
			_joRequest.put("cityCode", cityCode);
			_joRequest.put("osType", osType);
			_joRequest.put("channel", channel);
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
				// optInt returns 0 for a missing code, so only an explicit 1 reaches the success
				// callback.
				int _code = _joRoot.optInt("code");
				String msg = _joRoot.optString("message");
				if (_code == 1){
					delegate.getSoundVerificationSuccess(msg);
				}else{
					delegate.getSoundVerificationFailed(msg);
				}
			} catch (JSONException e){
				e.printStackTrace();
				delegate.getSoundVerificationFailed("数据解析失败");
			}
		}else{
			// TextUtils.isEmpty covers both null and "", and both skip parsing.
			delegate.getSoundVerificationFailed("获取失败，请检查您的网络连接");
		}
		// Returns false on every path; callers read the outcome from the delegate.
		return false;
	}
}
