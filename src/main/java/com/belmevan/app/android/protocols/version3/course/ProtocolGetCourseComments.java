package com.belmevan.app.android.protocols.version3.course;

import android.text.TextUtils;

import com.belmevan.app.android.model.version3.CourseCommentModel;
import com.belmevan.app.android.model.version3.CourseCommentSumModel;
import com.belmevan.app.android.model.version3.ImageThumbModel;
import com.belmevan.app.android.protocols.version1.ProtocolBase;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取课程评论
 * 
 */
public class ProtocolGetCourseComments extends ProtocolBase {
	
	final static String CMD = "course/comments";

	ProtocolGetCourseCommentsDelegate delegate;
	public ProtocolGetCourseComments setDelegate(ProtocolGetCourseCommentsDelegate delegate){
		this.delegate = delegate;
		return this;
	}
	
	// 参数列表          
	private int pageStart;
	private int pageSize;
	private String userId;
	private String token;
	private String courseId;
	 
	public void setData(
			String userId, 
			String token, 
			String courseId,           
			int pageStart,          
			int pageSize       
			){
		this.userId = userId;
		this.token = token;
		this.courseId = courseId;          
		this.pageStart = pageStart;           
		this.pageSize = pageSize;          
	}
	
	@Override
	public String getUrl(){
		return "https://api.booking-service.example/course/comments";
	}
	
	@Override
	public String packageProtocol() {
		List<BasicNameValuePair> params = new LinkedList<BasicNameValuePair>();	
		// userId must not be null. An empty userId leaves out both userId and token and sends an
		// anonymous query.
		if(!userId.isEmpty()){
			params.add(new BasicNameValuePair("userId", userId));
			params.add(new BasicNameValuePair("token", token));
		}
		
		// The ints are sent as decimal strings. For example, pageStart 0 and pageSize 20 with an
		// empty userId give pageStart=0&pageSize=20&courseId=… in UTF-8 form encoding.
		params.add(new BasicNameValuePair("pageStart", pageStart + ""));
		params.add(new BasicNameValuePair("pageSize", pageSize + ""));
		params.add(new BasicNameValuePair("courseId", courseId));
		
		return URLEncodedUtils.format(params, "UTF-8");
	}
	

	@Override
	public boolean parseProtocol(String strResponse) {
		if (!TextUtils.isEmpty(strResponse)){
			try{
				JSONObject _joRoot = new JSONObject(strResponse);
				int _code = _joRoot.optInt("code");
				String msg = _joRoot.optString("message");
				JSONObject _joResponseObject = _joRoot.optJSONObject("responseObject");
				if (_code == 1){
					CourseCommentSumModel courseCommentSumModel = new CourseCommentSumModel();
					// If responseObject is absent, success is still reported, with a model that
					// has no counts, rank or comments set.
					if (_joResponseObject != null){
						JSONObject job_commentList = _joResponseObject.optJSONObject("courseComments");
						// counts is kept as a string, exactly as the server sends it.
						courseCommentSumModel.setCounts(job_commentList.optString("counts"));
						// A missing or non-numeric rank becomes 0.
						courseCommentSumModel.setRank(job_commentList.optDouble("rank", 0));
						ArrayList<CourseCommentModel> commentList = new ArrayList<CourseCommentModel>();
						JSONArray jar = job_commentList.optJSONArray("data");
						// A missing data array gives an empty comment list. The null check sits in
						// the loop condition, so the loop then runs zero times.
						for(int i = 0; jar != null && i<jar.length(); i++){
							JSONObject job_comment = jar.optJSONObject(i);
							CourseCommentModel comment = new CourseCommentModel();
							comment.setCommentId(job_comment.optString("commentId"));
							comment.setCommentUserId(job_comment.optString("commentUserId"));
							comment.setCommentUserName(job_comment.optString("userName"));
							comment.setCommentContent(job_comment.optString("commentContent"));
							comment.setRank(job_comment.optString("rank"));
							comment.setCommentDate(job_comment.optString("commentDate"));
							comment.setCommentTime(job_comment.optString("commentTime"));
							ImageThumbModel imageThumbModel = new ImageThumbModel();
							JSONObject job_cupm = job_comment.optJSONObject("commentUserProfile");
							if(job_cupm != null){
								imageThumbModel.setThumbnailImage(job_cupm.optString("thumbnailImage"));
								imageThumbModel.setImage(job_cupm.optString("image"));
							}
							
							// The head image is the full-size "image" URL, not the thumbnail, and
							// it is an empty string when the user profile is absent.
							String headImg = job_cupm != null ? job_cupm.optString("image") : null;
							if(headImg == null){
								headImg = "";
							}
							
							comment.setHeadImg(headImg);
							commentList.add(comment);
						}
						// 设置 评论
						courseCommentSumModel.setComments(commentList);
					}
					
					delegate.getCourseCommentsSuccess(courseCommentSumModel);
				}else{             
					delegate.getCourseCommentsFailed(msg);
				}
			}catch(JSONException e){
				e.printStackTrace();
				delegate.getCourseCommentsFailed("数据解析失败");
			}
		}else{
			delegate.getCourseCommentsFailed("获取失败，请检查您的网络连接");
		}
		return false;
	}

	public interface ProtocolGetCourseCommentsDelegate {
		void getCourseCommentsSuccess(CourseCommentSumModel commentSumModel);
		void getCourseCommentsFailed(String result);    
	}

}
