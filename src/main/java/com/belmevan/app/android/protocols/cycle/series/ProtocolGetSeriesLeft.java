/*
 * Asks the series/left endpoint for a remaining count. On code 1 it passes the reply's data.left
 * value to the delegate, otherwise the server's message. setData keeps a phone value, but
 * packageProtocol and addPostParams send no parameters.
 */
package com.belmevan.app.android.protocols.cycle.series;

import android.text.TextUtils;

import com.belmevan.app.android.protocols.cycle.ProtocolBaseRestful;

import java.util.LinkedList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class ProtocolGetSeriesLeft extends ProtocolBaseRestful {
	final static String CMD = "series/left";
	ProtocolGetSeriesLeftDelegate delegate;

	public interface ProtocolGetSeriesLeftDelegate {
		void getSeriesLeftSuccess(int left);
		void getSeriesLeftFailed(String error);
	}

	private String phone;

	/**
	 * Returns this for chaining with setData.
	 */
	public ProtocolGetSeriesLeft setDelegate(ProtocolGetSeriesLeftDelegate delegate) {
		this.delegate = delegate;
		return this;
	}

	public void setData(String phone){
		this.phone = phone;
	}
	
	@Override
	public String getUrl() {
		return "https://api.service-host.example/rest/v2/series/left";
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
	public boolean parseProtocol(String strResponse) {
		if (!TextUtils.isEmpty(strResponse)) {
			JSONObject joRoot;
			try {
				joRoot = new JSONObject(strResponse);
				int code = joRoot.optInt("code");
				String _message = joRoot.optString("message");
				JSONObject data = joRoot.optJSONObject("data");
				if (code == 1){
                     // A missing or non-numeric left reads as 0, which reaches the delegate as an
                     // ordinary count.
                     int count = data.optInt("left");
                    delegate.getSeriesLeftSuccess(count);
				}
                else {
					delegate.getSeriesLeftFailed(_message);
				}

			} catch (JSONException e) {
				// An empty or null reply and unparseable JSON each report a fixed message instead
				// of a server one.
				e.printStackTrace();
				delegate.getSeriesLeftFailed("数据解析失败");
			}
		} else {
			delegate.getSeriesLeftFailed("获取失败，请检查您的网络连接");
		}
		// Always false; the count arrives only through the delegate.
		return false;
	}

	@Override
	public boolean needAuth() {
		return true;
	}

}
