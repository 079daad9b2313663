/*
 * Asks the server to bookmark one class for the signed-in user and reports the result through a
 * callback. The caller sets a delegate and a class id. getUrl, packageProtocol and addPostParams
 * then supply the endpoint and that id. parseProtocol turns the reply into one call on the
 * delegate.
 */
package com.belmevan.app.android.protocols.cycle.bookmarks;

import android.text.TextUtils;

import com.belmevan.app.android.protocols.cycle.ProtocolBaseRestful;

import java.util.LinkedList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class ProtocolFavClass extends ProtocolBaseRestful{
	static final String CMD = "bookmarks/bookmarkClass";
	/**
	 * Must be set before parseProtocol runs, because every branch there calls it.
	 */
	private ProtocolFavClassDelegate delegate;
	private String classId;


    /**
     * Returns this so the setter can be chained right after construction.
     */
    public ProtocolFavClass setDelegate(ProtocolFavClassDelegate delegate) {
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
		// The same id goes here as JSON and below as a form pair. A null classId makes put drop
		// the key, so the body is {}. The id "42" gives {"classId":"42"}.
		JSONObject _joRequest = new JSONObject();
		try {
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
		// A null or empty reply is reported as a connection failure, and no parsing is tried.
		if(TextUtils.isEmpty(strResponse) != true){
			try {
				JSONObject _joRoot = new JSONObject(strResponse);
				// optInt gives 0 when code is missing or not numeric, so only an explicit 1 counts
				// as success. For example, {"code":1,"data":"ok"} calls favClassSuccess("ok"), and
				// {"code":0,"message":"x"} calls favClassFailed("x").
				int _code = _joRoot.optInt("code");
				String msg = _joRoot.optString("message");
				if (_code == 1) {
					String status = _joRoot.optString("data");
					this.delegate.favClassSuccess(status);
				} else
				{
					this.delegate.favClassFailed(msg);
				}

			} catch (JSONException e) {
				e.printStackTrace();
				this.delegate.favClassFailed("数据解析失败");
			}
		}else {
			this.delegate.favClassFailed("获取失败，请检查您的网络连接");

		}
		// Returns false on every path, so results reach the caller only through the delegate.
		return false;
	}

	public interface ProtocolFavClassDelegate {


		void favClassSuccess(String status);

		void favClassFailed(String msg);
	}
}
