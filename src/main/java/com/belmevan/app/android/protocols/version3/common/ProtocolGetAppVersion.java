/*
 * Checks the running app version against the server and reports one of three outcomes to a
 * delegate. setData stores the version and app type, and packageProtocol encodes both as form
 * fields. parseProtocol maps the reply code: 2 builds an AppVersionModel for a newer release, and
 * 1 passes the server message on as the up-to-date result. Any other code, an unparseable body or
 * an empty response is reported as a failure.
 */
package com.belmevan.app.android.protocols.version3.common;

import android.text.TextUtils;

import com.belmevan.app.android.model.version3.AppVersionModel;
import com.belmevan.app.android.protocols.version1.ProtocolBase;

import java.util.LinkedList;
import java.util.List;

import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class ProtocolGetAppVersion extends ProtocolBase{
	
	static final String CMD="common/appVersion"; 
	
	/**
	 * Must be set before parseProtocol runs; all three callbacks are invoked on it without a null
	 * check.
	 */
	ProtocolGetAppVersionDelegate delegate;
	
	public ProtocolGetAppVersion setDelegate(ProtocolGetAppVersionDelegate delegate){
		this.delegate=delegate;
		return this;
	}
	
	public interface ProtocolGetAppVersionDelegate{
		void getAppVersionSuccess(String msg);
		void getAppVersionFailed(String msg);
		void getAppNewVersionSuccess(AppVersionModel appVersionModel);
	}
	
	public String version;
	public String appType;
	public void setData(String version,String appType){
		this.version=version;
		this.appType=appType;
	}

	@Override
	public String getUrl() {
		return "https://api.service.example/"+CMD;
	}

	@Override
	public String packageProtocol() {
		List<BasicNameValuePair> nvps = new LinkedList<BasicNameValuePair>();
		// For version "2.1.0" and appType "1" the body is "version=2.1.0&appType=1", with the
		// fields in insertion order.
		nvps.add(new BasicNameValuePair("version", version));
		nvps.add(new BasicNameValuePair("appType", appType));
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
				// Code 2 is tested before code 1, so a newer version gets its own callback. In
				// that case the four fields are copied from responseObject into a new model.
				if (code==2) {
					AppVersionModel appVersionModel=new AppVersionModel();
					String latestVersion=responseObject.optString("latestVersion");
					String updateUrl=responseObject.optString("updateUrl");
					String updateStrategy=responseObject.optString("updateStrategy");
					// This local shadows the appType field, so the model takes the server's value,
					// not the one sent in the request.
					String appType=responseObject.optString("appType");
					appVersionModel.setLatestVersion(latestVersion);
					appVersionModel.setUpdateUrl(updateUrl);
					appVersionModel.setUpdateStrategy(updateStrategy);
					appVersionModel.setAppType(appType);
					delegate.getAppNewVersionSuccess(appVersionModel);
				}
				else if (code==1) {
					delegate.getAppVersionSuccess(msg);
				}
				//获取失败
				else{
					delegate.getAppVersionFailed(msg); 
				}
				
			} catch (JSONException e) {
				e.printStackTrace();
				delegate.getAppVersionFailed("数据解析失败");
			}
		}  
		//没有网络或系统异常				
		else{	
			delegate.getAppVersionFailed("获取失败，请检查您的网络连接");
		}
		return false;
	}
}
