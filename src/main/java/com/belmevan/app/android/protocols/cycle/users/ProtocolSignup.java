/*
 * Builds a signup request as form parameters, then parses the server's JSON reply. Callers set the
 * delegate and call setData, and optionally setName, before the request runs. This is because
 * addPostParams reads those fields and parseProtocol reports every outcome through the delegate.
 * On success, the phone and the returned token are stored on the shared UserInfoModel and written
 * through AccessUserInfoKeeper.
 */
package com.belmevan.app.android.protocols.cycle.users;

import android.text.TextUtils;

import com.belmevan.app.android.MainApplication;
import com.belmevan.app.android.model.cycle.UserInfoModel;
import com.belmevan.app.android.protocols.cycle.ProtocolBaseRestful;
import com.belmevan.app.android.tools.AccessUserInfoKeeper;
import com.belmevan.app.android.uitl.Utils_6am;

import java.util.LinkedList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class ProtocolSignup  extends ProtocolBaseRestful {
	
	static final String CMD = "users/signup";
	ProtocolSignupDelegate delegate;
	private String phone;
	private String password;
	private String pin;
	/**
	 * Empty by default, so the name parameter is only sent after setName gives a non-empty value.
	 */
	private String name= "";
	
	public ProtocolSignup setDelegate(ProtocolSignupDelegate delegate) {
		this.delegate = delegate;
		return this;
	}
	public void setData(String phone,String password,String pin) {
		this.phone = phone;
		this.password = password;
		this.pin = pin;
	}
	public void setName(String name){
    	this.name = name;
    }
	
	public interface ProtocolSignupDelegate {
		void signupSuccess(String msg);
		void signupFailed(String msg);
	}	
	
	@Override
	public String getUrl() {
		return "https://api.ride-portal.example/rest/v2/users/signup";
	}

	@Override
	public String packageProtocol() {
		// The JSON body stays empty, and the signup data travels as post parameters instead.
		JSONObject _joRequest = new JSONObject();
		return _joRequest.toString();		
	}
	
	@Override
	public List<BasicNameValuePair> addPostParams(){
		List<BasicNameValuePair> params = new LinkedList<BasicNameValuePair>();  
		params.add(new BasicNameValuePair("phone", phone));  
		params.add(new BasicNameValuePair("password", password));
		params.add(new BasicNameValuePair("pin", pin));
		if(!name.isEmpty()){
			params.add(new BasicNameValuePair("name", name));
		}
		return params;
	}

	@Override
	public boolean parseProtocol(String strResponse) {
		if (!TextUtils.isEmpty(strResponse)) {
			try {
					JSONObject _joRoot = new JSONObject(strResponse);
					// A missing code reads as 0, which takes the failure branch.
					int _code = _joRoot.optInt("code");
					String msg = Utils_6am.getCodeString(_code);
					JSONObject data  = _joRoot.optJSONObject("data");
					// 判断错误码，为1表示成功
					if (_code == 1) {
						 // 获取用户登录信息
						UserInfoModel user = UserInfoModel.getInstance();
						user.setMobile(phone);
						// This inner catch keeps a failure while saving the token or user info
						// from stopping the success callback below.
						try {
							
							user.setToken(data.optString("token"));
							//将用户基本数据保存
							MainApplication contextLocal = MainApplication.getMainApplication();
							AccessUserInfoKeeper.writeUserInfo(contextLocal, user);
						} catch (Exception e) {
							e.printStackTrace();
						}
						
						delegate.signupSuccess(msg);
					} else {
						// 支持业务错误码，
						delegate.signupFailed(msg);
					}					
			} catch (JSONException e) {
				e.printStackTrace();
				// Malformed JSON is reported as a parse failure rather than as a network problem.
				delegate.signupFailed("数据解析失败");
			}				
		} else {
			delegate.signupFailed("获取失败，请检查您的网络连接");
		}
		// Always false, so callers learn the result from the delegate, not from this value.
		return false;
	}

	@Override
	public boolean needAuth() {
		return false;
	}
}
