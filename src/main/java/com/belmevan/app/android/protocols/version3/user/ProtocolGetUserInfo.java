/*
 * Requests one user's detail record from the user/detailInfo endpoint and passes the parsed result
 * to a delegate. Callers set the delegate and call setData before the request is built, because
 * packageProtocol reads the userId and token fields into a UTF-8 form-encoded body. parseProtocol
 * turns the JSON reply into a UserDetailInfoModel with a head-image thumbnail and reports the
 * outcome only through the delegate callbacks.
 */
package com.belmevan.app.android.protocols.version3.user;

import android.text.TextUtils;

import com.belmevan.app.android.model.version3.ImageThumbModel;
import com.belmevan.app.android.model.version3.UserDetailInfoModel;
import com.belmevan.app.android.protocols.version1.ProtocolBase;

import java.util.LinkedList;
import java.util.List;

import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.protocol.HTTP;
import org.json.JSONException;
import org.json.JSONObject;

public class ProtocolGetUserInfo extends ProtocolBase{
	static final String CMD = "user/detailInfo";
	private String userId;
	private String token;
	ProtocolGetUserInfoDelegate delegate;
	
	public static interface ProtocolGetUserInfoDelegate {
		public void getUserInfoSuccess(UserDetailInfoModel userDetailInfo);
		
		public void getUserInfoFailed(String msg);
	}
	
	/**
	 * Returns this so that creating the request and setting its delegate can be chained in one
	 * expression.
	 */
	public ProtocolGetUserInfo setDelegate(ProtocolGetUserInfoDelegate delegate) {
		this.delegate = delegate;
		return this;
	}
	
	public void setData(String userId,String token) {
		this.userId = userId;
		this.token = token;
	}
	
	@Override
	public String getUrl() {
		return "https://api.service.example/" + CMD;
	}
	
	@Override
	public String packageProtocol() {
		List <BasicNameValuePair> nameValuePairs = new LinkedList<BasicNameValuePair>();
		nameValuePairs.add(new BasicNameValuePair("userId", userId));
		nameValuePairs.add(new BasicNameValuePair("token", token));
		// For example, userId "7" and token "a b" give "userId=7&token=a+b".
		String params = URLEncodedUtils.format(nameValuePairs, HTTP.UTF_8);
		return params;
	}
	
	@Override
	public boolean parseProtocol(String strResponse) {
		// A null or empty response is treated as a network failure and reported with a fixed
		// message.
		if (!TextUtils.isEmpty(strResponse)){
			try {
				JSONObject _joRoot = new JSONObject(strResponse);
				// optInt yields 0 when "code" is absent, so such a reply takes the failure branch
				// with whatever message is present.
				int _code = _joRoot.optInt("code");
				String msg = _joRoot.optString("message");
				JSONObject responseObject = _joRoot.optJSONObject("responseObject");
				if (_code == 1){
					JSONObject job = responseObject.optJSONObject("user");
					UserDetailInfoModel userDetailInfoModel = new UserDetailInfoModel();
					userDetailInfoModel.setUserId(job.optString("userId"));
					userDetailInfoModel.setToken(job.optString("token"));
					userDetailInfoModel.setNickName(job.optString("nickname"));
					// The birthday string is stored through setAge unchanged.
					userDetailInfoModel.setAge(job.optString("birthday"));
					userDetailInfoModel.setGender(job.optString("gender"));
					//图片
					ImageThumbModel imageThumbModel = new ImageThumbModel();
					JSONObject job_img = job.optJSONObject("headImage");
					// Without a headImage object the model still gets an empty ImageThumbModel,
					// never null.
					if (job_img != null) {
						imageThumbModel.setThumbnailImage(job_img.optString("thumbnail"));
						imageThumbModel.setImage(job_img.optString("image"));
					}
					userDetailInfoModel.setImageThumbModel(imageThumbModel);
					
					delegate.getUserInfoSuccess(userDetailInfoModel);
				}else{
					delegate.getUserInfoFailed(msg);
				}
			} catch (JSONException e){
				e.printStackTrace();
				delegate.getUserInfoFailed("数据解析失败");
			}
		}else{
			delegate.getUserInfoFailed("获取失败，请检查您的网络连接");
		}
		// The result is always false, whatever the outcome.
		return false;
	}
}
