/*
 * Fetches one page of the users invited with this user's code and delivers them as
 * ShareDetailModel entries to a delegate. packageProtocol form-encodes the user id, token and
 * paging window from setData. parseProtocol builds the list only when code is 1 and forwards the
 * server message otherwise. A success with no responseObject or no inviteHistory array still
 * reaches the delegate as an empty list.
 */
package com.belmevan.app.android.protocols.version3.user;

import android.text.TextUtils;

import com.belmevan.app.android.model.version3.ShareDetailModel;
import com.belmevan.app.android.protocols.version1.ProtocolBase;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ProtocolGetInviteCodeHistory extends ProtocolBase{
	
	final static String CMD = "user/inviteCodeHistory";
	
	ProtocolGetInviteCodeHistoryDelegate delegate;
	private String userId;
	private String token;
	/**
	 * Paging values are sent as the strings given, with no range or numeric check here.
	 */
	private String pageStart;
	private String pageSize;
	
	public ProtocolGetInviteCodeHistory setDelegate(ProtocolGetInviteCodeHistoryDelegate delegate) {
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
		return "https://api.service.example/user/inviteCodeHistory";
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

	@Override
	public boolean parseProtocol(String strResponse) {
		if (!TextUtils.isEmpty(strResponse)) {
			try {
				JSONObject _joRoot = new JSONObject(strResponse);
				final int _code = _joRoot.optInt("code");
				final String msg = _joRoot.optString("message");
				final JSONObject responseObject = _joRoot.optJSONObject("responseObject");
				if (_code == 1) {
					ArrayList<ShareDetailModel> history = new ArrayList<ShareDetailModel>();
					// Without this check a code-1 reply lacking responseObject would fail. With
					// it, the delegate receives an empty history.
					if(responseObject!=null){
						JSONArray jar = responseObject.optJSONArray("inviteHistory");
						// The null test in the loop condition gives zero iterations when
						// inviteHistory is absent or not an array. For example,
						// {"code":1,"responseObject":{"inviteHistory":[]}} yields an empty list.
						for(int i=0;jar != null && i<jar.length();i++){
							JSONObject job_his = jar.optJSONObject(i);
							ShareDetailModel share = new ShareDetailModel();
							share.setUserId(job_his.optString("userId"));
							// The server's display-name and display-money values are stored
							// through the model's mobile and status setters. Screens that read
							// getMobile or getStatus therefore get these fields.
							share.setMobile(job_his.optString("userDisplayName"));
							share.setStatus(job_his.optString("userDisplayMoney"));
							share.setInvitedTime(job_his.optString("invitedTime"));
							history.add(share);
						}
					}
					delegate.getInviteCodeHistorySuccess(history);
				} else {
					delegate.getInviteCodeHistoryFailed(msg);
				}
			} catch (JSONException e) {
				e.printStackTrace();
				delegate.getInviteCodeHistoryFailed("数据解析失败");
			}
		} else {
			delegate.getInviteCodeHistoryFailed("获取失败，请检查您的网络连接");
		}
		return false;
	}
	
	public interface ProtocolGetInviteCodeHistoryDelegate {
		public void getInviteCodeHistorySuccess(ArrayList<ShareDetailModel> history);
		public void getInviteCodeHistoryFailed(String err);
	}

}
