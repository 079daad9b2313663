/*
 * Fetches the user's bookmarked classes and hands them to a delegate as a list of ClassItemModel.
 * The request carries nothing: the body is empty and the form list has no pairs. parseProtocol
 * checks the code, then copies each element of the data array field by field into a new model. It
 * reports either the whole list or a failure message.
 */
package com.belmevan.app.android.protocols.cycle.bookmarks;

import android.text.TextUtils;

import com.belmevan.app.android.model.cycle.ClassItemModel;
import com.belmevan.app.android.protocols.cycle.ProtocolBaseRestful;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ProtocolGetFavClasses extends ProtocolBaseRestful{
	static final String CMD = "bookmarks/classes";

	/**
	 * Must be set before parseProtocol; each outcome is delivered through it.
	 */
	private ProtocolGetFavClassesDelegate delegate;


	public ProtocolGetFavClasses setDelegate(ProtocolGetFavClassesDelegate delegate) {
		this.delegate = delegate;
		return this;
	}


	@Override
	public  String getUrl(){
		return URL + CMD;
	}

	@Override
	public String packageProtocol() {

		// An empty body, since the listing needs no parameters.
		return "";
	}

	@Override
	public List<BasicNameValuePair> addPostParams() {

		List<BasicNameValuePair> params = new LinkedList<BasicNameValuePair>();

		return params;
	}
	@Override
	public boolean needAuth() {
		return true;
	}


	@Override
	public boolean parseProtocol(String strResponse) {
		// An empty reply is reported as a connection failure, and no list is built.
		if(TextUtils.isEmpty(strResponse) != true){
			try {
				JSONObject _joRoot = new JSONObject(strResponse);
				int _code = _joRoot.optInt("code");
				String msg = _joRoot.optString("message");
				if (_code == 1) {
					// optJSONArray gives null when data is missing or not an array.
					JSONArray data=  _joRoot.optJSONArray("data");
					ArrayList<ClassItemModel> classItemModels = new ArrayList<ClassItemModel>();

					// The null check sits inside the loop condition, so a null data array gives an
					// empty list. That empty list is still sent as success.
					for (int i = 0; data != null && i < data.length(); i++) {

						// getJSONObject throws when an element is not an object. The catch below
						// then reports failure, and the models already built are dropped.
						JSONObject job = data.getJSONObject(i);
						ClassItemModel classItemModel = new ClassItemModel();
						classItemModel.setId(job.optString("id"));
						classItemModel.setStudioId(job.optString("studio_id"));
						classItemModel.setClassName(job.optString("name"));
						classItemModel.setStudioLocatioinName(job.optString("studio_location_name"));
						// instructor_id and the bookmark, isFullSchedule and isExpired flags are
						// read as ints, which are 0 when absent. The other fields are read as
						// strings, which are "" when absent.
						classItemModel.setInstructorId(job.optInt("instructor_id"));
						classItemModel.setInstructorName(job.optString("instructor_name"));
						classItemModel.setInstructorAvator(job.optString("instructor_avatar"));
						classItemModel.setClassTime(job.optString("class_time"));
						classItemModel.setClassDuration(job.optString("duration"));
						classItemModel.setStatus(job.optString("status"));
						classItemModel.setIsFav(job.optInt("bookmark"));
						classItemModel.setIsFullSchdule(job.optInt("isFullSchedule"));
						classItemModel.setIsExpired(job.optInt("isExpired"));

						classItemModels.add(classItemModel);
					}

					// The list keeps the server's order. For example, a data array of two objects
					// yields two models, the first from index 0.
					this.delegate.getFavClassesSuccess(classItemModels);
				} else
				{
					this.delegate.getFavClassesFailed(msg);
				}

			} catch (JSONException e) {
				e.printStackTrace();
				// Any JSONException, from the root object or from an element, ends with this fixed
				// message.
				this.delegate.getFavClassesFailed("数据解析失败");
			}
		}else {
			this.delegate.getFavClassesFailed("获取失败，请检查您的网络连接");

		}
		// Always false; the list is delivered only through the delegate.
		return false;
	}

	public interface ProtocolGetFavClassesDelegate {


		void getFavClassesSuccess(ArrayList<ClassItemModel> classItemModels);

		void getFavClassesFailed(String msg);
	}
}
