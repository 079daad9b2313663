/*
 * Fetches an instructor's upcoming classes and maps each JSON entry to a ClassItemModel, delivered
 * to a delegate as a list. setData takes the numeric instructor id, which packageProtocol returns
 * as text; getUrl is fixed and no POST parameters are sent. The parsing matches the dated schedule
 * request entry for entry; only the endpoint and the path segment differ. Every outcome goes
 * through the delegate, so setDelegate must be called before parsing. Authentication is requested
 * only when a user token is stored.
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
 * 获取教练未来课程列表
 */
public class ProtocolGetCoachWillComingCourseList extends ProtocolBaseRestful{

	static final String CMD = "instructors/incomes/";

	/**
	 * Returns this so the delegate can be set in the same expression that builds the request.
	 */
	public ProtocolGetCoachWillComingCourseList setDelegate(ProtocolGetCoachWillComingCourseListDelegate delegate) {
		this.delegate = delegate;
		return this;
	}
	
	public void setData(int instructor){
		this.instructor = instructor;
	}

	private ProtocolGetCoachWillComingCourseListDelegate delegate;

	@Override
	public String getUrl() {
		return "https://api.spinclass.example/rest/v2/" + CMD;
	}

	@Override
	public String packageProtocol() {
		// An id of 42 gives "42"; an id that was never set gives "0".
		return instructor + "";
	}

	@Override
	public List<BasicNameValuePair> addPostParams() {
		List<BasicNameValuePair> params = new LinkedList<BasicNameValuePair>();
		return params;
	}
	
	private int instructor;

	@Override
	public boolean parseProtocol(String strResponse) {
		if (TextUtils.isEmpty(strResponse) == false) {
			try {
				JSONObject _joRoot = new JSONObject(strResponse);
				int _code = _joRoot.optInt("code");
				String msg = _joRoot.optString("message");
				// A missing "code" reads as 0 and takes the failure branch, passing on "message",
				// or an empty string when it is absent.
				if (_code == 1) {
					JSONArray data = _joRoot.optJSONArray("data");
					ArrayList<ClassItemModel> classItemModels = new ArrayList<ClassItemModel>();
					// An empty "data" array still reaches the success callback, with an empty
					// list.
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
						classItemModel.setIsFav(job.optInt("bookmark"));
						// Int fields such as bookmark and isFullSchedule default to 0 when
						// missing, and string fields default to empty strings.
						classItemModel.setIsFullSchdule(job.optInt("isFullSchedule"));
						classItemModels.add(classItemModel);
					}
					delegate.getWillComingCourseListSuccess(classItemModels);
				} else {
					delegate.getWillComingCourseListFailed(msg);
				}
			} catch (JSONException e) {
				e.printStackTrace();
				// Thrown for a malformed body, or for an element of "data" that is not an object,
				// and reported with a fixed parse-failure message.
				delegate.getWillComingCourseListFailed("数据解析失败");
			}
		} else {
			delegate.getWillComingCourseListFailed("获取失败，请检查您的网络连接");
		}
		// Always false; the classes are delivered only through the delegate.
		return false;
	}

	public interface ProtocolGetCoachWillComingCourseListDelegate {
		void getWillComingCourseListSuccess(ArrayList<ClassItemModel> classItems);

		void getWillComingCourseListFailed(String msg);
	}

	@Override
	public boolean needAuth() {
		return !UserInfoModel.getInstance().getToken().isEmpty();
	}

}
