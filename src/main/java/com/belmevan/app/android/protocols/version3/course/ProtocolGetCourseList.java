/*
 * Requests one page of courses from the course/list endpoint and passes the decoded courses to a
 * delegate. A caller sets the delegate and calls setData first. packageProtocol then turns the
 * stored fields into a UTF-8 form-encoded string, and parseProtocol turns the JSON reply into
 * CourseDetailModel objects. Each handled outcome of parseProtocol ends in one call to the
 * delegate, either success or failed.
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

public class ProtocolGetCourseList extends ProtocolBase {
	/**
	 * Receives the parse result. parseProtocol calls it on every path, so it must be set before a
	 * reply is parsed.
	 */
	ProtocolGetCourseListDelegate delegate;
	static final String CMD = "course/list";

	private String userId;
	private String token;
	private int pageStart;
	private int pageSize;
	private int needInstructor;
	/**
	 * Both coordinates are sent only when non-zero, so 0 acts as "no location" for each of them
	 * separately.
	 */
	private double nearbyLogtitude;
	private double nearbyLatitude;
	private String courseDate;
	private String cityCode;

	
	/**
	 * Returns this, so new ProtocolGetCourseList().setDelegate(d).setData(...) can be written in
	 * one chain; setData returns void, so the chain ends there.
	 */
	public ProtocolGetCourseList setDelegate(ProtocolGetCourseListDelegate delegate) {
		this.delegate = delegate;
		return this;
	}
	
	public void setData(String userId, String token, int pageStart, int pageSize, int needInstructor, double nearbyLogtitude, double nearbyLatitude,String courseDate,String cityCode) {
		this.userId = userId;
		this.token = token;
		this.pageStart = pageStart;
		this.pageSize = pageSize;
		this.needInstructor = needInstructor;
		this.nearbyLogtitude = nearbyLogtitude;
		this.nearbyLatitude = nearbyLatitude;
		this.courseDate = courseDate;
		this.cityCode = cityCode;
	}
	
	@Override
	public String getUrl() {
		return "https://api.fitness.example/" + CMD;
	}

	/**
	 * Parameters go out in a fixed order. For example, userId "7", token "t", page 0 of size 10,
	 * needInstructor 1, no location, courseDate "d" and cityCode "c" give
	 * userId=7&token=t&pageStart=0&pageSize=10&needInstructor=1&courseDate=d&cityCode=c.
	 */
	@Override
	public String packageProtocol() {
		List<NameValuePair> params = new LinkedList<NameValuePair>();
		// userId must be non-null here because isEmpty is called on it. An empty userId drops both
		// userId and token, so a request without a login carries neither.
		if (!this.userId.isEmpty()){
			params.add(new BasicNameValuePair("userId",this.userId));
			params.add(new BasicNameValuePair("token",this.token));
		}
		params.add(new BasicNameValuePair("pageStart",this.pageStart+""));
		params.add(new BasicNameValuePair("pageSize",this.pageSize+""));
		params.add(new BasicNameValuePair("needInstructor",this.needInstructor+""));
		if (this.nearbyLogtitude!=0)
			params.add(new BasicNameValuePair("nearbyLogtitude",this.nearbyLogtitude+""));
		if (this.nearbyLatitude!=0)
			params.add(new BasicNameValuePair("nearbyLatitude",this.nearbyLatitude+""));
		params.add(new BasicNameValuePair("courseDate",this.courseDate+""));
		params.add(new BasicNameValuePair("cityCode",this.cityCode+""));
		return URLEncodedUtils.format(params, HTTP.UTF_8);
	}

	@Override
	public boolean parseProtocol(String strResponse) {
		if (!TextUtils.isEmpty(strResponse)) {
			try {
				JSONObject _joRoot = new JSONObject(strResponse);
				// optInt yields 0 when code is missing or not numeric, so such replies take the
				// failure branch; only 1 counts as success.
				int _code = _joRoot.optInt("code");
				String msg = _joRoot.optString("message");
				JSONObject responseObject = _joRoot.optJSONObject("responseObject");
				if (_code == 1) {
					ArrayList<CourseDetailModel> results = new ArrayList<CourseDetailModel>();
					JSONArray jar;
					JSONObject job;
					// A missing responseObject or search array still reports success, with an
					// empty list.
					if (responseObject != null){
						jar = responseObject.optJSONArray("search");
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
							
							// Every course gets a property model, even when the reply has no
							// property object; in that case none of the model's setters are
							// called.
							CoursePropertyModel propertyModel = new CoursePropertyModel();
							JSONObject job_property = job.optJSONObject("property");
							if (job_property != null){
								
								// optString gives an empty string when the key is absent, so each
								// flag stays 0 unless a value is present. optInt then reads a
								// number or a numeric string.
								String isAutoS = job_property.optString("isAuto");
								int isAutoI = 0;
								if (null!= isAutoS && !isAutoS.isEmpty())
									isAutoI = job_property.optInt("isAuto");
								String isGroupS = job_property.optString("isGroup");
								int isGroupI = 0;
								if (null!= isGroupS && !isGroupS.isEmpty())
									isGroupI = job_property.optInt("isGroup");
								String isTrigerS = job_property.optString("isTriger");
								int isTrigerI = 0;
								if (null!= isTrigerS && !isTrigerS.isEmpty())
									isTrigerI = job_property.optInt("isTriger");
								
								propertyModel.setIsAuto(isAutoI);
								propertyModel.setIsGroup(isGroupI);
								propertyModel.setIsTriger(isTrigerI);
							}
							course.setCoursePropertyModel(propertyModel);
							results.add(course);
						}
					}
					
					delegate.getCourseListSuccess(results);
					
				}else {
					delegate.getCourseListFailed(msg);
				}		    	
			} catch (JSONException e) {
				e.printStackTrace();
				delegate.getCourseListFailed("数据解析失败");
			} 
	    	
    	}else {
    		delegate.getCourseListFailed("获取失败，请检查您的网络连接");
    	}
		// The result travels only through the delegate; the return value is false on every path.
		return false;
	}

	public interface ProtocolGetCourseListDelegate {

		public abstract void getCourseListFailed(String msg);

		public abstract void getCourseListSuccess(ArrayList<CourseDetailModel> courses);

	}
}
