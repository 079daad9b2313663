/*
 * Requests a page of classes filtered by studio, week and time, and parses the reply into
 * ClassItemModel objects. setData stores the five values. packageProtocol encodes them as a URL
 * query string, and addPostParams builds the same pairs as a list. Both leave out any empty text
 * filter but always include page number and size. parseProtocol hands the list or a failure
 * message to the delegate from setDelegate, and needAuth depends on whether the shared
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

import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ProtocolGetFilterCourseList extends ProtocolBaseRestful {
    static final String CMD = "classes/filter?";
    private ProtocolGetFilterCourseListDelegate delegate;
    private String studioId;
    private String week;
    private String timeStr;
    /**
     * The page values are sent as decimal text with no range check, so 0 or negative numbers reach
     * the server as given.
     */
    private int pageNum;
    private int pageSize;

    public ProtocolGetFilterCourseList setDelegate(ProtocolGetFilterCourseListDelegate delegate){
        this.delegate = delegate;
        return this;
    }

    /**
     * Must run before packageProtocol or addPostParams, and the three strings must be non-null,
     * because both methods call isEmpty on them.
     */
    public void setData(String studioId, String week, String timeStr, int pageNum, int pageSize){
        this.studioId = studioId;
        this.week = week;
        this.timeStr = timeStr;
        this.pageNum = pageNum;
        this.pageSize = pageSize;
    }

    @Override
    public String getUrl() {
        return  "https://api.studio-app.example/rest/v2/classes/filter?";
    }

    @Override
    public String packageProtocol() {
        List<BasicNameValuePair> nvps = new LinkedList<BasicNameValuePair>();
        // An empty filter is left out of the request rather than sent as an empty value.
        if(!studioId.isEmpty()){
            nvps.add(new BasicNameValuePair("studioId", studioId));
        }
        if(!week.isEmpty()){
            nvps.add(new BasicNameValuePair("week", week));
        }
        if(!timeStr.isEmpty()){
            nvps.add(new BasicNameValuePair("timeStr", timeStr));
        }
        nvps.add(new BasicNameValuePair("pageNum", pageNum + ""));
        nvps.add(new BasicNameValuePair("pageSize", pageSize + ""));
        // URLEncodedUtils.format joins the pairs with "&" and percent-encodes them in UTF-8. For
        // studioId "12", an empty week and timeStr, page 1 and size 20, the result is
        // "studioId=12&pageNum=1&pageSize=20".
        String str = URLEncodedUtils.format(nvps, "UTF-8");
        return str;
    }

    @Override
    public List<BasicNameValuePair> addPostParams() {
        // Builds the same pairs in the same order as packageProtocol, so a change to one filter
        // rule belongs in both methods.
        List<BasicNameValuePair> params = new LinkedList<BasicNameValuePair>();
        if(!studioId.isEmpty()){
            params.add(new BasicNameValuePair("studioId", studioId));
        }
        if(!week.isEmpty()){
            params.add(new BasicNameValuePair("week", week));
        }
        if(!timeStr.isEmpty()){
            params.add(new BasicNameValuePair("timeStr", timeStr));
        }
        params.add(new BasicNameValuePair("pageNum", pageNum + ""));
        params.add(new BasicNameValuePair("pageSize", pageSize + ""));
        return params;
    }

    @Override
    public boolean parseProtocol(String strResponse) {
        if (!TextUtils.isEmpty(strResponse)) {
            try {
                JSONObject _joRoot = new JSONObject(strResponse);
                int _code = _joRoot.optInt("code");
                String msg = _joRoot.optString("message");
                // Only code 1 is a success; otherwise the server message, or "" when absent, is
                // passed on.
                if(_code == 1){
                    JSONArray data = _joRoot.optJSONArray("data");
                    ArrayList<ClassItemModel> classItemModels = new ArrayList<ClassItemModel>();
                    // Entries are mapped in reply order, and missing string fields become "" and
                    // missing int fields 0.
                    for(int i = 0 ; i < data.length() ; i++){
                        JSONObject job = data.getJSONObject(i);
                        ClassItemModel classItemModel = new ClassItemModel();

                        String classId = job.optString("id");
                        // This local studioId shadows the field of the same name, so parsing
                        // leaves the filter set by setData unchanged.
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
                    delegate.getFilterCourseListSuccess(classItemModels);
                }else{
                    delegate.getFilterCourseListFailed(msg);
                }
            } catch (JSONException e) {
                e.printStackTrace();
                // Malformed JSON or an array entry that is not an object is reported with a fixed
                // parse-failure message.
                delegate.getFilterCourseListFailed("数据解析失败");
            }
        } else {
            delegate.getFilterCourseListFailed("获取失败，请检查您的网络连接");
        }
        // Returns false on every path; the page reaches the caller only through the delegate.
        return false;
    }

    @Override
    public boolean needAuth() {
        // Authentication is requested only when the shared user info holds a non-empty token.
        String token = UserInfoModel.getInstance().getToken();
        return !token.isEmpty();
    }

    public interface ProtocolGetFilterCourseListDelegate {
        void getFilterCourseListSuccess(ArrayList<ClassItemModel> classModels);
        void getFilterCourseListFailed(String msg);
    }
}
