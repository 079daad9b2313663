/*
 * Fetches the instructors for one city and passes them to a delegate as a list of CoachModel
 * objects. setData stores the city code, which packageProtocol returns unchanged; getUrl is fixed
 * and no POST parameters are sent. Each element of "data" is mapped field by field, without the
 * "describe" field that the detail request reads. Results and errors reach callers only through
 * the delegate, which must be set first.
 */
package com.belmevan.app.android.protocols.cycle.coach;

import android.text.TextUtils;

import com.belmevan.app.android.model.cycle.CoachModel;
import com.belmevan.app.android.model.cycle.UserInfoModel;
import com.belmevan.app.android.protocols.cycle.ProtocolBaseRestful;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取教练列表
 */
public class ProtocolGetCoachList extends ProtocolBaseRestful {
	static final String CMD = "instructors/city/";

	public ProtocolGetCoachList setDelegate(
			ProtocolGetCoachListDelegate delegate) {
		this.delegate = delegate;
		return this;
	}
	
	public void setData(String cityCode) {
		this.cityCode = cityCode;
	}

	private ProtocolGetCoachListDelegate delegate;

	@Override
	public String getUrl() {
		return "https://api.spinclass.example/rest/v2/" + CMD;
	}

	@Override
	public String packageProtocol() {
		// Returned as given, so an unset city code is null, and an empty one adds nothing.
		return cityCode;
	}

	@Override
	public List<BasicNameValuePair> addPostParams() {
		List<BasicNameValuePair> params = new LinkedList<BasicNameValuePair>();
		return params;
	}

	private String cityCode;

	@Override
	public boolean parseProtocol(String strResponse) {
		if (TextUtils.isEmpty(strResponse) == false) {
			try {
				JSONObject _joRoot = new JSONObject(strResponse);
				int _code = _joRoot.optInt("code");
				String msg = _joRoot.optString("message");
				// Only code 1 is success. A missing code reads as 0 through optInt and forwards
				// "message", or an empty string.
				if (_code == 1) {
					ArrayList<CoachModel> coaches = new ArrayList<CoachModel>();
					JSONArray data = _joRoot.optJSONArray("data");
					// An empty "data" array yields an empty list, which is still reported as
					// success.
					for (int i = 0; i < data.length(); i++) {
						JSONObject job = data.getJSONObject(i);
						CoachModel coachModel = new CoachModel();
						coachModel.setId(job.optInt("id"));
						coachModel.setName(job.optString("name"));
						coachModel.setCityName(job.optString("city_name"));
						coachModel.setGender(job.optString("gender"));
						coachModel.setSlogan(job.optString("slogan"));
						coachModel.setPhone(job.optString("phone"));
						coachModel.setAvatar(job.optString("avatar"));
						coachModel.setStatus(job.optString("status"));
						coachModel.setIsFav(job.optInt("bookmark"));
						coaches.add(coachModel);
					}
					delegate.getCoachListSuccess(coaches);
				} else {
					delegate.getCoachListFailed(msg);
				}
			} catch (JSONException e) {
				e.printStackTrace();
				// Also reached when an element of "data" is not a JSON object, because
				// getJSONObject throws in that case.
				delegate.getCoachListFailed("数据解析失败");
			}
		} else {
			delegate.getCoachListFailed("获取失败，请检查您的网络连接");
		}
		// Always false; the caller gets the coaches only from the delegate.
		return false;
	}

	public interface ProtocolGetCoachListDelegate {
		void getCoachListSuccess(ArrayList<CoachModel> coaches);

		void getCoachListFailed(String msg);
	}

	@Override
	public boolean needAuth() {
		// Asks for authentication only when a stored token exists.
		return !UserInfoModel.getInstance().getToken().isEmpty();
	}

}
