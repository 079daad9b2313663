/*
 * Fetches one studio's details: setData stores the studio id, which packageProtocol returns as the
 * request payload, while addPostParams posts nothing. On a code of 1 parseProtocol copies the
 * fields of the reply's data object into a new GymInfoModel and hands it to the delegate;
 * otherwise it passes the server message. needAuth ties authentication to whether the shared user
 * model holds a token.
 */
package com.belmevan.app.android.protocols.cycle.gym;

import android.text.TextUtils;

import com.belmevan.app.android.model.cycle.GymInfoModel;
import com.belmevan.app.android.model.cycle.UserInfoModel;
import com.belmevan.app.android.protocols.cycle.ProtocolBaseRestful;

import java.util.LinkedList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class ProtocolGetGymDetail extends ProtocolBaseRestful {

    private ProtocolGetGymDetailDelegate delegate;

    public ProtocolGetGymDetail setDelegate(ProtocolGetGymDetailDelegate delegate) {
        this.delegate = delegate;
        return this;
    }

    /**
     * Ends with a slash, but getUrl itself appends nothing after it.
     */
    static final String CMD = "studios/studio/";

    // fields
    private String studioId;

    public void setData (String studioId)
    {
        this.studioId = studioId;
    }

    @Override
    public String getUrl() {
        return "https://api.app.example/rest/v2/" + CMD;
    }

    @Override
    public String packageProtocol() {
        return this.studioId;
    }

    @Override
    public List<BasicNameValuePair> addPostParams() {
        // Returns a new empty list; the studio id is not posted as a pair.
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

                    // Expects a data object when code is 1; missing scalar fields fall back to 0
                    // from optInt, NaN from optDouble and an empty string from optString.
                    JSONObject data = _joRoot.optJSONObject("data");
                    GymInfoModel gymInfoModel = new GymInfoModel();
                    gymInfoModel.setGymId(data.optInt("id"));
                    gymInfoModel.setName(data.optString("name"));
                    gymInfoModel.setCityName(data.optString("city_name"));
                    gymInfoModel.setLocationName(data.optString("location_name"));
                    gymInfoModel.setPhone(data.optString("phone"));
                    gymInfoModel.setMail(data.optString("mail"));
                    gymInfoModel.setLocation(data.optString("location"));
                    gymInfoModel.setMainPic(data.optString("main_pic"));
                    gymInfoModel.setLongtitude(data.optDouble("longitude"));
                    gymInfoModel.setLatitude(data.optDouble("latitude"));
                    gymInfoModel.setStatus(data.optInt("status"));
                    // The bookmark value is stored as the model's favourite flag as a raw int.
                    gymInfoModel.setIsFav(data.optInt("bookmark"));

                    delegate.getGymDetailSuccess(gymInfoModel);
                } else {
                    delegate.getGymDetailFailed(msg);
                }

            } catch (JSONException e) {
                e.printStackTrace();
                delegate.getGymDetailFailed("\u6570\u636e\u89e3\u6790\u5931\u8d25");
            }
        } else {
            delegate.getGymDetailFailed("\u83b7\u53d6\u5931\u8d25\uff0c\u8bf7\u68c0\u67e5\u60a8\u7684\u7f51\u7edc\u8fde\u63a5");
        }
        return false;
    }

    @Override
    public boolean needAuth() {
        // True only when the user model's token is non-empty, so a user without a token fetches
        // without authentication; getToken must not return null.
        return !(UserInfoModel.getInstance().getToken().isEmpty());
    }

    public interface ProtocolGetGymDetailDelegate {
        void getGymDetailSuccess(GymInfoModel gymInfo);
        void getGymDetailFailed(String msg);
    }
}
