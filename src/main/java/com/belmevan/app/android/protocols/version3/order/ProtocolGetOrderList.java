/*
 * Requests one page of the user's orders and hands the parsed list to a delegate. Callers set the
 * delegate, then the request fields with setData. packageProtocol encodes those fields as a
 * URL-encoded form, getUrl names the endpoint, and parseProtocol maps the JSON reply to a single
 * delegate callback. The delegate must be set before a response is parsed, because every branch of
 * parseProtocol calls it.
 */
package com.belmevan.app.android.protocols.version3.order;

import android.text.TextUtils;

import com.belmevan.app.android.model.version3.OrderListItemModel;
import com.belmevan.app.android.protocols.version1.ProtocolBase;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ProtocolGetOrderList extends ProtocolBase {

	static final String CMD = "order/list";

	private String userId;
	private String token;
	private int pageStart;
	private int pageSize;
	private String isCompleted;
	
	/**
	 * Receives the outcome of parseProtocol: the built order list when the reply has code 1,
	 * otherwise a message string.
	 */
	public static interface ProtocolGetOrderListDelegate {

		public void getOrderListSuccess(ArrayList<OrderListItemModel> orderList);

		public void getOrderListFailed(String strMessage);

	}

	ProtocolGetOrderListDelegate delegate;

	public ProtocolGetOrderList setDelegate(ProtocolGetOrderListDelegate delegate) {
		this.delegate = delegate;
		return this;
	}
	
	/**
	 * Stores the request fields that packageProtocol reads later; pageStart and pageSize are sent
	 * as decimal text and isCompleted is sent as given.
	 */
	public void setData(String userId, String token, int pageStart, int pageSize, String isCompleted){
	    this.userId = userId;
	    this.token = token;
	    this.pageStart = pageStart;
	    this.pageSize = pageSize;
	    this.isCompleted = isCompleted;
    }

	public ProtocolGetOrderList() {
		super();
	}

	@Override
	public String getUrl() {
		return "https://api.app-server.example/order/list";
	}

	@Override
	public String packageProtocol() {
		
		// Builds the form parameters in a fixed order, so pageStart 0 and pageSize 20 encode as
		// "...&pageStart=0&pageSize=20&...", with the values percent-encoded as UTF-8.
		List<BasicNameValuePair> params = new LinkedList<BasicNameValuePair>();
        params.add(new BasicNameValuePair("userId", userId));
        params.add(new BasicNameValuePair("token", token));
        params.add(new BasicNameValuePair("pageStart", "" + pageStart));
        params.add(new BasicNameValuePair("pageSize", "" + pageSize));
        params.add(new BasicNameValuePair("isCompleted", isCompleted));
        String param = URLEncodedUtils.format(params, "UTF-8");
        return param;

	}

	@Override
	public boolean parseProtocol(String strResponse) {
		if (!TextUtils.isEmpty(strResponse)) {
			try {
				JSONObject _joRoot = new JSONObject(strResponse);
				// optInt yields 0 when "code" is absent or not numeric, so such a reply takes the
				// failure branch with whatever message is present, possibly an empty one.
				int _code = _joRoot.optInt("code");
				String msg = _joRoot.optString("message");
				JSONObject responseObject = _joRoot.optJSONObject("responseObject");
				// A success reply with no responseObject or no orderList array still reports an
				// empty list rather than a failure.
				ArrayList<OrderListItemModel> orderList = new ArrayList<OrderListItemModel>();
				if (_code == 1) {
					if(responseObject != null){
	                    JSONArray jar = responseObject.optJSONArray("orderList");
	                    if(jar != null){
	                        for(int i = 0; i < jar.length(); i++){
	                            JSONObject job = jar.optJSONObject(i);                        
	                            OrderListItemModel order = new OrderListItemModel();
	                            // Item fields that are missing become "" for strings and 0 for
	                            // ints through the opt accessors.
	                            order.setImgUrl(job.optString("imgUrl"));
	                            order.setOrderId(job.optString("orderId"));
	                            order.setOrderType(job.optInt("orderType"));
	                            order.setOrderStatus(job.optInt("orderStatus"));
	                            order.setCourseId(job.optInt("courseId"));
	                            order.setOrderStatusString(job.optString("orderStatusString"));
	                            order.setOrderTitle(job.optString("orderTitle"));
	                            order.setOrderSubtitle(job.optString("orderSubtitle"));
	                            order.setOrderContent(job.optString("orderContent"));
	                            order.setCheckinCode(job.optString("checkinCode"));
	                            order.setCanDrawback(job.optInt("canDrawback"));
	                            order.setDrawbackStatus(job.optInt("drawbackStatus"));
	                            order.setGymName(job.optString("gymName"));
	                            orderList.add(order);
	                        }	                        
	                    }	                    
					}					
					delegate.getOrderListSuccess(orderList);
				} else {
					delegate.getOrderListFailed(msg);
				}
			} catch (JSONException e) {
				// Malformed JSON ends here and is reported with a fixed parse-failure message.
				e.printStackTrace();
				delegate.getOrderListFailed("数据解析失败");
			}
		} else {
			// An empty or null response is treated as a connectivity failure and reported with a
			// fixed message.
			delegate.getOrderListFailed("获取失败，请检查您的网络连接");
		}
		// The return value is false on every path; results reach the caller only through the
		// delegate.
		return false;
	}
}
