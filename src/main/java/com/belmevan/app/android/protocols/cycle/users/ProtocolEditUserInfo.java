/*
 * Sends the user's edited profile and bike fit values to the users/info endpoint as form
 * parameters and reports the outcome to a delegate. The caller sets the delegate and calls setData
 * before the request is built, because addPostParams reads the fields that setData fills.
 * parseProtocol then turns the reply into exactly one delegate callback, and the request needs
 * authentication.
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
 * 修改用户个人信息
 */
public class ProtocolEditUserInfo extends ProtocolBaseRestful {

	static final String CMD = "users/info";
	ProtocolEditUserInfoDelegate delegate;
	private String name;
	private String phone;
	private String mail;
	private String gender;
	private String age;
	/**
	 * The bike fit values are ints and are sent as decimal text, so one that was never set goes
	 * out as "0".
	 */
	private int seatHeight;
	private int seatDistance;
	private int handleBarHeight;
	private int cycleShoeSize;

	public ProtocolEditUserInfo setDelegate(ProtocolEditUserInfoDelegate delegate) {
		this.delegate = delegate;
		return this;
	}

	public void setData(String name, String phone, String mail, String gender, String age, int seatHeight,
			int seatDistance, int handleBarHeight, int cycleShoeSize) {
		this.name = name;
		this.phone = phone;
		this.mail = mail;
		this.gender = gender;
		this.age = age;
		this.seatHeight = seatHeight;
		this.seatDistance = seatDistance;
		this.handleBarHeight = handleBarHeight;
		this.cycleShoeSize = cycleShoeSize;
	}

	public interface ProtocolEditUserInfoDelegate {
		void editUserInfoSuccess(String msg);
		void editUserInfoFailed(String msg);
	}

	@Override
	public String getUrl() {
		return "https://api.ride-portal.example/rest/v2/users/info";
	}

	@Override
	public String packageProtocol() {
		// The JSON body is always empty and serializes as "{}"; the data travels only in the POST
		// parameters.
		JSONObject _joRequest = new JSONObject();
		return _joRequest.toString();
	}

	@Override
	public List<BasicNameValuePair> addPostParams() {
		List<BasicNameValuePair> params = new LinkedList<BasicNameValuePair>();
		params.add(new BasicNameValuePair("name", name));
		params.add(new BasicNameValuePair("phone", phone));
		params.add(new BasicNameValuePair("mail", mail));
		params.add(new BasicNameValuePair("gender", gender));
		params.add(new BasicNameValuePair("age", age));
		params.add(new BasicNameValuePair("seat_height", String.valueOf(seatHeight)));
		params.add(new BasicNameValuePair("seat_distance", String.valueOf(seatDistance)));
		params.add(new BasicNameValuePair("handlebar_height", String.valueOf(handleBarHeight)));
		params.add(new BasicNameValuePair("cycle_shoe_size", String.valueOf(cycleShoeSize)));
		return params;
	}

	@Override
	public boolean parseProtocol(String strResponse) {
		if (!TextUtils.isEmpty(strResponse)) {
			try {
				JSONObject _joRoot = new JSONObject(strResponse);
				// optInt yields 0 when code is missing or not a number, so such a reply takes the
				// failure branch with the message for 0.
				int _code = _joRoot.optInt("code");
				String msg = Utils_6am.getCodeString(_code);
				// 判断错误码，为1表示成功
				if (_code == 1) {
					delegate.editUserInfoSuccess(msg);
				} else {
					delegate.editUserInfoFailed(msg);
				}
			} catch (JSONException e) {
				e.printStackTrace();
				delegate.editUserInfoFailed("数据解析失败");
			}
		} else {
			// An empty or null reply is reported as a network failure; parseProtocol returns false
			// on every path.
			delegate.editUserInfoFailed("获取失败，请检查您的网络连接");
		}
		return false;
	}

	@Override
	public boolean needAuth() {
		return true;
	}
}
