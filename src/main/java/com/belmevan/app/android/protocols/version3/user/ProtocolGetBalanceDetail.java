/*
 * Fetches one page of the user's balance history and turns each returned entry into a
 * BalanceDetailModel for a delegate. packageProtocol form-encodes the user id, token and the page
 * window stored by setData. parseProtocol fills the list only on code 1 and otherwise forwards the
 * server message. An empty list is still a success, so callers cannot tell "no entries" from "no
 * data object" by the callback alone.
 */
package com.belmevan.app.android.protocols.version3.user;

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

public class ProtocolGetBalanceDetail extends ProtocolBase{
	
	final static String CMD = "user/balanceDetail";
	
	ProtocolGetBalanceDetailDelegate delegate;
	private String userId;
	private String token;
	/**
	 * pageStart and pageSize are kept as strings and sent as given. Nothing here checks that they
	 * are numeric or positive.
	 */
	private String pageStart;
	private String pageSize;
	
	public ProtocolGetBalanceDetail setDelegate(ProtocolGetBalanceDetailDelegate delegate) {
		this.delegate = delegate;
		return this;
	}
	
	public void setData(String _userId, String _token, String _pageStart, String _pageSize) {
		this.userId = _userId;
		this.token = _token;
		this.pageStart = _pageStart;
		this.pageSize = _pageSize;
	}
	
	@Override
	public String getUrl() {
		return "https://api.service.example/user/balanceDetail";
	}

	@Override
	public String packageProtocol() {
		List<BasicNameValuePair> params = new LinkedList<BasicNameValuePair>();
		params.add(new BasicNameValuePair("userId", userId));
		params.add(new BasicNameValuePair("token", token));
		params.add(new BasicNameValuePair("pageStart", pageStart));
		params.add(new BasicNameValuePair("pageSize", pageSize));
		return URLEncodedUtils.format(params, "UTF-8");
	}

	// 除了code和message之外的响应都写在responseObject中了
	@Override
	public boolean parseProtocol(String strResponse) {
		if (!TextUtils.isEmpty(strResponse)) {
			try {
				JSONObject _joRoot = new JSONObject(strResponse);
				final int _code = _joRoot.optInt("code");
				final String msg = _joRoot.optString("message");
				final JSONObject responseObject = _joRoot.optJSONObject("responseObject");
				// The list is created before the code check so that the success path always has a
				// non-null list, even when nothing is added to it.
				ArrayList<BalanceDetailModel> balance = new ArrayList<BalanceDetailModel>();
				if (_code == 1) {
					// A successful reply without responseObject skips the loop and delivers an
					// empty list instead of failing.
					if(responseObject!=null){
						JSONArray jar = responseObject.optJSONArray("userBalanceDetail");
						// Checking jar for null inside the loop condition makes a missing or
						// non-array userBalanceDetail run zero times. For example,
						// {"code":1,"responseObject":{}} yields an empty list.
						for(int i=0;jar != null && i<jar.length();i++){
							BalanceDetailModel balanceDetailModel = new BalanceDetailModel();
							JSONObject job = jar.optJSONObject(i);
							// The server keys balanceContent, time and amount map to the model's
							// name, date and amount. A key that is absent comes through as "" from
							// optString.
							balanceDetailModel.setItemName(job.optString("balanceContent"));
							balanceDetailModel.setItemDate(job.optString("time"));
							balanceDetailModel.setItemAmount(job.optString("amount"));
							balance.add(balanceDetailModel);
						}
					}
					delegate.getBalanceDetailSuccess(balance);
				} else {
					delegate.getBalanceDetailFailed(msg);
				}
			} catch (JSONException e) {
				e.printStackTrace();
				delegate.getBalanceDetailFailed("数据解析失败");
			}
		} else {
			delegate.getBalanceDetailFailed("获取失败，请检查您的网络连接");
		}
		return false;
	}
	
	public interface ProtocolGetBalanceDetailDelegate {
		public void getBalanceDetailSuccess(ArrayList<BalanceDetailModel> balance);
		public void getBalanceDetailFailed(String err);
	}

}
