/*
 * Submits a comment on a course: setData stores the user id, token, course id, comment text, order
 * id, rank and anonymity flag, packageProtocol writes all seven into a JSON body, and
 * parseProtocol passes the server's message to the delegate's success or failure callback. A
 * delegate must be set before parseProtocol runs.
 */
package com.belmevan.app.android.protocols.version3.course;

import android.text.TextUtils;

import com.belmevan.app.android.protocols.version1.ProtocolBase;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 添加课程评论
 */
public class ProtocolAddCourseComment extends ProtocolBase {

	
	final static String CMD = "course/comments";

	ProtocolAddCourseCommentDelegate delegate;
	public ProtocolAddCourseComment setDelegate(ProtocolAddCourseCommentDelegate delegate){
		this.delegate = delegate;
		return this;
	}
	
	// 参数列表
	private String userId;
	private String token;            
	private String courseId;       
	private String comment;           
	private String orderId;
	private int rank;
	private int isAnonymous;          
	
	public void setData(
			String userId, 
			String token, 
			String courseId,           
			String comment,          
			String orderId, 
			int rank,        
			int isAnonymous         
			){
		this.userId = userId;
		this.token = token;
		this.courseId = courseId;          
		this.comment = comment;           
		this.orderId = orderId;  
		this.rank = rank;         
		this.isAnonymous = isAnonymous;    
	}
	
	@Override
	public String getUrl(){
		return "https://api.booking-service.example/course/comments";
	}
	
	@Override
	public String packageProtocol() {
		JSONObject _joRequest = new JSONObject();		
		try{			
			// Unlike the notification settings request, every value is put even when it is 0, so
			// rank 0 and isAnonymous 0 are sent as such.
			_joRequest.put("userId", userId);
			_joRequest.put("token", token);
			_joRequest.put("courseId", courseId);
			_joRequest.put("comment", comment);
			_joRequest.put("orderId", orderId);
			_joRequest.put("rank", rank);
			_joRequest.put("isAnonymous", isAnonymous);
		}
		catch (Exception e){
			e.printStackTrace();
		}	
		return _joRequest.toString();
	}
	

	@Override
	public boolean parseProtocol(String strResponse) {
		if (!TextUtils.isEmpty(strResponse)){
			try{
				JSONObject _joRoot = new JSONObject(strResponse);
				// A missing or non-numeric code reads as 0 and is treated as failure; a JSON
				// syntax error goes to the failure callback with a fixed parse-failure message.
				int _code = _joRoot.optInt("code");
				String msg = _joRoot.optString("message");
				if (_code == 1){
					delegate.addCourseCommentSuccess(msg);
				}else{             
					delegate.addCourseCommentFailed(msg);
				}
			}catch(JSONException e){
				e.printStackTrace();
				delegate.addCourseCommentFailed("数据解析失败");
			}
		}else{
			delegate.addCourseCommentFailed("获取失败，请检查您的网络连接");
		}
		// Returns false on every path; the outcome reaches the caller through the delegate.
		return false;
	}

	public interface ProtocolAddCourseCommentDelegate {
		void addCourseCommentSuccess(String result);
		void addCourseCommentFailed(String result);    
	}

}
