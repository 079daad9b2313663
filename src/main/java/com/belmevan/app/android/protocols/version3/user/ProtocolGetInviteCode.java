/*
 * Fetches the user's invite code and its share statistics and passes all three values to a
 * delegate. packageProtocol form-encodes the user id and token. parseProtocol reads the code and
 * the optional sharedInfo object nested under responseObject.inviteCode. It catches every
 * Exception, so a missing responseObject or inviteCode object ends in the parse-failure callback
 * rather than propagating.
 */
package com.belmevan.app.android.protocols.version3.user;

import android.text.TextUtils;

import com.belmevan.app.android.protocols.version1.ProtocolBase;

import java.util.LinkedList;
import java.util.List;

import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

public class ProtocolGetInviteCode extends ProtocolBase{
	
	final static String CMD = "user/inviteCode";
	
	ProtocolGetInviteCodeDelegate delegate;
	private String userId;
	private String token;
	
	public ProtocolGetInviteCode setDelegate(ProtocolGetInviteCodeDelegate delegate) {
		this.delegate = delegate;
		return this;
	}
	
	public void setData(String _userId, String _token) {
		this.userId = _userId;
		this.token = _token;
	}
	
	@Override
	public String getUrl() {
		return "https://api.service.example/user/inviteCode";
	}

	@Override
	public String packageProtocol() {
		List<BasicNameValuePair> params = new LinkedList<BasicNameValuePair>();
		params.add(new BasicNameValuePair("userId", userId));
		params.add(new BasicNameValuePair("token", token));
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
					JSONObject job_inviteCode = responseObject.optJSONObject("inviteCode");
					// sharedInfo is optional. When it is absent, only the null check below
					// protects the reads of the two counters.
					JSONObject job_shareInfo = job_inviteCode.optJSONObject("sharedInfo");
					String code = job_inviteCode.optString("code");
					// Both counters default to 0, so a reply without sharedInfo still succeeds
					// with sharedCount 0 and coupon 0. A missing key inside sharedInfo also gives
					// 0 through optInt.
					int sharedCount = 0;
					int coupon = 0;
					if(job_shareInfo!=null){
						sharedCount = job_shareInfo.optInt("sharedCount");
						coupon = job_shareInfo.optInt("coupon");
					}
					delegate.getInviteCodeSuccess(code, sharedCount, coupon);
				} else {
					delegate.getInviteCodeFailed(msg);
				}
			} catch (Exception e) {
				e.printStackTrace();
				delegate.getInviteCodeFailed("数据解析失败");
			}
		} else {
			delegate.getInviteCodeFailed("获取失败，请检查您的网络连接");
		}
		return false;
	}
	
	public interface ProtocolGetInviteCodeDelegate {
		public void getInviteCodeSuccess(String code, int sharedCount, int coupon);
		public void getInviteCodeFailed(String err);
	}

}
