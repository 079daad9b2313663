/*
 * Loads the user's main page summary from the users/mainpage endpoint: two counts and, when
 * present, the next class the user has booked. parseProtocol reads the counts from data and builds
 * a ComingClassModel from the optional coming_class object. It then hands all three to the
 * delegate in one success call; every other outcome gives one failure call with a message. The
 * request carries no parameters and needs authentication.
 */
package com.belmevan.app.android.protocols.cycle.users;

import android.text.TextUtils;

import com.belmevan.app.android.model.cycle.ComingClassModel;
import com.belmevan.app.android.protocols.cycle.ProtocolBaseRestful;
import com.belmevan.app.android.uitl.Utils_6am;

import java.util.LinkedList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我的主页：收藏课程数、预约数及最近一节将要上的课
 */
public class ProtocolGetUserMainPage extends ProtocolBaseRestful {

	static final String CMD = "users/mainpage";
	ProtocolGetUserMainPageDelegate delegate;

	public ProtocolGetUserMainPage setDelegate(ProtocolGetUserMainPageDelegate delegate) {
		this.delegate = delegate;
		return this;
	}

	public interface ProtocolGetUserMainPageDelegate {
		void getUserMainPageSuccess(int bookmark_class_count, int order_count, ComingClassModel comingClassModel);
		void getUserMainPageFailed(String msg);
	}

	@Override
	public String getUrl() {
		return "https://api.ride-portal.example/rest/v2/users/mainpage";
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
				JSONObject data = _joRoot.optJSONObject("data");
				// 判断错误码，为1表示成功
				if (_code == 1) {
					// Counts that are absent read as 0 through optInt.
					int bookmark_class_count = data.optInt("bookmark_class_count");
					int order_count = data.optInt("order_count");
					// 没有将要上的课时为null
					ComingClassModel comingClassModel = null;
					// optJSONObject returns null when coming_class is missing or is not an object,
					// which leaves comingClassModel null for the delegate.
					JSONObject comingClass = data.optJSONObject("coming_class");
					if (comingClass != null) {
						comingClassModel = new ComingClassModel();
						comingClassModel.setOrderId(comingClass.optString("order_id"));
						comingClassModel.setName(comingClass.optString("class_name"));
						comingClassModel.setStudioLocationName(comingClass.optString("studio_location_name"));
						comingClassModel.setClassTime(comingClass.optString("class_time"));
						comingClassModel.setInstructorName(comingClass.optString("instructor_name"));
						comingClassModel.setInstructorAvatar(comingClass.optString("instructor_avatar"));
						// cycle_number is read as an int, so a missing value becomes 0.
						comingClassModel.setCycle_number(comingClass.optInt("cycle_number"));
						// optDouble yields NaN for a missing or non-numeric coordinate, so such a
						// coordinate reaches the model as NaN rather than 0.
						comingClassModel.setLongitude(comingClass.optDouble("longitude"));
						comingClassModel.setLatitude(comingClass.optDouble("latitude"));
						comingClassModel.setStudio_phone(comingClass.optString("studio_phone"));
						comingClassModel.setStudio_email(comingClass.optString("studio_email"));
					}

					delegate.getUserMainPageSuccess(bookmark_class_count, order_count, comingClassModel);
				} else {
					delegate.getUserMainPageFailed(msg);
				}
			} catch (JSONException e) {
				// A parse error and an empty reply each end in the failure callback with a fixed
				// message; the method returns false in every case.
				e.printStackTrace();
				delegate.getUserMainPageFailed("数据解析失败");
			}
		} else {
			delegate.getUserMainPageFailed("获取失败，请检查您的网络连接");
		}
		return false;
	}

	@Override
	public boolean needAuth() {
		return true;
	}
}
