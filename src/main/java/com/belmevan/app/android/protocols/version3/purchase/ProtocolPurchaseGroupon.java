/*
 * Starts a group purchase payment and tells a delegate how to continue it. setData collects the
 * purchase fields, all held as strings. packageProtocol adds a fixed osType and serializes
 * everything as JSON. parseProtocol picks one of four delegate callbacks from the reply: nothing
 * left to pay, a signed string with a trade number, a set of WeChat payment parameters, or a
 * failure message. Unlike the other request types, it returns true after a success callback.
 */
package com.belmevan.app.android.protocols.version3.purchase;

import android.text.TextUtils;

import com.belmevan.app.android.protocols.version1.ProtocolBase;

import org.json.JSONException;
import org.json.JSONObject;

public class ProtocolPurchaseGroupon extends ProtocolBase {

	static final String CMD = "purchase/groupon";

	private String userId;
	private String token;
	private String groupId;
	private String payQuantity;
	private String payMount;
	private String payType;
	private String coupons;
	private String balance;
	
	/**
	 * The three success callbacks match the response branches in parseProtocol; each branch calls
	 * one of them and returns at once.
	 */
	public static interface ProtocolPurchaseGrouponDelegate {

		public void rechargeSuccess(String sign, String tradeNo);
		public void rechargeNoPaySuccess();
		public void rechargeWXSuccess(String sign, String timestamp, String noncestr, String partnerid, String prepayid, String pack, String appid, String tradeNum);

		public void rechargeFailed(String strMessage);

	}

	ProtocolPurchaseGrouponDelegate delegate;

	public ProtocolPurchaseGroupon setDelegate(ProtocolPurchaseGrouponDelegate delegate) {
		this.delegate = delegate;
		return this;
	}
	
	public void setData(String userId, String token, String groupId, String payQuantity, String payMount, String payType, String coupons, String balance){
	    this.userId = userId;
	    this.token = token;
	    this.groupId = groupId;
	    this.payQuantity = payQuantity;
	    this.payMount = payMount;
	    this.payType = payType;
	    this.coupons = coupons;
	    this.balance = balance;
    }

	public ProtocolPurchaseGroupon() {
		super();
	}

	@Override
	public String getUrl() {
		return "https://api.app-server.example/purchase/groupon";
	}

	@Override
	public String packageProtocol() {
		
		JSONObject _joRequest = new JSONObject();
		try {
			_joRequest.put("userId", userId);
			_joRequest.put("token", token);
			_joRequest.put("groupId", groupId);
			_joRequest.put("payQuantity", payQuantity);
			_joRequest.put("payMount", payMount);
			_joRequest.put("payType", payType);
			_joRequest.put("coupons", coupons);
			_joRequest.put("balance", balance);
			// osType is fixed at "2" for every request from this class and is not taken from
			// setData.
			_joRequest.put("osType", "2");
		} catch (Exception e) {
			e.printStackTrace();
		}		
		return _joRequest.toString();		
	}

	@Override
	public boolean parseProtocol(String strResponse) {
			
			if(!TextUtils.isEmpty(strResponse)){
					try {
							JSONObject _joRoot = new JSONObject(strResponse);
							int _code = _joRoot.optInt("code");
							String msg = _joRoot.optString("message");
							
							JSONObject responseObject = _joRoot.optJSONObject("responseObject");
		
							if (_code == 1) {
								
								// needPay 2: nothing left to pay
								int _needPay = responseObject.optInt("needPay");
								// needPay is checked before payType, so a reply with needPay 2
								// skips the payment parameters even when payType is present.
								if(_needPay == 2){
									delegate.rechargeNoPaySuccess();
									return true;
								}
								
								// payType "1" returns a signed string, "2" returns the WeChat pay parameters
								String pType = responseObject.optString("payType");
								
								if(pType.equals("1")){
									// For payType "1", signUrl is read as a plain string and
									// passed through together with tradeNo.
									String signUrl = responseObject.optString("signUrl");
									String tradeNo = responseObject.optString("tradeNo");
									delegate.rechargeSuccess(signUrl, tradeNo);
									return true;
								} else if(pType.equals("2")){
									// For payType "2", signUrl must be a nested object;
									// getJSONObject throws if it is missing or is a string, and
									// that lands in the catch below as a failed recharge.
									JSONObject jobSign = responseObject.getJSONObject("signUrl");
									String sign = jobSign.optString("sign");                           
									String timestamp = jobSign.optString("timestamp");
									String noncestr = jobSign.optString("noncestr");
									String partnerid = jobSign.optString("partnerid");
									String prepayid = jobSign.optString("prepayid");
									// The payment package is read from the key "paypackage" but is
									// passed to the delegate as the pack argument.
									String pack = jobSign.optString("paypackage");
									String appid = jobSign.optString("appid");
									// tradeNo comes from the outer responseObject, not from the
									// nested signUrl object.
									String tradeNum = responseObject.optString("tradeNo");
						            delegate.rechargeWXSuccess(sign, timestamp, noncestr, partnerid, prepayid, pack, appid, tradeNum);
									return true;
								}
								
							} else {
								// A code other than 1 forwards the server's message and returns
								// false.
								delegate.rechargeFailed(msg);
								return false;
							}
					} catch (JSONException e) {
						e.printStackTrace();
						// JSON errors, including a bad signUrl object, are reported with a fixed
						// recharge-failure message.
						delegate.rechargeFailed("充值操作失败");
						return false;
					}
			}
			// An empty or null response ends here with a fixed network-error message.
			delegate.rechargeFailed("网络错误，充值失败");
			return false;
	}
}
