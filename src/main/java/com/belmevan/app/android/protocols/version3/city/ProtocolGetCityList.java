/*
 * Fetches the city list, which takes no request parameters, and converts each JSON entry into a
 * CityInfoModel holding a name and a code. The delegate receives the list when code is 1. It
 * receives a message on business errors, on empty replies and on parse failures.
 */
package com.belmevan.app.android.protocols.version3.city;

import android.text.TextUtils;

import com.belmevan.app.android.model.versionOld.CityInfoModel;
import com.belmevan.app.android.protocols.version1.ProtocolBase;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ProtocolGetCityList extends ProtocolBase {
	static final String CMD = "city/list";
	private ProtocolGetCityListDelegate delegate;
	/**
	 * Replaced on each non-empty response, so a later parse discards the earlier list.
	 */
	private ArrayList<CityInfoModel> cityList;
	/**
	 * Holds only the most recently built entry after the loop.
	 */
	private CityInfoModel model;

	public ProtocolGetCityList setDelegate(ProtocolGetCityListDelegate cityDelegate) {
		this.delegate = cityDelegate;
		return this;
	}

	public interface ProtocolGetCityListDelegate {
		void getCityListSuccess(ArrayList<CityInfoModel> cityList);
		void getCityListFailed(String msg);
	}	
	@Override
	public String getUrl() {
		return URL +  CMD;
	}

	@Override
	public String packageProtocol() {
		//    该接口没有其余的参数
     	return "";
	}

	@Override
	public boolean parseProtocol(String strResponse) {
		JSONArray jar;
		if (!TextUtils.isEmpty(strResponse)) {
			cityList = new ArrayList<CityInfoModel>();
			try {
				JSONObject _joRoot = new JSONObject(strResponse);
				int code = _joRoot.optInt("code");
				String msg = _joRoot.optString("message");
				JSONObject responseObject = _joRoot.optJSONObject("responseObject");
				if(code==1){
					if(responseObject!= null){
						// Unlike optJSONArray, getJSONArray throws when cityCollection is missing
						// or is not an array, which leads to the parse-failure callback.
						jar = responseObject.getJSONArray("cityCollection");
						for(int i=0;i<jar.length();i++){
							// A non-object entry throws here and abandons the whole list, not just
							// that entry.
							JSONObject job = jar.getJSONObject(i);
							model = new CityInfoModel();
							model.city_name = job.optString("cityName");
							model.city_code = job.optString("cityCode");
							cityList.add( model);
						}
					}
					// Reports success with an empty list when responseObject is absent.
					delegate.getCityListSuccess(cityList);
				}else{
					//支持业务错误码，
					delegate.getCityListFailed(msg);
				}
			} catch (JSONException e) {
				e.printStackTrace();
				delegate.getCityListFailed("数据解析失败");
			}
		} else {
			delegate.getCityListFailed("获取失败，请检查您的网络连接");
		}
		// Results go only through the delegate, and this path returns false.
		return false;
	}
}
