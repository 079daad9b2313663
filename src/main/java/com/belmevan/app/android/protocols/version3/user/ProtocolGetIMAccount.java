/*
 * Registers the device anonymously for an IM account and hands the returned key to a delegate. The
 * only input is a device id, so this request needs no user id or token. packageProtocol
 * form-encodes that id, and parseProtocol reads hxKey from responseObject when code is 1. setData
 * and setDelegate must come before packaging and parsing.
 */
package com.belmevan.app.android.protocols.version3.user;

import android.text.TextUtils;

import com.belmevan.app.android.protocols.version1.ProtocolBase;

import java.util.LinkedList;
import java.util.List;

import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class ProtocolGetIMAccount extends ProtocolBase{
	
	final static String CMD = "user/anonymousHXReg";
	
	ProtocolGetIMAccountDelegate delegate;
	private String deviceId;
	
	public ProtocolGetIMAccount setDelegate(ProtocolGetIMAccountDelegate delegate) {
		this.delegate = delegate;
		return this;
	}
	
	public void setData(String _deviceId) {
		this.deviceId = _deviceId;
	}
	
	@Override
	public String getUrl() {
		return "https://api.service.example/user/anonymousHXReg";
	}

	@Override
	public String packageProtocol() {
		List<BasicNameValuePair> params = new LinkedList<BasicNameValuePair>();
		// The stored deviceId is sent under the parameter name clientId. For example, "d1" becomes
		// "clientId=d1".
		params.add(new BasicNameValuePair("clientId", deviceId));
		return URLEncodedUtils.format(params, "UTF-8");
	}

	@Override
	public boolean parseProtocol(String strResponse) {
		if (!TextUtils.isEmpty(strResponse)) {
			try {
				JSONObject _joRoot = new JSONObject(strResponse);
				final int _code = _joRoot.optInt("code");
				final String msg = _joRoot.optString("message");
				final JSONObject responseObject = _joRoot.optJSONObject("responseObject");
				if (_code == 1) {
					// A missing hxKey gives "" from optString, and the success callback still runs
					// with that empty key.
					String hxKey = responseObject.optString("hxKey");
					
					delegate.getIMAccountSuccess(hxKey);
				} else {
					delegate.getIMAccountFailed(msg);
				}
			} catch (JSONException e) {
				e.printStackTrace();
				delegate.getIMAccountFailed("数据解析失败");
			}
		} else {
			delegate.getIMAccountFailed("获取失败，请检查您的网络连接");
		}
		return false;
	}
	
	public interface ProtocolGetIMAccountDelegate {
		public void getIMAccountSuccess(String hxKey);
		public void getIMAccountFailed(String err);
	}

}
