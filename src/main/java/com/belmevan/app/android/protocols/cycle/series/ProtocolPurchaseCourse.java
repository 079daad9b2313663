/*
 * Places a purchase for a series and decides from the reply which payment path the caller takes.
 * addPostParams sends the series id, pay type, amount and, when one is given, a coupon number;
 * packageProtocol sends nothing. parseProtocol routes the reply to one of four delegate callbacks:
 * no payment needed, a payType 1 sign URL, a payType 2 set of signing fields, or failure. It
 * returns true only for the three success paths.
 */
package com.belmevan.app.android.protocols.cycle.series;

import android.text.TextUtils;

import com.belmevan.app.android.protocols.cycle.ProtocolBaseRestful;

import java.util.LinkedList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class ProtocolPurchaseCourse extends ProtocolBaseRestful {
	final static String CMD = "series/buy";
	ProtocolPurchaseCourseDelegate delegate;

	public interface ProtocolPurchaseCourseDelegate {
		void rechargeSuccess(String url, String alitradeno);
		void rechargeWXSuccess(String sign, String timestamp,
							   String noncestr, String partnerid,
							   String prepayid, String packag,
							   String appid, String tradeNO);
		void rechargeNoPaySuccess();
		void rechargeFailed(String error);
	}

	private String seriesId;
	private int payType;
	private int amount;
	private String coupon_no;

	public ProtocolPurchaseCourse setDelegate(ProtocolPurchaseCourseDelegate delegate) {
		this.delegate = delegate;
		return this;
	}

	public void setData(String seriesId, int payType, int amount, String coupon_no){
		this.seriesId = seriesId;
		this.payType = payType;
		this.amount = amount;
		this.coupon_no = coupon_no;
	}
	
	@Override
	public String getUrl() {
		return "https://api.service-host.example/rest/v2/series/buy";
	}

	@Override
	public String packageProtocol() {
		return "";
	}

	@Override
	public List<BasicNameValuePair> addPostParams() {
		List<BasicNameValuePair> params = new LinkedList<BasicNameValuePair>();
        params.add(new BasicNameValuePair("seriesId", this.seriesId));
        // payType and amount go out as decimal text, e.g. amount 3 becomes "3".
        params.add(new BasicNameValuePair("payType", this.payType+""));
        params.add(new BasicNameValuePair("amount", this.amount+""));
        // coupon_no must be non-null here; pass an empty string to leave the coupon out of the
        // request.
        if (!this.coupon_no.isEmpty())
        	params.add(new BasicNameValuePair("coupon_no", this.coupon_no));
        return params;
    }

	@Override
	public boolean parseProtocol(String strResponse) {
		if (!TextUtils.isEmpty(strResponse)) {
			JSONObject joRoot;
			try {
				joRoot = new JSONObject(strResponse);
				int code = joRoot.optInt("code");
				String _message = joRoot.optString("message");
				JSONObject data = joRoot.optJSONObject("data");
				if (code == 1){
					// needPay 2 goes straight to rechargeNoPaySuccess without reading the payment
					// object.
					if (data.optInt("needPay") == 2){
						delegate.rechargeNoPaySuccess();
						return true;
					}else {
						JSONObject jo = data.optJSONObject("object");
						if (jo != null){
							String pType = jo.optString("payType");
							// optString gives an empty string for a missing payType, which matches
							// neither branch and falls through to the final failure.
							if (pType.equals("1")){
								String url = jo.optString("signUrl");
								String alitradeno = jo.optString("tradeNo");
								delegate.rechargeSuccess(url, alitradeno);
								return true;
							}else if (pType.equals("2")){
								// For payType 2, signUrl must be a nested object; getJSONObject
								// throws otherwise, reaching the catch and its fixed failure
								// message.
								JSONObject signUrlJO = jo.getJSONObject("signUrl");
								String sign = signUrlJO.optString("sign");
								String timestamp = signUrlJO.optString("timestamp");
								String noncestr = signUrlJO.optString("noncestr");
								String partnerid = signUrlJO.optString("partnerid");
								String prepayid = signUrlJO.optString("prepayid");
								String packag = signUrlJO.optString("package");
								String appid = signUrlJO.optString("appid");
								// tradeNo sits beside signUrl in the payment object, not inside
								// it.
								String tradeNO = jo.optString("tradeNo");
								delegate.rechargeWXSuccess(sign, timestamp, noncestr, partnerid, prepayid, packag, appid, tradeNO);
								return true;
							}

						}
					}
				}
				else {
					// A non-1 code passes the server's message and returns false.
					delegate.rechargeFailed(_message);
					return false;
				}

			} catch (JSONException e) {
				e.printStackTrace();
				delegate.rechargeFailed("充值操作失败");
				return false;
			}
		}
		// Empty response, missing payment object or unknown pay type
		delegate.rechargeFailed("网络错误，充值失败");
		return false;
	}

	@Override
	public boolean needAuth() {
		return true;
	}

}
