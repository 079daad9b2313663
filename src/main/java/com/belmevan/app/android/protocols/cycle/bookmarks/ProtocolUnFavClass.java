/*
 * Asks the server to remove one class from the user's bookmarks and reports the outcome to a
 * delegate. It mirrors the bookmark request: the same classId goes as a JSON body and as a form
 * pair. parseProtocol maps code 1 to unFavClassSuccess with the data string, and every other
 * outcome to unFavClassFailed.
 */
package com.belmevan.app.android.protocols.cycle.bookmarks;

import android.text.TextUtils;

import com.belmevan.app.android.protocols.cycle.ProtocolBaseRestful;

import java.util.LinkedList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class ProtocolUnFavClass extends ProtocolBaseRestful{
	static final String CMD = "bookmarks/unbookmarkClass";
	/**
	 * Must be set before parseProtocol, because all its branches call it.
	 */
	private ProtocolUnFavClassDelegate delegate;
	private String classId;

    public ProtocolUnFavClass setDelegate(ProtocolUnFavClassDelegate delegate) {
		this.delegate = delegate;
		return this;
	}

	public void setData(String classId){
		this.classId = classId;
	}

	@Override
	public  String getUrl(){
		return URL + CMD;
	}

	@Override
	public String packageProtocol() {
		// With classId "7" the body is {"classId":"7"}. With null, put removes the key and the
		// body is {}.
		JSONObject _joRequest = new JSONObject();
		try {
			// The key is a non-null constant, so put does not throw here. The catch only guards
			// the call.
			_joRequest.put("classId", classId);

		} catch (Exception e) {
			e.printStackTrace();
		}
		return  _joRequest.toString();
	}

	@Override
	public List<BasicNameValuePair> addPostParams() {
		List<BasicNameValuePair> params = new LinkedList<BasicNameValuePair>();
		params.add(new BasicNameValuePair("classId", classId));
		return params;
	}
	@Override
	public boolean needAuth() {
		return true;
	}


	@Override
	public boolean parseProtocol(String strResponse) {
		// An empty reply is treated as a connection failure.
		if(TextUtils.isEmpty(strResponse) != true){
			try {
				JSONObject _joRoot = new JSONObject(strResponse);
				int _code = _joRoot.optInt("code");
				String msg = _joRoot.optString("message");
				// A missing or non-numeric code reads as 0, so only an explicit 1 reaches success.
				if (_code == 1) {
					String status = _joRoot.optString("data");
					this.delegate.unFavClassSuccess(status);
				} else
				{
					this.delegate.unFavClassFailed(msg);
				}

			} catch (JSONException e) {
				e.printStackTrace();
				// Malformed JSON is reported with the fixed parse message.
				this.delegate.unFavClassFailed("数据解析失败");
			}
		}else {
			this.delegate.unFavClassFailed("获取失败，请检查您的网络连接");

		}
		// Always false; the delegate carries the result.
		return false;
	}

	public interface ProtocolUnFavClassDelegate {


		void unFavClassSuccess(String status);

		void unFavClassFailed(String msg);
	}
}
