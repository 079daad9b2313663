/*
 * Requests one page of courses from course/filterList, narrowed by optional filters, and passes
 * the decoded courses to a delegate. setData fills the paging, login, location, date and city
 * fields, and the individual setters fill the filter fields. packageProtocol sends each filter
 * only when its value differs from a fixed "no filter" value. parseProtocol reads the search array
 * into CourseDetailModel objects in the same way ProtocolGetCourseList does, and reports to the
 * delegate.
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

public class ProtocolGetFilterCourseList extends ProtocolBase {
	ProtocolGetFilterCourseListDelegate delegate;
	static final String CMD = "course/filterList";

	private String userId;
	private String token;
	private String courseDate;
	private int pageStart;
	private int pageSize;
	private String courseTypes;//multiple :1,2,3
	private String commercialDistrictId;
	private String startTime;
	private String endTime;
	private double nearbyLogtitude;
	private double nearbyLatitude;
	private String trainCategoryId;
	private String hasWifi;//0,1
	private String haslock;
	private String hasShower;
	private int needInstructor;
	/**
	 * Prices are held as whole-unit text. packageProtocol appends two zeros before sending them.
	 */
	private String minPrice;
	private String maxPrice;
	private String isAuto;//0 not ,1 yes
	private String isGroup;//0 not,1 yes
	private String isTriger;//0 not,1 yes
	private String cityCode;
	
	public ProtocolGetFilterCourseList setDelegate(ProtocolGetFilterCourseListDelegate delegate) {
		this.delegate = delegate;
		return this;
	}
	
	/**
	 * Fills only nine of the fields. The string filters it leaves untouched must each be given a
	 * non-null value through their setters before packageProtocol runs, because it calls equals or
	 * isEmpty on every one of them.
	 */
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
	public void setUserId(String userId) {
		this.userId = userId;
	}
	public void setToken(String token) {
		this.token = token;
	}
	public void setCourseDate(String courseDate) {
		this.courseDate = courseDate;
	}

	public void setPageStart(int pageStart) {
		this.pageStart = pageStart;
	}

	public void setPageSize(int pageSize) {
		this.pageSize = pageSize;
	}

	public void setCourseTypes(String courseTypes) {
		this.courseTypes = courseTypes;
	}

	public void setCommercialDistrictId(String commercialDistrictId) {
		this.commercialDistrictId = commercialDistrictId;
	}

	public void setStartTime(String startTime) {
		this.startTime = startTime;
	}

	public void setEndTime(String endTime) {
		this.endTime = endTime;
	}

	public void setNearbyLogtitude(double nearbyLogtitude) {
		this.nearbyLogtitude = nearbyLogtitude;
	}

	public void setNearbyLatitude(double nearbyLatitude) {
		this.nearbyLatitude = nearbyLatitude;
	}

	public void setTrainCategoryId(String trainCategoryId) {
		this.trainCategoryId = trainCategoryId;
	}

	public void setHasWifi(String hasWifi) {
		this.hasWifi = hasWifi;
	}

	public void setHaslock(String haslock) {
		this.haslock = haslock;
	}

	public void setHasShower(String hasShower) {
		this.hasShower = hasShower;
	}

	public void setMinPrice(String minPrice) {
		this.minPrice = minPrice;
	}

	public void setMaxPrice(String maxPrice) {
		this.maxPrice = maxPrice;
	}

	public void setIsAuto(String isAuto) {
		this.isAuto = isAuto;
	}

	public void setIsGroup(String isGroup) {
		this.isGroup = isGroup;
	}

	public void setIsTriger(String isTriger) {
		this.isTriger = isTriger;
	}

	@Override
	public String getUrl() {
		return "https://api.fitness.example/" + CMD;
	}

	/**
	 * Each filter has a value meaning "not set" that keeps it out of the request: "0" for type and
	 * district, empty for times and city, 0 for coordinates, "2" for the yes/no flags, and "1" or
	 * "1000+" for the price ends.
	 */
	@Override
	public String packageProtocol() {
		List<NameValuePair> params = new LinkedList<NameValuePair>();
		// userId must be non-null. An empty userId sends neither userId nor token.
		if (!this.userId.isEmpty()){
			params.add(new BasicNameValuePair("userId",this.userId));
			params.add(new BasicNameValuePair("token",this.token));
		}
		params.add(new BasicNameValuePair("courseDate",this.courseDate+""));
		params.add(new BasicNameValuePair("pageStart",this.pageStart+""));
		params.add(new BasicNameValuePair("pageSize",this.pageSize+""));
		params.add(new BasicNameValuePair("needInstructor",this.needInstructor+""));
		// "0" is the code of the leading entry that ProtocolGetCourseType adds, so choosing that
		// entry sends no courseTypes. Any other value, such as a list "1,3", is sent as is.
		if (!this.courseTypes.equals("0"))
			params.add(new BasicNameValuePair("courseTypes",this.courseTypes+""));
		if (!this.commercialDistrictId.equals("0"))
			params.add(new BasicNameValuePair("commercialDistrictId",this.commercialDistrictId+""));
		// An empty start or end time leaves that end of the time range open.
		if (!this.startTime.isEmpty())
			params.add(new BasicNameValuePair("startTime",this.startTime+""));
		if (!this.endTime.isEmpty())
			params.add(new BasicNameValuePair("endTime",this.endTime+""));
		if (this.nearbyLogtitude!=0)
			params.add(new BasicNameValuePair("nearbyLogtitude",this.nearbyLogtitude+""));
		if (this.nearbyLatitude!=0)
			params.add(new BasicNameValuePair("nearbyLatitude",this.nearbyLatitude+""));
		// For the three facility flags and the three property flags, "2" means skip; "0" and "1"
		// are sent.
		if (!this.hasWifi.equals("2"))//Wifi 
			params.add(new BasicNameValuePair("hasWifi",this.hasWifi+""));
		if (!this.haslock.equals("2"))//lock
			params.add(new BasicNameValuePair("haslock",this.haslock+""));
		if (!this.hasShower.equals("2"))//shower
			params.add(new BasicNameValuePair("hasShower",this.hasShower+""));
		// Two zeros are appended to the text, so minPrice "30" is sent as 3000 and maxPrice "200"
		// as 20000. minPrice "1" and maxPrice "1000+" are the open ends and are left out.
		if (!this.minPrice.equals("1"))//price
			params.add(new BasicNameValuePair("minPrice",this.minPrice+"00"));
		if (!this.maxPrice.equals("1000+"))//price
			params.add(new BasicNameValuePair("maxPrice",this.maxPrice+"00"));
		if (!this.isAuto.equals("2"))//isAuto
			params.add(new BasicNameValuePair("isAuto",this.isAuto+""));
		if (!this.isGroup.equals("2"))//isGroup
			params.add(new BasicNameValuePair("isGroup",this.isGroup+""));
		if (!this.isTriger.equals("2"))//isTriger
			params.add(new BasicNameValuePair("isTriger",this.isTriger+""));
		
		// Left out when empty; ProtocolGetCourseList always sends cityCode.
		if (!this.cityCode.isEmpty())//cityCode
			params.add(new BasicNameValuePair("cityCode",this.cityCode+""));
		
		return URLEncodedUtils.format(params, HTTP.UTF_8);
	}

	/**
	 * Any code other than 1 (including a missing code, read as 0), an empty reply, or unparsable
	 * JSON goes to getCourseListFailed. Code 1 goes to getCourseListSuccess.
	 */
	@Override
	public boolean parseProtocol(String strResponse) {
		if (!TextUtils.isEmpty(strResponse)) {
			try {
				JSONObject _joRoot = new JSONObject(strResponse);
				int _code = _joRoot.optInt("code");
				String msg = _joRoot.optString("message");
				JSONObject responseObject = _joRoot.optJSONObject("responseObject");
				if (_code == 1) {
					ArrayList<CourseDetailModel> results = new ArrayList<CourseDetailModel>();
					JSONArray jar;
					JSONObject job;
					if (responseObject != null){
						jar = responseObject.optJSONArray("search");
						// With no search array, success is still reported, with an empty list.
						if (jar != null)
							for (int i = 0; i < jar.length(); i++) {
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
								course.setRank(job.optString("rank"));
								course.setNeedInstructor(job.optString("needInstructor"));
								course.setCourseImage(job.optString("courseImage"));
								
								CoursePropertyModel propertyModel = new CoursePropertyModel();
								JSONObject job_property = job.optJSONObject("property");
								if (job_property != null){
									
									// An absent flag comes back as an empty string and stays 0. A
									// present value is read by optInt.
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
								// Attached even when the reply has no property object, in which
								// case its setters are not called.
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
		// The outcome goes only to the delegate; false is returned on every path.
		return false;
	}

	public interface ProtocolGetFilterCourseListDelegate {

		public abstract void getCourseListFailed(String msg);

		public abstract void getCourseListSuccess(ArrayList<CourseDetailModel> courses);

	}
}
