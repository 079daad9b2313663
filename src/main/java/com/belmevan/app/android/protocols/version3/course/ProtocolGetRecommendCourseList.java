/*
 * Asks course/recommend for courses recommended alongside one given course and passes them to a
 * delegate. After setDelegate and setData, packageProtocol form-encodes the login pair and the
 * course id. parseProtocol reads the recommend array into CourseDetailModel objects. Outcomes map
 * to the delegate's methods as in the list requests: an empty reply, unparsable JSON, or a code
 * other than 1 fails, and code 1 succeeds.
 */
package com.belmevan.app.android.protocols.version3.course;

import android.text.TextUtils;

import com.belmevan.app.android.model.version3.CourseDetailModel;
import com.belmevan.app.android.model.version3.CoursePropertyModel;
import com.belmevan.app.android.protocols.version1.ProtocolBase;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.protocol.HTTP;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ProtocolGetRecommendCourseList extends ProtocolBase {
	ProtocolGetRecommendCourseListDelegate delegate;
	static final String CMD = "course/recommend";

	private String userId;
	private String token;
	private String courseId;
	
	/**
	 * Returns this so setData can follow in the same statement.
	 */
	public ProtocolGetRecommendCourseList setDelegate(ProtocolGetRecommendCourseListDelegate delegate) {
		this.delegate = delegate;
		return this;
	}
	
	/**
	 * Must run before packageProtocol; userId must be non-null because packageProtocol calls
	 * isEmpty on it.
	 */
	public void setData(String userId, String token, String courseId) {
		this.userId = userId;
		this.token = token;
		this.courseId = courseId;
	}
	
	@Override
	public String getUrl() {
		return "https://api.fitness.example/" + CMD;
	}

	@Override
	public String packageProtocol() {
		List<NameValuePair> params = new LinkedList<NameValuePair>();
		// An empty userId omits both userId and token.
		if (!this.userId.isEmpty()){
			params.add(new BasicNameValuePair("userId",this.userId));
			params.add(new BasicNameValuePair("token",this.token));
		}
		// courseId is sent unconditionally. For example, userId "7", token "t" and courseId "12"
		// give userId=7&token=t&courseId=12.
		params.add(new BasicNameValuePair("courseId",this.courseId));
		return URLEncodedUtils.format(params, HTTP.UTF_8);
	}

	@Override
	public boolean parseProtocol(String strResponse) {
		if (!TextUtils.isEmpty(strResponse)) {
			try {
				JSONObject _joRoot = new JSONObject(strResponse);
				int _code = _joRoot.optInt("code");
				String msg = _joRoot.optString("message");
				JSONObject responseObject = _joRoot.optJSONObject("responseObject");
				// A missing code reads as 0 and fails; the message is then whatever the reply's
				// message holds, or empty.
				if (_code == 1) {
					ArrayList<CourseDetailModel> results = new ArrayList<CourseDetailModel>();
					JSONArray jar;
					JSONObject job;
					if (responseObject != null){
						// The list comes from recommend rather than search. A missing
						// responseObject or array yields an empty success list.
						jar = responseObject.optJSONArray("recommend");
						for (int i = 0; jar != null && i < jar.length(); i++) {
							job = jar.optJSONObject(i);
							CourseDetailModel course = new CourseDetailModel();
							course.setCourseId(job.optInt("courseId"));
							course.setCourseName(job.optString("courseName"));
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
							course.setRank(job.optString("rank"));
							course.setCourseImage(job.optString("courseImage"));
							
							CoursePropertyModel propertyModel = new CoursePropertyModel();
							JSONObject job_property = job.optJSONObject("property");
							if (job_property != null){
								
								// The flags are read with optInt directly, so an absent or
								// non-numeric value gives 0, the same result as the guarded reads
								// in the list protocols.
								propertyModel.setIsAuto(job_property.optInt("isAuto"));
								propertyModel.setIsGroup(job_property.optInt("isGroup"));
								propertyModel.setIsTriger(job_property.optInt("isTriger"));
							}
							// Every course gets a property model, even without a property object
							// in the reply.
							course.setCoursePropertyModel(propertyModel);
							
							results.add(course);
						}
					}
					
					delegate.getRecommendCourseListSuccess(results);
					
				}else {
					delegate.getRecommendCourseListFailed(msg);
				}		    	
			} catch (JSONException e) {
				e.printStackTrace();
				delegate.getRecommendCourseListFailed("数据解析失败");
			} 
	    	
    	}else {
    		delegate.getRecommendCourseListFailed("获取失败，请检查您的网络连接");
    	}
		// The return value is false on every path; callers learn the outcome from the delegate.
		return false;
	}

	public interface ProtocolGetRecommendCourseListDelegate {

		public abstract void getRecommendCourseListFailed(String msg);

		public abstract void getRecommendCourseListSuccess(ArrayList<CourseDetailModel> courses);

	}
}
