/*
 * Resets a forgotten password by posting the phone number, new password and verification pin to
 * the users/resetPassword endpoint, then reports the outcome to the delegate. setData must fill
 * the three fields before addPostParams reads them. The call runs without authentication.
 */
package com.belmevan.app.android.protocols.cycle.users;

import android.text.TextUtils;

import com.belmevan.app.android.protocols.cycle.ProtocolBaseRestful;
import com.belmevan.app.android.uitl.Utils_6am;

import java.util.LinkedList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 找回密码：手机号+验证码重设密码
 */
public class ProtocolResetPassword extends ProtocolBaseRestful {

	static final String CMD = "users/resetPassword";
	ProtocolResetPasswordDelegate delegate;
	private String phone;
	private String password;
	private String pin;

	public ProtocolResetPassword setDelegate(ProtocolResetPasswordDelegate delegate) {
		this.delegate = delegate;
		return this;
	}

	public void setData(String phone, String password, String pin) {
		this.phone = phone;
		this.password = password;
		this.pin = pin;
	}

	public interface ProtocolResetPasswordDelegate {
		void resetPasswordSuccess(String msg);
		void resetPasswordFailed(String msg);
	}

	@Override
	public String getUrl() {
		return "https://api.ride-portal.example/rest/v2/users/resetPassword";
	}

	@Override
	public String packageProtocol() {
		// The JSON body is always empty ("{}"); all input goes in the form parameters.
		JSONObject _joRequest = new JSONObject();
		return _joRequest.toString();
	}

	@Override
	public List<BasicNameValuePair> addPostParams() {
		List<BasicNameValuePair> params = new LinkedList<BasicNameValuePair>();
		params.add(new BasicNameValuePair("phone", phone));
		params.add(new BasicNameValuePair("password", password));
		params.add(new BasicNameValuePair("pin", pin));
		return params;
	}

	@Override
	public boolean parseProtocol(String strResponse) {
		if (!TextUtils.isEmpty(strResponse)) {
			try {
				JSONObject _joRoot = new JSONObject(strResponse);
				// A missing code reads as 0, which is not 1, so it is reported as a failure with
				// the message for 0.
				int _code = _joRoot.optInt("code");
				String msg = Utils_6am.getCodeString(_code);
				// 判断错误码，为1表示成功；2000手机号不存在，2003/2004验证码无效或错误
				if (_code == 1) {
					delegate.resetPasswordSuccess(msg);
				} else {
					delegate.resetPasswordFailed(msg);
				}
			} catch (JSONException e) {
				// Parse errors and empty replies produce one failure callback with a fixed
				// message, and false is returned on every path.
				e.printStackTrace();
				delegate.resetPasswordFailed("数据解析失败");
			}
		} else {
			delegate.resetPasswordFailed("获取失败，请检查您的网络连接");
		}
		return false;
	}

	@Override
	public boolean needAuth() {
		return false;
	}
}
