/*
 * Fetches the classes of one studio for a given date and parses the reply into ClassItemModel
 * objects. setData stores the studio id and date, which packageProtocol joins into one
 * path-and-query string, and addPostParams sends nothing. parseProtocol passes the list, or a
 * failure message, to the delegate from setDelegate. needAuth depends on whether the shared
 * UserInfoModel holds a non-empty token.
 */
package com.belmevan.app.android.protocols.cycle.course;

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

public class ProtocolGetGymCourseList extends ProtocolBaseRestful {
    static final String CMD = "classes/studio/";
    private ProtocolGetCourseListDelegate delegate;
    private String studioId;
    private String date;

    public ProtocolGetGymCourseList setDelegate(ProtocolGetCourseListDelegate delegate){
        this.delegate = delegate;
        return this;
    }

    public void setData(String studioId, String date){
        this.studioId = studioId;
        this.date = date;
    }

    @Override
    public String getUrl() {
        return  "https://api.studio-app.example/rest/v2/classes/studio/";
    }

    @Override
    public String packageProtocol() {
        // For studioId "7" and date "d" this returns "7?date=d"; neither value is URL-encoded
        // here.
        return studioId + "?date=" + date;
    }

    @Override
    public List<BasicNameValuePair> addPostParams() {
        List<BasicNameValuePair> params = new LinkedList<BasicNameValuePair>();
        return params;
    }


    @Override
    public boolean parseProtocol(String strResponse) {
        // A null or empty reply is reported as a network failure with a fixed message.
        if (!TextUtils.isEmpty(strResponse)) {
            try {
                JSONObject _joRoot = new JSONObject(strResponse);
                int _code = _joRoot.optInt("code");
                String msg = _joRoot.optString("message");

                if(_code == 1){
                    JSONArray data = _joRoot.optJSONArray("data");
                    ArrayList<ClassItemModel> classItemModels = new ArrayList<ClassItemModel>();
                    // Because of the null check, a missing or non-array "data" produces an empty
                    // list, which is still delivered through the success callback.
                    for(int i = 0 ; data != null && i < data.length() ; i++){
                        JSONObject job = data.getJSONObject(i);
                        ClassItemModel classItemModel = new ClassItemModel();
                        String classId = job.optString("id");
                        // This local studioId shadows the field, so the studio set by setData is
                        // not changed by parsing.
                        String studioId = job.optString("studio_id");
                        String className = job.optString("name");
                        String studioLocatioinName = job.optString("studio_location_name");
                        int instructorId = job.optInt("instructor_id");
                        String instructorName = job.optString("instructor_name");
                        String instructorAvatar = job.optString("instructor_avatar");
                        String classTime = job.optString("class_time");
                        String classDuration = job.optString("duration");
                        String status = job.optString("status");
                        int isFav = job.optInt("bookmark");
                        // Missing int fields such as "bookmark" and "isFullSchedule" become 0.
                        int isFullSchdule = job.optInt("isFullSchedule");

                        classItemModel.setId(classId);
                        classItemModel.setStudioId(studioId);
                        classItemModel.setClassName(className);
                        classItemModel.setStudioLocatioinName(studioLocatioinName);
                        classItemModel.setInstructorId(instructorId);
                        classItemModel.setInstructorName(instructorName);
                        classItemModel.setInstructorAvator(instructorAvatar);
                        classItemModel.setClassTime(classTime);
                        classItemModel.setClassDuration(classDuration);
                        classItemModel.setStatus(status);
                        classItemModel.setIsFav(isFav);
                        classItemModel.setIsFullSchdule(isFullSchdule);
                        classItemModels.add(classItemModel);
                    }
                    delegate.getCourseListSuccess(classItemModels);
                }else{
                    // Any code other than 1 passes the server message, or "" when absent, to the
                    // failure callback.
                    delegate.getCourseListFailed(msg);
                }
            } catch (JSONException e) {
                e.printStackTrace();
                // Malformed JSON or an array entry that is not an object ends here with a fixed
                // parse-failure message.
                delegate.getCourseListFailed("数据解析失败");
            }
        } else {
            delegate.getCourseListFailed("获取失败，请检查您的网络连接");
        }
        // Returns false on every path; results reach the caller only through the delegate.
        return false;
    }

    @Override
    public boolean needAuth() {
        // Authentication is requested only when the shared user info holds a non-empty token.
        String token = UserInfoModel.getInstance().getToken();
        return !token.isEmpty();
    }

    public interface ProtocolGetCourseListDelegate {
        void getCourseListSuccess(ArrayList<ClassItemModel> classModels);
        void getCourseListFailed(String msg);
    }
}
