/*
 * Lists the studios for a city: setData stores a city code, which packageProtocol returns as the
 * payload, and addPostParams posts no pairs. On code 1 parseProtocol walks the reply's data array,
 * builds one GymInfoModel per element, and passes the list in reply order to the delegate;
 * otherwise the server message goes to the failure callback. Authentication depends on whether a
 * token is held.
 */
package com.belmevan.app.android.protocols.cycle.gym;

import android.text.TextUtils;

import com.belmevan.app.android.model.cycle.GymInfoModel;
import com.belmevan.app.android.model.cycle.UserInfoModel;
import com.belmevan.app.android.protocols.cycle.ProtocolBaseRestful;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ProtocolGetGymList extends ProtocolBaseRestful {

    private ProtocolGetGymListDelegate delegate;

    public ProtocolGetGymList setDelegate(ProtocolGetGymListDelegate delegate) {
        this.delegate = delegate;
        return this;
    }

    /**
     * As with the detail request, getUrl adds nothing after this trailing slash.
     */
    static final String CMD = "studios/city/";

    // fields
    private String cityCode;

    public void setData (String cityCode)
    {
        this.cityCode = cityCode;
    }

    @Override
    public String getUrl() {
        return "https://api.app.example/rest/v2/" + CMD;
    }

    @Override
    public String packageProtocol() {
        return this.cityCode;
    }

    @Override
    public List<BasicNameValuePair> addPostParams() {
        List<BasicNameValuePair> params = new LinkedList<BasicNameValuePair>();
        return params;
    }

    @Override
    public boolean parseProtocol(String strResponse) {
        if (!TextUtils.isEmpty(strResponse)) {
            JSONObject _joRoot;
            try {
                _joRoot = new JSONObject(strResponse);

                int _code = _joRoot.optInt("code");
                String msg = _joRoot.optString("message");

                if (_code == 1) {
                    // The list is created before the loop, so an empty data array yields an empty
                    // list passed to the success callback.
                    ArrayList<GymInfoModel> gyms = new ArrayList<GymInfoModel>();
                    JSONArray data = _joRoot.optJSONArray("data");
                    for (int i = 0; i < data.length(); i ++) {
                        // getJSONObject throws JSONException if an element is not an object, which
                        // abandons the whole list and sends the parse-failure text instead; a data
                        // array of [{"id":1}, 5] gives no success call.
                        JSONObject job = data.getJSONObject(i);

                        GymInfoModel gymInfoModel = new GymInfoModel();
                        gymInfoModel.setGymId(job.optInt("id"));
                        gymInfoModel.setName(job.optString("name"));
                        gymInfoModel.setCityName(job.optString("city_name"));
                        gymInfoModel.setLocationName(job.optString("location_name"));
                        gymInfoModel.setPhone(job.optString("phone"));
                        gymInfoModel.setMail(job.optString("mail"));
                        gymInfoModel.setLocation(job.optString("location"));
                        gymInfoModel.setMainPic(job.optString("main_pic"));
                        // Missing numeric fields take defaults: 0 for ints and NaN for doubles via
                        // optDouble.
                        gymInfoModel.setLongtitude(job.optDouble("longtitude"));
                        gymInfoModel.setLatitude(job.optDouble("latitude"));
                        gymInfoModel.setStatus(job.optInt("status"));
                        gymInfoModel.setIsFav(job.optInt("bookmark"));
                        gyms.add(gymInfoModel);
                    }
                    // Called once with the full list, after every element has been mapped.
                    delegate.getGetGymListSuccess(gyms);
                } else {
                    delegate.getGetGymListFailed(msg);
                }

            } catch (JSONException e) {
                e.printStackTrace();
                delegate.getGetGymListFailed("\u6570\u636e\u89e3\u6790\u5931\u8d25");
            }
        } else {
            delegate.getGetGymListFailed("\u83b7\u53d6\u5931\u8d25\uff0c\u8bf7\u68c0\u67e5\u60a8\u7684\u7f51\u7edc\u8fde\u63a5");
        }
        return false;
    }

    @Override
    public boolean needAuth() {
        // Same token test as the detail request: a non-empty token turns authentication on.
        return !(UserInfoModel.getInstance().getToken().isEmpty());
    }

    public interface ProtocolGetGymListDelegate {
        void getGetGymListSuccess(ArrayList<GymInfoModel> gyms);
        void getGetGymListFailed(String msg);
    }
}
