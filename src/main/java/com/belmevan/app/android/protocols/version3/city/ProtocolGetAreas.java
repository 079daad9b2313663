/*
 * Fetches all cities and turns the JSON reply into a tree of city, district and business-area
 * models. parseProtocol walks responseObject.balist, then each city's districtList, then each
 * district's commerciallist. It builds CityDistrictAreaMapModel, DistrictAreaMapModel and
 * AreaMapModel objects in that nesting and hands the finished list to the delegate. The delegate
 * must be set first, since every outcome is reported through it.
 */
package com.belmevan.app.android.protocols.version3.city;

import android.text.TextUtils;

import com.belmevan.app.android.model.versionOld.AreaMapModel;
import com.belmevan.app.android.model.versionOld.CityDistrictAreaMapModel;
import com.belmevan.app.android.model.versionOld.DistrictAreaMapModel;
import com.belmevan.app.android.protocols.version1.ProtocolBase;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ProtocolGetAreas extends ProtocolBase {
	
	static final String CMD = "city/all";
	ProtocolGetAreasDelegate delegate;
	
	public ProtocolGetAreas setDelegate(ProtocolGetAreasDelegate delegate) {
		this.delegate = delegate;
		return this;
	}
	
	/**
	 * No request data is needed, so this setter has nothing to store.
	 */
	public void setData() {
		
	}
	
	public interface ProtocolGetAreasDelegate {
		void getAreasSuccess(ArrayList<CityDistrictAreaMapModel> cities);
		void getAreasFailed(String msg);
	}	
	
	@Override
	public String getUrl() {
		// URL already ends in a slash, so this yields the host followed by city/all.
		return URL +  CMD;
	}

	@Override
	public String packageProtocol() {	
    	// An empty body, since the request carries no parameters.
    	return "";
	}

	@Override
	public boolean parseProtocol(String strResponse) {
		
		JSONArray jar = null;
		if (!TextUtils.isEmpty(strResponse)) {
			try {
				JSONObject _joRoot = new JSONObject(strResponse);
				
				int _code = _joRoot.optInt("code");
				String msg = _joRoot.optString("message");
				JSONObject responseObject = _joRoot.optJSONObject("responseObject");
				ArrayList<CityDistrictAreaMapModel> citys= new ArrayList<CityDistrictAreaMapModel>();
				// If code is 1 but responseObject is absent, the delegate still receives success
				// with an empty list.
				if (_code == 1) {
					if(responseObject!= null){
						jar = responseObject.optJSONArray("balist");
						for(int i=0;i<jar.length();i++){
							JSONObject jcity = jar.optJSONObject(i);
							CityDistrictAreaMapModel city = new 
									CityDistrictAreaMapModel();
							city.setCityName(jcity.optString("cityName"));
							city.setCityCode(jcity.optString("cityCode"));
							
						
							JSONArray jcity_districts = jcity.optJSONArray("districtList");
							ArrayList<DistrictAreaMapModel>  districts = 
									new ArrayList<DistrictAreaMapModel>();
							for(int j=0;j<jcity_districts.length();j++){
								DistrictAreaMapModel district = new DistrictAreaMapModel();
								
								JSONObject jdistrictItem = jcity_districts.optJSONObject(j);
								JSONArray commerciallist = jdistrictItem.optJSONArray("commerciallist");
								
								district.setDistricName(jdistrictItem.optString("districtName"));
								// Ids are read as integers and turned into strings, so 105 becomes
								// "105" and a missing districtId becomes "0"; baCode below is
								// converted the same way.
								district.setDistricId(jdistrictItem.optInt("districtId")+"");
								
								ArrayList<AreaMapModel> areas
										= new ArrayList<AreaMapModel>();
								for(int k=0;k<commerciallist.length();k++){
									JSONObject baItem = commerciallist.optJSONObject(k);
									AreaMapModel entity = new AreaMapModel();
									entity.setBaName(baItem.optString("baName"));
									entity.setBaCode(baItem.optInt("baCode")+"");
									
									areas.add(entity);
								}
								district.setAreas(areas);
								districts.add(district);
							}
							city.setDistricts(districts);
							citys.add(city);
						}
					}
					// Success is reported once, after every city has been built, not once per
					// city.
					delegate.getAreasSuccess(citys);
				} else {
					// 支持业务错误码，
					delegate.getAreasFailed(msg);
				}
			} catch (JSONException e) {
				e.printStackTrace();
				// Malformed JSON reaches the delegate as a parse-failure message.
				delegate.getAreasFailed("数据解析失败");
			}				
		} else {
			delegate.getAreasFailed("获取失败，请检查您的网络连接");
		}
		// Always false, and the delegate carries the result.
		return false;
	}

}
