/*
 * Requests the advertisement list for one city and turns the JSON reply into ADInfo objects. The
 * caller sets the delegate and city code. getUrl and packageProtocol supply the endpoint and the
 * form-encoded body. parseProtocol reports the outcome through the delegate callbacks rather than
 * through its return value.
 */
package com.belmevan.app.android.protocols.version3.advertisement;

import android.text.TextUtils;

import com.belmevan.app.android.protocols.version1.ProtocolBase;
import com.velvanex.cycleViewPager.ADInfo;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ProtocolGetAds  extends ProtocolBase {
	
	static final String CMD = "advertisement/list";
	ProtocolGetAdsDelegate delegate;
	/**
	 * Defaults to empty, so a request built before setData still carries a cityCode parameter.
	 */
	private String cityCode = "";
	
	/**
	 * Returns this so the setter can be chained with setData.
	 */
	public ProtocolGetAds setDelegate(ProtocolGetAdsDelegate delegate) {
		this.delegate = delegate;
		return this;
	}
	public void setData(String city) {
		this.cityCode = city;
	}
	
	public interface ProtocolGetAdsDelegate {
		void getAdsSuccess(ArrayList<ADInfo> ads);
		void getAdsFailed(String msg);
	}	
	
	@Override
	public String getUrl() {
		return URL +  CMD;
	}

	@Override
	public String packageProtocol() {
		List<BasicNameValuePair> params = new LinkedList<BasicNameValuePair>();  
    	params.add(new BasicNameValuePair("cityCode", cityCode));  
    	// Form-encodes the parameter in UTF-8, so a city code of 310100 becomes cityCode=310100.
    	return URLEncodedUtils.format(params, "UTF-8"); 
	}

	@Override
	public boolean parseProtocol(String strResponse) {
		// A null or empty reply is reported as a network failure.
		if (!TextUtils.isEmpty(strResponse)) {
			try {
				JSONObject _joRoot = new JSONObject(strResponse);
				
				
				// optInt gives 0 when code is absent, so a missing code takes the failure branch;
				// only 1 counts as success.
				int _code = _joRoot.optInt("code");
				String msg = _joRoot.optString("message");
				
				JSONObject responseObject = _joRoot.optJSONObject("responseObject");
				ArrayList<ADInfo> ads= new ArrayList<ADInfo>();
				if (_code == 1) {
					// 显示需要的广告数据					
					if(responseObject!= null){
						// Each adList entry becomes one ADInfo in array order, and missing fields
						// fall back to optInt's 0 or optString's empty string.
						JSONArray ar = responseObject.optJSONArray("adList");
						for(int i=0;i<ar.length();i++){
							JSONObject job = ar.optJSONObject(i);
							ADInfo ad = new ADInfo();
							ad.setAdID(job.optInt("adID")); 
							ad.setAdOrder(job.optInt("adOrder"));
							ad.setAdImgUrl(job.optString("adImgUrl"));
							ad.setAdLinkUrl(job.optString("adLinkUrl"));
							ads.add(ad);
						}
					}
					// Success is still reported with an empty list when responseObject is absent.
					delegate.getAdsSuccess(ads);
				} else {
					// 支持业务错误码，
					delegate.getAdsFailed(msg);
				}
				
			} catch (JSONException e) {
				e.printStackTrace();
				// Malformed JSON reaches the delegate as a fixed parse-failure message.
				delegate.getAdsFailed("数据解析失败");
			}				
		} else {
			delegate.getAdsFailed("获取失败，请检查您的网络连接");
		}
		// The outcome travels through the delegate, and this path returns false.
		return false;
	}

}
