/*
 * Places an order for a class: after setDelegate and setData, addPostParams sends the class id and
 * cycle number as form pairs, and parseProtocol maps the reply's code to the success or failure
 * callback of the delegate.
 */
package com.belmevan.app.android.protocols.cycle.course;

import android.text.TextUtils;

import com.belmevan.app.android.protocols.cycle.ProtocolBaseRestful;

import java.util.LinkedList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class ProtocolOrderCourse extends ProtocolBaseRestful {

    private ProtocolOrderCourseDelegate delegate;

    public ProtocolOrderCourse setDelegate(ProtocolOrderCourseDelegate delegate) {
        this.delegate = delegate;
        return this;
    }

    static final String CMD = "classes/order";

    // fields
    private String studioId;
    private String classId;
    private String cycle_number;

    /**
     * Sets only the two posted values; the studioId field read by packageProtocol is not touched
     * here.
     */
    public void setData (String classId, String cycle_number)
    {
        this.classId = classId;
        this.cycle_number = cycle_number;
    }

    @Override
    public String getUrl() {
        return "https://api.app.example/rest/v2/" + CMD;
    }

    @Override
    public String packageProtocol() {
        return studioId;
    }

    @Override
    public List<BasicNameValuePair> addPostParams() {
        List<BasicNameValuePair> params = new LinkedList<BasicNameValuePair>();
        params.add(new BasicNameValuePair("classId", this.classId));
        params.add(new BasicNameValuePair("cycle_number", this.cycle_number));
        return params;
    }

    @Override
    public boolean parseProtocol(String strResponse) {
        if (!TextUtils.isEmpty(strResponse)) {

            JSONObject _joRoot;
            try {
                _joRoot = new JSONObject(strResponse);

                // A missing or non-numeric code reads as 0 and goes to the failure path with the
                // server's message, which is an empty string if absent.
                int _code = _joRoot.optInt("code");
                String msg = _joRoot.optString("message");
                if (_code == 1) {
                    delegate.orderCourseSuccess(msg);
                } else {
                    delegate.orderCourseFailed(msg);
                }
            } catch (JSONException e) {
                e.printStackTrace();
                // Any JSONException, such as a reply that is not a JSON object, yields the fixed
                // parse-failure text.
                delegate.orderCourseFailed("\u6570\u636e\u89e3\u6790\u5931\u8d25");
            }
        } else {
            // Null or empty input is treated as a failed fetch with its own fixed text.
            delegate.orderCourseFailed("\u83b7\u53d6\u5931\u8d25\uff0c\u8bf7\u68c0\u67e5\u60a8\u7684\u7f51\u7edc\u8fde\u63a5");
        }
        return false;
    }

    /**
     * Marks the request as needing authentication regardless of any state.
     */
    @Override
    public boolean needAuth() {
        return true;
    }

    public interface ProtocolOrderCourseDelegate {
        void orderCourseSuccess(String msg);
        void orderCourseFailed(String msg);
    }
}
