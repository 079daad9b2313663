/*
 * Fetches one instructor's class schedule for a given date and maps each JSON entry to a
 * ClassItemModel, delivered to a delegate as a list. setData supplies the instructor and the date,
 * which packageProtocol joins into a path segment with a date query, while getUrl stays fixed and
 * no POST parameters are sent. parseProtocol reports success or failure only through the delegate,
 * so setDelegate must run first. Authentication is requested only when the stored user token is
 * non-empty.
 */
package com.belmevan.app.android.protocols.cycle.coach;

import android.text.TextUtils;

import com.belmevan.app.android.model.cycle.ClassItemModel;
import com.belmevan.app.android.model.cycle.UserInfoModel;
import com.belmevan.app.android.protocols.cycle.ProtocolBaseRestful;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取教练指定日期的日程列表
 */
public class ProtocolGetCoachCourseList extends ProtocolBaseRestful{

	static final String CMD = "classes/instructor/";

	public ProtocolGetCoachCourseList setDelegate(ProtocolGetCoachCourseListDelegate delegate) {
		this.delegate = delegate;
		return this;
	}
	
	public void setData(String instructor, String date){
		this.instructor = instructor;
		this.date = date;
	}

	private ProtocolGetCoachCourseListDelegate delegate;

	@Override
	public String getUrl() {
		return "https://api.spinclass.example/rest/v2/" + CMD;
	}

	@Override
	public String packageProtocol() {
		// For instructor "7" and date "D" this gives "7?date=D". If setData was never called, both
		// fields are null and string concatenation gives "null?date=null". The date is inserted
		// without encoding.
		return instructor + "?date=" + date;
	}

	@Override
	public List<BasicNameValuePair> addPostParams() {
		List<BasicNameValuePair> params = new LinkedList<BasicNameValuePair>();
		return params;
	}
	
	private String instructor;
	private String date;

	@Override
	public boolean parseProtocol(String strResponse) {
		if (TextUtils.isEmpty(strResponse) == false) {
			try {
				JSONObject _joRoot = new JSONObject(strResponse);
				int _code = _joRoot.optInt("code");
				String msg = _joRoot.optString("message");
				// A missing "code" reads as 0 through optInt and takes the failure branch with the
				// server's "message", or an empty string.
				if (_code == 1) {
					JSONArray data = _joRoot.optJSONArray("data");
					ArrayList<ClassItemModel> classItemModels = new ArrayList<ClassItemModel>();
					for (int i = 0; i < data.length(); i++) {
						JSONObject job = data.getJSONObject(i);
						ClassItemModel classItemModel = new ClassItemModel();
						classItemModel.setId(job.optString("id"));
						classItemModel.setStudioId(job.optString("studio_id"));
						classItemModel.setClassName(job.optString("name"));
						classItemModel.setStudioLocatioinName(job.optString("studio_location_name"));
						classItemModel.setInstructorId(job.optInt("instructor_id"));
						classItemModel.setInstructorName(job.optString("instructor_name"));
						classItemModel.setInstructorAvator(job.optString("instructor_avatar"));
						classItemModel.setClassTime(job.optString("class_time"));
						classItemModel.setClassDuration(job.optString("duration"));
						classItemModel.setStatus(job.optString("status"));
						// bookmark and isFullSchedule are read as ints and default to 0 when they
						// are absent or not convertible to a number. The string fields default to
						// empty strings.
						classItemModel.setIsFav(job.optInt("bookmark"));
						classItemModel.setIsFullSchdule(job.optInt("isFullSchedule"));
						classItemModels.add(classItemModel);
					}
					delegate.getCourseListSuccess(classItemModels);
				} else {
					delegate.getCourseListFailed(msg);
				}
			} catch (JSONException e) {
				e.printStackTrace();
				// A malformed body, or an array element that is not an object, lands here with a
				// fixed parse-failure message. This is separate from the network-failure message
				// used for an empty reply.
				delegate.getCourseListFailed("数据解析失败");
			}
		} else {
			delegate.getCourseListFailed("获取失败，请检查您的网络连接");
		}
		// Always false; the list reaches the caller only through the delegate.
		return false;
	}

	public interface ProtocolGetCoachCourseListDelegate {
		void getCourseListSuccess(ArrayList<ClassItemModel> classItems);

		void getCourseListFailed(String msg);
	}

	@Override
	public boolean needAuth() {
		// getToken is called directly, so a stored token must be non-null when this runs.
		return !UserInfoModel.getInstance().getToken().isEmpty();
	}

}
