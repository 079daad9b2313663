/*
 * Requests one page of comments for a groupon and turns the JSON reply into a
 * CourseCommentSumModel. A caller sets the delegate and the request data, packageProtocol builds
 * the form-encoded body from those fields, and parseProtocol reads the reply and hands the outcome
 * to the delegate. Both setData and setDelegate must come before the methods that read their
 * fields.
 */
package com.belmevan.app.android.protocols.version3.groupon;

import android.text.TextUtils;

import com.belmevan.app.android.model.version3.CourseCommentModel;
import com.belmevan.app.android.model.version3.CourseCommentSumModel;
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

public class ProtocolGetGrouponComments extends ProtocolBase {
	static final String CMD = "groupon/comments";
	private String userId,token,grouponId;
	private int pageStart,pageSize;
	ProtocolGetGrouponCommentsDelegate delegate;
	/**
	 * Returns this so the call can be chained; the stored delegate receives each result of
	 * parseProtocol.
	 */
	public ProtocolGetGrouponComments setDelegate(ProtocolGetGrouponCommentsDelegate delegate) {
		this.delegate = delegate;
		return this;
	}
	public void setData(String userId,String token,String grouponId,int pageStart,int pageSize) {
		this.userId = userId;
		this.token = token;
		this.grouponId = grouponId;
		this.pageStart = pageStart;
		this.pageSize = pageSize;
	}
	public static interface ProtocolGetGrouponCommentsDelegate {
		void getGrouponCommentsSuccess(CourseCommentSumModel commentSum);
		void getGrouponCommentsFailed(String errMessage);
	}
	@Override
	public String getUrl() {
		return "https://api.fitclub.example/" + CMD;
	}
	@Override
	public String packageProtocol() {
		List<BasicNameValuePair> params = new LinkedList<BasicNameValuePair>();
		// An empty userId sends the request without userId and token; userId has to be non-null
		// because isEmpty is called on it directly.
		if(!userId.isEmpty()){
			params.add(new BasicNameValuePair("userId", userId));
			params.add(new BasicNameValuePair("token", token));	
		}
		params.add(new BasicNameValuePair("pageStart", pageStart+""));
		params.add(new BasicNameValuePair("pageSize", pageSize+""));
		params.add(new BasicNameValuePair("grouponId", grouponId));
		// URLEncodedUtils joins the pairs in list order as name=value with '&' and UTF-8 escaping,
		// e.g. empty userId, pageStart 0, pageSize 10 and grouponId "7" give
		// pageStart=0&pageSize=10&grouponId=7.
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
				CourseCommentSumModel _commentSum = new CourseCommentSumModel();
				// Only code 1 counts as success; any other code, including a missing one that
				// optInt reads as 0, passes the server message to the failure callback.
				if (_code == 1) {
					if(responseObject!=null){
						JSONObject job_commentList = responseObject.optJSONObject("grouponComments");
							_commentSum.setCounts(job_commentList.optString("counts"));
							// A missing or non-numeric rank becomes 0 rather than NaN.
							_commentSum.setRank(job_commentList.optDouble("rank", 0));
							ArrayList<CourseCommentModel> commentList = new ArrayList<CourseCommentModel>();
							JSONArray jar = job_commentList.optJSONArray("data");
							// A missing data array leaves the comment list empty instead of
							// failing.
							for (int i = 0; jar != null && i < jar.length(); i++) {
								JSONObject job_comment = jar.optJSONObject(i);
								CourseCommentModel _comment = new CourseCommentModel();
								_comment.setCommentId(job_comment.optString("commentId"));
								_comment.setCommentUserId(job_comment.optString("commentUserId"));
								_comment.setCommentUserName(job_comment.optString("userName"));
								_comment.setCommentContent(job_comment.optString("commentContent"));
								String rank = job_comment.optString("rank");
								// optString yields an empty string for a missing rank, so it is
								// normalised to "0".
								if(rank.isEmpty()){
									rank = "0";
								}
								_comment.setRank(rank);
								_comment.setCommentDate(job_comment.optString("commentDate"));
								_comment.setCommentTime(job_comment.optString("commentTime"));
								JSONObject job_cupm = job_comment.optJSONObject("commentUserProfile");
								// Without a commentUserProfile object the head image is null and
								// is then replaced by an empty string, so the model gets a
								// non-null value here.
								String headImg = job_cupm != null ? job_cupm.optString("image") : null;
								if(headImg == null){
									headImg = "";
								}
								_comment.setHeadImg(headImg);
								commentList.add(_comment);
							}
							_commentSum.setComments(commentList);
							
					}
				    // Also reached when responseObject is absent, in which case the delegate gets
				    // a model with nothing set.
				    delegate.getGrouponCommentsSuccess(_commentSum);
				} else {
					delegate.getGrouponCommentsFailed(msg);
				}

			} catch (JSONException e) {
				e.printStackTrace();
				delegate.getGrouponCommentsFailed("数据解析失败");
			}

		} else {
			delegate.getGrouponCommentsFailed("获取失败，请检查您的网络连接");
		}
		// The result travels only through the delegate; the return value is false on every path.
		return false;
		
	}

}
