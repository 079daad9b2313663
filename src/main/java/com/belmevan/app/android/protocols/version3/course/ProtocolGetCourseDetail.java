/*
 * Fetches one course's details: setData stores the user id, token and course id, packageProtocol
 * encodes them as a URL query string rather than JSON, and parseProtocol turns the JSON reply into
 * a GrouponModel with nested property, comment and gym models before handing it to the delegate.
 * Most fields are read with opt methods, so absent keys become 0 or an empty string instead of
 * errors. Anything that does throw during parsing, such as a malformed course date, is caught and
 * reported as a parse failure, and parseProtocol returns false on every path.
 */
package com.belmevan.app.android.protocols.version3.course;

import android.text.TextUtils;

import com.belmevan.app.android.model.version3.CommentModel;
import com.belmevan.app.android.model.version3.CoursePropertyModel;
import com.belmevan.app.android.model.version3.DisplayCommentModel;
import com.belmevan.app.android.model.version3.EquipmentModel;
import com.belmevan.app.android.model.version3.GrouponModel;
import com.belmevan.app.android.model.version3.GymDetailModel;
import com.belmevan.app.android.model.version3.ImageThumbModel;
import com.belmevan.app.android.protocols.version1.ProtocolBase;
import com.belmevan.app.android.uitl.Utils_6am;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.LinkedList;
import java.util.List;

import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 获取课程详情
 */
public class ProtocolGetCourseDetail extends ProtocolBase {
	
	final static String CMD = "course/detail";

	ProtocolGetCourseDetailDelegate delegate;
	public ProtocolGetCourseDetail setDelegate(ProtocolGetCourseDetailDelegate delegate){
		this.delegate = delegate;
		return this;
	}
	
	// 参数列表
	private String userId;
	private String token;
	private String courseId;
	
	
	/**
	 * userId must not be null, because packageProtocol calls isEmpty on it; an empty one sends the
	 * request without userId and token.
	 */
	public void setData(
			String userId, 
			String token, 
			String courseId)
	{
		this.userId = userId;
		this.token = token;
		this.courseId = courseId;
	}
	
	@Override
	public String getUrl(){
		return "https://api.booking-service.example/course/detail";
	}
	
	@Override
	public String packageProtocol() {
		List<BasicNameValuePair> params = new LinkedList<BasicNameValuePair>();	
		// Example: userId "u1", token "t", courseId "12" give userId=u1&token=t&courseId=12; with
		// userId "" only courseId=12 is sent, even if a token is set.
		if(!userId.isEmpty()){
			params.add(new BasicNameValuePair("userId", userId));
			params.add(new BasicNameValuePair("token", token));
		}
		
		params.add(new BasicNameValuePair("courseId", courseId));
		// Pairs are joined in insertion order with & and each name and value is form-encoded as
		// UTF-8.
		return URLEncodedUtils.format(params, "UTF-8");
	}
	

	@Override
	public boolean parseProtocol(String strResponse) {
		if (!TextUtils.isEmpty(strResponse)){
			try{
				JSONObject _joRoot = new JSONObject(strResponse);
				int code = _joRoot.optInt("code");
				String msg = _joRoot.optString("message");
				JSONObject responseObject = _joRoot.optJSONObject("responseObject");
				
				// Created before the code check, so a success reply with no responseObject still
				// delivers an empty GrouponModel to the success callback.
				GrouponModel groupon = new GrouponModel();
				if (code == 1){
					if (responseObject != null){
						
						// The course id is read as an int into grouponId; a non-numeric id becomes
						// 0.
						int grouponId = responseObject.optInt("courseId");
						String grouponName = responseObject.optString("courseName");
						
						
						String subtitle = responseObject.optString("stopBookingTime");
						// The stop-booking time is prefixed with a fixed label and stored as the
						// remaining-time text, so with the key absent the text is the label alone.
						subtitle = "截止日期至：" + subtitle;
						
						int costPrice = responseObject.optInt("costPrice");
						int price = responseObject.optInt("price");
						String cal = responseObject.optString("courseDate");
						String startTime = responseObject.optString("startTime");
						String endTime = responseObject.optString("endTime");
						Calendar calendar = Calendar.getInstance();
						// courseDate must split on - into at least three numeric parts, year,
						// month and day; otherwise parseInt or the array index throws and the
						// whole reply is reported as a parse failure. The month is reduced by 1
						// because Calendar months start at 0.
						calendar.set(Calendar.YEAR, Integer.parseInt(cal.split("-")[0]));
						calendar.set(Calendar.MONTH, Integer.parseInt(cal.split("-")[1]) - 1);
						calendar.set(Calendar.DATE, Integer.parseInt(cal.split("-")[2]));
						// The display text is the month and day parts as given with Chinese month
						// and day markers, the weekday from Utils_6am.getChineseWeek for the
						// computed DAY_OF_WEEK, and the start and end times joined by -.
						String date = cal.split("-")[1] + "月" + cal.split("-")[2] + "日" + "(" + Utils_6am.getChineseWeek(calendar.get(Calendar.DAY_OF_WEEK)) + ")" + startTime + "-"
								+ endTime;
						String displayPrice = responseObject.optString("displayPrice");
						String displayCostPrice = responseObject.optString("displayCostPrice");
						int canPurchase = responseObject.optInt("canPurchase");
						int canDrawback = responseObject.optInt("canDrawback");
						int isFavorite = responseObject.optInt("isFavorite");
						String introduction = responseObject.optString("introduction");
						String introductionDetail = responseObject.optString("categoryDescription");
						
						String needInstructor = responseObject.optString("needInstructor");
						
						JSONArray imgAr = responseObject.optJSONArray("headImag");
						// Left as an empty list when headImag is absent; otherwise built by
						// Utils_6am.getStringArrayList with the url key.
						ArrayList<String> headImag = new ArrayList<String>();
						if(imgAr != null){
							headImag=Utils_6am.getStringArrayList(imgAr, "url");
						}
						
						JSONArray trianAr = responseObject.optJSONArray("transitionImag");
						ArrayList<String> transitionImag = new ArrayList<String>();
						if(trianAr != null){
							transitionImag=Utils_6am.getStringArrayList(trianAr, "url");
						}

						String useTips = responseObject.optString("useTips"); // 使用提示
						
						CoursePropertyModel coursePropertyModel = new CoursePropertyModel();
						
						JSONObject job_property=responseObject.optJSONObject("property");
						if(job_property != null){
							// Each flag is first read as a string so that an absent or empty value
							// stays 0; a present value is then read as an int, and optInt also
							// yields 0 if it is not numeric.
							String isAutoS = job_property.optString("isAuto");
							int isAutoI = 0;
							if(isAutoS != null && !isAutoS.isEmpty()){
								isAutoI = job_property.optInt("isAuto");
							}
							String isGroupS = job_property.optString("isGroup");
							int isGroupI = 0;
							if(isGroupS != null && !isGroupS.isEmpty()){
								isGroupI = job_property.optInt("isGroup");
							}
							
							String isTrigerS = job_property.optString("isTriger");
							int isTrigerI = 0;
							if(isTrigerS != null && !isTrigerS.isEmpty()){
								isTrigerI = job_property.optInt("isTriger");
							}
							
							String isLimitS = job_property.optString("isLimit");
							int isLimitI = 0;
							if(isLimitS != null && !isLimitS.isEmpty()){
								isLimitI = job_property.optInt("isLimit");
							}
							coursePropertyModel.setIsAuto(isAutoI);
							coursePropertyModel.setIsGroup(isGroupI);
							coursePropertyModel.setIsTriger(isTrigerI);
							coursePropertyModel.setIsLimit(isLimitI);
						}
						
						// Without a comments object this model keeps whatever defaults
						// CommentModel has, and it is still attached to the groupon.
						CommentModel comments = new CommentModel();
						JSONObject job_comment = responseObject.optJSONObject("comments");
						if(job_comment != null){
							int count = job_comment.optInt("count");
							String rank = job_comment.optString("rank");
							
							DisplayCommentModel displayCommentModel = new DisplayCommentModel();
	
							JSONObject job_dcm = job_comment.optJSONObject("displayComment");
							if(job_dcm != null){
								displayCommentModel.setCommentUser(job_dcm.optString("userName"));
								
								displayCommentModel.setRank(job_dcm.optString("rank"));
								displayCommentModel.setCommentContent(job_dcm.optString("commentContent"));
								displayCommentModel.setCommentDate(job_dcm.optString("commentDate"));
								
								// The thumbnail model is attached even when commentUserProfile is
								// absent, with its fields left unset.
								ImageThumbModel imageThumbModel = new ImageThumbModel();
								JSONObject job_cupm = job_dcm.optJSONObject("commentUserProfile");
								if(job_cupm != null){
									imageThumbModel.setThumbnailImage(job_cupm.optString("thumbnailImage"));
									imageThumbModel.setImage(job_cupm.optString("image"));
								}
								displayCommentModel.setImageThumbModel(imageThumbModel);
							}
							
							comments.setCount(count);
							
							// An empty comment rank, including a missing key, is stored as "0".
							if(rank.isEmpty()){
								comments.setRank("0");
							}else{
								comments.setRank(rank);
							}
							
							comments.setDisplayCommentModel(displayCommentModel);
						}
						
						GymDetailModel gym = new GymDetailModel();
						JSONObject job_gym = responseObject.optJSONObject("gym");
						if(job_gym != null){
							String name = job_gym.optString("gymName");
							String gymId = job_gym.optString("gymId");
							String rank = job_gym.optString("rank");
							// A missing or empty gym rank becomes "0", as for the comment rank.
							if(rank.isEmpty() || (rank == null) ){
								rank = "0";
							}
							String address = job_gym.optString("gymAddress");
							String longitude = job_gym.optString("longitude");
							String latitude = job_gym.optString("latitude");
							JSONArray telAr = job_gym.optJSONArray("gymTelephone");
							// Telephone numbers are read by Utils_6am.getStringArrayList with the
							// number key, or left as an empty list when the array is absent.
							ArrayList<String> gymTelephone=telAr != null ? Utils_6am.getStringArrayList(telAr, "number") : new ArrayList<String>();
							JSONArray imaAr = job_gym.optJSONArray("images");
							ArrayList<String> images=Utils_6am.getStringArrayList(imaAr, "url");
							EquipmentModel equipmentModel = new EquipmentModel();
							// getJSONObject, unlike the opt lookups, throws when equipment is
							// absent or not an object, so such a gym turns the whole reply into a
							// parse failure.
							JSONObject job_equip = job_gym.getJSONObject("equipment");
							equipmentModel.setWifi(job_equip.optInt("wifi"));
							equipmentModel.setShower(job_equip.optInt("shower"));
							equipmentModel.setLock(job_equip.optInt("lock"));
							
							gym.setName(name);
							gym.setGymId(gymId);
							gym.setRank(rank);
							gym.setAddress(address);
							gym.setLongitude(longitude);
							gym.setLatitude(latitude);
							gym.setGymTelephone(gymTelephone);
							gym.setImages(images);
							gym.setEquipmentModel(equipmentModel);
						}
						
						// All parsed values, including the models left at their defaults, are
						// copied onto the groupon from here on.
						groupon.setGrouponId(grouponId);
						if (subtitle != null) {
							groupon.setGourponRemainTime(subtitle);
						}

						if (grouponName != null) {
							groupon.setGrouponName(grouponName);
						}
						
						if (date != null) {
							groupon.setDate(date);
						}

						groupon.setPrice(price);
						
						groupon.setCostPrice(costPrice);
						
						if (displayPrice != null) {
							groupon.setDisplayPrice(displayPrice);
						}

						if (displayCostPrice != null) {
							groupon.setDisplayCostPrice(displayCostPrice);
						}

						groupon.setCanPurchase(canPurchase);
						
						groupon.setIsFavorite(isFavorite);
						
						if (useTips != null) {
							groupon.setUseTips(useTips);
						}
						
						groupon.setNeedInstructor(needInstructor);
						
						// 设置课程介绍
						if (introduction != null) {
							groupon.setIntroduction(introduction);
						}
						// 设置课程详细介绍
						if (introductionDetail != null) {
							groupon.setIntroductionDetail(introductionDetail);
						}
						
						groupon.setCanDrawback(canDrawback);
						
						if (headImag != null) {
							groupon.setHeadImag(headImag);
						}
						
						if (transitionImag != null) {
							groupon.setTransitionImag(transitionImag);
						}
						
						if (coursePropertyModel != null) {
							groupon.setCoursePropertyModel(coursePropertyModel);
						}
						
						// 是否设置评论
						if (comments != null) {
							groupon.setComments(comments);
						}
						// 是否设置 场馆
						if (gym != null) {
							groupon.setGym(gym);
						}
						
					}
					// On code 1 the success callback receives a GrouponModel, filled or empty; any
					// other code sends the server's message to the failure callback.
					delegate.getDetailInfoSuccess(groupon);
				}else{             
					delegate.getDetailInfoFailed(msg);
				}
			}catch(Exception e){
				e.printStackTrace();
				// This catch covers every exception, not only JSON errors, so date parsing and
				// equipment failures also end here with the fixed parse-failure message.
				delegate.getDetailInfoFailed("数据解析失败");
			}
		}else{
			// A null or empty response never reaches parsing and is reported with a fixed
			// network-error message.
			delegate.getDetailInfoFailed("获取失败，请检查您的网络连接");
		}
		return false;
	}

	public interface ProtocolGetCourseDetailDelegate {
		void getDetailInfoSuccess(GrouponModel groupon);
		void getDetailInfoFailed(String result);    
	}

}
