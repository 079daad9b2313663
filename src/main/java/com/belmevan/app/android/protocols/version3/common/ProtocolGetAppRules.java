/*
 * Fetches the app's rule list for a city and delivers it to a delegate as RulePromtModel objects.
 * packageProtocol form-encodes the city given to setData, and parseProtocol turns the "appRules"
 * array of the JSON reply into a list before calling the success or failure callback.
 */
package com.belmevan.app.android.protocols.version3.common;

import android.text.TextUtils;

import com.belmevan.app.android.model.versionOld.RulePromtModel;
import com.belmevan.app.android.protocols.version1.ProtocolBase;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ProtocolGetAppRules extends ProtocolBase {
	
	static final String CMD="common/appRules"; 
	
	/**
	 * Must be set before parseProtocol is called, because every branch of that method invokes this
	 * delegate.
	 */
	ProtocolGetAppRulesDelegate delegate;
	
	public ProtocolGetAppRules setDelegate(ProtocolGetAppRulesDelegate delegate){
		this.delegate=delegate;
		return this;
	}
	
	public interface ProtocolGetAppRulesDelegate{
		void getAppRulesSuccess(ArrayList<RulePromtModel> items);
		void getAppRulesFailed(String msg);
	}
	
	public String city;
	public void setData(String city){
		this.city=city;
	}

	@Override
	public String getUrl() {
		return "https://api.service.example/"+CMD;
	}

	@Override
	public String packageProtocol() {
		List<BasicNameValuePair> nvps = new LinkedList<BasicNameValuePair>();
		nvps.add(new BasicNameValuePair("city", city));
		return URLEncodedUtils.format(nvps, "UTF-8");
	}

	@Override
	public boolean parseProtocol(String strResponse) {
		if (!TextUtils.isEmpty(strResponse)) {
			try {
				JSONObject _joRoot = new JSONObject(strResponse);
				int code = _joRoot.optInt("code");
				String msg = _joRoot.optString("message");
				JSONObject responseObject = _joRoot.optJSONObject("responseObject");
				// Only code 1 counts as success. A missing code reads as 0 and is reported as a
				// failure with the server message.
				if (code==1) {
					// The list is created before the null checks, so a reply without
					// responseObject or without appRules still reports success with an empty list
					// rather than null.
					ArrayList<RulePromtModel> items=new ArrayList<RulePromtModel>();
					if (responseObject != null) {
						 JSONArray jar = responseObject.optJSONArray("appRules");  
						 if (jar != null) {
							 for (int i = 0; i < jar.length(); i++) { 
								 JSONObject job = jar.optJSONObject(i); 
								 // Each entry becomes one model from its ruleCode and ruleValue
								 // strings. optString gives "" for a missing key, so
								 // {"ruleCode":"A"} yields the pair ("A", "").
								 String ruleCode = job.optString("ruleCode");
								 String ruleValue = job.optString("ruleValue");
								 RulePromtModel rule=new RulePromtModel(ruleCode,ruleValue);
								 items.add(rule);
							 }
						 }
					 }
					delegate.getAppRulesSuccess(items);
					
				}
				//获取失败
				else{
					delegate.getAppRulesFailed(msg); 
				}
				
			} catch (JSONException e) {
				e.printStackTrace();
				delegate.getAppRulesFailed("数据解析失败");
			}
		}  
		//没有网络或系统异常				
		else{	
			delegate.getAppRulesFailed("获取失败，请检查您的网络连接");
		}
		return false;
	}

}
