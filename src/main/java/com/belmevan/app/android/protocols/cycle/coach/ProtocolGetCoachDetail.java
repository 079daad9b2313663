/*
 * Fetches a single instructor's profile and passes it to a delegate as one CoachModel. setData
 * stores the numeric instructor id, which packageProtocol returns as text; getUrl is fixed and no
 * POST parameters are sent. Unlike the list request, "data" is read as a single object, and the
 * "describe" field is copied too. Every outcome goes through the delegate, so setDelegate must be
 * called before parsing.
 */
package com.belmevan.app.android.protocols.cycle.coach;

import android.text.TextUtils;

import com.belmevan.app.android.model.cycle.CoachModel;
import com.belmevan.app.android.model.cycle.UserInfoModel;
import com.belmevan.app.android.protocols.cycle.ProtocolBaseRestful;

import java.util.LinkedList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取教练详细信息
 */
public class ProtocolGetCoachDetail extends ProtocolBaseRestful {
	static final String CMD = "instructors/instructor/";

	public ProtocolGetCoachDetail setDelegate(
			ProtocolGetCoachDetailDelegate delegate) {
		this.delegate = delegate;
		return this;
	}
	
	public void setData(int instructorId) {
		this.instructorId = instructorId;
	}

	private ProtocolGetCoachDetailDelegate delegate;

	@Override
	public String getUrl() {
		return "https://api.spinclass.example/rest/v2/" + CMD;
	}

	@Override
	public String packageProtocol() {
		// Turns the int into a string; an id that was never set stays 0 and yields "0".
		return "" + instructorId;
	}

	@Override
	public List<BasicNameValuePair> addPostParams() {
		List<BasicNameValuePair> params = new LinkedList<BasicNameValuePair>();
		return params;
	}

	private int instructorId;

	@Override
	public boolean parseProtocol(String strResponse) {
		if (TextUtils.isEmpty(strResponse) == false) {
			try {
				JSONObject _joRoot = new JSONObject(strResponse);
				int _code = _joRoot.optInt("code");
				String msg = _joRoot.optString("message");
				// Only code 1 succeeds. A missing code reads as 0 and forwards "message", which is
				// empty when absent.
				if (_code == 1) {
					JSONObject data = _joRoot.optJSONObject("data");
					CoachModel coachModel = new CoachModel();
					coachModel.setId(data.optInt("id"));
					coachModel.setName(data.optString("name"));
					coachModel.setCityName(data.optString("city_name"));
					coachModel.setGender(data.optString("gender"));
					coachModel.setSlogan(data.optString("slogan"));
					coachModel.setPhone(data.optString("phone"));
					coachModel.setAvatar(data.optString("avatar"));
					coachModel.setStatus(data.optString("status"));
					coachModel.setDescribe(data.optString("describe"));
					// The bookmark flag is an int, 0 when it is absent.
					coachModel.setIsFav(data.optInt("bookmark"));
					delegate.getCoachDetailSuccess(coachModel);
				} else {
					delegate.getCoachDetailFailed(msg);
				}
			} catch (JSONException e) {
				e.printStackTrace();
				delegate.getCoachDetailFailed("数据解析失败");
			}
		} else {
			delegate.getCoachDetailFailed("获取失败，请检查您的网络连接");
		}
		// Always false; the coach reaches the caller only through the delegate.
		return false;
	}

	public interface ProtocolGetCoachDetailDelegate {
		void getCoachDetailSuccess(CoachModel coach);

		void getCoachDetailFailed(String msg);
	}

	@Override
	public boolean needAuth() {
		// Authentication is asked for only when the stored token is non-empty.
		return !UserInfoModel.getInstance().getToken().isEmpty();
	}

}
