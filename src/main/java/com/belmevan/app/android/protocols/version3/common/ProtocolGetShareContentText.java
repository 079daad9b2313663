/*
 * Fetches the invite-code share texts for a city and passes them to a delegate. The city from
 * setData becomes the form body. On code 1, parseProtocol reads four strings from responseObject
 * and hands them over in one callback; otherwise it reports a failure message.
 */
package com.belmevan.app.android.protocols.version3.common;

import android.text.TextUtils;

import com.belmevan.app.android.protocols.version1.ProtocolBase;

import java.util.LinkedList;
import java.util.List;

import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class ProtocolGetShareContentText extends ProtocolBase {
	
	static final String CMD="common/inviteCodeShare"; 
	
	/**
	 * Must be set before parseProtocol runs, because it receives the outcome of every call.
	 */
	ProtocolGetShareContentTextDelegate delegate;
	
	public ProtocolGetShareContentText setDelegate(ProtocolGetShareContentTextDelegate delegate){
		this.delegate=delegate;
		return this;
	}
	
	public interface ProtocolGetShareContentTextDelegate{
		void getShareContentTextSuccess(String shareFriendTitle,String shareFriendContent
				,String shareCircleTitle,String shareCircleContent);
		void getShareContentTextFailed(String msg);
	}
	
	public String city;
	public void setData(String city){
		this.city=city;
	}

	@Override
	public String getUrl() {
		return "https://api.service.example/"+CMD;
	}

	@Override
	public String packageProtocol() {
		List<BasicNameValuePair> nvps = new LinkedList<BasicNameValuePair>();
		nvps.add(new BasicNameValuePair("city", city));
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
				// Any code other than 1 goes to the failure branch, including the 0 that optInt
				// gives for a missing code.
				if (code==1) {
					// Each of the four texts is "" when its key is absent, so a success callback
					// can carry empty titles or contents.
					String WXShareFriendTitle=responseObject.optString("WXShareFriendTitle");
					String WXShareFriendContent=responseObject.optString("WXShareFriendContent");
					String WXShareCircleTitle=responseObject.optString("WXShareCircleTitle");
					String WXShareCircleContent=responseObject.optString("WXShareCircleContent");
					
					// The argument order must match the interface's parameter order: friend title,
					// friend content, circle title, circle content.
					delegate.getShareContentTextSuccess(WXShareFriendTitle, WXShareFriendContent, WXShareCircleTitle, WXShareCircleContent);
					
				}
				//获取失败
				else{
					delegate.getShareContentTextFailed(msg); 
				}
				
			} catch (JSONException e) {
				e.printStackTrace();
				delegate.getShareContentTextFailed("数据解析失败");
			}
		}  
		//没有网络或系统异常				
		else{	
			delegate.getShareContentTextFailed("获取失败，请检查您的网络连接");
		}
		return false;
	}
}
