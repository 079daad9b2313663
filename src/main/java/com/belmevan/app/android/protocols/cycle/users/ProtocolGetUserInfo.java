/*
 * Fetches the signed-in user's profile and bike fit values from the users/info endpoint and hands
 * them to the delegate as a UserCycleInfoModel. No parameters or body are sent. parseProtocol
 * reads code and data from the reply and calls exactly one delegate method, and the request needs
 * authentication.
 */
package com.belmevan.app.android.protocols.cycle.users;

import android.text.TextUtils;

import com.belmevan.app.android.model.cycle.UserCycleInfoModel;
import com.belmevan.app.android.protocols.cycle.ProtocolBaseRestful;
import com.belmevan.app.android.uitl.Utils_6am;

import java.util.LinkedList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取用户个人信息（姓名、生日、邮箱、手机、性别及单车尺寸）
 */
public class ProtocolGetUserInfo extends ProtocolBaseRestful {

	static final String CMD = "users/info";
	ProtocolGetUserInfoDelegate delegate;

	public ProtocolGetUserInfo setDelegate(ProtocolGetUserInfoDelegate delegate) {
		this.delegate = delegate;
		return this;
	}

	public interface ProtocolGetUserInfoDelegate {
		void getUserInfoSuccess(UserCycleInfoModel userCycleInfoModel);
		void getUserInfoFailed(String msg);
	}

	@Override
	public String getUrl() {
		return "https://api.ride-portal.example/rest/v2/users/info";
	}

	@Override
	public String packageProtocol() {
		return "";
	}

	@Override
	public List<BasicNameValuePair> addPostParams() {
		List<BasicNameValuePair> params = new LinkedList<BasicNameValuePair>();
		return params;
	}

	@Override
	public boolean parseProtocol(String strResponse) {
		if (!TextUtils.isEmpty(strResponse)) {
			try {
				JSONObject _joRoot = new JSONObject(strResponse);
				int _code = _joRoot.optInt("code");
				String msg = Utils_6am.getCodeString(_code);
				// data is read before the code check but is used only on the success branch.
				JSONObject data = _joRoot.optJSONObject("data");
				// 判断错误码，为1表示成功
				if (_code == 1) {
					// Fields missing from data become "" through optString and 0 through optInt,
					// so every setter still runs; for example, a reply without seat_height gives a
					// seat height of 0.
					UserCycleInfoModel userCycleInfoModel = new UserCycleInfoModel();
					userCycleInfoModel.setName(data.optString("name"));
					userCycleInfoModel.setAge(data.optString("age"));
					userCycleInfoModel.setMail(data.optString("mail"));
					userCycleInfoModel.setPhone(data.optString("phone"));
					userCycleInfoModel.setGender(data.optString("gender"));
					userCycleInfoModel.setSeatHeight(data.optInt("seat_height"));
					userCycleInfoModel.setSeatDistance(data.optInt("seat_distance"));
					userCycleInfoModel.setHandleBarHeight(data.optInt("handlebar_height"));
					userCycleInfoModel.setCycleShoeSize(data.optInt("cycle_shoe_size"));

					delegate.getUserInfoSuccess(userCycleInfoModel);
				} else {
					// For any code other than 1, only the message for that code is passed on, not
					// the data.
					delegate.getUserInfoFailed(msg);
				}
			} catch (JSONException e) {
				e.printStackTrace();
				delegate.getUserInfoFailed("数据解析失败");
			}
		} else {
			// An empty reply counts as a network failure; the return value is false on every path.
			delegate.getUserInfoFailed("获取失败，请检查您的网络连接");
		}
		return false;
	}

	@Override
	public boolean needAuth() {
		return true;
	}
}
