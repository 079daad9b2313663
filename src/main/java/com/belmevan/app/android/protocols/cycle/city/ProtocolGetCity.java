/*
 * Requests the city list and turns the JSON reply into CityInfoModel objects handed to a delegate.
 * The URL is fixed, there is no path suffix, no POST parameters are sent and no authentication is
 * asked for. parseProtocol reports every outcome through the delegate, so setDelegate must be
 * called before a reply is parsed.
 */
package com.belmevan.app.android.protocols.cycle.city;

import android.text.TextUtils;

import com.belmevan.app.android.model.versionOld.CityInfoModel;
import com.belmevan.app.android.protocols.cycle.ProtocolBaseRestful;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取城市
 */
public class ProtocolGetCity extends ProtocolBaseRestful{

	static final String CMD = "cities";

	public ProtocolGetCity setDelegate(ProtocolGetCityDelegate delegate) {
		this.delegate = delegate;
		return this;
	}

	private ProtocolGetCityDelegate delegate;

	@Override
	public String getUrl() {
		return "https://api.spinclass.example/rest/v2/" + CMD;
	}

	@Override
	public String packageProtocol() {
		return "";
	}

	@Override
	public List<BasicNameValuePair> addPostParams() {
		return new LinkedList<BasicNameValuePair>();
	}

	/**
	 * Both fields are overwritten on each parse, but a fresh list is created per call, so a list
	 * already handed to the delegate is not refilled by a later parse.
	 */
	private CityInfoModel model;
	private ArrayList<CityInfoModel> cityList;
	@Override
	public boolean parseProtocol(String strResponse) {
		if (TextUtils.isEmpty(strResponse) == false) {
			cityList = new ArrayList<CityInfoModel>();
			try {
				JSONObject _joRoot = new JSONObject(strResponse);
				int _code = _joRoot.optInt("code");
				String msg = _joRoot.optString("message");
				// optInt yields 0 when "code" is absent, so only an explicit code of 1 counts as
				// success; any other value forwards "message" as the failure text, or an empty
				// string if it is absent.
				if (_code == 1) {
					JSONArray data = _joRoot.optJSONArray("data");
					for (int i = 0; i < data.length(); i++) {
						JSONObject city = data.getJSONObject(i);
						model = new CityInfoModel();
						model.city_name = city.optString("name");
						model.city_code = city.optString("code");
						cityList.add(model);
					}
					delegate.getCitySuccess(cityList);
				} else {
					delegate.getCityFailed(msg);
				}
			} catch (JSONException e) {
				e.printStackTrace();
				delegate.getCityFailed("数据解析失败");
			}
		} else {
			delegate.getCityFailed("获取失败，请检查您的网络连接");
		}
		// Returns false on every path; callers get results only through the delegate.
		return false;
	}

	public interface ProtocolGetCityDelegate {
		void getCitySuccess(ArrayList<CityInfoModel> cityList);

		void getCityFailed(String msg);
	}

	@Override
	public boolean needAuth() {
		return false;
	}

}
