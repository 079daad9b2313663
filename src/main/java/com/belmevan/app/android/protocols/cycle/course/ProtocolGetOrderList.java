/*
 * Fetches the user's booking list and parses each entry into a ClassItemModel that also carries
 * the order id and a cycle number. No request input is sent: setData is empty, packageProtocol
 * returns "" and addPostParams returns an empty list. parseProtocol passes the list, or a failure
 * message, to the delegate set through setDelegate. needAuth always asks for authentication.
 */
package com.belmevan.app.android.protocols.cycle.course;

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

public class ProtocolGetOrderList extends ProtocolBaseRestful {
    static final String CMD = "classes/orderList";
    private ProtocolGetOrderListDelegate delegate;

    public ProtocolGetOrderList setDelegate(ProtocolGetOrderListDelegate delegate){
        this.delegate = delegate;
        return this;
    }

    public void setData(){
    }

    @Override
    public String getUrl() {
        return  "https://api.studio-app.example/rest/v2/classes/orderList";
    }

    @Override
    public String packageProtocol() {
        return "";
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
                    // A missing or non-array "data" gives an empty list and still a success
                    // callback.
                    for(int i = 0 ; data != null && i < data.length() ; i++){
                        JSONObject job = data.getJSONObject(i);
                        ClassItemModel classItemModel = new ClassItemModel();

                        // In this reply the class id sits under "class_id" and "id" is the order's
                        // own id, so setId receives the class id and setOrder_id the order id.
                        String classId = job.optString("class_id");
                        String order_id = job.optString("id");
                        String studioId = job.optString("studio_id");
                        // The class name key here is "class_name", not "name" as in the class list
                        // replies.
                        String className = job.optString("class_name");
                        String studioLocatioinName = job.optString("studio_location_name");
                        int instructorId = job.optInt("instructor_id");
                        String instructorName = job.optString("instructor_name");
                        String instructorAvatar = job.optString("instructor_avatar");
                        String classTime = job.optString("class_time");
                        String classDuration = job.optString("duration");
                        String status = job.optString("status");
                        int isFav = job.optInt("bookmark");
                        // "cycle_number" is read as an int, so a missing key becomes 0.
                        int cycle_number = job.optInt("cycle_number");
                        int isFullSchdule = job.optInt("isFullSchedule");

                        classItemModel.setId(classId);
                        classItemModel.setOrder_id(order_id);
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
                        classItemModel.setCycle_number(cycle_number);
                        classItemModel.setIsFullSchdule(isFullSchdule);
                        classItemModels.add(classItemModel);
                    }
                    // Entries arrive in reply order, one model per order.
                    delegate.getOrderListSuccess(classItemModels);
                }else{
                    delegate.getOrderListFailed(msg);
                }
            } catch (JSONException e) {
                e.printStackTrace();
                // Malformed JSON or an array entry that is not an object is reported with a fixed
                // parse-failure message.
                delegate.getOrderListFailed("数据解析失败");
            }
        } else {
            delegate.getOrderListFailed("获取失败，请检查您的网络连接");
        }
        // Returns false on every path; results reach the caller only through the delegate.
        return false;
    }

    @Override
    public boolean needAuth() {
        // Always requests authentication, without checking the stored token.
        return true;
    }

    public interface ProtocolGetOrderListDelegate {
        void getOrderListSuccess(ArrayList<ClassItemModel> classItemModels);
        void getOrderListFailed(String msg);
    }
}
