/*
 * Loads the details of one gym (name, id, address, coordinates and phone numbers) into a
 * GymDetailModel. setData supplies the user credentials and gym id, packageProtocol sends all
 * three, and parseProtocol decodes the reply and reports the model or an error to the delegate set
 * by setDelegate.
 */
package com.belmevan.app.android.protocols.version3.gym;

import android.text.TextUtils;

import com.belmevan.app.android.model.version3.GymDetailModel;
import com.belmevan.app.android.protocols.version1.ProtocolBase;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.protocol.HTTP;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ProtocolGetGymDetailInfo extends ProtocolBase {
	static final String CMD = "gym/detailInfo";
	private String userId,token,gymId;
	ProtocolGetGymDetailInfoDelegate delegate;
	public ProtocolGetGymDetailInfo setDelegate(ProtocolGetGymDetailInfoDelegate delegate) {
		this.delegate = delegate;
		return this;
	}
	public void setData(String userId,String token,String gymId) {
		this.userId = userId;
		this.token = token;
		this.gymId = gymId;
	}
	public static interface ProtocolGetGymDetailInfoDelegate {
		void getGymDetailInfoSuccess(GymDetailModel gym);
		void getGymDetailInfoFailed(String errMessage);
	}
	@Override
	public String getUrl() {
		return "https://api.fitclub.example/" + CMD;
	}
	@Override
	public String packageProtocol() {
		List<BasicNameValuePair> params = new LinkedList<BasicNameValuePair>();
		// Unlike the groupon requests, the credential pairs are added even when userId is empty.
		params.add(new BasicNameValuePair("userId", userId));
		params.add(new BasicNameValuePair("token", token));
		params.add(new BasicNameValuePair("gymId", gymId));
		String formString = URLEncodedUtils.format(params, HTTP.UTF_8);
		return formString;
	}
	@Override
	public boolean parseProtocol(String strResponse) {
		// A null or empty reply skips parsing and reports a fixed network-failure message.
		if (!TextUtils.isEmpty(strResponse)) {
			try {
				JSONObject _joRoot = new JSONObject(strResponse);
				int _code = _joRoot.optInt("code");
				String msg = _joRoot.optString("message");
				JSONObject responseObject = _joRoot.optJSONObject("responseObject");
				GymDetailModel gym = new GymDetailModel();
				// Only code 1 is success; other codes pass the server message to the failure
				// callback.
				if (_code == 1) {
					if(responseObject!=null){
						String name = responseObject.optString("gymName");
						// gymId, longitude and latitude stay as the strings the server sent;
						// missing ones become empty strings.
						String gymId = responseObject.optString("gymId");
						String address = responseObject.optString("gymAddress");
						String longitude = responseObject.optString("longitude");
						String latitude = responseObject.optString("latitude");
						JSONArray telAr = responseObject.optJSONArray("gymTelephone");
						ArrayList<String> gymTelephone =  new ArrayList<String>();
						// A missing gymTelephone array yields an empty phone list.
						for (int i = 0; telAr != null && i < telAr.length(); i++) {	
							// getJSONObject throws if an entry is not an object, which aborts the
							// whole parse into the parse-failure callback; an entry without number
							// adds an empty string.
							gymTelephone.add(telAr.getJSONObject(i).optString("number"));
						}
						gym.setName(name);
						gym.setGymId(gymId);
						gym.setAddress(address);
						gym.setLongitude(longitude);
						gym.setLatitude(latitude);
						gym.setGymTelephone(gymTelephone);
					}
				    // Called with an empty model when code is 1 but responseObject is missing.
				    delegate.getGymDetailInfoSuccess(gym);
				} else {
					delegate.getGymDetailInfoFailed(msg);
				}

			} catch (JSONException e) {
				e.printStackTrace();
				delegate.getGymDetailInfoFailed("数据解析失败");
			}

		} else {
			delegate.getGymDetailInfoFailed("获取失败，请检查您的网络连接");
		}
		// false is returned on every path; callers get the data only through the delegate.
		return false;
		
	}

}
