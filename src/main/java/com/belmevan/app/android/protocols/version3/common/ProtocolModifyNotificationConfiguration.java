/*
 * Sends a user's notification preferences: setData stores the user id, token and nine integer
 * settings in fields, packageProtocol turns them into a JSON request body, and parseProtocol reads
 * the server's reply and reports it to the delegate set through setDelegate. Settings equal to
 * zero are left out of the body, while userId and token are always put. A delegate must be set
 * before parseProtocol runs, because every branch of it calls the delegate, and parseProtocol
 * returns false on every path.
 */
package com.belmevan.app.android.protocols.version3.common;

import android.text.TextUtils;

import com.belmevan.app.android.protocols.version1.ProtocolBase;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 修改通知配置信息
 */
public class ProtocolModifyNotificationConfiguration extends ProtocolBase {

	
	final static String CMD = "common/notification/configuration";

	ProtocolModifyNotificationConfigurationDelegate delegate;
	public ProtocolModifyNotificationConfiguration setDelegate(ProtocolModifyNotificationConfigurationDelegate delegate){
		this.delegate = delegate;
		return this;
	}
	
	// 参数列表
	private String userId;
	/**
	 * Each of the nine int settings declared below is written to the request only when it is
	 * non-zero, so 0 means leave that key out rather than send 0.
	 */
	private String token;
	private int orderSuccessConf;            //订单成功消息通知
	private int orderStartingConf;           //课程开课前消息通知
	private int orderPurchaseCompleteConf;
	private int orderOutdatingConf;          //课程过期消息通知
	private int orderOutdatedConf;           //课程过期后消息通知
	private int orderDrawbackConf;           //订单退款成功消息通知
	private int couponInvitecodeConf;        //填写邀请码送优惠券消息通知
	private int couponPromotionConf;
	private int systemVersionConf;           //版本更新消息通知
	
	/**
	 * Copies every argument into its field without checks; call it before packageProtocol, which
	 * reads only these fields.
	 */
	public void setData(
			String userId, 
			String token, 
			int orderSuccessConf,           
			int orderStartingConf,          
			int orderPurchaseCompleteConf, 
			int orderOutdatingConf,        
			int orderOutdatedConf,          
			int orderDrawbackConf, 
 			int couponInvitecodeConf,       
 			int couponPromotionConf,        
 			int systemVersionConf          
			){
		this.userId = userId;
		this.token = token;
		this.orderSuccessConf = orderSuccessConf;          
		this.orderStartingConf = orderStartingConf;           
		this.orderPurchaseCompleteConf = orderPurchaseCompleteConf;  
		this.orderOutdatingConf = orderOutdatingConf;         
		this.orderOutdatedConf = orderOutdatedConf;           
		this.orderDrawbackConf = orderDrawbackConf;     
		this.couponInvitecodeConf = couponInvitecodeConf;       
		this.couponPromotionConf = couponPromotionConf;         
		this.systemVersionConf = systemVersionConf;       
	}
	
	@Override
	public String getUrl(){
		return "https://api.booking-service.example/common/notification/configuration";
	}
	
	@Override
	public String packageProtocol() {
		JSONObject _joRequest = new JSONObject();		
		try{			
			_joRequest.put("userId", userId);
			_joRequest.put("token", token);
			// Example: orderSuccessConf 2 and the other eight settings 0 give a body with just
			// userId, token and orderSuccessConf 2.
			if (orderSuccessConf != 0)
			_joRequest.put("orderSuccessConf", orderSuccessConf);
			if (orderStartingConf != 0)
			_joRequest.put("orderStartingConf", orderStartingConf);
			if (orderPurchaseCompleteConf != 0)
			_joRequest.put("orderPurchaseCompleteConf", orderPurchaseCompleteConf);
			if (orderOutdatingConf != 0)
			_joRequest.put("orderOutdatingConf", orderOutdatingConf);
			if (orderOutdatedConf != 0)
			_joRequest.put("orderOutdatedConf", orderOutdatedConf);   
			if (orderDrawbackConf != 0)
			_joRequest.put("orderDrawbackConf", orderDrawbackConf);
			if (couponInvitecodeConf != 0)
			_joRequest.put("couponInvitecodeConf", couponInvitecodeConf);
			if (couponPromotionConf != 0)
			_joRequest.put("couponPromotionConf", couponPromotionConf);
			if (systemVersionConf != 0)
			_joRequest.put("systemVersionConf", systemVersionConf);
		}
		catch (Exception e){
			// Any exception is printed and swallowed, and the object filled so far is still
			// serialized and returned.
			e.printStackTrace();
		}	
		return _joRequest.toString();
	}
	

	@Override
	public boolean parseProtocol(String strResponse) {
		if (!TextUtils.isEmpty(strResponse)){
			try{
				JSONObject _joRoot = new JSONObject(strResponse);
				// optInt gives 0 when code is missing or not a number, so only an explicit 1
				// counts as success; the message text, empty if absent, goes to either callback.
				int code = _joRoot.optInt("code");
				String msg = _joRoot.optString("message");
				if (code == 1){
					delegate.modifyNotificationConfigurationSuccess(msg);
				}else{             
					delegate.modifyNotificationConfigurationFailed(msg);
				}
			}catch(JSONException e){
				e.printStackTrace();
				delegate.modifyNotificationConfigurationFailed("数据解析失败");
			}
		}else{
			// A null or empty response is reported as a failure with a fixed network-error message
			// instead of being parsed.
			delegate.modifyNotificationConfigurationFailed("获取失败，请检查您的网络连接");
		}
		return false;
	}

	public interface ProtocolModifyNotificationConfigurationDelegate {
		void modifyNotificationConfigurationSuccess(String result);
		void modifyNotificationConfigurationFailed(String result);    
	}
}
