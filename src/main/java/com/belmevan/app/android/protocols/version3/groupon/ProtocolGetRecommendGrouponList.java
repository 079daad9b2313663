/*
 * Fetches the groupons recommended alongside a given groupon and maps each entry into a
 * CourseDetailModel, so groupon data is carried in the course model. setData stores the user and
 * groupon ids, packageProtocol turns them into a form-encoded body, and parseProtocol decodes the
 * reply and reports either the built list or an error message to the delegate, which therefore has
 * to be set first.
 */
package com.belmevan.app.android.protocols.version3.groupon;

import android.text.TextUtils;

import com.belmevan.app.android.model.version3.CourseDetailModel;
import com.belmevan.app.android.model.version3.CoursePropertyModel;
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

public class ProtocolGetRecommendGrouponList extends ProtocolBase {
		static final String CMD = "groupon/recommendList";
		private String userId,token,grouponId;
		ProtocolGetRecommendGrouponListDelegate delegate;
		/**
		 * Returns this to allow chaining; the delegate is called on each outcome of parseProtocol.
		 */
		public ProtocolGetRecommendGrouponList setDelegate(ProtocolGetRecommendGrouponListDelegate delegate) {
			this.delegate = delegate;
			return this;
		}
		public void setData(String userId,String token,String grouponId) {
			this.userId = userId;
			this.token = token;
			this.grouponId = grouponId;
		}
		public static interface ProtocolGetRecommendGrouponListDelegate {
			void getRecommendGrouponListSuccess(ArrayList<CourseDetailModel> results);
			void getRecommendGrouponListFailed(String errMessage);
		}
		@Override
		public String getUrl() {
			return "https://api.fitclub.example/" + CMD;
		}

		@Override
		public String packageProtocol() {
			List<BasicNameValuePair> params = new LinkedList<BasicNameValuePair>();
			// An empty userId leaves out both credential fields; userId has to be non-null because
			// isEmpty is called on it, with "" meaning no user.
			if(!userId.isEmpty()){
				params.add(new BasicNameValuePair("userId", userId));
				params.add(new BasicNameValuePair("token", token));	
			}
			params.add(new BasicNameValuePair("grouponId", grouponId));
			// Pairs are joined in list order, e.g. userId "u1", token "t", grouponId "5" give
			// userId=u1&token=t&grouponId=5.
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
					
					// Only code 1 is success; any other code sends the server message to the
					// failure callback.
					if (_code == 1) {
						// Created before the null checks so a reply without responseObject or a
						// recommend array still hands an empty list to the success callback.
						ArrayList<CourseDetailModel> results = new ArrayList<CourseDetailModel>();
						if(responseObject!= null){
							JSONArray jar = responseObject.optJSONArray("recommend");
							if(jar!=null){
								for (int i = 0; i < jar.length(); i++) {
									JSONObject job = jar.optJSONObject(i);
									CourseDetailModel course = new CourseDetailModel();
									// The groupon id is read as an int and stored as the course
									// id; optInt gives 0 when it is missing.
									course.setCourseId(job.optInt("grouponId"));
									course.setCourseName(job.optString("grouponName"));
									course.setCourseGym(job.optString("gymName"));
									course.setPrice(job.optString("price"));
									course.setDisplayPrice(job.optString("displayPrice"));
									course.setCostPrice(job.optString("costPrice"));
									course.setDisplayCostPrice(job.optString("displayCostPrice"));
									course.setStartTime(job.optString("startTime"));
									course.setEndTime(job.optString("endTime"));
									course.setCommercialDistrict(job.optString("commercialDistrict"));
									course.setDistance(job.optString("distance"));
									course.setNeedInstructor(job.optString("needInstructor"));
									// Rank stays a string here; a missing one becomes an empty
									// string.
									course.setRank(job.optString("rank"));
									course.setCourseImage(job.optString("grouponImage"));
									
									// Each course gets a property model; when the property object
									// is missing the model is attached without any flags set.
									CoursePropertyModel propertyModel = new CoursePropertyModel();
									JSONObject job_property = job.optJSONObject("property");
									if(job_property!=null){
										propertyModel.setIsAuto(job_property.optInt("isAuto"));
										propertyModel.setIsGroup(job_property.optInt("isGroup"));
										propertyModel.setIsTriger(job_property.optInt("isTriger"));
									}
									course.setCoursePropertyModel(propertyModel);
									results.add(course);
								}
							}
						}
					    delegate.getRecommendGrouponListSuccess(results);
					} else {
						delegate.getRecommendGrouponListFailed(msg);
					}

				} catch (JSONException e) {
					e.printStackTrace();
					delegate.getRecommendGrouponListFailed("数据解析失败");
				}

			} else {
				delegate.getRecommendGrouponListFailed("获取失败，请检查您的网络连接");
			}
			// The outcome is delivered through the delegate, and false is returned on every path.
			return false;
			
		}

	}
