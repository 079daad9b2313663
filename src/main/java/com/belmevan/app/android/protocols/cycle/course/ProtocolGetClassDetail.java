/*
 * Fetches the detail of one class by id and turns the JSON reply into a ClassDetailModel that
 * carries a seat map. setData stores the id, packageProtocol returns it as the request text, and
 * addPostParams sends nothing. parseProtocol reads the reply and builds an InstructorModel and two
 * lists of SeatInfoModel inside a PlaceMapModel. It then hands either the finished model or a
 * message to the delegate, so setDelegate must be called before any reply is parsed. needAuth
 * depends on whether the shared UserInfoModel holds a non-empty token.
 */
package com.belmevan.app.android.protocols.cycle.course;

import android.text.TextUtils;

import com.belmevan.app.android.model.cycle.ClassDetailModel;
import com.belmevan.app.android.model.cycle.InstructorModel;
import com.belmevan.app.android.model.cycle.PlaceMapModel;
import com.belmevan.app.android.model.cycle.SeatInfoModel;
import com.belmevan.app.android.model.cycle.UserInfoModel;
import com.belmevan.app.android.protocols.cycle.ProtocolBaseRestful;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ProtocolGetClassDetail extends ProtocolBaseRestful {

    static final String CMD = "classes/class/";
    /**
     * Receives every outcome of parseProtocol, since each branch there calls it.
     */
    ProtocolGetClassDetailDelegate delegate;
    private  String classId;

    /**
     * Returns this so setting the delegate can be chained with other calls on the same object.
     */
    public ProtocolGetClassDetail setDelegate(ProtocolGetClassDetailDelegate delegate){

        this.delegate = delegate;

        return  this;
    }

    public void setData(String classId){
        this.classId = classId;
    }

    @Override
    public String getUrl() {
        return  "https://api.studio-app.example/rest/v2/classes/class/";
    }

    @Override
    public String packageProtocol() {
        // The request text is only the class id given to setData, and it is null if setData was
        // never called.
        return classId;
    }

    @Override
    public List<BasicNameValuePair> addPostParams() {
        List<BasicNameValuePair> params = new LinkedList<BasicNameValuePair>();
        return params;
    }

    @Override
    public boolean parseProtocol(String strResponse) {
        // A null or empty reply is treated as a network failure and reported with a fixed message,
        // without any parsing.
        if (!TextUtils.isEmpty(strResponse)) {
            try {
                JSONObject _joRoot = new JSONObject(strResponse);
                // optInt yields 0 when "code" is absent, and optString yields "" when "message" is
                // absent.
                int _code = _joRoot.optInt("code");
                String msg = _joRoot.optString("message");
                JSONObject data = _joRoot.optJSONObject("data");

                // Only code 1 counts as success; any other value, including 0 from a missing
                // field, reports the server message.
                if(_code == 1){
                    ClassDetailModel classDetailModel = new ClassDetailModel();

                    String name = data.optString("name");
                    String studio_locatioin_name = data.optString("studio_locatioin_name");
                    String instructor_name = data.optString("instructor_name");
                    String instructor_avatar = data.optString("instructor_avatar");
                    String class_time = data.optString("class_time");
                    String class_duration = data.optString("class_duration");
                    // optJSONObject returns null when "place_map" is missing or not an object;
                    // placeMapModel then stays as newly constructed, with none of its setters
                    // called.
                    JSONObject job_map = data.optJSONObject("place_map");

                    PlaceMapModel placeMapModel = new PlaceMapModel();
                    if(job_map != null){
                        int row = job_map.optInt("row");
                        int column = job_map.optInt("column");

                        JSONArray jar_instructor = job_map.optJSONArray("instructor");
                        InstructorModel instructorModel = new InstructorModel();
                        if(jar_instructor != null){
                            // Only the first entry of the instructor array is read; an empty array
                            // makes getJSONObject throw JSONException, which ends in the
                            // parse-failure callback.
                            JSONObject job_instructor = jar_instructor.getJSONObject(0);
                            if(job_instructor != null){
                                instructorModel.setX(job_instructor.optInt("x"));
                                instructorModel.setY(job_instructor.optInt("y"));
                                instructorModel.setRow(job_instructor.optInt("row"));
                                instructorModel.setColumn(job_instructor.optInt("column"));
                                instructorModel.setName(job_instructor.optString("name"));
                                instructorModel.setSrc(job_instructor.optString("src"));
                            }
                        }

                        JSONArray jar_fans = job_map.optJSONArray("fans");
                        // Each fan becomes a SeatInfoModel with a fixed status of 3 and only a
                        // position, while cycle seats below take status and number from the reply.
                        ArrayList<SeatInfoModel> fans = new ArrayList<SeatInfoModel>();
                        if(jar_fans != null){
                            for(int i = 0 ; i < jar_fans.length() ; i++){
                                JSONObject job_f = jar_fans.getJSONObject(i);
                                SeatInfoModel seatInfoModel = new SeatInfoModel();
                                seatInfoModel.setStatus(3);
                                seatInfoModel.setxPosition(job_f.optInt("x"));
                                seatInfoModel.setyPosition(job_f.optInt("y"));
                                fans.add(seatInfoModel);
                            }
                        }

                        JSONArray jar_cycles = job_map.optJSONArray("cycles");
                        ArrayList<SeatInfoModel> cycles= new ArrayList<SeatInfoModel>();
                        if(jar_cycles != null){
                            // Each seat copies status, x, y and number from its entry, and missing
                            // integers become 0. An entry that is not an object throws and aborts
                            // the whole parse.
                            for(int i = 0 ; i < jar_cycles.length() ; i++){
                                JSONObject job_c = jar_cycles.getJSONObject(i);
                                SeatInfoModel seatInfoModel = new SeatInfoModel();
                                int status =  job_c.optInt("status");
                                seatInfoModel.setStatus(status);
                                seatInfoModel.setxPosition(job_c.optInt("x"));
                                seatInfoModel.setyPosition(job_c.optInt("y"));
                                seatInfoModel.setSeatNumber(job_c.optInt("number"));
                                cycles.add(seatInfoModel);
                            }
                        }

                        // The map fields are set only after all three arrays have been read, so an
                        // exception part way through delivers nothing.
                        placeMapModel.setRow(row);
                        placeMapModel.setColumn(column);
                        placeMapModel.setInstructorModel(instructorModel);
                        placeMapModel.setFans(fans);
                        placeMapModel.setSeats(cycles);
                    }

                    classDetailModel.setName(name);
                    classDetailModel.setStudioLocatioinName(studio_locatioin_name);
                    classDetailModel.setInstructorName(instructor_name);
                    classDetailModel.setInstructorAvatar(instructor_avatar);
                    classDetailModel.setClassTime(class_time);
                    classDetailModel.setClassDuration(class_duration);
                    classDetailModel.setPlaceMapModel(placeMapModel);

                    // Success delivers the model with a place map attached, even when the reply
                    // had no "place_map".
                    delegate.getClassDetailSuccess(classDetailModel);

                }else{
                    delegate.getClassDetailFailed(msg);
                }
            } catch (JSONException e) {
                e.printStackTrace();
                delegate.getClassDetailFailed("数据解析失败");
            }
        } else {
            delegate.getClassDetailFailed("获取失败，请检查您的网络连接");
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

    /**
     * Each parseProtocol call invokes one of these two methods.
     */
    public interface ProtocolGetClassDetailDelegate {
        void getClassDetailSuccess(ClassDetailModel classDetailModel);
        void getClassDetailFailed(String msg);
    }
}
