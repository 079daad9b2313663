/*
 * Fetches a user's notifications, optionally filtered by type, and delivers them as a list of
 * BalanceDetailModel items. setData stores the user id, token and type, and packageProtocol builds
 * the form body from them. parseProtocol turns each entry of the "notifications" array into one
 * item and then calls the delegate.
 */
package com.belmevan.app.android.protocols.version3.common;

import android.text.TextUtils;

import com.belmevan.app.android.model.versionOld.BalanceDetailModel;
import com.belmevan.app.android.protocols.version1.ProtocolBase;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ProtocolGetNotificationList extends ProtocolBase {
	
	static final String CMD="common/notification/list"; 
	
	ProtocolGetNotificationListDelegate delegate;
	
	public ProtocolGetNotificationList setDelegate(ProtocolGetNotificationListDelegate delegate){
		this.delegate=delegate;
		return this;
	}
	
	public interface ProtocolGetNotificationListDelegate{
		void getNotificationListSuccess(ArrayList<BalanceDetailModel> items);
		void getNotificationListFailed(String msg);
	}
	
	private String userId;
	private String token;
	/**
	 * A value of 0 means no filter: packageProtocol leaves the type field out of the request when
	 * it is 0.
	 */
	private int type;
	public void setData(String userId,String token,int type){
		this.userId=userId;
		this.token=token;
		this.type=type;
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
		// For userId "u1", token "t1" and type 3 the body is "userId=u1&token=t1&type=3"; with
		// type 0 it ends after the token.
		if(type!=0)
		nvps.add(new BasicNameValuePair("type", ""+type));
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
				if (code==1) {
					// Created before the null checks, so a reply missing responseObject or the
					// notifications array still reports success with an empty list.
					ArrayList<BalanceDetailModel> items=new ArrayList<BalanceDetailModel> ();
					if (responseObject != null) {
						 JSONArray jar = responseObject.optJSONArray("notifications");  
						 if (jar != null) {
							 for (int i = 0; i < jar.length(); i++) { 
								 JSONObject job = jar.optJSONObject(i); 
								 BalanceDetailModel item = new BalanceDetailModel();
								 // This local shadows the type field, so each item takes the type
								 // the server sent, not the filter used in the request.
								 int type=job.optInt("type");
								 String content=job.optString("content");
								 String pushTime=job.optString("pushTime");
								 item.setType(type);
								 // The item reuses a balance-detail model: content goes into
								 // itemName and pushTime into itemDate, both as strings.
								 item.setItemName(content);
								 item.setItemDate(pushTime);
								 items.add(item);
							 }
						 }
					 }
					delegate.getNotificationListSuccess(items);
				}
				//获取失败
				else {
					delegate.getNotificationListFailed(msg);
				}
				
			} catch (JSONException e) {
				e.printStackTrace();
				delegate.getNotificationListFailed("数据解析失败");
			}
		}  
		//没有网络或系统异常				
		else{	
			delegate.getNotificationListFailed("获取失败，请检查您的网络连接");
		}
		return false;
	}

}
