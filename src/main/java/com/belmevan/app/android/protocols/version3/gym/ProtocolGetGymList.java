/*
 * Lists gyms in a city relative to a given position, turning each JSON entry into a NearbyGymModel
 * with phone numbers, a single gym type and an image pair. setData stores the city code and
 * coordinates, packageProtocol sends them without any user credentials, and parseProtocol builds
 * the list and passes it or an error message to the delegate, so setDelegate must be called before
 * a reply is parsed.
 */
package com.belmevan.app.android.protocols.version3.gym;

import android.text.TextUtils;

import com.belmevan.app.android.model.version3.ImageThumbModel;
import com.belmevan.app.android.model.version3.NearbyGymModel;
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

public class ProtocolGetGymList extends ProtocolBase {
	static final String CMD = "gym/list";
	private String cityCode;
	private double longitude,latitude;
	ProtocolGetGymListDelegate delegate;
	public ProtocolGetGymList setDelegate(ProtocolGetGymListDelegate delegate) {
		this.delegate = delegate;
		return this;
	}
	public void setData(String cityCode,double longitude,double latitude) {
		this.cityCode = cityCode;
		this.longitude = longitude;
		this.latitude = latitude;
	}
	public static interface ProtocolGetGymListDelegate {
		void getGymListSuccess(ArrayList<NearbyGymModel> gymList);
		void getGymListFailed(String errMessage);
	}
	@Override
	public String getUrl() {
		return "https://api.fitclub.example/" + CMD;
	}
	@Override
	public String packageProtocol() {
		List<BasicNameValuePair> params = new LinkedList<BasicNameValuePair>();
		params.add(new BasicNameValuePair("cityCode", cityCode));
		// Concatenation uses Double.toString, e.g. 121.5 becomes "121.5" and a whole value 30
		// becomes "30.0".
		params.add(new BasicNameValuePair("longitude", this.longitude+""));
		params.add(new BasicNameValuePair("latitude", this.latitude+""));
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
				// Created up front so that a success without responseObject or gymList still
				// passes an empty list.
				ArrayList<NearbyGymModel> gyms = new ArrayList<NearbyGymModel>();
				if (_code == 1) {
					if(responseObject!=null){
						JSONArray jar = responseObject.optJSONArray("gymList");
						if(jar!=null){
							for (int i = 0; i < jar.length(); i++) {
								JSONObject job = jar.optJSONObject(i);
								NearbyGymModel gym = new NearbyGymModel();
								// optInt gives 0 for a missing gymId, and optDouble gives NaN for
								// missing coordinates, which the model then stores.
								int gymId = job.optInt("gymId");
								String gymName = job.optString("gymName");
								String gymAddress = job.optString("gymAddress");
								double longitude = job.optDouble("longitude");
								double latitude = job.optDouble("latitude");
								String distance = job.optString("distance");
								String cityCode = job.optString("cityCode");
								String commercialDistrict = job.optString("commercialDistrict");
								String gymType = job.optString("gymType");
								JSONArray telAr = job.optJSONArray("gymTelephone");
								ArrayList<String> gymTelephone =  new ArrayList<String>();
								if(telAr!=null){
									// getJSONObject throws if an entry is not an object, aborting
									// the whole list into the parse-failure callback rather than
									// skipping that gym.
									for (int j = 0; j < telAr.length(); j++) {	
										gymTelephone.add(telAr.getJSONObject(j).optString("number"));
									}
								}
								// only the first of several comma-separated types is kept
								if(gymType.contains(",")){
									// e.g. "3,7" becomes "3"; a value without a comma, including
									// an empty string, is kept whole.
									gymType = gymType.split(",")[0];
								}
								JSONObject job_img = job.optJSONObject("image");
								// An image model is attached to each gym; when the image object is
								// missing neither image field is set.
								ImageThumbModel imageThumbModel = new ImageThumbModel();
								if(job_img != null){
									imageThumbModel.setThumbnailImage(job_img.optString("thumbnailImage"));
									imageThumbModel.setImage(job_img.optString("image"));
								}
								gym.setGymId(gymId);
								gym.setGymName(gymName);
								gym.setGymAddress(gymAddress);
								gym.setLongitude(longitude);
								gym.setLatitude(latitude);
								gym.setDistance(distance);
								gym.setCityCode(cityCode);
								gym.setGymTelephone(gymTelephone);
								if(gymType != null){
									gym.setGymType(gymType);									
								}else{
									gym.setGymType("20");
								}
								gym.setCommercialDistrict(commercialDistrict);
								gym.setImageThumbModel(imageThumbModel);
								gyms.add(gym);
							}
						}
					}
				    // Reached for any code-1 reply, so the delegate may receive an empty list.
				    delegate.getGymListSuccess(gyms);
				} else {
					delegate.getGymListFailed(msg);
				}

			} catch (JSONException e) {
				// Malformed JSON is reported through the delegate with a fixed parse-failure
				// message.
				e.printStackTrace();
				delegate.getGymListFailed("数据解析失败");
			}

		} else {
			delegate.getGymListFailed("获取失败，请检查您的网络连接");
		}
		// false is returned on every path; the gym list reaches callers only through the delegate.
		return false;
		
	}

}
