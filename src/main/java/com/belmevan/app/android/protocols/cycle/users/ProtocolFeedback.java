/*
 * Posts a feedback text and a contact value to the users/feedback endpoint and reports the result
 * to the delegate set with setDelegate. setData must run before addPostParams builds the two form
 * parameters. The JSON body stays empty, and the call needs authentication.
 */
package com.belmevan.app.android.protocols.cycle.users;

import android.text.TextUtils;

import com.belmevan.app.android.protocols.cycle.ProtocolBaseRestful;
import com.belmevan.app.android.uitl.Utils_6am;

import java.util.LinkedList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 提交意见反馈
 */
public class ProtocolFeedback extends ProtocolBaseRestful {

	static final String CMD = "users/feedback";
	/**
	 * Must be set before parseProtocol runs, because that method calls it on every path.
	 */
	ProtocolFeedbackDelegate delegate;
	private String content;
	private String contact;

	public ProtocolFeedback setDelegate(ProtocolFeedbackDelegate delegate) {
		this.delegate = delegate;
		return this;
	}

	public void setData(String content, String contact) {
		this.content = content;
		this.contact = contact;
	}

	public interface ProtocolFeedbackDelegate {
		void feedbackSuccess(String msg);
		void feedbackFailed(String msg);
	}

	@Override
	public String getUrl() {
		return "https://api.ride-portal.example/rest/v2/users/feedback";
	}

	@Override
	public String packageProtocol() {
		JSONObject _joRequest = new JSONObject();
		return _joRequest.toString();
	}

	@Override
	public List<BasicNameValuePair> addPostParams() {
		List<BasicNameValuePair> params = new LinkedList<BasicNameValuePair>();
		params.add(new BasicNameValuePair("content", content));
		params.add(new BasicNameValuePair("contact", contact));
		return params;
	}

	@Override
	public boolean parseProtocol(String strResponse) {
		if (!TextUtils.isEmpty(strResponse)) {
			try {
				JSONObject _joRoot = new JSONObject(strResponse);
				// A missing or non-numeric code reads as 0 and lands in the failure branch.
				int _code = _joRoot.optInt("code");
				String msg = Utils_6am.getCodeString(_code);
				// 判断错误码，为1表示成功
				if (_code == 1) {
					delegate.feedbackSuccess(msg);
				} else {
					delegate.feedbackFailed(msg);
				}
			} catch (JSONException e) {
				// Unparseable JSON and an empty reply each give one failure callback with a fixed
				// message; the method returns false on every path.
				e.printStackTrace();
				delegate.feedbackFailed("数据解析失败");
			}
		} else {
			delegate.feedbackFailed("获取失败，请检查您的网络连接");
		}
		return false;
	}

	@Override
	public boolean needAuth() {
		return true;
	}
}
