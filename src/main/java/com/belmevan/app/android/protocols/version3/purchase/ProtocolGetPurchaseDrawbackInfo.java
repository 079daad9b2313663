/*
 * Fetches refund (drawback) details for one order from the purchase/drawback endpoint. The caller
 * stores credentials and order id with setData, and packageProtocol turns them into a UTF-8
 * form-encoded body. parseProtocol reads the JSON reply and reports the outcome only through the
 * delegate, with success fields or a failure message.
 */
package com.belmevan.app.android.protocols.version3.purchase;

import android.text.TextUtils;

import com.belmevan.app.android.protocols.version1.ProtocolBase;

import java.util.LinkedList;
import java.util.List;

import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

public class ProtocolGetPurchaseDrawbackInfo extends ProtocolBase {

	static final String CMD = "purchase/drawback";

	private String userId;
	private String token;
	private String orderId;
	
	/**
	 * Gets exactly one callback per parseProtocol call: success with four strings, or failure with
	 * a message.
	 */
	public static interface ProtocolGetPurchaseDrawbackInfoDelegate {

		public void getPurchaseDrawbackInfoSuccess(String drawbackMount, String gymName, String courseName, String date);

		public void getPurchaseDrawbackInfoFailed(String strMessage);

	}

	ProtocolGetPurchaseDrawbackInfoDelegate delegate;

	/**
	 * Returns this so setting the delegate can be chained after construction.
	 */
	public ProtocolGetPurchaseDrawbackInfo setDelegate(ProtocolGetPurchaseDrawbackInfoDelegate delegate) {
		this.delegate = delegate;
		return this;
	}
	
	/**
	 * Must run before packageProtocol, which reads these three fields.
	 */
	public void setData(String userId, String token, String orderId){
	    this.userId = userId;
	    this.token = token;
	    this.orderId = orderId;
    }

	public ProtocolGetPurchaseDrawbackInfo() {
		super();
	}

	@Override
	public String getUrl() {
		return "https://api.app-server.example/purchase/drawback";
	}

	@Override
	public String packageProtocol() {
		
		List<BasicNameValuePair> params = new LinkedList<BasicNameValuePair>();
        params.add(new BasicNameValuePair("userId", userId));
        params.add(new BasicNameValuePair("token", token));
        params.add(new BasicNameValuePair("orderId", orderId));
        // Yields a query-style string such as userId=a&token=b&orderId=c, percent-encoded in
        // UTF-8.
        String param = URLEncodedUtils.format(params, "UTF-8");
        return param;

	}

	@Override
	public boolean parseProtocol(String strResponse) {
		// A null or empty response takes the fixed network-failure message.
		if (!TextUtils.isEmpty(strResponse)) {
			try {
				JSONObject _joRoot = new JSONObject(strResponse);
				int _code = _joRoot.optInt("code");
				String msg = _joRoot.optString("message");
				JSONObject responseObject = _joRoot.optJSONObject("responseObject");
				// Only code 1 counts as success; a missing code reads as 0 and takes the failure
				// branch with the server message.
				if (_code == 1) {
                    // A missing responseObject or order object throws here, and the catch reports
                    // the parse-failure message instead.
                    String drawbackMount = responseObject.optString("drawbackMount");
                    JSONObject job_order = responseObject.optJSONObject("order");
                    String gymName = job_order.optString("gymName");
                    String orderName = job_order.optString("orderName");
                    String date = job_order.optString("date");
					// The order's orderName is passed as the delegate's courseName argument.
					delegate.getPurchaseDrawbackInfoSuccess(drawbackMount, gymName, orderName, date);
				} else {
					delegate.getPurchaseDrawbackInfoFailed(msg);
				}
			} catch (Exception e) {
				e.printStackTrace();
				delegate.getPurchaseDrawbackInfoFailed("数据解析失败");
			}
		} else {
			delegate.getPurchaseDrawbackInfoFailed("获取失败，请检查您的网络连接");
		}
		// Returns false on every path; callers learn the result only through the delegate.
		return false;
	}
}
