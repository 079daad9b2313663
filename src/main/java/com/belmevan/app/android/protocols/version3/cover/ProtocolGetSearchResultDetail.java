/*
 * Requests one page of course details for a single search hit, identified by type and keyId, and
 * optionally sends the caller's coordinates. The reply is parsed into CourseDetailModel objects,
 * each carrying a CoursePropertyModel, and these go to a delegate. The caller sets the delegate
 * and calls setData before packaging. parseProtocol reports success, the server message, parse
 * failure or network failure only through the delegate, and always returns false.
 */
package com.belmevan.app.android.protocols.version3.cover;

import android.text.TextUtils;

import com.belmevan.app.android.model.version3.CourseDetailModel;
import com.belmevan.app.android.model.version3.CoursePropertyModel;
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
 * 搜索结果详情
 */
public class ProtocolGetSearchResultDetail extends ProtocolBase {
    static final String CMD="coverPage/searchDetail";

    /**
     * Receives every outcome of parseProtocol; it is called without a null check, so it must be
     * set first.
     */
    ProtocolGetSearchResultDetailDelegate delegate;

    private String userId;
    private String token;
    private String type;
    private String keyId;
    private String pageStart;
    private String pageSize;
    /**
     * Doubles rather than strings; the value 0 means no location and keeps the pair out of the
     * request.
     */
    private double latitude;
    private double longitude;

    public interface ProtocolGetSearchResultDetailDelegate {
        public void getSearchResultDetailSuccess(ArrayList<CourseDetailModel> courseDetailModels);
        public void getSearchResultDetailFailed(String strMsg);
    }

    public ProtocolGetSearchResultDetail setDelegate(ProtocolGetSearchResultDetailDelegate delegate){
        this.delegate = delegate;
        return this;
    }

    /**
     * Note the parameter order: latitude comes before longitude, the reverse of the field order
     * used when the query is built.
     */
    public void setData(String userId,String token,String type,String keyId,String pageStart,String pageSize,double latitude,double longitude){
        this.userId=userId;
        this.token=token;
        this.type=type;
        this.keyId=keyId;
        this.pageStart=pageStart;
        this.pageSize=pageSize;
        this.latitude=latitude;
        this.longitude=longitude;
    }

    @Override
    public String getUrl() {
        return "https://api.app.example/coverPage/searchDetail";
    }

    @Override
    public String packageProtocol() {
        List<BasicNameValuePair> params=new LinkedList<BasicNameValuePair>();

        // An empty userId drops both the userId and the token; a null userId throws.
        if(!this.userId.isEmpty()){
            params.add(new BasicNameValuePair("userId",this.userId));
            params.add(new BasicNameValuePair("token",this.token));
        }
        params.add(new BasicNameValuePair("type",this.type));
        params.add(new BasicNameValuePair("keyId",this.keyId));
        params.add(new BasicNameValuePair("pageStart",this.pageStart));
        params.add(new BasicNameValuePair("pageSize",this.pageSize));
        // A coordinate of exactly 0 is treated as absent and omitted. Otherwise concatenating with
        // "" gives Double.toString, so 39.9 is sent as latitude=39.9.
        if(this.latitude!=0){
            params.add(new BasicNameValuePair("latitude",this.latitude+""));
        }
        if(this.longitude!=0){
            params.add(new BasicNameValuePair("longitude",this.longitude+""));
        }

        return URLEncodedUtils.format(params, "UTF-8");
    }

    @Override
    public boolean parseProtocol(String strResponse) {
        if(!TextUtils.isEmpty(strResponse)){
            try{
                JSONObject _joRoot=new JSONObject(strResponse);
                int code=_joRoot.optInt("code");
                String msg=_joRoot.optString("message");
                JSONObject responseObject=_joRoot.optJSONObject("responseObject");
                // Created before the code check, so a success reply lacking responseObject or the
                // "search" array delivers an empty list.
                ArrayList<CourseDetailModel> results =new ArrayList<CourseDetailModel>();

                if(code==1){
                    if(responseObject!=null){
                        JSONArray jar=responseObject.optJSONArray("search");
                        // The jar!=null test in the loop condition turns a missing array into zero
                        // iterations.
                        for(int i=0;jar!=null&&i<jar.length();i++){
                            JSONObject job=jar.optJSONObject(i);
                            CourseDetailModel course=new CourseDetailModel();
                            // Missing keys fall back to the opt defaults: 0 for courseId and ""
                            // for every string field.
                            course.setCourseId(job.optInt("courseId"));
                            course.setCourseName(job.optString("courseName"));
                            course.setCourseGym(job.optString("gymName"));
                            course.setPrice(job.optString("price"));
                            course.setDisplayPrice(job.optString("displayPrice"));
                            course.setCostPrice(job.optString("costPrice"));
                            course.setDisplayCostPrice(job.optString("displayCostPrice"));
                            course.setStartTime(job.optString("startTime"));
                            course.setEndTime(job.optString("endTime"));
                            course.setCommercialDistrict(job.optString("commercialDistrict"));
                            course.setDistance(job.optString("distance"));
                            // needInstructor is stored as the raw string here, while the
                            // cover-page parser converts its instructor flag to an int.
                            course.setNeedInstructor(job.optString("needInstructor"));
                            course.setRank(job.optString("rank"));
                            course.setCourseImage(job.optString("courseImage"));

                            // A property model is always attached; when "property" is missing, its
                            // flags keep whatever defaults CoursePropertyModel starts with.
                            CoursePropertyModel propertyModel=new CoursePropertyModel();
                            JSONObject job_property=job.optJSONObject("property");
                            if(job_property!=null){
                                propertyModel.setIsAuto(job_property.optInt("isAuto"));
                                propertyModel.setIsGroup(job_property.optInt("isGroup"));
                                // The key is read as "isTriger", exactly as the server sends it.
                                propertyModel.setIsTriger(job_property.optInt("isTriger"));
                            }
                            course.setCoursePropertyModel(propertyModel);

                            results.add(course);
                        }
                    }

                    delegate.getSearchResultDetailSuccess(results);
                }else{
                    delegate.getSearchResultDetailFailed(msg);
                }
            }catch (JSONException e){
                e.printStackTrace();

                // Malformed JSON aborts the whole parse, and the items parsed so far are
                // discarded.
                delegate.getSearchResultDetailFailed("数据解析失败");
            }
        }else{
            delegate.getSearchResultDetailFailed("获取失败，请检查您的网络连接");
        }

        // Always false; the result reaches callers only through the delegate.
        return false;
    }
}
