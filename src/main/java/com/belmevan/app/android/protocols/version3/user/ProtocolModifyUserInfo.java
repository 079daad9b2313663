/*
 * Sends a user profile update and reports the server's verdict through a delegate. setData fills
 * the identity and profile fields, while cityCode has its own setter that setData never touches.
 * packageProtocol turns the fields into a JSON body and leaves out empty optional ones.
 * parseProtocol maps the reply code to one of two callbacks. Every field that packageProtocol
 * tests with isEmpty must be non-null before it runs.
 */
package com.belmevan.app.android.protocols.version3.user;

import android.text.TextUtils;

import com.belmevan.app.android.protocols.version1.ProtocolBase;

import org.json.JSONException;
import org.json.JSONObject;

public class ProtocolModifyUserInfo extends ProtocolBase{
	static final String CMD = "user/detailInfo";
	ProtocolModifyUserInfoDelegate delegate;
	private String userId;
	private String token;
	private String osType;
	private String birthday;
	private String gender;
	private String nickname;
	private String headImg;
	/**
	 * Assigned only through setCityCode; packageProtocol calls isEmpty on it, so it must be set
	 * before the body is built.
	 */
	private String cityCode;
	
	public ProtocolModifyUserInfo setDelegate(ProtocolModifyUserInfoDelegate delegate) {
		this.delegate = delegate;
		return this;
	}

    public String getCityCode() {
        return cityCode;
    }

    public void setCityCode(String cityCode) {
        this.cityCode = cityCode;
    }

    public static interface ProtocolModifyUserInfoDelegate {
		public void modifyUserInfoSuccess(String userInfo);
		
		public void modifyUserInfoFailed(String msg);
	}
	
	public void setData(String userId,String token,String osType, String birthday, String gender, String nickname, String headImg) {
		this.userId = userId;
		this.token = token;
		this.osType = osType;
		this.birthday = birthday;
		this.gender = gender;
		this.nickname = nickname;
		this.headImg = headImg;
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
            _joRequest.put("osType", osType);
            // A null birthday, nickname, headImg or cityCode throws NullPointerException, which
            // the catch swallows, so the body then holds only the keys put before that point.
            if (!birthday.isEmpty()) {
                // Appends a day to the stored value, so "1990-05" is sent as "1990-05-01".
                _joRequest.put("birthday", birthday + "-01");
            }
            // Unlike the optional fields around it, gender is always put; org.json removes the key
            // when the value is null.
            _joRequest.put("gender", gender);
            if (!nickname.isEmpty()) {
                _joRequest.put("nickname", nickname);
            }
            if (!headImg.isEmpty()) {
                _joRequest.put("headImg", headImg);
            }
            if (!cityCode.isEmpty()) {
                _joRequest.put("cityCode",cityCode);
            }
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
				int _code = _joRoot.optInt("code");
				String msg = _joRoot.optString("message");
				if (_code == 1){
					// On success the server's message text is passed on, not parsed user data.
					delegate.modifyUserInfoSuccess(msg);
				}else{
					delegate.modifyUserInfoFailed(msg);
				}
			} catch (JSONException e){
				e.printStackTrace();
				delegate.modifyUserInfoFailed("数据解析失败");
			}
		}else{
			delegate.modifyUserInfoFailed("获取失败，请检查您的网络连接");
		}
		return false;
	}
}
