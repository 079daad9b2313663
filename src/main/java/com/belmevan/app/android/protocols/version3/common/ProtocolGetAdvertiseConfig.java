/*
 * Requests the advertising configuration for a city and hands the result to a delegate. setData
 * stores the city, packageProtocol turns it into a form-encoded body, getUrl names the endpoint,
 * and parseProtocol reads the JSON reply and calls one delegate method with the outcome.
 */
package com.belmevan.app.android.protocols.version3.common;

import android.text.TextUtils;

import com.belmevan.app.android.protocols.version1.ProtocolBase;

import java.util.LinkedList;
import java.util.List;

import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class ProtocolGetAdvertiseConfig extends ProtocolBase {
	
	static final String CMD="common/advertiseConfig"; 
	
	/**
	 * Receives every outcome of parseProtocol and must be set before it runs, since each branch
	 * calls it without a null check.
	 */
	ProtocolGetAdvertiseConfigDelegate delegate;
	
	public ProtocolGetAdvertiseConfig setDelegate(ProtocolGetAdvertiseConfigDelegate delegate){
		this.delegate=delegate;
		return this;
	}
	
	public interface ProtocolGetAdvertiseConfigDelegate{
		void getAdvertiseConfigSuccess(String adCycleInterval,String version);
		void getAdvertiseConfigFailed(String msg);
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
		// With city "Shanghai" the body is "city=Shanghai"; the UTF-8 encoding percent-encodes
		// non-ASCII city names.
		List<BasicNameValuePair> nvps = new LinkedList<BasicNameValuePair>();
		nvps.add(new BasicNameValuePair("city", city));
		return URLEncodedUtils.format(nvps, "UTF-8");
	}

	@Override
	public boolean parseProtocol(String strResponse) {
		if (!TextUtils.isEmpty(strResponse)) {
			try {
				JSONObject _joRoot = new JSONObject(strResponse);
				// optInt yields 0 when "code" is missing, so such a reply goes to the failure
				// branch with whatever message is present.
				int code = _joRoot.optInt("code");
				String msg = _joRoot.optString("message");
				JSONObject responseObject = _joRoot.optJSONObject("responseObject");
				if (code==1) {
					String adCycleInterval=responseObject.optString("adCycleInterval");
					String version=responseObject.optString("version");
					delegate.getAdvertiseConfigSuccess(adCycleInterval,version);
				}
				//获取失败
				else{
					delegate.getAdvertiseConfigFailed(msg); 
				}
				
			} catch (JSONException e) {
				e.printStackTrace();
				delegate.getAdvertiseConfigFailed("数据解析失败");
			}
		}  
		//没有网络或系统异常				
		else{	
			delegate.getAdvertiseConfigFailed("获取失败，请检查您的网络连接");
		}
		// The result is false on every path; callers learn the outcome only through the delegate.
		return false;
	}

}
