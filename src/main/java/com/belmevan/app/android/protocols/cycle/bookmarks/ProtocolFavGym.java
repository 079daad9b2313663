/*
 * Asks the server to bookmark one studio and reports the outcome to a delegate. The caller sets
 * the delegate and the studio id. The id is sent both as the body string and as the form pair
 * studioId. parseProtocol reads the reply's code, message and data fields and makes one success or
 * failure callback.
 */
package com.belmevan.app.android.protocols.cycle.bookmarks;

import android.text.TextUtils;

import com.belmevan.app.android.protocols.cycle.ProtocolBaseRestful;

import java.util.LinkedList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class ProtocolFavGym extends ProtocolBaseRestful{
	static final String CMD = "bookmarks/bookmarkStudio";
	/**
	 * Must be set before parseProtocol, because every branch dereferences it.
	 */
	private ProtocolFavGymDelegate delegate;
	private String studioId;


	public ProtocolFavGym setDelegate(ProtocolFavGymDelegate delegate) {
		this.delegate = delegate;
		return this;
	}

	public void setData(String studioId){
		this.studioId = studioId;
	}

	@Override
	public  String getUrl(){
		return URL + CMD;
	}

	@Override
	public String packageProtocol() {

		// Returns the bare id rather than a JSON object, unlike the class request. It is null if
		// setData was never called.
		return  studioId;
	}

	@Override
	public List<BasicNameValuePair> addPostParams() {

		List<BasicNameValuePair> params = new LinkedList<BasicNameValuePair>();
		params.add(new BasicNameValuePair("studioId", studioId));
		return params;
	}

	@Override
	public boolean needAuth() {
		return true;
	}


	@Override
	public boolean parseProtocol(String strResponse) {
		// An empty reply goes straight to the failure callback with the fixed connection message.
		if(TextUtils.isEmpty(strResponse) != true){
			try {
				JSONObject _joRoot = new JSONObject(strResponse);
				// A missing code reads as 0 and takes the failure branch. The message is then ""
				// when the reply has no message field.
				int _code = _joRoot.optInt("code");
				String msg = _joRoot.optString("message");
				if (_code == 1) {
					String status = _joRoot.optString("data");
					this.delegate.favGymSuccess(status);
				} else
				{
					this.delegate.favGymFailed(msg);
				}

			} catch (JSONException e) {
				e.printStackTrace();
				// Malformed JSON, such as an HTML error page, ends here with the fixed parse
				// message.
				this.delegate.favGymFailed("数据解析失败");
			}
		}else {
			this.delegate.favGymFailed("获取失败，请检查您的网络连接");

		}
		// The return value is always false; the outcome is carried only by the delegate callbacks.
		return false;
	}

	public interface ProtocolFavGymDelegate {


		void favGymSuccess(String status);

		void favGymFailed(String msg);
	}
}
