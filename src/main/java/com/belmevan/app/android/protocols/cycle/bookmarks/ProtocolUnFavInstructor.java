/*
 * Asks the server to remove one instructor from the user's bookmarks and passes the outcome to a
 * delegate. setDelegate and setData set the state the request needs. The id travels as the raw
 * body string and as the form pair instructorId. parseProtocol makes one callback, choosing
 * between success with the data field and failure with a message.
 */
package com.belmevan.app.android.protocols.cycle.bookmarks;

import android.text.TextUtils;

import com.belmevan.app.android.protocols.cycle.ProtocolBaseRestful;

import java.util.LinkedList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class ProtocolUnFavInstructor extends ProtocolBaseRestful{
	static final String CMD = "bookmarks/unbookmarkInstructor";
	/**
	 * Must be set before parseProtocol; no branch there checks it for null.
	 */
	private ProtocolUnFavInstructorDelegate delegate;
	private String instructorId;
	public ProtocolUnFavInstructor setDelegate(ProtocolUnFavInstructorDelegate delegate) {
		this.delegate = delegate;
		return this;
	}

	public void setData(String instructorId){
		this.instructorId = instructorId;
	}

	@Override
	public  String getUrl(){
		return URL + CMD;
	}

	@Override
	public String packageProtocol() {

		// The id is returned as is, with no JSON wrapping.
		return  instructorId;
	}

	@Override
	public List<BasicNameValuePair> addPostParams() {

		List<BasicNameValuePair> params = new LinkedList<BasicNameValuePair>();
		params.add(new BasicNameValuePair("instructorId", instructorId));
		return params;
	}
	@Override
	public boolean needAuth() {
		return true;
	}


	@Override
	public boolean parseProtocol(String strResponse) {
		// An empty reply reports the fixed connection message and skips parsing.
		if(TextUtils.isEmpty(strResponse) != true){
			try {
				JSONObject _joRoot = new JSONObject(strResponse);
				int _code = _joRoot.optInt("code");
				String msg = _joRoot.optString("message");
				// Only code 1 succeeds. A missing code reads as 0 and fails with the reply's
				// message, or "" when that field is absent.
				if (_code == 1) {
					String status = _joRoot.optString("data");
					this.delegate.unFavInstructorSuccess(status);
				} else
				{
					this.delegate.unFavInstructorFailed(msg);
				}

			} catch (JSONException e) {
				e.printStackTrace();
				// A JSON syntax error in the reply gives the fixed parse message.
				this.delegate.unFavInstructorFailed("数据解析失败");
			}
		}else {
			this.delegate.unFavInstructorFailed("获取失败，请检查您的网络连接");

		}
		// Always false; results reach the caller only through the delegate.
		return false;
	}

	public interface ProtocolUnFavInstructorDelegate {


		void unFavInstructorSuccess(String status);

		void unFavInstructorFailed(String msg);
	}
}
