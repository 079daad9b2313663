/*
 * Asks the server how many classes the user has bookmarked and passes that number to a delegate.
 * No parameters are sent. parseProtocol reads the count from inside the data object when code is
 * 1, and otherwise reports the message.
 */
package com.belmevan.app.android.protocols.cycle.bookmarks;

import android.text.TextUtils;

import com.belmevan.app.android.protocols.cycle.ProtocolBaseRestful;

import java.util.LinkedList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class ProtocolGetFavClassesCount extends ProtocolBaseRestful{
	static final String CMD = "bookmarks/classesCount";

	/**
	 * Needed before parseProtocol; every branch calls it.
	 */
	private ProtocolGetFavClassesCountDelegate delegate;


	public ProtocolGetFavClassesCount setDelegate(ProtocolGetFavClassesCountDelegate delegate) {
		this.delegate = delegate;
		return this;
	}


	@Override
	public  String getUrl(){
		return URL + CMD;
	}

	@Override
	public String packageProtocol() {

		return "";
	}

	@Override
	public List<BasicNameValuePair> addPostParams() {

		List<BasicNameValuePair> params = new LinkedList<BasicNameValuePair>();

		return params;
	}
	@Override
	public boolean needAuth() {
		return true;
	}


	@Override
	public boolean parseProtocol(String strResponse) {
		// A null or empty reply reports the fixed connection message without parsing.
		if(TextUtils.isEmpty(strResponse) != true){
			try {
				JSONObject _joRoot = new JSONObject(strResponse);
				int _code = _joRoot.optInt("code");
				String msg = _joRoot.optString("message");
				if (_code == 1) {
					// The count is nested inside data. For example,
					// {"code":1,"data":{"bookmark_class_count":3}} gives
					// getFavClassesCountSuccess(3), and a data object without the field gives 0.
					int bookmark_class_count = _joRoot.optJSONObject("data").optInt("bookmark_class_count");

					this.delegate.getFavClassesCountSuccess(bookmark_class_count);
				} else
				{
					// Reached for any code other than 1, including a missing code, which reads as
					// 0.
					this.delegate.getFavClassesCountFailed(msg);
				}

			} catch (JSONException e) {
				e.printStackTrace();
				this.delegate.getFavClassesCountFailed("数据解析失败");
			}
		}else {
			this.delegate.getFavClassesCountFailed("获取失败，请检查您的网络连接");

		}
		// Always false; the count is reported only through the delegate.
		return false;
	}

	public interface ProtocolGetFavClassesCountDelegate {


		void getFavClassesCountSuccess(int count);
		void getFavClassesCountFailed(String msg);

	}
}
