/*
 * Adds an item to the user's favorites and reports the result to a delegate. The caller sets the
 * delegate and calls setData before the request is built. packageProtocol turns the four values
 * into a JSON body beside fixed version and client fields, and getUrl gives the endpoint.
 * parseProtocol reads the reply's code and message and calls one delegate callback on each path.
 */
package com.belmevan.app.android.protocols.version3.favorit;

import android.text.TextUtils;

import com.belmevan.app.android.protocols.version1.ProtocolBase;

import org.json.JSONException;
import org.json.JSONObject;

public class ProtocolAddFavorite extends ProtocolBase
{
	private String userId;
	private String token;
	private String typeId;
	private String id;

	ProtocolAddFavoriteDelegate delegate;
	static final String CMD="favorit/";

	public static interface ProtocolAddFavoriteDelegate
	{
		public void addFavoriteSuccess(String message);
		public void addFavoriteFailed(String message);
	}

	public ProtocolAddFavorite setDelegate(ProtocolAddFavoriteDelegate delegate)
	{
		this.delegate=delegate;
		return this;
	}

	public void setData(String userId, String token, String typeId, String id)
	{
		this.userId=userId;
		this.token=token;
		this.typeId=typeId;
		this.id=id;
	}

	@Override
	public String getUrl()
	{
		// The endpoint is the fixed base address followed by CMD, so it never depends on the
		// request data.
		return "https://api.service.example/"+CMD;
	}

	@Override
	public String packageProtocol()
	{
		JSONObject _joRequest=new JSONObject();
		try
		{
			// Only these two fields are constant; a setData value still null makes put drop its
			// key, so it is left out of the body.
			_joRequest.put("V", "1.0");
			_joRequest.put("client", "1");
			_joRequest.put("userId", userId);
			_joRequest.put("token", token);
			_joRequest.put("typeId", typeId);
			_joRequest.put("id", id);
		}
		catch (Exception e)
		{
			// A failed put is only logged, so a partly filled body is still returned and sent.
			e.printStackTrace();
		}
		return _joRequest.toString();
	}

	@Override
	public boolean parseProtocol(String strResponse)
	{
		if(!TextUtils.isEmpty(strResponse))
		{
			try
			{
				JSONObject _joRoot=new JSONObject(strResponse);

				// optInt gives 0 when code is missing or not a number, so such a reply goes to the
				// failure callback.
				int code=_joRoot.optInt("code");
				String msg=_joRoot.optString("message");
				JSONObject responseObject=_joRoot.optJSONObject("responseObject");
				
				if (code==1) //已收藏
				{
					delegate.addFavoriteSuccess(msg);
				}
				else
				{
					delegate.addFavoriteFailed(msg);
				}
			}
			catch (JSONException e)
			{
				e.printStackTrace();
				delegate.addFavoriteFailed("数据解析失败");
			}
		}
		else
		{
			delegate.addFavoriteFailed("获取失败，请检查您的网络连接");
		}
		// Every path returns false; the outcome reaches the caller only through the delegate.
		return false;
	}

}
