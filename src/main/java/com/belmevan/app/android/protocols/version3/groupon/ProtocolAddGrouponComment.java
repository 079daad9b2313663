/*
 * Posts a comment, with a rank and an anonymity flag, for a groupon order and reports the result
 * to a delegate. The caller sets the delegate and calls setData before the body is built.
 * packageProtocol writes the seven values as JSON fields, and getUrl gives the endpoint.
 * parseProtocol maps the reply's code to a success or failure callback that carries the server's
 * message.
 */
package com.belmevan.app.android.protocols.version3.groupon;

import android.text.TextUtils;

import com.belmevan.app.android.protocols.version1.ProtocolBase;

import org.json.JSONException;
import org.json.JSONObject;

public class ProtocolAddGrouponComment extends ProtocolBase
{
	private String userId;
	private String token;
	private String grouponId;
	private String comment;
	private String orderId;
	/**
	 * Sent as a JSON number and never dropped from the body, unlike the string fields; it is 0 if
	 * setData was not called.
	 */
	private int rank;
	private int isAnonymous;

	ProtocolAddGrouponCommentDelegate delegate;
	static final String CMD="groupon/comments";

	public static interface ProtocolAddGrouponCommentDelegate
	{
		public void addGrouponCommentSuccess(String message);
		public void addGrouponCommentFailed(String message);
	}

	public ProtocolAddGrouponComment setDelegate(ProtocolAddGrouponCommentDelegate delegate)
	{
		this.delegate=delegate;
		return this;
	}

	public void setData(String userId, String token, String grouponId,
			String comment, String orderId, int rank ,int isAnonymous)
	{
		this.userId = userId;
		this.token = token;
		this.grouponId = grouponId;
		this.comment = comment;
		this.orderId = orderId;
		this.rank = rank;
		this.isAnonymous = isAnonymous;
	}

	@Override
	public String getUrl()
	{
		return "https://api.service.example/"+CMD;
	}

	@Override
	public String packageProtocol()
	{
		JSONObject _joRequest = new JSONObject();
		try
		{
			_joRequest.put("userId", userId);
			_joRequest.put("token", token);
			_joRequest.put("grouponId", grouponId);
			_joRequest.put("comment", comment);
			_joRequest.put("orderId", orderId);
			_joRequest.put("rank", rank);
			// Both ints are always written, while a null string field loses its key.
			_joRequest.put("isAnonymous", isAnonymous);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}

		return _joRequest.toString();
	}

	@Override
	public boolean parseProtocol(String strResponse)
	{
		if (!TextUtils.isEmpty(strResponse))
		{
			try
			{
				JSONObject _joRoot=new JSONObject(strResponse);
				// A missing or non-numeric code reads as 0 and so counts as failure; only 1
				// succeeds.
				int _code = _joRoot.optInt("code");
				String msg=_joRoot.optString("message");
				JSONObject responseObject=_joRoot.optJSONObject("responseObject");

				if (_code == 1)
				{
					delegate.addGrouponCommentSuccess(msg);
				} else {
					delegate.addGrouponCommentFailed(msg);
				}
			}
			catch (JSONException e)
			{
				e.printStackTrace();
				// A reply that is present but not valid JSON gets this message, distinct from the
				// empty-reply case below.
				delegate.addGrouponCommentFailed("数据解析失败");
			}
		}
		else
		{
			// A null or empty reply is reported with this message.
			delegate.addGrouponCommentFailed("获取失败，请检查您的网络连接");
		}

		// The return value is false on every path; results go only through the delegate.
		return false;
	}
	
}
