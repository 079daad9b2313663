/*
 * Loads a user's notification settings and delivers them as a NotificationModel. packageProtocol
 * sends the user id and token given to setData as form fields. On code 1, parseProtocol copies
 * nine integer settings from responseObject into the model and calls the success callback.
 * Otherwise it calls the failure callback with the server message or a fixed text.
 */
package com.belmevan.app.android.protocols.version3.common;

import android.text.TextUtils;

import com.belmevan.app.android.model.version3.NotificationModel;
import com.belmevan.app.android.protocols.version1.ProtocolBase;

import java.util.LinkedList;
import java.util.List;

import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class ProtocolGetNotificationConfiguration  extends ProtocolBase {
	
	static final String CMD="common/notification/configuration"; 
	
	/**
	 * Must be set before parseProtocol runs, because every outcome is reported through it.
	 */
	ProtocolGetNotificationConfigurationDelegate delegate;
	
	public ProtocolGetNotificationConfiguration setDelegate(ProtocolGetNotificationConfigurationDelegate delegate){
		this.delegate=delegate;
		return this;
	}
	
	public interface ProtocolGetNotificationConfigurationDelegate{
		void getNotificationConfigurationSuccess(NotificationModel notificationModel);
		void getNotificationConfigurationFailed(String msg);
	}
	
	/**
	 * These are private and can only be set through setData; packageProtocol sends them exactly as
	 * they were last given.
	 */
	private String userId;
	private String token;
	public void setData(String userId,String token){
		this.userId=userId;
		this.token=token;
	}

	@Override
	public String getUrl() {
		return "https://api.service.example/"+CMD;
	}

	@Override
	public String packageProtocol() {
		List<BasicNameValuePair> nvps = new LinkedList<BasicNameValuePair>();
		nvps.add(new BasicNameValuePair("userId", userId));
		nvps.add(new BasicNameValuePair("token", token));
		return URLEncodedUtils.format(nvps, "UTF-8");
	}

	@Override
	public boolean parseProtocol(String strResponse) {
		if (!TextUtils.isEmpty(strResponse)) {
			try {
				JSONObject _joRoot = new JSONObject(strResponse);
				// A missing code reads as 0 and so counts as failure; only 1 is success.
				int code = _joRoot.optInt("code");
				String msg = _joRoot.optString("message");
				JSONObject responseObject = _joRoot.optJSONObject("responseObject");
				if (code==1) {
					NotificationModel notificationModel=new NotificationModel();
					// optInt returns 0 for any missing or non-numeric setting. A reply lacking
					// orderDrawbackConf, for example, leaves that setting at 0 in the model
					// instead of failing.
					notificationModel.setOrderSuccessConf(responseObject.optInt("orderSuccessConf"));
					notificationModel.setOrderStartingConf(responseObject.optInt("orderStartingConf"));
					notificationModel.setOrderPurchaseCompleteConf(responseObject.optInt("orderPurchaseCompleteConf"));
					notificationModel.setOrderOutdatingConf(responseObject.optInt("orderOutdatingConf"));
					notificationModel.setOrderOutdatedConf(responseObject.optInt("orderOutdatedConf"));
					notificationModel.setOrderDrawbackConf(responseObject.optInt("orderDrawbackConf"));
					notificationModel.setCouponInvitecodeConf(responseObject.optInt("couponInvitecodeConf"));
					notificationModel.setCouponPromotionConf(responseObject.optInt("couponPromotionConf"));
					notificationModel.setSystemVersionConf(responseObject.optInt("systemVersionConf"));
					
					delegate.getNotificationConfigurationSuccess(notificationModel);
				}
				else{
					delegate.getNotificationConfigurationFailed(msg); 
				}
				
			} catch (JSONException e) {
				e.printStackTrace();
				delegate.getNotificationConfigurationFailed("数据解析失败");
			}
		}  
		//没有网络或系统异常				
		else{	
			// An empty or null response is treated as a network or system failure and is never
			// parsed.
			delegate.getNotificationConfigurationFailed("获取失败，请检查您的网络连接");
		}
		return false;
	}

}
