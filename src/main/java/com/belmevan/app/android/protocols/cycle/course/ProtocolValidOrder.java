/*
 * Checks whether a class can be ordered: setData stores one class id, sent as the classId form
 * pair, and parseProtocol hands the delegate two strings on success. Unlike the other class
 * requests here, needAuth returns false, so the call is marked as not needing authentication.
 */
package com.belmevan.app.android.protocols.cycle.course;

import android.text.TextUtils;

import com.belmevan.app.android.protocols.cycle.ProtocolBaseRestful;

import java.util.LinkedList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class ProtocolValidOrder extends ProtocolBaseRestful {

    ProtocolValidOrderDelegate delegate;

    public ProtocolValidOrder setDelegate(ProtocolValidOrderDelegate delegate) {
        this.delegate = delegate;
        return this;
    }

    static final String CMD = "classes/validOrder";

    // fields
    private String classId;

    public void setData (String classId)
    {
        this.classId = classId;
    }

    @Override
    public String getUrl() {
        return "https://api.app.example/rest/v2/" + CMD;
    }

    @Override
    public String packageProtocol() {
        return classId;
    }

    @Override
    public List<BasicNameValuePair> addPostParams() {
        List<BasicNameValuePair> params = new LinkedList<BasicNameValuePair>();
        params.add(new BasicNameValuePair("classId", this.classId));
        return params;
    }

    @Override
    public boolean parseProtocol(String strResponse) {
        if (!TextUtils.isEmpty(strResponse)) {

            JSONObject _joRoot;
            try {
                _joRoot = new JSONObject(strResponse);

                // Both messages default to an empty string when absent, since optString never
                // returns null for a missing key.
                int _code = _joRoot.optInt("code");
                String message = _joRoot.optString("message");
                String showMessage = _joRoot.optString("showMessage");
                if (_code == 1) {
                    // Argument order is showMessage then message;
                    // {"code":1,"message":"m","showMessage":"s"} calls validOrderSuccess("s","m").
                    delegate.validOrderSuccess(showMessage, message);
                } else {
                    // On a code other than 1 the server message is dropped and the delegate
                    // receives an empty string.
                    delegate.validOrderFailed("");
                }

            } catch (JSONException e) {
                e.printStackTrace();
                // Parse errors still pass a fixed text, so only this branch and the empty-reply
                // one give validOrderFailed a non-empty message.
                delegate.validOrderFailed("\u6570\u636e\u89e3\u6790\u5931\u8d25");
            }
        } else {
            delegate.validOrderFailed("\u83b7\u53d6\u5931\u8d25\uff0c\u8bf7\u68c0\u67e5\u60a8\u7684\u7f51\u7edc\u8fde\u63a5");
        }
        return false;
    }

    @Override
    public boolean needAuth() {
        return false;
    }

    public interface ProtocolValidOrderDelegate {
        void validOrderSuccess(String showMessage, String msg);
        void validOrderFailed(String msg);
    }
}
