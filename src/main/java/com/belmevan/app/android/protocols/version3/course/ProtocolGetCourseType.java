/*
 * Fetches the course types for a city from course/type and delivers them to a delegate as
 * SelectTypeCodeModel name/code pairs. setData stores the city code, packageProtocol sends it as
 * the only form parameter, and parseProtocol decodes the courseType array.
 */
package com.belmevan.app.android.protocols.version3.course;

import android.text.TextUtils;

import com.belmevan.app.android.model.versionOld.SelectTypeCodeModel;
import com.belmevan.app.android.protocols.version1.ProtocolBase;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.protocol.HTTP;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ProtocolGetCourseType extends ProtocolBase {
	ProtocolGetCourseTypeDelegate delegate;
	static final String CMD = "course/type";

	private String cityCode;
	
	public ProtocolGetCourseType setDelegate(ProtocolGetCourseTypeDelegate delegate) {
		this.delegate = delegate;
		return this;
	}
	
	public void setData(String cityCode) {
		this.cityCode = cityCode;
	}
	
	@Override
	public String getUrl() {
		return "https://api.fitness.example/" + CMD;
	}

	@Override
	public String packageProtocol() {
		List<NameValuePair> params = new LinkedList<NameValuePair>();
		
		// Always sent. ProtocolGetFilterCourseList, by contrast, drops an empty cityCode.
		params.add(new BasicNameValuePair("cityCode",this.cityCode+""));
		
		return URLEncodedUtils.format(params, HTTP.UTF_8);
	}

	@Override
	public boolean parseProtocol(String strResponse) {
		if (!TextUtils.isEmpty(strResponse)) {
			try {
				JSONObject _joRoot = new JSONObject(strResponse);
				int _code = _joRoot.optInt("code");
				String msg = _joRoot.optString("message");
				JSONObject responseObject = _joRoot.optJSONObject("responseObject");
				ArrayList<SelectTypeCodeModel> types = new ArrayList<SelectTypeCodeModel>();
				// A leading entry with code 0 comes before any server types.
				// ProtocolGetFilterCourseList sends no courseTypes when the value is 0, so picking
				// this entry means no type filter. On a failure reply the list is discarded.
				types.add(new SelectTypeCodeModel("全部类别","0"));
				if (_code == 1) {
					JSONArray jar;
					JSONObject job;
					if (responseObject != null){
						jar = responseObject.optJSONArray("courseType");
						for (int i = 0; jar != null && i < jar.length(); i++) {
							job = jar.optJSONObject(i);
							String typeName = job.optString("typeName");
							// The server's typeId becomes the model's code; missing keys give
							// empty strings.
							String typeCode = job.optString("typeId");
							SelectTypeCodeModel type = new SelectTypeCodeModel(typeName, typeCode);
							types.add(type);
						}
					}
					
					// The success list always holds the leading entry, so a reply with two types
					// yields three entries and an empty reply yields one.
					delegate.getCourseTypeSuccess(types);
					
				}else {
					delegate.getCourseTypeFailed(msg);
				}		    	
			} catch (JSONException e) {
				e.printStackTrace();
				delegate.getCourseTypeFailed("数据解析失败");
			} 
	    	
    	}else {
    		delegate.getCourseTypeFailed("获取失败，请检查您的网络连接");
    	}
		return false;
	}

	public interface ProtocolGetCourseTypeDelegate {

		public abstract void getCourseTypeFailed(String msg);

		public abstract void getCourseTypeSuccess(ArrayList<SelectTypeCodeModel> arrTypeModels);

	}
}
